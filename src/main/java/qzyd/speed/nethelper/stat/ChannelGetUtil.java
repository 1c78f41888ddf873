/*
 * Gathers the values sent with statistics and requests: login state, app version, channel values
 * from manifest meta-data, OS, a user-agent string and the network access type. Most methods read
 * from a Context passed in. getUA instead uses the static App.context, which must be set before
 * getUA is called.
 */
package qzyd.speed.nethelper.stat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import qzyd.speed.bmsh.network.RequestHeaderInterceptor;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

/**
 * 统计与请求公共参数：渠道、版本、用户状态、UA、接入点
 */
public class ChannelGetUtil {

    /** 登录成功后，下一次服务端下发的 session cookie 替换旧的 */
    public static void setRefreshCookie() {
        RequestHeaderInterceptor.setRefreshCookie();
    }

    /** 用户状态：1 已登录，0 未登录 */
    public static String getUstat(Context context) {
        // PhoneInfoUtils.isLoginSuccess decides this: the stored login state must equal
        // LOGIN_STATE_SUCCESS and a login number must be saved.
        return PhoneInfoUtils.isLoginSuccess(context) ? "1" : "0";
    }

    public static int getClientVersionCode(Context context) {
        return CommhelperUtil.getVersionCode(context);
    }

    public static String getClientVersion(Context context) {
        return CommhelperUtil.getVersionName(context);
    }

    /** 渠道值（清单 meta-data CNID） */
    public static String getCnidMetaData(Context context) {
        return getMetaData(context, "CNID");
    }

    /** 渠道标识（清单 meta-data MOBILE_CHANNEL） */
    public static String getclid(Context context) {
        return getMetaData(context, "MOBILE_CHANNEL");
    }

    /**
     * Reads one meta-data entry from this app's own manifest. An absent key, missing meta-data or
     * any exception yields "".
     */
    private static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo.metaData != null && appInfo.metaData.get(key) != null) {
                // String.valueOf turns values the manifest stores as numbers into text, so a
                // numeric entry such as 1001 comes back as "1001".
                return String.valueOf(appInfo.metaData.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getOS() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /** 手机品牌/系统版本/App版本/地市/手机型号 */
    public static String getUA() {
        Context context = App.context;
        // The city part comes from getTelCityCodeXml, which gives 0 when no numeric city code is
        // saved.
        return Build.MANUFACTURER + "/" + Build.VERSION.RELEASE + "/" + getClientVersion(context) + "/"
                + PhoneInfoUtils.getTelCityCodeXml(context) + "/" + Build.MODEL;
    }

    /** 接入方式：WIFI 或移动网络接入点名称 */
    public static String getAPN(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service or no active network, the result is "".
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        String extra = info.getExtraInfo();
        // Mobile networks report the access point name in extra info, which is returned
        // lowercased. When extra info is empty, the type name is used instead.
        return TextUtils.isEmpty(extra) ? info.getTypeName() : extra.toLowerCase();
    }
}
