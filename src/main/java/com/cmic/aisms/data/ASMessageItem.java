/*
 * Serializable message holder with public fields: the constructors fill the message id, port,
 * content and date, and optionally the contact, read flag and type, while the other fields stay at
 * their defaults until assigned directly.
 */
package com.cmic.aisms.data;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;

public class ASMessageItem implements Serializable{
    public long msgId;
    public String port;
    public Contact mContact;
    public String content;
    public long date;
    /**
     * Kept as a string, unlike the boolean flags elsewhere.
     */
    public String read;
    /**
     * A boxed Integer, so it is null after the no-argument and four-argument constructors;
     * unboxing it then throws NullPointerException.
     */
    public Integer type;
    public String logo;
    public String name;
    public boolean hasCheckDatabase;
    private ASMediaCard mediaCard;
    public Bitmap imageBitmap;
    public int msType;
    public String subject;//彩信
    /**
     * Null until assigned; no constructor creates it.
     */
    public ArrayList<ASMessagePartBean> messagePartBeanArrayList;


    public ASMessageItem() {

    }

    /**
     * Leaves mContact, read and type null.
     */
    public ASMessageItem(long msgId, String port, String content, long date) {
        this.msgId = msgId;
        this.port = port;
        this.content = content;
        this.date = date;
    }

    public ASMessageItem(long msgId, String port, String content, long date, int type) {
        this.msgId = msgId;
        this.port = port;
        this.content = content;
        this.date = date;
        this.type  = type;


    }


    public ASMessageItem(long msgId, String port, Contact contact, String content, long date, String read, int type) {
        this.msgId = msgId;
        this.port = port;
        this.mContact = contact;
        this.content = content;
        this.date = date;
        this.read = read;
        this.type  = type;


    }

    public ASMediaCard getMediaCard() {
        return mediaCard;
    }

    public void setMediaCard(ASMediaCard mediaCard) {
        this.mediaCard = mediaCard;
    }

    @Override
    public String toString() {
        return "ASMessageItem{" +
                "msgId=" + msgId +
                ", port='" + port + '\'' +
                ", mContact=" + mContact +
                ", content='" + content + '\'' +
                ", date=" + date +
                ", read='" + read + '\'' +
                ", type=" + type +
                ", logo='" + logo + '\'' +
                ", name='" + name + '\'' +
                ", hasCheckDatabase=" + hasCheckDatabase +
                ", mediaCard=" + mediaCard +
                ", msType=" + msType +
                ", subject='" + subject + '\'' +
                ", messagePartBeanArrayList=" + messagePartBeanArrayList +
                '}';
    }
}
