/*
 * Reports the screen turning on or off to NetTrafficService, with code 10006 or 10007, and first
 * records the new screen state in a stored flag.
 */
package qzyd.speed.nethelper.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.sharepreferences.SPAppBase;

/**
 * 锁屏广播事件接收器
 *
 */
public class LockScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Null guard; an action other than screen on or off falls through both branches and does
        // nothing.
        if (context == null || intent == null){
            return;
        }

        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)){// 开屏
            // The flag is stored as true on screen-on and false on screen-off, and
            // MinuteReceiver's night mode reads it back to choose between a reminder dialog and
            // cutting mobile data.
            SPAppBase.setLockScreen(true);
            Intent serviceIntent = new Intent(context, NetTrafficService.class);
            serviceIntent.putExtra("service_net_hangle", 10006);// 开屏
            context.startService(serviceIntent);
        }else if (Intent.ACTION_SCREEN_OFF.equals(action)){// 锁屏
            SPAppBase.setLockScreen(false);
            Intent serviceIntent = new Intent(context, NetTrafficService.class);
            serviceIntent.putExtra("service_net_hangle", 10007);// 锁屏
            context.startService(serviceIntent);
        }
    }
}
