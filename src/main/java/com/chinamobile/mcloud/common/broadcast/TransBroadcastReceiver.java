/*
 * Receiver that ignores the intent and only writes a fixed log line under the netdebug tag through
 * LogUtil.e for each broadcast.
 */
package com.chinamobile.mcloud.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.chinamobile.mcloud.common.util.log.LogUtil;

/**
 * 功能：传输广播接收者
 */

public class TransBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.e("netdebug","aaaaaaaaaaaaaaaa");
    }
}
