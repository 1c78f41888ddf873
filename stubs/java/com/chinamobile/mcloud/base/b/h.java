// Stand-in for the okio I/O library as repackaged (with shortened names) inside the cloud SDK; hands on to okio 1.x.
package com.chinamobile.mcloud.base.b;

import java.io.IOException;

/**
 * A source that forwards to another one (okio ForwardingSource); subclasses watch the bytes.
 */
public abstract class h implements s {
    private final s delegate;

    public h(s delegate) {
        this.delegate = delegate;
    }

    @Override
    public long a(c sink, long byteCount) {
        try {
            return delegate.a(sink, byteCount);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }
}
