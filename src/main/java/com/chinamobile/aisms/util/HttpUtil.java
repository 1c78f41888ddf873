/*
 * Performs one blocking HTTP POST and turns every failure into null. Call it off the main thread.
 */
package com.chinamobile.aisms.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** POST of a JSON body; the answer text, or null on any failure. */
public class HttpUtil {

    public static String post(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Waits at most 10 s to connect and 15 s for each read.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            // A null body is sent as an empty body.
            out.write((body == null ? "" : body).getBytes(StandardCharsets.UTF_8));
            out.close();
            // Any status other than 200, even another 2xx, yields null.
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            in.close();
            // The reply is read to the end and decoded as UTF-8 whatever charset the server
            // declares.
            return buf.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            // Disconnects on every path, including early returns and exceptions.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
