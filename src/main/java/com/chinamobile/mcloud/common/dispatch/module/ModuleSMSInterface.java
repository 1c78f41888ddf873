/*
 * SMS module operations, fetched through ModuleDispatcher.requestModuleSMS as one cached instance.
 */
package com.chinamobile.mcloud.common.dispatch.module;

import android.content.Context;

public interface ModuleSMSInterface {

	void startLauncher(Context context);

	void startSMSBackupActivity(Context context);
}
