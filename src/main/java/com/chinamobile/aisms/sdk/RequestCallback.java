/*
 * Two-method callback that reports only whether a request succeeded or failed.
 */
package com.chinamobile.aisms.sdk;

@Keep
public interface RequestCallback {
    void success();
    void failed();
}
