/*
 * Encrypts and decrypts text with AES in CBC mode, writing keys, IVs and ciphertext as uppercase
 * hex. encrypt turns plaintext and a string key into "1&<iv hex>&<ciphertext hex>" under a fresh
 * random IV, and decrypt splits that format apart and reverses it. Encryption reuses one static
 * Cipher that is set up lazily on first use, while each decryption builds its own. decryptAes
 * takes a hex key, a hex IV and a caller-chosen mode and padding.
 */
package com.huawei.sa.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 该类专门进行AES加解密
 */
public final class AesUtil {
    /**
     * Sixteen ASCII characters, so its UTF-8 bytes give a 16-byte key, a length AES accepts.
     */
    public static final String KEY = "AES_KEY_16_BYTES"; //加密密钥
    private static final String TAG = AesUtil.class.getSimpleName(); //本类名称

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";  //AES编解码格式
    private static boolean initialized = false;
    private static Cipher cipher; //加密解密cipher
    private static KeyGenerator keyGenerator; // AES密钥生成器

    private AesUtil() {

    }

    /**
     * 初始化密钥生成器和加密用的cipher
     */
    private static void initCipher() {
        try {
            keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(128 * 2);
            cipher = Cipher.getInstance(TRANSFORMATION);
        } catch (NoSuchAlgorithmException e) {
            AppLogger.logMessage(TAG, "AES cipher :" + e.getMessage());
        } catch (Exception e) {
            AppLogger.logMessage(TAG, "AES cipher :" + e.getMessage());
        }
        // initialized becomes true even when a lookup failed, so setup is never retried. In that
        // case cipher stays null, the next cipher.init in encryptBytes throws, and encryption
        // returns null.
        initialized = true;
    }

    /**
     * 生成随机的16字节IV
     *
     * @return 十六进制字符串形式的IV
     */
    public static String generateIv() {
        SecureRandom sr = new SecureRandom();
        final byte[] randomBytes = new byte[16];
        // Sixteen random bytes become 32 hex characters, which is the IV text embedded in
        // encrypt's output.
        sr.nextBytes(randomBytes);
        final String newiv = toHexString(randomBytes);
        return newiv;
    }

    private static String encryptBytes(byte[] content, byte[] keyValue) {
        String encryptResult = null;
        if (!initialized) {
            initCipher();
        }
        try {
            Key key = new SecretKeySpec(keyValue, "AES");
            String iv = generateIv();
            // The IV is kept as hex so the same text can go into the result. hexToBytes turns it
            // back into the 16 bytes the cipher needs.
            IvParameterSpec ivps = new IvParameterSpec(hexToBytes(iv));
            cipher.init(Cipher.ENCRYPT_MODE, key, ivps);
            byte[] encryptedText = cipher.doFinal(content);
            // Example: 5 plaintext bytes pad to one 16-byte block, giving "1&" + 32 IV hex
            // characters + "&" + 32 ciphertext hex characters. A key that is not 16, 24 or 32
            // bytes makes init throw, and the method returns null.
            encryptResult = "1&" + iv + "&" + toHexString(encryptedText);
        } catch (IllegalBlockSizeException e) {
            AppLogger.logMessage(TAG, "AES encryptedText :" + e.getMessage());
        } catch (Exception e) {
            AppLogger.logMessage(TAG, "AES encryptedText :" + e.getMessage());
        }
        return encryptResult;
    }

