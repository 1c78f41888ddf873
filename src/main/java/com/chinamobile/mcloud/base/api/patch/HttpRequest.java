/*
 * Mutable request description that extends y and fills y's inherited fields b, c, d_3 and e as its
 * setters run, so the same object can be handed straight to the client. Order matters: setParams
 * must precede setFullUrl for the query string to be appended, and a Content-Type header must be
 * added before setBody for the body to carry that type. Timeouts are snapshotted from HttpConfig
 * at construction, and the id is assigned later by HttpTransferClient.execute.
 */
package com.chinamobile.mcloud.base.api.patch;

import android.text.TextUtils;

import com.chinamobile.mcloud.base.a.r;
import com.chinamobile.mcloud.base.a.u;
import com.chinamobile.mcloud.base.a.y;
import com.chinamobile.mcloud.base.a.z;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HttpRequest extends y implements HttpTask {
    private static Map<String, Boolean> hasBodyMethods = new HashMap<>();
    private static int defaultBufferSize = 64 * 1024;

    static {
        hasBodyMethods.put("OPTIONS", true);
        hasBodyMethods.put("GET", false);
        hasBodyMethods.put("HEAD", false);
        hasBodyMethods.put("POST", true);
        hasBodyMethods.put("PUT", true);
        hasBodyMethods.put("DELETE", false);
    }

    private int requestId;
    private int connectTimeout;
    private int readTimeout;
    private String method = "GET";
    private int bufferSize;
    private boolean gzipEnabled;
    private Object tag;
    private boolean enabled = true;
    private byte priority;
    private boolean cancelled;
    private List<HeaderPair> headerList;
    private byte[] body;
    private HttpParams params;
    private r.a_2 headerBuilder = new r.a_2();
    public String url;
    private y.a_2 requestBuilder;

    /**
     * Keeps the builder passed to super so setFullUrl can reuse it to rebuild the URL field later.
     */
    private HttpRequest(y.a_2 builder) {
        super(builder);
        requestBuilder = builder;

        connectTimeout = HttpConfig.connectTimeout;
        readTimeout = HttpConfig.readTimeout;
        bufferSize = defaultBufferSize;
        priority = 1;

    }

    public HttpRequest() {
        this(new y.a_2());
    }

    @Override
    public int getId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFullUrl(String url) {
        this.url = url;
        String params = getParamsString();
        if (params != null) {
            this.url = url + "?" + params;
        }
        requestBuilder.a(this.url);
        this.b = requestBuilder.a;
    }

    /**
     * Upper-cased with Locale.US so that "get" becomes "GET" regardless of the device locale.
     */
    public void setMethod(String method) {
        this.method = method.toUpperCase(Locale.US);
        this.c = this.method;
    }

    /**
     * The list is created even when the header is then rejected. Empty keys or values and
     * Accept-Encoding are dropped. Each accepted header rebuilds d_3 from the accumulated
     * headerBuilder, so earlier headers are kept.
     */
    public void addHeader(String key, String val) {
        if (headerList == null) {
            headerList = new ArrayList<>();
        }
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val) && (!TextUtils.equals("Accept-Encoding", key))) {
            headerList.add(new HeaderPair(key, val));
            headerBuilder.a(key, val);
            this.d_3 = headerBuilder.a();
        }
    }

    public void setParams(HttpParams params) {
        this.params = params;
    }

    public String getParamsString() {
        return params == null ? null : params.toString();
    }

    public byte[] getBody() {
        return body;
    }

    /**
     * The media type comes from any Content-Type already added through addHeader, otherwise
     * "text/plain; charset=utf-8". A null body clears e.
     */
    public void setBody(byte[] body) {
        this.body = body;
        if (body == null) {
            this.e = null;
        } else {
            String type = headerBuilder.c("Content-Type");
            if (!TextUtils.isEmpty(type)) {
                this.e = z.a(u.a(type), body);
            } else {
                this.e = z.a(u.a("text/plain; charset=utf-8"), body);
            }
        }
    }

    /**
     * Replaces e directly and leaves the body field untouched.
     */
    public void setRequestBody(z requestBody) {
        this.e = requestBody;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setGzipEnabled(boolean gzipEnabled) {
        this.gzipEnabled = gzipEnabled;
    }

}
