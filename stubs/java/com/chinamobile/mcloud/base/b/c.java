// Stand-in for the okio I/O library as repackaged (with shortened names) inside the cloud SDK; hands on to okio 1.x.
package com.chinamobile.mcloud.base.b;

/**
 * A byte buffer (okio Buffer).
 */
public class c {
    public final okio.Buffer buffer = new okio.Buffer();

    public long size() {
        return buffer.size();
    }
}
