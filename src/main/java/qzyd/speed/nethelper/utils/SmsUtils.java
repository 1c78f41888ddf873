/*
 * Switches the system default SMS app between this app and the previous default, and inserts
 * single messages into the provider. setDefaultSmsAPPToLLms saves the current default package
 * under defaultSystemSmsAppName before asking the system to switch, and setDefaultSmsAPP2System
 * reads that key later to switch back. setDefaultSmsApp and resetDefaultSmsApp act only on KitKat
 * or later, as checkSDK_IntVersion reports. The switching methods turn failures into a toast
 * instead of throwing.
 */
package qzyd.speed.nethelper.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;

import qzyd.speed.nethelper.beans.UniMsg;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.sharepreferences.ShareManager;

/**
 * 短信功能辅助类
 */

public class SmsUtils   {

	/**
	 * Acts only when the device supports a default SMS app and this app is not already it; the
	 * hint dialog is called before the switch request.
	 */
	public static void setDefaultSmsApp(Context context, ICallBackListener mBackListener) {
		try {
			if (checkSDK_IntVersion()) {
				if (!checkIsDefaultSmsApp(context)) {
					
					createDefaultSmsHintDialog(context, true,mBackListener);
					
					setDefaultSmsAPPToLLms(context);
				}
			}

		} catch (Exception e) {
			ToastUtils.showToastError("设置为默认短信失败");
		}

	}

	/**
	 * Calls the hint dialog only when this app is currently the default.
	 */
	public static void resetDefaultSmsApp(Context context, ICallBackListener mBackListener) {

		try {
			if (checkSDK_IntVersion()) {
				if (checkIsDefaultSmsApp(context)) {
					createDefaultSmsHintDialog(context, false,mBackListener);
				}
			}

		} catch (Exception e) {
			ToastUtils.showToastError("设置为默认短信失败");
		}

	}

	/**
	 * Falls back to com.android.mms when no earlier default was saved; the system shows its own
	 * confirmation for ACTION_CHANGE_DEFAULT.
	 */
	public static void setDefaultSmsAPP2System(Context context) {

		try {
			String defaultSmsApp = ShareManager.getValueWithDefValue(context,
					"defaultSystemSmsAppName", "com.android.mms");

			Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
			intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, defaultSmsApp);
			context.startActivity(intent);
		} catch (Exception e) {
			ToastUtils.showToastError("取消设置为默认短信失败");
		}

	}

	@SuppressLint("NewApi")
	public static void setDefaultSmsAPPToLLms(Context context) {

		try {
			// Must run before the switch, because once this app is default getDefaultSmsPackage
			// returns this app's own package.
			ShareManager.setValue(context, "defaultSystemSmsAppName",
					Telephony.Sms.getDefaultSmsPackage(context));

			Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
			intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, context.getPackageName());
			context.startActivity(intent);
		} catch (Exception e) {
			ToastUtils.showToastError("设置为默认短信失败");
		}

	}

	@SuppressLint("NewApi")
	public static boolean checkIsDefaultSmsApp(Context context) {
		// Starts true, so below KitKat, or when the lookup throws (for example on a null default
		// package), the app counts as default and setDefaultSmsApp does nothing.
		boolean isDefault = true;
		try {
			if (checkSDK_IntVersion()) {
				String myPackageName = context.getPackageName();
				String defaultPackageName = Telephony.Sms.getDefaultSmsPackage(context);
				isDefault = defaultPackageName.equals(myPackageName);
			}
		} catch (Exception e) {
		}

		return isDefault;
	}

	public static void createDefaultSmsHintDialog(Context context, boolean setOrReset, ICallBackListener callback) {
		
		

	}
	
	/**
	 * KitKat (API 19) is where Telephony.Sms and the default SMS app role appear.
	 */
	public static boolean checkSDK_IntVersion() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return false;
		}
		return true;
	}
	
	public static void insertSms(Context context, UniMsg uniMsg) {
		ContentResolver resolver = context.getContentResolver();
		Uri uri = Uri.parse("content://sms/");
		ContentValues values = new ContentValues();
		// drct and t go into type and date as they are, without the conversions restoreSingleSms
		// applies.
		values.put(Telephony.TextBasedSmsColumns.ADDRESS, uniMsg.getMainMsisdn());
		values.put(Telephony.TextBasedSmsColumns.TYPE, uniMsg.drct);
		values.put(Telephony.TextBasedSmsColumns.DATE, uniMsg.t);
		values.put(Telephony.TextBasedSmsColumns.BODY, uniMsg.ttl);
		resolver.insert(uri, values);
	}
}
