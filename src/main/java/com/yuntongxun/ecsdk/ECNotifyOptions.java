package com.yuntongxun.ecsdk;

import android.net.Uri;

/** How new-message notifications look and when they are silent. */
public class ECNotifyOptions {
    private int icon;
    private int largeIcon;
    private boolean newMsgNotify = true;
    private Uri ringtoneUri;
    private boolean silenceTimeEnable;
    private int startHourOfDay = 23;
    private int startMinute;
    private int endHourOfDay = 8;
    private int endMinute;
    private boolean soundEnable = true;
    private boolean shakeEnable = true;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getLargeIcon() {
        return largeIcon;
    }

    public void setLargeIcon(int largeIcon) {
        this.largeIcon = largeIcon;
    }

    public boolean isNewMsgNotify() {
        return newMsgNotify;
    }

    public void setNewMsgNotify(boolean newMsgNotify) {
        this.newMsgNotify = newMsgNotify;
    }

    public Uri getRingtoneUri() {
        return ringtoneUri;
    }

    public void setRingtoneUri(Uri ringtoneUri) {
        this.ringtoneUri = ringtoneUri;
    }

    public boolean isSilenceTimeEnable() {
        return silenceTimeEnable;
    }

    public void setSilenceTime(int startHourOfDay, int startMinute, int endHourOfDay, int endMinute) {
        this.silenceTimeEnable = true;
        this.startHourOfDay = startHourOfDay;
        this.startMinute = startMinute;
        this.endHourOfDay = endHourOfDay;
        this.endMinute = endMinute;
    }

    public int getStartHourOfDay() {
        return startHourOfDay;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public int getEndHourOfDay() {
        return endHourOfDay;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public boolean isSoundEnable() {
        return soundEnable;
    }

    public void setSoundEnable(boolean soundEnable) {
        this.soundEnable = soundEnable;
    }

    public boolean isShakeEnable() {
        return shakeEnable;
    }

    public void setShakeEnable(boolean shakeEnable) {
        this.shakeEnable = shakeEnable;
    }
}
