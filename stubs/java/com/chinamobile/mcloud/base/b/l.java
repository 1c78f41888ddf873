// Stand-in for the okio I/O library as repackaged (with shortened names) inside the cloud SDK; hands on to okio 1.x.
package com.chinamobile.mcloud.base.b;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Factory of buffered sources (okio Okio).
 */
public final class l {
    private l() {
    }

    public static e a(final s source) {
        if (source instanceof e) {
            return (e) source;
        }
        return new e(okio.Okio.buffer(new okio.Source() {
            @Override
            public long read(okio.Buffer sink, long byteCount) throws IOException {
                c tmp = new c();
                long n;
                try {
                    n = source.a(tmp, byteCount);
                } catch (UncheckedIOException e) {
                    throw e.getCause();
                }
                if (n > 0) {
                    sink.write(tmp.buffer, n);
                }
                return n;
            }

            @Override
            public okio.Timeout timeout() {
                return okio.Timeout.NONE;
            }

            @Override
            public void close() throws IOException {
                source.close();
            }
        }));
    }
}
