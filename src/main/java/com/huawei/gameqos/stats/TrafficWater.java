/*
 * Measures either mobile-only or all-interface traffic as a series of per-interval byte deltas and
 * publishes them to observers in batches. startSampling records baseline counters. Each
 * recordSample then reads the TrafficStats counters chosen by networkType and stores the
 * difference from the previous reading. Once sampleCount reaches notifyThreshold, it publishes a
 * clone, moves the baselines to the newest readings and clears the lists. snapshot stops further
 * sampling and returns a copy; fillObject and the getters render each direction as a "water" array
 * holding the batch's start timestamp followed by each delta in bits.
 */
package com.huawei.gameqos.stats;

import android.net.TrafficStats;

import com.huawei.gameqos.config.GameQosContext;
import com.huawei.gameqos.dependency.QosClock;
import com.huawei.gameqos.udp.UdpPacket;
import com.huawei.log.FileLogger;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TrafficWater extends QosRecord {

    private static final String TRAFFIC_TAG = "traffic-x";

    /**
     * Units for formatRate; kbps switches to mbps at 1000 and above.
     */
    enum RateUnit {
        bps,
        kbps,
        mbps
    }

    /**
     * Samples per published batch. With the default 0, or with 1, every recorded sample triggers a
     * publish, because the check runs after sampleCount is incremented.
     */
    private int notifyThreshold = 0;
    private int sampleCount = 0;

    /**
     * The two lists run in parallel: the nth entry of each comes from the same recordSample call.
     */
    private List<TrafficSample> downloadSamples = new ArrayList<TrafficSample>();
    private List<TrafficSample> uploadSamples = new ArrayList<TrafficSample>();

    /**
     * Mobile reads only cellular counters and HYBRID reads totals over all interfaces; any other
     * value leaves both readings at 0.
     */
    private GameQosContext.NetworkBearer networkType = GameQosContext.NetworkBearer.HYBRID;

    /**
     * Baselines written by startSampling and moved to the last sample on each publish. When the
     * sample lists are empty, recordSample measures its delta against these.
     */
    private TrafficSample rxBase = null;
    private TrafficSample txBase = null;

    /**
     * Set by snapshot or setEnded; while it is true, recordSample records nothing. It is cleared
     * by startSampling or setEnded(false).
     */
    private boolean ended;
    /**
     * Timestamp of the first sample in the current batch, 0 after reset; it is written at the head
     * of both water arrays.
     */
    private long startValue;
    /**
     * Taken from the last packet: its end time when it succeeded, otherwise its send start.
     */
    private long lastDelay;

    private static TrafficWater instance = null;
    private TrafficWater () {

    }

    /**
     * Lazily created under the class lock, so concurrent first calls share one instance.
     */
    public static TrafficWater getInstance() {
        synchronized (TrafficWater.class) {
            if (instance == null) instance = new TrafficWater();
            return instance;
        }
    }


    /**
     * Example: startValue T with deltas of 1500 and 0 bytes gives [T, 12000, 0], since each delta
     * is multiplied by 8 as a long to give bits.
     */
    public JSONArray getDownloadWater() {
        JSONArray values = new JSONArray();
        values.put(startValue);
        for (int i = 0; i < downloadSamples.size(); i++) {
            values.put(downloadSamples.get(i).bytesDelta * 8l);
        }
        return values;
    }


    /**
     * Same layout as getDownloadWater, built from the transmit samples.
     */
    public JSONArray getUploadWater() {
        JSONArray values = new JSONArray();
        values.put(startValue);
        for (int i = 0; i < uploadSamples.size(); i++) {
            values.put(uploadSamples.get(i).bytesDelta * 8l);
        }
        return values;
    }


    public int getNotifyThreshold() {
        return notifyThreshold;
    }

    public void setNotifyThreshold(int threshold) {
        this.notifyThreshold = threshold;
    }

    /**
     * Clears the samples and records the current byte counters as baseline.
     */
    public void startSampling() {
        // Reopens sampling after snapshot; reset keeps the old baselines, which are overwritten
        // just below whenever the counters are readable.
        this.ended = false;
        this.reset();

        long mobileRx = 0l;
        if (GameQosContext.NetworkBearer.Mobile == networkType) {
            mobileRx = TrafficStats.getMobileRxBytes();
        } else if (GameQosContext.NetworkBearer.HYBRID == networkType) {
            mobileRx = TrafficStats.getTotalRxBytes();
        }
        // TrafficStats returns UNSUPPORTED when a counter cannot be read; only a readable value
        // replaces the baseline.
        if (mobileRx != TrafficStats.UNSUPPORTED) {
            this.rxBase = new TrafficSample(QosClock.getInstance().getElapsedTime());
            this.rxBase.setTotalBytes(mobileRx);
            this.rxBase.setBytesDelta(0l);
            this.rxBase.setId(0l);
        }

        long mobileTx = 0l;
        if (GameQosContext.NetworkBearer.Mobile == networkType) {
            mobileTx = TrafficStats.getMobileTxBytes();
        } else if (GameQosContext.NetworkBearer.HYBRID == networkType) {
            mobileTx = TrafficStats.getTotalTxBytes();
        }
        if (mobileTx != TrafficStats.UNSUPPORTED) {
            this.txBase = new TrafficSample(QosClock.getInstance().getElapsedTime());
            this.txBase.setTotalBytes(mobileTx);
            this.txBase.setBytesDelta(0l);
            this.txBase.setId(0l);
        }

        // This fallback runs only when no baseline exists at all. It stores the raw reading, which
        // may be UNSUPPORTED, and leaves the delta at 0.
        if (this.rxBase == null) {
            this.rxBase = new TrafficSample(QosClock.getInstance().getElapsedTime());
            this.rxBase.setTotalBytes(mobileRx);
            this.rxBase.setId(0l);
        }
        if (this.txBase == null) {
            this.txBase = new TrafficSample(QosClock.getInstance().getElapsedTime());
            this.txBase.setTotalBytes(mobileTx);
            this.txBase.setId(0l);
        }
    }


    @Override
    protected void fillObject(JSONObject obj) {
        // Locks the same monitor as snapshot, so the arrays are not built while snapshot is
        // marking the instance ended and copying it.
        synchronized (this) {
            // fill downloadWater
            JSONArray downloadWater = new JSONArray();
            downloadWater.put(startValue);
            for (int i = 0; i < downloadSamples.size(); i++) {
                downloadWater.put(downloadSamples.get(i).bytesDelta * 8l);
            }
            putValue(obj, "DOWNLOAD_LINK_WATER", downloadWater);

            // fill uploadWater
            JSONArray uploadWater = new JSONArray();
            uploadWater.put(startValue);
            for (int i = 0; i < uploadSamples.size(); i++) {
                uploadWater.put(uploadSamples.get(i).bytesDelta * 8l);
            }
            putValue(obj, "UP_LINK_WATER", uploadWater);
        }
    }


    /**
     * Returns true on every path, whether or not a sample was taken.
     */
    public boolean recordSample(UdpPacket pkt) {
        if (ended) {
            FileLogger.debug(TRAFFIC_TAG, "end #### ");
            return true;
        }
        // The delta is taken against the previous sample. After a reset the lists are empty, so it
        // is taken against the baseline, i.e. the last published sample. A null baseline gives
        // delta 0 and id 0.
        TrafficSample lastRxSample = downloadSamples.size() > 0 ? downloadSamples.get(downloadSamples.size() - 1) : this.rxBase;
        TrafficSample lastTxSample = uploadSamples.size() > 0 ? uploadSamples.get(uploadSamples.size() - 1) : this.txBase;

        long mobileRx = 0l;
        if (GameQosContext.NetworkBearer.Mobile == networkType) {
            mobileRx = TrafficStats.getMobileRxBytes();
        } else if (GameQosContext.NetworkBearer.HYBRID == networkType) {
            mobileRx = TrafficStats.getTotalRxBytes();
        }
        TrafficSample rxSample = null;
        if (mobileRx != TrafficStats.UNSUPPORTED) {
            rxSample = new TrafficSample(QosClock.getInstance().getElapsedTime());
            rxSample.setTotalBytes(mobileRx);
            // Example: a previous total of 10,000 bytes and a current total of 12,500 give a delta
            // of 2,500 and the next id.
            if (lastRxSample != null) {
                rxSample.setBytesDelta(mobileRx - lastRxSample.getTotalBytes());
                rxSample.setId(lastRxSample.getId() + 1l);
            } else {
                rxSample.setBytesDelta(0l);
                rxSample.setId(0l);
            }
        }

        long mobileTx = 0l;
        if (GameQosContext.NetworkBearer.Mobile == networkType) {
            mobileTx = TrafficStats.getMobileTxBytes();
        } else if (GameQosContext.NetworkBearer.HYBRID == networkType) {
            mobileTx = TrafficStats.getTotalTxBytes();
        }
        TrafficSample txSample = null;
        if (mobileTx != TrafficStats.UNSUPPORTED) {
            txSample = new TrafficSample(QosClock.getInstance().getElapsedTime());
            txSample.setTotalBytes(mobileTx);
            if (lastTxSample != null) {
                txSample.setBytesDelta(mobileTx - lastTxSample.getTotalBytes());
                txSample.setId(lastTxSample.getId() + 1l);
            } else {
                txSample.setBytesDelta(0l);
                txSample.setId(0l);
            }
        }

        // An unreadable counter still yields an entry so both lists keep the same length. That
        // entry has delta 0, id 0 and the UNSUPPORTED value as its total, which the next delta is
        // then taken against.
        if (rxSample == null) {
            rxSample = new TrafficSample(QosClock.getInstance().getElapsedTime());
            rxSample.setTotalBytes(mobileRx);
            rxSample.setId(0l);
        }

        if (txSample == null) {
            txSample = new TrafficSample(QosClock.getInstance().getElapsedTime());
            txSample.setTotalBytes(mobileTx);
            txSample.setId(0l);
        }

        // The packet receives the rx delta through setQueuedAt and the tx delta through
        // setDequeuedAt.
        if (pkt != null) {
            pkt.setQueuedAt(rxSample.getBytesDelta());
            pkt.setDequeuedAt(txSample.getBytesDelta());
        }

        downloadSamples.add(rxSample);
        uploadSamples.add(txSample);
        sampleCount++;
        if (pkt != null) {
            lastDelay = pkt.getEnd();
            lastDelay = pkt.isSuccess() ? pkt.getEnd() : pkt.getSendStart();
        }
        FileLogger.debug(TRAFFIC_TAG, "in:" + rxSample.formatRate(RateUnit.kbps));
        // The first sample after a reset stamps the batch start that heads each water array.
        if (sampleCount == 1) {
            startValue = rxSample.timestamp;
        }
        // The baselines are moved before reset so that the next batch's first delta continues from
        // this reading rather than from the startSampling counters.
        if (sampleCount >= this.notifyThreshold) {
            this.rxBase = rxSample;
            this.txBase = txSample;
            try {
                setChanged();
                // Observers get a clone with its own lists, so the reset that follows does not
                // empty what they received. If cloning fails, the reset still runs and the batch
                // is dropped unpublished.
                notifyObservers(this.clone());
                this.reset();
            } catch (CloneNotSupportedException e) {
                FileLogger.error("statistics", e.toString());
                this.reset();
            }
        }
        return true;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public void setSampleCount(int sampleCount) {
        this.sampleCount = sampleCount;
    }

    public long getStartValue() {
        return startValue;
    }

    public void setStartValue(long startValue) {
        this.startValue = startValue;
    }

    public long getLastDelay() {
        return lastDelay;
    }

    public void setLastDelay(long lastDelay) {
        this.lastDelay = lastDelay;
    }

    public List<TrafficSample> getDownloadSamples() {
        return downloadSamples;
    }

    public void setDownloadSamples(List<TrafficSample> downloadSamples) {
        this.downloadSamples = downloadSamples;
    }

    public List<TrafficSample> getUploadSamples() {
        return uploadSamples;
    }

    public void setUploadSamples(List<TrafficSample> uploadSamples) {
        this.uploadSamples = uploadSamples;
    }

    public boolean isEnded() {
        return ended;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // super.clone copies the fields shallowly. The lists are then replaced by new ArrayLists
        // holding the same TrafficSample objects, so clearing this instance's lists leaves the
        // copy intact.
        TrafficWater copy = (TrafficWater) super.clone();
        copy.setStartValue(startValue);
        copy.setLastDelay(lastDelay);
        copy.setSampleCount(sampleCount);
        ArrayList<TrafficSample> downloads = new ArrayList<>(this.downloadSamples);
        ArrayList<TrafficSample> uploads = new ArrayList<>(this.uploadSamples);
        copy.setDownloadSamples(downloads);
        copy.setUploadSamples(uploads);
        return copy;
    }

    /**
     * Marks sampling as ended before copying, so later recordSample calls change nothing until
     * startSampling runs. Returns null if cloning fails.
     */
    public TrafficWater snapshot() {
        synchronized (this) {
            this.ended = true;
            TrafficWater snapshot = null;
            try {
                snapshot = (TrafficWater) this.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return snapshot;
        }
    }

    /**
     * Clears only the batch; the baselines, networkType, notifyThreshold and ended are kept.
     */
    private void reset() {
        FileLogger.debug(TRAFFIC_TAG, "reset traffix water ");
        sampleCount = 0;
        startValue = 0l;
        lastDelay = 0l;
        downloadSamples.clear();
        uploadSamples.clear();
    }


    public GameQosContext.NetworkBearer getNetworkType() {
        return networkType;
    }

    public void setNetworkType(GameQosContext.NetworkBearer networkType) {
        this.networkType = networkType;
    }

    /**
     * One counter reading: a timestamp from QosClock, the cumulative counter value, a sequence id
     * counted from the baseline, and the difference from the previous reading.
     */
    private static class TrafficSample {

        private long timestamp;
        private long totalBytes;
        private long id;
        private long bytesDelta;

        public TrafficSample(long timestamp) {
            this.timestamp = timestamp;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public long getBytesDelta() {
            return bytesDelta;
        }

        public void setBytesDelta(long bytesDelta) {
            this.bytesDelta = bytesDelta;
        }

        /**
         * Example: a bytesDelta of 1234 with kbps gives "1.23kbps" (two decimals, HALF_UP). A
         * delta of 1,500,000 reaches 1500 kbps, so the call recurses to mbps and gives "1.5mbps";
         * that branch keeps DecimalFormat's default HALF_EVEN rounding. bps returns the bare
         * number, and kbps or mbps with a delta of 0 or less return the initial pattern text.
         */
        public String formatRate(RateUnit unit) {
            String formatted = "###.##bps";
            if (RateUnit.bps == unit) {
                formatted = "" + bytesDelta;
            } else if (RateUnit.kbps == unit && bytesDelta > 0l) {
                DecimalFormat fmt = new DecimalFormat("###.##kbps");
                fmt.setRoundingMode(RoundingMode.HALF_UP);
                float kbps = (float) bytesDelta / 1000.0f;
                if (kbps < 1000) {
                    formatted = "" + fmt.format(kbps);
                } else {
                    formatted = formatRate(RateUnit.mbps);
                }
            } else if (RateUnit.mbps == unit && bytesDelta > 0l) {
                DecimalFormat fmt = new DecimalFormat("###.##mbps");
                float mbps = (float) bytesDelta / 1000000.0f;
                formatted = "" + fmt.format(mbps);
            }
            return formatted;
        }

        @Override
        public String toString() {
            StringBuilder buffer = new StringBuilder();
            buffer.append("id = ")
                    .append(id)
                    .append(" bps = ")
                    .append(bytesDelta);
            return buffer.toString();
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getTotalBytes() {
            return totalBytes;
        }

        public void setTotalBytes(long totalBytes) {
            this.totalBytes = totalBytes;
        }
    }
}
