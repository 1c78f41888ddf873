/*
 * Collects per-packet durations into batches of batchSize samples. addSample appends each duration
 * and updates the sums, losses and timestamps. When the batch fills, it computes the average
 * delay, notifies observers with a copy and resets for the next batch. snapshot freezes the batch
 * and returns a copy. addSample, snapshot and the JSON export synchronize on the instance.
 */
package com.huawei.gameqos.stats;

import com.huawei.gameqos.udp.UdpPacket;
import com.huawei.log.FileLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PacketBatch extends QosRecord {

    private int batchSize = 0;
    private int sampleCount = 0;
    private List<Long> samples = new ArrayList<Long>();
    private long firstRtt;
    private long lastRtt;
    private long lostCount;
    private long sumDelay;
    private long avgDelay;
    /**
     * Set by snapshot; while it is set, addSample ignores packets and reports the batch as full.
     */
    private boolean frozen;

    public PacketBatch(int batch) {
        synchronized (this) {
            this.batchSize = batch;
        }
    }

    public PacketBatch() {
    }

    /**
     * Exports firstRtt followed by each sample duration as one array under PKT_WATER; fillArray
     * writes the same sequence straight into the given array.
     */
    @Override
    protected void fillObject(JSONObject obj) {
        synchronized (this) {
            JSONArray array = new JSONArray();
            array.put(firstRtt);
            for (int i = 0; i < samples.size(); i++) {
                array.put(samples.get(i));
            }
            putValue(obj, "PKT_WATER", array);
        }
    }

    @Override
    protected void fillArray(JSONArray array) {
        synchronized (this) {
            array.put(firstRtt);
            for (int i = 0; i < samples.size(); i++) {
                array.put(samples.get(i));
            }
        }

    }

    public long getFirstRtt() {
        return firstRtt;
    }

    public void setFirstRtt(long firstRtt) {
        synchronized (this) {
            this.firstRtt = firstRtt;
        }
    }

    /**
     * Returns the live list, not a copy, so it grows as samples are added and is cleared on reset.
     */
    public List<Long> getSamples() {
        synchronized (this) {
            return samples;
        }
    }

    public void setSamples(List<Long> samples) {
        synchronized (this) {
            this.samples = samples;
        }
    }

    /**
     * Returns true when this call filled the batch or the batch is frozen, and false while it is
     * still filling. Example with batchSize 3: the first two calls return false, and the third
     * publishes the batch, resets it and returns true.
     */
    public boolean addSample(UdpPacket packet) {
        synchronized (this) {
            boolean batchFull = true;
            if (!frozen) {
                long duration = packet.getDuration();
                // Durations under 5 ms are logged together with the full packet.
                if (duration < 5) {
                    FileLogger.debug(STATISTICS_TAG, packet.toString());
                }
                samples.add(duration);
                sampleCount++;
                sumDelay += duration;
                if (!packet.isSuccess()) {
                    lostCount++;
                }
                lastRtt = packet.getEnd();
                // A lost packet records its send start as the last time, since it has no usable
                // end time.
                if (packet.isSuccess()) {
                    lastRtt = packet.getEnd();
                } else {
                    lastRtt = packet.getSendStart();
                }
                if (sampleCount >= batchSize) {
                    try {
                        // Averages over successful samples only, with integer division, although
                        // lost samples still add their duration to sumDelay. Example: sumDelay 300
                        // over 4 samples with 1 lost gives 100. If every sample was lost, avgDelay
                        // keeps the 0 it was reset to.
                        if (sampleCount > lostCount) {
                            avgDelay = sumDelay / (sampleCount - lostCount);
                        }
                        setChanged();
                        // Observers get a clone because resetBatch clears this object's sample
                        // list right after.
                        notifyObservers(this.clone());
                        resetBatch();
                    } catch (CloneNotSupportedException e) {
                        FileLogger.error(STATISTICS_TAG, e.toString());
                        resetBatch();
                    }

                } else {
                    batchFull = false;
                    if (sampleCount == 1) {
                        firstRtt = packet.getSendStart();
                    }

                }

            }
            return batchFull;

        }
    }

    /**
     * Returns the batch to empty and unfrozen; batchSize is kept.
     */
    private void resetBatch() {
        avgDelay = 0;
        this.sumDelay = 0;
        this.lostCount = 0;
        this.sampleCount = 0;
        this.firstRtt = 0;
        this.lastRtt = 0;
        this.samples.clear();
        frozen = false;
    }

    public boolean isFull() {
        synchronized (this) {
            return sampleCount >= batchSize;
        }
    }

    public int getBatchSize() {
        return batchSize;
    }

    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    public long getLastRtt() {
        synchronized (this) {
            return lastRtt;
        }
    }

    public void setLastRtt(long lastRtt) {
        synchronized (this) {
            this.lastRtt = lastRtt;
        }
    }

    public int getSampleCount() {
        synchronized (this) {
            return sampleCount;
        }
    }

    public void setSampleCount(int sampleCount) {
        synchronized (this) {
            this.sampleCount = sampleCount;
        }
    }

    public long getLostCount() {
        synchronized (this) {
            return lostCount;
        }
    }

    public void setLostCount(long lostCount) {
        synchronized (this) {
            this.lostCount = lostCount;
        }
    }

    public long getSumDelay() {
        return sumDelay;
    }

    public void setSumDelay(long sumDelay) {
        synchronized (this) {
            this.sumDelay = sumDelay;
        }
    }

    public long getAvgDelay() {
        synchronized (this) {
            return avgDelay;
        }
    }

    public void setAvgDelay(long avgDelay) {
        synchronized (this) {
            this.avgDelay = avgDelay;
        }

    }

    /**
     * Object.clone copies fields shallowly, so the samples list is replaced with a new list that
     * later resets cannot clear.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        PacketBatch batch = (PacketBatch) super.clone();
        batch.setBatchSize(batchSize);
        batch.setFirstRtt(firstRtt);
        batch.setLastRtt(lastRtt);
        batch.setSampleCount(sampleCount);
        batch.setLostCount(lostCount);
        batch.setSumDelay(sumDelay);
        batch.setAvgDelay(avgDelay);
        batch.setSamples(new ArrayList<Long>(samples));
        return batch;
    }

    /**
     * Freezing stops addSample from changing the captured state; returns null if cloning fails.
     */
    public PacketBatch snapshot() {
        synchronized (this) {
            frozen=true;
            PacketBatch result =null;
            try {
                result = (PacketBatch) this.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return result;
        }
    }
}
