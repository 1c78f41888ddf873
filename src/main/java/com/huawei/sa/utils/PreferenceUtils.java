/*
 * Wraps SharedPreferences access so each call names a preferences file and reads or writes one
 * key. Every method opens the named file in private mode for the given context and performs a
 * single operation. Writers commit synchronously, so the value has been written when the call
 * returns. Readers return the caller's default, or null, false or 0 in the short overloads, when
 * the key is absent.
 */
package com.huawei.sa.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
	public static void putString(Context context, String name, String key, String value) {
		SharedPreferences sp = getPreferences(context, name);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		// commit writes on the calling thread and returns a success flag, which is not passed back
		// to the caller.
		editor.commit();
	}

	public static void putBoolean(Context context, String name, String key, boolean value) {
		SharedPreferences sp = getPreferences(context, name);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static void putInt(Context context, String name, String key, int value) {
		SharedPreferences sp = getPreferences(context, name);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void putLong(Context context, String name, String key, long value) {
		SharedPreferences sp = getPreferences(context, name);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static String getString(Context context, String name, String key) {
		// An absent key yields null.
		return getString(context, name, key, null);
	}

    public static String getString(Context context, String name, String key, String def) {
        SharedPreferences sp = getPreferences(context, name);
        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // instead of returning the default.
        return sp.getString(key, def);
    }

	public static boolean getBoolean(Context context, String name, String key) {
		// An absent key yields false.
		return getBoolean(context, name, key, false);
	}

    public static boolean getBoolean(Context context, String name, String key, boolean def) {
        SharedPreferences sp = getPreferences(context, name);
        return sp.getBoolean(key, def);
    }

	public static int getInt(Context context, String name, String key) {
		// An absent key yields 0, which cannot be told apart from a stored 0.
		return getInt(context, name, key, 0);
	}

	public static int getInt(Context context, String name, String key, int def) {
		SharedPreferences sp = getPreferences(context, name);
		return sp.getInt(key, def);
	}

	public static long getLong(Context context, String name, String key) {
		return getLong(context, name, key, 0);
	}

	public static long getLong(Context context, String name, String key, long def) {
		SharedPreferences sp = getPreferences(context, name);
		return sp.getLong(key, def);
	}
	
	/**
	 * MODE_PRIVATE limits the file to this app; no null check is made, so a null context throws
	 * NullPointerException.
	 */
	private static SharedPreferences getPreferences(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

}
