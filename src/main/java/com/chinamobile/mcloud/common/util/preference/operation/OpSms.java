/*
 * SMS settings in the shared preference store: default SMS package name, last tip text and time,
 * and an auto-backup flag. Each put writes one key through the shared editor and saves, and each
 * get falls back to "", 0 or false.
 */
package com.chinamobile.mcloud.common.util.preference.operation;

import android.content.SharedPreferences;

import com.chinamobile.mcloud.common.util.preference.Preferences;

public class OpSms extends AbstractOp
{
    public OpSms(SharedPreferences settings, SharedPreferences.Editor editor)
    {
        super(settings, editor);
    }

    public void putDefaultSms(String pkgName)
    {
        editor.putString(Preferences.Keys.KEY_DEFAULT_SMS, pkgName);
        save();
    }

    public String getDefaultSms()
    {
        return settings.getString(Preferences.Keys.KEY_DEFAULT_SMS, "");
    }

    public void putLastTips(String tips)
    {
        editor.putString(Preferences.Keys.KEY_SMS_LAST_TIPS, tips);
        save();
    }

    public String getLastTip()
    {
        // Reads the same KEY_SMS_LAST_TIPS key that putLastTips writes.
        return settings.getString(Preferences.Keys.KEY_SMS_LAST_TIPS, "");
    }

    public void putLastTipsTime(long slot)
    {
        editor.putLong(Preferences.Keys.KEY_SMS_LAST_TIPS_TIME, slot);
        save();
    }

    public long getLastTipTime()
    {
        // 0 means no tip time has been stored.
        return settings.getLong(Preferences.Keys.KEY_SMS_LAST_TIPS_TIME, 0);
    }

    /**
     * Declared here rather than in Preferences.Keys. Its stored text must stay unchanged, or
     * values saved earlier are no longer read.
     */
    private final static String SMS_SUTO_SYN_SETTING = "sms_suto_syn_setting";

    public void putAutoBackupSetting(boolean fowardUri)
    {
        editor.putBoolean(SMS_SUTO_SYN_SETTING, fowardUri);
        save();
    }

    public boolean getAutoBackupSetting()
    {
        return settings.getBoolean(SMS_SUTO_SYN_SETTING, false);
    }
}
