/*
 * Encrypts and decrypts with AES in CBC mode with PKCS5 padding, turning ciphertext into Base64
 * text on the way out and back into bytes on the way in. The public encrypt and decrypt overloads
 * use either the key built once in the constructor or a key built per call from a caller string.
 * Both overloads hand off to private helpers that create a fresh Cipher on each call. Every call
 * shares one fixed IV, so the same plaintext and key always give the same Base64 string.
 */
package com.melvera.cardtemplate.utils;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * @Description: AES加解密
 */
public class AES {

    private final String CIPHERMODEPADDING = "AES/CBC/PKCS5Padding";
    private SecretKeySpec skforAES = null;
    private static String ivParameter = "1234567890123456";
    private static AES instance = null;
    /**
     * getBytes() uses the platform default charset, and Cipher.init rejects an IV whose length is
     * not the 16-byte AES block.
     */
    private byte[] iv = ivParameter.getBytes();
    private IvParameterSpec IV;
    String sKey = "1234567890123456";

    public AES() {
        skforAES = keyForAES(sKey);
        IV = new IvParameterSpec(iv);
    }

    public static AES getInstance() {
        // The first check skips locking once the instance exists, and the second check inside the
        // lock stops two threads from both constructing it.
        if (instance == null) {
            synchronized (AES.class) {
                if (instance == null) {
                    instance = new AES();
                }
            }
        }
        return instance;
    }

    /**
     * ASCII encoding turns each character into one byte, replacing unmappable ones with '?'. AES
     * accepts only 16, 24 or 32 bytes, and any other length fails later inside Cipher.init rather
     * than here.
     */
    private SecretKeySpec keyForAES(String sKey) {
        SecretKeySpec aes = null;
        try {
            byte[] skAsByteArray = sKey.getBytes("ASCII");
            aes = new SecretKeySpec(skAsByteArray, "AES");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return aes;

    }

    public String encrypt(byte[] plaintext) {
        byte[] ciphertext = encrypt(CIPHERMODEPADDING, skforAES, IV, plaintext);
        String base64_ciphertext = Base64Encoder.encode(ciphertext);
        return base64_ciphertext;
    }

    public String encrypt(byte[] plaintext, String key) {

        // Longer keys are cut to their first 16 characters, so a 20-character key uses characters
        // 0 to 15, gives 16 bytes and means AES-128. A key shorter than 16 gives an invalid
        // length, so the private encrypt returns null.
        SecretKeySpec keySpec = keyForAES(key.length() > 16 ? key.substring(0, 16) : key);
        byte[] ciphertext = encrypt(CIPHERMODEPADDING, keySpec, IV, plaintext);
        String base64_ciphertext = Base64Encoder.encode(ciphertext);
        return base64_ciphertext;
    }

    public String decrypt(String ciphertext_base64) {
        byte[] ciphertextBytes = Base64Decoder.decodeToBytes(ciphertext_base64);
        // new String uses the platform default charset, so the plaintext bytes passed to encrypt
        // must come from that same charset to round-trip.
        String decrypted = new String(decrypt(CIPHERMODEPADDING, skforAES, IV, ciphertextBytes));
        return decrypted;
    }

    public String decrypt(String ciphertext_base64, String key) {
        SecretKeySpec keySpec = keyForAES(key.length() > 16 ? key.substring(0, 16) : key);
        byte[] ciphertextBytes = Base64Decoder.decodeToBytes(ciphertext_base64);
        String decrypted = new String(decrypt(CIPHERMODEPADDING, keySpec, IV, ciphertextBytes));
        return decrypted;
    }

    /**
     * Any exception, such as an invalid key length, is printed and swallowed, and null is returned
     * in place of ciphertext.
     */
    private byte[] encrypt(String transformation, SecretKey key, IvParameterSpec ivSpec, byte[] plaintext) {
        byte[] result = null;
        try {
            Cipher c = Cipher.getInstance(transformation);
            c.init(Cipher.ENCRYPT_MODE, key, ivSpec);
            result = c.doFinal(plaintext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Failures here, such as a wrong key or bad padding, are rethrown as IllegalStateException
     * instead of yielding null.
     */
    private byte[] decrypt(String transformation, SecretKey key, IvParameterSpec ivSpec, byte[] ciphertext) {
        byte[] result = null;
        try {
            Cipher c = Cipher.getInstance(transformation);
            c.init(Cipher.DECRYPT_MODE, key, ivSpec);
            result = c.doFinal(ciphertext);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}
