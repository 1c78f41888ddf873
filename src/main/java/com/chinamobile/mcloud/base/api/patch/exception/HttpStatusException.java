/*
 * Carries the status of a response outside 2xx, both in the message, e.g. "http status 404", and
 * through getStatusCode.
 */
package com.chinamobile.mcloud.base.api.patch.exception;

/**
 * A response outside 2xx.
 */
public class HttpStatusException extends Exception {

    private final int statusCode;

    public HttpStatusException(int statusCode) {
        super("http status " + statusCode);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
