/*
 * Bridges the IM layer to native code and adds small helpers around it. initIMNative creates and
 * initialises the native AMR-NB encoder, AmrNBEncode hands buffers to the native encode call, and
 * downFileRequest turns the native download's string result into a RetValueSerialNumber. The other
 * members build message ids from the link id or an MD5 digest, build the JSON for mentioning
 * members, and convert ints and text.
 */
package com.yuntongxun.ecsdk.core.base.im;

import com.yuntongxun.ecsdk.core.RetValueSerialNumber;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.jni.IMNativeInterface;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.platformtools.MD5;
import com.yuntongxun.ecsdk.core.setup.UserAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMNativeObject {

	
	private static final String TAG = ECLogger.getLogger(IMNativeObject.class);
	
	public static void initIMNative() {
		// Create runs before init, and both return codes are only logged, not returned, so callers
		// cannot see a failed setup.
		int retCreate = IMNativeInterface.AmrNBCreateEnc();
		int retInit = IMNativeInterface.AmrNBEncoderInit(0);
		ECLogger.i(TAG, "[initIMNative] retCreate: "+retCreate+" , retInit:"+retInit);
	}
	
	public static int AmrNBEncode(byte[] in_buf, int in_len, byte[] out_buf, int size) {
		int relLen = IMNativeInterface.AmrNBEncode(in_buf, in_len, out_buf, size);
		// The logged outLen is the capacity of out_buf, not the bytes written; relLen is the
		// native result.
		ECLogger.i(TAG, "[AmrNBEncode] inputLen: "+in_len+" , outLen:"+(out_buf != null ? out_buf.length : 0)+" , relLen:"+relLen);
		return relLen;
	}
	
	/**
	 * Builds the JSON parameters for an @ message.
	 * @param list the members that are mentioned
	 * @param aps optional push alert text
	 * @return the JSON string, or an empty string on failure
	 */
	private static String buildAtParams(String[] list ,String aps) {
		String result = "";
		try {
			JSONArray array = new JSONArray();
			for (String num : list) {
				array.put(num);
			}
			// For list {"a","b"} and aps "hi" the object holds at:["a","b"] and apsalert:"hi"; a
			// blank aps leaves out the apsalert key.
			JSONObject object = new JSONObject();
			object.put("at", array);
			if (FileUtils.isNotEmpty(aps)) {
				object.put("apsalert", aps);
			}
			result = object.toString();
			ECLogger.d(TAG, "buildAtParams result "+result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public enum MCMType {
		NONE, YTX, MCUSERSIDE, MCCHANNELSIDE,
	}
	
	/**
	 * Returns an MD5 digest of the current time and the given key.
	 */
	public static String getUniqueID(String key) {
		// Two calls with the same key in the same millisecond give the same digest.
		return MD5.getMessageDigest((System.currentTimeMillis() + key).getBytes());
	}
	
	
	/**
	 * Returns "linkId|value" when a link id is known, otherwise a digest-based id.
	 */
	public static String getUniqueID(int value) {
		String linkId = UserAgent.getLinkId();
		if (!ECSDKUtils.isNullOrNil(linkId)) {
			// Link id "L1" and value 7 give "L1|7".
			return linkId + "|" + value;
		}
		
		return getUniqueID(String.valueOf(value) );
	}
	
	public static String getUniqueIdForLongKey(long value) {
		// Unlike the int overload, the link id is read only after UserAgent reports ready;
		// otherwise the digest fallback is used.
		if (UserAgent.isReady()) {
			String linkId = UserAgent.getLinkId();
			if (!ECSDKUtils.isNullOrNil(linkId)) {
				return linkId + "|" + value;
			}
		}
		
		return getUniqueID(String.valueOf(value));
	}
	
	/**
	 * Starts a file download through the native layer.
	 */
	public static RetValueSerialNumber downFileRequest(String url, String token, String pathName, int offset, int type) {
		// offset and type go to the native download unchanged.
		String rcode = IMNativeInterface.downloadFile(url, token, pathName, offset, type);
		ECLogger.d(TAG, "[downFileRequest] "+rcode + " , pathName:"+pathName);
		return RetValueSerialNumber.from(rcode);
	}
	
	
	private static int[] toCodePointArray(String str) {
		char[] ach = str.toCharArray();
		int len = ach.length;
		// Sized by code points, not chars, so "a" plus an emoji (three chars, the emoji being a
		// surrogate pair) gives two entries, and i advances by one or two chars to match.
		int[] acp = new int[Character.codePointCount(ach, 0, len)];
		int j = 0;
		for (int i = 0; i < len;) {
			int cp = Character.codePointAt(ach, i);
			acp[j++] = cp;
			i += Character.charCount(cp);
		}
		return acp;
	}
	
	// Little-endian byte order
	public static byte[] int2byte(int res) {

		byte[] targets = new byte[4];
		// 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}.
		targets[0] = (byte) (res & 0xff);
		targets[1] = (byte) ((res >> 8) & 0xff);
		targets[2] = (byte) ((res >> 16) & 0xff);
		// The unsigned shift leaves only the top byte, so no mask is needed.
		targets[3] = (byte) (res >>> 24);
		return targets;
	}
	
	// Keeps ASCII, maps full-width forms to half-width and escapes everything else as \\uXXXX
	public static String utf8ToUnicode(String inStr) {
		char[] myBuffer = inStr.toCharArray();
		
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < inStr.length(); i++) {
			
			Character.UnicodeBlock ub = Character.UnicodeBlock.of(myBuffer[i]);
			if (ub == Character.UnicodeBlock.BASIC_LATIN) {
				sb.append(myBuffer[i]);
			} else if (ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
				
				// Full-width forms sit 65248 above their ASCII counterparts: U+FF21 (65313) minus
				// 65248 is 65, 'A'.
				int j = ((int) myBuffer[i]) - 65248;
				
				sb.append((char) j);
			} else {
				short s = (short) myBuffer[i];
				String hexS = Integer.toHexString(s & 0xffff);
				
				String unicode = "\\u" + hexS;
				
				sb.append(unicode.toLowerCase());
			}
		}
		return sb.toString();
	}
}
