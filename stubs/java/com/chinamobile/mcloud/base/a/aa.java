// Stand-in for the OkHttp client as repackaged (with shortened names) inside the cloud SDK; hands on to okhttp3 3.x.
package com.chinamobile.mcloud.base.a;

/**
 * A response (okhttp3 Response): b() status code, f() body, g() a builder to replace the body.
 */
public class aa extends HttpResponse {
    final okhttp3.Response ok;
    private final ab body;

    aa(okhttp3.Response ok, ab body) {
        this.ok = ok;
        this.body = body;
    }

    static aa of(okhttp3.Response ok) {
        return new aa(ok, ok.body() == null ? null : ab.of(ok.body()));
    }

    public int b() {
        return ok.code();
    }

    public ab f() {
        return body;
    }

    public a_2 g() {
        return new a_2(this);
    }

    @Override
    public int getStatusCode() {
        return b();
    }

    @Override
    public ab getBody() {
        return f();
    }

    okhttp3.Response toOk() {
        if (body == null) return ok;
        return ok.newBuilder().body(body.toOk()).build();
    }

    @Override
    public String toString() {
        return ok.toString();
    }

    public static class a_2 {
        private final aa from;
        private ab body;

        a_2(aa from) {
            this.from = from;
            this.body = from.body;
        }

        public a_2 a(ab body) {
            this.body = body;
            return this;
        }

        public aa a() {
            return new aa(from.ok, body);
        }
    }
}
