/*
 * Local broadcast receiver that registers on construction for the transfer-success and
 * delete-success actions. It tells its DiskSizeChangeListener that used space may have changed,
 * and UserInfoPresenter uses this to re-request the disk size. It stays registered until
 * unregister is called.
 */
package com.chinamobile.mcloud.common.widget.userinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.huawei.tep.utils.Logger;

class UserInfoBroadcastReceiver extends BroadcastReceiver {
    private final String TAG = "UserInfoBroadcastHelper";
    private Context context;
    private DiskSizeChangeListener listener;

    interface DiskSizeChangeListener {
        void onDiskSizeChange();
    }

    /**
     * Because registration happens inside the constructor, the listener may be called from then
     * until unregister.
     */
    UserInfoBroadcastReceiver(Context context, DiskSizeChangeListener listener) {
        this.context = context;
        this.listener = listener;
        registerActions();
    }

    private void registerActions() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_trans_success_send");
        filter.addAction("action_delete_success_send");
        LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
    }

    /**
     * Called from UserInfoPresenter.onDestroy to stop further callbacks.
     */
    public void unregister() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i(TAG, "onReceive");
        // Only the two registered actions reach the listener; a null intent or an empty action is
        // logged and dropped.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            String action = intent.getAction();
            if (action.equals("action_trans_success_send")
                    || action.equals("action_delete_success_send")) {
                Logger.i(TAG, action);
                if (listener != null) {
                    listener.onDiskSizeChange();
                }
            }
        } else {
            Logger.e(TAG, "onReceive empty action");
        }
    }
}
