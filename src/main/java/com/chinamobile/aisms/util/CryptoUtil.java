package com.chinamobile.aisms.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Encoding of the log fields sent to the BI server (Base64 of the UTF-8 text). */
public class CryptoUtil {

    public static String encrypt(String content) {
        if (content == null) {
            return null;
        }
        return Base64.encodeToString(content.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
