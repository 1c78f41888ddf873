/*
 * Read-only set of notification options. The private fields have getters and no setters, so every
 * instance keeps the defaults: notification, sound and vibration on, no icons or ringtone, and
 * quiet hours off.
 */
package com.yuntongxun.ecsdk;

import android.net.Uri;

/** How new-message notifications look and when they are silent. */
public class ECNotifyOptions {
    private int icon;
    private int largeIcon;
    private boolean newMsgNotify = true;
    private Uri ringtoneUri;
    private boolean silenceTimeEnable;
    /**
     * The default quiet window runs from 23:00 to 08:00 and crosses midnight, since its start is
     * later than its end.
     */
    private int startHourOfDay = 23;
    private int startMinute;
    private int endHourOfDay = 8;
    private int endMinute;
    private boolean soundEnable = true;
    private boolean shakeEnable = true;

    public int getIcon() {
        return icon;
    }

    public int getLargeIcon() {
        return largeIcon;
    }

    public boolean isNewMsgNotify() {
        return newMsgNotify;
    }

    public Uri getRingtoneUri() {
        return ringtoneUri;
    }

    public boolean isSilenceTimeEnable() {
        return silenceTimeEnable;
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

    public boolean isShakeEnable() {
        return shakeEnable;
    }

}
