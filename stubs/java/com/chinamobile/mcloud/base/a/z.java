// Stand-in for the OkHttp client as repackaged (with shortened names) inside the cloud SDK; hands on to okhttp3 3.x.
package com.chinamobile.mcloud.base.a;

import com.chinamobile.mcloud.base.b.Sink;

import java.io.IOException;

/**
 * A request body (okhttp3 RequestBody): its type, length (-1 unknown) and bytes.
 */
public abstract class z {

    public abstract MediaType getContentType();

    public long getContentLength() {
        return -1;
    }

    public abstract void writeTo(Sink sink) throws IOException;

    public static z a(final u type, final byte[] content) {
        return new z() {
            @Override
            public MediaType getContentType() {
                return type;
            }

            @Override
            public long getContentLength() {
                return content.length;
            }

            @Override
            public void writeTo(Sink sink) throws IOException {
                sink.sink.write(content);
            }
        };
    }

    okhttp3.RequestBody toOk() {
        final z body = this;
        return new okhttp3.RequestBody() {
            @Override
            public okhttp3.MediaType contentType() {
                MediaType t = body.getContentType();
                return t == null ? null : t.mediaType;
            }

            @Override
            public long contentLength() {
                return body.getContentLength();
            }

            @Override
            public void writeTo(okio.BufferedSink sink) throws IOException {
                body.writeTo(new Sink(sink));
            }
        };
    }
}
