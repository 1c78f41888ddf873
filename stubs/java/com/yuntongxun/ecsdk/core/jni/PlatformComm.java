// Stand-in for the RTC SDK's native platform timers (JNI, not served): keep-alive alarms run on
// the main looper and call the SDK's alarm callback with their key until stopped.
package com.yuntongxun.ecsdk.core.jni;

import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.ecsdk.booter.Alarm;

import java.util.HashMap;
import java.util.Map;

public class PlatformComm {

    private static final Handler sMain = new Handler(Looper.getMainLooper());
    private static final Map<Integer, Runnable> sAlarms = new HashMap<>();

    public static synchronized void startAlarm(final int key, int ms, final Alarm.OnAlarmCallback callback) {
        stopAlarm(key);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                synchronized (PlatformComm.class) {
                    sAlarms.remove(key);
                }
                callback.onAlarm(key);
            }
        };
        sAlarms.put(key, r);
        sMain.postDelayed(r, ms);
    }

    public static synchronized void stopAlarm(int key) {
        Runnable r = sAlarms.remove(key);
        if (r != null) {
            sMain.removeCallbacks(r);
        }
    }

    /** The system alarm fired: due alarms run now. */
    public static void fireAlarms() {
        Runnable[] due;
        synchronized (PlatformComm.class) {
            due = sAlarms.values().toArray(new Runnable[0]);
        }
        for (Runnable r : due) {
            sMain.removeCallbacks(r);
            r.run();
        }
    }
}
