// Stand-in for the OkHttp client as repackaged (with shortened names) inside the cloud SDK; hands on to okhttp3 3.x.
package com.chinamobile.mcloud.base.a;

import java.io.IOException;

/**
 * Outcome of an enqueued call (okhttp3 Callback): failure or response.
 */
public interface f {
    void a(e call, IOException e);

    void a(e call, aa response);
}
