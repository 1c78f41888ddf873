/*
 * Holds the outcome of an add-message call: an integer result code and the result details.
 */
package com.huawei.mcs.cloud.msg.a.addmsg;

public class AddMsgRes {
    public int resultCode;
    public AddMsgRt result;

    @Override
    public String toString() {
        return "AddMsgRes [resultCode=" + resultCode + ", result=" + result +"]";
    }
}
