/*
 * Base of one HTTP request: a subclass fills mHttpBody and callback, does the network work in
 * request(), and posts a result code to mHandler, which calls the callback on the main thread.
 * getParams turns the body's parameters into a URL-encoded form string.
 */
package com.melvera.cmallmedialib.utils.httputils.module;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melvera.cmallmedialib.utils.httputils.HttpBody;
import com.melvera.cmallmedialib.utils.httputils.callback.ICommCallback;

import java.net.URLEncoder;
import java.util.Map;

/**
 * One request run on its own thread; the outcome reaches the callback on the main thread:
 * 1001 answer text, 1002 bad HTTP status, 1003 bad address, 1004 connection failure.
 */
public abstract class HttpRequester {
    protected HttpBody mHttpBody;
    protected ICommCallback callback;
    protected String tag;

    /**
     * Bound to the main looper, so handleMessage runs on the main thread whichever thread sent the
     * message.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // With no callback set, the result is dropped.
            if (callback == null) {
                return;
            }
            switch (msg.what) {
                case 1001:
                    callback.onSucceed(msg.obj);
                    break;
                case 1002:
                    callback.onFailed(new Exception("HTTP status not OK"));
                    break;
                case 1003:
                    callback.onFailed(new Exception("bad url"));
                    break;
                // Covers 1004 and any other code.
                default:
                    callback.onFailed(new Exception("connection failed"));
                    break;
            }
        }
    };

    /** The parameters as a form/query string, or null when there are none. */
    protected String getParams() {
        Map<String, String> params = mHttpBody.getParams();
        if (params.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Example: a="x y" then b=null gives "a=x+y&b=", in the order the parameters were
                // added.
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            return null;
        }
        return sb.toString();
    }

    public abstract void request();
}
