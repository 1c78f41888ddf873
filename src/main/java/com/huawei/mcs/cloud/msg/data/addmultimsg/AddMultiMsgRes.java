/*
 * Holds an integer result code and an AddMultiMsgRt carrying success, failure and duplicate lists,
 * and toString prints both.
 */
package com.huawei.mcs.cloud.msg.data.addmultimsg;

import com.huawei.mcs.base.request.RequestPacker;

public class AddMultiMsgRes extends RequestPacker {
    public int resultCode;
    public AddMultiMsgRt addMultiMsgRt;

    @Override
    public String pack() {
        return null;
    }

    @Override
    public String toString() {
        return "AddMultiMsgRes [resultCode=" + resultCode + ", addMultiMsgRt=" + addMultiMsgRt
                + "]";
    }
}
