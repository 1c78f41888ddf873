// Stand-in for XXPermissions (com.hjq.permissions, runtime-permission helper library; not on Maven Central).
// request() checks each asked permission with the platform and calls back at once with the granted and
// denied ones; nothing is granted here.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {

    private final Activity activity;
    private final List<String> permissions = new ArrayList<String>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public XXPermissions permission(List<String> permissions) {
        this.permissions.addAll(permissions);
        return this;
    }

    /** Ask again after a refusal (no effect in this stand-in). */
    public XXPermissions constantRequest() {
        return this;
    }

    /**
     * This stub only checks the current grants and calls back at once. The library asks the user
     * for any denied permissions and calls back after the answer.
     */
    public void request(OnPermission callback) {
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        for (String p : permissions) {
            if (activity.checkCallingOrSelfPermission(p) == PackageManager.PERMISSION_GRANTED) {
                granted.add(p);
            } else {
                denied.add(p);
            }
        }
        if (!granted.isEmpty()) {
            callback.hasPermission(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.noPermission(denied, false);
        }
    }

    public static boolean isHasPermission(Context context, String... permissions) {
        for (String p : permissions) {
            if (context.checkCallingOrSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
