package com.huawei.common.reflect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Wi-Fi state of the device as the QoS statistics report it.
 */
public final class NetworkUtil2 {

    private NetworkUtil2() {
    }

    /**
     * True when the Wi-Fi network can be used (switched on and in range), connected or not.
     */
    public static boolean isWifiAvailable(Context context) {
        NetworkInfo info = getWifiInfo(context);
        return info != null && info.isAvailable();
    }

    /**
     * True when the Wi-Fi network is connected.
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getWifiInfo(context);
        return info != null && info.isConnected();
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo getWifiInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        return cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    }
}
