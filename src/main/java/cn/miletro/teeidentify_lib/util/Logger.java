/*
 * Debug logging through Log.d that stays silent until enabled is set to true.
 */
package cn.miletro.teeidentify_lib.util;

import android.util.Log;

public class Logger {

    public static boolean enabled = false;

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
