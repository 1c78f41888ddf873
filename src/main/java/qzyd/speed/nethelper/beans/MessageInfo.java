/*
 * Serializable holder for one message-center message, with fields that mirror the messages table
 * columns, so it can be passed between screens in Intents. All values are stored as given, with no
 * checks, and int fields left unset read as 0.
 */
package qzyd.speed.nethelper.beans;

import java.io.Serializable;

/**
 * 消息中心的一条消息（与 messages 表的列对应）
 */
public class MessageInfo implements Serializable {

    private int id;
    private String content;
    private int type;
    private String title;
    /**
     * readType is an int flag; this class does not define which values mean read or unread.
     */
    private int readType;
    /**
     * Kept as text, in whatever format the writer stored.
     */
    private String receiveTime;
    private int jumpType;
    private String url;
    /**
     * An int here, while BeanPushMessage keeps enterTypeId as a String, so copying a value between
     * the two needs parsing.
     */
    private int enterTypeId;
    /**
     * code, tcName, effectType and tcdealType have no logic here; they are carried as stored.
     */
    private String code;
    private String tcName;
    private int effectType;
    private int tcdealType;
    /** 活动图片地址 */
    public String activityPicUrl;

    /**
     * The public activityPicUrl above is the only field without a getter and setter.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getReadType() {
        return readType;
    }

    public void setReadType(int readType) {
        this.readType = readType;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getEnterTypeId() {
        return enterTypeId;
    }

    public void setEnterTypeId(int enterTypeId) {
        this.enterTypeId = enterTypeId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTcName() {
        return tcName;
    }

    public void setTcName(String tcName) {
        this.tcName = tcName;
    }

    public int getEffectType() {
        return effectType;
    }

    public void setEffectType(int effectType) {
        this.effectType = effectType;
    }

    public int getTcdealType() {
        return tcdealType;
    }

    public void setTcdealType(int tcdealType) {
        this.tcdealType = tcdealType;
    }
}
