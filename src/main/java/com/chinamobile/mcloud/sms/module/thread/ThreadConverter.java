/*
 * Builds one SMSThreads summary per cloud MsgNode in array order, taking id, time, size and
 * content as thread id, date, message count and snippet. A null or empty array gives an empty
 * list.
 */
package com.chinamobile.mcloud.sms.module.thread;

import com.chinamobile.mcloud.sms.sms.model.SMSThreads;
import com.huawei.mcs.cloud.msg.node.MsgNode;

import java.util.ArrayList;
import java.util.List;

public class ThreadConverter {
    public static List<SMSThreads> toThreads(MsgNode[] msgList){
        List<SMSThreads> list = new ArrayList<>();
        if (msgList != null && msgList.length > 0) {
            for (MsgNode msgNode : msgList) {
                SMSThreads thread = new SMSThreads();
                // 对两个地址进行处理,一个是接受者，一个是发送者
                if (null == msgNode.boxType) {
                    if (null != msgNode.sender) {
                        thread.setAddress(msgNode.sender);
                    } else {
                        thread.setAddress(msgNode.receiver);
                    }
                } else if (msgNode.boxType == MsgNode.BoxType.inbox) {
                    thread.setAddress(msgNode.sender);
                } else if (msgNode.boxType == MsgNode.BoxType.outbox) {
                    thread.setAddress(msgNode.receiver);
                }
                // When present, id and time must be decimal strings, because a non-numeric value
                // throws and nothing here catches it. A null leaves the field unset.
                if (msgNode.id != null) {
                    thread.setThreadId(Integer.valueOf(msgNode.id));
                }
                if (msgNode.time != null) {
                    thread.setDate(Long.parseLong(msgNode.time));
                }
                thread.setMessageCount(msgNode.size);
                thread.setSnippet(msgNode.content);
                list.add(thread);
            }
        }
        return list;
    }
}
