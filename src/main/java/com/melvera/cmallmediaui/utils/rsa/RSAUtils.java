package com.melvera.cmallmediaui.utils.rsa;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/** RSA encryption with the platform's public key (Base64 X.509), e.g. of a service password. */
public class RSAUtils {
    /** Base64 of the encrypted data, or null when the key is unusable. */
    public static String encryptByPublicKey(byte[] data, String publicKey) {
        try {
            return Base64.encodeToString(encrypt(data, publicKey), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] encrypt(byte[] data, String publicKey) throws Exception {
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
