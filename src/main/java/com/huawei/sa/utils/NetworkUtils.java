package com.huawei.sa.utils;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * Local address helpers: this device's IPv4 address, and the hex forms in which /proc/net/tcp and
 * /proc/net/udp list addresses (little-endian byte order).
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /** The first IPv4 address of an interface that is up and not loopback, or "" when there is none. */
    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return "";
    }

    /** "192.168.1.2" → "C0A80102". */
    public static String ipToHex(String ip) {
        StringBuilder hex = new StringBuilder();
        for (String part : ip.split("\\.")) {
            hex.append(String.format(Locale.US, "%02X", Integer.parseInt(part)));
        }
        return hex.toString();
    }

    /** Reverses the byte order of a hex string: "C0A80102" → "0201A8C0". */
    public static String reverseHex(String hex) {
        StringBuilder reversed = new StringBuilder();
        for (int i = hex.length(); i >= 2; i -= 2) {
            reversed.append(hex, i - 2, i);
        }
        return reversed.toString();
    }
}
