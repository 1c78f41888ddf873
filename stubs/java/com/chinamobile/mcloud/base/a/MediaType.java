// Stand-in for the OkHttp client as repackaged (with shortened names) inside the cloud SDK; hands on to okhttp3 3.x.
package com.chinamobile.mcloud.base.a;

/**
 * A content type (okhttp3 MediaType).
 */
public class MediaType {
    public final okhttp3.MediaType mediaType;

    protected MediaType(okhttp3.MediaType mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public String toString() {
        return String.valueOf(mediaType);
    }
}
