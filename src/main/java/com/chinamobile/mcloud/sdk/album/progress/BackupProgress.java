/*
 * Tracks one album backup run: success, failure and dedup counters, an overall fraction from 0 to
 * 1, the current file's fraction, and a formatted speed string. Each transfer event calls update
 * with the node and an McsParam whose paramLong holds the current and total bytes. update records
 * the node, lets SpeedTracker refresh the speed, and combines finished files with the in-flight
 * file into a progress value that never decreases. reset must run before a new backup, because it
 * zeroes the counters, replaces the tracker and node map, and reloads total. addSuccess and
 * addFailure increment a counter and then update as finished, so the completed file is counted
 * once.
 */
package com.chinamobile.mcloud.sdk.album.progress;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.task.info.BakTaskInfoCenter;
import com.huawei.tep.utils.Logger;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 备份进度类
 */
public class BackupProgress {
    private static final int MAX_PERCENT = 100;
    public int total;           //总数
    public int successCount = 0;//成功数
    public int failCount = 0;   //失败数
    public int duplicateCount = 0;//已去重
    private volatile float progress;//当前进度
    private volatile String speedText;
    private volatile float currentFileProgress;
    private volatile TransNode currentNode;
    private SpeedTracker speedTracker = new SpeedTracker();
    /**
     * Keyed by localPath, and the first node seen for each path is kept; replaced wholesale by
     * reset.
     */
    private ConcurrentHashMap<String, TransNode> processedNodes = new ConcurrentHashMap<>();


    public void reset() {
        successCount = 0;
        duplicateCount = 0;
        failCount = 0;
        progress = 0;
        processedNodes = new ConcurrentHashMap<>();
        speedTracker = new SpeedTracker();
        // total is taken from the backup task count at reset time; setTotal can override it
        // afterwards.
        total = BakTaskInfoCenter.getInstance().getSize();
    }

    /**
     * 设置备份总数
     *
     * @param total 备份总数
     */
    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * 备份成功数+1
     */
    public void addSuccess(TransNode transNode) {
        successCount++;
        update(transNode, null, true);
    }

    /**
     * 备份失败数+1
     */
    public void addFailure(TransNode transNode) {
        failCount++;
        update(transNode, null, true);
    }


    /**
     * node must be non-null because its localPath is read immediately; mcsPar may be null, which
     * gives a file fraction of 0 and a speed of "0KB/S".
     */
    public void update(TransNode node, McsParam mcsPar, boolean isFinished) {

        if (!processedNodes.containsKey(node.localPath)) {
            processedNodes.put(node.localPath, node);
        }
        speedText = speedTracker.updateSpeed(node, mcsPar);
        currentFileProgress = calculateFileProgress(mcsPar);
        float currentProgress = 0F;
        // When isFinished is true, the file is already included in successCount or failCount, so
        // its partial fraction is left out to avoid counting it twice.
        if (!isFinished) {
            currentProgress += currentFileProgress;
        }
        float totalProgress = 0F;
        if (total > 0) {
            // Example: total 10, 3 succeeded, 1 failed, current file at 0.5 gives (0.5+3+1)/10 =
            // 0.45; with total 0 the fraction stays 0.
            totalProgress = (currentProgress + successCount + failCount) * 1.0f / total;
        }
        // A lower value, for example a retried file restarting at 0, is ignored, so 0.45 followed
        // by a computed 0.42 stays at 0.45.
        if (totalProgress >= progress) {//进度只增不减

            progress = totalProgress;
        }
        progress = Math.max(progress, 0F);
        // Clamped to 1 when counts exceed total, for example after setTotal lowers it mid-run.
        progress = Math.min(1F, progress);
        Logger.d("devlog", "BackupPic--> Progress: " + progress + " / " + successCount + " + " + failCount + " + " + totalProgress + " / " + total);

    }

