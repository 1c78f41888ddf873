package com.yuntongxun.ecsdk.booter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/** Keep-alive alarms of the SDK service (the engine asks for a wake-up every n ms). */
public class Alarm {

    static final String ACTION_ALARM = "com.yuntongxun.ecsdk.booter.ALARM";

    public interface OnAlarmCallback {
        boolean onAlarm(long key);
    }

    static PendingIntent pendingIntent(Context context) {
        Intent intent = new Intent(context, CCPReceivers.AlarmReceiver.class).setAction(ACTION_ALARM);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void stopAlarm(Context context) {
        if (context == null) {
            return;
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(pendingIntent(context));
        }
    }
}
