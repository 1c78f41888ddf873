/*
 * Holds a result code and a MsgContact array, and toString prints the elements through
 * Arrays.toString, which yields "null" for a null array.
 */
package com.huawei.mcs.cloud.msg.data.getmsgcontacts;

import com.huawei.mcs.cloud.msg.data.MsgContact;

import java.util.Arrays;

public class GetMsgContactsResp {
    public int resultCode;
    public MsgContact[] msgContactList;

    @Override
    public String toString() {
        return "GetMsgContactsResp [ resultCode=" + resultCode + ", MsgContactList="
                + Arrays.toString(msgContactList) + " ]";
    }
}
