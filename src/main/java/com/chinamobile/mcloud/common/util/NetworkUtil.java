/*
 * Reads the active network from ConnectivityManager to tell whether the device is connected, on
 * wifi, or on mobile data. It buckets mobile subtypes into 2G, 3G or 4G codes. A process-wide flag
 * holds the wifi-only transfer choice.
 */
package com.chinamobile.mcloud.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network checks, and the user's "transfer on mobile data" choice for this process.
 */
public final class NetworkUtil {

    /**
     * Codes returned by getNetworkType; wifi is checked before mobile subtypes, so it never maps
     * to 2G, 3G or 4G.
     */
    public static final int NET_STATUS_TYPE_DISCONNECTED = 0;
    public static final int NET_STATUS_TYPE_WIFI = 1;
    public static final int NET_STATUS_TYPE_2G = 2;
    public static final int NET_STATUS_TYPE_3G = 3;
    public static final int NET_STATUS_TYPE_4G = 4;

    /**
     * Static and only in memory: it is shared by all callers and returns to true when the process
     * restarts.
     */
    private static boolean transWifi = true;

    private NetworkUtil() {
    }

    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like no active network, so every check below
        // reports disconnected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean checkNetwork(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNet(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = active(context);
        // A network that exists but is not connected counts as disconnected, the same as no
        // network.
        if (info == null || !info.isConnected()) {
            return NET_STATUS_TYPE_DISCONNECTED;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_STATUS_TYPE_WIFI;
        }
        // Only the listed subtypes count as 2G or 4G; every other subtype, including unknown ones,
        // is reported as 3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NET_STATUS_TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return NET_STATUS_TYPE_4G;
            default:
                return NET_STATUS_TYPE_3G;
        }
    }

    /**
     * Whether transfers may run only on wifi (true, the default) or also on mobile data.
     */
    public static boolean getTransWifi() {
        return transWifi;
    }

    public static void setTransWifi(boolean wifiOnly) {
        transWifi = wifiOnly;
    }
}
