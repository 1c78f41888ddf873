/*
 * Subclasses the a-package exception and passes the code through, so handlers of that type catch
 * it too.
 */
package com.chinamobile.mcloud.base.api.patch.exception;

/**
 * Readable-package name of UnsupportedHttpCodeException.
 */
public class UnsupportedHttpCodeException extends com.chinamobile.mcloud.base.api.patch.a.UnsupportedHttpCodeException {

    public UnsupportedHttpCodeException(int httpCode) {
        super(httpCode);
    }
}
