/*
 * Returns the device's local IPv4 address as dotted text, chosen by the type of the active
 * network. On a mobile connection it walks every network interface and keeps the last non-loopback
 * IPv4 address that is not UNKNOWN_IP_ADDRESS. On Wi-Fi it reads the connection info's integer
 * address and converts it with intToIpString. It returns an empty string when a needed permission
 * is missing, nothing is connected, or the network is neither mobile nor Wi-Fi.
 */
package com.huawei.sysmetrics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.huawei.common.reflect.PermissionUtils;
import com.huawei.common.reflect.Reflect;
import com.huawei.log.FileLogger;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Retrieve local IP address
 *
 */
public class IpAddressHelper {
    /**
     * Address that is ignored when found on a mobile network interface
     */
    private static final String UNKNOWN_IP_ADDRESS = "10.0.0.2";

    /**
     * Tag for logs
     */
    public static final String TAG = "device-info";

    /**
     * Retrieve local IP address
     *
     * @return ip address
     */
    public static String getLocalIpAddress(Context context) {
        String ipAddress = "";

        // Checked before any system service is queried, so without this permission the result is
        // the empty string.
        if (!PermissionUtils.hasAccessNetworkStatePermission(context)) {
            return ipAddress;
        }
        ConnectivityManager connManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network, which also leads to the empty string.
        NetworkInfo netWorkInfo = connManager.getActiveNetworkInfo();
        if (netWorkInfo != null && netWorkInfo.isConnected()) {
            // For Mobile Network
            if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {
                    if (NetworkInterface.getNetworkInterfaces() == null) {
                        return ipAddress;
                    }

                    // Each match overwrites ipAddress, so the last qualifying address across all
                    // interfaces is returned; with addresses A then B, B wins.
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                            .hasMoreElements(); ) {
                        NetworkInterface intf = en.nextElement();
                        FileLogger.debug(TAG, "interface name = " + intf.getName());
                        for (Enumeration<InetAddress> enumIpAddress =
                                intf.getInetAddresses(); enumIpAddress.hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddress.nextElement();
                            if (!inetAddress.isLoopbackAddress()) {
                                if (inetAddress instanceof Inet4Address) {
                                    String hostAddress = inetAddress.getHostAddress();
                                    // Skipping this value keeps the earlier match; if it is the
                                    // only IPv4 address, the result stays empty.
                                    if (UNKNOWN_IP_ADDRESS.equals(hostAddress)) {
                                        // keep the address found before
                                        hostAddress = ipAddress;
                                    }
                                    FileLogger.debug(TAG, hostAddress);
                                    ipAddress = hostAddress;
                                }
                            }
                        }
                    }
                } catch (SocketException ex) {
                    // Returns whatever address was found before the failure, which may be empty.
                    return ipAddress;
                }
            }
            // For Wifi Network
            else if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                if (PermissionUtils.hasAccessWifiStatePermission(context)) {
                    WifiManager wifiManager =
                            (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo =
                            (WifiInfo) Reflect.invokeMethod(WifiManager.class, wifiManager, "getConnectionInfo");

                    int i = wifiInfo.getIpAddress();
                    ipAddress = intToIpString(i);
                }
            }
        }
        return ipAddress;
    }

    /**
     * Convert ip address of integer format to string format
     *
     * @param ipInt
     *            an integer number
     * @return string representation of ip address
     */
    public static String intToIpString(int ipInt)
    {
        int a = ipInt & 0xff;
        int b = (ipInt >> 8) & 0xff;
        int c = (ipInt >> 16) & 0xff;
        int d = (ipInt >> 24) & 0xff;

        return a + "." + b + "." + c + "." + d;
    }
}
