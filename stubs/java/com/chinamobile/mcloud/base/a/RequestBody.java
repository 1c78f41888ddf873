// Stand-in for the OkHttp client as repackaged (with shortened names) inside the cloud SDK; hands on to okhttp3 3.x.
package com.chinamobile.mcloud.base.a;

/**
 * Readable name of the request body z.
 */
public abstract class RequestBody extends z {
}
