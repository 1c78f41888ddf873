/*
 * A serializable, publicly mutable record of one message: id, port, text and timestamp, plus a
 * type, part list and subject fields that only the no-argument path leaves for callers to fill.
 */
package com.chinamobile.aisms.sdk;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * SMS短信实体
 */
@Keep
public class MessageData implements Serializable {

    public long msgId;
    public String port;
    public String content;
    public long date;

    public int type;
    public ArrayList<MessagePartBean> messagePartBeanArrayList;
    public String subject;
    public String subjectEncode;

    public MessageData(long msgId, String port, String content, long date) {
        this.msgId = msgId;
        this.port = port;
        this.content = content;
        this.date = date;
    }

    /**
     * Leaves every field at its default, 0 or null, for field-by-field filling.
     */
    public MessageData() {

    }

    @Override
    public String toString() {
        // Only msgId, port, content and date are printed; type, parts and subjects are left out.
        StringBuilder sb = new StringBuilder();
        sb.append("{mesasgeData;");
        sb.append("msgId=").append(msgId).append(";");
        sb.append("port=").append(port).append(";");
        sb.append("content=").append(content).append(";");
        sb.append("date=").append(date).append("}");
        return sb.toString();
    }
}
