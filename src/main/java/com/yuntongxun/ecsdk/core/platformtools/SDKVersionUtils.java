/*
 * Compares the running device's API level with the given one and returns true when the device's
 * level is the same or higher.
 */
package com.yuntongxun.ecsdk.core.platformtools;

import android.os.Build;

/** Android API level checks. */
public class SDKVersionUtils {

    public static boolean isGreaterorEqual(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }
}
