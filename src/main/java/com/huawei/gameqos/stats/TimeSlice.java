/*
 * Builds one slice from a fixed number of packets: counts, losses, delays over 80 ms, summed and
 * average delay, first and latest times and peak queue values. EndRecord creates each slice with
 * its limits and size and feeds packets through addPacket until isFull. It then calls
 * isLowBandwidth, which both answers and records the slice's quality flag.
 */
package com.huawei.gameqos.stats;

import com.huawei.gameqos.udp.UdpPacket;

public class TimeSlice implements QosConstants {
    /**
     * addPacket counts a packet as over delay when its duration is above this value.
     */
    public static final long DEFAULT_DELAY = 80;
    private long packetCount = 0;
    private long lostCount = 0;
    private long sliceSize = 0;
    private long delayOverCount = 0;
    private long delayLimit = DEFAULT_DELAY;
    private long latestRtt;
    private long firstRtt;
    private QualityFlag qualityFlag = QualityFlag.Other;
    private int index = 0;
    /**
     * A slice whose lost count reaches this value is flagged as lost-bad; EndRecord sets it for
     * each slice.
     */
    private int lostLimitInt = 2;
    private long sumDelay = 0;
    private double avgDelay = 0;
    private long peakDelay;
    private long peakDelayLimit = 2000000000L;
    private long peakRate;
    private long peakRateLimit = 1410065408L;

    public long getFirstRtt() {
        return firstRtt;
    }

    public void setFirstRtt(long firstRtt) {
        this.firstRtt = firstRtt;
    }

    public QualityFlag getQualityFlag() {
        return qualityFlag;
    }

    public void setQualityFlag(QualityFlag qualityFlag) {
        this.qualityFlag = qualityFlag;
    }

    public double getAvgDelay() {
        return avgDelay;
    }

    public void setAvgDelay(long delay) {
        this.avgDelay = delay;
    }

    public void setAvgDelay(double delay) {
        this.avgDelay = delay;
    }

    public void setSumDelay(long delay) {
        this.sumDelay = delay;
    }

    /**
     * A size of 0 reports full at once.
     */
    public boolean isFull() {
        return packetCount >= sliceSize;
    }

    public long getSumDelay() {
        return sumDelay;
    }

    public void setPacketCount(long packetCount) {
        this.packetCount = packetCount;
    }

    public long getPacketCount() {
        return packetCount;
    }

    public void setLostCount(long lostCount) {
        this.lostCount = lostCount;
    }

    public void setSliceSize(long size) {
        this.sliceSize = size;
    }

    public long getLostCount() {
        return lostCount;
    }

    public void setDelayOverCount(long overCount) {
        this.delayOverCount = overCount;
    }

    public long getSliceSize() {
        return sliceSize;
    }

    public void setLatestRtt(long latestRtt) {
        this.latestRtt = latestRtt;
    }

    /**
     * Reaching the lost limit sets LOST_PACKAGE_BAD. An over-delay count reaching the slice size,
     * which on a full slice means every packet took more than 80 ms, sets DELAY_QUALITY_BAD; that
     * check runs second, so it wins when both hold. A flagged slice then stays low bandwidth only
     * if peakDelay × 8 is below peakDelayLimit or peakRate × 8 is below peakRateLimit. Otherwise
     * the answer is false, but the flag stays set.
     */
    public boolean isLowBandwidth() {
        boolean lowerBandwidth = false;
        if (lostCount >= lostLimitInt) {
            qualityFlag = QualityFlag.LOST_PACKAGE_BAD;
            lowerBandwidth = true;
        }
        if (delayOverCount >= sliceSize) {
            qualityFlag = QualityFlag.DELAY_QUALITY_BAD;
            lowerBandwidth = true;
        }
        // is bandwidth too low?
        if(lowerBandwidth){
            // check bandwidth
            long bitDelay = peakDelay * 8;
            long bitRate = peakRate * 8;
            if(bitDelay<peakDelayLimit||
                    bitRate<peakRateLimit){
                lowerBandwidth=true;
            }else{
                lowerBandwidth=false;
            }
        }
        return lowerBandwidth;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getDelayOverCount() {
        return delayOverCount;
    }

    public int getLostLimit() {
        return lostLimitInt;
    }

    public void setLostLimit(int lostLimit) {
        this.lostLimitInt = lostLimit;
    }

    public long getLatestRtt() {
        return latestRtt;
    }

    public void setDelayLimit(long delayLimit) {
        this.delayLimit = delayLimit;
    }

    public long getDelayLimit() {
        return delayLimit;
    }

    public long getPeakDelay() {
        return peakDelay;
    }

    public void setPeakDelay(long peakDelay) {
        this.peakDelay = peakDelay;
    }

    public long getPeakRate() {
        return peakRate;
    }

    public void setPeakRate(long peakRate) {
        this.peakRate = peakRate;
    }

    public long getPeakDelayLimit() {
        return peakDelayLimit;
    }

    public void setPeakDelayLimit(long peakDelayLimit) {
        this.peakDelayLimit = peakDelayLimit;
    }

    public long getPeakRateLimit() {
        return peakRateLimit;
    }

    public void setPeakRateLimit(long peakRateLimit) {
        this.peakRateLimit = peakRateLimit;
    }

    /**
     * The peaks keep the largest queued-at and dequeued-at values seen. The latest time falls back
     * to the send start when the packet's end is 0. The average divides the sum, lost durations
     * included, by successful packets only. Example: durations 40, 90 and 0 with the third packet
     * lost give sumDelay 130, an average of 65.0 and one over-delay packet.
     */
    public void addPacket(UdpPacket pkt) {
        // count sumary
        long duration = pkt.getDuration();
        if(pkt.getQueuedAt()>peakDelay){
            peakDelay=pkt.getQueuedAt();
        }
        if(pkt.getDequeuedAt()>peakRate){
            peakRate=pkt.getDequeuedAt();
        }
        sumDelay += duration;
        packetCount++;
        if (packetCount == 1) {
            firstRtt = pkt.getSendStart();
        }

        latestRtt = pkt.getEnd();
        if (latestRtt == 0) {
            latestRtt = pkt.getSendStart();
        }

        if (!pkt.isSuccess()) {
            lostCount++;
        }
        if (duration > DEFAULT_DELAY) {
            delayOverCount++;
        }

        long records = packetCount - lostCount;
        if (records > 0) {
            avgDelay = sumDelay / (double) records;
        }
    }


}
