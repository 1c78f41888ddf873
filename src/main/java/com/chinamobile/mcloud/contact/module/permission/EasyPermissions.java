package com.chinamobile.mcloud.contact.module.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission helpers: a(context, perms) tells whether all are granted; a(host, rationale,
 * requestCode, perms) asks for them (the answer arrives in the host's onRequestPermissionsResult).
 */
public final class EasyPermissions {

    private EasyPermissions() {
    }

    public static boolean a(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void a(Activity host, String rationale, int requestCode, String[] perms) {
        ActivityCompat.requestPermissions(host, perms, requestCode);
    }
}
