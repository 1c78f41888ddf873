/*
 * Base request fields for web-page calls, filled from the logged-in user's stored phone data. Each
 * base method fills a different group of the public fields, and all three set llms_app_id to
 * "1001"; fields a method does not touch keep their earlier values. They read App.context, so the
 * application context must exist first. Network type is coded 0 for none, 1 for Wi-Fi, and 2, 3 or
 * 4 for mobile generations.
 */
package qzyd.speed.nethelper.beans;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.stat.ChannelGetUtil;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

public class CallWebBsae {
    public String from_phone_no;
    public String home_city;
    public String login_month;
    public String phone_no;
    public String verify_code;
    public String client_version;
    public int networkType;
    public int net;
    public String llms_app_id;


    public String phoneNo;
    public String verify_code_encrypt;
    public String portalType;

    public String city;
    public String cnid;
    public String version;

    /**
     * Codes returned for mobile data; getNetworkType uses 0 and 1 directly.
     */
    private static final int NET_TYPE_2G = 2;
    private static final int NET_TYPE_3G = 3;
    private static final int NET_TYPE_4G = 4;


    public void baseAskRedpacket() {
        from_phone_no = PhoneInfoUtils.getLoginPhoneNum(App.context);
        // Concatenating with "" turns the city code into text for the string field.
        home_city = PhoneInfoUtils.getTelCityCodeXml(App.context) + "";
        llms_app_id = "1001";

    }

    public void baseToken() {
        portalType = "1";
        home_city = PhoneInfoUtils.getTelCityCodeXml(App.context) + "";
        login_month = PhoneInfoUtils.getLoginTime(App.context);
        phone_no = PhoneInfoUtils.getLoginPhoneNum(App.context);
        verify_code = PhoneInfoUtils.getVerifyCode(App.context);
        client_version = CommhelperUtil.getVersionName(App.context);
        cnid = ChannelGetUtil.getCnidMetaData(App.context);
        // net and networkType get the same code, each from its own call.
        net = getNetworkType();
        networkType = getNetworkType();
        llms_app_id = "1001";
    }

    /**
     * Fills the share-side names city, phoneNo and version, not the home_city, phone_no and
     * client_version that baseToken uses.
     */
    public void baseShare() {
        city = PhoneInfoUtils.getTelCityCodeXml(App.context) + "";
        phoneNo = PhoneInfoUtils.getLoginPhoneNum(App.context);
        verify_code = PhoneInfoUtils.getVerifyCode(App.context);
        version = CommhelperUtil.getVersionName(App.context);
        llms_app_id = "1001";
    }


    public int getNetworkType() {
        int type;
        // Reads connection state from static fields of NetTrafficService rather than asking the
        // system. Wi-Fi is checked first, so it wins when both are connected. For example, Wi-Fi
        // down and mobile up on LTE gives 4.
        if (NetTrafficService.wifiState == NetworkInfo.State.CONNECTED) {
            type = 1;
        } else if (NetTrafficService.mobileState == NetworkInfo.State.CONNECTED) {
            type = getMobileNetWorkType();
        } else {
            type = 0;
        }
        return type;
    }

    public int getMobileNetWorkType() {
        int type;
        ConnectivityManager cm = (ConnectivityManager) App.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        int networkType = 0;
        // With no active network the subtype stays 0, which is NETWORK_TYPE_UNKNOWN and so maps to
        // 3.
        if (network != null) {
            networkType = network.getSubtype();
        }
        switch (networkType) {

            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                type = NET_TYPE_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                type = NET_TYPE_2G;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                type = NET_TYPE_4G;
                break;
            // Any subtype not listed, including ones added in later Android releases, is reported
            // as 3.
            default:
                type = NET_TYPE_3G;
                break;
        }

        return type;
    }


}
