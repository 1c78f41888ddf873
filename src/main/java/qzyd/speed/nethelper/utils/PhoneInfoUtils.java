/*
 * Reads and writes the login account, login state, city code and other saved strings through
 * ShareManager under Constant keys. It also reads the SIM's IMSI from TelephonyManager to detect
 * whether the SIM has changed since login.
 */
package qzyd.speed.nethelper.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.sharepreferences.ShareManager;

/**
 * 登录号码、登录状态与 SIM 卡信息
 */
public class PhoneInfoUtils {

    /** 登录成功时写入的登录状态 */
    public static final int LOGIN_STATE_SUCCESS = 10;

    public static String getLoginPhoneNum(Context context) {
        return ShareManager.getValue(context, Constant.APPTHREE_USER_ACCOUNT);
    }

    public static void setLoginPhoneNum(String phoneNum, Context context) {
        // A null number is stored as "", so later reads see no login number.
        ShareManager.setValue(context, Constant.APPTHREE_USER_ACCOUNT, phoneNum == null ? "" : phoneNum);
    }

    /** 中间四位隐藏的登录号码，如 138****0000 */
    public static String getLoginPhoneNumWithPwd(Context context) {
        String phone = getLoginPhoneNum(context);
        if (phone != null && phone.length() == 11) {
            // Only 11-character numbers are masked: characters 0 to 2, then four asterisks, then
            // characters 7 to 10. Any other value is returned unchanged.
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return phone;
    }

    public static boolean isLoginSuccess(Context context) {
        // When no state is stored, the default 15 is not LOGIN_STATE_SUCCESS, so an unset state
        // counts as logged out. A logged-in result needs both the success state and a non-empty
        // number.
        return ShareManager.getInt(context, Constant.APPTHREE_LOGIN_STATE, 15) == LOGIN_STATE_SUCCESS
                && !TextUtils.isEmpty(getLoginPhoneNum(context));
    }

    /** 登录号码的地市编码，如 591；未登录时为 0 */
    public static int getTelCityCodeXml(Context context) {
        String city = ShareManager.getValue(context, Constant.APPTHREE_USER_CITY_CODE);
        try {
            // Surrounding spaces are trimmed first. A missing, blank or non-numeric code ends in
            // the catch and gives 0.
            return Integer.parseInt(city.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getLoginTime(Context context) {
        return ShareManager.getValue(context, Constant.APPTHREE_LOGIN_TIME);
    }

    public static String getVerifyCode(Context context) {
        return ShareManager.getValue(context, Constant.APPTHREE_VERIFY_CODE);
    }

    public static String getMyPhoneNum(Context context) {
        return ShareManager.getValue(context, Constant.APPTHREE_MY_PHONE_NUM);
    }

    /** 当前 SIM 卡的 IMSI，读不到时为 "" */
    public static String getImsi(Context context) {
        String imsi = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A SecurityException from a missing permission is caught, and the method still
            // returns "".
            imsi = tm.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imsi == null ? "" : imsi;
    }

    /** 当前 SIM 卡与上次登录时保存的 IMSI 不同（已保存过时才比较） */
    public static boolean IsChangPhoneSIM(Context context) {
        String saved = ShareManager.getValue(context, Constant.APPTHREE_USER_IMSI);
        if (TextUtils.isEmpty(saved)) {
            return false;
        }
        // An unreadable SIM gives "", which differs from any saved IMSI and so counts as a change.
        return !saved.equals(getImsi(context));
    }
}
