/*
 * Holds one message type's notification switches as private fields exposed only through plain
 * getters and setters, which do no checking. It extends BaseNewRequest, so an instance carries the
 * base request fields too. It also implements Serializable, so it can be passed through an Intent
 * or Bundle as a Serializable extra. No serialVersionUID is declared, so Java derives one from the
 * class shape, and adding or removing a field makes previously serialized copies unreadable.
 */
package qzyd.speed.bmsh.network;

import java.io.Serializable;

import qzyd.speed.bmsh.network.request.BaseNewRequest;

/**
 * 消息推送规则，对应消息名字
 */
public class MessageSwitchResponse extends BaseNewRequest implements Serializable
{
    private String messageTypeName;
    /**
     * All onoff fields are ints; nothing here limits their range, so what each value means is left
     * to the code that sets and reads them.
     */
    private int onoffParent;
    private int messageTypeId;
    private int onoffNotify;
    private int onoffNodisturb;
    private int onoffNotification;
    private int onoffSms;
    private int onoffSound;
    /**
     * An unset switch reads as 0, the int default.
     */
    private int onoffVibrate;

    public String getMessageTypeName() {
        return messageTypeName;
    }

    public void setMessageTypeName(String messageTypeName) {
        this.messageTypeName = messageTypeName;
    }

    public int getOnoffParent() {
        return onoffParent;
    }

    public void setOnoffParent(int onoffParent) {
        this.onoffParent = onoffParent;
    }

    public int getMessageTypeId() {
        return messageTypeId;
    }

    public void setMessageTypeId(int messageTypeId) {
        this.messageTypeId = messageTypeId;
    }

    public int getOnoffNotify() {
        return onoffNotify;
    }

    public void setOnoffNotify(int onoffNotify) {
        this.onoffNotify = onoffNotify;
    }

    public int getOnoffNodisturb() {
        return onoffNodisturb;
    }

    public void setOnoffNodisturb(int onoffNodisturb) {
        this.onoffNodisturb = onoffNodisturb;
    }

    public int getOnoffNotification() {
        return onoffNotification;
    }

    public void setOnoffNotification(int onoffNotification) {
        this.onoffNotification = onoffNotification;
    }

    public int getOnoffSms() {
        return onoffSms;
    }

    public void setOnoffSms(int onoffSms) {
        this.onoffSms = onoffSms;
    }

    public int getOnoffSound() {
        return onoffSound;
    }

    public void setOnoffSound(int onoffSound) {
        this.onoffSound = onoffSound;
    }

    public int getOnoffVibrate() {
        return onoffVibrate;
    }

    public void setOnoffVibrate(int onoffVibrate) {
        this.onoffVibrate = onoffVibrate;
    }
}
