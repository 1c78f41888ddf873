/*
 * Collects statistics events for SMS parsing and ad display, sends each one to MobileAgent, and
 * appends each as a text line to numbered BI log files that are later uploaded in batches to
 * ServerUrls.logUrl. Two persisted counters kept by LocationUtil2 decide which file gets new lines
 * (the write index) and which file is sent next (the upload index). A file is deleted, and the
 * upload index moved on, only after the server reply carries a non-empty result. A Timer started
 * by startTimer calls reportPeriodically, which writes an active event and starts uploadLogs once
 * their intervals have passed. File reads and writes are serialized on fileLock; event sends run
 * on a one-thread executor and file work on a two-thread one.
 */
package com.chinamobile.aisms.core.report;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.chinaMobile.smsmm.MobileAgent;
import com.chinamobile.aisms.core.bi.BiEventFactory;
import com.chinamobile.aisms.core.config.NetConfigDao;
import com.chinamobile.aisms.core.model.AdConfig;
import com.chinamobile.aisms.lib.logger.Logger;
import com.chinamobile.aisms.sdk.MessageData;
import com.chinamobile.aisms.smsparsing.CardInfo;
import com.chinamobile.aisms.smsparsing.model.TemplateInfo;
import com.chinamobile.aisms.util.CryptoUtil;
import com.chinamobile.aisms.util.DebugFileLogger;
import com.chinamobile.aisms.util.DeviceUtil;
import com.chinamobile.aisms.util.HttpUtil;
import com.chinamobile.aisms.util.LayoutLoader;
import com.chinamobile.aisms.util.SmsUtils2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsReporter {

	/**
	 * Lazily created singleton. It is volatile so the double-checked locking in getInstance
	 * publishes a fully built object.
	 */
	private static volatile StatsReporter instance = null;

	/**
	 * Has a single thread, so MobileAgent events run one at a time in submit order. The sleep in
	 * each task also holds back every event queued after it.
	 */
	private static ExecutorService executor = Executors.newFixedThreadPool(1);

	/**
	 * Appended to every event key, so all keys change with SettingsStore.versionTag.
	 */
	private static final String keySuffix = SettingsStore.versionTag + "_mcontact_zndx_FjBmsh_sdk_android";
	public static final String SMS_OK_KEY = "SMS_ok_" + keySuffix;
	public static final String SMS_NOT_OK_KEY = "SMS_not_ok_" + keySuffix;

	// 权限
	public static final String SMS_PERMISSION_OK_KEY = "SMS_permission_ok_" + keySuffix;
	public static final String SMS_PERMISSION_NOK_KEY = "SMS_permission_nok_" + keySuffix;

	public static final String SMS_OK_VERIFICATION_KEY = "SMS_ok_verification_" + keySuffix;

	// 卡片
	public static final String MP_OK_KEY = "MP_ok_" + keySuffix;
	/**
	 * A non-empty literal always has a length above zero, so this always holds "MP_not_ok_" plus
	 * the suffix and is never null.
	 */
	public static final String MP_NOT_OK_KEY = "MP_NOT_ok_".length() > 0 ? "MP_not_ok_" + keySuffix : null;
	public static final String MP_NAME_OK_KEY = "MP_NAME_ok_" + keySuffix;
	public static final String MP_NAME_NOT_OK_KEY = "MP_NAME_not_ok_" + keySuffix;
	public static final String MP_CLICK_KEY = "MP_click_" + keySuffix;

	// mail139
	public static final String MP_OK_MAIL139_KEY = "MP_ok" + keySuffix + "_Mail139";

	// heliuyan
	public static final String MP_OK_HELIUYAN_KEY = "MP_ok_" + keySuffix + "_Heliuyan";

	// 广告
	public static final String AD_OK_KEY = "AD_ok_" + keySuffix;
	public static final String AD_NOT_OK_KEY = "AD_not_ok_" + keySuffix;
	public static final String AD_CLICK_KEY = "AD_click_" + keySuffix;

	public static final String CARD_CLICK_KEY = "CARD_click_" + keySuffix;
	// 139邮箱
	public static final String CARD_CLICK_MAIL139_KEY = "CARD_click_" + keySuffix + "_Mail139";

	public static final String mp_click_KEY = "mp_click_" + keySuffix;
	public static final String mp_show_ok_KEY = "mp_show_ok_" + keySuffix;
	public static final String mp_show_not_ok_KEY = "mp_show_not_ok_" + keySuffix;

	public static final String ad_click_KEY = "ad_click_" + keySuffix;
	public static final String ad_show_KEY = "ad_show_" + keySuffix;

	//触点解析
	public static final String template_parse_ok_KEY = "template_parse_ok_" + keySuffix;
	public static final String template_parse_not_ok_KEY = "template_parse_not_ok_" + keySuffix;

	//端口解析
	public static final String port_parse_ok_KEY = "port_parse_ok_" + keySuffix;
	public static final String port_parse_not_ok_KEY = "port_parse_not_ok_" + keySuffix;

	//启动统计
	public static final String active_KEY = "active_" + keySuffix;

	//true是测试，false是产品
	public static boolean debugMode = ServerUrls.useTestServer;
	//默认的bi日志上报时间间隔
	private static  int DEFAULT_BI_INTERVAL =  28800000;
	//上报日志的间隔
	private static int logUploadInterval = DEFAULT_BI_INTERVAL;
	//上报启动数据的间隔
	public static int biActiveInterval = 21600000;
	//定时检测的间隔
	public static  int timerPeriod =  7200000;

	//最大日志
	private static int maxLogFileSize = 1024 * 100;

	/**
	 * Time of the last periodic pass that went ahead. isReportDue compares it against
	 * reportInterval (ms).
	 */
	public static long lastReportTime = 0;
	public static long reportInterval = 9000;
	

	/**
	 * Lines waiting to be written. They are cleared only after a successful write, so lines from a
	 * failed write are retried with the next record.
	 */
	private static List<String> pendingLogs = new ArrayList<String>();

	/**
	 * Monitor shared by every method that reads, writes or deletes BI files or changes the file
	 * indexes.
	 */
	private static final Boolean fileLock = false;

	/**
	 * Size of the BI file right after the last append.
	 */
	private static long lastLogFileSize = 0;
	/**
	 * Two threads run file writes and uploads. File access among them is ordered only through
	 * fileLock.
	 */
	private static ExecutorService reportExecutor = Executors.newFixedThreadPool(2);
	private static Map<String, TemplateInfo> parseResultCache = new HashMap<String, TemplateInfo>();

	private static Map<String, String> stringCache = new HashMap<String, String>();

	//是否上传新的日志文件newBi*
	private static boolean hasNewBiFiles = true;
	/**
	 * Makes onDelayedEvent query config "2012" only once per process.
	 */
	private static boolean portsLoaded = false;
	private static List<AdConfig> adPorts = new ArrayList<AdConfig>();
	/**
	 * Message id to the yyyyMMddHHmmss stamp of its last parse event, used to skip repeats.
	 */
	private static Map<Long, String> msgIdTimes = new HashMap<Long, String>();
	/**
	 * Message id joined with the ad id, mapped to the stamp of its last show event.
	 */
	private static Map<String, String> adTimes = new HashMap<String, String>();
	private String[] readPermissions = {
			"android.permission.READ_SMS", "android.permission.RECEIVE_SMS",
	};

	Timer timer = null;

	public StatsReporter(){
		// The constructor always creates a Timer, so the null check in startTimer passes on the
		// first call.
		timer = new Timer();
	}
	
	public static StatsReporter getInstance(){
		if(instance == null){
			synchronized (StatsReporter.class){
				if(instance == null){
					instance = new StatsReporter();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Call this before startTimer: timerPeriod is read only when the timer is scheduled. Debug
	 * mode gives 10 KB files, a 3 min active interval, a 5 min upload interval and a 10 s tick.
	 * Production gives 100 KB, 6 h, 8 h and 2 h.
	 */
	public static void applyConfig(){
		if(debugMode){
			maxLogFileSize = 1024 * 10;
			biActiveInterval = 3 * 60 * 1000;
			logUploadInterval = 5 * 60 * 1000;
			timerPeriod = 10 * 1000;
		}else{
			maxLogFileSize = 1024 * 100;
			biActiveInterval = 6 * 60 * 60 * 1000;
			logUploadInterval = DEFAULT_BI_INTERVAL;
			timerPeriod = 2 * 60 * 60 * 1000;
		}
	}

	/**
	 * Reports an event to MobileAgent after a one-second delay.
	 */
	public void onEvent(final Context context, final String eventId, final String eventValue) {
		executor.execute(new Runnable() {
			public void run() {
				if (context != null) {
					// The one-second pause happens on the shared executor thread, so five queued
					// events take at least five seconds to go out.
					SystemClock.sleep(1000);
					MobileAgent.onEvent(context, eventId, eventValue);
				}
			}
		});
	}

	/**
	 * Sends the event after a delay taken from config "2012", or drops it when that config's first
	 * value is "0".
	 */
	public void onDelayedEvent(final Context context, final String eventId, final String eventValue){
		boolean flag = false; //为true时不上报
		int time = 1;
		if(!portsLoaded){
			portsLoaded = true;
			adPorts = NetConfigDao.getInstance(context).queryConfigs("2012");
		}
		// Both values are read only when the config has at least two entries. Otherwise the event
		// is sent with the default factor of 1.
		if(adPorts.size() >= 2){
			String ad = adPorts.get(0).value;
			if(!TextUtils.isEmpty(ad) && ad.equals("0")){//关闭判断
				flag = true;
			}
			String tim = adPorts.get(1).value;
			if(!TextUtils.isEmpty(tim)){
				try {
					time = Integer.parseInt(tim);
				}catch (Exception e){
					e.printStackTrace();
					time = 1;
				}
				// Any factor above 10 falls back to 1. For example "3" gives a 6000 ms delay, and
				// "15" becomes 1 and gives 2000 ms.
				time = time>10?1:time;
			}
		}
		if(!flag){
			final long delay = time*2000;
			executor.execute(new Runnable() {
				public void run() {
					if (context != null) {
						SystemClock.sleep(delay);
						MobileAgent.onEvent(context, eventId, eventValue);
					}
				}
			});
		}

	}

	/**
	 * Debug mode keeps files under LayoutLoader.getRootPath() as aaa_bi<n>.txt. Otherwise they go
	 * to the app files directory, so index 3 gives BI3.log.
	 */
	private String getBiFilePath(Context context, int index) {

		if (debugMode) {
			return LayoutLoader.getRootPath() + "/aaa_bi" + index + ".txt";
		} else {
			return context.getFilesDir() + "/BI" + index + ".log";
		}
	}

	private String getFilesDirPath(Context context) {
		return "" + context.getFilesDir();
	}


	/**
	 * Builds the pipe-separated device prefix for logs/upload requests. Unlike buildHeader, it
	 * adds an extra "|" after the version, which leaves an empty field there.
	 */
	private String buildUploadHeader(Context context) {
		StringBuilder sb = new StringBuilder();
		String result = "";
		String version = SettingsStore.version + "|";
		String imei = DeviceUtil.getImei(context) + "|";
		String mpsid = LocationUtil2.getMpsid(context) + "|";
		String model = DeviceUtil.getModel(context) + "|";
		String opera = DeviceUtil.getOperator(context) + "|";
		String androidV = Build.VERSION.RELEASE + "|";
		String requestType = DeviceUtil.getRequestType() + "|";
		String subApp = DeviceUtil.getSubApp() + "|";

		sb.append(version);
		sb.append("|");

		sb.append("mcontact_zndx_FjBmsh_sdk_android").append("|");

		sb.append(imei).append(mpsid).append(model).append(opera);
		sb.append(androidV).append(requestType).append(subApp).append("");

		// Removes the literal text "null" or "NULL" anywhere in the prefix, so a null IMEI becomes
		// an empty field between its pipes.
		result = sb.toString().replace("null", "").replace("NULL", "");

		return result;
	}

	private String buildHeader(Context context) {
		StringBuilder sb = new StringBuilder();
		String result = "";
		String version = SettingsStore.version + "|";
		String imei = DeviceUtil.getImei(context) + "|";
		String mpsid = LocationUtil2.getMpsid(context) + "|";
		String model = DeviceUtil.getModel(context) + "|";
		String opera = DeviceUtil.getOperator(context) + "|";
		String androidV = Build.VERSION.RELEASE + "|";
		String requestType = DeviceUtil.getRequestType() + "|";
		String subApp = DeviceUtil.getSubApp() + "|";

		sb.append(version);

		sb.append("mcontact_zndx_FjBmsh_sdk_android").append("|");


		sb.append(imei).append(mpsid).append(model).append(opera);
		sb.append(androidV).append(requestType).append(subApp).append("");

		result = sb.toString().replace("null", "").replace("NULL", "");

		return result;
	}

	/**
	 * Reads the file at the upload index and joins its lines with "^|&". It returns null when the
	 * file is missing or reading fails.
	 */
	private String readBiLogs(Context context) {
		String result = null;
		synchronized (fileLock) {
			int index = Integer.parseInt(LocationUtil2.getUploadIndex(context));
			File file = new File(getBiFilePath(context, index));
			if (!file.exists()) {
				return result;
			}

			StringBuilder sb = new StringBuilder();
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(file));
				String line = null;

				while ((line = reader.readLine()) != null) {
					sb.append(line).append("^|&");
				}

				if (sb.length() >= 3) {
					// Drops the separator appended after the last line. Lines "a" and "b" become
					// "a^|&b".
					sb.delete(sb.length() - 3, sb.length());
				}
				reader.close();
				result = sb.toString();
				// New records go to the next file while this one is being sent.
				if (sb.length() > 0 && Integer.parseInt(LocationUtil2.getWriteIndex(context)) == index) {
					// The file about to be sent must not get more lines. If writes still target
					// it, moving the write index sends them to the next file.
					LocationUtil2.setWriteIndex(context, (index + 1) + "");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return result;
	}

	/**
	 * Called only after the server accepts the upload. On a successful delete it moves the upload
	 * index on by one and stamps the last upload and send times.
	 */
	private void deleteBiFile(Context context) {
		synchronized (fileLock) {
			int index = Integer.parseInt(LocationUtil2.getUploadIndex(context));
			File file = new File(getBiFilePath(context, index));
			if (file.exists()) {
				if (file.delete()) {
					index += 1;
					LocationUtil2.setUploadIndex(context, index + "");
					LocationUtil2.setLastUploadTime(context, System.currentTimeMillis());
					LocationUtil2.setLastLogSendTime(context, System.currentTimeMillis());
					// Keeps the write index at least equal to the new upload index when the upload
					// flag is "0", so writes never target a file already sent.
					if (Integer.parseInt(LocationUtil2.getWriteIndex(context)) < index
							&& LocationUtil2.getUploadFlag(context).equals("0")) {
						LocationUtil2.setWriteIndex(context, index + "");
					}
				}
			}
		}
	}

	/**
	 * A file is waiting when the upload index is behind the write index, for example upload 2 and
	 * write 4.
	 */
	private boolean hasPendingBiFile(Context context) {
		return Integer.parseInt(LocationUtil2.getUploadIndex(context)) < Integer
				.valueOf(LocationUtil2.getWriteIndex(context));
	}

	/**
	 * Builds a JSON-RPC 2.0 "logs/send" request with a random id and the encrypted prefix and log
	 * text, then posts it. It returns the raw reply, or null when there is nothing to send.
	 */
	private String buildLogRequest(Context context) {
		String logData = readBiLogs(context);//读取日志
		String result = null;
		if (TextUtils.isEmpty(logData)) {
			return result;
		}

		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("jsonrpc", "2.0");
			json.put("method", "logs/send");
			json.put("id", "" + (new Random().nextInt()));

			JSONObject params = new JSONObject();
			String header = buildHeader(context);
			params.put("pre", CryptoUtil.encrypt(header));
			params.put("logData", CryptoUtil.encrypt(logData));
			json.put("params", params);
			if (debugMode) {
				Log.d("smslog", "前缀部分：    " + header + "    日志部分：     " + logData);
				Log.d("smslog", "请求数据：    " + json.toString());
				Log.d("smslog", "长度：        " + json.toString().getBytes().length);
				LocationUtil2.addTraffic(context, Long.valueOf(json.toString().getBytes().length));
				Log.d("smslog", "请求的链接：  " + ServerUrls.logUrl);
				DebugFileLogger.getInstance(context).write("前缀部分：    " + header + "    日志部分：    " + logData);
				DebugFileLogger.getInstance(context).write("请求数据：    " + json.toString());
				DebugFileLogger.getInstance(context).write("请求的链接：  " + ServerUrls.logUrl);
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		result = HttpUtil.post(ServerUrls.logUrl, json.toString());
		return result;
	}

	/**
	 * An upload is due when the upload interval has passed since the last upload, or when a
	 * finished file is waiting.
	 */
	public boolean shouldReport(Context context) {
		return isStaticLogUploadNeeded(context) || hasPendingBiFile(context);
	}

	private boolean isStaticLogUploadNeeded(Context context) {
		boolean isNeed = isTimeoutExceeded(LocationUtil2.getLastUploadTime(context),
				System.currentTimeMillis(), logUploadInterval);

		Logger.i("isUploadNewStaticsLogNeeded--isNeed="+isNeed);

		return isNeed;
	}

	public boolean isBiActiveWriteNeeded(Context context) {
		boolean b = isTimeoutExceeded(LocationUtil2.getLastActiveWriteTime(context),
				System.currentTimeMillis(), biActiveInterval);
		Logger.i("isBiActiveWriteNeeded--isNeed="+b);

		return b;

	}

	/**
	 * Integer division means this needs at least two full intervals. With a 9000 ms interval,
	 * 18000 ms gives 2 and returns true, while 17999 ms gives 1 and returns false.
	 */
	private boolean isIntervalElapsed(long lastWriteTime, long curTime,
									  long intervalTime) {
		return (curTime - lastWriteTime) / intervalTime > 1;
	}

	/**
	 * True once strictly more than intervalTime ms have passed since lastWriteTime.
	 */
	private boolean isTimeoutExceeded(long lastWriteTime, long curTime,
									  long intervalTime) {
		return curTime - lastWriteTime > intervalTime;
	}

	/**
	 * Sends one BI file per call. The reply counts as success only when its "result" field is
	 * non-empty, and only then is the file deleted and the index moved on.
	 */
	public synchronized void uploadLogs(final Context context) {

		if(hasNewBiFiles){
			recoverNewBiFiles(context);
		}

		reportExecutor.execute(new Runnable() {
			@Override
			public void run() {
				if (context != null) {
					String result = buildLogRequest(context);
					if (TextUtils.isEmpty(result)) {
						return;
					}
					if (debugMode) {
						Logger.d("smslog", "返回的结果：  " + result);
						Logger.d("smslog", "返回的长度：  " + result.getBytes().length);
						LocationUtil2.addTraffic(context, Long.valueOf(result.getBytes().length));
						DebugFileLogger.getInstance(context).write("返回的结果：  " + result);
					}

					try {
						JSONObject json = new JSONObject(result);
						if (!TextUtils.isEmpty(json.optString("result"))) {
							deleteBiFile(context);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});

	}

	/**
	 * A null card, or a card with viewId 130 or 123, is recorded as a parse failure, and only for
	 * a port that SmsUtils2 accepts. Otherwise a parse success is recorded with the card's
	 * template id.
	 */
	public void reportSmsResult(Context context, MessageData result, boolean isSmsOk, CardInfo cardInfo) {
		if(isSmsOk){

			//排除异常数据
			if(cardInfo==null || cardInfo.viewId == 130 || cardInfo.viewId == 123){

				if(SmsUtils2.isValidPort(result.port)){

					//解析失败打点
					getInstance().writeBiRecord(context, BiEventFactory.createParseEvent(result.port, "0", null, "0"));
					getInstance().onEvent(context, template_parse_not_ok_KEY, BiEventFactory.createParseEvent(result.port, "0", null, "0").toEventValue());

				}
			}else {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
				String nowTime = sdf.format(new Date());
				String getTime = msgIdTimes.get(result.msgId);
				// 同一短信在短时间内只打点一次
				if(!(TextUtils.isEmpty(getTime)) && Long.valueOf(nowTime) - Long.valueOf(getTime) < 50) {
					return;
				}
				//限制此map记录的id数目，以防占用过多内存
				if(msgIdTimes.size()>120){
					// Limits the map by clearing it once it holds more than 120 ids, which can let
					// an earlier message be recorded again.
					msgIdTimes.clear();
				}
				//添加打点时间的记录
				msgIdTimes.put(result.msgId, nowTime);
				//新触点模板打点
				getInstance().writeBiRecord(context, BiEventFactory.createParseEvent(result.port, "1", cardInfo.templateId, "0"));
				getInstance().onEvent(context, template_parse_ok_KEY, BiEventFactory.createParseEvent(result.port, "1", cardInfo.templateId, "0").toEventValue());
			}
		}

	}

	/**
	 * 短信id与广告Id二合一，作为去除重复广告的存储参数 -> adMsgIdTimes
	 */
	public void reportAdShow(final MessageData result, final Context context, final CardInfo card, final HashMap<String, String> map) {
		// Uses the same stamp and 50-unit repeat check as reportSmsResult. Here the key is the
		// message id joined with definedAdId, or with a fixed word when that is empty. map and
		// card must not be null.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String nowTime = sdf.format(new Date());
		String definedAdId = map.get("definedAdId");
		if (TextUtils.isEmpty(definedAdId)) {
			definedAdId = "definedAdId";
		}
		String adMsgIdTimes = result.msgId + definedAdId;
		String getTime = adTimes.get(adMsgIdTimes);
		if (!(TextUtils.isEmpty(getTime)) && Long.valueOf(nowTime) - Long.valueOf(getTime) < 50) {
			return;
		}
		//限制此map记录的id数目，以防占用过多内存
		if (adTimes.size() > 120) {
			adTimes.clear();
		}
		//添加打点时间的记录
		adTimes.put(adMsgIdTimes, nowTime);

		getInstance().writeBiRecord(context, BiEventFactory.createAdShowEvent(map, result.port, card.templateId));
		getInstance().onEvent(context, ad_show_KEY, BiEventFactory.createAdShowEvent(map, result.port, card.templateId).toEventValue());
	}


	/**
	 * Appends the event, stamped with the current time, to the file at the write index on a
	 * reportExecutor thread. When that file already exceeds maxLogFileSize, it rolls to the next
	 * index first.
	 */
	public void writeBiRecord(final Context context, final BiEventFactory event) {
		reportExecutor.execute(new Runnable() {

			@Override
			public void run() {

				synchronized (fileLock) {
					if (context != null && event != null) {
						//记录打点时间
						SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
						String nowTime = sdf.format(new Date());
						event.setTime(nowTime);

						boolean isLog = true;
						if (event.getType().equals("template_parse")
								|| event.getType().equals("port_parse")) {
							isLog = false;
						}

						//添加要写入文件的汇报日志
						pendingLogs.add(event.toLogLine());

						String buffer = null;
						// The list was just added to, so this test passes and the buffered lines
						// are written on every call. The template and port check above has no
						// effect on that.
						if ((pendingLogs.size() > 0 || isLog) && pendingLogs.size() != 0) {

							StringBuilder sb = new StringBuilder();
							for (int i = 0; i < pendingLogs.size(); i++) {
								String log = pendingLogs.get(i);
								sb.append(log).append("\n");
							}
							buffer = sb.toString();

							int index = Integer.valueOf(LocationUtil2.getWriteIndex(context));
							String logPath = getBiFilePath(context, index);
							File file = new File(logPath);
							try {
								if (!file.exists()) {
									file.createNewFile();
								}
								// 文件过大时写入下一个文件
								if (file.length() > maxLogFileSize) {
									index += 1;
									LocationUtil2.setWriteIndex(context, index + "");
									logPath = getBiFilePath(context, index);
									file = new File(logPath);
									if (!file.exists()) {
										file.createNewFile();
									}
								}
								FileOutputStream myFileWriter = new FileOutputStream(
										file, true);
								try {
									myFileWriter.write(buffer.getBytes());
									myFileWriter.flush();
								} finally {
									myFileWriter.close();
								}
								lastLogFileSize = file.length();
								// Moves the write index on now, so the next record starts a new
								// file instead of growing this one past the limit.
								if (lastLogFileSize > maxLogFileSize) {
									index += 1;
									LocationUtil2.setWriteIndex(context, index + "");
								}
								pendingLogs.clear();

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}

			}
		});
	}

	/**
	 * Compares against reportInterval, so with 9000 ms a new pass is allowed only 18 s or more
	 * after the last one.
	 */
	public boolean isReportDue() {
		return isIntervalElapsed(lastReportTime, System.currentTimeMillis(),
				reportInterval);
	}

	/**
	 * 扫描文件目录并上传日志文件newBi*
	 */
	private void recoverNewBiFiles(Context context){
		File fileDir = new File(getFilesDirPath(context));
		boolean isExited = false;
		String[] fileNames = null;
		if (fileDir.isDirectory()) {
			fileNames = fileDir.list();
			for (int i = 0; i < fileNames.length; i++) {
				String fileName = fileNames[i];
				File file = new File(fileDir.getPath(), fileName);
				if(file.getName().contains("newBi")){
					uploadFile(context,file);
					isExited = true;
				}

			}
			hasNewBiFiles = isExited;
		}
	}

	/**
	 * 上传单个文件，成功后删除该文件
	 */
	public void uploadFile(final Context context,File file){
		reportExecutor.execute(new Runnable() {
			@Override
			public void run() {
				if (context != null) {
					String result = buildUploadRequest(context,file);
					if (TextUtils.isEmpty(result)) {
						return;
					}
					if (debugMode) {
						Logger.d("smslog", "返回的结果：  " + result);
						DebugFileLogger.getInstance(context).write("返回的结果：  " + result);
					}

					try {
						JSONObject json = new JSONObject(result);
						if (!TextUtils.isEmpty(json.optString("result"))) {
							if(file.exists()){
								file.delete();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}


	/**
	 * Same as buildLogRequest, but it calls "logs/upload", reads the given file and uses the
	 * upload prefix.
	 */
	private String  buildUploadRequest(Context context,File file) {
		String logData = readFileContent(file);//读取日志
		String result = null;
		if (TextUtils.isEmpty(logData)) {
			return result;
		}

		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("jsonrpc", "2.0");
			json.put("method", "logs/upload");
			json.put("id", "" + (new Random().nextInt()));

			JSONObject params = new JSONObject();
			String header = buildUploadHeader(context);
			params.put("pre", CryptoUtil.encrypt(header));
			params.put("logData", CryptoUtil.encrypt(logData));
			json.put("params", params);
			if (debugMode) {
				Logger.d("smslog", "前缀部分：    " + header + "    日志部分：     " + logData);
				Logger.d("smslog", "请求数据：    " + json.toString());
				Logger.d("smslog", "请求的链接：  " + ServerUrls.logUrl);
				DebugFileLogger.getInstance(context).write("前缀部分：    " + header + "    日志部分：    " + logData);
				DebugFileLogger.getInstance(context).write("请求数据：    " + json.toString());
				DebugFileLogger.getInstance(context).write("请求的链接：  " + ServerUrls.logUrl);
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		result = HttpUtil.post(ServerUrls.logUrl, json.toString());
		return result;
	}

	/**
	 * Joins the file's lines with "^|&" like readBiLogs, but without touching any index. It
	 * returns null if the file is missing.
	 */
	private String readFileContent(File file ) {
		String result = null;
		synchronized (fileLock) {
			if (!file.exists()) {
				return result;
			}

			StringBuilder sb = new StringBuilder();
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(file));
				String line = null;

				while ((line = reader.readLine()) != null) {
					sb.append(line).append("^|&");
				}

				if (sb.length() >= 3) {
					sb.delete(sb.length() - 3, sb.length());
				}
				reader.close();
				result = sb.toString();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return result;
	}

	/**
	 * Cancels any running schedule and starts a fresh one that fires at once and then every
	 * timerPeriod ms. Calling it again restarts the schedule.
	 */
	synchronized public void startTimer(final Context context) {
		if (timer != null) {
			timer.cancel();
			timer = new Timer();
			timer.scheduleAtFixedRate(new TimerTask() {
				public void run() {
					if (context != null) {
						reportPeriodically(context);
					}
				}
			}, 0, timerPeriod);
		}
	}

	/**
	 * Runs at most one pass per isReportDue window. It writes an active event when
	 * biActiveInterval has passed since the last one, then starts an upload if shouldReport
	 * allows.
	 */
	public void reportPeriodically(Context context) {

		if (getInstance().isReportDue()) {
			// Stamped before the work starts, so a tick during a slow pass is skipped instead of
			// doubled.
			lastReportTime = System.currentTimeMillis();

			if (getInstance().isBiActiveWriteNeeded(context)) {
				getInstance().writeBiRecord(context, BiEventFactory.createActiveEvent());
				getInstance().onEvent(context, active_KEY, BiEventFactory.createActiveEvent().toEventValue());
				// Recorded as soon as the write is queued, not after the file write finishes.
				LocationUtil2.setLastActiveWriteTime(context, System.currentTimeMillis());
			}

			if (getInstance().shouldReport(context)) {
				getInstance().uploadLogs(context);
			}
		}
    }

}
