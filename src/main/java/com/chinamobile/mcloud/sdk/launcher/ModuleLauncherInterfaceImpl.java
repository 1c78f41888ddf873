/*
 * Starts MCloudSDKLauncherActivity for a module index, carrying the index in the MODULE_INDEX
 * extra that the activity reads in onCreate.
 */
package com.chinamobile.mcloud.sdk.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.chinamobile.mcloud.common.dispatch.module.ModuleLauncherInterface;
import com.huawei.tep.utils.Logger;

public class ModuleLauncherInterfaceImpl implements ModuleLauncherInterface {

    private final String tag = "ModuleLauncherInterfaceImpl";

    @Override
    public void startLauncher(Context context, int index) {
        Logger.i(tag, "startLauncher");
        Intent intent = new Intent(context, MCloudSDKLauncherActivity.class);
        intent.putExtra(MCloudSDKLauncherActivity.MODULE_INDEX_EXTRA, index);
        if (context instanceof Activity) {
            Logger.d("ModuleLauncherInterfaceImpl startLauncher from Activity");
        } else {
            Logger.d("ModuleLauncherInterfaceImpl startLauncher from other");
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context such as an Application or Service; setFlags replaces any flags
            // already on the intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