    /**
     * Key, IV and data are all hex, and Mode "CBC" with Padding "PKCS5Padding" gives the same
     * transformation encrypt uses. Null data or an empty key returns "" at once, as does any
     * caught failure; for example, a null IV becomes a zero-length IV, which CBC rejects. Invalid
     * hex throws NumberFormatException, which no catch block here handles.
     */
    public String decryptAes(String data, String keyValue, String Mode, String iv, String Padding) {
        String decryptResult = "";
        if (data == null || keyValue == null || keyValue.isEmpty()) {
            return decryptResult;
        }
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(hexToBytes(keyValue), "AES");
            Cipher cipher = Cipher.getInstance("AES/" + Mode + "/" + Padding);
            IvParameterSpec ivps = new IvParameterSpec(hexToBytes(iv));
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivps);
            byte[] encrypted = hexToBytes(data);
            byte[] original = cipher.doFinal(encrypted);
            decryptResult = new String(original, "utf-8");
        } catch (NoSuchAlgorithmException e) {
            AppLogger.logMessage(TAG, "AES encryptedText :" + e.getMessage());
        } catch (NoSuchPaddingException e) {
            AppLogger.logMessage(TAG, "AES encryptedText :" + e.getMessage());
        } catch (InvalidKeyException e) {
            AppLogger.logMessage(TAG, "AES encryptedText :" + e.getMessage());
        } catch (InvalidAlgorithmParameterException e) {
            AppLogger.logMessage(TAG, "AES encryptedText :" + e.getMessage());
        } catch (IllegalBlockSizeException e) {
            AppLogger.logMessage(TAG, "AES encryptedText :" + e.getMessage());
        } catch (BadPaddingException e) {
            AppLogger.logMessage(TAG, "AES encryptedText :" + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            AppLogger.logMessage(TAG, "AES encryptedText :" + e.getMessage());
        }

        return decryptResult;
    }

    /**
     * Uses its own Cipher, so decryption does not depend on initCipher. A wrong key or bad padding
     * returns null.
     */
    private static byte[] decryptBytes(byte[] content, byte[] keyValue, String iv) {
        byte[] result = null;
        try {
            SecretKeySpec key = new SecretKeySpec(keyValue, "AES");
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            IvParameterSpec ivps = new IvParameterSpec(hexToBytes(iv));
            cipher.init(Cipher.DECRYPT_MODE, key, ivps);
            result = cipher.doFinal(content);
        } catch (NoSuchAlgorithmException e) {
            AppLogger.logMessage(TAG, "AES decrypt :" + e.getMessage());
        } catch (Exception e) {
            AppLogger.logMessage(TAG, "AES decrypt :" + e.getMessage());
        }
        return result;

    }

    private static byte[] getKeyBytes(final String password) {
        byte[] rByte = null;
        try {
            if (password != null) {
                rByte = password.getBytes("UTF-8");
            } else {
                rByte = new byte[24];
            }
        } catch (UnsupportedEncodingException e) {
            AppLogger.logMessage(TAG, "AES getKey :" + e.getMessage());
        }
        return rByte;
    }

    public static String toHexString(final byte[] buf) {
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xff maps a signed byte to 0..255 before formatting. For example, byte
            // -1 gives "ff", written "FF", and byte 10 gives "a", padded to "0A".
            final String hex = Integer.toHexString(buf[i] & 0xff);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex.toUpperCase(Locale.ENGLISH));
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(final String hexStr) {
        byte[] result = new byte[0];
        if (hexStr == null || hexStr.length() < 1) {
            return result;
        }
        // Reads two characters per byte and drops a trailing odd character, so "ABC" yields the
        // single byte 0xAB. Null or "" yields an empty array.
        result = new byte[hexStr.length() / 2];
        final int halfOfHexStr = hexStr.length() / 2;
        for (int i = 0; i < halfOfHexStr; i++) {
            final int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
            final int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
            // high*16+low runs from 0 to 255, and the cast wraps values above 127. For example,
            // "FF" gives 15*16+15 = 255, stored as -1.
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

    /**
     * Null or empty content returns "" without touching the key. Otherwise a null aesKey throws
     * NullPointerException, and any failure inside encryptBytes makes the result null.
     */
    public static String encrypt(final String content, final String aesKey) {
        String s;
        if (TextUtils.isEmpty(content)) {
            s = "";
        } else {
            try {
                s = encryptBytes(content.getBytes("UTF-8"), aesKey.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                AppLogger.logMessage(TAG, "AES encode :" + e.getMessage());
                s = "";
            }
        }
        return s;
    }

    /**
     * Expects encrypt's format: part 1 is the IV hex and part 2 the ciphertext hex, while part 0
     * is skipped. Empty content or a failed decryption returns "".
     */
    public static String decrypt(final String content, final String aesKey) {
        String result = "";
        if (!TextUtils.isEmpty(content)) {
            try {
                String[] dataArray;
                // Hex never contains '&', so encrypt's output splits into exactly three parts.
                // Input with fewer parts throws ArrayIndexOutOfBoundsException, which is not
                // caught here.
                dataArray = content.split("&");
                String iv = dataArray[1];
                byte[] decrypted = decryptBytes(hexToBytes(dataArray[2]), aesKey.getBytes("UTF-8"),
                        iv);
                if (decrypted != null) {
                    result = new String(decrypted, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                AppLogger.logMessage(TAG, "AES decode :" + e.getMessage());
            }
        }
        return result;
    }
}
