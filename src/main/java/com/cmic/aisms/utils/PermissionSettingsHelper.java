package com.cmic.aisms.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.joker.api.support.PermissionsPageManager;

/**
 * Phones whose own permission manager must be opened by hand (MIUI, Flyme, ColorOS) and the
 * settings pages to open.
 */
public class PermissionSettingsHelper {

    public static boolean hasCustomSettings() {
        return PermissionsPageManager.isXIAOMI() || PermissionsPageManager.isMEIZU() || PermissionsPageManager.isOPPO();
    }

    /** SMS reading needs a manual switch on MIUI. */
    public static boolean needsManualSetup() {
        return PermissionsPageManager.isXIAOMI();
    }

    public static void openCustomSettings(Activity activity) {
        Intent intent = PermissionsPageManager.getSettingIntent(activity);
        activity.startActivityForResult(intent, 3020);
    }

    public static void openSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, 3020);
    }
}
