// Stand-in for the okio I/O library as repackaged (with shortened names) inside the cloud SDK; hands on to okio 1.x.
package com.chinamobile.mcloud.base.b;

import java.io.IOException;
import java.io.InputStream;

/**
 * A buffered source (okio BufferedSource).
 */
public class e implements s {
    public final okio.BufferedSource source;

    public e(okio.BufferedSource source) {
        this.source = source;
    }

    @Override
    public long a(c sink, long byteCount) throws IOException {
        return source.read(sink.buffer, byteCount);
    }

    public InputStream inputStream() {
        return source.inputStream();
    }

    @Override
    public void close() throws IOException {
        source.close();
    }
}
