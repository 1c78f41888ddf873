/*
 * Lists installed packages from PackageManager and turns each into an AppInfo with package name,
 * version and display label. It can optionally skip system apps.
 */
package qzyd.speed.nethelper.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.beans.AppInfo;

/**
 * 本机已安装的应用
 */
public class AppUtil {

    /**
     * @param type 1 只取用户安装的应用，其他为全部
     */
    public static List<AppInfo> getAppInfo(Context context, int type) {
        List<AppInfo> list = new ArrayList<AppInfo>();
        PackageManager pm = context.getPackageManager();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            // A package with no applicationInfo cannot be checked for FLAG_SYSTEM, so it is kept
            // even when type is 1.
            if (type == 1 && info.applicationInfo != null
                    && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            AppInfo app = new AppInfo();
            app.package_name = info.packageName;
            app.version_name = info.versionName;
            app.version_code = info.versionCode;
            // loadLabel gives the label shown to the user. Without applicationInfo, the package
            // name is used instead.
            app.app_name = info.applicationInfo == null ? info.packageName
                    : String.valueOf(info.applicationInfo.loadLabel(pm));
            list.add(app);
        }
        return list;
    }
}
