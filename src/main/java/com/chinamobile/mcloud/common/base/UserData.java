package com.chinamobile.mcloud.common.base;

import android.content.Context;

import com.huawei.mcs.base.config.McsConfig;

/**
 * The signed-in cloud user as the cloud layer (McsConfig) holds it after login.
 */
public class UserData {

    private static UserData instance;

    private UserData() {
    }

    public static synchronized UserData getInstance(Context context) {
        if (instance == null) {
            instance = new UserData();
        }
        return instance;
    }

    public String getUserNumber() {
        return McsConfig.get("user_account");
    }
}
