/*
 * Single callback receiving an event id, a type string and a URL to open.
 */
package com.chinamobile.aisms.sdk;

@Keep
public interface SmsAdEventListener {
    void openUrl(int eventId, String type, String url);
}
