/*
 * Holds app-wide constant values (request codes, storage paths, preference keys, server ports,
 * table and page keys) plus one routing helper. goToJump turns a numeric tag string into an
 * action: it starts a recharge screen, starts a business screen, or opens a web view. For some
 * tags it first runs checkNetAndLoginStatus, which stops the jump when the device is offline or
 * the user is not logged in. Intents come from generateIntent, which builds on the application
 * context. isKeyEvent and Click are mutable statics that any class can read or change.
 */
package qzyd.speed.bmsh.constants;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.billrecharge.BillRechargeMainActivity;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.recommendBussiness.RecommendBussinessMainActivity;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;

public class Constants   {

    /**
     * Not final, so this is process-wide shared state rather than a constant.
     */
    public  static boolean isKeyEvent = false;

    /**
     * Request codes in this group are all distinct (10, 100, 103, 102, 104, 21, 22, 23, 30), so a
     * result handler can switch on them.
     */
    public static final int POINTEXCHANGE = 10;//积分兑换请求
    public static final int RECHARGE = 100;//话费充值请求
    public static final int FEEBALANCE = 103;//余额请求
    public static final int OVERVIEW = 102;//套餐请求
    public static final int SUMINFO = 104;//总月数请求
    public static final int HISTORICALBILL= 21;//历史账单请求
    public static final int FLOWDETAL = 22;//流量详情请求
    public static final int ORDERBUSSINESS = 23;//业务订购请求
    public static final int HISTORYALLBILL=30;//历史所有账单请求
    public static final String CHANNEL = "10210500";
    public static final String PINTYPE = "4";
    public static final String APPID = "0001";

    public static final String LOGIN_APPID = "YOUR_LOGIN_APP_ID";
    public static final String LOGIN_APPKEY = "YOUR_LOGIN_APP_KEY";
    public static final String SSOID = "ssoid";
    public static final String SSOKEY = "YOUR_SSO_KEY";
    public static final String CLIENTTYPE = "561";

    /**
     * Resolved once, when the class is first loaded, from the external storage directory the
     * platform reports at that moment.
     */
    public final static String SdCard_Storage_Root_Dir
            = Environment.getExternalStorageDirectory().getPath();
    /**
     * Ends with a slash so the relative folder names below can be appended directly.
     */
    public final static String BMSH_SdCard_Storage_Dir
            = SdCard_Storage_Root_Dir + "/bmsh/";

    public static final String Download_Dir = "download/";
    public static final String Cache_Dir = "cache/";
    public static final String Cloud_Photo_Dir = "cloud_photo/";


    /**
     * Concatenation example: the storage root followed by "/bmsh/download/".
     */
    public static final String BMSH_Download_Dir = BMSH_SdCard_Storage_Dir + Download_Dir;


    public static final String ACQUISITIONSERVERIP = "203.0.113.1";
    public static final int ACQUISITIONSERVERPORT = 18009;
    public static final int ACCELERATESERVERPORT = 18006;
    public static final int HEARTBEATSERVERPORT = 18010;

    public final static String ACTION_AD_URL = "action_ad_url";

    public final static String ACTION_AD_TITLE = "action_ad_title";

    public final static String PAY_TYPE_WATER_CHARGE = "WAT01";

    public final static String PAY_TYPE_ELECTRIC_CHARGE = "EFE01";

    public final static String PAYMENT_HOME_INFO = "payment_home_info";

    public static String USER_PROFILE = "user_profile";


    // 用户存储使用到的key
    public static String APPTHREE_VERIFY_CODE = "appthree_verify_code";
    public static String APPTHREE_USER_ACCOUNT = "appthree_user_account_key";// 存储当前用户的使用登录账号
    public static String APPTHREE_LOGIN_STATE = "appthree_login_state_key"; // 标识用户是否已经登录

    public static String LOGIN_RESHRESH = "login_refresh";
    public static String COMMON_APP_CHANGE  = "common_app_change";

    public static String APPTHREE_USER_CITY_CODE = "appthree_user_city_code_key";//存储用户定位的城市
    public static String APPTHREE_LOGIN_TIME = "appthree_login_time_key";
    public static String APPTHREE_USER_IMSI = "appthree_user_imsi_key";//存储用户的imsi code
    public static String APPTHREE_MY_PHONE_NUM = "appthree_my_phone_num_key";

    public static String SP_MCLOUDSSO_LOGIN_STATE = "sp_mcloudsso_login_state";
    public static final String IPV6IMAGE = "imagePath";

