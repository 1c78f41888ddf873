package com.yuntongxun.ecsdk.exception;

/** Failure of the SDK's client side (service, engine or account not ready). */
public class ECClientException extends Exception {

    public ECClientException(String message) {
        super(message);
    }
}
