package com.huawei.gameqos.stats;

import android.os.SystemClock;

/**
 * Applies the test-mode simulation to received replies: while a simulation is recording, replies
 * are either delivered late (time-bad case) or dropped (lost-packet case), for at most one minute
 * from the first reply it sees.
 */
public final class NetworkSimulator {

    private static final long DURATION_MS = 60000L;

    private static NetworkSimulator instance;

    private boolean enabled;

    private long startTime = -1;

    private NetworkSimulator() {
    }

    public static synchronized NetworkSimulator getInstance() {
        if (instance == null) {
            instance = new NetworkSimulator();
        }
        return instance;
    }

    /**
     * Reads the simulation state; the window starts when recording is first seen on.
     */
    public synchronized void update() {
        enabled = SimulationRecord.getInstance().isRecording();
        if (enabled) {
            if (startTime < 0) {
                startTime = SystemClock.elapsedRealtime();
            }
        } else {
            startTime = -1;
        }
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    public synchronized boolean isExpired() {
        return startTime >= 0 && SystemClock.elapsedRealtime() - startTime > DURATION_MS;
    }

    /**
     * True when the reply is delivered (late) in the time-bad case, false when it is lost.
     */
    public boolean shouldDeliver() {
        return SimulationRecord.getInstance().isTimeBad();
    }
}
