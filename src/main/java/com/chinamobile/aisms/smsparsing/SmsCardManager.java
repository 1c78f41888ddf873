/*
 * Turns incoming SMS messages into template-matched card data, renders that data as card and
 * pop-up views, and batches the messages and templates it sees for upload to a server. A message
 * is reduced to a key of its id and timestamp; queryTemplate builds a result map (verification
 * code, template key-values, RCS actions, matched ads), loadCardData turns that map into a
 * CardInfo with a layout type, and buildCardView and buildPopView draw it through the shared
 * SmsCardBuilder. All caches are static maps keyed by that message key, each cleared once it
 * passes 1000 entries. Each successful upload response names keys or template ids to evict; the
 * matching cached entries are dropped and their live views and registered callbacks are refreshed
 * on the main thread. getInstance must run first, because it creates the network manager, config
 * store and view builder that the other methods use.
 */
package com.chinamobile.aisms.smsparsing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.aisms.core.SmsSdkManager;
import com.chinamobile.aisms.core.ad.Keys;
import com.chinamobile.aisms.smsparsing.SmsNetworkManager;
import com.chinamobile.aisms.core.model.AdConfig;
import com.chinamobile.aisms.core.config.NetConfigDao;
import com.chinamobile.aisms.core.bi.BiEventFactory;
import com.chinamobile.aisms.core.report.LocationUtil2;
import com.chinamobile.aisms.core.report.RcsMessageHelper;
import com.chinamobile.aisms.core.report.SdkInitializer;
import com.chinamobile.aisms.core.report.StatsReporter;
import com.chinamobile.aisms.core.report.TemplateMatcher;
import com.chinamobile.aisms.mp.MpManager;
import com.chinamobile.aisms.mp.MpUploader;
import com.chinamobile.aisms.smsparsing.dao.AdFilter;
import com.chinamobile.aisms.smsparsing.dao.AdStore;
import com.chinamobile.aisms.smsparsing.dao.TemplateDao;
import com.chinamobile.aisms.smsparsing.dao.UploadAdDao;
import com.chinamobile.aisms.smsparsing.dao.UploadMsgDao;
import com.chinamobile.aisms.smsparsing.dao.UploadTemplateDao;
import com.chinamobile.aisms.util.CircleTransform;
import com.chinamobile.aisms.util.CryptoUtil;
import com.chinamobile.aisms.util.LayoutLoader;
import com.chinamobile.aisms.util.NetUtil;
import com.chinamobile.aisms.util.SmsUtils2;
import com.chinamobile.aisms.lib.json2view.DynamicHelper;
import com.chinamobile.aisms.lib.logger.Logger;
import com.chinamobile.aisms.sdk.MessageData;
import com.chinamobile.aisms.sdk.MmsCardClickListener;
import com.chinamobile.aisms.sdk.MpNameLogo;
import com.chinamobile.aisms.sdk.RequestCallback;
import com.chinamobile.aisms.sdk.SmsCardClickListener;
import com.chinamobile.aisms.sdk.SmsPopCardClickListener;
import com.chinamobile.aisms.sdk.SmsTemplateData;
import com.chinamobile.aisms.sdk.SmsTemplateDataCallback;
import com.chinamobile.aisms.sdk.SmsTemplateOption;
import com.chinamobile.aisms.smsparsing.bean.KeyValue;
import com.chinamobile.aisms.smsparsing.bean.SmsRequestBean;
import com.chinamobile.aisms.smsparsing.model.AdInfo;
import com.chinamobile.aisms.smsparsing.model.TemplateInfo;
import com.chinamobile.aisms.smsparsing.layout.LayoutBuilder;
import com.chinamobile.aisms.smsparsing.layout.LayoutRegistry;
import com.chinamobile.aisms.smsparsing.config.ConfigStore;
import com.chinamobile.aisms.smsparsing.helper.CardTag;
import com.chinamobile.aisms.smsparsing.helper.SmsParsingHelper;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared instance obtained through getInstance; most state is static, so all callers share
 * the same caches and upload queues.
 */
public class SmsCardManager {
	/**
	 * Set once by getInstance and never reset.
	 */
	public static SmsCardManager instance                                                   = null;
	private static SmsNetworkManager smsNetwork                                             = null;
	private static ConfigStore configStore                                                           = null;
	/**
	 * Shared view factory; applyConfig, the card builders and refreshView all go through it, so it
	 * must exist before any view is built.
	 */
	public static SmsCardBuilder viewBuilder                                                       = null;
	/**
	 * Public switch, kept for outside callers.
	 */
	public static boolean enabled                                                        = false;
	/**
	 * Public shared map, kept for outside callers.
	 */
	public static HashMap<String, String> sharedParams                             = new HashMap<String, String>();

	// 缓存解析结果
	// key为短信int id和time拼接
	private static Map<String, Map<String, Object>> resultCache                     = new ConcurrentHashMap<String, Map<String, Object>>();
	// 缓存解析结果
	private static Map<String, Map<String, Object>> adCache                        = new ConcurrentHashMap<String, Map<String, Object>>();
	// 消息界面对应的CallBack
	private static Map<String, WeakReference<SmsTemplateDataCallback>> callbackRefs  = new ConcurrentHashMap<String, WeakReference<SmsTemplateDataCallback>>();
	// 缓存解析完成后可以直接使用的的数据
	// key为短信int id和time拼接
	private static Map<String, CardInfo> messageCache                 = new ConcurrentHashMap<String, CardInfo>();
	// 模板对应的视图和打开layout缓存
	private static LayoutCache layoutCache                                     = new LayoutCache();
	// 已消息的id，防止重复提交
	private final static Boolean queueLock                                 = false;
	/**
	 * Upload items gathered for the current batch; the worker swaps it to null when it takes the
	 * batch, and the next caller creates a new one.
	 */
	private static JSONArray pendingJson                               = new JSONArray();
	/**
	 * Message ids of the current batch, kept in step with pendingJson so duplicates are rejected
	 * before a JSON item is built.
	 */
	private static List<Long> pendingMsgIds                       = new ArrayList<>();
	/**
	 * Time of the latest append; the worker waits until 1.5 s have passed since this value before
	 * sending.
	 */
	private static long lastRequestTime                                 = 0;
	// 已经匹配到模板的id，不再重复提交
	private final static Boolean templateLock                           = false;
	/**
	 * Templates waiting for upload, swapped to null by the worker when it takes them.
	 */
	private static List<TemplateInfo> pendingTemplates                   = new ArrayList<>();
	/**
	 * Maps message key to template id for the pending batch; it is passed with the templates to
	 * uploadTemplates.
	 */
	private static Map<String, String> pendingTemplateKeys     = new HashMap<>();
	/**
	 * Time of the latest template append, used as the quiet-period mark by the template worker.
	 */
	private static long lastTemplateTime                                = 0;
	// 缓存已经初始化的视图
	// key为短信int id和time拼接
	private static Map<String, WeakReference<View>> cardViews         = new ConcurrentHashMap<String, WeakReference<View>>();
	/**
	 * Five worker threads, used by getPopCardView for its upload work off the calling thread.
	 */
	public static ExecutorService executor                               = Executors.newFixedThreadPool(5);
	/**
	 * -1 until setIntervalLimit runs; passed as the window to the message upload history check.
	 */
	private int intervalLimit                                                 = -1;
	/**
	 * -1 until setUploadLimit runs; passed as the window to the unmatched-ad upload history check.
	 */
	private int uploadLimit                                                   = -1;
	/**
	 * Ports whose unmatched-ad report is running in the background, so the same port is not
	 * reported twice at once.
	 */
	private ConcurrentHashMap<String, Boolean> inProgressAds    = new ConcurrentHashMap<>(2);
	/**
	 * Most normal (non-type-"1") ads kept per message; defaults to 2 until a numeric config value
	 * is read.
	 */
	private int normalAdCount                                                  = 2;
	/**
	 * Becomes true only after the config value parses, so a missing or bad value is looked up
	 * again on the next call.
	 */
	private boolean adCountLoaded                                              = false;
    private SmsCardManager(){}

    /**
     * 未知/已确认短信/已知短信的最小上传间隔
     */
    public void setIntervalLimit(int intervalLimit) {
        this.intervalLimit = intervalLimit;
    }

    /**
     * 未知/已知短信合作推广端口的最小上传间隔
     */
    public void setUploadLimit(int uploadLimit) {
        this.uploadLimit = uploadLimit;
    }

	/**
	 * Pushes the config to the view builder, preloads the layout cache, then persists the values
	 * so that the next getInstance restores them.
	 */
	public void applyConfig(Context context, CardConfig config) {
		viewBuilder.applyConfig(config);
		layoutCache.preload(context);
		
		CardConfig.saveConfig(context, config);
	}

	/**
	 * Synchronized so that only one instance and one set of static helpers is ever created; the
	 * context passed on the first call is the one the helpers keep.
	 */
	public static synchronized SmsCardManager getInstance(Context context) {
		if (instance == null) {
			instance = new SmsCardManager();
			smsNetwork = SmsNetworkManager.getInstance(context);
			configStore = ConfigStore.getInstance();
			viewBuilder = new SmsCardBuilder(context);
			// Runs after viewBuilder is assigned, because applyConfig calls into it.
			instance.applyConfig(context, CardConfig.loadConfig(context));
		}
		return instance;
	}
	
