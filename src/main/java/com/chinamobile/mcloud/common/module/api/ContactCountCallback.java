package com.chinamobile.mcloud.common.module.api;

/**
 * Counts of local, cloud and not yet backed-up contacts.
 */
public interface ContactCountCallback extends ContactGetCountCallback {
}
