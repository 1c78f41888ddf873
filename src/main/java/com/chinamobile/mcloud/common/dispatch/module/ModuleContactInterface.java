/*
 * Contact module operations, reached through ModuleDispatcher.requestModuleContact;
 * getContactNoBackupCount reports its count through the callback, not as a return value.
 */
package com.chinamobile.mcloud.common.dispatch.module;

import android.content.Context;

import com.chinamobile.mcloud.common.module.api.ContactCountCallback;

public interface ModuleContactInterface {

	void startContactBackupActivity(Context context);

	void startLauncher(Context context);

	void getContactNoBackupCount(Context context,ContactCountCallback callback);
}
