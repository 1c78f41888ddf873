/*
 * Encrypts data with an RSA public key that is loaded once at class initialization and reloaded if
 * it is still null. The byte-array methods go to native code instead of that key.
 */
package com.renverix.framework.common;

import java.security.interfaces.RSAPublicKey;

import qzyd.speed.nethelper.utils.LogUtils;

public class CommonUtils {

	public static RSAPublicKey publickey = null;

	// 加载公钥
	static {

		lpk();
	}

	public static void lpk() {
		if (publickey == null) {
			publickey = RSAUtils.readAndGetPublicKey();
		}
	}

	public static byte[] EncryptBytes(byte[] data_array) {

		return PublicEncrypt(data_array);
	}

	public static String EncryptBytes(String data_array) {

		try {
			// Retries the load when an earlier attempt left the key null.
			lpk();
			String encodeStr = RSAUtils.encryptByPublicKey(data_array, publickey);

			return encodeStr;
		} catch (Throwable e) {
			LogUtils.e(CommonUtils.class.toString() + "-EncryptBytes()", e.toString());
		}
		// Any failure returns "", so callers cannot tell a failure from an empty result.
		return "";

	}

	public static byte[] DecryptBytes(byte[] data_array) {

		return PublicDecrypt(data_array);
	}

	private static native byte[] PublicEncrypt(byte[] data_jbyteArray);

	private static native byte[] PublicDecrypt(byte[] data_jbyteArray);

}
