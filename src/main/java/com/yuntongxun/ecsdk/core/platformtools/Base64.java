package com.yuntongxun.ecsdk.core.platformtools;

/** Base64 of the SDK (standard alphabet). */
public class Base64 {

    public static byte[] decode(String str) {
        if (str == null) {
            return null;
        }
        try {
            return java.util.Base64.getMimeDecoder().decode(str);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String encode(byte[] data) {
        return data == null ? null : java.util.Base64.getEncoder().encodeToString(data);
    }
}