    /**
     * Returns paramLong[0]/paramLong[1], for example 512/2048 = 0.25. A null par, a zero or
     * negative total, or an exception from a null or short array all yield 0.
     */
    private float calculateFileProgress(@Nullable McsParam par) {
        float fileProgress = 0;
        if (par != null) {
            try {
                long current = par.paramLong[0];
                long all = par.paramLong[1];
                if (all > 0) {
                    fileProgress = 1.0f * current / all;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fileProgress;
    }

    public String getProgressText() {
        return progress + " / " + successCount + " + " + failCount + " +  / " + total;
    }

    public String getCurrentPath() {
        return currentNode != null ? currentNode.localPath : "";
    }

    public float getCurrentFileProgress() {
        return currentFileProgress;
    }

    /**
     * 获取进度
     *
     * @return float
     */
    public float getProgress() {
        return progress;
    }

    public String getSpeedText() {
        return speedText;
    }

    /**
     * 获取结果信息
     *
     * @return String
     */
    public String getResultMessage() {
        // Zero counts are left out, for example success 5, fail 0, dedup 2 gives
        // "相册备份完成，成功5条，已去重2条".
        StringBuilder message = new StringBuilder("相册备份完成");
        if (successCount > 0) {
            message.append("，成功" + successCount + "条");
        }
        if (failCount > 0) {
            message.append("，失败" + failCount + "条");
        }
        if (duplicateCount > 0) {
            message.append("，已去重" + duplicateCount + "条");
        }
        return message.toString();
    }

    public void setCurrentNode(TransNode node) {
        this.currentNode = node;
    }

    public TransNode getCurrentNode() {
        return currentNode;
    }

    /**
     * Adds up bytes across successive files and recomputes the rate at most once per
     * SPEED_INTERVAL_MS, returning the cached text between samples.
     */
    static class SpeedTracker {
        private static final int KILOBYTE = 1024;
        private static final int MEGABYTE = 1024 * 1024;
        /**
         * 1024*1024*1024 = 1073741824 is computed in int and still fits below Integer.MAX_VALUE
         * before widening to long.
         */
        private static final long GIGABYTE = 1024 * 1024 * 1024;
        private static final int SPEED_INTERVAL_MS = 1000;

        long currentBytes;      //当前文件已传送字节
        long completedBytes;    //切换文件时累加的字节数
        long transferredBytes;  //累积传送字节
        long lastSampleBytes;   //上次采样时的累积字节

        float speed;            //每秒传送字节
        String speedText;
        private long lastSampleTime;
        private TransNode currentNode;

        String updateSpeed(TransNode transNode, McsParam par) {

            // Missing inputs return "0KB/S" without touching any sampling state.
            if (transNode == null || par == null || par.paramLong == null) {
                return formatSpeed(0);
            }
            long currentBytes = par.paramLong[0];
            String path = currentNode != null ? currentNode.localPath : "";
            // A change of file is detected by localPath; the previous file's last byte count is
            // moved into completedBytes. Nothing is carried over for the very first node, since
            // currentNode is still null.
            if (!TextUtils.equals(path, transNode.localPath)) {
                if (currentNode != null) {
                    this.completedBytes += this.currentBytes;
                }

                this.currentNode = transNode;
            }
            this.currentBytes = currentBytes;
            // Running total for the whole run, for example 4 MB from finished files plus 1 MB of
            // the current file gives 5 MB.
            this.transferredBytes = this.completedBytes + this.currentBytes;
            long currentTime = System.currentTimeMillis();
            // The first call, when lastSampleTime is 0, only sets the baseline and reports 0.
            if ((currentTime - lastSampleTime) >= SPEED_INTERVAL_MS || lastSampleTime == 0) {
                // A negative byte delta, such as after a counter reset, reports 0 rather than a
                // negative rate.
                if (lastSampleTime != 0 && currentTime - lastSampleTime > 0 && transferredBytes - lastSampleBytes >= 0) {
                    // Integer division truncates to whole seconds and is at least 1 here. Example:
                    // 3,000,000 bytes over 1500 ms gives 1 s and speed 3,000,000, which formats as
                    // "2.86 MB/S".
                    long timeInSeconds = (currentTime - lastSampleTime) / SPEED_INTERVAL_MS;
                    speed = 1.0f * (transferredBytes - lastSampleBytes) / timeInSeconds;
                } else {
                    speed = 0;
                }
                speedText = formatSpeed(speed);
                lastSampleBytes = transferredBytes;
                lastSampleTime = currentTime;
            }

            return speedText;
        }

        /**
         * Binary units, so 1536 gives "1.50 KB/S" and 500 gives "500 B/S"; zero or negative gives
         * "0KB/S".
         */
        String formatSpeed(float speed) {
            if (speed <= 0) {
                return "0KB/S";
            } else if (speed < KILOBYTE) {
                return String.format("%.0f B/S", speed);
            } else if (speed < MEGABYTE) {
                return String.format("%.2f KB/S", speed / KILOBYTE);
            } else if (speed < GIGABYTE) {
                return String.format("%.2f MB/S", speed / MEGABYTE);
            } else {
                return String.format("%.2f GB/S", speed / GIGABYTE);
            }
        }
    }

}
