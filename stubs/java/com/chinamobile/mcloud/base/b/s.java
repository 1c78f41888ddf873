// Stand-in for the okio I/O library as repackaged (with shortened names) inside the cloud SDK; hands on to okio 1.x.
package com.chinamobile.mcloud.base.b;

import java.io.IOException;

/**
 * A source of bytes (okio Source): a(sink, n) reads up to n bytes into sink, -1 at the end.
 */
public interface s {
    long a(c sink, long byteCount) throws IOException;

    void close() throws IOException;
}
