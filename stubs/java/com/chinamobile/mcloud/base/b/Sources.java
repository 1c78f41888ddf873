// Stand-in for the okio I/O library as repackaged (with shortened names) inside the cloud SDK; hands on to okio 1.x.
package com.chinamobile.mcloud.base.b;

import java.io.InputStream;

/**
 * Factory of sources (okio Okio.source).
 */
public final class Sources {
    private Sources() {
    }

    public static Source source(InputStream in) {
        return new Source(okio.Okio.source(in));
    }
}
