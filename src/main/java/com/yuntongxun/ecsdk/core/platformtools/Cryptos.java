/*
 * Encrypts UTF-8 text with AES into Base64 and decrypts it back. The AES-128 key is the MD5 hash
 * of the key string, so a key string of any length gives a 16-byte key. Each call builds its own
 * cipher. Both public methods return null for null text or on any failure, such as a null key,
 * malformed Base64 or bad padding after decryption.
 */
package com.yuntongxun.ecsdk.core.platformtools;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES of configuration data and meeting passwords: key = MD5 of the key text, Base64 text. */
public class Cryptos {

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] k = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(k, "AES"));
        return cipher;
    }

    public static String toBase64QES(String key, String text) {
        if (text == null) {
            return null;
        }
        try {
            return Base64.encode(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    public static String toDecodeQES(String key, String text) {
        if (text == null) {
            return null;
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
