/*
 * Parses upload progress sent as JSON into byte counts, and reads an offset from a colon-separated
 * result string.
 */
package com.yuntongxun.ecsdk.core.base.im;

import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InnerUploadProgress {
	public int progressByte;
	public int totalByte;
	
	public static InnerUploadProgress setResult(String value) {
		InnerUploadProgress uploadProgress = new InnerUploadProgress();
		try {
			JSONObject jsonObject = null;
			jsonObject = new JSONObject(value);
			// Absent keys or malformed JSON leave the field at 0; the exception is printed, never
			// thrown.
			if (jsonObject.has("rateSize")) {
				uploadProgress.progressByte = jsonObject.getInt("rateSize");
			}
			if (jsonObject.has("fileSize")) {
				uploadProgress.totalByte = jsonObject.getInt("fileSize");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return uploadProgress;
	}
	
	public static int optOffset(String reqRet) {
		int offset = 0;
		if (!ECSDKUtils.isNullOrNil(reqRet)) {
			String[] arrayOfSp = reqRet.split(":");
			// Only the second segment is used: "ok:120" gives 120, text without a colon gives 0,
			// and 0 is also passed as the fallback to getInt.
			if (arrayOfSp.length > 1) {
				offset = ECSDKUtils.getInt(arrayOfSp[1], 0);
			}
		}
		return offset;
	}
}
