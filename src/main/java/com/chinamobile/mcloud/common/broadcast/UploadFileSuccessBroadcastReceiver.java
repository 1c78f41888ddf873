/*
 * Forwards the URL carried by a transfer-success broadcast to the listener supplied at
 * construction.
 */
package com.chinamobile.mcloud.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class UploadFileSuccessBroadcastReceiver extends BroadcastReceiver {
    public interface  UploadFileSuccessListener{
        void onUploadFileSuccess(String url);
    }
        private UploadFileSuccessListener uploadListener;

       public UploadFileSuccessBroadcastReceiver(UploadFileSuccessListener listener){
           uploadListener = listener;
       }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Both the action and a non-empty trans_success_url extra are required. Broadcasts missing
        // either are ignored, so the listener never receives an empty or null URL.
        if(TextUtils.equals(intent.getAction(),"action_trans_success_send") && !TextUtils.isEmpty(intent.getStringExtra("trans_success_url"))){
            if(uploadListener != null) {
                uploadListener.onUploadFileSuccess(intent.getStringExtra("trans_success_url"));
            }
        }
    }

}
