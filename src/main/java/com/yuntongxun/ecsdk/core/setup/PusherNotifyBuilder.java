/*
 * Keeps one shared set of push notification settings and mirrors it to the notify-key
 * SharedPreferences. init(ECNotifyOptions) copies caller options into the singleton, flags them as
 * user supplied and persists them; the no-argument init() either re-persists those user settings
 * or, when none were given, loads the stored values. Both the persist and load steps do nothing
 * until UserAgent reports ready, so calling init() again after that point is what makes earlier
 * options reach storage. The static getters read the fields, fall back to the application icon for
 * missing icons, and turn sound and shake off inside the stored do-not-disturb window.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class PusherNotifyBuilder {
    
    private final static String TAG = ECLogger.getLogger(PusherNotifyBuilder.class);
    public static String mSettingRingtoneValue = null;
    /**
     * True once options came from init(ECNotifyOptions); decides whether init() writes the fields
     * to preferences or reads them back, and initDefault clears it.
     */
    protected boolean mFromUser;
    
    protected int mIcon;
    
    protected int mLargeIcon;
    
    protected boolean mNewMsgNotify;
    protected Uri mRingtoneUri;
    
    protected boolean mSilenceTimeEnable;
    /**
     * Default quiet window 23:00 to 08:00, matching the defaults used when the preference keys are
     * absent.
     */
    protected int mStartHourOfDay = 23;
    protected int mStartMinute = 00;
    protected int mEndHourOfDay = 8;
    protected int mEndMinute = 00;
    
    protected boolean mSoundEnable = true;
    protected boolean mShakeEnable = true;
    
    
    /**
     * Eagerly created singleton that every static accessor goes through.
     */
    private static PusherNotifyBuilder ourInstance = new PusherNotifyBuilder();
    
    public static PusherNotifyBuilder getInstance() {
        return ourInstance;
    }
    
    private PusherNotifyBuilder() {
    }
    
    /**
     * notifyOptions must be non-null; its values stay in memory even if UserAgent is not ready,
     * and update() skips persisting them until then.
     */
    public static void init(ECNotifyOptions notifyOptions) {
        if (null == ourInstance) {
            ourInstance = new PusherNotifyBuilder();
        }
        ourInstance.mFromUser = true;
        ourInstance.mIcon = notifyOptions.getIcon();
        ourInstance.mLargeIcon = notifyOptions.getLargeIcon();
        
        ourInstance.mSilenceTimeEnable = notifyOptions.isSilenceTimeEnable();
        ourInstance.mStartHourOfDay = notifyOptions.getStartHourOfDay();
        ourInstance.mStartMinute = notifyOptions.getStartMinute();
        ourInstance.mEndHourOfDay = notifyOptions.getEndHourOfDay();
        ourInstance.mEndMinute = notifyOptions.getEndMinute();
        
        ourInstance.mSoundEnable = notifyOptions.isSoundEnable();
        ourInstance.mShakeEnable = notifyOptions.isShakeEnable();
        ourInstance.mNewMsgNotify = notifyOptions.isNewMsgNotify();
        ourInstance.mRingtoneUri = notifyOptions.getRingtoneUri();
        
        update();
    }
    
    public static Bitmap getLargeIcon() {
        // A zero or negative id falls back to the application icon, which is cached back into the
        // field.
        if (ourInstance.mLargeIcon <= 0) {
            ourInstance.mLargeIcon = getAppIcon();
        }
        return BitmapFactory.decodeResource(YuntxPushCore.getContext().getResources(),
                ourInstance.mLargeIcon);
    }
    
    public static int getNotificationIcon() {
        if (ourInstance.mIcon <= 0) {
            ourInstance.mIcon = getAppIcon();
        }
        return ourInstance.mIcon;
    }
    
    public static boolean isNewMsgNotify() {
        boolean isNotify = ourInstance.mNewMsgNotify;
        ECLogger.d(TAG, "is new message notify %b ", isNotify);
        return ourInstance.mNewMsgNotify;
    }
    
    
    /**
     * Reads the window from preferences, not from the fields, so it reflects what was last stored;
     * the window applies only when notify_disturb_time_full is true.
     */
    public static boolean isDoNotDisturb() {
        boolean doNotDisturb = false;
        SharedPreferences notifyKeyPref = YuntxPushCore.getNotifyKeyPref();
        boolean doNorDisturbFull = notifyKeyPref.getBoolean("notify_disturb_time_full", false);
        if (doNorDisturbFull) {
            int startHour = notifyKeyPref.getInt("DoNotDisturb_begin_time_hour", 23);
            int startMin = notifyKeyPref.getInt("DoNotDisturb_begin_time_min", 0);
            int endHour = notifyKeyPref.getInt("DoNotDisturb_end_time_hour", 8);
            int endMin = notifyKeyPref.getInt("DoNotDisturb_end_time_min", 0);
            doNotDisturb = getActiveTimeFlag(startHour, startMin, endHour, endMin);
        }
        return doNotDisturb;
    }
    
    public static boolean isSound() {
        // Inside the quiet window sound is forced off whatever the stored sound setting; isShake
        // follows the same rule.
        if (PusherNotifyBuilder.isDoNotDisturb()) {
            return false;
        }
        return ourInstance.mSoundEnable;
    }
    
    public static boolean isShake() {
        if (PusherNotifyBuilder.isDoNotDisturb()) {
            return false;
        }
        return ourInstance.mShakeEnable;
    }
    
    
    public static String getRingtone() {
        return null != ourInstance.mRingtoneUri ? ourInstance.mRingtoneUri.toString() : null;
    }
    
    public static void init() {
        if (null == ourInstance) {
            ourInstance = new PusherNotifyBuilder();
        }
        if (ourInstance.mFromUser) {
            update();
        } else {
            initDefault();
        }
    }
    
    private static void initDefault() {
        // Leaves the current fields untouched until UserAgent is ready.
        if (!UserAgent.isReady()) {
            return;
        }
        
        SharedPreferences notifyKeyPref = YuntxPushCore.getNotifyKeyPref();
        ourInstance.mIcon = notifyKeyPref.getInt("notify_icon", PusherNotifyBuilder.getAppIcon());
        ourInstance.mSilenceTimeEnable = notifyKeyPref.getBoolean("notify_disturb_time_full", false);
        ourInstance.mStartHourOfDay = notifyKeyPref.getInt("DoNotDisturb_begin_time_hour", 23);
        ourInstance.mStartMinute = notifyKeyPref.getInt("DoNotDisturb_begin_time_min", 0);
        ourInstance.mEndHourOfDay = notifyKeyPref.getInt("DoNotDisturb_end_time_hour", 8);
        ourInstance.mEndMinute = notifyKeyPref.getInt("DoNotDisturb_end_time_min", 0);
        ourInstance.mSoundEnable = notifyKeyPref.getBoolean("notify_sound", true);
        ourInstance.mShakeEnable = notifyKeyPref.getBoolean("notify_shake", true);
        ourInstance.mNewMsgNotify = notifyKeyPref.getBoolean("notify_new_message", true);
        String uri = notifyKeyPref.getString("notify_ringtone", null);
        // An empty stored ringtone leaves any previous mRingtoneUri in place rather than clearing
        // it.
        if (!ECSDKUtils.isNullOrNil(uri)) {
            ourInstance.mRingtoneUri = Uri.parse(notifyKeyPref.getString("notify_ringtone", null));
        }
        ourInstance.mLargeIcon = notifyKeyPref.getInt("notify_large_icon", PusherNotifyBuilder.getAppIcon());
        // Marks the values as loaded, so a later init() keeps reading from preferences instead of
        // writing.
        ourInstance.mFromUser = false;
        ECLogger.d(TAG, "init default notify builder.");
    }
    
    
    private static int getAppIcon() {
        Context context = YuntxPushCore.getContext();
        // Returns -1 without a context, which the icon getters then store and use as-is.
        if (null == context || null == context.getApplicationInfo()) {
            return -1;
        }
        return context.getApplicationInfo().icon;
    }
    
    
    private static void update() {
        // Only user supplied settings are written; values loaded by initDefault are never echoed
        // back.
        if (!ourInstance.mFromUser) {
            return;
        }
        if (!UserAgent.isReady()) {
            return;
        }
        
        ECLogger.d(TAG, "update notify builder.");
        SharedPreferences notifyKeyPref = YuntxPushCore.getNotifyKeyPref();
        SharedPreferences.Editor edit = notifyKeyPref.edit();
        edit.putBoolean("notify_sound", ourInstance.mSoundEnable);
        edit.putBoolean("notify_shake", ourInstance.mShakeEnable);
        edit.putBoolean("notify_new_message", ourInstance.mNewMsgNotify);
        // A null ringtone writes nothing, so any earlier stored ringtone string stays.
        if (null != ourInstance.mRingtoneUri) {
            edit.putString("notify_ringtone", ourInstance.mRingtoneUri.toString());
        }
        // mSilenceTimeEnable lands under the key isDoNotDisturb checks, which is how it switches
        // the quiet window on.
        edit.putBoolean("notify_disturb_time_full", ourInstance.mSilenceTimeEnable);
        edit.putInt("notify_icon", ourInstance.mIcon);
        edit.putInt("notify_large_icon", ourInstance.mLargeIcon);
        edit.putInt("DoNotDisturb_begin_time_hour", ourInstance.mStartHourOfDay);
        edit.putInt("DoNotDisturb_begin_time_min", ourInstance.mStartMinute);
        edit.putInt("DoNotDisturb_end_time_hour", ourInstance.mEndHourOfDay);
        edit.putInt("DoNotDisturb_end_time_min", ourInstance.mEndMinute);
        // commit writes synchronously on the calling thread.
        edit.commit();
    }
    
    public static boolean getActiveTimeFlag(int startHour, int startMin, int endHour, int endMin) {
        boolean isActive = true;
        long currentTime = System.currentTimeMillis();
        // Uses the fixed GMT+8 zone, not the device zone, to read the current hour and minute.
        Calendar current_c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
        current_c.setTimeInMillis(currentTime);
        
        int currentHour = current_c.get(Calendar.HOUR_OF_DAY);
        int currentMin = current_c.get(Calendar.MINUTE);
        // Times become minutes since midnight; for 23:00 to 08:00, start is 1380 and end 480, so
        // 07:30 (450) is inside and 12:00 (720) is outside.
        int now = currentHour * 60 + currentMin;
        int start = startHour * 60 + startMin;
        int end = endHour * 60 + endMin;
        // For a same-day window both ends are inclusive: 13:00 to 14:00 is active from minute 780
        // through 840.
        if (start <= end) {
            isActive = now >= start && now <= end;
        } else {
            // The window crosses midnight, for example 23:00 to 08:00.
            isActive = now >= start || now <= end;
        }
        
        return isActive;
    }
    
}
