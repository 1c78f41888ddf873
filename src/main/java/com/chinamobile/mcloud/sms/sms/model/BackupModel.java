/*
 * Tracks the counters of one backup run and turns them into a capped percentage, a progress/total
 * map and a summary sentence. setIntParam copies all counters at once from a McsParam. saveFailSMS
 * converts failed nodes to SMSModel and appends them to a list that every instance shares.
 */
package com.chinamobile.mcloud.sms.sms.model;

import android.content.Context;

import com.chinamobile.mcloud.sms.module.convert.SmsConverter;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.cloud.msg.node.MsgNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 短彩信备份模块
 *
 */
public class BackupModel
{
    public int backUpTotal;//备份总数
    public int backUpProgress = 0;//成功进度
    public int backUpFailed = 0;//失败记录数
    public int backUpDupli;//重复数据
    /**
     * Static, so entries from every instance and run pile up here, and nothing in this class
     * clears it.
     */
    public static List<SMSModel> failSMSIDList = new ArrayList<SMSModel>();//保存失败的条目

    private static final int MAX_PROGRESS = 100;

    /**
     * Reads paramInt by position: slot 0 is the total, 1 the succeeded count, 2 the duplicates and
     * 3 the failed count, so the array needs at least four values.
     */
    public void setIntParam(McsParam param){
        backUpTotal = param.paramInt[0];
        backUpProgress = param.paramInt[1];
        backUpDupli = param.paramInt[2];
        backUpFailed = param.paramInt[3];
    }


    public void saveFailSMS(Context context ,MsgNode[] nodes,int type) {

        if (nodes!=null) {
            // If a conversion throws, the loop stops and later failed nodes are skipped, but the
            // entries already added stay in the list.
            try {
                for (MsgNode msgNode : nodes) {
                    if (msgNode.result==MsgNode.Result.fail) {
                        failSMSIDList.add(SmsConverter.toSmsModel(context , msgNode));
                    }
                }

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    public int getProgress(){
        // Failed records count as processed. For example, a total of 200 with 150 succeeded and 10
        // failed gives 160*100/200 = 80, and a zero total gives 0 instead of dividing.
        int progress = backUpTotal == 0 ? 0 : ((backUpProgress + backUpFailed) * 100) / backUpTotal;
        return progress <= MAX_PROGRESS ? progress : MAX_PROGRESS;
    }

    //返回进度数量与总数
    public Map<String,Integer> getProgressInfo() {
        Map<String,Integer> progress = new HashMap<String, Integer>();
        int uploadSuccess = backUpTotal == 0 ? 0 : backUpProgress + backUpFailed;
        // Capped at the total so the count shown never goes past the whole.
        uploadSuccess = uploadSuccess > backUpTotal ? backUpTotal : uploadSuccess;
        progress.put("progress", uploadSuccess);
        progress.put("total",backUpTotal);
        return progress ;
    }
    public String getResult(){
        StringBuilder result = new StringBuilder("短彩信备份完成");
        if(backUpProgress > 0){
            result.append("，成功" + backUpProgress + "条");
        }
        if(backUpFailed > 0){
            result.append("，失败" + backUpFailed + "条");
        }
        if(backUpDupli > 0){
            result.append("，已去重" + backUpDupli + "条");
        }
        return result.toString();
    }
}
