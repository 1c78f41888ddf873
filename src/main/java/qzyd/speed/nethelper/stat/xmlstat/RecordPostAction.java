/*
 * Decides when to upload the stored daily statistics, uploads them and cleans up afterwards.
 * isPostRecordData first runs isCreatNewFile, then loads the backlog of failed dates and the post
 * time. It reports true once that time has passed. postRecordData sends every backlog day plus
 * yesterday. On success it deletes those files and may upload yesterday's per-app traffic. On
 * failure postOnError clears the post time and adds yesterday to the backlog. postTime,
 * creatFileTime and FileNameList are static state shared by these calls, so isPostRecordData must
 * run before postRecordData.
 */
package qzyd.speed.nethelper.stat.xmlstat;

import android.util.SparseArray;

import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.RecordListBean;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.constant.RankDayTask;
import qzyd.speed.nethelper.flow.UidBytesDao;
import qzyd.speed.nethelper.flow.bean.UidBytes;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.https.response.DayAppFlowResponse;
import qzyd.speed.nethelper.https.response.SwitchSettingResponse;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.Utils;

public class RecordPostAction {
	
	/**
	 * Zero means "not loaded yet", and the value is then re-read from the files.
	 */
	private static long postTime = 0 ;
	private static long creatFileTime = 0 ;
	/**
	 * Dates of days whose upload failed, oldest first, persisted through Utils.fileRecord.
	 */
	private static List<String> FileNameList;
	private static final String TAG = "RecordPostAction";
	/**
	 * 更新发送时间
	 * @return
	 */
	private static long updatePostTimeDelay(){
		postTime = DateUtils.sumYMDHMS(0,1,RecordEvent.getInstance().getMinute());
		return postTime;
	}
	/**
	 * 验证是否发送统计数据
	 * 1.当前昨天的时间是否为空，为空的话取以前保存的
	 * 2.当前统计文件的时间是否为空，为空的话取以前保存的，不为空做甄别
	 * 3.当前时间是否大于统计文件的时间，为空的话不发送，不为空的话发送
	 * @return
	 */
	public static boolean  isPostRecordData(){
		isCreatNewFile();
		if(UserAction.isOpenAction){
			FileNameList = Utils.getfileRecord(App.context);
			if(postTime == 0){
				// Looks first in yesterday's file, then in the newest backlog file when that file
				// is not yesterday.
				postTime = oldRecordAction(DateUtils.sumYMD(-1)).readPostTime();
				if(postTime == 0 && !CommhelperUtil.isEmpty(FileNameList) && !FileNameList.get(FileNameList.size()-1).equals(DateUtils.sumYMD(-1))){
					postTime = oldRecordAction(FileNameList.get(FileNameList.size()-1)).readPostTime();
				}
			}
			// The else belongs to the inner if. With postTime still 0, control falls through to
			// false.
			if(postTime != 0)
				if(postTime <= DateUtils.getmills())
					return true;
				else{
					return false;
				}
		}
		return false;
	}
	
	/**
	 * 验证是否创建文件
	 */
	public static void  isCreatNewFile(){
		if(UserAction.isOpenAction){
			if(creatFileTime == 0){
				creatFileTime = oldRecordAction(DateUtils.sumYMD(-1)).readCreatFileTime();
			}
			if(creatFileTime != 0)
				if(creatFileTime <= DateUtils.getmills()){
					// Clearing the time both in memory and in yesterday's file makes the reset run
					// once. Nulling the instance then makes getInstance open today's file.
					creatFileTime = 0;
					oldRecordAction(DateUtils.sumYMD(-1)).saveCreatFileTime(0);
					RecordEvent.instance= null;
					RecordEvent.getInstance();
					LogUtils.d("zjq", "==========执行了统计文件初始化===========");
				}
		}
	}
	
	/**
	 * Uses the same "nethelper_" prefix as RecordEvent, so a date string maps to the same file.
	 */
	private static RecordAction oldRecordAction(String date){
		return  new RecordAction(App.context, "nethelper_" + date);
	}
	/**
	 * 发送统计数据失败的处理
	 * 1.把昨天发送统计数据的时间清空
	 * 2.在统计文件保存的列表里面增加昨天的时间
	 * 3.如果统计文件列表大于6，删除最旧的统计文件
	 */
	private static void postOnError(){
		postTime = 0;
		OnlineConfigAgent.getInstance().updateOnlineConfig(App.context);
		oldRecordAction(DateUtils.sumYMD(-1)).savePostTime(0); //POST失败，发送时间清空
		// Keeps the backlog at no more than 7 days. With 7 entries the oldest file and its entry
		// are dropped before yesterday is added, so the count stays 7. With 6 entries yesterday is
		// simply appended, making 7.
		if(!CommhelperUtil.isEmpty(FileNameList) && FileNameList.size() > 6){
			RecordEvent.getInstance().deleteRecordFile(FileNameList.get(0)); //删除最旧的
			FileNameList.remove(0);
			FileNameList.add(DateUtils.sumYMD(-1));  //更新最新的列表
		}else{
			FileNameList.add(DateUtils.sumYMD(-1));  //更新最新的列表
		}
		// Saves the updated list so the next isPostRecordData reads it back.
		Utils.fileRecord(App.context,FileNameList);
	}
	
