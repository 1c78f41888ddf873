package com.cmic.aisms.ui.sms;

import android.content.Context;
import android.os.Build;
import android.provider.Telephony;

public class DefaultSmsHelper
{

	public static boolean isDefaultSmsApp(Context context)
	{
		boolean isDefaultSms = false;
		// If we are running on Android 4.4 or above
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			String defSmsPackageName = Telephony.Sms.getDefaultSmsPackage(context);

			// getDefaultSmsPackage returns null when no default SMS app is set. That case, like
			// any other package, yields false.
			if (defSmsPackageName != null && defSmsPackageName.equals(context.getPackageName()))
			{
				isDefaultSms = true;
			}
		}
		// Below Android 4.4 this app is always treated as the default SMS app
		else
		{
			isDefaultSms = true;
		}
		return isDefaultSms;
	}
}
