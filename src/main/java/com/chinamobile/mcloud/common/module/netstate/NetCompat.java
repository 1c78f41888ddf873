/*
 * Tracks connectivity after a one-time init with any Context, registering on the application
 * context a receiver to which no reference is kept, so it stays registered. Each broadcast
 * recomputes the status through readStatus and forwards it to NetBus only when it differs from the
 * stored one.
 */
package com.chinamobile.mcloud.common.module.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Current network state, kept up to date from CONNECTIVITY_ACTION once init ran:
 * 0 = unknown (not initialised), 1 = none, 2 = mobile, 3 = wifi. Changes are passed to NetBus.
 */
public final class NetCompat {

    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_NONE = 1;
    public static final int STATUS_MOBILE = 2;
    public static final int STATUS_WIFI = 3;

    private static Context appContext;
    private static volatile int status = STATUS_UNKNOWN;

    private NetCompat() {
    }

    /**
     * Only the first call has effect; synchronized so two threads calling at once cannot register
     * two receivers.
     */
    public static synchronized void init(Context context) {
        if (appContext != null) {
            return;
        }
        appContext = context.getApplicationContext();
        status = readStatus(appContext);
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int now = readStatus(context);
                // Posts only on a real change, so a broadcast that reports the state already held,
                // such as another mobile event while on mobile, reaches no listener.
                if (now != status) {
                    status = now;
                    NetBus.getInstance().post(now);
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * After init this asks ConnectivityManager each time instead of returning the stored value;
     * before init it returns STATUS_UNKNOWN.
     */
    public static int getStatus() {
        if (appContext != null) {
            return readStatus(appContext);
        }
        return status;
    }

    static int readStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return STATUS_NONE;
        }
        // Any connected network other than wifi, ethernet for instance, counts as STATUS_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? STATUS_WIFI : STATUS_MOBILE;
    }
}
