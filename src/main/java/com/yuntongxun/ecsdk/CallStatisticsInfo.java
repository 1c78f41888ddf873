/*
 * Plain mutable holder of one call's quality figures. Every field starts at zero and has a getter
 * and a setter that store and return the value unchanged, with no checks or conversion.
 */
package com.yuntongxun.ecsdk;

/** Quality figures of a call (from the engine's statistics JSON). */
public class CallStatisticsInfo {
    private int fractionLost;
    private int cumulativeLost;
    private int extendedMax;
    private int jitterSamples;
    private int rttMs;
    /**
     * The byte and packet counters are ints, so each holds at most 2,147,483,647. For example, a
     * byte count above about 2.1 GB cannot be stored.
     */
    private int bytesSent;
    private int packetsSent;
    private int bytesReceived;
    private int packetsReceived;

    public int getFractionLost() {
        return fractionLost;
    }

    /**
     * Setters accept any int, negatives included. Nothing ties one figure to another, such as
     * bytes to packets.
     */
    public void setFractionLost(int fractionLost) {
        this.fractionLost = fractionLost;
    }

    public int getCumulativeLost() {
        return cumulativeLost;
    }

    public void setCumulativeLost(int cumulativeLost) {
        this.cumulativeLost = cumulativeLost;
    }

    public int getExtendedMax() {
        return extendedMax;
    }

    public void setExtendedMax(int extendedMax) {
        this.extendedMax = extendedMax;
    }

    public int getJitterSamples() {
        return jitterSamples;
    }

    public void setJitterSamples(int jitterSamples) {
        this.jitterSamples = jitterSamples;
    }

    public int getRttMs() {
        return rttMs;
    }

    public void setRttMs(int rttMs) {
        this.rttMs = rttMs;
    }

    public int getBytesSent() {
        return bytesSent;
    }

    public void setBytesSent(int bytesSent) {
        this.bytesSent = bytesSent;
    }

    public int getPacketsSent() {
        return packetsSent;
    }

    public void setPacketsSent(int packetsSent) {
        this.packetsSent = packetsSent;
    }

    public int getBytesReceived() {
        return bytesReceived;
    }

    public void setBytesReceived(int bytesReceived) {
        this.bytesReceived = bytesReceived;
    }

    public int getPacketsReceived() {
        return packetsReceived;
    }

    public void setPacketsReceived(int packetsReceived) {
        this.packetsReceived = packetsReceived;
    }
}
