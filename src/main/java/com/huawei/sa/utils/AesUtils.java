/*
 * Converts strings to and from uppercase hex AES ciphertext. Both public entry points turn the key
 * string into the UTF-8 bytes of its own hex text, so the AES key is twice the key's byte count.
 * Encryption reuses a shared Cipher built lazily on first use, while decryption builds a fresh one
 * per call. Most failures are logged and surface as empty results rather than thrown exceptions.
 */
package com.huawei.sa.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    public static final String SALT="SAEXAMPLE";
	private static final String CHARSET_NAME="UTF-8";
	private static final String ALGORITHM = "AES";
	
	/**
	 * PKCS5 padding rounds output up to whole 16-byte blocks. For example, 5 content bytes encrypt
	 * to 16 bytes, which is 32 hex characters.
	 */
	private static final String TRANSFORMATION = ALGORITHM+"/ECB/PKCS5Padding";
	/**
	 * Static state shared by every encrypt call, filled in by initCipher.
	 */
	private static KeyGenerator keyGenerator;
	private static Cipher cipher;

	/**
	 * Set at the end of initCipher so that later encrypt calls skip setup.
	 */
	private static boolean initialized = false;

	private static void initCipher(){
		try {
			keyGenerator = KeyGenerator.getInstance(ALGORITHM);
		} catch (NoSuchAlgorithmException e) {
			AppLogger.logException(e);
		}
        keyGenerator.init(256);
        
        try {
			cipher = Cipher.getInstance(TRANSFORMATION);
		} catch (NoSuchAlgorithmException e) {
            AppLogger.logException(e);
		} catch (NoSuchPaddingException e) {
			AppLogger.logException(e);
		}
        initialized = true;
	}
	

	/**
	 *使用AES 加密
	 */
	private static byte[] encrypt(byte[] content, byte[] keyBytes) {
		byte[] encryptedText = null;
		if(initialized==false){
			initCipher();
		}
		// keyBytes must be 16, 24 or 32 bytes long, or cipher.init fails and an empty array is
		// returned.
		Key key = new SecretKeySpec(keyBytes, ALGORITHM);
		try {
			cipher.init(Cipher.ENCRYPT_MODE, key);
		} catch (InvalidKeyException e) {
			AppLogger.logException(e);
			return new byte[0];
		}
		try {
			encryptedText = cipher.doFinal(content);
		} catch (IllegalBlockSizeException e) {
			AppLogger.logException(e);
		} catch (BadPaddingException e) {
			AppLogger.logException(e);
		}
		// This is null if doFinal threw, because encryptedText is never reassigned in that case.
		return encryptedText;
	}

	/**
	 * 使用AES 解密
	 * @param pwdStrArg           加密时的秘钥
	 * @param content              待解密的内容
	 */
	private static byte[] decrypt(byte[] content, String pwdStrArg) {
		// Starting with an empty array means any caught exception returns zero bytes, which
		// decryptFromHex turns into an empty string.
		byte[] result = new byte[0];
		try {
			byte[] keyStr = toKeyBytes(pwdStrArg);
			SecretKeySpec key = new SecretKeySpec(keyStr, ALGORITHM);
			// A local Cipher, separate from the shared one that encrypt uses.
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, key);
			result = cipher.doFinal(content);
		} catch (NoSuchAlgorithmException e) {
			AppLogger.logException(e);
		} catch (NoSuchPaddingException e) {
			AppLogger.logException(e);
		} catch (InvalidKeyException e) {
			AppLogger.logException(e);
		} catch (IllegalBlockSizeException e) {
			AppLogger.logException(e);
		} catch (BadPaddingException e) {
			AppLogger.logException(e);
		}
		return result;
	}

	private static byte[] toKeyBytes(String password) {
		byte[] rByte = null;
		if (password != null) {
			try {
				rByte = password.getBytes(CHARSET_NAME);
			} catch (UnsupportedEncodingException e) {
				AppLogger.logException(e);
			}
		} else {
			// A null password yields a 24-byte array instead of encoding a string.
			rByte = new byte[24]; // Empty values will be used for encryption

		}
		return rByte;
	}
	
	
	/**
	 * Masks each byte to 0..255 and pads it to two digits. For example, 0x0A gives "0A" and -1
	 * gives "FF".
	 */
	public static String bytesToHex(byte[] buf) {
		StringBuffer strbuf = new StringBuffer();
		for (int i = 0; i < buf.length; i++) {
			String hex = Integer.toHexString(buf[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			strbuf.append(hex.toUpperCase(Locale.US));
		}
		return strbuf.toString();
	}

	
	/**
	 * An empty string returns null. With an odd length, the last character is ignored. Each pair
	 * is parsed as high*16+low, so "1F" gives 1*16+15 = 31. A non-hex character throws
	 * NumberFormatException.
	 */
	public static byte[] hexToBytes(String hexStr) {
		byte[] result;
		if (hexStr.length() < 1) {
			result = null;
		} else {
			result = new byte[hexStr.length() / 2];
			for (int i = 0; i < hexStr.length() / 2; i++) {
				int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1),
						16);
				int low = Integer.parseInt(
						hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
				result[i] = (byte) (high * 16 + low);
			}
		}
		return result;
	}

	public static String encryptToHex(String content,String aesKey) {
		String rStr = "";
		try {
			// Empty content or an empty key returns "" without encrypting.
			if (!TextUtils.isEmpty(content)&&!TextUtils.isEmpty(aesKey)) {
				// The key "abcdefgh" (8 bytes) becomes "6162636465666768", which is a 16-byte
				// AES-128 key. Keys must therefore be 8, 12 or 16 UTF-8 bytes.
				String s=bytesToHex(aesKey.getBytes(CHARSET_NAME));
				byte[] aryContent=encrypt(content.getBytes(CHARSET_NAME), s.getBytes(CHARSET_NAME));
				rStr = bytesToHex(aryContent);
			}
		} catch (UnsupportedEncodingException e) {
			AppLogger.logException(e);
		}
		return rStr;
	}
	
	public static String decryptFromHex(String content,String aesKey) {
		String result = "";
		// Only content is checked here; the key is used as given.
		if (TextUtils.isEmpty(content)) {
			return result;
		}
		try {
			// Derives the key the same way as encryptToHex, so both sides use matching key bytes.
			String s=bytesToHex(aesKey.getBytes(CHARSET_NAME));
			byte[] b1 = decrypt(hexToBytes(content), s);
			result = new String(b1, CHARSET_NAME);
		} catch (UnsupportedEncodingException e) {
			AppLogger.logException(e);
		}
		return result;
	}
}
