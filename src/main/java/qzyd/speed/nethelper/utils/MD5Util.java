/*
 * Hashes text with MD5 into lowercase hex, and uses that hash to derive a per-login storage key.
 */
package qzyd.speed.nethelper.utils;

import android.content.Context;

import java.security.MessageDigest;

/**
 * MD5 摘要
 */
public class MD5Util {

    /** 32 位小写十六进制 MD5 */
    public static String encrypByMd5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null text is hashed as the empty string.
            byte[] digest = md.digest((text == null ? "" : text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each of the 16 digest bytes becomes two hex digits, negative bytes included,
                // giving 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns "".
            return "";
        }
    }

    /** 当前登录号码不再显示的广告 id 列表的存储键 */
    public static String getMd5Adid(Context context) {
        return encrypByMd5("adid" + PhoneInfoUtils.getLoginPhoneNum(context));
    }
}
