package com.cmcc.sso.sdk.common;

import android.content.Context;

import java.io.File;

/**
 * Where the SSO SDK keeps what it copies out of its assets, and the version of its native library.
 */
public final class Config {

    private static final String VERSION_NUM = "1.0";

    private Config() {
    }

    public static String getContextDownloadDir(Context context) {
        return new File(context.getFilesDir(), "sso").getAbsolutePath();
    }

    public static String getHashFilePath(Context context) {
        return new File(getContextDownloadDir(context), "sso_hash").getAbsolutePath();
    }

    public static String getVersionNum() {
        return VERSION_NUM;
    }
}
