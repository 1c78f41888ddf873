/*
 * Finds the current default SMS app and makes sure a given package's write-SMS app op is set to
 * allowed. It can later do the same for the recorded default package. Hidden framework calls are
 * reached by reflection through doDefaultMethod, and failures are logged rather than thrown. The
 * context and the default package are static, so all instances share them.
 */
package com.huawei.mcs.cloud.msg.operation;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class SmsDefaultResetHelper {

	private static String defaultSmsPackage;
	private static Context context;
	private static final String SET_MODE = "setMode";

	public SmsDefaultResetHelper(Context context) {		
		// Stored statically, so building another helper replaces the context that every instance
		// uses.
		SmsDefaultResetHelper.context = context;
	}
	
	public boolean isSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}
	
	public void resetDefaultSms(String sName) {		
		Log.i("SmsDefaultReset", "package name is :" + sName);
		getDefaultSms();
		// Does nothing for a null name or for the package that already is the default.
		if (null != sName && !sName.equals(defaultSmsPackage)) {
			fixAppOpsPermission(sName);			
		}
	}

	public void restoreOriginalSmsApp() {
		Log.i("SmsDefaultReset", "setOriginalSmsApp : " + defaultSmsPackage);
		if (null != defaultSmsPackage) {
			fixAppOpsPermission(defaultSmsPackage);
		}
	}

	private void getDefaultSms() {
		try {
			Class<?> aClass = Class.forName("android.provider.Telephony$Sms");
			Constructor<?> constructor = aClass.getDeclaredConstructor();
			constructor.setAccessible(true);
			Object obj = constructor.newInstance();
			Object[] objs1 = { context };
			defaultSmsPackage = (String)doDefaultMethod(obj, "getDefaultSmsPackage", objs1);
			Log.e("SmsDefaultReset", "default Sms app Name:" + defaultSmsPackage);
		} catch (Exception e) {
			// On any failure, defaultSmsPackage keeps its previous value, or stays null if it was
			// never found.
			Log.i("SmsDefaultReset", "getDefault error" + e.toString());
		}
	}

	// 15 is the app op for writing SMS, mode 0 means allowed
	private void fixAppOpsPermission(String packageName) {
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(packageName, PackageManager.GET_ACTIVITIES);
			int uid = appInfo.uid;

			Object appOpsService = context.getSystemService("appops");
			Object[] objs = { 15, uid, packageName };
			Object check = doDefaultMethod(appOpsService, "checkOp", objs);
			// Stops without changes when no checkOp call returned a value.
			if (!(check instanceof Integer))
				return;

			int mode = (Integer)check;
			if (mode != 0) {
				Log.e("SmsDefaultReset", packageName + " lost OP_WRITE_SMS: (fixing)");
				// Mode 0 is written only when the current mode differs, so an already allowed
				// package costs just the check.
				Object[] objs2 = { 15, uid, packageName, 0 };
				doDefaultMethod(appOpsService, SET_MODE, objs2);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("SmsDefaultReset", "setSmsPackage error" + e);
		}
	}

	/**
	 * Invokes the first declared method with the given name that accepts the parameters;
	 * returns null if none succeeds.
	 */
	private Object doDefaultMethod(Object aObj, String aMethod, Object[] aParams) {
		Method[] methods = aObj.getClass().getDeclaredMethods();

		// Searches only methods declared on the object's own class. When an overload rejects the
		// arguments, the loop moves on to the next method of that name. A void method also yields
		// null on success.
		for (Method method : methods) {
			if (aMethod.equals(method.getName())) {
				Object resu;
				method.setAccessible(true);
				try {
					resu = method.invoke(aObj, aParams);
					return resu;
				} catch (Exception e) {
					Log.e("SmsDefaultReset", "doDefaultMethod error" + e);
				}

			}
		}
		return null;
	}
}
