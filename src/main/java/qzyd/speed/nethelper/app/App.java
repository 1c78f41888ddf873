/*
 * Application subclass that stores itself and the application context in statics in onCreate,
 * reads the version, and starts push, stopping it again when the saved push switch is off. It also
 * keeps a static list of open activities that clossApp finishes, and creates the two lock pattern
 * helpers on first use.
 */
package qzyd.speed.nethelper.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import qzyd.speed.bmsh.identity.widgets.IndentityLockPatternUtils;
import qzyd.speed.nethelper.beans.UniMsg;
import qzyd.speed.nethelper.sharepreferences.SPAppBase;
import qzyd.speed.nethelper.utils.LockPatternUtils;

/**
 * 应用入口：保存全局 context、已打开的页面、版本信息与手势密码工具
 */
public class App extends Application {

    public static Context context;
    private static App instance;

    /** 已打开的页面，clossApp() 时全部关闭 */
    public static List<Activity> openActivity = new ArrayList<Activity>();
    /** 短信备份/恢复页面之间传递的短信列表 */
    public static ArrayList<UniMsg> msgList;
    public static int STATUS_BAR_COLOR = 0;
    public static boolean isStatusNormal = true;
    public static String imei1;
    public static String imei2;

    public String versionName;
    /**
     * Stays -1 when the package lookup in onCreate fails.
     */
    public int versionCode = -1;

    private LockPatternUtils mLockPatternUtils;
    private IndentityLockPatternUtils mIndentityLockPatternUtils;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so getInstance and context are usable by the code that
        // onCreate goes on to call.
        instance = this;
        context = getApplicationContext();
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 推送 SDK 初始化（用户在通知设置里关闭推送时保持停止）
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // Push is always initialised; stopPush runs after init, so a user who switched push off
        // stays stopped.
        if (!SPAppBase.getPushSwitch()) {
            JPushInterface.stopPush(this);
        }
    }

    public LockPatternUtils getLockPatternUtils() {
        // Created on the first call and reused afterwards; the identity helper below follows the
        // same pattern.
        if (mLockPatternUtils == null) {
            mLockPatternUtils = new LockPatternUtils(this);
        }
        return mLockPatternUtils;
    }

    public IndentityLockPatternUtils getIndentityLockPatternUtils() {
        if (mIndentityLockPatternUtils == null) {
            mIndentityLockPatternUtils = new IndentityLockPatternUtils(this);
        }
        return mIndentityLockPatternUtils;
    }

    /** 清除保存的手势密码 */
    public void clearLockPatternUtils() {
        getLockPatternUtils().clearLock();
    }

    /** 关闭所有打开的页面 */
    public static void clossApp() {
        // Loops over a copy, so changes to openActivity during the loop don't disturb the
        // iteration; activities that are already finishing are skipped.
        for (Activity activity : new ArrayList<Activity>(openActivity)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        openActivity.clear();
    }

    /** 清除网页的登录 cookie */
    public static void removeCookie(Context context) {
        try {
            // Uses the process-wide CookieManager instance; any exception is only logged.
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
