/*
 * Broadcast receiver whose onReceive is empty, so each delivered broadcast is ignored.
 */
package com.chinamobile.mcloud.sms.receiver.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MmsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
