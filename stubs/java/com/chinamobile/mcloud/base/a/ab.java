// Stand-in for the OkHttp client as repackaged (with shortened names) inside the cloud SDK; hands on to okhttp3 3.x.
package com.chinamobile.mcloud.base.a;

import com.chinamobile.mcloud.base.b.e;

import java.io.IOException;
import java.io.InputStream;

/**
 * A response body (okhttp3 ResponseBody): a() type, b() length, c() stream, d() source.
 */
public abstract class ab {

    public abstract u a();

    public abstract long b();

    public abstract e d();

    public InputStream c() {
        return d().inputStream();
    }

    /**
     * Unlike okhttp3 ResponseBody.bytes(), this stub does not refuse a declared length above
     * Integer.MAX_VALUE up front, and it never checks the bytes read against the declared content
     * length.
     */
    public byte[] bytes() throws IOException {
        try {
            return d().source.readByteArray();
        } finally {
            close();
        }
    }

    public void close() {
        try {
            d().close();
        } catch (IOException ignored) {
        }
    }

    static ab of(final okhttp3.ResponseBody body) {
        return new ab() {
            private e source;

            @Override
            public u a() {
                return u.of(body.contentType());
            }

            @Override
            public long b() {
                return body.contentLength();
            }

            @Override
            public e d() {
                if (source == null) source = new e(body.source());
                return source;
            }
        };
    }

    okhttp3.ResponseBody toOk() {
        final ab body = this;
        return new okhttp3.ResponseBody() {
            @Override
            public okhttp3.MediaType contentType() {
                u t = body.a();
                return t == null ? null : t.mediaType;
            }

            @Override
            public long contentLength() {
                return body.b();
            }

            @Override
            public okio.BufferedSource source() {
                return body.d().source;
            }
        };
    }
}
