// Stand-in for the vendor contacts-sync SDK (not available): contacts backup to a cloud copy kept on this device.
package com.chinamobile.icloud.im.sync.interval;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;

/**
 * The background service of automatic contacts sync: started when auto sync is switched on, it
 * runs one sync with the saved account when auto sync is enabled, then stops.
 */
public class ContactSyncService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (ContactSyncManager.getEnableAutoSync(this)) {
            ContactSyncManager.getInstance().runSavedAutoSync(this);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
