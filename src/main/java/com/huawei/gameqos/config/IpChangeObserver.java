package com.huawei.gameqos.config;

/**
 * The measurement the service main drives: started and stopped with the SDK, and handed each QoS
 * request (network parameters, e.g. after an IP or network change) in between.
 */
public interface IpChangeObserver extends QosCallback {

    boolean start();

    boolean stop();

    /**
     * Told when the measurement has started and stopped.
     */
    interface QosListener {
        void onStarted();

        void onStopped();
    }
}
