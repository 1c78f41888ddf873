package com.chinamobile.aisms.sdk;

/**
 * Told when the template data of a message changed (e.g. after an online match); the argument is the
 * message id.
 */
@Keep
public interface SmsTemplateDataCallback {
    void updateTemplateData(long msgId);
}
