/*
 * Pairs a message with its delivery receipts, one MsgReceiptReport per entry; toString prints the
 * message and the receipt array through Arrays.toString.
 */
package com.huawei.mcs.cloud.msg.data;

import java.util.Arrays;

/**
 * 消息详细信息
 */
public class UnifiedMsgDetail {
    public UnifiedMsg uniMsg;

    public MsgReceiptReport[] rcvRpt;

    @Override
    public String toString() {
        return "UniMsgDtl [" + "uniMsg=" + uniMsg + ", rcvRpt="
                + Arrays.toString(rcvRpt) + "]";
    }
}