	/**
	 * 发送统计文件
	 */
	public static void  postRecordData(){
		final RecordListBean list = new RecordListBean(App.context);
		if(!CommhelperUtil.isEmpty(FileNameList))
			for(int i = 0 ; i < FileNameList.size();i++){
				list.list.add(oldRecordAction(FileNameList.get(i)).readRecord());
			}
		// Yesterday is added only if its record reads back non-null. Backlog entries are added
		// without that check.
		if(oldRecordAction(DateUtils.sumYMD(-1)).readRecord() != null)
			list.list.add(oldRecordAction(DateUtils.sumYMD(-1)).readRecord());
		
		NetmonitorManager.userActionStat(list,new RestCallBackLLms<BaseResponse>(){

			@Override
			public void success(BaseResponse t) {
				OnlineConfigAgent.getInstance().updateOnlineConfig(App.context);
				postTime = 0;
				if(!CommhelperUtil.isEmpty(FileNameList))
					for(int i = 0 ; i < FileNameList.size();i++){
						// Deletes every backlog file and then yesterday's, then clears the
						// persisted list, so a later upload does not resend them.
						RecordEvent.getInstance().deleteRecordFile(FileNameList.get(i));
					}
				//删除昨天的
				RecordEvent.getInstance().deleteRecordFile(DateUtils.sumYMD(-1));
				Utils.clearFileRecord(App.context);

				// Only under this condition does the switch query, and with it the per-app traffic
				// upload, take place.
				if(PhoneInfoUtils.getTelCityCodeXml(App.context) == 595 || HttpGetConstast.BASE_URL.indexOf("6001") < 0){
					querySetting();
				}
			}

			@Override
			public void failure(RestError restError) {
				postOnError();
			}
			
		});
		
	}


	/**
	 * 查询wifi流量开关设置
	 */
	private static void querySetting() {
		NetmonitorManager.querySwitchSetting("clientIsCollectAndSubmitWifiData",
				new RestCallBackLLms<SwitchSettingResponse>() {
					@Override
					public void success(SwitchSettingResponse response) {
						// The app traffic upload runs only on return code "0000" with cfgData "1".
						// It uses sumYMD1, the date format the traffic tables are queried with,
						// not the file-name format.
						if ("0000".equals(response.returnCode)) {
							if (response.cfgData.equals("1")) {
								//发送应用流量
								postAppFlow(DateUtils.sumYMD1(-1));
							}
						} else {
							LogUtils.d(TAG, "check error: " + response.returnInfo);
						}
					}

					@Override
					public void failure(RestError restError) {

					}
				});
	}

	/**
	 * 上传应用流量
	 * @param dateStr
	 */
	private static void postAppFlow(String dateStr) {
		//1.查询总流量
		SparseArray<Long> uidBytesTotal = UidBytesDao.queryTotalFlowByDate(dateStr);
		if(uidBytesTotal != null && uidBytesTotal.size() > 0){
			// A key missing from the sparse array counts as 0, so a day without Wi-Fi data still
			// uploads with zeros.
			long total_mrx = uidBytesTotal.get(1) == null ? 0 : uidBytesTotal.get(1);
			long total_mtx = uidBytesTotal.get(2) == null ? 0 : uidBytesTotal.get(2);
			long total_wrx = uidBytesTotal.get(3) == null ? 0 : uidBytesTotal.get(3);
			long total_wtx = uidBytesTotal.get(4) == null ? 0 : uidBytesTotal.get(4);
			//2.查询应用流量
			ArrayList<UidBytes> uidBytesList = RankDayTask.getDayAppFlowList(dateStr);


			// The result is ignored either way, and nothing is retried.
			NetmonitorManager.appFlowUpload(dateStr, total_mrx, total_mtx,
					total_wrx, total_wtx, uidBytesList, new RestCallBackLLms<DayAppFlowResponse>() {
						@Override
						public void success(DayAppFlowResponse dayAppFlowResponse) {

						}

						@Override
						public void failure(RestError restError) {

						}
					});
		}else{
			LogUtils.d(TAG ,"uidBytesTotal is null");
		}

	}

}
