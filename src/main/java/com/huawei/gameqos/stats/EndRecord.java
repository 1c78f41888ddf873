/*
 * Aggregates per-packet UDP probe results into whole-session figures and, for packets whose
 * isAccFlag is set, into fixed-size time slices that drive exception windows. onPacket updates the
 * running counts, average RTT and loss rate, then passes flagged packets to accumulateSlice. Each
 * full slice is bucketed by average delay and by lost count, then passed to updateWindow, which
 * opens, extends or closes a window and publishes each window to observers through emitWindow. The
 * slices map, windowLevel and windowStartSlice are the state these steps share, and
 * accumulateSlice holds the map's lock through all of them. awaitEnd blocks a caller until
 * notifyEnd wakes it or one second passes.
 */
package com.huawei.gameqos.stats;

import android.util.SparseArray;

import com.huawei.gameqos.config.GameQosContext;
import com.huawei.gameqos.udp.UdpPacket;
import com.huawei.log.FileLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class EndRecord extends QosRecord implements QosConstants {

    public static final String EXCEPTION_WINDOW_TAG = "exception-window";
    /**
     * avgRtt and totalPlr are recomputed from the running totals on every non-null packet.
     */
    private long avgRtt = 0;
    private double totalPlr = 0;
    /**
     * Counts of full slices per average-delay bucket: the bounds are RTT_THRESHOLD_1_MS through
     * RTT_THRESHOLD_4_MS, and anything above the fourth bound goes to bucket 5.
     */
    private int rttTh1Num = 0;
    private int rttTh2Num = 0;
    private int rttTh3Num = 0;
    private int rttTh4Num = 0;
    private int rttTh5Num = 0;
    /**
     * Counts of full slices per lost-packet bucket; slices that lost nothing are not counted.
     */
    private int plrTh1Num = 0;
    private int plrTh2Num = 0;
    private int plrTh3Num = 0;
    private int plrTh4Num = 0;
    private int plrTh5Num = 0;
    private long totalDuration;
    private long packetCount;
    private long lostCount;
    /**
     * Index of the slice being filled. It starts at 1 and advances once a slice is full, so slice
     * indices stay positive, which the windowStartSlice > 0 test relies on.
     */
    private int sliceIndex = 1;
    /**
     * Packets per slice. A TimeSlice is full once its packet count reaches this value, so 0 makes
     * each slice full after one packet and makes isInWindow always false.
     */
    private short sliceSpan = 0;
    /**
     * onPacket ends the run when packetCount equals this value exactly.
     */
    private int expectedPackets;
    /**
     * Slices keyed by index. While no window is open, a slice is removed once it is full, and
     * emitWindow deletes every slice it reports.
     */
    private SparseArray<TimeSlice> slices = new SparseArray<TimeSlice>();
    /**
     * 0 means no window is open. Each continued window raises it, capped at MAX_WINDOW_INDEX, and
     * windowSpan uses it to pick the window length.
     */
    private int windowLevel = 0;
    /**
     * First slice of the open window: 0 before any window has opened, -1 after a restore, and a
     * positive index while a window is open.
     */
    private int windowStartSlice;
    /**
     * Given to each new slice as its lost-packet limit.
     */
    private int sliceMin = Integer.MAX_VALUE;
    private int sliceMax = Integer.MIN_VALUE;
    private boolean ended;
    private Object endLock = new Object();
    private int sliceFactor = 1;
    /**
     * minBitrate and minThroughput are given to each new slice as its peak delay limit and peak
     * rate limit; applySettings replaces these defaults.
     */
    private long minBitrate = 2000000000;
    private long minThroughput = 1410065408;

    /**
     * The early check only logs; the loop does the real test. A single wait ends the loop, whether
     * notifyEnd woke it, the one-second timeout ran out or the thread was interrupted.
     */
    public void awaitEnd() {
        if (ended) {
            FileLogger.debug(STATISTICS_TAG, "not wait for end");
        }
        synchronized (endLock) {
            while (!ended) {
                try {
                    FileLogger.debug(STATISTICS_TAG, "enter end wait max waint duraiton is 1 second");
                    endLock.wait(TimeUnit.SECONDS.toMillis(1));
                    FileLogger.debug(STATISTICS_TAG, "exit end wait");
                    // Set without any condition, so a timeout or a spurious wakeup also lets the
                    // caller go on.
                    ended = true;
                } catch (InterruptedException e) {
                    ended = true;
                    FileLogger.debug(STATISTICS_TAG, "end wake up from interruption.");
                }
            }
        }
    }


    /**
     * Wakes every thread waiting in awaitEnd; onPacket sets ended before calling this.
     */
    public void notifyEnd() {
        synchronized (endLock) {
            endLock.notifyAll();
        }
    }

    public long getAvgRtt() {
        return avgRtt;
    }

    public void setAvgRtt(long avgRtt) {
        this.avgRtt = avgRtt;
    }

    public double getTotalPlr() {
        return totalPlr;
    }

    public void setTotalPlr(double totalPlr) {
        this.totalPlr = totalPlr;
    }

    public int getRttTh1Num() {
        return rttTh1Num;
    }

    public void setRttTh1Num(int rttTh1Num) {
        this.rttTh1Num = rttTh1Num;
    }

    public int getRttTh2Num() {
        return rttTh2Num;
    }

    public void setRttTh2Num(int rttTh2Num) {
        this.rttTh2Num = rttTh2Num;
    }

    public int getRttTh3Num() {
        return rttTh3Num;
    }

    public void setRttTh3Num(int rttTh3Num) {
        this.rttTh3Num = rttTh3Num;
    }

    public int getRttTh4Num() {
        return rttTh4Num;
    }

    public void setRttTh4Num(int rttTh4Num) {
        this.rttTh4Num = rttTh4Num;
    }

    public int getRttTh5Num() {
        return rttTh5Num;
    }

    public void setRttTh5Num(int rttTh5Num) {
        this.rttTh5Num = rttTh5Num;
    }

    public int getPlrTh1Num() {
        return plrTh1Num;
    }

    public void setPlrTh1Num(int plrTh1Num) {
        this.plrTh1Num = plrTh1Num;
    }

    public int getPlrTh2Num() {
        return plrTh2Num;
    }

    public void setPlrTh2Num(int plrTh2Num) {
        this.plrTh2Num = plrTh2Num;
    }

    public int getPlrTh3Num() {
        return plrTh3Num;
    }

    public void setPlrTh3Num(int plrTh3Num) {
        this.plrTh3Num = plrTh3Num;
    }

    public int getPlrTh4Num() {
        return plrTh4Num;
    }

    public void setPlrTh4Num(int plrTh4Num) {
        this.plrTh4Num = plrTh4Num;
    }

    public int getPlrTh5Num() {
        return plrTh5Num;
    }

    public void setPlrTh5Num(int plrTh5Num) {
        this.plrTh5Num = plrTh5Num;
    }

    @Override
    public String toString() {
        return "EndRecord{" +
                "avgRtt=" + avgRtt +
                ", totalPlr=" + totalPlr +
                ", rttTh1Num=" + rttTh1Num +
                ", rttTh2Num=" + rttTh2Num +
                ", rttTh3Num=" + rttTh3Num +
                ", rttTh4Num=" + rttTh4Num +
                ", rttTh5Num=" + rttTh5Num +
                ", plrTh1Num=" + plrTh1Num +
                ", plrTh2Num=" + plrTh2Num +
                ", plrTh3Num=" + plrTh3Num +
                ", plrTh4Num=" + plrTh4Num +
                ", plrTh5Num=" + plrTh5Num +
                '}';
    }

    /**
     * Writes the session averages and all ten bucket counters under fixed keys; toJsonObject in
     * the base class calls this.
     */
    @Override
    protected void fillObject(JSONObject obj) {
        putValue(obj, "AVG_RTT", avgRtt);
        putValue(obj, "TOTAL_PLR", totalPlr);
        putValue(obj, "RTT_TH1_NUM", rttTh1Num);
        putValue(obj, "RTT_TH2_NUM", rttTh2Num);
        putValue(obj, "RTT_TH3_NUM", rttTh3Num);
        putValue(obj, "RTT_TH4_NUM", rttTh4Num);
        putValue(obj, "RTT_TH5_NUM", rttTh5Num);
        putValue(obj, "PLR_TH1_NUM", plrTh1Num);
        putValue(obj, "PLR_TH2_NUM", plrTh2Num);
        putValue(obj, "PLR_TH3_NUM", plrTh3Num);
        putValue(obj, "PLR_TH4_NUM", plrTh4Num);
        putValue(obj, "PLR_TH5_NUM", plrTh5Num);
    }

    /**
     * A lost packet still adds its duration to totalDuration, but the RTT average divides only by
     * successful packets. Example: 4 packets, 1 of them lost, with durations summing to 240 give
     * avgRtt 240 / 3 = 80 and totalPlr 1 / 4 = 0.25.
     */
    public void onPacket(UdpPacket packet) {
        if (packet != null) {
            if(packet.isAccFlag()){
            }
            packetCount++;
            if (!packet.isSuccess()) {
                lostCount++;
            }
            long records = packetCount - lostCount;
            totalDuration += packet.getDuration();
            // Until a packet has succeeded the average is 0, which avoids dividing by zero.
            if (records > 0) {
                avgRtt = (long) Double.valueOf(totalDuration / (double) records).doubleValue();
            } else {
                avgRtt = 0;
            }
            // packetCount is at least 1 here, so the rate is a fraction from 0 to 1.
            totalPlr = (double) (Double.valueOf(lostCount / (double) packetCount));
            // Only packets with isAccFlag set feed slices and exception windows; every non-null
            // packet feeds the totals above.
            if (packet.isAccFlag()) {
                accumulateSlice(packet);
            }
        } else {
            FileLogger.debug(STATISTICS_TAG, "null packet");
        }
        // The end check runs on every call, null packets included, and needs packetCount to equal
        // expectedPackets exactly.
        if (packetCount == expectedPackets) {
            ended = true;
            notifyEnd();
        }

    }

    /**
     * Adds the packet to the slice at sliceIndex and creates that slice, with this record's limits
     * and size, on first use. Once the slice is full it is counted into the delay and loss buckets
     * and passed to updateWindow. It is then dropped from the map unless a window is open, and
     * sliceIndex advances so the next packet starts a new slice.
     */
    private void accumulateSlice(UdpPacket packet) {
        synchronized (slices) {
            TimeSlice timeSlice = slices.get(sliceIndex);
            if (timeSlice == null) {
                timeSlice = new TimeSlice();
                timeSlice.setPeakDelayLimit(minBitrate);
                timeSlice.setPeakRateLimit(minThroughput);
                timeSlice.setLostLimit(sliceMin);
                timeSlice.setIndex(sliceIndex);
                timeSlice.setSliceSize(sliceSpan);
                slices.put(sliceIndex, timeSlice);
            }

            timeSlice.addPacket(packet);
            boolean full = timeSlice.isFull();
            if (full) {
                FileLogger.debug(EXCEPTION_WINDOW_TAG, "slice full " + sliceIndex);

                double avgDelay = timeSlice.getAvgDelay();
                // Example with the constant bounds 60, 160, 260 and 400 ms: an average of 150 ms
                // goes to bucket 2 and one of 500 ms goes to bucket 5. A zero average is not
                // counted.
                if (avgDelay > 0) {
                    if (avgDelay <= RTT_THRESHOLD_1_MS) {
                        rttTh1Num++;
                    } else if (avgDelay <= RTT_THRESHOLD_2_MS) {
                        rttTh2Num++;
                    } else if (avgDelay <= RTT_THRESHOLD_3_MS) {
                        rttTh3Num++;
                    } else if (avgDelay <= RTT_THRESHOLD_4_MS) {
                        rttTh4Num++;
                    } else {
                        rttTh5Num++;
                    }
                }
                // The slice's own losses; this local shadows the session-wide lostCount field.
                long lostCount = timeSlice.getLostCount();
                if (lostCount > 0) {
                    // Buckets by lost packet count, 1 through 5. A slice that lost more than 5
                    // packets is counted in the fifth bucket.
                    if (lostCount <= LOSS_LEVEL_1) {
                        plrTh1Num++;
                    } else if (lostCount <= LOSS_LEVEL_2) {
                        plrTh2Num++;
                    } else if (lostCount <= LOSS_LEVEL_3) {
                        plrTh3Num++;
                    } else if (lostCount <= LOSS_LEVEL_4) {
                        plrTh4Num++;
                    } else {
                        plrTh5Num++;
                    }
                }

                // Runs before sliceIndex advances, so inside updateWindow the field sliceIndex
                // still equals this slice's index.
                updateWindow(timeSlice);
                // With no window open the slice is no longer needed. If updateWindow has just
                // emitted it, emitWindow has already deleted it and this removal finds nothing.
                if (windowStartSlice <= 0) {
                    FileLogger.debug(STATISTICS_TAG, "slice deleted number = " + sliceIndex);
                    slices.remove(sliceIndex);
                }
                sliceIndex++;
            }
        }

    }

    /**
     * Uses the slice just completed to open a window, keep it open, close it with a restore, or
     * emit the finished window and move to the next level. isLowBandwidth sets the slice's quality
     * flag as a side effect, so it must run before getQualityFlag is read.
     */
    private void updateWindow(TimeSlice slice) {
        if (slice != null && slice.isFull()) {

            // Opening: the bad slice alone is emitted as the first window, and later slices count
            // from the next index. emitWindow runs before windowLevel becomes 1, so this first
            // window gets the level-0 size.
            if (slice.isLowBandwidth() && windowLevel == 0) {
                FileLogger.debug(EXCEPTION_WINDOW_TAG,
                        "first exception time window created : slice number = "
                                + sliceIndex + " window index = " + windowLevel);
                emitWindow(slice, slice, slice.getQualityFlag());
                windowLevel = 1;
                this.windowStartSlice = slice.getIndex() + 1;
            } else if (this.windowStartSlice > 0) {
                // Index of the slice just completed; it shadows the field of the same name.
                int sliceIndex = slice.getIndex();

                int startSliceIndex = this.windowStartSlice;
                TimeSlice startSlice = this.slices.get(startSliceIndex);
                // For i equal to the slice's own index, next stays null, so only the pair made of
                // this slice and the one before it is tested. The window restores as soon as both
                // are not low bandwidth.
                if (isInWindow(slice)) {
                    // check reset window
                    for (int i = sliceIndex - 1; i <= sliceIndex; i++) {
                        TimeSlice ts = this.slices.get(i);
                        TimeSlice next = null;
                        if (i + 1 <= sliceIndex) {
                            next = this.slices.get(i + 1);
                        }

                        if (next != null && ts != null) {
                            if (!ts.isLowBandwidth() && !next.isLowBandwidth()) {
                                // reset window;
                                FileLogger.debug(EXCEPTION_WINDOW_TAG,
                                        "exception window restore "+ windowLevel + " start slice = " + ts.getIndex()
                                                + " end slice = " + next.getIndex());

                                // emit statistics
                                emitWindow(startSlice, next, QualityFlag.QUALITY_RESTORE);
                                // The restore report above runs from the window's first slice to
                                // this slice and deletes those slices. Clearing the level and the
                                // start index means the next bad slice opens a new first window.
                                windowLevel = 0;
                                windowStartSlice = -1;

                                FileLogger.debug(EXCEPTION_WINDOW_TAG,
                                        "exception window reset "+ windowLevel + " start exception slice numer = " + windowStartSlice);
                                return;
                            }
                        }

                    }

                    // continue window

                } else if (startSliceIndex < this.sliceIndex) {
                    // increment window start slice index.

                    boolean lostBad = false;
                    // record window exception flag depending on slices flag.
                    for (int i = startSliceIndex; i < this.sliceIndex; i++) {
                        TimeSlice ts = this.slices.get(i);
                        // The emitted window is marked LOST_PACKAGE_BAD if any of its slices
                        // carries that flag, otherwise DELAY_QUALITY_BAD.
                        if (ts.getQualityFlag() == QualityFlag.LOST_PACKAGE_BAD) {
                            lostBad = true;
                            break;
                        }
                    }

                    // The window that ran out covers its first slice up to the slice before this
                    // one, and this slice starts the next, longer window. Example: start 6, this
                    // slice 10 and level 1 give a window of slices 6 to 9, then level 2 starting
                    // at 10.
                    int end = sliceIndex - 1;
                    if (end > 0) {
                        TimeSlice endSlice = this.slices.get(end);
                        emitWindow(startSlice, endSlice, lostBad ? QualityFlag.LOST_PACKAGE_BAD : QualityFlag.DELAY_QUALITY_BAD);


                        // The level is capped at MAX_WINDOW_INDEX; windowSpan treats every level
                        // from 3 up alike.
                        windowLevel++;
                        if (windowLevel < MAX_WINDOW_INDEX) {
                        } else {
                            windowLevel = MAX_WINDOW_INDEX;
                        }

                        windowStartSlice = sliceIndex; // increment window start slice
                        FileLogger.debug(EXCEPTION_WINDOW_TAG, "exception window continue window index = " +
                                windowLevel + " start exception slice number = " + windowStartSlice);
                    }
                }
            }
        }
    }


    /**
     * True while the slice's index is below the window start plus the window length in slices,
     * which is windowSpan(level) / sliceSpan with integer division. Example: sliceFactor 1, level
     * 1 and sliceSpan 10 give 30 / 10 = 3, so with the window starting at slice 5, slices 5 to 7
     * are inside and slice 8 is not. Returns false if the start slice is not in the map or
     * sliceSpan is 0.
     */
    private boolean isInWindow(TimeSlice slice) {
        boolean inWindow = false;
        if (slice != null && windowStartSlice >= 0 && sliceSpan > 0) {

            int sliceNumber = slice.getIndex();
            TimeSlice start = slices.get(windowStartSlice);
            if (start != null) {
                inWindow = sliceNumber < start.getIndex() + (windowSpan(windowLevel) / sliceSpan);
            }
        }
        if (!inWindow && slice != null) {
            FileLogger.debug(EXCEPTION_WINDOW_TAG, "current time slice index = " + slice.getIndex()
                    + " in exception window index = " + windowLevel);
        } else if (slice != null) {
            FileLogger.debug(EXCEPTION_WINDOW_TAG, "current time slice index = " + slice.getIndex()
                    + " not in exception window index = " + windowLevel);
        }
        return inWindow;
    }


    /**
     * The length grows with the level: sliceFactor × 5 at level 0, × 30 at level 1, × 60 at level
     * 2 and × 120 from level 3 on. Example: sliceFactor 2 at level 2 gives 120. emitWindow treats
     * the result as seconds.
     */
    private int windowSpan(int windowLevel) {
        int windowSpan = 0;
        switch (windowLevel) {
            case 0:
                windowSpan = sliceFactor * 5;
                break;
            case 1:
                windowSpan = sliceFactor * SHORT_WINDOW_FACTOR;
                break;
            case 2:
                windowSpan = sliceFactor * MEDIUM_WINDOW_FACTOR;
                break;
            default:
                windowSpan = sliceFactor * LONG_WINDOW_FACTOR;
                break;
        }

        return windowSpan;
    }


    /**
     * The window's size comes from the current windowLevel, so callers emit before they change the
     * level. Totals sum every slice in the map from the start index to the end index, and those
     * slices are deleted, so later lookups of them return null. If the start index is not below
     * the end index, only the start slice is counted. Nothing happens if either slice is null.
     */
    private void emitWindow(TimeSlice startSlice, TimeSlice endSlice, QualityFlag flag) {
        if (startSlice != null && endSlice != null) {
            FileLogger.debug(EXCEPTION_WINDOW_TAG, " record flag = " + flag.name());
            FileLogger.debug(EXCEPTION_WINDOW_TAG, "start slice = " + startSlice.getIndex()
                    + " end slice = " + endSlice.getIndex());

            // calculate packet count , lost count, duration overcount
            ExceptionWindow exceptionWindow = new ExceptionWindow();
            int windowSpan = windowSpan(windowLevel);
            exceptionWindow.setWindowSize(windowSpan);
            exceptionWindow.setStartSlice(startSlice);
            exceptionWindow.setEndSlice(endSlice);
            exceptionWindow.setStartRtt(startSlice.getFirstRtt());
            exceptionWindow.setEndRtt(endSlice.getLatestRtt());
            exceptionWindow.setStartTime(startSlice.getFirstRtt());
            // The end time is the start plus the window size in seconds: a size of 30 adds 30000
            // ms.
            exceptionWindow.setEndTime(startSlice.getFirstRtt() + TimeUnit.SECONDS.toMillis(exceptionWindow.getWindowSize()));
            exceptionWindow.setFlag(flag);
            int startIndex = startSlice.getIndex();
            int endIndex = endSlice.getIndex();
            long pktCount = 0;
            long lost = 0;
            long duration = 0;
            List<Integer> deleteIndexList = new ArrayList<Integer>();
            if (startIndex < endIndex) {
                for (int i = startIndex; i <= endIndex; i++) {
                    TimeSlice timeSlice = slices.get(i);
                    if (timeSlice != null) {
                        deleteIndexList.add(i);
                        pktCount += timeSlice.getPacketCount();
                        lost += timeSlice.getLostCount();
                        duration += timeSlice.getSumDelay();

                    }
                }
            } else {
                deleteIndexList.add(startSlice.getIndex());
                pktCount += startSlice.getPacketCount();
                lost += startSlice.getLostCount();
                duration += startSlice.getSumDelay();
            }

            for (Integer index : deleteIndexList) {
                slices.delete(index);
            }


            exceptionWindow.setPacketCount(pktCount);
            exceptionWindow.setLostCount(lost);
            exceptionWindow.setDelaySum(duration);
            FileLogger.debug(EXCEPTION_WINDOW_TAG, "exception window observs count = " + this.countObservers());
            // Observable delivers nothing unless setChanged has been called first.
            setChanged();
            notifyObservers(exceptionWindow);
        }
    }

    public short getSliceSpan() {
        return sliceSpan;
    }

    public void setSliceSpan(short sliceOfWindow) {
        this.sliceSpan = sliceOfWindow;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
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

    public int getSliceMin() {
        return sliceMin;
    }

    public void setSliceMin(int sliceMin) {
        this.sliceMin = sliceMin;
    }

    public int getExpectedPackets() {
        return expectedPackets;
    }

    /**
     * If enough packets have already arrived, the run is marked ended at once, so awaitEnd returns
     * without waiting.
     */
    public void setExpectedPackets(int expectedPackets) {
        this.expectedPackets = expectedPackets;
        if (packetCount >= expectedPackets) {
            ended = true;
        }
    }

    public int getSliceMax() {
        return sliceMax;
    }

    public void setSliceMax(int sliceMax) {
        this.sliceMax = sliceMax;
    }

    /**
     * A null context leaves everything unchanged. The slice limits only reach slices created
     * afterwards, because each slice keeps the values it was built with.
     */
    public void applySettings(GameQosContext context) {
        if (context != null) {
            this.setSliceSpan(context.getMaxSliceNumber());
            this.setSliceMin(context.getLostPktValve());
            this.setSliceMax(context.getRttPktValve());
            this.setSliceFactor(context.getUdpSendFrequency());
            this.setMinBitrate(context.getStartTimeLimit());
            this.setMinThroughput(context.getEndTimeLimit());
        }

    }


    public int getSliceFactor() {
        return sliceFactor;
    }

    public void setSliceFactor(int sliceFactor) {
        this.sliceFactor = sliceFactor;
    }

    /**
     * Whole-session summary; the flag is supplied by the caller and is only recorded.
     */
    public JSONObject toSummaryJson(boolean accFlag) {
        JSONObject summary = new JSONObject();
        putValue(summary, "STAT_ACC_FLAG", accFlag);
        putValue(summary, "AVG_RTT", avgRtt);
        putValue(summary, "TOTAL_PACKET_LOST_RATE", totalPlr);
        putValue(summary, "DURATION_ALL", totalDuration);
        putValue(summary, "NUMBER_OF_PACKETS", packetCount);
        putValue(summary, "NUMBER_OF_LOST_PACKETS", lostCount);
        return summary;
    }

    public long getMinBitrate() {
        return minBitrate;
    }

    public void setMinBitrate(long minBitrate) {
        this.minBitrate = minBitrate;
    }

    public long getMinThroughput() {
        return minThroughput;
    }

    public void setMinThroughput(long minThroughput) {
        this.minThroughput = minThroughput;
    }
}
