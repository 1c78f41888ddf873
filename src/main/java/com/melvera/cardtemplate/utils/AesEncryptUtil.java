package com.melvera.cardtemplate.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES/ECB/PKCS5 of a card form field with the service's key (its first 16 bytes, zero-padded), Base64. */
public class AesEncryptUtil {
    public static String encrypt(String content, String key) {
        try {
            byte[] k = Arrays.copyOf((key == null ? "" : key).getBytes(StandardCharsets.UTF_8), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"));
            return Base64.encodeToString(cipher.doFinal((content == null ? "" : content).getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
