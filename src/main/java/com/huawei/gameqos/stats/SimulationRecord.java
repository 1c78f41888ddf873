package com.huawei.gameqos.stats;

/**
 * Test-mode simulation of a bad network: which case runs (replies delayed, or packets lost) and
 * whether it is on. Each test-mode start switches the case.
 */
public final class SimulationRecord {

    private static SimulationRecord instance;

    private volatile boolean recording;

    private volatile boolean timeBad = true;

    private SimulationRecord() {
    }

    public static synchronized SimulationRecord getInstance() {
        if (instance == null) {
            instance = new SimulationRecord();
        }
        return instance;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public boolean isTimeBad() {
        return timeBad;
    }

    public void setTimeBad(boolean timeBad) {
        this.timeBad = timeBad;
    }
}
