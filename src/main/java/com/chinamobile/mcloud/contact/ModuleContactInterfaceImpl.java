package com.chinamobile.mcloud.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.chinamobile.mcloud.common.dispatch.module.ModuleContactInterface;
import com.chinamobile.mcloud.common.module.api.ContactCountCallback;
import com.chinamobile.mcloud.contact.activity.ContactActivity;
import com.chinamobile.mcloud.contact.module.api.ContactApi;
import com.huawei.tep.utils.Logger;

/**
 * Contact module entry points, created by ModuleDispatcher through reflection.
 */
public class ModuleContactInterfaceImpl implements ModuleContactInterface {
	private final String logTag = "ModuleContactInterfaceImpl";

	@Override
	public void startContactBackupActivity(Context context) {
		Logger.i(logTag, "startContactBackupActivity");
		Intent intent = new Intent(context, ContactActivity.class);
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	public void startLauncher(Context context) {
		// Only logs, like the SMS module; the one-key launcher has its own module.
		Logger.i(logTag, "startLauncher");
	}

	/**
	 * Logs in to the contacts service and reports local, cloud and not backed-up counts.
	 */
	@Override
	public void getContactNoBackupCount(Context context, ContactCountCallback callback) {
		ContactApi.getInstance(context.getApplicationContext()).backupContacts(callback);
	}
}
