package qzyd.speed.bmsh.network;

import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The one OkHttp client the Retrofit clients (ApiClient, ApiClientTV, ApiClientLLms) share.
 * While the system property "nethelper.server" (host:port) is set, every call goes to that server
 * (as an HTTP proxy, so the request keeps the address the code names); unset, calls go where the
 * code's addresses point. The property is read for each connection.
 */
public class ApiOkHttpClient {

    private static OkHttpClient client;

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
            client.setConnectTimeout(15, TimeUnit.SECONDS);
            client.setReadTimeout(30, TimeUnit.SECONDS);
            client.setWriteTimeout(30, TimeUnit.SECONDS);
            client.interceptors().add(new RequestHeaderInterceptor());
            client.setProxySelector(new ServerSelector());
        }
        return client;
    }

    /** Routes to the server named by "nethelper.server", else as the JVM's default selector does. */
    private static class ServerSelector extends ProxySelector {
        @Override
        public List<Proxy> select(URI uri) {
            String server = System.getProperty("nethelper.server");
            if (server != null && server.contains(":")) {
                int i = server.lastIndexOf(':');
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(
                        server.substring(0, i), Integer.parseInt(server.substring(i + 1)))));
            }
            ProxySelector dflt = ProxySelector.getDefault();
            return dflt != null ? dflt.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
        }
    }
}
