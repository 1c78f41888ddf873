/*
 * Holds the result of a getUniMsg call: a result code that defaults to 0, a description and the
 * returned message set, which stays null until assigned.
 */
package com.huawei.mcs.cloud.msg.uniMsgFetch;

import com.huawei.mcs.cloud.msg.data.UnifiedMsgSet;

public class GetUniMsgOutput {
    
    public int resultCode = 0;
    public String desc = null;
    public UnifiedMsgSet uniMsgSet = null;
    
    @Override
    public String toString() {
        return "GetUniMsgOutput [resultCode=" + resultCode + ", desc=" + desc + ", uniMsgSet=" + uniMsgSet + "]";
    }
    
}
