/*
 * Checks and requests the permission to draw windows over other apps.
 */
package com.melvera.cmallmedialib.utils.floatpermission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/** The floating-window permission (call bubble shown over other apps). */
public class RomUtilsEx {

    public static boolean checkPermission(Context context) {
        // Before API 23 the permission is granted at install, so this is true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static void applyPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK lets this start the settings screen from a non-activity context such as a
        // service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
