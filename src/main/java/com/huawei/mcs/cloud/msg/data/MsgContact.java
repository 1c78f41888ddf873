/*
 * Plain holder for a per-contact message summary: the total and unread counts plus the time, type
 * and content of the latest message.
 */
package com.huawei.mcs.cloud.msg.data;

/**
 * 消息联系人信息
 * 
 */
public class MsgContact {

    /**
     * 手机号码
     */
    public String msisdn;

    /**
     * 消息总数<br>
     * 与该联系人之间的消息总数
     */
    public int msgNum;

    /**
     * 未读消息数<br>
     * 与该联系人之间未读的消息数
     */
    public int unReadMsgNum;

    /**
     * 最新消息的时间
     */
    public String maxTime;

    /**
     * 消息类型
     */
    public int msgType;

    /**
     * 最新消息的内容
     */
    public String msgContent;

    /**
     * 最新消息的内容类型
     */
    public int msgContentType;

    @Override
    public String toString() {
        // Labels are shortened, so msgContent prints as msgCtnt and msgContentType prints as
        // msgCtntType.
        return "MsgContact [" + " msisdn=" + msisdn + ", msgNum=" + msgNum
                + ", unReadMsgNum=" + unReadMsgNum + ", maxTime=" + maxTime
                + ", msgType=" + msgType + ", msgCtnt=" + msgContent
                + ", msgCtntType=" + msgContentType + "]";
    }
}
