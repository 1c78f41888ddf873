package com.huawei.sa.sim;

/**
 * A reflective call into a vendor telephony class failed (no such method, or it threw).
 */
public class SimCallException extends Exception {

    public SimCallException(Throwable cause) {
        super(cause);
    }
}
