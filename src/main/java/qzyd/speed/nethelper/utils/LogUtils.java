/*
 * Forwards messages to android.util.Log or System.out only while the public, mutable DEBUG flag is
 * true.
 */
package qzyd.speed.nethelper.utils;

import android.util.Log;

/**
 * 日志工具，DEBUG 为 false 时不输出
 */
public class LogUtils {

    public static boolean DEBUG = true;
    private static final String TAG = "nethelper";

    /**
     * Uses the fixed class tag. String.valueOf turns a null message into "null" rather than
     * throwing.
     */
    public static void d(Object msg) {
        if (DEBUG) Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        if (DEBUG) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        if (DEBUG) Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        if (DEBUG) Log.i(tag, String.valueOf(msg));
    }

    public static void v(String tag, Object msg) {
        if (DEBUG) Log.v(tag, String.valueOf(msg));
    }

    public static void println(String msg) {
        if (DEBUG) System.out.println(msg);
    }
}
