/*
 * Holds a single seq string, which toString prints.
 */
package com.huawei.mcs.cloud.msg.data.addmultimsg;

public class SuccAddMsgRt {
    public String seq;

    @Override
    public String toString() {
        return "SuccAddMsgRt [seq=" + seq + "]";
    }
}
