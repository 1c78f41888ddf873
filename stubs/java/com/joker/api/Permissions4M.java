// Stand-in for Permissions4M (com.joker.api, a runtime-permission library not on Maven Central). request() asks the platform for each permission not yet
// granted (one request code each); onRequestPermissionsResult reports the answer to the listeners.
package com.joker.api;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.joker.api.support.PermissionsPageManager;
import com.joker.api.wrapper.ListenerWrapper;

import java.util.HashMap;
import java.util.Map;

public class Permissions4M {

    /** The request waiting for an answer, per activity. */
    private static final Map<Activity, Permissions4M> pending = new HashMap<Activity, Permissions4M>();

    private final Activity activity;
    private String[] permissions = new String[0];
    private int[] codes = new int[0];
    /**
     * Stored but never read by this stub: the page intent always comes from getSettingIntent, and
     * below API 23 a missing permission is reported denied at once, while the library uses the
     * page type to choose a phone-maker permission page and the under-M flag to check permissions
     * on older systems.
     */
    private int pageType;
    private boolean underM;
    private ListenerWrapper.PermissionRequestListener listener;
    private ListenerWrapper.PermissionPageListener pageListener;

    private Permissions4M(Activity activity) {
        this.activity = activity;
    }

    public static Permissions4M get(Activity activity) {
        return new Permissions4M(activity);
    }

    public Permissions4M requestPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public Permissions4M requestCodes(int... codes) {
        this.codes = codes;
        return this;
    }

    public Permissions4M requestPageType(int type) {
        this.pageType = type;
        return this;
    }

    public Permissions4M requestListener(ListenerWrapper.PermissionRequestListener listener) {
        this.listener = listener;
        return this;
    }

    public Permissions4M requestPage(ListenerWrapper.PermissionPageListener pageListener) {
        this.pageListener = pageListener;
        return this;
    }

    public Permissions4M requestUnderM(boolean underM) {
        this.underM = underM;
        return this;
    }

    public void request() {
        for (int i = 0; i < permissions.length; i++) {
            int code = i < codes.length ? codes[i] : i;
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) == PackageManager.PERMISSION_GRANTED) {
                if (listener != null) {
                    listener.permissionGranted(code);
                }
            } else if (Build.VERSION.SDK_INT >= 23) {
                synchronized (pending) {
                    pending.put(activity, this);
                }
                ActivityCompat.requestPermissions(activity, new String[]{permissions[i]}, code);
            } else if (listener != null) {
                listener.permissionDenied(code);
            }
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        Permissions4M request;
        synchronized (pending) {
            request = pending.get(activity);
        }
        if (request == null || request.listener == null) {
            return;
        }
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            request.listener.permissionGranted(requestCode);
            return;
        }
        String permission = null;
        for (int i = 0; i < request.codes.length && i < request.permissions.length; i++) {
            if (request.codes[i] == requestCode) {
                permission = request.permissions[i];
            }
        }
        if (permission != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            request.listener.permissionRationale(requestCode);
        } else {
            request.listener.permissionDenied(requestCode);
            if (request.pageListener != null) {
                request.pageListener.pageIntent(requestCode, PermissionsPageManager.getSettingIntent(activity));
            }
        }
    }
}
