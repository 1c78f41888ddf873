/*
 * Keeps the statistics record for one day in a preference file named "nethelper_" plus a date
 * string. A shared singleton is bound to the date at the moment it is built. When a day's file is
 * first initialised, it also stores two times: when to post the data (the next day, at an hour
 * taken from the phone number) and when to start a new file (the next day at 0:00). Random numbers
 * spread the posting minute.
 */
package qzyd.speed.nethelper.stat.xmlstat;

import android.content.Context;

import java.util.Random;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

public class RecordEvent extends RecordAction {
	
	protected static final String XMLNAME = "nethelper_";
	
	/**
	 * Public so that RecordPostAction can set it to null, which makes getInstance build a new
	 * record for the current date.
	 */
	public static RecordEvent instance = null;

	/** 点击事件的统计键（值即键名） */
	public final String szCnt = "szCnt";
	public final String lltxCnt = "lltxCnt";
	public final String yjdwCnt = "yjdwCnt";
	public final String lljzCnt = "lljzCnt";
	public final String qksjCnt = "qksjCnt";
	public final String szsgjsCnt = "szsgjsCnt";
	public final String wrtcCnt = "wrtcCnt";
	public final String jyfkCnt = "jyfkCnt";
	public final String bbgxCnt = "bbgxCnt";
	public final String gywmCnt = "gywmCnt";
	public final String bzCnt = "bzCnt";
	public final String xbspsyllCnt = "xbspsyllCnt";
	public final String xbspsyyyCnt = "xbspsyyyCnt";
	public final String xbspsyhfCnt = "xbspsyhfCnt";


	/**
	 * The file date is fixed when the instance is built. A singleton built yesterday keeps writing
	 * to yesterday's file until the instance is reset.
	 */
	public synchronized static RecordEvent getInstance() {
		if (instance == null) {
			instance = new RecordEvent(App.context);
		}
		return instance;
	}

	public RecordEvent(Context context) {
		super(context, XMLNAME + DateUtils.sumYMD(0));
	}
	
	/**
	 * diate is a day offset passed to sumYMD, so -1 opens yesterday's file; UserAction.flowData
	 * uses this.
	 */
	public RecordEvent(Context context,int diate) {
		super(context, XMLNAME + DateUtils.sumYMD(diate));
	}
	
	protected boolean deleteRecordFile(String date){
		return deleteRecord(XMLNAME + date);
	}
	
	/**
	 * Inserts the record and sets both scheduled times only when the file does not exist yet, so
	 * the times are set once per day's file.
	 */
	protected void recordInit(){
		if(recordExists() == false){
			insetRecord();
			initPostTime();
			initcreatTime();
		}
	}
	
	protected void updateAction(String key){
		addUpdateAction(key);
	}
	
	protected void updatePageTime(long startTime){
		updateTime("visitTime", startTime);
	}
	
	protected void updateOLTime(long startTime){
		updateTime("login_time", startTime);
	}
	
	private void initPostTime() {
		// Goes through getInstance(), so the time lands in the singleton's file even when this
		// object was built with an offset.
		getInstance().savePostTime(DateUtils.sumYMD(1, getHour(), getMinute()));
	}
	
	private void initcreatTime(){
		LogUtils.d("RecordEvent","===创建文件的时间======="+ DateUtils.getDateStr(DateUtils.sumYMD(1,0 ,0)));
		getInstance().saveCreatFileTime(DateUtils.sumYMD(1,0 ,0));
    }
	
	/**
	 * 取得随机数
	 * @param min
	 * @param max
	 * @return
	 */
	public static int  getRandom(int min,int max) {
		Random random = new Random();
		int s = random.nextInt();
	    // Gives a value from min to max inclusive. For (5, 59) the remainder runs 0..54, and
	    // adding 5 gives 5..59.
	    int result =  Math.abs(s)%(max-min+1) + min ;
		return result;
	}
	
	/**
	 * 取得第二天发送请求的分钟
	 * @return
	 */
	protected int getMinute(){
		return getRandom(5, 59);
	}
	/**
	 * 取得第二天发送请求的小时
	 * @return
	 */
	protected int getHour(){
		String tel = PhoneInfoUtils.getLoginPhoneNum(App.context);
		//判断号码是不是为空，空的话随机，不等于空的话 取最后一位数字+1作为小时
		return tel != null && !tel.equals("")?Integer.parseInt(tel.substring(tel.length()-1, tel.length()))+1:getRandom(1,10);
	}

}
