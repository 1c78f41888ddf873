package com.huawei.common.reflect;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtils {

    /**
     * Returns an empty string for a null context.
     */
    public static String getPackageName(Context cxt) {
        String packageName = "";
        if (cxt != null)
            packageName = cxt.getPackageName();
        return packageName;
    }

    /**
     * False for a null or empty permission or a null context; otherwise granted if either the
     * calling process or this one holds it.
     */
    public static boolean hasPermission(String permission, Context cxt) {

        final String pkgName = getPackageName(cxt);

        if (permission == null || permission.equals("") || pkgName == null || cxt == null
                || cxt.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
            return false;
        else
            return true;
    }

    /**
     * Each helper below is hasPermission with a fixed manifest permission name.
     */
    public static boolean hasInternetPermission(Context cxt) {

        return hasPermission("android.permission.INTERNET", cxt);
    }

    /**
     * @return
     */
    public static boolean hasCallPhonePermission(Context cxt) {

        return hasPermission("android.permission.CALL_PHONE", cxt);
    }

    public static boolean hasReadPhoneStatePermission(Context cxt) {
        return hasPermission("android.permission.READ_PHONE_STATE", cxt);
    }

    public static boolean hasWriteExternalStoragePermission(Context cxt) {
        return hasPermission("android.permission.WRITE_EXTERNAL_STORAGE", cxt);
    }

    public static boolean hasReadExternalStoragePermission(Context cxt) {
        return hasPermission("android.permission.READ_EXTERNAL_STORAGE", cxt);
    }

    public static boolean hasReadCallLogPermission(Context cxt) {
        return hasPermission("android.permission.READ_CALL_LOG", cxt);
    }

    /**
     * @return
     */
    public static boolean hasAccessNetworkStatePermission(Context cxt) {

        return hasPermission("android.permission.ACCESS_NETWORK_STATE", cxt);
    }

    /**
     * @param cxt
     * @return
     */
    public static boolean hasAccessWifiStatePermission(Context cxt) {

        return hasPermission("android.permission.ACCESS_WIFI_STATE", cxt);
    }

    /**
     * @param cxt
     * @return
     */
    public static boolean hasBatteryStatsPermission(Context cxt) {

        return hasPermission("android.permission.BATTERY_STATS", cxt);
    }

    /**
     * @param cxt
     * @return
     */
    public static boolean hasCoarseLocationPermission(Context cxt) {

        return hasPermission("android.permission.ACCESS_COARSE_LOCATION", cxt);
    }

    /**
     * @param cxt
     * @return
     */
    public static boolean hasFineLocationPermission(Context cxt) {

        return hasPermission("android.permission.ACCESS_FINE_LOCATION", cxt);
    }


    /**
     * Either location permission (coarse or fine).
     */
    public static boolean hasLocationPermission(Context cxt) {
        return hasCoarseLocationPermission(cxt) || hasFineLocationPermission(cxt);
    }

    /**
     * This tests to see if there is a given set of permissions granted to this application.
     *
     * @param ctx         The context
     * @param permissions The permissions to test
     * @return true if the permission is granted, false otherwise. If you are running below
     * Marshmallow, this will return true.
     */
    public static boolean hasPermissions(Context ctx, String[] permissions) {
        // Below API 23 this returns true without any check; from 23 on it returns false at the
        // first denied permission and true for an empty array, and a null context or array throws.
        if (isAtLeastMarshmallow()) {
            for (String permission : permissions) {
                // Checks this process's own pid and uid, unlike hasPermission, which also accepts
                // the calling process.
                if (ctx.checkPermission(
                        permission, android.os.Process.myPid(), android.os.Process.myUid())
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        } else {
            // We always have these permissions below Marshmallow
            return true;
        }
    }

    /**
     * This tests to see if a specific permission is granted to the application
     *
     * @param ctx        The context
     * @param permission The permission to test
     * @return true if the permission is granted, false otherwise. If you are running below
     * Marshmallow, this will return true.
     */
    public static boolean hasRuntimePermission(Context ctx, String permission) {
        // Same rules as hasPermissions for a single permission; a null context throws from API 23
        // on.
        if (isAtLeastMarshmallow()) {
            if (ctx.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        } else {
            // We always have these permissions below Marshmallow
            return true;
        }
    }

    /**
     * Checks whether the API level is greater or equal than Marshmallow.
     *
     * @return true if API level is above 22 (Marshmallow), false otherwise
     */
    public static boolean isAtLeastMarshmallow() {
        // Marshmallow is API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        } else {
            return false;
        }
    }


}
