/*
 * Holds one TCP probe target: the resolved socket address plus the channel, timing and error
 * fields that TcpPing's connector thread fills in and that are later turned into a result string.
 */
package com.huawei.sa.utils;

import com.huawei.common.reflect.ServerAddress;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

public class HostTarget {
    SocketChannel channel;
    long startTime;
    long endTime = 0;
    InetSocketAddress address;
    Exception error;

    public HostTarget(String host, int port) {
        try {
            // Host and port are taken through ServerAddress; an IOException such as an unknown
            // host leaves address null and records the error for the result string.
            address = new InetSocketAddress(InetAddress.getByName(ServerAddress.host(host)), ServerAddress.port(host, port));
        } catch (IOException x) {
            error = x;
            AppLogger.logException(x);
        }
    }

    String toResultString() {
        String result;
        // A nonzero endTime takes priority over an error, e.g. startTime 1000 and endTime 1042
        // give "42ms"; with neither set the probe reports "Timed out".
        if (endTime != 0) {
            result = Long.toString(endTime - startTime) + "ms";
        } else if (error != null) {
            result = error.toString();
        } else {
            result = "Timed out";
        }
        return result;
    }

}
