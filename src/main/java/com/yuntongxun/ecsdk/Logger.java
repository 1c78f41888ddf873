/*
 * Static logging facade: each level method forwards to print, which adds the "Logger." prefix to
 * the tag and writes through android.util.Log only while RELEASE is false.
 */
package com.yuntongxun.ecsdk;

import android.util.Log;

// for debug
public class Logger {
	
	public static final int MB = 512 * 1024;
	public static final int MB_HALF = 256 * 1024;

	public static final String TAG = "Logger.";

	private static boolean RELEASE = true;

	public static String getLogger(Class<?> clz) {
		// A null class yields the bare "ECVideo." prefix instead of throwing.
		return "ECVideo." + (clz == null ? "" : clz.getSimpleName());
	}

	public static void v(String TAG, String msg) {
		print(Log.VERBOSE, TAG, msg);
	}

	public static void d(String TAG, String msg) {
		print(Log.DEBUG, TAG, msg);
	}

	public static void i(String TAG, String msg) {
		print(Log.INFO, TAG, msg);
	}

	public static void w(String TAG, String msg) {
		print(Log.WARN, TAG, msg);
	}

	public static void e(String TAG, String msg) {
		print(Log.ERROR, TAG, msg);
	}

	public static void print(int mode, String TAG, String msg) {

		// RELEASE starts true, and while it is true every level is silent. Unknown mode values are
		// logged at debug level.
		if (!RELEASE) {
			switch (mode) {
			case Log.VERBOSE:
				Log.v(Logger.TAG + TAG, msg);
				break;
			case Log.DEBUG:
				Log.d(Logger.TAG + TAG, msg);
				break;
			case Log.INFO:
				Log.i(Logger.TAG + TAG, msg);
				break;
			case Log.WARN:
				Log.w(Logger.TAG + TAG, msg);
				break;
			case Log.ERROR:
				Log.e(Logger.TAG + TAG, msg);
				break;
			default:
				Log.d(Logger.TAG + TAG, msg);
				break;
			}
		}
	}

}
