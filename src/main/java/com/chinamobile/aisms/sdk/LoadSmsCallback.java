/*
 * Callback with a single notification that loading of messages has finished.
 */
package com.chinamobile.aisms.sdk;

@Keep
public interface LoadSmsCallback {
    void finishLoadSms();
}
