/*
 * Holds three strings, seq, errorCode and desc, which toString prints together.
 */
package com.huawei.mcs.cloud.msg.data.addmultimsg;

public class FailMsgRt {
    public String seq;
    public String errorCode;
    public String desc;

    @Override
    public String toString() {
        return "FailMsgRt [seq=" + seq + ", errorCode=" + errorCode + ", desc=" + desc + "]";
    }
}
