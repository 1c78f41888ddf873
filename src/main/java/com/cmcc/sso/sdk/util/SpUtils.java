package com.cmcc.sso.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SSO SDK's shared preferences (file hashes keyed by the Base64 of the file path).
 */
final class SpUtils {

    private static final String SP_NAME = "cmcc_sso_sdk";

    private SpUtils() {
    }

    static void save2Sp(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).commit();
    }

    static String get4Sp(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