	/**
	 * Card display settings: time format (null by default), whether view time is shown, and the
	 * card color string.
	 */
	public static class CardConfig {
		public String timeFormat = null;
		public boolean showViewTime = false;
		public String cardColor = "#198aff";
		
		public CardConfig() {}
		
		public CardConfig(SmsTemplateOption options) {
			timeFormat = options.timeFormat;
			showViewTime = options.isShowViewTime;
			cardColor = options.cardColor;
		}
		
		/**
		 * Writes each field through its own LocationUtil2 setter so that loadConfig can read them
		 * back.
		 */
		private static void saveConfig(Context context, CardConfig config) {
			LocationUtil2.saveShowViewTime(context, config.showViewTime);
			LocationUtil2.saveTimeFormat(context, config.timeFormat);
			LocationUtil2.saveCardColor(context, config.cardColor);
		}
		
		/**
		 * Starts from the constructor defaults and passes each one as the fallback, so unsaved
		 * fields keep the default values.
		 */
		private static CardConfig loadConfig(Context context) {
			CardConfig config = new CardConfig();
			
			config.showViewTime = LocationUtil2.loadShowViewTime(context, config.showViewTime);
			config.timeFormat = LocationUtil2.loadTimeFormat(context, config.timeFormat);
			config.cardColor = LocationUtil2.loadCardColor(context, config.cardColor);
			
			return config;
		}
	}

	/**
	 * 获取智能卡片对应的持久化数据，不包含UI
	 * @param context
	 * @param messageData
	 * @param postAreaCodeRequest
	 * @return
	 */
	public SmsTemplateData getTemplateData(@NonNull Context context, @NonNull MessageData messageData, boolean postAreaCodeRequest){
		return getTemplateDataWithCallback(context, messageData, null, postAreaCodeRequest);
	}

	/**
	 * 尝试从缓存中获取SmsTemplateData，当没有缓存时对消息进行匹配。
	 * 传入callback时，匹配结果更新后会通过updateTemplateData回调通知。
	 * @param context
	 * @param messageData
	 * @param callback
	 * @param postAreaCodeRequest
	 * @return
	 */
	public SmsTemplateData getTemplateDataWithCallback(@NonNull Context context, @NonNull MessageData messageData, SmsTemplateDataCallback callback, boolean postAreaCodeRequest){
		// Resolves the message through queryMessageTemplate with upload off and ad reporting on,
		// then converts the map; a callback, when given, is registered under the message key so a
		// later refresh can call updateTemplateData.
		SmsTemplateData smsTemplateData = null;

		Map<String, Object> map = queryMessageTemplate(context, messageData, false, true, postAreaCodeRequest);
		smsTemplateData = parseTemplateData(context, messageData, map);

		// 将后续变化通过回调通知
		if(callback != null){
			// Crude size cap: past 1000 registrations every callback is dropped, not just the
			// stale ones.
			if(callbackRefs.size() > 1000){
				callbackRefs.clear();
			}
			String key = buildMessageKey(messageData.msgId, messageData.date);
			callbackRefs.put(key, new WeakReference<SmsTemplateDataCallback>(callback));
		}

		return smsTemplateData;
	}

