package com.chinamobile.mcloud.contact.module.account;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the stored login token: AES with a key derived (SHA-256, first 16 bytes) from a seed
 * text, output Base64.
 */
public final class AesCrypto {

    private AesCrypto() {
    }

    /**
     * The fixed part of the key seed; callers put the account name before it.
     */
    public static String getKeyText() {
        return AesCrypto.class.getName();
    }

    private static SecretKeySpec key(String seed) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
        byte[] k = new byte[16];
        System.arraycopy(digest, 0, k, 0, 16);
        return new SecretKeySpec(k, "AES");
    }

    public static String encrypt(String seed, String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key(seed));
        return Base64.encodeToString(cipher.doFinal((plain == null ? "" : plain).getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String seed, String encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key(seed));
        return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
