package qzyd.speed.bmsh.network;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

/**
 * Keeps the server's session cookie: sends it with every request, and takes the one the server
 * sets when there is none yet or after setRefreshCookie() (called when a login succeeds).
 */
public class RequestHeaderInterceptor implements Interceptor {

    private static volatile String cookie;

    private static boolean refreshCookie = true;

    /** The next cookie the server sets replaces the one kept. */
    public static synchronized void setRefreshCookie() {
        refreshCookie = true;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String sent = cookie;
        if (sent != null) {
            request = request.newBuilder().header("Cookie", sent).build();
        }
        Response response = chain.proceed(request);
        List<String> setCookies = response.headers("Set-Cookie");
        synchronized (RequestHeaderInterceptor.class) {
        if (!setCookies.isEmpty() && (refreshCookie || cookie == null)) {
            StringBuilder sb = new StringBuilder();
            for (String c : setCookies) {
                if (sb.length() > 0) {
                    sb.append("; ");
                }
                int end = c.indexOf(';');
                sb.append(end < 0 ? c : c.substring(0, end));
            }
            cookie = sb.toString();
            refreshCookie = false;
        }
        }
        return response;
    }
}
