package com.yuntongxun.ecsdk.core;

/** Raw media data of a call the engine hands to the app for processing, and the app's answer. */
public class InnerCallBytes {

    /** 0 = data being sent, 1 = data received. */
    public int transDirection;
    public byte[] inBytes;
    public byte[] outBytes;

    public InnerCallBytes(byte[] inBytes, int transDirection) {
        this.inBytes = inBytes;
        this.transDirection = transDirection;
    }
}
