package com.chinamobile.mcloud.contact.app;

import android.content.Context;

import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.common.util.NetworkUtil;

/**
 * Whether the contacts module may act for the current user: signed in to the cloud, module
 * switched on, and (for automatic sync) the network allowed by the wifi-only setting.
 */
public final class AccountState {

    private static volatile boolean moduleSwitchOn = true;

    private AccountState() {
    }

    public static boolean isLogIn() {
        return MCloudSDK.getInstance().checkIsLogined();
    }

    public static boolean isModuleSwitchOn() {
        return moduleSwitchOn;
    }

    public static void setModuleSwitchOn(boolean on) {
        moduleSwitchOn = on;
    }

    public static boolean canSync(Context context) {
        if (!NetworkUtil.checkNetwork(context)) {
            return false;
        }
        return !ContactSyncManager.getOnlySyncEnableViaWifi(context) || NetworkUtil.isWifi(context);
    }
}
