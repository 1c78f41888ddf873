/*
 * Album backup settings in the shared preference store: default and custom folder strings, last
 * backup time, info and local path, and the auto-backup and Wi-Fi-only flags. Each put writes one
 * key through the shared editor and calls save, and each get supplies a fixed default when the key
 * is absent.
 */
package com.chinamobile.mcloud.common.util.preference.operation;

import android.content.SharedPreferences;

import com.chinamobile.mcloud.common.util.preference.Preferences;

public class OpAlbum extends AbstractOp
{
    public OpAlbum(SharedPreferences settings, SharedPreferences.Editor editor)
    {
        super(settings, editor);
    }

    public void putDefaultDir(String folderInfo)
    {
        editor.putString(Preferences.Keys.KEY_ALBUM_DEFAULT_DIR, folderInfo);
        save();
    }

    public String getDefaultDir()
    {
        return settings.getString(Preferences.Keys.KEY_ALBUM_DEFAULT_DIR, "");
    }

    public void putCustomDirs(String dirs)
    {
        editor.putString(Preferences.Keys.KEY_ALBUM_CUSTOM_DIRS, dirs);
        save();
    }

    public String getCustomDirs()
    {
        return settings.getString(Preferences.Keys.KEY_ALBUM_CUSTOM_DIRS, "");
    }

    public void putLastBackpuTime(long lastBackupTime)
    {
        editor.putLong(Preferences.Keys.KEY_ALBUM_LAST_BACKUP_TIME, lastBackupTime);
        save();
    }

    public long getLastBackpuTime()
    {
        // 0 means no backup time has been stored.
        return settings.getLong(Preferences.Keys.KEY_ALBUM_LAST_BACKUP_TIME, 0);
    }

    public void putLastBackupInfo(long lastBackupTime, int lastBackupInfo)
    {
        // This call already saves the time; the save below then persists the info value.
        putLastBackpuTime(lastBackupTime);
        // Only positive values overwrite the stored info. For example, (t, 0) updates the time but
        // leaves the previous info, which getLastBackupInfo still returns.
        if (lastBackupInfo > 0)
        {
            editor.putInt(Preferences.Keys.KEY_ALBUM_LAST_BACKUP_INFO, lastBackupInfo);
        }

        save();
    }

    public void putLastBackupLocalPath(String localPath)
    {
        editor.putString(Preferences.Keys.KEY_ALBUM_LAST_BACKUP_LOCAL_PATH, localPath);
        save();
    }

    public String getLastBackupLocalPath()
    {
        return settings.getString(Preferences.Keys.KEY_ALBUM_LAST_BACKUP_LOCAL_PATH, "");
    }

    public int getLastBackupInfo()
    {
        return settings.getInt(Preferences.Keys.KEY_ALBUM_LAST_BACKUP_INFO, 0);
    }

    public void putIsAutoBackup(boolean isAuto)
    {
        editor.putBoolean(Preferences.Keys.KEY_ALBUM_AUTO_SYN_SETTING, isAuto);
        save();
    }

    public boolean getIsAutoBackup()
    {
        // Auto backup reads as off until it is set.
        return settings.getBoolean(Preferences.Keys.KEY_ALBUM_AUTO_SYN_SETTING, false);
    }

    public void putIsWifiOnly(boolean isWifiOnly)
    {
        editor.putBoolean(Preferences.Keys.KEY_ALBUM_WIFI_ONLY, isWifiOnly);
        save();
    }

    public boolean getIsWifiOnly()
    {
        // Wi-Fi-only reads as on until it is set, unlike the auto-backup flag.
        return settings.getBoolean(Preferences.Keys.KEY_ALBUM_WIFI_ONLY, true);
    }
}
