package com.huawei.common.reflect;

/**
 * Where a plain TCP/UDP socket to one of the SDK's servers goes. The servers are named by fixed
 * addresses; when the system property {@value #PROPERTY} (host:port of the local stand-in
 * servers) is set, every address that is not this machine is replaced by the setting's host, and
 * a port the stand-ins serve elsewhere is taken from {@value #PORT_PREFIX}&lt;port&gt; (published by
 * the stand-ins). Unset, the code's own addresses stay.
 */
public final class ServerAddress {

    public static final String PROPERTY = "nethelper.server";

    public static final String PORT_PREFIX = "nethelper.server.port.";

    private ServerAddress() {
    }

    public static String host(String host) {
        String server = setting(host);
        if (server == null) {
            return host;
        }
        int colon = server.lastIndexOf(':');
        return colon > 0 ? server.substring(0, colon) : server;
    }

    public static int port(String host, int port) {
        if (setting(host) == null) {
            return port;
        }
        String local = System.getProperty(PORT_PREFIX + port);
        if (local == null) {
            return port;
        }
        try {
            return Integer.parseInt(local);
        } catch (NumberFormatException e) {
            return port;
        }
    }

    private static String setting(String host) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty() || host == null || isLocal(host)) {
            return null;
        }
        return server;
    }

    private static boolean isLocal(String host) {
        return "localhost".equals(host) || host.startsWith("127.") || "::1".equals(host);
    }
}