	/**
	 * Converts a result map into SmsTemplateData; any JSON or parsing error anywhere inside
	 * returns null, and a null or empty map also gives null.
	 */
	private SmsTemplateData parseTemplateData(@NonNull Context context, @NonNull MessageData messageData, Map<String, Object> map) {
		try {
			if(map == null || map.size() == 0) return null;
			SmsTemplateData smsTemplateData = new SmsTemplateData();
			smsTemplateData.messageData = messageData;
			// 设置模板id和名称给上层
			TemplateInfo templateInfo = (TemplateInfo)map.get("template");
			if(templateInfo != null){
				smsTemplateData.templateId = templateInfo.id;
				smsTemplateData.templateName = templateInfo.name;
				if(!TextUtils.isEmpty(templateInfo.smsType)) {
					// A non-numeric smsType throws here and, through the outer catch, makes the
					// whole method return null.
					smsTemplateData.smsTemplateType = Integer.valueOf(templateInfo.smsType);
				}
			}
			// A verification result overrides any template type with 121.
			if(map.containsKey("verification")){
				boolean verification = (boolean) map.get("verification"); // 验证码模板
				if(verification) {
					smsTemplateData.smsTemplateType = 121;
				}
			}

			// 设置key-value数据
			JSONArray smsKeyInfoJsonArray = (JSONArray) map.get("keyvaluejson");
			smsTemplateData.smsKeyInfos = new ArrayList<>();
			if(smsKeyInfoJsonArray != null){
				for (int i = 0; i < smsKeyInfoJsonArray.length(); i++) {
					JSONObject keyInfo = smsKeyInfoJsonArray.getJSONObject(i);
					// getString throws when any of key, value or index is missing, which discards
					// the whole result.
					String key = keyInfo.getString("key");
					String value = keyInfo.getString("value");
					String indexStr = keyInfo.getString("index");
					SmsTemplateData.SmsKeyInfo smsKeyInfo = new SmsTemplateData.SmsKeyInfo();
					smsKeyInfo.key = key;
					smsKeyInfo.value = value;
					try {
						// An empty index becomes 0, and an unparsable one leaves the field at its
						// default; only this entry is affected.
						smsKeyInfo.index = TextUtils.isEmpty(indexStr)?0: Integer.valueOf(indexStr);
					} catch (Exception e) {
						e.printStackTrace();
					}
					smsTemplateData.smsKeyInfos.add(smsKeyInfo);
				}
			}

			// 设置行业和业务
			smsTemplateData.industryType = (String) map.get("extend1");
			smsTemplateData.businessType = (String) map.get("extend2");

			// 设置广告
			List<HashMap<String, String>> ads = (List<HashMap<String, String>>) map.get("definedAds");
			// An ad with an image URL becomes the single image-text ad, so a later image ad
			// replaces an earlier one; ads without an image are appended to the text-ad list,
			// created on first use.
			if(ads != null){
				for(HashMap<String, String> adDictionary : ads){
					String definedAdId = adDictionary.get("definedAdId");
					String definedAdName = adDictionary.get("definedAdName");
					String definedAdUrl = adDictionary.get("definedAdUrl");
					String definedAdVersion = adDictionary.get("definedAdVersion");
					String openStyle = adDictionary.get("openStyle");
					String packageName = adDictionary.get("packageName");
					String downLoadLink = adDictionary.get("downLoadLink");
					String adParams = adDictionary.get("adParams");
					String imageUrl = adDictionary.get("imageUrl");
					String imageIntr = adDictionary.get("imageIntr");
					if(!TextUtils.isEmpty(imageUrl)){
						SmsTemplateData.SmsTemplateImageTextAd smsTemplateImageTextAd = new SmsTemplateData.SmsTemplateImageTextAd();
						smsTemplateImageTextAd.imageUrl = imageUrl;
						smsTemplateImageTextAd.adContent = imageIntr;
						smsTemplateImageTextAd.adTitle = definedAdName;
						smsTemplateImageTextAd.smsTemplateData = smsTemplateData;
						fillAdInfo(definedAdId, definedAdUrl, openStyle, packageName, downLoadLink, smsTemplateImageTextAd);
						smsTemplateData.smsTemplateImageTextAd = smsTemplateImageTextAd;
					} else {
						SmsTemplateData.SmsTemplateTextAd smsTemplateTextAd = new SmsTemplateData.SmsTemplateTextAd();
						smsTemplateTextAd.adTitle = definedAdName;
						smsTemplateTextAd.smsTemplateData = smsTemplateData;
						if(smsTemplateData.smsTemplateTextAds == null){smsTemplateData.smsTemplateTextAds = new ArrayList<>(3);}
						fillAdInfo(definedAdId, definedAdUrl, openStyle, packageName, downLoadLink, smsTemplateTextAd);
						smsTemplateData.smsTemplateTextAds.add(smsTemplateTextAd);
					}
				}
			}
			return smsTemplateData;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Copies id, package name and download link, and picks scheme or plain URL from the open
	 * style.
	 */
	private void fillAdInfo(String definedAdId, String definedAdUrl, String openStyle, String packageName, String downLoadLink, SmsTemplateData.SmsTemplateAd smsTemplateAd) {
		try {
			// An openStyle that is null or non-numeric leaves openType at its default.
			smsTemplateAd.openType = Integer.valueOf(openStyle);
		} catch (Exception e) {
			e.printStackTrace();
		}

		smsTemplateAd.adId = definedAdId;
		smsTemplateAd.appPackageName = packageName;
		smsTemplateAd.downAppUrl = downLoadLink;
		// openType为2且链接不为空时作为scheme打开
		if(smsTemplateAd.openType == 2 && !TextUtils.isEmpty(definedAdUrl)){
			smsTemplateAd.schemeUrl = definedAdUrl;
		} else {
			smsTemplateAd.adUrl = definedAdUrl;
		}
	}

	/**
	 * Matches one message (through the result cache) and, when reportAdEvent is set, writes BI
	 * records and events for the match outcome and for each matched ad.
	 */
	public Map<String, Object> queryMessageTemplate(
			Context context,
			MessageData message,
			boolean shouldUpload,
			boolean reportAdEvent,
			boolean postAreaCodeRequest){
		String port = message.port;
		String content = message.content;
		long msgId = message.msgId;
		long time = message.date;

		Map<String, Object> results = new HashMap<>();

		// 处理移动渠道
		if(SmsUtils2.isForwardedSms(port, content)){
			port = SmsUtils2.stripCmccPrefix(port);
			content = SmsUtils2.stripForwardedHeader(content);
		}

		// 查询端口对应数据
		Map<String, Object> matchResult = queryTemplateCached(context, port, content, shouldUpload, Long.valueOf(msgId), time);
		// Called on every query; how often it actually reports is decided inside StatsReporter.
		StatsReporter.getInstance().reportPeriodically(context);

		// ---------- ▼上报▼ ----------
		if(reportAdEvent){
			// A non-empty map counts as a match even when it came from a verification code or RCS
			// action, in which case templateId stays null.
			if(matchResult != null && matchResult.size() > 0){

				String templateId = null;
				if(matchResult.get("templateid") != null && !matchResult.get("templateid").toString().isEmpty()){
					templateId = matchResult.get("templateid").toString();
				}
				// The flag is sent as the text "1" or "0".
				String postAreaCodeText = postAreaCodeRequest ? "1" : "0";
				StatsReporter.getInstance().writeBiRecord(context, BiEventFactory.create(message.port, "1", templateId, postAreaCodeText));
				// 上报模板匹配成功
				StatsReporter.getInstance().onEvent(context, StatsReporter.template_parse_ok_KEY, BiEventFactory.create(message.port, "1", templateId, postAreaCodeText).build());
				// Ad URLs are submitted first, then one show record and event is written per ad.
				List<HashMap<String, String>> definedAdList = ((List<HashMap<String, String>>) matchResult.get("definedAds"));
				if(definedAdList != null){
					MpUploader.submitDefinedUrls(context, message.port, definedAdList);
					for (HashMap<String, String> definedAd:definedAdList) {
						// 上报广告展示
						StatsReporter.getInstance().writeBiRecord(context, BiEventFactory.create(definedAd, message.port, templateId));
						StatsReporter.getInstance().onEvent(context, StatsReporter.ad_show_KEY, BiEventFactory.create(definedAd, message.port, templateId).build());
					}
				}

			} else if(SmsUtils2.isServiceNumber(message.port)){
				String postAreaCodeText = postAreaCodeRequest ? "1" : "0";
				StatsReporter.getInstance().writeBiRecord(context, BiEventFactory.create(message.port, "0", null, postAreaCodeText));
				// 上报模板匹配失败
				StatsReporter.getInstance().onEvent(context, StatsReporter.template_parse_not_ok_KEY, BiEventFactory.create(message.port, "0", null, postAreaCodeText).build());
			}

		}
		// ---------- ▲上报▲ ----------

		return matchResult;
	}

	/**
	 * 检查进件是否有模板
	 * @param context
	 * @param port
	 * @param content
	 * @return
	 */
	public boolean hasTemplate(Context context, String port, String content){
		// Checks for a possible card without building one: empty port gives false, and the port is
		// first mapped to the RCS sender id or alias port just as queryTemplate does.
		boolean result = false;
		if (!TextUtils.isEmpty(port)) {
			// 检查是否走rcs通道
			if (RcsMessageHelper.getInstance().shouldShowLeaveMessage(context, content)) port = RcsMessageHelper.rcsSenderId;
			if (SdkInitializer.isAliasPort(port)) port = SdkInitializer.aliasPort;
			if (SmsUtils2.isServiceNumber(port)) {
				// 普通通道
				boolean verification = SmsParsingHelper.getInstance(context).isVerificationPort(content);
				// A verification-code body is enough; otherwise the template DAO must find a match
				// for port and content.
				if (verification || TemplateDao.getInstance(context).containsMatch(context, port, content)) result = true;
			} else {
				// rcs通道
				result = RcsMessageHelper.getInstance().matchesOpenRule(context, content);
			}
		}

		return result;
	}

	/**
	 * 对短信进行模板匹配
	 * @param context
	 * @param port				短信端口号
	 * @param content			短信内容
	 * @param shouldUpload		是否允许上报
	 * @param msgId				短信的id
	 * @param date				短信的时间戳
	 * @param reportUnmatched	匹配失败时是否上传短信
	 * @return
	 */
	public Map<String, Object> queryTemplate(
			Context context,
			String port,
			String content,
			boolean shouldUpload,
			Long msgId,
			long date,
			boolean reportUnmatched){
		// Whole cache dropped once it passes 1000 entries, so a hot key can be recomputed at any
		// time.
		if(resultCache.size() > 1000){
			resultCache.clear();
		}
		Map<String, Object> resultMap = null;
		// Keys join id and date with no separator; msgId 12 and date 345 give "12345".
		String key = buildMessageKey(msgId, date);
		// A cached empty map is also returned as is, so a message that failed to match is not
		// retried until its key is evicted.
		if (resultCache.containsKey(key)){
			resultMap = resultCache.get(key);
		} else {
			resultMap = new HashMap<String, Object>();
			// An empty port returns a fresh empty map that is not cached.
			if (!TextUtils.isEmpty(port)) {
				// 认证通道处理
				if (RcsMessageHelper.getInstance().shouldShowLeaveMessage(context, content)) port = RcsMessageHelper.rcsSenderId;

				if(SdkInitializer.isAliasPort(port)){
					port = SdkInitializer.aliasPort;
				}
				if (SmsUtils2.isServiceNumber(port)) {
					// 检测是否是验证码短信
					Map<String, String> extractedVerifyInfo = SmsParsingHelper.getInstance(context).parseVerificationCode(port, content);
					if (extractedVerifyInfo != null) {
						resultMap.put("verification", true);
						resultMap.put("keyvaluejson", buildKeyValueJson(extractedVerifyInfo));
						// yellow_page_name takes _channelname, else title_name, else the empty
						// string.
						resultMap.put("yellow_page_name", TextUtils.isEmpty(extractedVerifyInfo.get("_channelname"))? (TextUtils.isEmpty(extractedVerifyInfo.get("title_name"))?"":extractedVerifyInfo.get("title_name")) : extractedVerifyInfo.get("_channelname"));
					} else {
						// 查询普通短信
						resultMap = TemplateDao.getInstance(context).findMatch(
								context,
								msgId.longValue(),
								port,
								content,
								date,
								shouldUpload);
						// The DAO may return null; it is replaced with an empty map so
						// fillDefinedAds and the cache always get a map.
						if (resultMap == null) resultMap = new HashMap<String, Object>();
						// Only unmatched messages are queued for upload, and only when the caller
						// allows it.
						if (reportUnmatched && (resultMap == null || resultMap.isEmpty())) queueMessageReport(context, content, port, msgId, date);
						// Ads are looked up by port even when no template matched, so a map may
						// hold only definedAds.
						fillDefinedAds(context, port, content, resultMap);
					}
					// Only service-number results are cached; RCS results below are rebuilt on
					// every call.
					resultCache.put(key, resultMap);
				} else {
					// 认证通道
					JSONArray rcsJson = RcsMessageHelper.getInstance().buildRcsActions(context, content, msgId);
					if (rcsJson != null) {
						resultMap.put("rcs_short_url", true);
						resultMap.put("keyvaluejson", rcsJson);
					}
				}
			}
		}

		return resultMap;
	}

	/**
	 * Fixed wrapper that always passes reportUnmatched as true.
	 */
	private Map<String, Object> queryTemplateCached(Context context,
			String port, String content, boolean shouldUpload, Long msgId, long date) {
		return queryTemplate(context, port, content, shouldUpload, msgId, date, true);
	}

	/**
	 * Runs one template's regex against the whole message; on a full match with usable key-values
	 * it fills the map with the template fields and may queue the template for upload.
	 */
	public Map<String, Object> matchTemplate(final Context context,
			final String port, String content, boolean shouldUpload,
			long msgId, long date, final TemplateInfo template) {
		Map<String, Object> matchedResult = null;
		Pattern pattern;
		try {
			// 模板匹配
			pattern = Pattern.compile(template.regex, 32);
		} catch (Exception e) {
			e.printStackTrace();
			return matchedResult;
		}
		Matcher matcher = pattern.matcher(content);
		// matches() requires the entire content to fit the pattern, not just a part of it.
		if (matcher.matches()) {
			matchedResult = new HashMap<String, Object>();
			Map<String, String> results = parseKeyValues(template, matcher,
					matchedResult);
			// When the template has no key-value text, results is null and an empty, non-null map
			// is returned.
			if (results != null) {
				matchedResult.put("verification", false);
				matchedResult.put("templatename", template.getTemplateName());
				matchedResult.put("templateid", template.getTemplateId());
				matchedResult.put("extend1", template.getExtend1());
				matchedResult.put("extend2", template.getExtend2());
				matchedResult.put("template", template);
				// The message key stands in as the upload de-duplication key for this template
				// hit.
				String msgTimeStamp = buildMessageKey(msgId, date);
				queueTemplateReport(context, shouldUpload, template, msgTimeStamp);
			}
		}
		return matchedResult;
	}

	/**
	 * A type is known only when LayoutRegistry has a rule for it.
	 */
	private boolean isKnownSmsType(int type) {
		return LayoutRegistry.getRule(type) != null;
	}

	/**
	 * Gives every key-value entry a numeric "index" and returns the highest index; unknown types
	 * are treated as 100 and lose all their existing indexes first, so every entry is numbered
	 * afresh.
	 */
	private int assignIndexes(int smsType, JSONArray jsonArray) {
		int lastIndex = 0;
		if (jsonArray == null) return lastIndex;
		// Type 100 is the fallback layout, so an unknown type is renumbered under its rules.
		if (!isKnownSmsType(smsType)) {
			smsType = 100;
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					JSONObject kv = jsonArray.getJSONObject(i);
					if (kv.has("index")) {
						kv.remove("index");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// First pass finds the highest valid existing index; entries that throw are skipped
		// quietly.
		List<Integer> indexes = new ArrayList<Integer>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject kv = jsonArray.getJSONObject(i);
				if (kv.has("index")) {
					int tmp = Integer.valueOf(kv.getString("index"));
					indexes.add(tmp);
					if (tmp > lastIndex) lastIndex = tmp;
				}
			} catch (Exception e) {
			}
		}
		// 布局要求的最少key数量
		if (LayoutRegistry.getRule(smsType) != null && LayoutRegistry.getRule(smsType).indexRule != null) {
			int compareIndex = LayoutRegistry.getRule(smsType).indexRule.keyCount;
			if (LayoutRegistry.getRule(smsType).indexRule.padKeys && lastIndex < compareIndex - 1) lastIndex = compareIndex - 1;
		}
		// Second pass numbers entries whose index is missing, empty or non-numeric, in array
		// order.
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject kv = jsonArray.getJSONObject(i);
				boolean hasIndex = kv.has("index");
				if (hasIndex) {
					String indexString = kv.getString("index");
					if (indexString.isEmpty()) {
						hasIndex = false;
					} else {
						int tmp = 0;
						try {
							tmp = Integer.valueOf(indexString);
						} catch (Exception e) {
							hasIndex = false;
						}
					}
				}
				if (!hasIndex) {
					// Example: indexes "1", "", absent, with no padding, become 1, 2 and 3, and 3
					// is returned.
					kv.put("index", ++lastIndex);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return lastIndex;
	}

	/**
	 * Starts background upload work for the message and builds the pop-up card on the calling
	 * thread; the returned view may be null.
	 */
	public View getPopCardView(final Context context,
			final MessageData messageData,
			final SmsPopCardClickListener popListener,
			final MmsCardClickListener popMmsListener) {
		// The task resolves card data; with no card it uploads the raw message at once, otherwise
		// it re-uploads the matched template under the message key.
		executor.execute(new Runnable() {

			@Override
			public void run() {
				CardInfo cardInfo = getCardData(context, messageData);
				if (cardInfo == null) {
					boolean isForward = SmsUtils2.isForwardedSms(messageData.port, messageData.content);
					String phone = SmsUtils2.stripCmccPrefix(messageData.port);
					String message = isForward ? SmsUtils2.stripForwardedHeader(messageData.content) : messageData.content;
					// Same shape as a queued upload item, but sent alone and without the upload
					// history checks.
					JSONObject json = buildUploadJson(messageData.msgId, messageData.date, phone, message);
					JSONArray jsonArray = new JSONArray();
					jsonArray.put(json);
					SmsRequestBean requestData = new SmsRequestBean();
					requestData.items = jsonArray;
					sendRequest(context, requestData);
				} else {
					String templateId = cardInfo.templateId;
					if(templateId != null){
						List<TemplateInfo> templateInfos = TemplateDao.getInstance(context).queryById(context, templateId);
						if(templateInfos != null && !templateInfos.isEmpty()){
							Map<String, String> keyMap = new HashMap<String, String>();
							// Keyed like other uploads so the server can return this key for
							// eviction.
							String key = buildMessageKey(messageData.msgId, messageData.date);  // 防重
							keyMap.put(key, templateId);
							uploadTemplates(context, templateInfos, keyMap);
						}
					}
				}
			}
		});
		StatsReporter.getInstance().reportPeriodically(context);
		Context realContext;
		// These three ports keep the caller's context; every other port gets the application
		// context.
		if (messageData.port.equals("106555100")
				|| messageData.port.equals("106555101")
				|| messageData.port.equals("106555102")) {
			realContext = context;
		} else {
			realContext = context.getApplicationContext();
		}
		return buildPopView(realContext, messageData, popListener, popMmsListener);
	}

	/**
	 * 弹屏界面
	 *
	 * @param context
	 * @param messageData
	 * @return
	 */
	private View buildPopView(final Context context, final MessageData messageData,
			final SmsPopCardClickListener popListener,
			final MmsCardClickListener popMmsListener) {
		// Inflates the pop-up frame, reports match success or failure, builds the card inside it,
		// then fills in the sender header and the close button.
		ViewGroup relativeLayout;
		relativeLayout = (ViewGroup) LayoutInflater.from(context).inflate(
				DynamicHelper.getLayoutId(context,"smssdk_view_toplayout"), null);
		// Read before the card is built; when true, the pop-up card is taken out of cardViews
		// later so refreshes do not redraw it.
		Boolean shouldReport = SdkInitializer.isPortEnabled(messageData.port);
		CardInfo cardInfo = getCardData(context, messageData);
		// Types 123 and 130 count as no template for reporting, and below they also give no
		// pop-up.
		if(cardInfo != null && cardInfo.viewId != 130 && cardInfo.viewId != 123 ){
			StatsReporter.getInstance().writeBiRecord(context, BiEventFactory.create(messageData.port, "1", cardInfo.templateId, "1"));
			StatsReporter.getInstance().onEvent(context, StatsReporter.template_parse_ok_KEY, BiEventFactory.create(messageData.port, "1",cardInfo.templateId, "1").build());
		} else {
			if(SmsUtils2.isServiceNumber(messageData.port)){
				StatsReporter.getInstance().writeBiRecord(context, BiEventFactory.create(messageData.port, "0",null, "1"));
				StatsReporter.getInstance().onEvent(context, StatsReporter.template_parse_not_ok_KEY, BiEventFactory.create(messageData.port, "0",null, "1").build());
			}
		}
		if (cardInfo == null || cardInfo.viewId == 123 || cardInfo.viewId == 130) {
			return null;
		}
		// The parent view is null, so buildCardView wraps the card in a new RelativeLayout.
		View sms = buildCardView(relativeLayout, null, context,
				messageData, cardInfo, popListener, popMmsListener, true);
		if (sms == null) {
			return null;
		}
		// 给卡片绑定点击事件
		View smsCard = ((ViewGroup)sms).getChildAt(0);
		if (smsCard != null) {
            smsCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转详情页
                    if (popListener != null) {
                    	popListener.openContent(messageData);
                    	popListener.closeBtnClick();
                    }
                }
            });
        }
		// Removes the entry buildCardView just registered for this key.
		if (shouldReport) cardViews.remove(buildMessageKey(messageData.msgId, messageData.date));
		View smsDecoration = ((ViewGroup)sms).getChildAt(0);
		viewBuilder.resetExpandedState(smsDecoration, messageData.port, messageData.msgId);

		// The ad card and the header are built inside relativeLayout; topLayout is what the caller
		// shows.
		View topLayout = viewBuilder.createAdCard(relativeLayout, sms, messageData.port);
		String time = "";
		// Header time is local hours and minutes of the message date.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
		try {
			time = simpleDateFormat.format(new Date(messageData.date));
		} catch (Exception e) {
			e.printStackTrace();
		}
		TextView textView_name = (TextView) relativeLayout.findViewById(DynamicHelper
				.getId(context,"textview_port_name"));
		TextView textView_port = (TextView) relativeLayout.findViewById(DynamicHelper
				.getId(context,"textview_port"));
		TextView textView_time = (TextView) relativeLayout.findViewById(DynamicHelper
				.getId(context,"textview_port_time"));
		ImageView imageView_portLogo = (ImageView) relativeLayout
				.findViewById(DynamicHelper.getId(context,"imageview_port_logo"));

		MpNameLogo mpNameAndLogo = MpManager.getInstance()
				.getNameAndLogo(context, messageData.port);
		// With a name and logo URL, the header shows name, port and time and loads the logo as a
		// circle through Glide.
		if (mpNameAndLogo != null) {
			String port_name = mpNameAndLogo.name;
			String logo = mpNameAndLogo.logoUrl;
			int drawableId2 = DynamicHelper
					.getDrawableId(context, SmsUtils2.isServiceNumber(messageData.port)?"smssdk_company_default_logo":"smssdk_avatar_default");// 备选
			textView_name.setText(port_name);
			textView_port.setText(messageData.port);
			textView_time.setText(time);
			// A preset icon serves as the error image, with only transformed resources kept on
			// disk; otherwise the default drawable is the error image and all data is cached.
			if (mpNameAndLogo.icon != null) {
				RequestOptions options = new RequestOptions()
						.placeholder(drawableId2).error(mpNameAndLogo.icon)
						.transform(new CircleTransform(context, true)).dontAnimate()
						.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
				Glide.with(context).load(logo).apply(options).into(imageView_portLogo);

			} else {
				RequestOptions options = new RequestOptions()
						.placeholder(drawableId2).error(drawableId2)
						.transform(new CircleTransform(context, true)).dontAnimate()
						.diskCacheStrategy(DiskCacheStrategy.ALL);
				Glide.with(context).load(logo).apply(options).into(imageView_portLogo);
			}
		} else {
			if (imageView_portLogo != null) {
				int drawableId2 = DynamicHelper.getDrawableId(context, SmsUtils2.isServiceNumber(messageData.port)? "smssdk_company_default_logo" :"smssdk_avatar_default");
				imageView_portLogo.setImageResource(drawableId2);
			}
			textView_name.setText(messageData.port);
			textView_time.setText(time);
			int paddingLeft = 0;
			RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			relativeParams.leftMargin = paddingLeft;
			relativeParams.addRule(RelativeLayout.BELOW, DynamicHelper.getId(context,"textview_port_name"));
			textView_time.setLayoutParams(relativeParams);
			textView_port.setVisibility(View.GONE);

		}
		View close_btn = relativeLayout.findViewById(DynamicHelper
				.getId(context,"btn_port_close"));
		// Close only notifies the listener; removing the view is left to it.
		close_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (popListener != null) {
					popListener.closeBtnClick();
				}
			}
		});

		 return topLayout;
	}

	/**
	 * Builds or reuses the CardInfo for a message: template lookup, then a chain of fallbacks
	 * chooses the layout type, then the layout is bound and the result cached. Returns null when
	 * no type applies.
	 */
	private CardInfo loadCardData(Context context, MessageData messageData, boolean isSync) {
		CardInfo cardInfo = null;
		long msgId = messageData.msgId;
		// 处理移动渠道
		boolean isForward = SmsUtils2.isForwardedSms(messageData.port, messageData.content);
		String port = SmsUtils2.stripCmccPrefix(messageData.port);
		String content = isForward ? SmsUtils2.stripForwardedHeader(messageData.content) : messageData.content;
		long time = messageData.date;
		int messageType = messageData.type;

		String key = buildMessageKey(msgId, time);
		// 判断数据是否已经缓存
		CardInfo cached = messageCache.get(key);
		// Cached results are reused, except that a synchronous call recomputes a cached type-123
		// result.
		if (cached != null) {
			if(!isSync){
				return cached;
			}else{ // 同步查询时不复用无模板的缓存结果
				if(cached.viewId != 123){
					return cached;
				}
			}
		}
		int smsType = 0;
		cardInfo = new CardInfo();
		// 端口模板匹配
		Map<String, Object> map = queryTemplateCached(context, port, content,
				false, Long.valueOf(msgId), time);

		// Ads found by fillDefinedAds are copied first; later branches may filter or replace them.
		if (map.containsKey("definedAds")) { // 已定义
			cardInfo.definedAds = (List<HashMap<String, String>>) map.get("definedAds");
		}

		// The "verification" key is present both for verification codes (true) and for template
		// matches (false).
		if (map.containsKey("verification")) { // 验证码
			cardInfo.verifyCode = (Boolean) map.get("verification");
			if (cardInfo.verifyCode) {
				smsType = 121;
				// The verification title is the key of the first key-value entry; a malformed
				// array only leaves the title null.
				try {
					cardInfo.title = (String) ((JSONObject) ((JSONArray) map
							.get("keyvaluejson")).get(0)).get("key");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				String templateId = (String) map.get("templateid");
				if (templateId != null) {
					List<TemplateInfo> templateInfos = TemplateDao.getInstance(
							context).queryById(context, templateId);
					if (templateInfos != null && !templateInfos.isEmpty()) {
						TemplateInfo templateInfo = templateInfos.get(0);
						try {
							smsType = !TextUtils.isEmpty(templateInfo.smsType)?Integer.valueOf(templateInfo.smsType):0;
						}catch (Exception e){
							e.printStackTrace();
						}
						// A missing, zero or unregistered type falls back to layout 100.
						if(smsType == 0 || !isKnownSmsType(smsType)){ // 无效值使用默认布局
							smsType = 100;
						}
					}
					// These types pass their ads through SdkInitializer filtering with the message
					// content.
					if(smsType == 127 || smsType == 210) {
						cardInfo.definedAds = SdkInitializer.getInstance().filterAds(context, cardInfo.definedAds, content, smsType);
					}
					if(smsType == 122){
						cardInfo.definedAds = SdkInitializer.getInstance().filterAdsByType(context, cardInfo.definedAds, content, smsType);
					}
					cardInfo.title = (String) map.get("templatename");
					cardInfo.templateId = templateId;
					cardInfo.template = (TemplateInfo) map.get("template");
					if(smsType != 0 && smsType != 127 && map.containsKey("keyvaluejson")){
						JSONArray jsonArray = (JSONArray) map.get("keyvaluejson");
					}
				}
			}
		} else if (map.containsKey("rcs_short_url")) {
			// RCS results get a fixed template id of "-1", a fixed title and type 126 when the
			// flag is true.
			boolean type1 = (Boolean) map.get("rcs_short_url");
			cardInfo.templateId = "-1";
			cardInfo.title = "图片消息";
			if (type1) smsType = 126;
		}

		// With no type from the map, the fallbacks are tried in order: special port, service
		// number of message type 1, alias port, fixed port, other service number; anything else
		// returns null and is not cached.
		if (smsType == 0) {
			int portMatchType = matchSpecialPort(cardInfo, msgId, port, content);
			if (portMatchType >= 0) {
				smsType = portMatchType;
			} else if (SmsUtils2.isServiceNumber(port) && messageType == 1) {
				smsType = 128;
			} else if(SdkInitializer.getInstance().isAliasPort(port)){
				smsType = 122;
				try {
					JSONArray tmpArray = new JSONArray();
					// Alias-port ads are built from the message text, which also fills the
					// key-value array.
					List<HashMap<String, String>> handledAds = SdkInitializer.getInstance().buildAdsFromText(content, tmpArray);
					cardInfo.definedAds = handledAds;
					assignIndexes(smsType, tmpArray);
					cardInfo.values = tmpArray;
				} catch (JSONException e) {
					e.printStackTrace();
					// A JSON failure here returns null without caching.
					return null;
				}
			} else if (TemplateMatcher.isFixedPortNumber(port)) {
				// Fixed ports get 124 for a confirm-reply body, otherwise 123.
				if(TemplateMatcher.isConfirmReply(context, content)){
					smsType = 124;
				} else {
					smsType = 123;
				}
			} else if (SmsUtils2.isServiceNumber(port)) {
				smsType = 123;
			} else {
				return null;
			}
		}

		// Template key-values overwrite any values set by the fallbacks, but only when the map has
		// them.
		if (map.containsKey("keyvaluejson")) {
			cardInfo.values = (JSONArray) map.get("keyvaluejson");
		}

		// Type 123 gets a default title, and special ports then move it to 130.
		if (smsType == 123 && cardInfo.title == null) cardInfo.title = "详情";
		if (smsType == 123 && SdkInitializer.isSpecialPort(port)) smsType = 130;

		cardInfo.viewId = smsType;
		// The layout is bound before caching, so a cached CardInfo already carries its layout
		// JSON.
		bindLayout(context, smsType, cardInfo);
		if (messageCache.keySet().size() > 1000) {
			messageCache.clear();
		}
		messageCache.put(key, cardInfo);
		return cardInfo;
	}

	/**
	 * Asynchronous view of loadCardData, reusing any cached result, including type 123.
	 */
	public CardInfo getCardData(Context context, MessageData messageData) {
		return loadCardData(context, messageData, false);
	}

	/**
	 * 生成卡片视图
	 *
	 * @param container           卡片视图容器，生成的视图将被添加到其中
	 * @param contentView         短信曾经显示过的View
	 * @param context
	 * @param messageData
	 * @param smsCardClickListener
	 * @param showflag
	 * @return
	 */
	public View getCardView(ViewGroup container, View contentView,
			Context context, MessageData messageData,
			SmsCardClickListener smsCardClickListener,
			MmsCardClickListener mmsCardClickListener,
			boolean showflag) {
		// Resolves card data, reports the display outcome, then builds or rebuilds the card in the
		// given view.
		CardInfo cardInfo = getCardData(context, messageData);
		// ---------- ▼上报▼ ----------
		StatsReporter.getInstance().reportSmsResult(context, messageData, showflag, cardInfo);
		// ---------- ▲上报▲ ----------
		View sms = buildCardView(container, contentView, context, messageData, cardInfo, smsCardClickListener, mmsCardClickListener, showflag);
		return sms;
	}

	private View buildCardView(ViewGroup container, View view,
			final Context context, final MessageData messageData, CardInfo cardInfo,
			final SmsCardClickListener smsCardClickListener,
			MmsCardClickListener mmsCardClickListener,
			boolean showFlag) {
		// No card data means no view.
		if (cardInfo == null) return null;

		View adCard = null;

		View tmpView = null;
		// A reused holder gives up its first child so the builder can rebuild it in place; the
		// holder itself is kept.
		if (view != null && view instanceof ViewGroup) {
			tmpView = ((ViewGroup) view).getChildAt(0);
			((ViewGroup) view).removeView(tmpView);
		}

		tmpView = viewBuilder.createSmsOrMmsCard(container, tmpView, messageData, context, cardInfo,
				smsCardClickListener, mmsCardClickListener, showFlag);

		// A new holder gets layout params created for the container.
		if (view == null) {
			ViewGroup.LayoutParams lp = DynamicHelper.createLayoutParams(container);
			adCard = new RelativeLayout(context);
			adCard.setLayoutParams(lp);
		} else {
			adCard = view;
		}
		final View container2 = adCard;

		// Long presses on the card are forwarded to the holder so the holder's long-click handling
		// applies.
		tmpView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v){
				// 长按事件交给外层容器处理
				container2.performLongClick();
				return true;
			}
		});

		((ViewGroup) adCard).addView(tmpView);
		// Tag key -1 carries everything refreshView needs to rebuild this card later.
		adCard.setTag(-1, new CardTag(context, messageData, container, smsCardClickListener, mmsCardClickListener));
		// Registered by message key so server responses can refresh this exact view.
		cardViews.put(buildMessageKey(messageData.msgId, messageData.date), new WeakReference<View>(adCard));

		return adCard;
	}

	/**
	 * 模板上报判断
	 * 上报方式为：当有满足条件的模板出现时添加到待上报队列，待1.5秒没有新的模板添加后触发上传任务
	 * 满足条件指：同一个模板id24小时内只报一次
	 *
	 * @param context
	 * @param shouldUpload
	 * @param template
	 * @param key
	 */
	private void queueTemplateReport(final Context context, boolean shouldUpload, TemplateInfo template, String key) {
		// Queues a matched template for a batched upload; it is skipped when upload is off or when
		// the same template id was uploaded in the last 24 hours.
		boolean needPostTask = false;
		if(!shouldUpload) return;
		// 24 hours in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
		long timeStamp = System.currentTimeMillis() - 24 * 60 * 60 * 1000;
		if (UploadTemplateDao.getInstance(context).hasTemplateIdAfter(template.id, timeStamp)) return;
		// 以下逻辑同queueMessageReport
		synchronized (templateLock) {
			if (pendingTemplates == null) pendingTemplates = new ArrayList<>();
			if (pendingTemplateKeys == null) pendingTemplateKeys = new HashMap<>();
			// A non-empty batch means a worker is already waiting, so no second one is started.
			if (pendingTemplates.size() != 0) needPostTask = true;
			// A template already pending only records the extra message key and returns before
			// extending the wait.
			if (pendingTemplates.contains(template)) {
				if (!pendingTemplateKeys.containsKey(key)) {
					pendingTemplateKeys.put(key, template.getTemplateId());
				}
				return;
			} else {
				pendingTemplates.add(template);
				if (!pendingTemplateKeys.containsKey(key)) {
					pendingTemplateKeys.put(key, template.getTemplateId());
				}
			}
			lastTemplateTime = System.currentTimeMillis();
			// First entry of a new batch starts a worker that waits for 1.5 s without new
			// templates, then takes the whole batch.
			if (!needPostTask) {
				SmsSdkManager.getInstance().runInBackground(new Runnable() {
					@Override
					public void run() {
						long startTime = System.currentTimeMillis();
						// Polls every 100 ms; each new template moves lastTemplateTime, so appends
						// at 0 and 1 s send at about 2.5 s.
						while (startTime - lastTemplateTime < 1500) {
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							startTime = System.currentTimeMillis();
						}
						List<TemplateInfo> templates = null;
						Map<String, String> keyMap = null;
						// The lists are swapped to null under the lock, so later callers start a
						// fresh batch and a new worker.
						synchronized (templateLock) {
							templates = pendingTemplates;
							keyMap = pendingTemplateKeys;
							pendingTemplates = null;
							pendingTemplateKeys = null;
						}
						// Template ids are recorded as uploaded only on success; that record
						// drives the 24-hour skip above.
						if (uploadTemplates(context, templates, keyMap)) {
							if (templates != null) {
								List<String> templateIds = new ArrayList<String>();
								for (TemplateInfo item : templates) {
									templateIds.add(item.getTemplateId());
								}
								UploadTemplateDao.getInstance(context)
										.saveTemplateIds(templateIds, Long.valueOf(System.currentTimeMillis()));
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Sends one item per template (id, last operate time, empty ad id array); success means the
	 * response text is "success", and any template ids named in the acknowledgement are evicted
	 * from the caches either way.
	 */
	private boolean uploadTemplates(Context context, List<TemplateInfo> templateInfos, Map<String, String> keyMap) {
		SmsRequestBean requestBean = new SmsRequestBean();
		JSONArray jsonArray = new JSONArray();
		JSONArray adIdsArray = new JSONArray();
		for (TemplateInfo templateInfo : templateInfos) {
			JSONObject json = new JSONObject();
			try {
				json.put("id", templateInfo.getTemplateId());
				json.put("latestOperateTime", templateInfo.latestOperateTime);
				json.put("adId", adIdsArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonArray.put(json);
		}
		requestBean.items = jsonArray;
		JSONObject responseAck = new JSONObject();
		String response = smsNetwork.postTemplates(context, requestBean, responseAck);
		boolean success = !(response == null || !response.equals("success"));
		if (responseAck.has("templateIds")) {
			try {
				removeCachedTemplates((List<String>) responseAck.get("templateIds"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return success;
	}

	/**
	 * Drops every cached result and card whose template id is in the list, then refreshes the
	 * views of the evicted cards.
	 */
	private void removeCachedTemplates(List<String> templateIds) {
		if (templateIds.size() > 0) {
			List<String> removedKeys = new ArrayList<String>();
			for (Map.Entry<String, Map<String, Object>> entry : resultCache.entrySet()) {
				String key = entry.getKey();
				String templateId = (String) entry.getValue().get("templateid");
				if (templateId != null
						&& templateIds.contains(templateId)) {
					removedKeys.add(key);
				}
			}
			for (String key : removedKeys) {
				resultCache.remove(key);
			}
			removedKeys.clear();
			for (Map.Entry<String, CardInfo> entry : messageCache.entrySet()) {
				String key = entry.getKey();
				CardInfo cardInfo = entry.getValue();
				if (cardInfo.templateId != null
						&& templateIds.contains(cardInfo.templateId)) {
					removedKeys.add(key);
				}
			}
			for (String key : removedKeys) {
				messageCache.remove(key);
			}
			// Keys are card-cache keys, the same keys used for cardViews and callbackRefs.
			refreshViews(new HashSet<String>(removedKeys));
		}
	}

	/**
	 * 将所有数字替换为1
	 *
	 * @param match
	 * @return
	 */
	public static String normalizeDigits(String match) {
		// Each digit is replaced separately, so "Code 4821" becomes "Code 1111".
		return Pattern.compile("\\d").matcher(match).replaceAll("1");
	}

	/**
	 * 短信上报方式
	 * 通过线程池异步进行一次上报，会等待1.5秒如果中间有新的短信需要上报，会加到线程池正在执行的任务上报Json数据中。
	 *
	 * @param time
	 */
	private void queueMessageReport(final Context context, String content, final String port, Long msgId, long time) {
		// Queues an unmatched message for a batched upload, skipping ids already uploaded within
		// intervalLimit or already pending.
		boolean needPostTask = false;
		long timeStamp = System.currentTimeMillis();

		// 查询上报列表中是否存在相同的短信id
		if (UploadMsgDao.getInstance(context).hasMsgIdInWindow(msgId, timeStamp, intervalLimit)) {
			return;
		}

		// 查找Json中是否存在相同的短信id，与上一段存在逻辑冗余，但为加快速度，将操作放到前面。
		synchronized (queueLock) {
			if (pendingMsgIds != null && pendingMsgIds.contains(msgId)) {
				return;
			}
		}

		final JSONObject json = buildUploadJson(msgId,time, port,content);

		synchronized (queueLock) {
			/******************* 当队列执行时自动添加到 pendingJson 和 pendingMsgIds *******************/
			if (pendingJson == null || pendingMsgIds == null) {
				pendingJson = new JSONArray();
				pendingMsgIds = new ArrayList<Long>();
			}
			// Same batching as queueTemplateReport: only the first item of an empty batch starts a
			// worker.
			if (pendingJson.length() != 0) needPostTask = true;
			pendingJson.put(json);
			pendingMsgIds.add(msgId);
			lastRequestTime = System.currentTimeMillis();
			if (!needPostTask) {
				SmsSdkManager.getInstance().runInBackground(new Runnable() {
					@Override
					public void run() {
						long startTime = System.currentTimeMillis();
						// Waits until 1.5 s pass with no new message, checked every 100 ms.
						while (startTime - lastRequestTime < 1500) {
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							startTime = System.currentTimeMillis();
						}
						SmsRequestBean requestData = new SmsRequestBean();
						List<Long> msgIds;
						synchronized (queueLock) {
							requestData.items = pendingJson;
							// Takes the batch and nulls both fields, so the next message starts a
							// new batch.
							msgIds = pendingMsgIds.subList(0, pendingMsgIds.size());
							pendingJson = null;
							pendingMsgIds = null;
						}
						// Message ids are saved as uploaded only on success.
						boolean success = sendRequest(context, requestData);
						if (success) {
							UploadMsgDao.getInstance(context).saveMsgIds(msgIds, System.currentTimeMillis());
						} else {
							// 仅清理本次漏报的id记录，不影响其他
							try {
								// On failure, the result-cache entries under each item's id are
								// removed, so those messages are matched again on the next query.
								for (int i = 0; i < requestData.items.length(); i++) {
									JSONObject object = requestData.items.optJSONObject(i);
									if (object != null) {
										String id = object.optString("id");
										resultCache.remove(id);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Redraws every live card and then, on the main thread, notifies every registered callback.
	 */
	private void refreshAllViews() {
		for (WeakReference<View> value : cardViews.values()) {
			View view = value.get();
			if (view != null) {
				refreshView(view);
			}
		}
		// As in refreshViews, these callbacks are posted to the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				SmsTemplateDataCallback callback;
				long cacheTime = 0;

				for(String key: callbackRefs.keySet()){
					WeakReference<SmsTemplateDataCallback> weakReference = callbackRefs.get(key);
					if(weakReference != null){
						callback= weakReference.get();
						if(callback != null){
							cacheTime = parseCacheTime(key);
							callback.updateTemplateData(cacheTime);
						}
					}
				}
			}
		});
	}

	/**
	 * Posted to the view's own queue; it removes the ad header, rebuilds the card inside the same
	 * holder, and then re-adds the header when the card has no listener or a pop-up listener.
	 */
	private void refreshView(final View view) {
		view.post(new Runnable() {
			@Override
			public void run() {
				CardTag cardTag = (CardTag) view.getTag(-1);
				// The ad header is detached first so the rebuild only replaces the card child.
				View adView2 = ((ViewGroup) view).findViewById(DynamicHelper.getId(view.getContext(), "sms_dialog_top_layout"));
				if (adView2 != null) {
					((ViewGroup) adView2.getParent()).removeView(adView2);
				}
				// Passes the holder as the reused view, so buildCardView swaps its first child and
				// registers it again.
				getCardView(
						cardTag.container,
						view,
						cardTag.context,
						cardTag.messageData,
						cardTag.cardListener,
						cardTag.mmsListener,
						true);
				boolean shouldShowAd = cardTag.cardListener == null || cardTag.cardListener instanceof SmsPopCardClickListener;
				if (shouldShowAd) {
					View smsDecoration = ((ViewGroup) view).getChildAt(0);
					if (smsDecoration != null) {
						viewBuilder.resetExpandedState(smsDecoration, cardTag.messageData.port, cardTag.messageData.msgId);
					}
					if (adView2 != null) {
						viewBuilder.createAdCard(adView2, view, cardTag.messageData.port);
					}

				}
				view.invalidate();
			}
		});
	}

	/**
	 * Redraws the live views for the given keys and notifies callbacks registered under them.
	 */
	private void refreshViews(final Set<String> keys) {
		for (String key : keys) {
			if (cardViews.containsKey(key)) {
				View view = cardViews.get(key).get();
				if (view != null) {
					refreshView(view);
				}
			}
		}
		// Skips posting to the main thread when no callbacks exist.
		if(callbackRefs.isEmpty()) return;
		// 切换到主线程通知回调
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (String key : keys) {
					if (callbackRefs.containsKey(key)) {
						WeakReference<SmsTemplateDataCallback> weakReference = callbackRefs.get(key);
						if (weakReference != null) {
							SmsTemplateDataCallback callback = weakReference.get();
							if (callback != null) {
								callback.updateTemplateData(parseCacheTime(key));
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Posts messages and, on "success", evicts the card and result entries for every key the
	 * server returned and refreshes their views; any other response returns false and changes
	 * nothing.
	 */
	public boolean sendRequest(Context context, SmsRequestBean requestData) {
		Map<String, String> responseData = new HashMap<String, String>();
		String res = smsNetwork.postMessages(context, requestData, responseData);
		if (res == null || !res.equals("success")) return false;
		if (responseData != null) {
			for (String key : responseData.keySet()) {
				if (messageCache.containsKey(key)) {
					messageCache.remove(key);
				}
				if (resultCache.containsKey(key)) {
					resultCache.remove(key);
				}
			}
			// 通知界面更新视图
			refreshViews(responseData.keySet());
		}
		return true;
	}

	/**
	 * 生成 key-value
	 *
	 * @param extractedInfo
	 * @return
	 */
	private JSONArray buildKeyValueJson(Map<String, String> extractedInfo) {
		// Builds a single entry with title as key, the code as value and index "1".
		JSONArray array = new JSONArray();
		JSONObject object = new JSONObject();
		try {
			object.put("key", extractedInfo.get("title_name"));
			object.put("value", extractedInfo.get("_verifycode"));
			object.put("index", "1");
			array.put(object);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return array;
	}

	/**
	 * Runs the ad initialization on a background thread and reports through the given callback.
	 */
	public void requestUpdate(@NonNull final Context context, final RequestCallback cb) {
		SmsSdkManager.getInstance().runInBackground(new Runnable() {

			@Override
			public void run() {
				SmsNetworkManager.getInstance(context).initAds(context, cb);
			}
		});
	}

	public int getNormalAdCount() {
		return normalAdCount;
	}

	/**
	 * Attaches matching port ads to the result map under "definedAds": at most one type-"1" ad,
	 * placed first, plus up to normalAdCount others; a port with no stored ads may trigger a
	 * background report.
	 */
	private void fillDefinedAds(final Context context, final String port, String content, final Map<String, Object> definedData) {
		List<AdInfo> definedAdInfos = AdStore.getInstance(context).queryAds(context, port);
		if (definedAdInfos != null && definedAdInfos.size() != 0) {
			definedAdInfos = AdFilter.getInstance(context).filter(definedAdInfos);
			if (definedAdInfos.size() == 0) return;
		} else {
			// The report runs only when the upload history says the port is due and no report for
			// it is running.
			if (UploadAdDao.getInstance(context).isExpired(port, System.currentTimeMillis(), uploadLimit) && !inProgressAds.containsKey(port)) {
				// 无网络，没必要上传未匹配广告端口
				if (!NetUtil.isNetworkConnected(context)) {
					Logger.e("没有网络，没必要上传未匹配广告端口: " + port);
				} else {
					SmsSdkManager.getInstance().runInBackground(new Runnable() {
						@Override
						public void run() {
							inProgressAds.put(port, true);
							// 上传未匹配广告端口
							boolean success = SmsNetworkManager.getInstance(context).reportUnmatchedAd(context, port);
							if (success) {
								// A successful report clears both caches and refreshes every view,
								// so messages are matched again.
								clearCache();
							}
							inProgressAds.remove(port);
						}
					});
				}
			}
			return;
		}
		if (!adCountLoaded) {
			// Read from network config once a numeric value is found; until then the default of 2
			// applies.
			AdConfig config = NetConfigDao.getInstance(context).queryConfig("2014", "normalAdCount");
			if (!TextUtils.isEmpty(config.value)) {
				try {
					normalAdCount = Integer.parseInt(config.value);
					adCountLoaded = true;
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		int countNormal = 0;
		int countSpecial = 0;
		boolean hasSpecialType = false;
		List<HashMap<String, String>> secondDefined = new ArrayList<HashMap<String, String>>();
		// Ads are taken in stored order; within one ad, the first keyword group that matches
		// decides.
		for (AdInfo adInfo : definedAdInfos) {
			String[][] key2dArr = adInfo.keywords;
			if (key2dArr != null && key2dArr.length > 0) {
				for (String[] key1dArr : key2dArr) {
					// 同一组关键词需全部包含在短信内容中
					boolean contentMatched = false;
					// A group matches only if every keyword is in the content; an empty group
					// never matches.
					if (key1dArr.length > 0) {
						contentMatched = true;
						for (String keyString : key1dArr) {
							contentMatched &= content.contains(keyString);
						}
					}
					if (contentMatched) {
						HashMap<String, String> adInfo2 = new HashMap<String, String>();
						adInfo2.put("definedAdId", adInfo.adId);
						adInfo2.put("definedAdName", adInfo.adName);
						adInfo2.put("definedAdUrl", adInfo.adUrl);
						adInfo2.put("openStyle", adInfo.openStyle);
						adInfo2.put("packageName", adInfo.packageName);
						adInfo2.put("downLoadLink", adInfo.downloadLink);
						adInfo2.put("adParams", adInfo.adParams);
						adInfo2.put("priority", adInfo.priority);
						adInfo2.put("imageUrl", adInfo.imageUrl);
						adInfo2.put("imageIntr", adInfo.imageIntro);
						// Extra special ads after the first, and normal ads past the limit, are
						// dropped.
						if (adInfo.adType.equals("1")) {
							hasSpecialType = true;
							if (countSpecial == 0) {
								countSpecial++;
								secondDefined.add(0, adInfo2);
							}
						} else {
							if (countNormal < normalAdCount)
							{
								countNormal++;
								secondDefined.add(adInfo2);
							}
						}
						break;
					}
				}
			}
			// Stops early once the quota is full: one special plus normalAdCount normal if a
			// special was seen, otherwise normalAdCount normal.
			if (hasSpecialType) {
				if (countSpecial == 1 && countNormal == normalAdCount) break;
			} else {
				if (countNormal == normalAdCount) break;
			}

		}
		// Nothing is written when no ad matched, so the map keeps no "definedAds" key.
		if (secondDefined.size() > 0)
			definedData.put("definedAds", secondDefined);
	}

	/**
	 * Drops all cached results and cards, then redraws live views and notifies callbacks.
	 */
	public void clearCache() {
		resultCache.clear();
		messageCache.clear();
		refreshAllViews();
	}

	/**
	 * 解析模板
	 *
	 * @param template
	 * @param matcher
	 * @param matchedResult
	 * @return
	 */
	private Map<String, String> parseKeyValues(TemplateInfo template,
			Matcher matcher, Map<String, Object> matchedResult) {
		// Fills each template key-value with regex group text, stores the list as "keyvaluejson"
		// in the given map, and returns a key-to-value map; any error leaves a partial or empty
		// result.
		Map<String, String> results = null;
		String keyValueStr = template.getKeyValues(); // 获取模板长字符串内容
		if (!TextUtils.isEmpty(keyValueStr)) {
			try {
				JSONArray arrayJson = new JSONArray();
				results = new HashMap<String, String>();
				JSONArray array = new JSONArray(keyValueStr);
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = new JSONObject();
					KeyValue kv = new KeyValue();
					JSONObject KeyValuesJsonObject = array.getJSONObject(i);
					Iterator<String> iterator = KeyValuesJsonObject.keys();
					while (iterator != null && iterator.hasNext()) {
						String key = iterator.next();
						if ("key".equals(key)) {
							kv.key = KeyValuesJsonObject.optString(key);
						} else if ("value".equals(key)) {
							kv.value = KeyValuesJsonObject.optString(key);
						} else if ("index".equals(key)) {
							kv.index = KeyValuesJsonObject.optString(key);
						}
					}
					// A value such as "2,3" or "2-3" joins the group texts in order: groups "ab"
					// and "12" give "ab12"; a comma takes precedence over a dash.
					if(kv.value.contains(",") || kv.value.contains("-")){ // 多从正则中获取值
						StringBuffer valuesBuffer = new StringBuffer("");
						String [] valueFlagArr = null;
						if(kv.value.contains(",")){
							valueFlagArr = kv.value.split(",");
						} else if(kv.value.contains("-")){
							valueFlagArr = kv.value.split("-");
						}
						if(valueFlagArr != null){
							for(int tt = 0; tt < valueFlagArr.length; tt ++){
								valuesBuffer.append(matcher.group(Integer.parseInt(valueFlagArr[tt]))); // 分组值拼接
							}
						}
						kv.value = valuesBuffer.toString();
						json.put("key", kv.key);
						json.put("value", kv.value);
						json.put("index", kv.index);
						arrayJson.put(json);
						results.put(kv.key, kv.value);
					} else{
						// A single number names one group; non-numeric text throws, which ends
						// parsing for the remaining entries.
						kv.value = matcher.group(Integer.parseInt(kv.value));
						json.put("key", kv.key);
						json.put("value", kv.value);
						json.put("index", kv.index);
						arrayJson.put(json);
						results.put(kv.key, kv.value);
					}
				}
				try {
					// Indexes follow the template's layout type; a non-numeric type only skips the
					// numbering.
					assignIndexes(Integer.valueOf(template.getLayoutType()), arrayJson);
				} catch (Exception e) {
					e.printStackTrace();
				}
				matchedResult.put("keyvaluejson", arrayJson);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return results;
	}

	/**
	 * Fetches templates; on "success" clears the caches so messages are matched again, and stores
	 * the update time.
	 */
	public boolean syncTemplates(Context context) {
		boolean result = false;
		String response = SmsNetworkManager.getInstance(context).updateTemplates(
				context);
		result = !(response == null || !response.equals("success"));
		if (result) {
			clearCache();
			LocationUtil2.saveLastUpdateTime(context, System.currentTimeMillis());
		}

		return result;
	}

	/**
	 * Loads a layout's JSON; for rules with an index rule it also builds the combined JSON and
	 * takes its first view as the open layout. Any error leaves the layout null.
	 */
	public static LayoutCache.LayoutPair buildLayoutPair(Context context, LayoutRegistry.LayoutRule syncLayoutBuildRule) {
		String viewLayout = null;
		String openUrl = null;
		viewLayout = LayoutLoader.load(syncLayoutBuildRule.layoutName, context);
		if (syncLayoutBuildRule.indexRule != null) {
			try {
				JSONObject layoutJson = new JSONObject(viewLayout);
				JSONObject combinedJson = LayoutBuilder.build(context, layoutJson);
				// The first view becomes the open layout; the combined JSON then has its view list
				// emptied.
				JSONObject openJson = combinedJson.getJSONArray("views").getJSONObject(0);
				JSONArray emptyArray = new JSONArray("[]");
				combinedJson.put("views", emptyArray);
				viewLayout = layoutJson.toString();
				openUrl = openJson.toString();
			} catch (JSONException e) {
				viewLayout = null;
				e.printStackTrace();
			} catch (Exception e) {
				viewLayout = null;
				e.printStackTrace();
			}
		}
		return new LayoutCache.LayoutPair(viewLayout, openUrl);
	}

	/**
	 * Uses the cached pair for the layout name, else builds and caches it; types with no rule
	 * leave the layout fields unset.
	 */
	public void bindLayout(Context context, int type, CardInfo cardInfo) {
		LayoutRegistry.LayoutRule rule = LayoutRegistry.getRule(type);
		if (rule != null) {
			LayoutCache.LayoutPair pair = layoutCache.get(rule.layoutName);
			if (pair != null) {
				cardInfo.layoutJson = pair.layout;
				cardInfo.openLayout = pair.openLayout;
			} else {
				pair = buildLayoutPair(context, rule);
				cardInfo.layoutJson = pair.layout;
				cardInfo.openLayout = pair.openLayout;
				layoutCache.put(rule.layoutName, pair);
			}
		}
	}

	/**
	 * Synchronous lookup that redoes cached type-123 results; returns 0 when no card applies.
	 */
	public int getSmsType(Context context, MessageData messageData) {
		CardInfo cardInfo = loadCardData(context, messageData, true);
		return cardInfo != null ? cardInfo.viewId : 0;
	}

	/**
	 * Example: id 7 and date 100 give "7100"; different pairs can produce the same key.
	 */
	private String buildMessageKey(long msgId, long date) {
		return String.valueOf(msgId) + date;
	}

	/**
	 * Parses the text before the first ';' as a long; parsing errors are logged and give 0.
	 */
	private long parseCacheTime(String key) {
		String [] keys = key.split(";");
		long cacheTime = 0;
		if(keys.length > 0){
			try{
				cacheTime = Long.valueOf(keys[0]);
			}catch (Exception e){
				Logger.e("error cache " +key);
			}
		}else{
			Logger.e("error cache " +key);
		}
		return cacheTime;
    }

	/**
	 * Builds one upload item: port, message key as id, and content with digits normalized,
	 * encrypted when encryption is on.
	 */
	public JSONObject buildUploadJson(long msgId, long time, String port, String content) {
		JSONObject json = new JSONObject();
		try {
			json.put("port", port);
			json.put("id", buildMessageKey(msgId, time));
			// Digits are masked before encryption, so numbers in the message are never sent.
			content = normalizeDigits(content);
			if (Keys.encryptEnabled) {
				String encodeMessage = CryptoUtil.encrypt(content);
				// A failed encryption sends a fixed marker text instead of the content.
				if (encodeMessage != null)
					json.put("msgContent", encodeMessage);
				else
					json.put("msgContent", "AesEncryptFail");
			} else {
				json.put("msgContent", content);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Local time as "yyyy-MM-dd HH:mm:ss".
	 */
	public String getCurrentTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		return formatter.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * 特殊端口短信（msgId为负）按“标题 内容”格式解析
	 *
	 * @param cardInfo
	 * @param msgId
	 * @param port
	 * @param content
	 * @return 匹配到时返回短信类型，否则返回-1
	 */
	private int matchSpecialPort(CardInfo cardInfo, long msgId, String port, String content) {
		// Applies only to negative ids on three fixed ports; returns 125 on a match and sets
		// title, values and fixed ads, otherwise returns -1 and leaves cardInfo as it was.
		int smsType = -1;
		try {
			if (msgId < 0 && (port.equals("106555100") ||
					port.equals("106555101") ||
					port.equals("106555102"))) {
				// Greedy first group: for "A B C" the title is "A B" and the content is "C"; the
				// content group can span lines.
				Pattern pattern = Pattern.compile("(.*) ([\\s\\S]*)");
				Matcher matcher = pattern.matcher(content);
				if (matcher.find()) {
					JSONArray jsonArray = new JSONArray();
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("key", "内容");
					jsonObject.put("value", matcher.group(2));
					jsonArray.put(jsonObject);
					smsType = 125;
					cardInfo.title = matcher.group(1);
					cardInfo.values = jsonArray;
                    assignIndexes(smsType, jsonArray);
					
					// The first two ports get one fixed ad each; the third gets an empty list.
					List<HashMap<String, String>> hashMaps = new ArrayList<HashMap<String, String>>();
					if (port.equals("106555100")) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("definedAdId", "-1");
						map.put("definedAdName", "点击体验");
						map.put("openStyle", "0");
						map.put("definedAdUrl", "http://campaign.example/events/index.html?from=singlemessage&isappinstalled=1");
						hashMaps.add(map);
					} else if (port.equals("106555101")) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("definedAdId", "-1");
						map.put("definedAdName", "点击体验");
						map.put("openStyle", "0");
						map.put("definedAdUrl", "https://720yun.com/t/34d28aa69ti?pano_id=688520");
						hashMaps.add(map);
					}
					cardInfo.definedAds =  hashMaps;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return smsType;
	}

	/**
	 * Matches without upload or reporting; returns the template type, or 0 when nothing matched or
	 * parsing failed.
	 */
	public int getTemplateType(@NonNull Context context, @NonNull MessageData messageData){
		SmsTemplateData smsTemplateData = null;

		Map<String, Object> map = queryMessageTemplate(context, messageData, false, false, false);
		smsTemplateData = parseTemplateData(context, messageData, map);

		return smsTemplateData != null?smsTemplateData.smsTemplateType:0;
	}

	/**
	 * The value goes to the view builder's text size setter.
	 */
	public void setCardRadius(float textSize2) {
		viewBuilder.setTextSize2(textSize2);
	}

}
