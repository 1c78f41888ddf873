package com.huawei.sa.utils;

import android.util.Log;

/**
 * The acceleration SDK's log: messages and exceptions go to the Android log under the SDK's tags.
 */
public final class AppLogger {

    private static final String TAG = "AccelerationSDK";

    private AppLogger() {
    }

    public static void logMessage(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logException(Exception e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
