package com.chinamobile.mcloud.base.api.patch.a;

/**
 * The server answered with an HTTP status the request does not accept.
 */
public class UnsupportedHttpCodeException extends Exception {

    private final int httpCode;

    public UnsupportedHttpCodeException(int httpCode) {
        super("unsupported http code " + httpCode);
        this.httpCode = httpCode;
    }

    public int getHttpCode() {
        return httpCode;
    }
}
