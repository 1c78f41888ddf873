package com.huawei.common.reflect;

/**
 * Where a plain TCP/UDP socket to one of the SDK's servers goes. The servers are named by fixed
 * addresses; when the system property {@value #PROPERTY} (host:port of the local stand-in
 * servers) is set, every address that is not this machine is replaced by the setting's host and
 * the port stays, so the heartbeat, speed-test and QoS probe sockets reach the stand-ins. Unset,
 * the code's own addresses stay.
 */
public final class ServerAddress {

    public static final String PROPERTY = "nethelper.server";

    private ServerAddress() {
    }

    public static String host(String host) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty() || host == null || isLocal(host)) {
            return host;
        }
        int colon = server.lastIndexOf(':');
        return colon > 0 ? server.substring(0, colon) : server;
    }

    private static boolean isLocal(String host) {
        return "localhost".equals(host) || host.startsWith("127.") || "::1".equals(host);
    }
}
