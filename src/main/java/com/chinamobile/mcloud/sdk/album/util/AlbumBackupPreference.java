/*
 * Keeps a per-account flag recording whether album backup is being entered for the first time. It
 * uses the settings and editor fields inherited from the base preference. Callers get the single
 * instance through getInstance, then read the flag with isFirstAccess and write it with
 * setFirstAccess, which saves at once.
 */
package com.chinamobile.mcloud.sdk.album.util;

import android.content.Context;
import android.os.Build;

import com.chinamobile.mcloud.common.util.preference.AbstractPreference;

/**
 * 保存相册备份设置：按账号记录是否第一次进入相册备份
 */
public class AlbumBackupPreference extends AbstractPreference {


	private static volatile AlbumBackupPreference instance;
	private AlbumBackupPreference(Context context){
		super(context);
	}

	public static AlbumBackupPreference getInstance(Context context){
		if (instance == null) {
			synchronized (AlbumBackupPreference.class) {
				if (instance == null) {
					// Only the context from the first call is kept; contexts passed in later calls
					// are ignored.
					instance = new AlbumBackupPreference(context);
				}
			}
		}
		return instance;
	}

	private void saveEdits(){
        // Apply was added in 2.3.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
	}

	public boolean isFirstAccess(String account){
		// The key is the account followed by a fixed suffix, so each account has its own flag, and
		// an account never saved reads as true.
		return settings.getBoolean(account + PreferenceKeys.FIRST_ACCESS_KEY, true);
	}

	public void setFirstAccess(String account, boolean isFirstAccess){
		editor.putBoolean(account + PreferenceKeys.FIRST_ACCESS_KEY, isFirstAccess);
		saveEdits();
	}

	public interface PreferenceKeys {

		String FIRST_ACCESS_KEY = "key_first_access_album_backup";
	}
}
