/*
 * Service that refuses binding by returning null from onBind and overrides nothing else.
 */
package com.chinamobile.mcloud.sms.receiver.sms;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HeadlessSmsSendService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
