/*
 * Turns the growing completed byte count of a TransNode into a speed label for display. Each
 * update() call reads completeSize, and at most once per 500 ms (or while no bytes have been
 * recorded yet) turns the byte increment into a sample. Samples go into a ring of three whose
 * average becomes the label, except close to the end of the file. isUpdated tells whether the last
 * update produced a sample, and getSpeedText hides the label unless the node is running.
 */
package com.chinamobile.mcloud.transfer.task;

import com.chinamobile.mcloud.transfer.image.FileFormatUtil;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.trans.node.TransNode;

/**
 * <p>文件描述: 速度计算</p>
 */
public class SpeedCalculator {
    /**
     * 速度刷新时间间隔
     */
    private static final int UPDATE_INTERVAL_MS = 500;
    /**
     * 采样时间间隔
     */
    private static final int SAMPLE_INTERVAL_MS = 1000;
    /**
     * 采样的数量
     */
    private static final int SAMPLE_COUNT = 3;

    private static final int MIN_WINDOW_MS = 1000;

    private static final int NO_VALUE = -1;

    /**
     * Read on every update and on getSpeedText; setTransNode must be called when the task moves to
     * a new node, or readings keep coming from the old one.
     */
    private TransNode transNode;

    /**
     * Moves forward only after more than a second, so a refresh divides its increment by the time
     * since this mark.
     */
    private long lastSampleTime = 0;

    private long lastUpdateTime = 0;

    private long lastCompleteSize = 0;

    private float[] speedSamples;

    private int sampleIndex = 0;

    private String speedText = "0K/S";
    private boolean updated;

    public SpeedCalculator(TransNode transNode) {
        this.transNode = transNode;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void update() {
        try {
            long now = System.currentTimeMillis();
            long completedSize = 0, completedIncrement = 0;
            try {
                completedSize = transNode.completeSize;
                completedIncrement = completedSize - lastCompleteSize;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An increment above -1 means the count did not go backwards; while lastCompleteSize
            // is still 0 every call refreshes, even inside the 500 ms gap.
            if ((completedIncrement > NO_VALUE && (now - lastUpdateTime) > UPDATE_INTERVAL_MS)
                    || lastCompleteSize == 0) {
                // 每秒传输速度
                long timePeriod = now - lastSampleTime;
                // The period is never taken as shorter than a second: a gap of 600 ms is passed as
                // 1000 ms.
                float fileSpeed = FileFormatUtil.getSpeed(completedIncrement, timePeriod < 1000 ? 1000 : timePeriod);

                lastCompleteSize = completedSize;
                addSample(fileSpeed);

                lastUpdateTime = now;
                updated = true;
            } else {
                updated = false;
            }
            if ((now - lastSampleTime) > SAMPLE_INTERVAL_MS && completedIncrement > NO_VALUE) {
                lastSampleTime = now;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With three slots, samples 100 and 200 leave the third slot at 0, so the sum 300 is divided
     * by sampleIndex 2, giving 150; the fourth sample overwrites slot 0 and the divisor stays 3.
     */
    private void addSample(float fileSpeed) {
        if (speedSamples == null) {
            speedSamples = new float[SAMPLE_COUNT];
        }
        int index = sampleIndex % speedSamples.length;
        speedSamples[index] = fileSpeed;
        sampleIndex++;
        double sum = 0;
        for (float sample : speedSamples) {
            sum += sample;
        }
        int divisors = sampleIndex > speedSamples.length ? speedSamples.length : sampleIndex;
        // 接近完成时直接显示当前速度，否则显示平均速度
        if (transNode.file.size*0.98f>transNode.completeSize) {
            speedText = FileFormatUtil.formatSize((float) (sum / divisors));
        }else {
            speedText= FileFormatUtil.formatSize(fileSpeed);
        }

    }

    public String getSpeedText() {
        // Falls back to "0K/S" when there is no node or it is not running, whatever label was last
        // computed.
        return transNode != null && transNode.status == McsStatus.running ? speedText : "0K/S";
    }

    public void setTransNode(TransNode transNode) {
        this.transNode = transNode;
    }
}
