/*
 * Reports whether a package is installed by asking the PackageManager for its info; a
 * NameNotFoundException from that lookup is taken to mean it is not installed.
 */
package com.chinamobile.mcloud.contact.module.account;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether an app is installed.
 */
public final class PackageChecker {

    private PackageChecker() {
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
