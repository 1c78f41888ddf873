// Stand-in for the OkHttp client as repackaged (with shortened names) inside the cloud SDK; hands on to okhttp3 3.x.
package com.chinamobile.mcloud.base.a;

/**
 * A response as the SDK's request callbacks read it: status code and body.
 */
public abstract class HttpResponse {

    public abstract int getStatusCode();

    public abstract ab getBody();
}
