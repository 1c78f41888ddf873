/*
 * Static entry points that screens call to feed the daily statistics record. onResume stamps the
 * start time and makes sure today's file exists. onPause adds the elapsed time to the page time,
 * and to the login time when logged in. Other calls store the login number and city, yesterday's
 * traffic, and click counts. Every call does nothing when isOpenAction is false.
 */
package qzyd.speed.nethelper.stat.xmlstat;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.flow.UidBytesDao;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

public class UserAction {

	private static long activityStartTime = 0 ;          //页面的开始时间
	/**
	 * Also read by RecordPostAction. When false, it stops both recording and posting.
	 */
	protected static boolean isOpenAction = true;

	public static void onResume(){
		dataInit();
	}

	public static void onPause(){
		// Must follow an onResume, since the elapsed time is measured from activityStartTime.
		updateTime();
	}

	/**
	 * 记录初始化
	 */
	private static void dataInit(){
		if( isOpenAction){
			activityStartTime = System.currentTimeMillis();
			RecordEvent.getInstance().recordInit();
		}
	}

	/**
	 * 更新记录的页面时间
	 */
	private static void updateTime(){
		if( isOpenAction){
			RecordEvent.getInstance().updatePageTime(activityStartTime);
			if(PhoneInfoUtils.isLoginSuccess(App.context)){
				// Login time grows from the same start stamp, but only while logged in.
				RecordEvent.getInstance().updateOLTime(activityStartTime);
			}
			activityStartTime =  0;
		}
	}

	/**
	 * 记录手机号和城市代码
	 * @param tel
	 * @param city
	 */
	public static void loginData(String tel , String city){
		if( isOpenAction){
			RecordEvent.getInstance().saveData("msisdn",tel );
			RecordEvent.getInstance().saveData("city",city );
		}
	}
	
	/**
	 * 记录流量数据
	 */
	public static void flowData(){
		if(isOpenAction){
				// Writes into yesterday's file. Index 0 holds this app's own traffic and index 1
				// the total.
				RecordEvent record = new RecordEvent(App.context,-1);
				long[] flowdata =  UidBytesDao.queryUserActionFlow(DateUtils.sumYMD1(-1), android.os.Process.myUid());
				record.saveData("selfFlow", String.valueOf(flowdata[0]));
				record.saveData("sumFlow", String.valueOf(flowdata[1]));
				long[] wififlowdata = UidBytesDao.queryUserActionFlowWifi(DateUtils.sumYMD1(-1), android.os.Process.myUid());
				record.saveData("selfWifiFlow", String.valueOf(wififlowdata[0]));
				record.saveData("sumWifiFlow", String.valueOf(wififlowdata[1]));
		}
	}

	/**
	 * 事件点击次数记录
	 * @param key
	 */
	public static void updateAction(String key){
		if( isOpenAction){
			RecordEvent.getInstance().updateAction(key);
			// A failure in GroupAction is only printed, so the count already saved in the daily
			// record stands.
			try {
				GroupAction.updateClickEvent(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 根据每个activity的不同事件中进行操作，key 传需要统计的内容
	 * @param activityName
	 * @param key
	 */
	public static void updateAction(String activityName , String key){
		if( isOpenAction){
			RecordEvent.getInstance().updateAction(key);
			try {
				GroupAction.updateClickEvent(activityName,key);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}

}