    /**
     * Mutable static counter shared by every user of this class.
     */
    public static int Click = 0;

    public static final String QUERY_ACCOUNT_INFO_ID = "query_account_info_id";
    public static final String PAYMENT_HOME_LIST = "payment_home_list";
    public static final String PAYMENT_ACCOUNT_INFO = "payment_account_info";

    public static final String BUS_APP_PACKAGE_NAME = "com.mygolbs.baminshenghuo";
    public static final String BUS_APP_MAIN_ACTIVITY = "com.mygolbs.mybus.LoginNewActivity";
    public static final String BUS_APP_FILE_NAME = "BMSHBus.apk";


    public static final String ORGANIZEID = "00001004";
    public static final String CPID = "182";

    public static final String SP_Cloud_Photo_Dir_Id = "sp_cloud_photo_dir_id";
    public static String SP_Latest_Upload_Photo_Path_Strings = "sp_latest_upload_photo_path_strings";

    /**
     * Status codes received from the telecom login result: 10 means success and 15 means expired.
     */
    public static final int TEL_LOGIN_SUCCESS = 10;	//电信传过来成功
    public static final int TEL_LOGIN_EXPIRED = 15;	//电信传过来过期

    //用户协议
    public static final String AUTHENTICATION = "/assets/jtzq_rule_page/boxPage.html";
    /**
     * Prefix the Android WebView uses to load files packaged in the app's assets folder.
     */
    public static final String ASSETS_PATH = "file:///android_asset/";



    /**
     * Shows a hint and returns true when there is no network or the user is not logged in.
     */
    private static boolean checkNetAndLoginStatus() {
        // Network is checked before login, so an offline user sees the no-network toast and never
        // reaches the login dialog.
        if (!NetUtils.isNetworkAvailable(App.context)) {
            ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
            return true;
        } else if (!PhoneInfoUtils.isLoginSuccess(App.context)) {
            MainUtils.showLoginDialog(App.context);
            return true;
        }
        return false;
    }

    /**
     * Dispatches on the numeric value of switchTag. Tags 15 and 87 open recharge with no gate,
     * tags 25 and 26 open the business screen, and tag 8 opens a web page. Every tag except 15 and
     * 87 first passes the network and login gate. Any other number does nothing.
     */
    public static void goToJump(Context context, String switchTag, String url_addr, String page_title){

        // A null or empty tag returns here, so Integer.valueOf is never called on it.
        if(TextUtils.isEmpty(switchTag)){
            return;
        }

        // Integer.valueOf throws NumberFormatException for a non-numeric tag such as "abc"; this
        // method does not catch it.
        switch (Integer.valueOf(switchTag)) {
            case 15:
            case 87:
                context.startActivity(generateIntent(BillRechargeMainActivity.class,page_title));
                break;
            case 25:
                if (checkNetAndLoginStatus()) {
                    return;
                }
                // The tag is copied into the "switch" extra so the one target activity can tell
                // tag 25 from tag 26.
                context.startActivity(generateIntent(RecommendBussinessMainActivity.class, "").putExtra("switch", 25));
                break;
            case 26:
                if (checkNetAndLoginStatus()) {
                    return;
                }
                context.startActivity(generateIntent(RecommendBussinessMainActivity.class, "").putExtra("switch", 26));
                break;
            case 8:
                if (checkNetAndLoginStatus()) {
                    return;
                }
                // Once the gate passes, an empty url_addr just ends the method without opening
                // anything.
                if(!TextUtils.isEmpty(url_addr)){
                	// Absolute URLs are used as given; the "http" prefix test already covers
                	// "https". Relative ones get the base URL prefixed, so "/wap/a" becomes
                	// BASE_URL + "/wap/a". The result then goes through PushUtil.replaceUrl before
                	// the web view opens.
                	IntentUtil.gotoWebView(context, 2,page_title,  PushUtil.replaceUrl(App.context,url_addr.startsWith("http")||url_addr.startsWith("https")?url_addr:HttpGetConstast.BASE_URL+url_addr));
                }
                break;
        }
    }




    /**
     * The title travels under the extra key "titileName", spelled as shown. FLAG_ACTIVITY_NEW_TASK
     * is required because the intent is built on the application context and may be started from a
     * non-activity context.
     */
    public static Intent generateIntent(Class<?> clazz,String title) {
        Intent intent = new Intent(App.context, clazz);
        intent.putExtra("titileName",title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    File file=new File("mnt/sdcard");

}
