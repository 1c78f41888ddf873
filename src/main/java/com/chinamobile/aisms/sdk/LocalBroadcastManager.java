/*
 * Receives connectivity-change broadcasts and checks the Wi-Fi network's state. Whenever Wi-Fi
 * reports connected, it asks the shared SmsSdkManager to fetch message templates. Other actions
 * and non-Wi-Fi changes are ignored.
 */
package com.chinamobile.aisms.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.chinamobile.aisms.core.SmsSdkManager;
import com.chinamobile.aisms.lib.logger.Logger;

/**
 * 7.0以下适配网络变化，连上wifi后初始化数据
 */
@Keep
public class LocalBroadcastManager extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {//如果是网络状态改变
            // This queries the Wi-Fi network specifically, not whichever network is active; a
            // missing service leaves the info null, so nothing is fetched.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = null;
            if (connectivityManager != null)
                activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (activeNetInfo != null && NetworkInfo.State.CONNECTED == activeNetInfo.getState()) {
                Logger.e("7.0以下系统监听，监听到连上wifi初始化数据");
                // Every matching broadcast while Wi-Fi is connected triggers another fetch.
                SmsSdkManager.getInstance().fetchSmsTemplates(context);
            }
        }
    }
}
