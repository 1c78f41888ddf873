package com.huawei.gameqos.dependency;

import android.os.SystemClock;

/**
 * Clock of the QoS measurement. Packet times are wall-clock milliseconds shifted by the time
 * offset the start parameters carry (the difference to the QoS server's clock), so that both ends
 * of a probe use one time base; traffic samples use the elapsed time since boot.
 */
public final class QosClock {

    private static QosClock instance;

    private volatile long timeOffset;

    private QosClock() {
    }

    public static synchronized QosClock getInstance() {
        if (instance == null) {
            instance = new QosClock();
        }
        return instance;
    }

    /**
     * Sets the offset in milliseconds added to the device clock.
     */
    public void configure(long offset) {
        this.timeOffset = offset;
    }

    /**
     * Current time in milliseconds on the measurement's time base.
     */
    public long now() {
        return System.currentTimeMillis() + timeOffset;
    }

    /**
     * Same time base as now(); used by the measure workers.
     */
    public long currentTime() {
        return now();
    }

    /**
     * Milliseconds since boot, not affected by clock changes.
     */
    public long getElapsedTime() {
        return SystemClock.elapsedRealtime();
    }
}
