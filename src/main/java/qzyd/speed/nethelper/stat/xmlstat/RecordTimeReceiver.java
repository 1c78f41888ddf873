/*
 * Schedules a one-shot wall-clock alarm for today at the given hour and minute, which broadcasts
 * an intent aimed at this class.
 */
package qzyd.speed.nethelper.stat.xmlstat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import qzyd.speed.nethelper.utils.DateUtils;

//统计定时闹钟
public class RecordTimeReceiver{

	/**
	 * 开启闹钟服务
	 * @param context
	 * @param dateH
	 * @param dateM
	 */
	public static void startTime(Context context,int dateH, int dateM){
		Intent intent = new Intent(context, RecordTimeReceiver.class);
		
		// Request code 0 with FLAG_ONE_SHOT means the pending intent can be sent only once.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				0, intent, PendingIntent.FLAG_ONE_SHOT);
		
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC does not wake a sleeping device. A time that has already passed fires right away.
		am.set(AlarmManager.RTC, DateUtils.sumYMDHMS(0, dateH, dateM), pendingIntent);
	}

	public static void cancelTime(Context context){
	}
	
	public void onReceive(Context context, Intent intent) {
	}
	
}
