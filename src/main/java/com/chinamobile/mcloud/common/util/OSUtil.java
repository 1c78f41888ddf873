package com.chinamobile.mcloud.common.util;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device facts the SDK asks about.
 */
public final class OSUtil {

    private OSUtil() {
    }

    /**
     * True when an up, non-loopback interface has a global IPv6 address and none has an IPv4 one.
     */
    public static boolean isDeviceUnderIPv6Env() {
        boolean v6 = false;
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) continue;
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (a instanceof Inet4Address) return false;
                    if (a instanceof Inet6Address && !a.isLinkLocalAddress()) v6 = true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return v6;
    }
}
