/*
 * Stand-in for the app's own servers (the JSON API behind qzyd.speed.bmsh.network*, qzyd.speed.nethelper.https and
 * the SSO/SMS-code service the sign-in SDK talks to). Starts AppServer on 127.0.0.1 and points every server address
 * the code names at it through the one setting, the system property "nethelper.server".
 */
package stubs.server;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * Entry for tests and the start command:
 * <pre>
 *   int port = LocalServers.start();   // server up, nethelper.server=127.0.0.1:port, JVM proxy route installed
 *   ...
 *   LocalServers.stop();
 * </pre>
 */
public final class LocalServers {

    public static final String PROPERTY = "nethelper.server";
    public static final String DATA_PROPERTY = "nethelper.server.data";

    private static AppServer server;
    /** The port of the last server: a restarted server takes it again when free, so clients built earlier still reach it. */
    private static int lastPort;
    private static ProxySelector previous;
    /** Takes plain-socket connections meant for outside hosts and closes them at once. */
    private static java.net.ServerSocket sink;

    private LocalServers() {
    }

    /** Starts the server (once), sets the setting and the route; returns the port. */
    public static synchronized int start() {
        if (server == null) {
            try {
                server = new AppServer(AppData.load());
                server.start(lastPort);
                lastPort = server.port();
            } catch (IOException e) {
                server = null;
                throw new IllegalStateException("stand-in server did not start", e);
            }
            System.setProperty(PROPERTY, "127.0.0.1:" + server.port());
        }
        route();
        return server.port();
    }

    /** Stops the server, clears the setting and removes the route. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
        System.clearProperty(PROPERTY);
        if (ProxySelector.getDefault() instanceof Route) {
            ProxySelector.setDefault(previous);
            previous = null;
        }
        if (sink != null) {
            try {
                sink.close();
            } catch (IOException ignored) {
            }
            sink = null;
        }
    }

    public static synchronized AppServer server() {
        return server;
    }

    /** The services asked so far, in order, each with the code it answered ("client/bossLogin 0000", "x 404"). */
    public static java.util.List<String> requests() {
        AppServer s = server;
        if (s == null) {
            return java.util.Collections.emptyList();
        }
        synchronized (s.state().served) {
            return new java.util.ArrayList<>(s.state().served);
        }
    }

    /** The phone the sign-in service issued the token for, or null (the cloud API's check of an SSO token). */
    public static String ssoTokenPhone(String token) {
        AppServer s = server;
        return s == null ? null : s.state().ssoTokenPhone(token);
    }

    /** The text of the last SMS the server sent to phone (its check codes), or null. */
    public static String lastSms(String phone) {
        AppServer s = server;
        return s == null ? null : s.state().lastSms(phone);
    }

    /** The check code in the last SMS the server sent to phone, or null. */
    public static String lastCode(String phone) {
        AppServer s = server;
        return s == null ? null : s.state().lastCode(phone);
    }

    /**
     * Installs a JVM-wide ProxySelector from the setting: every http/https request to a host that is not this machine
     * goes to the server named by "nethelper.server" (as an HTTP proxy; the server answers by the request's path).
     * Does nothing when the setting is unset.
     */
    public static synchronized void route() {
        final String setting = System.getProperty(PROPERTY);
        if (setting == null || !setting.contains(":")) {
            return;
        }
        int i = setting.lastIndexOf(':');
        final Proxy proxy = new Proxy(Proxy.Type.HTTP,
                new InetSocketAddress(setting.substring(0, i), Integer.parseInt(setting.substring(i + 1))));
        ProxySelector current = ProxySelector.getDefault();
        if (current instanceof Route) {
            ((Route) current).proxy = proxy;
            return;
        }
        previous = current;
        Route r = new Route();
        r.proxy = proxy;
        r.sinkAddress = openSink();
        ProxySelector.setDefault(r);
    }

    private static SocketAddress openSink() {
        try {
            final java.net.ServerSocket ss = new java.net.ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
            sink = ss;
            Thread t = new Thread(() -> {
                while (!ss.isClosed()) {
                    try {
                        ss.accept().close();
                    } catch (IOException e) {
                        // closed
                    }
                }
            }, "stand-in-socket-sink");
            t.setDaemon(true);
            t.start();
            return ss.getLocalSocketAddress();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static final class Route extends ProxySelector {
        volatile Proxy proxy;
        volatile SocketAddress sinkAddress;

        @Override
        public List<Proxy> select(URI uri) {
            String host = uri.getHost();
            String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
            boolean web = scheme.equals("http") || scheme.equals("https") || scheme.equals("ws") || scheme.equals("wss");
            if (host == null || isLocal(host)) {
                return Collections.singletonList(Proxy.NO_PROXY);
            }
            if (!web) {
                // a plain socket to a named outside host: sent to this machine as a SOCKS proxy, which the
                // server does not speak, so the connection fails here instead of leaving the machine
                return Collections.singletonList(new Proxy(Proxy.Type.SOCKS, sinkAddress));
            }
            return Collections.singletonList(proxy);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
        }

        private static boolean isLocal(String host) {
            String h = host.toLowerCase();
            return h.equals("localhost") || h.startsWith("127.") || h.equals("[::1]") || h.equals("::1");
        }
    }
}
