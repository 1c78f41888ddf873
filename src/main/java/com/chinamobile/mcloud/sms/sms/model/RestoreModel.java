/*
 * Holds the counters of one restore run, copied from a McsParam, and derives a percentage, a
 * progress/total map and a summary sentence from them. Failed nodes are collected per instance in
 * a map keyed by node id.
 */
package com.chinamobile.mcloud.sms.sms.model;

import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.cloud.msg.node.MsgNode;

import java.util.HashMap;
import java.util.Map;

/**
 * 短彩信恢复模块
 *
 */
public class RestoreModel {

    public int restoreTotal;//恢复总数
    public int restoreProgress;//成功进度
    public Map<String, MsgNode> failSMSs;//保存失败的条目
    public int restoreFailed = 0;//失败记录数
    public int restoreDupli = 0;//重复数据
    public int restoreSucc = 0;//成功数据
    public int localTotal;      // 本地总条数
    public int md5Total;        // md5进度

    private final static int MAX_PROGRESS = 100;

    /**
     * Slots 0 to 6 of paramInt fill, in order, the total, progress, failed, duplicates, succeeded,
     * local total and md5 progress. A null param or null array leaves every field unchanged.
     */
    public void setIntParam(McsParam param){
        if (param != null && param.paramInt != null) {
            restoreTotal = param.paramInt[0];
            restoreProgress = param.paramInt[1];
            restoreFailed = param.paramInt[2];
            restoreDupli = param.paramInt[3];
            restoreSucc = param.paramInt[4];
            localTotal = param.paramInt[5];
            md5Total = param.paramInt[6];
        }
    }

    public void saveFailSMS(MsgNode[] nodes) {
        if (nodes!=null) {
            // The map is created on the first call with non-null nodes, and for a repeated id the
            // first node stored is kept.
            if (failSMSs == null) {
                failSMSs = new HashMap<String, MsgNode>();
            }
            for (MsgNode msgNode : nodes) {
                if (msgNode.result==MsgNode.Result.fail
                        && !failSMSs.containsKey(msgNode.id)) {
                    failSMSs.put(msgNode.id, msgNode);
                }
            }
        }
    }

    public int getProgress() {

        int progress = restoreTotal == 0 ? 0 : restoreProgress * 100 / restoreTotal;

        if (localTotal > 0) {
            // When there is a local total, restore progress fills 95 points and md5 progress the
            // last 5. For example, 300 of 600 restored and 50 of 100 hashed gives 47 + 2 = 49.
            progress = restoreTotal == 0 ? 0 : (restoreProgress * 95 / restoreTotal + md5Total * 5 / localTotal);
        }
        return progress <= MAX_PROGRESS ? progress : MAX_PROGRESS;
    }
    //返回进度数量与总数
    public Map<String,Integer> getProgressInfo() {
        Map<String,Integer> progress = new HashMap<String, Integer>();
        int uploadSuccess = restoreTotal > 0 ? restoreProgress : 0;
        // With a zero total the map comes back empty, so callers must handle the missing keys.
        if (restoreTotal > 0) {
            progress.put("progress", uploadSuccess);
            progress.put("total",restoreTotal);
        }
        return progress ;
    }
    public String getResult(){

        StringBuilder stringBuilder = new StringBuilder("短彩信恢复完成");
        // The success figure is derived here rather than read from restoreSucc: a total of 100
        // with 10 duplicates and 5 failures reports 85.
        int oldRestoreSucc = restoreTotal - restoreDupli - restoreFailed;
        if(oldRestoreSucc > 0){
            stringBuilder.append("，成功" + oldRestoreSucc + "条");
        }
        if(restoreFailed > 0){
            stringBuilder.append("，失败" + restoreFailed + "条");
        }
        if(restoreDupli > 0){
            stringBuilder.append("，已去重" + restoreDupli + "条");
        }
        return stringBuilder.toString();
    }
}
