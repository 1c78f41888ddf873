/*
 * Single entry point of the launcher module, fetched through
 * ModuleDispatcher.requestModuleLauncher.
 */
package com.chinamobile.mcloud.common.dispatch.module;

import android.content.Context;

public interface ModuleLauncherInterface {

    void startLauncher(Context context, int type);
}
