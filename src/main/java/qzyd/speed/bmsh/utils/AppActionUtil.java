/*
 * Routes a tap on an app entry to an action chosen by an integer type code: a web page, a cloud
 * backup check, the external bus app, a 139 mail page, or a toast saying the feature is not open
 * yet. The AppInfo overload turns the entry's native URL into that code and stores the entry's
 * title and apply URL in static fields, which later switch branches read. The other overloads go
 * straight to the switch, so a branch that reads jumpUrl or titleName sees whatever an earlier
 * call stored. Every overload runs through handleAction, and the bus branch may copy a bundled APK
 * out of assets and install it.
 */
package qzyd.speed.bmsh.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import qzyd.speed.bmsh.constants.Constants;
import qzyd.speed.bmsh.manager.EmailManager;
import qzyd.speed.bmsh.model.AppInfo;
import qzyd.speed.bmsh.model.SSOSIdInfo;
import qzyd.speed.bmsh.network.ApiClient;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.CloudUtils;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;

/**
 * 点击应用分类,启动应用
 */

public class AppActionUtil {

    /**
     * Type codes matched by handleAction's switch; codes with no case there, such as
     * AppType_Water, AppType_Electricity and AppType_More, reach the default branch and do
     * nothing.
     */
    public static final int AppType_139mailbox = 86;
    public static final int AppType_Cloud = 85;
    public static final int AppType_Phone_Recharge = 87; //话费冲值
    public static final int AppType_Financial = 88;// 网盛金融豆
    public static final int AppType_Shopping = 89;// 全品优购
    public static final int AppType_Water = 90;// 自来水费
    public static final int AppType_Electricity = 91;//电费
    public static final int AppType_Life_Nearby = 92; //附近商户
    public static final int AppType_Find_Work = 93; //首页岗位推荐
    public static final int AppType_Bus_Trip = 80; //巴士行

    public static final int AppType_Subway_Recharge = 81;  //地铁充值
    public static final int AppType_Address_Backup = 82;   //通讯录备份
    public static final int AppType_Album_Backup = 83;     //相册备份
    public static final int AppType_Sms_Backup = 84;       //短信备份

    public static final int AppType_More=1000;              //更多
    /**
     * Shared static state: jumpUrl is set by the AppInfo overload or the url overload, and
     * titleName only by the AppInfo overload; the web branches read both, and neither is cleared
     * after use.
     */
    private static String jumpUrl;
    private static String titleName;
    private static String token;


    public static void gotoAppFun(Context context, AppInfo appInfo) {
        // Caches the saved verify code in the static token field before dispatching.
        token = ShareManager.getValue(context, Constant.APPTHREE_VERIFY_CODE);
        // -1 marks that the type code must be taken from appInfo rather than from the caller.
        handleAction(context, -1, appInfo);
    }

    /**
     * Leaves jumpUrl and titleName untouched, so the web branches would use values stored by an
     * earlier call.
     */
    public static void gotoAppFun(Context context, int appType) {
        handleAction(context, appType, null);
    }

    /**
     * Sets only jumpUrl; titleName keeps whatever value it had before.
     */
    public static void gotoAppFun(Context context, int appType, String url) {
        jumpUrl = url;
        handleAction(context, appType, null);
    }



