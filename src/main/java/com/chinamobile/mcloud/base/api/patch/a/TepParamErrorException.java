package com.chinamobile.mcloud.base.api.patch.a;

/**
 * A request could not be built from its parameters.
 */
public class TepParamErrorException extends Exception {

    public TepParamErrorException() {
    }

    public TepParamErrorException(String message) {
        super(message);
    }
}
