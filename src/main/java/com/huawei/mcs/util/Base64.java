package com.huawei.mcs.util;

/**
 * Base64 of the transfer utilities; flags as in android.util.Base64.
 */
public final class Base64 {
    private Base64() {
    }

    public static byte[] decode(String text, int flags) {
        return android.util.Base64.decode(text, flags);
    }
}
