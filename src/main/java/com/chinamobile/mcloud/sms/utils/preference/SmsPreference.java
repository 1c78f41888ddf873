/*
 * Stores per-account SMS settings in SharedPreferences through one process-wide instance. For now
 * it keeps only an auto-sync flag, stored under the phone number followed by a fixed suffix, and
 * each write is saved through commitChanges.
 */
package com.chinamobile.mcloud.sms.utils.preference;

import android.content.Context;
import android.os.Build;

import com.chinamobile.mcloud.common.util.preference.AbstractPreference;

/**
 * 短信相关SharedPreference。<br>
 * 单例模式。
 */
public class SmsPreference extends AbstractPreference {

	// This is the Singleton class.
	private static volatile SmsPreference instance;

	private SmsPreference(Context context) {
		super(context);
	}

	/**
	 * Double-checked locking on the volatile field: the first caller's Context builds the
	 * instance, and the Context passed by any later caller is ignored.
	 */
	public static SmsPreference getInstance(Context context) {
		if (null == instance) {
			synchronized (SmsPreference.class) {
				if (null == instance)
					instance = new SmsPreference(context);
			}
		}
		return instance;
	}

	/**
	 * 提交更改。
	 */
	private void commitChanges() {
		// apply writes to disk in the background on API 9 and later; commit writes synchronously
		// on older versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			editor.apply();
		} else {
			editor.commit();
		}
	}

	/**
	 * 自动同步开关，默认为false。
	 */
	public boolean isAutoSyncEnabled(String phoneNumber) {
		// For phone "123" the key is "123key_sms_auto_syn_setting"; a missing key reads as false.
		return settings.getBoolean(phoneNumber
				+ SettingKeys.KEY_AUTO_SYNC_SETTING, false);
	}

	/**
	 * 设置自动同步。
	 */
	public void setAutoSyncEnabled(String phoneNumber, boolean enabled) {
		editor.putBoolean(phoneNumber + SettingKeys.KEY_AUTO_SYNC_SETTING,
				enabled);
		commitChanges();
	}

	public interface SettingKeys {
		public static final String KEY_AUTO_SYNC_SETTING = "key_sms_auto_syn_setting";
	}

}
