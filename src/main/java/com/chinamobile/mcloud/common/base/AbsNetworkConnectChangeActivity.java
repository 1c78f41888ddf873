/*
 * Base activity that, when enable() is true at creation, registers a receiver for connectivity
 * broadcasts and turns each change into callbacks for subclasses. It sorts the active network into
 * none, wifi or cellular, remembers the last class, and calls back only when the class changes.
 * The receiver lives from onCreate to onDestroy.
 */
package com.chinamobile.mcloud.common.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

/**
 * A screen told of network changes while it exists (when enable() is true): wifi or mobile data
 * coming or going, or no connection left.
 */
public abstract class AbsNetworkConnectChangeActivity extends FragmentActivity {

    private static final int NONE = 0;
    private static final int WIFI = 1;
    private static final int CELLULAR = 2;

    /**
     * The placeholder -1 matches no class; onCreate replaces it with the real class before the
     * receiver can fire.
     */
    private int lastType = -1;
    private BroadcastReceiver receiver;

    public abstract boolean enable();

    public abstract void dispatchWifiConnected();

    public abstract void dispatchWifiDisconnected();

    public abstract void dispatchCellularNetworkConnected();

    public abstract void dispatchCellularNetworkDisConnected();

    public abstract void dispatchNoAvailableConnection();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // enable() is read only here; a value that changes later has no effect.
        if (enable()) {
            // The current class is recorded first, so a broadcast that arrives right after
            // registering finds no change and calls nothing.
            lastType = currentType();
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onNetworkChanged(currentType());
                }
            };
            registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    private int currentType() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return NONE;
        // Any other connected type, such as ethernet, counts as cellular.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : CELLULAR;
    }

    private void onNetworkChanged(int type) {
        if (type == lastType) return;
        int previous = lastType;
        lastType = type;
        // The disconnect for the old class comes before the new callback: wifi to cellular calls
        // dispatchWifiDisconnected and then dispatchCellularNetworkConnected, and wifi to none
        // calls dispatchWifiDisconnected and then dispatchNoAvailableConnection.
        if (previous == WIFI) dispatchWifiDisconnected();
        if (previous == CELLULAR) dispatchCellularNetworkDisConnected();
        if (type == WIFI) dispatchWifiConnected();
        else if (type == CELLULAR) dispatchCellularNetworkConnected();
        else dispatchNoAvailableConnection();
    }

    @Override
    protected void onDestroy() {
        // Unregisters only what onCreate registered, so a screen with enable() false never calls
        // unregisterReceiver.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }
}
