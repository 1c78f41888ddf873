/*
 * Checks at SDK start-up that the host app's manifest declares the permissions and the service the
 * SDK relies on. Permissions are matched against the package's requested list, not against what
 * the user has granted. The first missing permission ends the check with a SecurityException; a
 * missing service gives an IllegalStateException.
 */
package com.yuntongxun.ecsdk.core.platformtools;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.yuntongxun.ecsdk.ECClientService;

import java.util.Arrays;
import java.util.List;

/** Checks at SDK start that the app's manifest declares what the SDK needs; throws naming what is missing. */
public class PermissionWorker {

    private static final String[] NORMAL = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
    };

    private static List<String> requested(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // An app with no uses-permission entries, or a package that cannot be found, yields an
            // empty list. Every check then fails on its first permission.
            return info.requestedPermissions == null ? java.util.Collections.<String>emptyList() : Arrays.asList(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            return java.util.Collections.emptyList();
        }
    }

    private static void check(Context context, String... permissions) {
        List<String> declared = requested(context);
        for (String p : permissions) {
            if (!declared.contains(p)) {
                throw new SecurityException("Permission " + p + " not declared in AndroidManifest.xml");
            }
        }
    }

    public static void checkNormalPermission(Context context) {
        check(context, NORMAL);
    }

    /**
     * Video calls need the camera as well as the microphone; audio-only calls check only the
     * microphone.
     */
    public static void checkMediaPermission(Context context, boolean video) {
        if (video) {
            check(context, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        } else {
            check(context, Manifest.permission.RECORD_AUDIO);
        }
    }

    /** ECClientService must be declared. */
    public static void checkServiceAttribute(Context context) {
        try {
            // Flag 0 asks for no extra details, because only the service's existence matters.
            context.getPackageManager().getServiceInfo(new ComponentName(context, ECClientService.class), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("ECClientService not declared in AndroidManifest.xml");
        }
    }
}
