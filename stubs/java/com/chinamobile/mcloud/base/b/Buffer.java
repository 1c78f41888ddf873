// Stand-in for the okio I/O library as repackaged (with shortened names) inside the cloud SDK; hands on to okio 1.x.
package com.chinamobile.mcloud.base.b;

/**
 * Readable name of the byte buffer c.
 */
public class Buffer extends c {
}
