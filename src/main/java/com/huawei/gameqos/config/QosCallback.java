package com.huawei.gameqos.config;

/**
 * Receives the JSON of a QoS request (network parameters) for the running measurement.
 */
public interface QosCallback {
    void sendStringReport(String result);
}
