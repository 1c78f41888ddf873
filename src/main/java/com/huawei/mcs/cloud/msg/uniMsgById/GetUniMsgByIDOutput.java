/*
 * Holds the result of a getUniMsgByID call: a result code that defaults to 0, a description and
 * the message detail. It also holds raw attachment bytes, which toString leaves out.
 */
package com.huawei.mcs.cloud.msg.uniMsgById;

import com.huawei.mcs.cloud.msg.data.UnifiedMsgDetailInfo;

public class GetUniMsgByIDOutput {
    
    public int resultCode = 0;
    public String desc = null;
    public UnifiedMsgDetailInfo uniMsgDetail = null;
    public byte[] attachmentData;
    
    @Override
    public String toString() {
        return "GetUniMsgByIDOutput [resultCode=" + resultCode + ", desc=" + desc + ", uniMsgDtlWithAtt="
                 + uniMsgDetail + "]";
    }
    
}
