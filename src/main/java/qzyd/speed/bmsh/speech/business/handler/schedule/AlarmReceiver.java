/*
 * Receives the reminder broadcast set by NewSchedule and speaks its content extra through the
 * static speech handler held by BusinessManager.
 */
package qzyd.speed.bmsh.speech.business.handler.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import qzyd.speed.bmsh.speech.business.handler.BusinessManager;

public class AlarmReceiver extends BroadcastReceiver {

    private static final String TAG = "MSCV5_AlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        String scheduleContent = intent.getStringExtra("content");
        Log.d(TAG, "onReceive|content =" + scheduleContent);

        // When that shared handler is null, the reminder is only logged, not spoken.
        if (BusinessManager.mSpeechHandler != null) {
            BusinessManager.mSpeechHandler.startSpeak(scheduleContent);
        }
    }
}
