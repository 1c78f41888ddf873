/*
 * Background service that takes a list of SMSModel objects from the incoming intent's "pdus"
 * extra, turns each one into an inbox MsgNode of type sms, and hands the whole batch to DBHandler
 * to be saved. IntentService runs onHandleIntent on a worker thread, one intent at a time, so the
 * conversion and the database write stay off the main thread.
 */
package com.chinamobile.mcloud.sms.service.sms;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.chinamobile.mcloud.sms.sms.model.SMSModel;
import com.huawei.mcs.cloud.msg.base.mms.DBHandler;
import com.huawei.mcs.cloud.msg.node.MsgNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SmsReceiveService extends IntentService {

    private static final String TAG = "SmsReceiveService";

    public SmsReceiveService(){
        super("SmsReceiveService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // The cast is unchecked, so a wrong extra type only fails later, inside the try, and
            // is caught below.
            List<SMSModel> list = (List<SMSModel>) intent.getSerializableExtra("pdus");
            // A missing or empty list is logged and nothing is written to the database.
            if (null != list && list.size() != 0){
                List<MsgNode> msgNodes = convertToMsgNodes(list);
                DBHandler.getInstance().saveSms2DB(msgNodes);
            }else{
                Log.d(TAG, "pdu is null, return");
            }
        } catch (Exception e) {
            // Any failure (cast, date formatting or the database write) is logged and swallowed,
            // so the service just finishes the intent.
            Log.e(TAG, "save sms to db error" + Log.getStackTraceString(e));
        }
    }

    private List<MsgNode> convertToMsgNodes(List<SMSModel> sms){
        List<MsgNode> nodes = new ArrayList<>();
        for (int i = 0; i < sms.size(); i++){
            MsgNode node = new MsgNode();
            SMSModel sm = sms.get(i);
            node.boxType = MsgNode.BoxType.inbox;
            node.content = sm.getBody();
            // The pattern gives a 14-digit local-time string, year through seconds, in the
            // device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            Long time = sm.getDate();
            // The Long is formatted as epoch milliseconds through DateFormat.format(Object).
            node.time = sdf.format(time);
            node.sender = sm.getAddress();
            node.msgType = MsgNode.MsgType.sms;
            nodes.add(node);
            Log.d(TAG, "receivce msg nodes " + node);
        }
        return nodes;
    }
}
