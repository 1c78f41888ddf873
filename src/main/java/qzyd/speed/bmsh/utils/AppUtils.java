/*
 * Answers questions about this app and the device through system services: the app's version,
 * whether a package is installed, whether location is on and permitted, and which activity is on
 * top. It can also hand an APK to the installer. Lookup failures become 0, "" or false rather than
 * exceptions, except where noted.
 */
package qzyd.speed.bmsh.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.util.List;

/**
 * Facts about this app and the device: version, installed apps, GPS, the activity on top.
 */
public class AppUtils {

    private AppUtils() {
    }

    /**
     * Looks up this app's own package; 0 is returned only if that lookup throws
     * NameNotFoundException.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Installed means the package manager knows the name; the flags argument 0 asks for no extra
     * details.
     */
    public static boolean isApkInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Hands the APK at apkPath to the system installer.
     */
    public static void installApp(Context context, String apkPath) {
        File file = new File(apkPath);
        // A missing file silently does nothing, so the caller gets no signal that the install
        // never started.
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the context may not be an activity, and starting an activity
        // from such a context requires it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * True when location by GPS or network is switched on.
     */
    public static boolean checkGPS(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider is enough: GPS off but network location on still gives true.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean checkGPSPermission(Context context) {
        // Either permission is enough: coarse alone counts as granted.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the top activity of this task is componentInfo (ComponentName.toString() form).
     */
    public static boolean isTopActivity(Context context, String componentInfo) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Asks for only the most recent task; an empty or null list means no answer, so the result
        // is false.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        // Compares against ComponentName.toString(), which has the form
        // ComponentInfo{package/class}, so componentInfo must be given in exactly that form.
        return top != null && componentInfo.equals(top.toString());
    }
}
