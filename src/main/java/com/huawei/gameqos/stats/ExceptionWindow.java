/*
 * Holds one reported exception window: its start and end slices, start and end times, packet, loss
 * and summed-delay totals, length and quality flag. EndRecord fills it through the setters and
 * passes it to observers; addPacket is another way to build up the totals one packet at a time.
 */
package com.huawei.gameqos.stats;

import com.huawei.gameqos.udp.UdpPacket;

public class ExceptionWindow {
    private long startRtt;
    private long endRtt;
    private TimeSlice startSlice;
    private TimeSlice endSlice;
    private long packetCount;
    private long lostCount;
    private long delaySum;
    private int windowSize;
    /**
     * Used when no flag is set.
     */
    private QualityFlag flag = QualityFlag.DELAY_QUALITY_BAD;
    private long startTime;
    private long endTime;

    public long getStartRtt() {
        return startRtt;
    }

    public void setStartRtt(long firstRtt) {
        this.startRtt = firstRtt;
    }

    public long getEndRtt() {
        return endRtt;
    }

    public void setEndRtt(long lastRtt) {
        this.endRtt = lastRtt;
    }

    public TimeSlice getStartSlice() {
        return startSlice;
    }

    public void setStartSlice(TimeSlice firstSlice) {
        this.startSlice = firstSlice;
    }

    public TimeSlice getEndSlice() {
        return endSlice;
    }

    public void setEndSlice(TimeSlice lastSlice) {
        this.endSlice = lastSlice;
    }

    public long getPacketCount() {
        return packetCount;
    }

    public void setPacketCount(long packetCount) {
        this.packetCount = packetCount;
    }

    public long getLostCount() {
        return lostCount;
    }

    public void setLostCount(long lostCount) {
        this.lostCount = lostCount;
    }

    public long getDelaySum() {
        return delaySum;
    }

    public void setDelaySum(long delaySum) {
        this.delaySum = delaySum;
    }

    public int getWindowSize() {
        return windowSize;
    }

    /**
     * EndRecord stores the windowSpan result here and reads it back as seconds to work out the end
     * time.
     */
    public void setWindowSize(int windowSeconds) {
        this.windowSize = windowSeconds;
    }

    /**
     * The first packet sets startRtt and startTime from its send start. Every packet, lost ones
     * included, adds its duration to delaySum, and endRtt follows the latest packet's end time.
     */
    public void addPacket(UdpPacket pkt) {
        // check start and end
        packetCount++;
        if (packetCount == 1) {
            startRtt = pkt.getSendStart();
            startTime = startRtt;

        }
        if (!pkt.isSuccess()) {
            // LOSS
            lostCount++;
        }
        // DELAY;
        delaySum += pkt.getDuration();
        endRtt = pkt.getEnd();


    }

    public QualityFlag getFlag() {
        return flag;
    }

    public void setFlag(QualityFlag flag) {
        this.flag = flag;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
