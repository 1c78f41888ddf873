/*
 * Schedules a reminder. createSchedule reads the result's content and date time, parses the time,
 * and sets a wake-up alarm whose broadcast goes to AlarmReceiver, which speaks the content.
 * Nothing is scheduled when the date time is null, empty or fails to parse.
 */
package qzyd.speed.bmsh.speech.business.handler.schedule;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import qzyd.speed.bmsh.speech.business.handler.BaseBusinessResult;

public class NewSchedule {

    private static final String TAG = "MSCV5_NewSchedule";
    public void createSchedule(Context context, BaseBusinessResult result) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The explicit target class sends the broadcast to AlarmReceiver, which reads the same
        // content extra.
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("com.iflytek.lx.ALARM_ACTION");
        intent.putExtra("content", result.getContent());
        // A request code of its own for each reminder, so each keeps its alarm and its text.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, 0);

        long currentTime = System.currentTimeMillis();
        Log.d(TAG, "currentTimeMillis() | ----------------" + currentTime);

        if (result.getDateTime() == null || "".equals(result.getDateTime())) {
            Log.d(TAG, "DateTime is null");
            return;
        }

        String dateTime = result.getDateTime();
        // An unparseable date time gives 0; no alarm is set for it.
        long createTime = getTriggerAtMillis(dateTime);
        Log.d(TAG, "triggerAtMillis = " + createTime);
        if (createTime == 0) {
            Log.d(TAG, "DateTime cannot be parsed");
            return;
        }

        // 定时器
        alarmManager.set(AlarmManager.RTC_WAKEUP, createTime, pendingIntent);
    }

    /**
     * Parses text made of eight date digits, a space and six time digits, in the device's default
     * time zone, into epoch milliseconds. It returns 0 for null, empty or unparseable input.
     * SimpleDateFormat is lenient by default, so out-of-range fields roll over rather than fail.
     */
    @SuppressLint("SimpleDateFormat")
    private static long getTriggerAtMillis(String datetime) {

        Log.d(TAG, "getTriggerAtMillis() | datetime = " + datetime);

        if (datetime == null || "".equals(datetime)) {
            return 0;
        }
        java.util.Calendar c = Calendar.getInstance();

        try {
            SimpleDateFormat format = new java.text.SimpleDateFormat(
                    "yyyyMMdd HHmmss");

            // The Calendar only passes the parsed Date through; getTimeInMillis equals that Date's
            // milliseconds.
            c.setTime(format.parse(datetime));

            Log.d(TAG,
                    "getTriggerAtMillis() | ----------------"
                            + c.getTimeInMillis());

            return c.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }

}
