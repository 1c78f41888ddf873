package app.auth.util;

import android.text.TextUtils;

import cn.galtatix.lib_identify.third.Result;

/**
 * Argument checks of the auth flows and the error results they give.
 */
public class ArgChecker {

    public static final int PARAM_ERROR = 1;
    public static final int TAG_ERROR = 2;

    public static boolean checkIds(String organizeId, String appId) {
        return !TextUtils.isEmpty(organizeId) && !TextUtils.isEmpty(appId);
    }

    public static boolean checkBytes(byte[] data) {
        return data != null && data.length > 0;
    }

    public static boolean checkString(String value) {
        return !TextUtils.isEmpty(value);
    }

    /**
     * A random number (or auth code) is signed Base64 text from the server.
     */
    public static boolean checkRandomNumber(String randomNumber) {
        return !TextUtils.isEmpty(randomNumber) && randomNumber.trim().matches("[A-Za-z0-9+/=\\s_-]+");
    }

    public static boolean checkAuthCode(String authCode) {
        return checkRandomNumber(authCode);
    }

    public static void setParamError(Result<?> r) {
        r.code = PARAM_ERROR;
        r.msg = "参数错误";
    }

    public static void fillArgError(Result<?> r) {
        setParamError(r);
    }

    public static void setTagError(Result<?> r) {
        r.code = TAG_ERROR;
        r.msg = "未检测到身份证";
    }
}
