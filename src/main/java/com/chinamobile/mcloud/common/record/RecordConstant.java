/*
 * Holds constants and static helpers for usage-statistics records: batch limits for uploading and
 * deleting stored records, result codes, event keys and network-type codes. The Business helpers
 * gather per-record device and session fields from the package manager, Build, NetworkUtil,
 * McsConfig and MCloudSDK. RecordPackageQueue reads checkNetwork and isLogined to decide whether
 * stored records may be uploaded yet.
 */
package com.chinamobile.mcloud.common.record;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.common.util.NetworkUtil;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.tep.utils.Logger;

public final class RecordConstant {
	
	public static final String DEV_TYPE = "android";

	
	// 上传的最大记录数
	public static final int SEND_MAX = 20;

	// 可删除的最大数
	public static final int DELETE_MAX = 200;
	
	/**
	 * Result codes written into a record by RecordPackage.finish: a true success flag becomes 0
	 * and false becomes 1.
	 */
	public static final int RESULT_SUCCEED = 0;
	
	public static final int RESULT_FAIL = 1;	
	
	// 请求渠道号
	public static final String REQ_CHUNNEL = "10000023";
	
	public static class Business {
		
		/**
		 * Returns the app's versionName, then "-", then the AppChannel config value, so version V
		 * and channel C give "V-C". If the package lookup fails, the version part becomes
		 * "mCloudSDK" plus the applicationVersion config value. With a null context the version
		 * part stays empty and the result begins with "-".
		 */
		public static String getClientVer(Context context) {
			String versionName = "";
			if(context != null) {
				try {
					PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
					versionName = info.versionName;
				} catch (PackageManager.NameNotFoundException e) {
					versionName = "mCloudSDK" + McsConfig.get("applicationVersion");
				}
			}
			
			versionName = versionName + "-" + McsConfig.get("AppChannel");
			Logger.i("getClientVer", "versionName: " + versionName);
			return versionName;
		}
		
		public static String getDevType() {
			return DEV_TYPE;
		}
		
		public static String getOS() {
			return "android " + android.os.Build.VERSION.RELEASE;
		}
		
		public static String getDevModel() {
			return android.os.Build.MODEL;
		}
		
		/**
		 * Maps NetworkUtil's status to a RecordNetType code; for example, a Wi-Fi status yields
		 * NET_TYPE_WLAN. Any status other than the five listed keeps the offline default.
		 */
		public static String getNetType(Context context) {
			String netType = RecordNetType.NET_TYPE_OFFLINE;
			int nNetType = NetworkUtil.getNetworkType(context);
			if(nNetType == NetworkUtil.NET_STATUS_TYPE_WIFI) {
				netType = RecordNetType.NET_TYPE_WLAN;
			} else if(nNetType == NetworkUtil.NET_STATUS_TYPE_2G) {
				netType = RecordNetType.NET_TYPE_2G;
			} else if(nNetType == NetworkUtil.NET_STATUS_TYPE_3G) {
				netType = RecordNetType.NET_TYPE_3G;
			} else if(nNetType == NetworkUtil.NET_STATUS_TYPE_4G) {
				netType = RecordNetType.NET_TYPE_4G;
			} else if(nNetType == NetworkUtil.NET_STATUS_TYPE_DISCONNECTED) {
				netType = RecordNetType.NET_TYPE_OFFLINE;
			}
			
			return netType;
		}
		
		/**
		 * The context argument is not used; the owner is whatever phone number MCloudSDK currently
		 * holds.
		 */
		public static String getOwner(Context context) {
			String userName = null;
		
			userName = MCloudSDK.getPhoneNumber();
			
			return userName;
		}
		
		public static String getReqChunnel() {
			return REQ_CHUNNEL;
		}
		
		/**
		 * Unlike getReqChunnel, which returns a fixed constant, this reads AppChannel from
		 * McsConfig on every call.
		 */
		public static String getChannel() {
			return McsConfig.get("AppChannel");
		}
		
		/**
		 * When this is false, RecordPackageQueue still stores the record but starts no upload.
		 */
		public static boolean checkNetwork(Context context) {
			return NetworkUtil.checkNetwork(context);
		}
		
		/**
		 * Used by RecordPackageQueue as an upload gate; it returns true in every case, so it never
		 * holds an upload back.
		 */
		public static boolean isLogined(Context context) {
			boolean isLogined = true;

			
			return isLogined;
		}
	}
	
	/**
	 * Event key strings for records, of the kind RecordPackage takes as its key.
	 */
	public static final class RecordKey {

		// 首页-点击相册
		public static final String ZT_SDK_ANDROID_MAIN_PAGE_CLICK_ALBUM = "ZT.SDK.Andriod.main.page.click.album";
		// 首页-点击联系人
		public static final String ZT_SDK_ANDROID_MAIN_PAGE_CLICK_CONTACTS = "ZT.SDK.Andriod.main.page.click.contacts";
		// 首页-点击动态
		public static final String ZT_SDK_ANDROID_MAIN_PAGE_CLICK_ACTIVITY = "ZT.SDK.Andriod.main.page.click.activity";
		// 首页-点击短信
		public static final String ZT_SDK_ANDROID_MAIN_PAGE_CLICK_MESSAGE = "ZT.SDK.Andriod.main.page.click.message";
		// 首页-点击传输
		public static final String ZT_SDK_ANDROID_MAIN_PAGE_CLICK_TRANSFER = "ZT.SDK.Andriod.main.page.click.transfer";
		// 首页-点击扩展
		public static final String ZT_SDK_ANDROID_MAIN_PAGE_CLICK_EXTEND = "ZT.SDK.Andriod.main.page.click.extend";
		// 首页-访问
		public static final String ZT_SDK_ANDROID_MAIN_PAGE_VISIT = "ZT.SDK.Andriod.main.page.visit";

		// 相册-用户访问
		public static final String ZT_SDK_ANDRIOD_ALBUM_VISIT_USER = "ZT.SDK.Andriod.album.visit.user";
		// 相册上传照片
		public static final String ZT_SDK_ANDRIOD_ALBUM_UPLOAD = "ZT.SDK.Andriod.album.upload";
	}
	
	/**
	 * Codes stored as a record's network type, chosen by getNetType.
	 */
	public static final class RecordNetType {
		
		public static final String NET_TYPE_OFFLINE = "";
		
		public static final String NET_TYPE_WLAN = "3";
		
		public static final String NET_TYPE_2G = "1";
		
		public static final String NET_TYPE_3G = "2";
		
		public static final String NET_TYPE_4G = "4";
	}
}
