// Stand-in for the okio I/O library as repackaged (with shortened names) inside the cloud SDK; hands on to okio 1.x.
package com.chinamobile.mcloud.base.b;

import java.io.IOException;

/**
 * A source over an input stream (okio Source), as Sources.source makes it.
 */
public class Source {
    private final okio.Source source;

    public Source(okio.Source source) {
        this.source = source;
    }

    public long read(Buffer sink, long byteCount) throws IOException {
        return source.read(sink.buffer, byteCount);
    }

    public void close() throws IOException {
        source.close();
    }
}
