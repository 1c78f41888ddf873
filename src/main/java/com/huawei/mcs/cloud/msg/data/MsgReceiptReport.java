/*
 * Plain holder for one delivery receipt: the receiving number and its status code.
 */
package com.huawei.mcs.cloud.msg.data;

/**
 * MsgReceiptReport
 * 
 */
public class MsgReceiptReport {

    /**
     * 手机号码
     */
    public String receiver;

    /**
     * 状态
     */
    public int status;

    @Override
    public String toString() {
        return "MsgRcvRpt [" + "rcv=" + receiver
                + ", stat=" + status + "]";
    }
}
