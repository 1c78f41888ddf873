/*
 * Local broadcast receiver that starts listening for four transfer actions as soon as it is built.
 * It forwards each one to its TaskChangeListener with no payload, and the listener then reads the
 * current total through getTransmissionTaskCount. It stays registered until unregister is called.
 */
package com.chinamobile.mcloud.common.widget.transmissionicon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.chinamobile.mcloud.common.dispatch.ModuleDispatcher;
import com.huawei.tep.utils.Logger;

class TransmissionTaskReceiver extends BroadcastReceiver {
    private final String TAG = "TransmissionLogicHelper";
    private Context context;
    private IntentFilter filter;
    private TaskChangeListener listener;

    interface TaskChangeListener {
        void onTransmissionTaskChange();
    }

    TransmissionTaskReceiver(Context context, TaskChangeListener listener) {
        this.context = context;
        this.listener = listener;
        registerActions();
    }

    private void registerActions() {
        filter = new IntentFilter();
        filter.addAction("action_transfer_task_batch_add");
        filter.addAction("action_trans_success_send");
        filter.addAction("action_download_success_send");
        filter.addAction("action_trans_task_deleteall");

        // Registered with LocalBroadcastManager, so only broadcasts sent through the same manager
        // in this process arrive.
        LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
    }

    public void unregister() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i(TAG, "onReceive");
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            String action = intent.getAction();
            // The action is checked again against the same four strings, and any other action is
            // ignored silently. A null intent or an empty action is logged as an error.
            if (action.equals("action_transfer_task_batch_add")
                    || action.equals("action_trans_success_send")
                    || action.equals("action_download_success_send")
                    || action.equals("action_trans_task_deleteall")) {
                Logger.i(TAG, action);
                if (listener != null) {
                    listener.onTransmissionTaskChange();
                }
            }
        } else {
            Logger.e(TAG, "onReceive empty action");
        }
    }

    /**
     * Asks the transfer module for the count on the caller's thread; TransmissionIcon calls this
     * from its UI-thread runnable.
     */
    int getTransmissionTaskCount() {
        Logger.i(TAG, "getTransmissionTaskCount");
        return ModuleDispatcher.requestTransferContact().fetchAllTaskCount(context);
    }
}
