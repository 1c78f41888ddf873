/*
 * Plain message record with public fields for type, box, parties, content, flags, attachment and
 * per-message outcome; equality compares the toString text, so only the fields printed there take
 * part.
 */
package com.huawei.mcs.cloud.msg.node;

import java.util.Map;

public class MsgNode
{
    public enum MsgType
    {
        sms, mms
    }

    public enum BoxType
    {
        inbox, outbox, draft
    }

    public enum Result
    {
        success, duplication, fail, ignor
    }

    public String id;

    public int number;

    public Map<String, String> fields;

    public MsgType msgType;

    public BoxType boxType;

    public String time;

    public String sender;

    public String receiver;

    public String content;

    public boolean isSend; // 消息的方向

    public boolean isRead;

    public int size;

    /**
     * Set per message by DeleteMsg when a batch is processed: success or fail.
     */
    public Result result;

    public byte[] attachment;

    public int locked;

    public enum SortOrder
    {
        date, date_Reverse, sender, sender_Reverse, receiver, receiver_Reverse, thread, thread_Reverse
    }

    /**
     * Two nodes are equal when their toString text matches, so id, types, time, sender, receiver,
     * content and the two flags decide; number, fields, size, result, attachment and locked are
     * ignored.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o == null || o instanceof MsgNode == false)
        {
            return false;
        }
        return toString().equals(((MsgNode) o).toString());
    }

    @Override
    public int hashCode()
    {
        // The assertion fires only when assertions are enabled; otherwise every node hashes to the
        // same constant, so hash-based collections put all nodes in one bucket.
        assert (false) : "hashCode not designed";
        return 42;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder(64);
        sb.append("MsgNode [ ");
        sb.append("id=").append(id);
        sb.append(", msgType=").append(msgType);
        sb.append(", boxType=").append(boxType);
        sb.append(", time=").append(time);
        sb.append(", sender=").append(sender);
        sb.append(", receiver=").append(receiver);
        sb.append(", content=").append(content);
        sb.append(", isSend=").append(isSend);
        sb.append(", isRead=").append(isRead);
        sb.append(" ]");

        return sb.toString();
    }
}
