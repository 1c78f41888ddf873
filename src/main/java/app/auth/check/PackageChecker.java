/*
 * Checks through PackageManager whether the CTID app package is installed and whether any activity
 * resolves a given intent action. CtidAuthLauncher calls both before it starts that app.
 */
package app.auth.check;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * @Description: 检查CTID应用安装状态
 */
public class PackageChecker {

    /**
     * The package is treated as installed unless getPackageInfo throws NameNotFoundException.
     */
    public static boolean isCtidInstalled(Activity context){
        boolean r = true;
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo("cn.galtatix.ctid", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            r = false;
        }
        return r;
    }

    /**
     * Only activities matching with MATCH_DEFAULT_ONLY count, so an action is handled when at
     * least one such activity resolves it.
     */
    public static boolean canHandleAction(Activity context, String action) {
        Intent intent = new Intent(action);
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> resolveInfos = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if(resolveInfos.size() > 0) {
            return true;
        }
        return false;
    }

}