    private static void handleAction(Context context, int appType, AppInfo appInfo) {
        // Only the AppInfo overload passes -1; with a null appInfo, -1 matches no case and falls
        // to default.
        if (appType == -1 && appInfo != null) {
            // getNativeUrl must hold a decimal integer, or nothing launches.
            try {
                // A null native URL also makes Integer.valueOf throw NumberFormatException, so
                // that case returns here too.
                appType = Integer.valueOf(appInfo.getNativeUrl()).intValue();
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }
            // Stored before the switch so the Phone Recharge and Financial branches can use them
            // as page title and address.
            titleName = appInfo.getApplyName();
            jumpUrl = appInfo.getApplyUrl();
        }

        LogUtils.i("bmsh","handleAction:appType == "+appType);
        switch (appType) {
            case AppType_Subway_Recharge:
                ToastUtils.showToastShort("功能暂未开放，敬请期待");
                // 地铁充值
                break;
            case AppType_Bus_Trip:
                // 巴士行、附近站点、乘车记录
                openBusApp(context);
                break;
            // Each backup case builds its own CloudUtils on the given context and starts its check
            // from there.
            case AppType_Address_Backup:
            {
                //通讯录备份
                CloudUtils contactCloudUtils =new CloudUtils(context);
                contactCloudUtils.enterContactCheck();
            }
            break;
            case AppType_Album_Backup: {
                //相册备份
                CloudUtils albumCloudUtils =new CloudUtils(context);
                albumCloudUtils.launchAlbumCheck();
            }
            break;
            case AppType_Sms_Backup:{
                //短信备份
                CloudUtils smsCloudUtils =new CloudUtils(context);
                smsCloudUtils.enterSmsCheck();
            }

            break;
            case AppType_139mailbox:

                //139邮箱
                EmailManager.getSSOIDByToken(new RestNewCallBack<SSOSIdInfo>() {
                    @Override
                    public void success(SSOSIdInfo content) {
                        String ssosId =content.getSsosId();

                        // The address is BASE_URL + mail/outer/toMailPage/<login
                        // phone>/<ssosId>/2, which PushUtil.replaceUrl rewrites before it loads
                        // with an empty title.
                        String emailUrl=ApiClient.BASE_URL+"mail/outer/toMailPage/"+ PhoneInfoUtils.getLoginPhoneNum(context)+"/"+ssosId+"/2";
                        qzyd.speed.nethelper.utils.IntentUtil.gotoWebView(context,"",PushUtil.replaceUrl(context,emailUrl));

                    }
                    @Override
                    public void failure(RestError error) {
                        ToastUtils.showToastShort(error.msg);

                    }
                });

                break;
            case AppType_Cloud:
                //彩云
                ToastUtils.showToastShort("功能暂未开放，敬请期待");
                break;

            case AppType_Phone_Recharge:
                //进入webview
                qzyd.speed.nethelper.utils.IntentUtil.gotoWebView(context,titleName,PushUtil.replaceUrl(context,jumpUrl));
                break;

            case AppType_Financial:
                //网盛金融豆
                startATWebActivity(context, titleName,jumpUrl);
                break;

            // Same path as the Financial case, but with an empty title.
            case AppType_Shopping:
                //全品优购
                startATWebActivity(context, "",jumpUrl);
                break;
            case AppType_Life_Nearby:
                //附近商户
                ToastUtils.showToastShort("功能暂未开放，敬请期待");
                break;
            case AppType_Find_Work:
                //首页岗位推荐
                ToastUtils.showToastShort("功能暂未开放，敬请期待");
                break;

            default:
                break;
        }


    }

    /**
     * Launches the bus app by explicit component, passing the login phone as the userPhone extra,
     * or installs the bundled copy when that package is not installed.
     */
    public static void openBusApp(Context context) {
        boolean isBusInstalled = AppUtils.isApkInstalled(context, "com.mygolbs.baminshenghuo");
        String busApkPath = Constants.BMSH_SdCard_Storage_Dir + "cache/BMSHBus.apk";
        if (isBusInstalled) {// 已安装
            // 先删除已存在的文件
            FileUtil.deleteFile(busApkPath);
            try {
                ComponentName comp = new ComponentName("com.mygolbs.baminshenghuo", "com.mygolbs.mybus.LoginNewActivity");
                Intent intent = new Intent();
                intent.setComponent(comp);
                intent.putExtra("userPhone", PhoneInfoUtils.getLoginPhoneNum(context));
                intent.setAction("android.intent.action.VIEW");
                // another app's screen, possibly started from the application context
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                // Any launch failure, such as ActivityNotFoundException, is only logged; the user
                // sees nothing.
                e.printStackTrace();
            }
        } else {// 未安装
            installBusApk(context, busApkPath);
        }
    }

    /**
     * Copies BMSHBus.apk from assets to apkPath, creating missing parent directories, then hands
     * that file to AppUtils.installApp; an IOException is logged and the install step is skipped.
     */
    private static void installBusApk(Context context, String apkPath) {
        // 先删除缓存的文件
        FileUtil.deleteFile(apkPath);
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open("BMSHBus.apk");
            if (inputStream != null) {
                File busApkFile = new File(apkPath);
                if (!busApkFile.getParentFile().exists()) {
                    busApkFile.getParentFile().mkdirs();
                }
                busApkFile.createNewFile();
                FileUtil.writeStreamToFile(inputStream, busApkFile);
                // 安装
                AppUtils.installApp(context, apkPath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the asset stream whether or not the copy succeeded.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * The jumpUrl parameter shadows the static field; the URL passes through PushUtil.replaceUrl
     * and opens in a web view titled businessName.
     */
    private static void startATWebActivity(Context context, String businessName, String jumpUrl) {
        qzyd.speed.nethelper.utils.IntentUtil.gotoWebView(context, businessName, PushUtil.replaceUrl(context,jumpUrl));
    }
}
