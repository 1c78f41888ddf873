/*
 * Resets the stored "check_key" value to an empty string whenever a package is added, removed or
 * replaced.
 */
package qzyd.speed.nethelper.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import qzyd.speed.nethelper.sharepreferences.ShareManager;

public class InitApkBroadCastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// The three checks are independent and each writes the same value, so an intent with any
		// other action changes nothing.
		if("android.intent.action.PACKAGE_ADDED".equals(intent.getAction())){
			ShareManager.setValue("check_key", "");
		}
		if("android.intent.action.PACKAGE_REMOVED".equals(intent.getAction())){
			ShareManager.setValue("check_key", "");
		}
		if("android.intent.action.PACKAGE_REPLACED".equals(intent.getAction())){
			ShareManager.setValue("check_key", "");
		}
	}
	
}
