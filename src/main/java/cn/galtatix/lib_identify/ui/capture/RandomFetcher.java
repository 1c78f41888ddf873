/*
 * Fetches a signed random number from the identity server with one synchronous HTTP POST and
 * stores the reply's code, msg and randomNumber in the provider's result. start runs the request
 * on the calling thread and calls finish before it returns, so showAndWait finds the latch already
 * released.
 */
package cn.galtatix.lib_identify.ui.capture;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the identity server for a fresh signed random number (code "0000", value = the number).
 */
public class RandomFetcher extends ResultProvider<String> {

    static final String URL = "http://203.0.113.10:7082/ctidmobileweb/random";

    public RandomFetcher(Activity activity) {
        super(activity);
    }

    public void fetch() {
        start();
    }

    @Override
    public void start() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(URL).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // The body is a JSON object that holds only the app's package name.
            conn.getOutputStream().write(("{\"packageName\":\"" + activity.getPackageName() + "\"}").getBytes("UTF-8"));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                int n;
                // Reads until the stream ends, whatever the size of the reply.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            JsonObject json = JsonParser.parseString(out.toString("UTF-8")).getAsJsonObject();
            // A reply without "code" throws here, so the catch records the exception text as msg
            // and code stays unset.
            result.code = json.get("code").getAsString();
            result.msg = json.has("msg") ? json.get("msg").getAsString() : null;
            if (json.has("randomNumber")) {
                result.value = json.get("randomNumber").getAsString();
            }
        } catch (Exception e) {
            result.msg = e.toString();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            // finish runs in finally, so a waiting caller is released on success and on failure
            // alike.
            finish();
        }
    }
}
