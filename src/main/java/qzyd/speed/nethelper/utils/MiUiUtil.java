/*
 * Opens the system app details page for a package, where its permissions can be changed. The
 * version lookup is passed on to CommhelperUtil.
 */
package qzyd.speed.nethelper.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 小米 MIUI 的权限设置入口
 */
public class MiUiUtil {

    /** MIUI 版本，如 "V5"；不是 MIUI 时为 null */
    public static String getMiuiVersion() {
        return CommhelperUtil.getMiuiVersion();
    }

    /** MIUI V5：打开本应用的权限管理页 */
    public static void setMiuiPermission(Activity activity) {
        showInstalledAppDetails(activity, activity.getPackageName());
    }

    /** 打开系统的应用详情页 */
    public static void showInstalledAppDetails(Activity activity, String packageName) {
        // This action string equals Settings.ACTION_APPLICATION_DETAILS_SETTINGS, and the
        // "package:" URI picks which app's page opens.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + packageName));
        activity.startActivity(intent);
    }
}
