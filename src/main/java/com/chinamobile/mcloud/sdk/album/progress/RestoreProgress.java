/*
 * Holds restore counters reported by the restore engine and turns them into a percent, a counts
 * map and a summary message. setParams copies seven ints from McsParam in a fixed order.
 * getPercent weights task progress at 5% and item progress at 95%. addFailedNodes collects failed
 * message nodes by id across calls.
 */
package com.chinamobile.mcloud.sdk.album.progress;

import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.cloud.msg.node.MsgNode;

import java.util.HashMap;
import java.util.Map;

/**
 * 恢复进度类
 */
public class RestoreProgress {

    private static final int MAX_PERCENT = 100;
    public int failCount = 0;   //失败数
    public int duplicateCount = 0;//已去重
    public int extra = 0;
    public int total;              //总数
    public int completed;           //当前完成数
    public int taskTotal;
    public int taskCompleted;
    /**
     * Created lazily and stays null until addFailedNodes receives a non-null array.
     */
    public Map<String, MsgNode> failedNodes;//失败结果集

    /**
     * 获取恢复进度百分比，最大为100
     *
     * @return 百分比
     */
    public int getPercent() {
        int result;
        if (total == 0) {
            result = 0;

        } else {
            if (taskTotal > 0) {
                // Each term is truncated on its own. Example: taskCompleted 2 of 4 gives 2*5/4 =
                // 2, and completed 100 of 200 gives 100*95/200 = 47, for a total of 49; everything
                // done gives 5+95 = 100.
                result = (taskCompleted * 5 / taskTotal) + (completed * (100 - 5) / total);//任务进度占5%，条目进度占95%
            } else {
                // With no task count, this is the plain item percent, for example 30 of 120 gives
                // 25.
                result = completed * 100 / total;
            }

        }

        // Capped at 100 for the case where completed exceeds total.
        if (result > MAX_PERCENT) {
            result = MAX_PERCENT;

        }
        return result;
    }

    public void setParams(McsParam param) {
        // A null param or array keeps the previous values. A non-null array must hold at least 7
        // ints, or indexing throws ArrayIndexOutOfBoundsException.
        if (param != null && param.paramInt != null) {
            total = param.paramInt[0];
            completed = param.paramInt[1];
            failCount = param.paramInt[2];
            duplicateCount = param.paramInt[3];
            extra = param.paramInt[4];
            taskTotal = param.paramInt[5];
            taskCompleted = param.paramInt[6];
        }
    }

    public void addFailedNodes(MsgNode[] nodes) {
        if (nodes != null) {
            if (failedNodes == null) {
                failedNodes = new HashMap<>();
            }
            for (MsgNode msgNode : nodes) {
                // Only fail results are collected; the first node per id is kept, and later
                // duplicates are ignored.
                if (msgNode.result == MsgNode.Result.fail) {
                    if (!failedNodes.containsKey(msgNode.id)) {
                        failedNodes.put(msgNode.id, msgNode);
                    }
                }
            }
        }
    }

    public Map<String, Integer> toMap() {
        Map<String, Integer> map = new HashMap<>();
        // Returns an empty map while total is 0.
        if (total > 0) {
            map.put("progress", completed);//完成数
            map.put("total", total);//总数
        }
        return map;
    }

    /**
     * 获取结果信息
     *
     * @return String
     */
    public String getResultMessage() {
        StringBuilder message = new StringBuilder("短彩信恢复完成");
        // The success count is derived rather than taken from completed: total 50, dedup 5, fail 2
        // gives 43.
        int count = total - duplicateCount - failCount;

        if (count > 0) {
            message.append("，成功" + count + "条");
        }
        if (failCount > 0) {
            message.append("，失败" + failCount + "条");
        }
        if (duplicateCount > 0) {
            message.append("，已去重" + duplicateCount + "条");
        }
        return message.toString();
    }
}
