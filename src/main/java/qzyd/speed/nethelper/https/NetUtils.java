/*
 * Static helpers that read the active network from ConnectivityManager and classify it, plus a
 * helper that pulls a file name out of a download URL. Every check treats a null context, a
 * missing service, no active network and a network that is not connected the same way: as no
 * network.
 */
package qzyd.speed.nethelper.https;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 网络状态工具
 */
public class NetUtils {

    /**
     * These codes are returned by getAPNType. getNetConnectState uses 0 and 1 the same way, but
     * there 2 means any network that is not WiFi.
     */
    public static final int NETTYPE_NONE = 0;
    public static final int NETTYPE_WIFI = 1;
    public static final int NETTYPE_2G = 2;
    public static final int NETTYPE_3G = 3;
    public static final int NETTYPE_4G = 4;

    private static NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * @return 0 无网络，1 WIFI，2 移动网络
     */
    public static int getNetConnectState(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected non-WiFi network, mobile or otherwise, is reported as 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /**
     * @return 0 无网络，1 WIFI，2 2G，3 3G，4 4G
     */
    public static int getAPNType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return NETTYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETTYPE_WIFI;
        }
        // Only the five listed 2G subtypes and LTE are matched. Every other subtype, including
        // unknown and later ones such as NR, falls to the default case and is reported as 3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETTYPE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETTYPE_4G;
            default:
                return NETTYPE_3G;
        }
    }

    /** 下载地址中的文件名（去掉参数） */
    public static String getRealDownloadFileName(String url) {
        // null and the empty string both return the empty string, not null.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            // Fallback: takes the text after the last '/' and cuts it at the first '?', so a tail
            // of "b?c" becomes "b".
            name = url.substring(url.lastIndexOf('/') + 1);
            int q = name.indexOf('?');
            if (q >= 0) {
                name = name.substring(0, q);
            }
        }
        return name;
    }
}
