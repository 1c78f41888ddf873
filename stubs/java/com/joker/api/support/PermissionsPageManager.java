// Stand-in for Permissions4M (com.joker.api, a runtime-permission library not on Maven Central). Phone-maker checks and the settings page for this app.
package com.joker.api.support;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class PermissionsPageManager {
    private static boolean maker(String name) {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase(name);
    }

    public static boolean isXIAOMI() {
        return maker("Xiaomi");
    }

    public static boolean isMEIZU() {
        return maker("Meizu");
    }

    public static boolean isOPPO() {
        return maker("OPPO");
    }

    public static Intent getSettingIntent(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        return intent;
    }
}
