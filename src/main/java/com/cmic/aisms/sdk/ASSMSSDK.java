/*
 * Process-wide holder for a web-site jump listener that callers set and later read back through
 * one lazily created instance.
 */
package com.cmic.aisms.sdk;

public class ASSMSSDK {
    private volatile static ASSMSSDK sInstance = null;
    private ASWebSiteJumpListener listener;

    public static ASSMSSDK getInstance() {
        // Double-checked locking: the volatile field makes the instance built inside the lock
        // visible to threads that skip the lock.
        if (sInstance == null) {
            synchronized (ASSMSSDK.class) {
                if (sInstance == null) {
                    sInstance = new ASSMSSDK();
                }
            }
        }
        return sInstance;
    }

    public void setWebSiteJumpListener(ASWebSiteJumpListener listener) {
        this.listener = listener;
    }

    public ASWebSiteJumpListener getWebSiteJumpListener() {
        return listener;
    }

}
