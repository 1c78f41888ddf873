/*
 * Holds a single seq string, which toString prints.
 */
package com.huawei.mcs.cloud.msg.data.addmultimsg;

public class DupMsgRt {
    public String seq;

    @Override
    public String toString() {
        return "DupMsgRt [seq=" + seq + "]";
    }

}
