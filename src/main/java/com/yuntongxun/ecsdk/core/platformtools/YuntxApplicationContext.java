package com.yuntongxun.ecsdk.core.platformtools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** The application context the SDK was initialised with, and the log settings the app declares (manifest meta-data). */
public class YuntxApplicationContext {

    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getPackageName() {
        return sContext == null ? "" : sContext.getPackageName();
    }

    private static Bundle metaData() {
        if (sContext == null) {
            return null;
        }
        try {
            ApplicationInfo info = sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            return null;
        }
    }

    /** Logging is on when the app is debuggable or declares meta-data LOGGING_SWITCH=true. */
    public static boolean getLoggingSwitch() {
        Bundle meta = metaData();
        if (meta != null && meta.containsKey("LOGGING_SWITCH")) {
            return meta.getBoolean("LOGGING_SWITCH");
        }
        return sContext != null && (sContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Java log level declared under the key (0 = verbose), verbose when not declared. */
    public static int getJAVALogLevel(String key) {
        Bundle meta = metaData();
        return meta == null ? 0 : meta.getInt(key, 0);
    }
}
