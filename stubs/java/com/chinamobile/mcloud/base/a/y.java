// Stand-in for the OkHttp client as repackaged (with shortened names) inside the cloud SDK; hands on to okhttp3 3.x.
package com.chinamobile.mcloud.base.a;

import java.util.ArrayList;

/**
 * A request (okhttp3 Request): url b, method c, headers d_3, body e; built with a_2.
 */
public class y {
    public String b;
    public String c;
    public r d_3;
    public z e;
    okhttp3.Request ok;

    public y(a_2 builder) {
        b = builder.a;
        c = builder.method;
        d_3 = builder.headers.a();
        e = builder.body;
    }

    okhttp3.Request toOk() {
        // Only of() sets ok. Once it is set, later changes to the public fields are ignored, and
        // toOk() hands back that original request, body included, although e stays null in the
        // copy.
        if (ok != null) return ok;
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(b);
        if (d_3 != null) {
            for (String[] p : d_3.pairs) builder.addHeader(p[0], p[1]);
        }
        String method = c == null ? (e != null ? "POST" : "GET") : c;
        okhttp3.RequestBody body = e != null ? e.toOk() : null;
        // Where okhttp3's Request.Builder throws for POST or PUT without a body, this stub sends
        // an empty body instead.
        if (body == null && okhttp3.internal.http.HttpMethod.requiresRequestBody(method)) {
            body = okhttp3.RequestBody.create(null, new byte[0]);
        }
        builder.method(method, body);
        return builder.build();
    }

    static y of(okhttp3.Request request) {
        a_2 builder = new a_2().a(request.url().toString());
        builder.method = request.method();
        for (int i = 0; i < request.headers().size(); i++) {
            builder.a(request.headers().name(i), request.headers().value(i));
        }
        y result = builder.a();
        result.ok = request;
        return result;
    }

    public static class a_2 {
        public String a;
        String method;
        z body;
        final r.a_2 headers = new r.a_2();

        public a_2 a(String url) {
            this.a = url;
            return this;
        }

        public a_2 a(z body) {
            this.body = body;
            if (method == null) method = "POST";
            return this;
        }

        public a_2 a(String name, String value) {
            headers.a(name, value);
            return this;
        }

        public y a() {
            return new y(this);
        }
    }
}
