/*
 * Registered as a receiver, but onReceive has an empty body and ignores every broadcast.
 */
package qzyd.speed.nethelper.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SmsBroadCastReceive extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
