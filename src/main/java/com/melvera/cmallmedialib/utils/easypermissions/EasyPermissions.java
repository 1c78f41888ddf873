/*
 * Checks, requests and reports Android runtime permissions. requestPermissions either asks the
 * system or, when everything is already granted, builds an all-granted result at once. Both paths
 * end in onRequestPermissionsResult, which splits the permissions into granted and denied lists
 * and passes them to every receiver that implements PermissionCallbacks. When the system dialog is
 * used, the activity must forward its own onRequestPermissionsResult call here for callbacks to
 * fire.
 */
package com.melvera.cmallmedialib.utils.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Runtime permissions: check, ask (with the reason shown by the system flow), and hand results on. */
public class EasyPermissions {

    /** Implemented by screens that want the outcome. */
    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        // An empty permission list counts as granted.
        for (String p : perms) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String rationale, int requestCode, String... perms) {
        if (hasPermissions(activity, perms)) {
            // A new int array is all zeros, which equals PERMISSION_GRANTED, so this reports every
            // permission as granted without asking.
            int[] granted = new int[perms.length];
            // Only the activity is passed as a receiver, so it gets the callback only if it
            // implements PermissionCallbacks.
            onRequestPermissionsResult(requestCode, perms, granted, activity);
            return;
        }
        // The answer comes back later through the activity's own result callback, not through this
        // method.
        ActivityCompat.requestPermissions(activity, perms, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Stops at the shorter of the two arrays; an empty result, as when the request is
        // cancelled, calls no callbacks.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                // Each callback is skipped when its list is empty, and both can fire for one
                // request when the result is mixed.
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }
}
