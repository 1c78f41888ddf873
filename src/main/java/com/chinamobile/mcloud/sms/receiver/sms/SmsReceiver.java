/*
 * Turns incoming SMS broadcasts into SMSModel objects and hands them to SmsReceiveService.
 * onReceive reads the raw PDUs from the "pdus" extra, and parsePdus decodes each one into date,
 * body and sender. The resulting list goes to the service as a Serializable extra under the same
 * key. Nothing happens below API 19, and an empty or missing PDU array is only logged.
 */
package com.chinamobile.mcloud.sms.receiver.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.SmsMessage;
import android.util.Log;

import com.chinamobile.mcloud.sms.service.sms.SmsReceiveService;
import com.chinamobile.mcloud.sms.sms.model.SMSModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SmsReceiver extends BroadcastReceiver {
    private static final String TAG = "SmsReceiver";
    private static final int MIN_SDK_VERSION = 19;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT < MIN_SDK_VERSION) {
            return;
        }

        // Any exception, including one from missing extras, a bad cast or PDU decoding, is logged
        // here instead of being thrown from the receiver.
        try {
            Object[] pdu_objs = (Object[]) intent.getExtras().get("pdus");
            if (pdu_objs == null || pdu_objs.length == 0) {
                Log.d(TAG, "pdu is null, return");
            } else {
                List<SMSModel> smsModels = parsePdus(pdu_objs);

                Intent receiveIntent = new Intent(context, SmsReceiveService.class);
                receiveIntent.putExtra("pdus", (Serializable) smsModels);
                context.startService(receiveIntent);
            }
        } catch (Exception e) {
            Log.e(TAG, "error occurred " + Log.getStackTraceString(e));
        }

    }
    private List<SMSModel> parsePdus(Object[] pdus){
        List<SMSModel> list = new ArrayList<SMSModel>();
        // One model per PDU, so a message delivered in several parts gives several models. For
        // example, two PDUs give a list of two entries, one per part body.
        for (int i = 0; i < pdus.length; i++) {
            SMSModel model = new SMSModel();
            SmsMessage sms = SmsMessage.createFromPdu((byte[])pdus[i]);
            model.setDate(sms.getTimestampMillis());
            model.setBody(sms.getMessageBody());
            model.setAddress(sms.getOriginatingAddress());
            list.add(model);
            Log.d(TAG,"receivce msg nodes "+model);
        }
        return list;
    }

}
