/*
 * Subclasses the exception in the a package, so any catch of that type also catches this one.
 */
package com.chinamobile.mcloud.base.api.patch.exception;

/**
 * Readable-package name of TepParamErrorException.
 */
public class TepParamErrorException extends com.chinamobile.mcloud.base.api.patch.a.TepParamErrorException {

    public TepParamErrorException() {
    }

    public TepParamErrorException(String message) {
        super(message);
    }
}
