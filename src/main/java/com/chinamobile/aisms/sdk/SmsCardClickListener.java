/*
 * Host-side callbacks for the actions a message card can trigger, each carrying only the strings
 * or message data it needs.
 */
package com.chinamobile.aisms.sdk;

@Keep
public interface SmsCardClickListener {

    void openUrl(String url, String sign, String params);

    void copyData(String text);

    void callPhoneNumber(String phoneNumber);

    void sendSms(String phoneNumber, String text);

    void openContent(MessageData MessageData);

}
