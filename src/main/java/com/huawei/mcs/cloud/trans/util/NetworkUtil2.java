/*
 * Reduces the device's active connection to a small integer code. It returns 0 when the context is
 * null, there is no connectivity service, or no network is connected. Wi-Fi gives 3, and a mobile
 * link gives 1, 2 or 4 according to the radio technology the TelephonyManager reports. Any other
 * connected type, such as Ethernet, leaves the code at 0.
 */
package com.huawei.mcs.cloud.trans.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.huawei.tep.utils.Logger;

public class NetworkUtil2 {

	private static String TAG = "NetworkUtil";
	
	/**
	 * 检查网络环境
	 */
	public static int getNetworkStatus(Context context) {
		int netType = 0;
		if (context != null) {
			ConnectivityManager connManager = 
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// The active network info is fetched again below rather than reused. That later call
			// can also return null, so the check on the next fetched value is still needed.
			if (connManager == null || connManager.getActiveNetworkInfo() == null) {
				Logger.d(TAG, "checkNetStatus -0 ConnectivityManager = null or getActiveNetworkInfo() = null");
				return netType;
			}
			NetworkInfo info = connManager.getActiveNetworkInfo();
			if (info == null || !info.isConnected()) {
				return netType;
			}
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				netType = 3;
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {		
				// Only called for mobile links. Its codes 1, 2 and 4 never collide with the Wi-Fi
				// code 3 or the no-network code 0.
				netType = getMobileNetworkType(context);
			}
			Logger.d(TAG, "checkNetStatus -0 ConnectivityManager = null or getActiveNetworkInfo() " + netType);
		}
		return netType;
	}

	/**
	 * get mobile Network Type
	 */
	private static int getMobileNetworkType(Context context) {
		// Starts at 1, so a null context or a missing TelephonyManager reports the lowest mobile
		// class rather than 0.
		int netType = 1;
		if (context != null) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				switch (tm.getNetworkType()) {
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					netType = 1;// 移动2G
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					netType = 2;// 移动3G
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					netType = 4; // 移动4G
					break;
				// Any type not listed above, including unknown, is treated like LTE and reported
				// as 4.
				default:
					netType = 4;
					break;
				}
			}
		}
		return netType; 
	}
}
