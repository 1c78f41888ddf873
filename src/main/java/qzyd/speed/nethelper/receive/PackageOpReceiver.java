/*
 * Forwards app installs and full removals to NetTrafficService with the package's UID, using code
 * 10003 for an install and 10004 for a removal.
 */
package qzyd.speed.nethelper.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.utils.LogUtils;

/**
 * PackageOpReceiver:安装/卸载 监听广播
 */
public class PackageOpReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Null guard; an action other than the two handled below does nothing.
		if (context == null || intent == null){
			return;
		}

		String action = intent.getAction();
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)){// 安装应用
			// -1 is the default when the intent carries no UID extra; such broadcasts are logged
			// but not forwarded.
			int uid = intent.getIntExtra(Intent.EXTRA_UID, -1);
			LogUtils.e("PackageAddedReceiver","***安装应用" + uid);
			
			if (uid != -1){
				Intent serviceIntent = new Intent(context, NetTrafficService.class);
				serviceIntent.putExtra("service_net_hangle", 10003);// 安装应用
				serviceIntent.putExtra("service_net_handle_package_uid", uid);
				context.startService(serviceIntent);
			}
			
		}else if (Intent.ACTION_PACKAGE_FULLY_REMOVED.equals(action)){// 卸载
			int uid = intent.getIntExtra(Intent.EXTRA_UID, -1);
			LogUtils.e("PackageAddedReceiver","***卸载应用" + uid);
			
			if (uid != -1){
				Intent serviceIntent = new Intent(context, NetTrafficService.class);
				serviceIntent.putExtra("service_net_hangle", 10004);// 卸载应用
				serviceIntent.putExtra("service_net_handle_package_uid", uid);
				context.startService(serviceIntent);
			}
		}

	}

	
}
