/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, giving ciphertext as
 * Base64 text and reading it back from Base64. The key is either a string, cut or stretched to 16
 * characters by getKey, or raw bytes. The file and stream overloads read the whole source into an
 * array and pass it on as the key. getAssets opens an app asset so it can feed the stream
 * overloads.
 */
package qzyd.speed.nethelper.utils;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AES {

	public static final String Algorithm = "AES/ECB/PKCS5Padding"; // 定义 加密算法

	public AES() throws IOException {
		try {
			Cipher c = Cipher.getInstance(Algorithm);
		} catch (Exception e) {
		}

	}

	// 将密钥截断或循环补齐到 16 字节
	private static byte[] getKey(String sKey) {
		// Null or empty keys fall back to a fixed default; longer keys keep their first 16
		// characters, and shorter ones are extended by repeating their own text.
		if (sKey == null || sKey.length() == 0) {
			sKey = "PLACEHOLDER_KEY_";
		}
		if (sKey.length() != 16) {
			if (sKey.length() > 16) {
				sKey = sKey.substring(0, 16);
			} else {
				// Example: "abc" doubles to 6, then 12 characters, then its first 4 are appended
				// to reach 16, giving "abcabcabcabcabca".
				while (sKey.length() < 16) {
					int diff = 16 - sKey.length();
					if (diff > sKey.length()) {
						sKey += sKey;
					} else if ((sKey.length()+diff)<=16){
						sKey += sKey.substring(0, diff);
					} else {
						sKey += sKey.substring(0, 16 - sKey.length());
					}
				}
			}
		}
		return sKey.getBytes();
	}

	public static String encrypt(String sKey, String sSrc) throws Exception {
		Cipher cipher = Cipher.getInstance(Algorithm);
		SecretKey key = new SecretKeySpec(getKey(sKey), "AES");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] result = cipher.doFinal(sSrc.getBytes());
		return new BASE64Encoder().encode(result);
	}

	/**
	 * The file's entire contents become the AES key, so it must have a valid AES key length such
	 * as 16 bytes, or Cipher.init throws.
	 */
	public static String encrypt(File f, String sSrc) throws Exception {
		RandomAccessFile randomFile = new RandomAccessFile(f, "r");
		byte[] bytes = new byte[(int) f.length()];
		randomFile.read(bytes);
		randomFile.close();
		return encrypt(bytes, sSrc);
	}

	/**
	 * Sizes the buffer by available() and closes the stream before delegating; the bytes read are
	 * used as the raw key.
	 */
	public static String encrypt(InputStream inputStream, String sSrc) throws Exception {
		byte[] bytes = new byte[inputStream.available()];
		inputStream.read(bytes);
		inputStream.close();
		return encrypt(bytes, sSrc);
	}

	public static String decrypt(InputStream inputStream, String pass) throws Exception {
		byte[] bytes = new byte[inputStream.available()];
		inputStream.read(bytes);
		inputStream.close();
		return decrypt(bytes, pass);
	}

	public static String encrypt(byte[] keyBytes, String sSrc) throws Exception {
		Cipher cipher = Cipher.getInstance(Algorithm);
		SecretKey key = new SecretKeySpec(keyBytes, "AES");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] result = cipher.doFinal(sSrc.getBytes());
		return new BASE64Encoder().encode(result);
	}

	public static String decrypt(File f, String pass) throws Exception {
		RandomAccessFile randomFile = new RandomAccessFile(f, "r");
		byte[] bytes = new byte[(int) f.length()];
		randomFile.read(bytes);
		randomFile.close();
		return decrypt(bytes, pass);
	}

	public static String decrypt(byte[] keyBytes, String pass) throws Exception {
		Cipher cipher = Cipher.getInstance(Algorithm);
		SecretKey k = new SecretKeySpec(keyBytes, "AES");
		cipher.init(Cipher.DECRYPT_MODE, k);
		// The input must be Base64 text produced by an encrypt overload with the same key; a wrong
		// key or altered text usually makes doFinal throw on bad padding.
		byte[] sBase64 = new BASE64Decoder().decodeBuffer(pass);
		byte[] result = cipher.doFinal(sBase64);
		return new String(result);
	}

	public static String decrypt(String sKey, String pass) throws Exception {
		Cipher cipher = Cipher.getInstance(Algorithm);
		SecretKey key = new SecretKeySpec(getKey(sKey), "AES");
		cipher.init(Cipher.DECRYPT_MODE, key);
		byte[] sBase64 = new BASE64Decoder().decodeBuffer(pass);
		byte[] result = cipher.doFinal(sBase64);
		return new String(result);
	}

	/**
	 * Returns null when the asset can't be opened, so callers must check before handing the stream
	 * to encrypt or decrypt.
	 */
	public static InputStream getAssets(Context context, String string) {
		InputStream open = null;
		try {
			open = context.getAssets().open(string);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return open;
	}
}
