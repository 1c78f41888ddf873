/*
 * Encrypts UTF-8 text with DES in CBC mode into Base64 and decrypts it back. Both public methods
 * share one cipher builder and return null on any failure, including null text or a null key.
 */
package com.yuntongxun.ecsdk.core.platformtools;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/** DES (CBC, key bytes as IV) of short strings kept in preferences; Base64 text. */
public class DES {

    /**
     * DESKeySpec uses the first 8 key bytes and throws for keys shorter than 8 bytes, which the
     * callers turn into null. The IV is built from those same leading bytes, so one key string
     * always yields the same key and IV pair.
     */
    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] keyBytes = key.getBytes("UTF-8");
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        byte[] iv = new byte[8];
        System.arraycopy(keyBytes, 0, iv, 0, Math.min(8, keyBytes.length));
        cipher.init(mode, factory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(iv));
        return cipher;
    }

    public static String encryptDES(String text, String key) {
        try {
            return Base64.encode(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    public static String decryptDES(String text, String key) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
