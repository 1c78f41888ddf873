/*
 * Static helpers for file sizes and names: byte counts become one-decimal B, KB, MB or GB text,
 * with formatFileLength handing the MB case to formatSizeMb.
 */
package com.yuntongxun.ecsdk.core.base.im;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {

	public static String formatFileLength(long length) {
        String ret = "";
        // Shifts pick the unit, so 2^30 bytes or more is GB; negative lengths fall through to
        // plain bytes.
        if(length >> 30 > 0){
            float f = Math.round((length * 10f) / (float)(1024 * 1024 * 1024)) / 10f;
            ret = f + " GB";
        }else if(length >> 20 > 0){
            ret = formatSizeMb(length);
        }else if(length >> 9 > 0){
            float f = Math.round((length * 10f) / 1024f) / 10f;
            ret = f + " KB";
        }else{
            ret += length + " B";
        }

        return ret;
    }
	
	public static String formatSizeMb(long length) {
		float f = Math.round((length * 10f) / (float)(1024 * 1024)) / 10f;
		return f + " MB";
	}
	
	public static long getFileLength(String path) {
		long l = 0;
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			// A null or empty path, or a missing file, yields 0.
			if (file.exists()) {
				l = file.length();
			}
		}
		return l;
	}
	
	public static String getExtension(String url) {
		if (url == null) {
			return null;
		}
		int dotPos = url.lastIndexOf(".");
		// The dot is kept, so "a.amr" gives ".amr"; with no dot the result is an empty string.
		if (0 <= dotPos) {
			return url.substring(dotPos);
		}
		return "";
	}
	
	public static boolean isNotEmpty(String value) {
		// Whitespace-only strings count as empty.
		return value != null && value.trim().length() > 0;
	}

}
