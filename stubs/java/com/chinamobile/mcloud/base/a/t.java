// Stand-in for the OkHttp client as repackaged (with shortened names) inside the cloud SDK; hands on to okhttp3 3.x.
package com.chinamobile.mcloud.base.a;

/**
 * An interceptor (okhttp3 Interceptor) and its chain a_2: a() the request, a(request) proceed
 * (an I/O failure comes as UncheckedIOException).
 */
public interface t {

    aa a(a_2 chain);

    interface a_2 {
        y a();

        aa a(y request);
    }
}
