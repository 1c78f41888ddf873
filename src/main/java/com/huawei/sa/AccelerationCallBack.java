package com.huawei.sa;

/**
 * Result of a start or stop request: a result code (0 success, 1 in progress with the effect
 * figures, negative on failure) and a message or JSON text.
 */
public abstract class AccelerationCallBack {

    protected abstract void onResult(int errorCode, String message);
}
