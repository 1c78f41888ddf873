/*
 * Stores one boolean per account, under a key made of a fixed prefix plus the account string,
 * using AbstractPreference's settings and editor. A missing key reads as true, so every new
 * account sees the guide until setShowBackupGuide stores false.
 */
package com.chinamobile.mcloud.sdk.album.guide;

import android.content.Context;

import com.chinamobile.mcloud.common.util.preference.AbstractPreference;

/**
 * Whether the auto backup guide is still to be shown to an account (shown once per account).
 */
public class BackupGuidePreferences extends AbstractPreference {

    private static final String KEY_SHOW_BACKUP_GUIDE = "album_show_backup_guide_";
    private static BackupGuidePreferences instance;

    private BackupGuidePreferences(Context context) {
        super(context);
    }

    public static synchronized BackupGuidePreferences getInstance(Context context) {
        if (instance == null) {
            instance = new BackupGuidePreferences(context);
        }
        return instance;
    }

    public boolean shouldShowBackupGuide(String account) {
        // For example, account "x" is read from key album_show_backup_guide_x.
        return settings.getBoolean(KEY_SHOW_BACKUP_GUIDE + account, true);
    }

    public void setShowBackupGuide(String account, boolean show) {
        editor.putBoolean(KEY_SHOW_BACKUP_GUIDE + account, show);
        editor.apply();
    }
}
