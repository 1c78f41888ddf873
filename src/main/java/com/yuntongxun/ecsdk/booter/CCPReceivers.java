package com.yuntongxun.ecsdk.booter;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.yuntongxun.ecsdk.core.jni.PlatformComm;

/** Broadcast receivers of the SDK service. */
public class CCPReceivers {

    /** Wakes the service for keep-alive: the awaker repeats every 5 minutes, the bumper once. */
    public static class AlarmReceiver extends BroadcastReceiver {

        private static final long AWAKER_INTERVAL = 5 * 60 * 1000L;

        @Override
        public void onReceive(Context context, Intent intent) {
            PlatformComm.fireAlarms();
        }

        public static void reKeepAwaker(Context context) {
            if (context == null) {
                return;
            }
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (am != null) {
                am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + AWAKER_INTERVAL,
                        AWAKER_INTERVAL, Alarm.pendingIntent(context));
            }
        }

        public static void stopAwaker(Context context) {
            Alarm.stopAlarm(context);
        }

        public static void stopBumper(Context context) {
            Alarm.stopAlarm(context);
        }
    }
}
