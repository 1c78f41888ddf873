/*
 * Asks the user to exempt this app from battery optimization. On Android M and later, it calls
 * PowerManager.isIgnoringBatteryOptimizations for the app's package through reflection. If that
 * call reports false, it opens the system settings screen that requests the exemption.
 */
package com.huawei.common.reflect;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * Battery Manager
 */
public class BatteryUtils {


    /**
     * 请求忽略电池优化权限
     *
     * @param cxt
     */
    public static void requestIgnoreBatteryOptimization(Context cxt) {
        // A null context does nothing.
        if (cxt != null) {
            PowerManager powerManager = (PowerManager) cxt.getSystemService(Context.POWER_SERVICE);

            // The exemption API and settings action exist only from API 23 (M), so earlier
            // versions return here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }

            // The reflective call gets the PowerManager instance and the package name as its
            // single String argument.
            Object result = Reflect.invokeMethodWithArgs(PowerManager.class,
                    "isIgnoringBatteryOptimizations", new Class<?>[]{String.class},
                    (Object) powerManager, new Object[]{cxt.getPackageName()});

            // A null result ends the method without prompting.
            if (result == null) {
                return;
            } else {
                // Defaults to true, so a non-Boolean result is treated as already exempt and no
                // prompt is shown.
                boolean isIgnoringBatteryOptimizations = true;
                if (result instanceof Boolean) {
                    boolean val = (Boolean) result;
                    isIgnoringBatteryOptimizations = val;
                }
                if (!isIgnoringBatteryOptimizations) {
                    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + cxt.getPackageName()));
                    // NEW_TASK is required when startActivity is called from a Context that is not
                    // an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    cxt.startActivity(intent);
                }
            }
        }
    }

}
