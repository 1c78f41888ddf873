/*
 * Shared header for the requests that extend it: the constructor fills most public fields from the
 * app, device, stored preference and channel helpers. Java runs this constructor before any
 * subclass code, so a subclass object already carries these values before its own fields are set.
 * Each value is read once, at construction, and nothing here refreshes it later.
 */
package qzyd.speed.bmsh.network.request;

import android.content.Context;

import qzyd.speed.bmsh.utils.AppUtils;
import qzyd.speed.bmsh.utils.DeviceUtils;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.ChannelGetUtil;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.TripleDES;

public class BaseNewRequest {
    public String version;//请求参数 App版本名称
    public String appKey;
    public String appId;
    public String clientUnid;//客户端唯一标识
    public String reqSeq;//请求流水号，采用UUID
    public String reqTime;//请求时间戳毫秒
    public String devId;//设备号
    public String os;//系统版本号
    public String imei;
    public String imsi;
    public String cnid;//渠道值（小数点前标记为市场标记，通过宏参设置）
    public String ustat;//用户状态
    public String msisdn;//登录手机号
    public String verify_code;
    public String home_city;//用户地市编码
    public String versionCode;//请求参数 App版本标识
    public String ua;//手机品牌/系统版本/App版本/地市/手机型号
    public String clid;//渠道标识（小数点前标记为编码，通过打包后配置或替换指定配置内容）
    public String apn;//移动数据的OR WIFI
    public String webToken;
    public String portalAccount;
    public String portalPwd;
    /**
     * Field initializers run before the constructor body, so portalType and userType are "1" on
     * every new object unless a caller changes them.
     */
    public String portalType = "1";
    public String userType = "1";
    /**
     * The constructor does not set apiVer, userId, ccp or ccp2, so they stay null unless a caller
     * assigns them.
     */
    public String apiVer;
    public String userId;
    public String ccp;
    public String ccp2;

    /**
     * Takes its context from App.getInstance() instead of a parameter, so subclasses can be built
     * with no context argument.
     */
    public BaseNewRequest() {
        Context context = App.getInstance();
        version = AppUtils.getVersionName(context);
        // webToken and verify_code read the same stored preference key, so both hold the same
        // value when the object is built.
        webToken = ShareManager.getValue(context, Constant.APPTHREE_VERIFY_CODE);
        appKey = "YOUR_APP_KEY";
        appId = "YOUR_APP_ID";
        clientUnid = DeviceUtils.getUUID(context);
        reqSeq = DeviceUtils.getUUID(context);
        // Stamped at construction, so an object built early and sent later carries its build time,
        // not its send time; build a fresh one for each call.
        reqTime = String.valueOf(System.currentTimeMillis());
        devId = DeviceUtils.getAndroidId(context);
        os = DeviceUtils.getSystemVersion();
        imei = DeviceUtils.getTelImei(context);
        imsi = DeviceUtils.getTelImSi(context);
        cnid = ChannelGetUtil.getCnidMetaData(context);
        ustat = ChannelGetUtil.getUstat(context);
        msisdn = PhoneInfoUtils.getLoginPhoneNum(context);
        home_city = ShareManager.getValue(context, Constant.APPTHREE_USER_CITY_CODE);
        versionCode = String.valueOf(AppUtils.getVersionCode(context));
        verify_code = ShareManager.getValue(context, Constant.APPTHREE_VERIFY_CODE);
        //手机品牌/系统版本/App版本/分配的地市ID/手机型号 。格式例如：华为/2.3.7/2.0.0/871/HUAWEI C8812
        ua = ChannelGetUtil.getUA();
        clid = ChannelGetUtil.getclid(context);
        apn = ChannelGetUtil.getAPN(context);
        portalAccount = "interfacecode";
        // Holds the result of TripleDES.getEncString on a fixed input with the DES_CODE constant,
        // and it is computed again in every constructor call.
        portalPwd = TripleDES.getEncString("portalPwd", HttpGetConstast.DES_CODE);
    }
}
