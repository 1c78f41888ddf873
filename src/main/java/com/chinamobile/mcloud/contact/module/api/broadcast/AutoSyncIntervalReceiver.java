/*
 * Forwards two broadcasts to PushService. The sync alarm action is passed on under the same action
 * name, while boot completion starts the service with the "extra_update_alarm" action instead. Any
 * other intent, or a null one, is ignored.
 */
package com.chinamobile.mcloud.contact.module.api.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.chinamobile.mcloud.contact.service.PushService;

public class AutoSyncIntervalReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent != null && "com.chinamobile.mcloud.contacts.im.ACTION_SYNC_ALARM".equals(intent.getAction())){
			Intent it = new Intent();
			it.setClass(context, PushService.class);
			it.setAction("com.chinamobile.mcloud.contacts.im.ACTION_SYNC_ALARM");
			context.startService(it);
		}else if(intent != null && Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())){
			Intent it = new Intent();
			it.setClass(context, PushService.class);
			it.setAction("extra_update_alarm");
			context.startService(it);
		}
	}

}
