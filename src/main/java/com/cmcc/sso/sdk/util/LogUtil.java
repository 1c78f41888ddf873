/*
 * Sends messages to android.util.Log at debug, warning or error level, always under the fixed tag
 * below.
 */
package com.cmcc.sso.sdk.util;

import android.util.Log;

/**
 * The SSO SDK's log, under one tag.
 */
public final class LogUtil {

    private static final String TAG = "CMCC_SSO";

    private LogUtil() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
