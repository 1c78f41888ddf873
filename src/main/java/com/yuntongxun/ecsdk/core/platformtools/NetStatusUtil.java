/*
 * Reads the active network from ConnectivityManager and reduces it to the integer net types the
 * engine expects. All three public methods go through one lookup, which yields null when there is
 * no context or no manager. transferNetType then checks, in order: connection, WiFi, non-mobile,
 * and finally the mobile subtype.
 */
package com.yuntongxun.ecsdk.core.platformtools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

/** Network state as the engine wants it. Net types: 0 none, 1 WiFi, 2 2G, 3 3G, 4 4G, 5 other. */
public class NetStatusUtil {

    private static final String TAG = ECLogger.getLogger(NetStatusUtil.class);

    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_2G = 2;
    public static final int NET_3G = 3;
    public static final int NET_4G = 4;
    public static final int NET_OTHER = 5;

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static int transferNetType(Context context) {
        NetworkInfo info = activeInfo(context);
        // A network that exists but is not connected, for example one still connecting, counts as
        // none.
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        }
        // Non-mobile, non-WiFi types, such as Ethernet or Bluetooth, become NET_OTHER.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NET_OTHER;
        }
        switch (info.getSubtype()) {
            case android.telephony.TelephonyManager.NETWORK_TYPE_GPRS:
            case android.telephony.TelephonyManager.NETWORK_TYPE_EDGE:
            case android.telephony.TelephonyManager.NETWORK_TYPE_CDMA:
            case android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT:
            case android.telephony.TelephonyManager.NETWORK_TYPE_IDEN:
                return NET_2G;
            case android.telephony.TelephonyManager.NETWORK_TYPE_LTE:
                return NET_4G;
            default:
                // Every subtype not listed above, including unknown and newer ones, falls to 3G.
                // For example, HSPA maps to 3G, and only LTE maps to 4G.
                return NET_3G;
        }
    }

    public static void dumpNetStatus(Context context) {
        NetworkInfo info = activeInfo(context);
        // Only logs. A missing context and a missing active network print the same text.
        ECLogger.d(TAG, "[dumpNetStatus] %s", info == null ? "no active network" : info.toString());
    }
}
