/*
 * Builds one request by chaining setters onto a fresh HttpBody, then sends it as GET through
 * GetHttpRequester or as a form POST through an inline HttpRequester. The POST runs on a new
 * thread and reports back only by sending codes 1001 to 1004 to the requester's main-thread
 * handler, which turns them into the callback's onSucceed or onFailed. The requester is given the
 * same HttpBody instance, not a copy.
 */
package com.melvera.cmallmedialib.utils.httputils;

import android.os.Message;

import com.melvera.cmallmedialib.utils.httputils.callback.ICommCallback;
import com.melvera.cmallmedialib.utils.httputils.module.GetHttpRequester;
import com.melvera.cmallmedialib.utils.httputils.module.HttpRequester;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Builds a request: HttpUtils.build().url(..).addParam(..).onExecute(cb) (GET) / onExecuteByPost(cb). */
public class HttpUtils {
    private final HttpBody body = new HttpBody();

    public static HttpUtils build() {
        return new HttpUtils();
    }

    public HttpUtils url(String url) {
        body.setUrl(url);
        return this;
    }

    public HttpUtils addParam(String key, String value) {
        body.getParams().put(key, value);
        return this;
    }

    public HttpUtils connTimeOut(int ms) {
        body.setConnTimeOut(ms);
        return this;
    }

    public HttpUtils readTimeOut(int ms) {
        body.setReadTimeOut(ms);
        return this;
    }

    public void onExecute(ICommCallback<String> callback) {
        new GetHttpRequester(body, callback).request();
    }

    /** POST of the parameters as a form. */
    public void onExecuteByPost(final ICommCallback<String> resultCallback) {
        new HttpRequester() {
            {
                mHttpBody = body;
                callback = resultCallback;
            }

            @Override
            public void request() {
                new Thread() {
                    @Override
                    public void run() {
                        HttpURLConnection conn = null;
                        try {
                            conn = (HttpURLConnection) new URL(mHttpBody.getUrl()).openConnection();
                            conn.setConnectTimeout(mHttpBody.getConnTimeOut());
                            conn.setReadTimeout(mHttpBody.getReadTimeOut());
                            conn.setRequestMethod("POST");
                            conn.setDoOutput(true);
                            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                            // With no parameters getParams gives null, so an empty body is
                            // written; the output is written and closed before the response code
                            // is asked for.
                            String params = getParams();
                            OutputStream out = conn.getOutputStream();
                            try {
                                out.write((params == null ? "" : params).getBytes("UTF-8"));
                            } finally {
                                out.close();
                            }
                            // Any status but 200 counts as failure, so even 201 or 204 ends as
                            // code 1002 and the answer is not read.
                            if (conn.getResponseCode() != 200) {
                                mHandler.sendEmptyMessage(1002);
                                return;
                            }
                            InputStream in = conn.getInputStream();
                            ByteArrayOutputStream buf = new ByteArrayOutputStream();
                            byte[] b = new byte[4096];
                            int n;
                            try {
                                // Reads in 4096-byte chunks until read reports the end; the whole
                                // answer is held in memory and decoded as UTF-8.
                                while ((n = in.read(b)) > 0) {
                                    buf.write(b, 0, n);
                                }
                            } finally {
                                in.close();
                            }
                            Message msg = mHandler.obtainMessage(1001, buf.toString("UTF-8"));
                            mHandler.sendMessage(msg);
                        } catch (java.net.MalformedURLException e) {
                            mHandler.sendEmptyMessage(1003);
                        } catch (Exception e) {
                            mHandler.sendEmptyMessage(1004);
                        } finally {
                            // Runs on every path, including the early return after a bad status.
                            if (conn != null) {
                                conn.disconnect();
                            }
                        }
                    }
                }.start();
            }
        }.request();
    }
}
