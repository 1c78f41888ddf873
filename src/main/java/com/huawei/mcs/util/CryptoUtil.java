package com.huawei.mcs.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashes and the AES used by the login requests.
 */
public final class CryptoUtil {
    private CryptoUtil() {
    }

    public static String bytesToHex(byte[] data) {
        return CommonUtil.bytesToHex(data);
    }

    public static String md5Hex(String text) throws NoSuchAlgorithmException {
        if (text == null) {
            return null;
        }
        try {
            return bytesToHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hex of the digest of text (UTF-8) with the named algorithm, e.g. "SHA-1"; null if it can't be made. */
    public static String digest(String text, String algorithm) {
        if (text == null) {
            return null;
        }
        try {
            return bytesToHex(MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Decrypts base64 AES (ECB, PKCS5) text with a key made of the first 16 bytes of keyText
     * (zero padded), as the login server encrypts its answer with the password hash.
     */
    public static String aesDecrypt(String base64Data, String keyText) throws Exception {
        byte[] key = new byte[16];
        byte[] raw = keyText == null ? new byte[0] : keyText.getBytes("UTF-8");
        System.arraycopy(raw, 0, key, 0, Math.min(raw.length, key.length));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        byte[] plain = cipher.doFinal(Base64.decode(base64Data.trim(), Base64.DEFAULT));
        return new String(plain, "UTF-8");
    }
}
