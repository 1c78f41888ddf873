// Stand-in for the OkHttp client as repackaged (with shortened names) inside the cloud SDK; hands on to okhttp3 3.x.
package com.chinamobile.mcloud.base.a;

/**
 * MediaType.parse: u.a("text/plain; charset=utf-8").
 */
public class u extends MediaType {
    private u(okhttp3.MediaType mediaType) {
        super(mediaType);
    }

    public static u a(String type) {
        okhttp3.MediaType parsed = type == null ? null : okhttp3.MediaType.parse(type);
        return parsed == null ? null : new u(parsed);
    }

    static u of(okhttp3.MediaType mediaType) {
        return mediaType == null ? null : new u(mediaType);
    }
}
