/*
 * Serves the SMS module's dispatch interface: startLauncher only logs, while
 * startSMSBackupActivity logs and opens SmsActivity from the given context.
 */
package com.chinamobile.mcloud.sms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.chinamobile.mcloud.common.dispatch.module.ModuleSMSInterface;
import com.huawei.tep.utils.Logger;

public class ModuleSMSInterfaceImpl implements ModuleSMSInterface{
	private final String logTag = "ModuleSMSInterfaceImpl";

	@Override
	public void startLauncher(Context context) {
		Logger.i(logTag, "startLauncher");
	}

	@Override
	public void startSMSBackupActivity(Context context) {
		Logger.i(logTag, "startSMSBackupActivity");
		Intent intent = new Intent(context, SmsActivity.class);
		// Android requires FLAG_ACTIVITY_NEW_TASK when a non-Activity context, such as an
		// Application or Service, starts an activity; otherwise startActivity throws.
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

}
