/*
 * Reports whether the calling process or this app holds a named Android permission.
 */
package com.huawei.sa.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker {
    public static boolean hasPermission(Context context, String permName) {
        boolean ret = false;
        // A null context gives false rather than throwing.
        if (context != null) {
            int perm = context.checkCallingOrSelfPermission(permName);
            if (perm == PackageManager.PERMISSION_GRANTED) {
                ret = true;
            }
        }
        return ret;
    }
}
