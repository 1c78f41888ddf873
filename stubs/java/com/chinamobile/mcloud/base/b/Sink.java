// Stand-in for the okio I/O library as repackaged (with shortened names) inside the cloud SDK; hands on to okio 1.x.
package com.chinamobile.mcloud.base.b;

import java.io.IOException;

/**
 * Where a request body writes its bytes (okio BufferedSink).
 */
public class Sink {
    public final okio.BufferedSink sink;

    public Sink(okio.BufferedSink sink) {
        this.sink = sink;
    }

    public void write(Buffer source, long byteCount) throws IOException {
        sink.write(source.buffer, byteCount);
    }
}
