/*
 * Thin wrappers over one private SharedPreferences file that read strings with an empty-string
 * default and booleans with a false default.
 */
package com.cmic.aisms.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    public static String getString3(Context ctx, String key) {
        SharedPreferences preferences = getPrefs(ctx);
        return preferences.getString(key, "");
    }

    public static void putString2(Context ctx, String key, String value) {
        SharedPreferences preferences = getPrefs(ctx);
        // apply() updates the in-memory values at once and writes to disk in the background, so
        // reads right after see the new value.
        preferences.edit().putString(key, value).apply();

    }

    public static boolean getBoolean2(Context ctx, String key) {
        SharedPreferences preferences = getPrefs(ctx);
        return preferences.getBoolean(key, false);
    }


    public static void putBoolean2(Context ctx, String key, boolean value) {
        SharedPreferences preferences2 = getPrefs(ctx);
        preferences2.edit().putBoolean(key, value).apply();
    }

    /**
     * 获取 SharedPreferences 实例
     */
    private static SharedPreferences getPrefs(Context ctx) {
        // Every method resolves the same named file, so they all share one store.
        return ctx.getSharedPreferences("com.cmic.aisms", Context.MODE_PRIVATE);
    }
}
