package com.huawei.mcs.cloud.msg.base.mms;

import android.util.Base64;

/**
 * Base64 of the message requests (MMS bodies, titles, attachments); flags as in android.util.Base64.
 */
public final class Base64Util {
    private Base64Util() {
    }

    public static byte[] decode(String text, int flags) {
        return Base64.decode(text, flags);
    }

    public static byte[] decode(byte[] data, int flags) {
        return Base64.decode(data, flags);
    }

    public static String encode(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }

    public static String encodeToString(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }
}
