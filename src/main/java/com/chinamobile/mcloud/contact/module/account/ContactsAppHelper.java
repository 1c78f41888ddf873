package com.chinamobile.mcloud.contact.module.account;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The separate contacts app, when installed: which version, and opening its sync tab. Versions from
 * NEW_VERSION_CODE on take over the sync (new); older ones with sync support are legacy;
 * either of them is compatible.
 */
public final class ContactsAppHelper {

    public static final String PACKAGE = "com.chinamobile.contacts.im";
    static final int LEGACY_VERSION_CODE = 1;
    static final int NEW_VERSION_CODE = 100;

    private ContactsAppHelper() {
    }

    private static int versionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(PACKAGE, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static boolean isNewVersionInstalled(Context context) {
        return versionCode(context) >= NEW_VERSION_CODE;
    }

    public static boolean isLegacyVersionInstalled(Context context) {
        int v = versionCode(context);
        return v >= LEGACY_VERSION_CODE && v < NEW_VERSION_CODE;
    }

    public static boolean isCompatibleVersionInstalled(Context context) {
        return versionCode(context) >= LEGACY_VERSION_CODE;
    }

    /**
     * Opens the given tab of the app; false when the app is not installed.
     */
    public static boolean openSyncTab(Context context, String packageName, String tab) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.putExtra("tab_action", tab);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
