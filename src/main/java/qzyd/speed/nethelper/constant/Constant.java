/*
 * Holds the app's shared constants: integer request codes that tag network calls, string keys for
 * saved values, broadcast action names, and small status or page enumerations grouped into nested
 * interfaces and one nested class. No method runs here; other classes only read these values.
 * Several statics are not final, among them CHECK_MSG, LOGIN_STATUE, USED_RECORD_COUNT and many
 * String keys, so any class can reassign them and they act as process-wide shared state. Integer
 * codes repeat across groups, so a code means something only together with the group or handler
 * that reads it.
 */
package qzyd.speed.nethelper.constant;

/**
 * Declares no method; callers use its static members and nested types directly.
 */
public class Constant {

	/**
	 * This field is not final, so unlike TAG it is not a compile-time constant and any class can
	 * reassign it at runtime.
	 */
	public static String WIFI_UPDATE = "wifi_update";
	
	/**
	 * Being static final with a literal value, it is a constant variable, and the compiler copies
	 * its value into each class that references it.
	 */
	public final static String TAG = "ZCP";
	
	/**
	 * SERVICE_CHECK_LOGIN and RANDOM_CHECK_LOGIN form their own pair, 1 and 2. These equal
	 * REQUEST_IMSI and REQUEST_CHECKMSG, so compare them only against values from the same pair.
	 */
	public static final int SERVICE_CHECK_LOGIN = 1;
	public static final int RANDOM_CHECK_LOGIN = 2;
	
	/** LLMS用户对比*/
	public static final int COMPARE_LLMS_USER = 39;
	/** login */
	public  static final int REQUEST_IMSI = 1;
	/**
	 * Login requests use codes 1 to 4. The numbering then continues without a gap through 17
	 * across the flow, SMS, package and message groups below.
	 */
	public  static final int REQUEST_CHECKMSG = 2;
	public  static final int REQUEST_LOGIN = 3;
	/**
	 * REQUEST_USER_INFO (4) and REQUEST_USER_INFOS (5) are distinct codes despite the
	 * near-identical names, so swapping them routes a response to the wrong request.
	 */
	public  static final int REQUEST_USER_INFO = 4;
	/** 查询本月流量*/
	public  static final int REQUEST_USER_INFOS = 5;
	/** flow info*/
	public  static final int REQUEST_FLAOW_INFO = 6;
	public static final int REQUEST_BEFOR_ORDER = 7;
	/** 红包领取*/
	public static final int REQUEST_ORDER = 8;
	public  static final int REQUEST_SIX_FLOW_INFO = 9;
	/**短信提醒查询接口*/
	public  static final int REQUEST_SMS_NOTIFICATION_SEARCH = 10;
	/**短信提醒开启接口*/
	public  static final int REQUEST_SMS_NOTIFICATION_OPEN = 11;
	public  static final int REQUEST_QUERY_PHONEFARE = 12;
	
	/** msg */
	public static final int REQUEST_MSG_LIST = 13;
	/**
	 * The message group is 13, 15, 16 and 17, because 14 belongs to PACKAGE_RECOMMEND, declared
	 * just below.
	 */
	public static final int REQUEST_MSG_DELETE = 15;
	public static final int REQUEST_MSG_ISNOREAD = 16;
	public static final int REQUEST_MSG_DETAILS = 17;
	/** 查询套餐 */
	public static final int PACKAGE_RECOMMEND = 14;
	/** 查询套餐,新接口 */
	public static final int PACKAGE_RECOMMEND_NEW = 38;
	/*** 获取套餐推荐次数接口 */
	public static final int PACKAGE_RECOMMEND_NEW_ORDER_COUNT = 40;
	/***智能推荐流量包接口*/
	public  static final int PACKAGE_RECOMMEND_SMART = 42;
	
	/***营销俗语接口*/
	public static final int REQUEST_POINT_RULE = 33;
	/***营销俗语内容接口*/
	public static final int REQUEST_POINT_FLOW = 32;
	
	/** 查询系统配置 */
	public static String SYSTEM_CONFIG = "system_config_key";
	/**
	 * Each cached config response needs its own key string. If two entries in one store used the
	 * same string, writing one would overwrite the other.
	 */
	public static String SYSTEM_CONFIG_NEW = "system_config_key_new";
	public static String SYSTEM_CONFIG_SIX = "system_config_key_six";
	public static String SYSTEM_HOT_AD = "system_hot_ad";
	public static String SYSTEM_FOR_YOU = "system_for_you";
	/** 用户的流量信息 */
	public static String MY_MEAL = "user_flows_key";
	public static String MY_SUMINFO_MEAL = "user_suminfos_key";
	/**群聊人数*/
	public static String FAMILY_NUMBER = "family_number";
	/**
	 * FAMILY_NUMBER_CACHE is a separate key from FAMILY_NUMBER, so updating one entry leaves the
	 * other unchanged.
	 */
	public static String FAMILY_NUMBER_CACHE = "family_number_cache";
	public static String SHRE_NUMBER = "share_number";
	public static String SHARE_ONCE_NUMBER = "share_once_number";
	/**
	 * The suffix is part of the stored key. Changing any character of a key string leaves values
	 * saved under the old string unread.
	 */
	public static final String APP_IS_FIRST_TIME = "appthree_app_is_first_time_11";
	/***第一次安装启动*/
	public static final String LOGIN_TIME = "login_time_key";
	public static final String APP_D_VALUE = "app_d_value_key";
	public static final String USER_FEE_BALANCE = "user_fee_balance";
	public static final String USER_PHONE_FARE = "appthree_user_phone_fare";
	public static final String USER_FEE_RESPONSE = "user_fee_response";
	//余额
	public static final String USER_REALTIME_FEE = "user_realtime_fee";
	/** 剩余通话分钟数 */
	public static final String USER_LEFT_MIN = "user_left_min";
	/**
	 * USER_LEFT_MIN and USER_LEFT_MINUTE hold different strings, "user_left_min" and
	 * "user_left_minute", so they address two separate stored entries.
	 */
	public static final String USER_LEFT_MINUTE = "user_left_minute";
	/** 弹窗提醒 */
	public static final String DIALOG_DAY = "MonitorWarnDay";
	/**
	 * These dialog keys use camel-case strings, unlike the snake_case keys around them. Key
	 * lookups are case-sensitive, so the exact casing must be kept.
	 */
	public static final String DIALOG_MONTH = "MonitorWarnMonth";
	public static final String DIALOG_LOCKSCREEN = "MonitorLockScreen";
	public static final String DIALOG_REMIND_MAIN = "appthree_flow_remind_dialog";
	//文件夹
	public static String DB_ZIPMOBILE = "/"+"qzyd"+"/databases/zipmobile.db";
	/** 数据库更新时间 */
	public static String UPDATE_DB_TIME = "update_database_time";
	
	/**
	 * This is the base name of the file in DB_ZIPMOBILE, whose literal pieces join to
	 * "/qzyd/databases/zipmobile.db", without the directory or the .db extension.
	 */
	public static String FJ_ZIPMOBILE = "zipmobile";
	/**配置文件名称*/
	public static String SHAREPRE_FILENAME = "qzyd.speed.nethelper";
	/**存放 用户账号*/
	public static String APPTHREE_USER_ACCOUNT = "appthree_user_account_key";
	/**当前登录账号的登录状态*/
	public static String APPTHREE_LOGIN_STATE = "appthree_login_state_key";
	/**当前登录用户手机的号码城市编号*/
	public static String APPTHREE_USER_CITY_CODE = "appthree_user_city_code_key";
	/** 登录成功的时间 */
	public static String APPTHREE_LOGIN_TIME = "appthree_login_time_key";
	/** 登录用户的imsi厂商编号*/
	public static String APPTHREE_USER_IMSI = "appthree_user_imsi_key";
	/** 存放我的手机号码*/
	public static String APPTHREE_MY_PHONE_NUM = "appthree_my_phone_num_key";
	/** 存放我的流量购买价格*/
	public static String SHRE_PRICE = "share_price";
	/** 存放家庭流量绑定价格*/
	public static String FAMILY_PRICE = "family_price";
	/** 存放登录的时候随机数 */
	public static final String CURRENT_RANDOM = "current_random_new";
	/** 存放登录时候的校验码 */
	public static final String CHECK_KEY = "check_key";
	public static String CHECKNUM_KEY = "checknum_key";
	/** 推荐的流量配置 */
	public static String RECOMMEND_FLOW = "appthree_recommend_flow";
	public static String RECOMMEND_FLOW_SHARE = "appthree_recommend_flow_share";	// 存放共享流量首页推荐的信息
	/**
	 * The flag lives only in memory and starts false at each launch, so a value set at runtime
	 * lasts only for the process lifetime, unlike the stored keys around it.
	 */
	public static boolean CHECK_MSG = false;			// 判断是否需要校验码登录
	/** 验证码 */
	public static String APPTHREE_VERIFY_CODE = "appthree_verify_code";
	/** 本月已用流量数据（Use_Flow_Current / Day_Num_Current）*/
	public static String APPTHREE_MONTH_FLOW = "appthree_month_flow";
	/** 保存当前月数字（字符串类型）*/
	public static final String CURRENT_MONTH = "current_month";
	/** 用于存储用户流量 */
	public static String USER_FLOW = "user_flow_key";
	/** 记录用户流量刷新时间  */
	public static String USER_FLOW_TIEM = "user_flow_time_key";
	public static String HOME_REFRESH_TIME = "home_flow_time_key";
	public static String USER_STAR_TIEM = "user_star_time_key";
	public static String USER_STAR_VALUE = "user_star_value_key";
	public static String USER_POINT_VALUE = "user_point_value_key";
	public static String USER_MSG_TIEM = "user_msg_time_key";
	/** 记录用户的短信通知时间 */
	public static String MSG_TIEM = "mag_time_key";
	/** 记录我的消息时间 */
	public static String MSG_TIEM_MY = "mag_time_key_my";
	/** 记录用户登录状态 */
	public static String TEL_LOGIN_STATE_NEW = "appthree_tel_log_state_new";
	/** 用户设置 */
	public static String USER_SETTING = "user_setting";
	/** 记录用户最后使用**/
	public static String LAST_USED = "last_used";
	/** 使用记录条数 **/
	public static int USED_RECORD_COUNT = 20;
	/** 搜索历史 **/
	public static String SEARCH_HISTORY = "search_history";
	/** 记录用户记录  */
	public static String CLICK_RECORD = "click_record";
	/** 应用启动来源  */
	public static String STAR_FROM = "from_star";

	/**
	 * A receiver matches a broadcast only when its intent filter holds exactly the same action
	 * string. Sender and receiver should both reference these fields rather than retyping the
	 * text.
	 */
	public static final String ACTION_GET_CHECKMUM = "android.action.get_checknum";
	public static final String ACTION_GET_CHECKMUM_RANDOM = "android.action.get_checknum_random";
	/** 手机无法登录 */
	public static final String CHECK_NUM = "CHECK_NUM";				
	/** 标题 */
	public static final String KEY_FIRST_MAIN = "key_first_main_1";
	/** 标题信息 */
	public static final String KEY_FIRST_MAIN_MY_NEW = "key_first_main_my_mobile";
	/** 标题信息 */
	public static final String KEY_FIRST_MAIN_NEW = "key_first_main_mobile_2";
	/** 标题信息 */
	public static final String KEY_FIRST_MY_FOREST = "key_first_my_forest";
	/** 流量详情 */
	public static final String KEY_DETAIL_MAIN = "key_detail_main";
	
	public static final String KEY_SECOND_MAIN = "key_second_main";
	/** 随机校验码数显界面 */
	public static final String KEY_MAIN_ACTIVITY = "KEY_FIRST_FIREWALL";
	/** 开启启动，j广播传递的key值 */
	public  static final String INTENT_UPDATE_NOTIFACTION = "intent_update_notifaciton_key";
	/** 每日推荐第一条 */
	public static final String KEY_BEST_FRESH_TODAY = "appthree_best_fresh_today";
	/** 每日推荐第二条 */
	public static final String KEY_BEST_FRESH_MEAL = "appthree_best_fresh_meal";
	
	/** 存放登录用户的状态,1表示已登录，0表示未登录 **/
	public static int LOGIN_STATUE = 1;
	
	/** QQ群交流页面启动来源  */
	public static final String KEY_START_TYPE = "KEY_START_TYPE";
	
	/** 森林页面启动来源  */
	public static final String KEY_START_FOREST = "KEY_START_FOREST";
	
	/**
	 * This code follows SCAN_SEND (116); MORE_QUERY and INDEX_SCREEN continue at 118 and 119.
	 */
	public static final int ERROR_UPLOAD = 117; 
	
	/**
	 * The one-key 4G codes are 61, 62, 64, 65, 66 and 67. Code 65 is also BILL_RECHARGE_SAVE_QQ,
	 * and duplicate case labels don't compile, so the two cannot both appear in one switch.
	 */
	public  static final int ONE_KEY_4G_JIASU = 61;
	public static final int ONE_KEY_4G_LIMIT = 62;
	/**4G加速机会*/
	public static final int ONE_KEY_4G_CHANCE = 64;
	/** 限制流量列表 */
	public static final int ONE_KEY_4G_LIMIT_INDEX = 65;
	/** 限制流量新增暂停 */
	public static final int ONE_KEY_4G_LIMIT_PAUSE = 66;
	/** 限制流量取消 */
	public static final int ONE_KEY_4G_LIMIT_CANCEL = 67;
	
	/** 充话费提醒设置 */
	public static final int BILL_RECHARGE_SAVE_QQ = 65; 
	/** 定向流量推荐 */
	public static final int BILL_RECHARGE_LIST = 54; 
	/**
	 * BILL_RECHARGE codes 54 to 59 match the HELP_ codes 54 to 59 below one for one. For example,
	 * 56 is both BILL_RECHARGE_GET_PAY_HISTORY and HELP_OPEN_MASTER, so a handler must know which
	 * feature issued the request before acting on the code.
	 */
	public static final int BILL_RECHARGE_CREATE_PAY_ORDER = 55; 
	public static final int BILL_RECHARGE_GET_PAY_HISTORY = 56; 
	public static final int BILL_RECHARGE_GET_UPLOAD_STATUS = 57; 
	public static final int BILL_RECHARGE_GET_PAY_RECORDS = 58; 
	public static final int BILL_RECHARGE_PAY_RESULT_UPLOAD = 59; 
	
	/** 任务赚流量 */
	public static final int HELP_CAN_SHARE_FLOW = 54; 
	/**
	 * This group starts at the same value as BILL_RECHARGE_LIST, so 55 here and
	 * BILL_RECHARGE_CREATE_PAY_ORDER are the same int.
	 */
	public static final int HELP_ISSHARE_USER = 55; 
	public static final int HELP_OPEN_MASTER = 56; 
	public static final int HELP_ADD_SHARE_MEMBER = 57; 
	public static final int HELP_ADD_REFRESH_SHAREFLOW = 58; 
	public static final int HELP_ADD_USER_START_INFO = 59; 
	/** 家庭成员 */
	public static final int HELP_CHECK_FAMILY_MEMBER = 68; 
	/**
	 * The family member codes run 68 to 71, directly after the one-key 4G limit codes that end at
	 * 67.
	 */
	public static final int HELP_EDIT_FAMILY_MEMBER = 69; 
	public static final int HELP_CREATE_FAMILY = 70; 
	public static final int HELP_FAMILY_CONFIGURE = 71; 
	
	/**
	 * The help recharge codes run contiguously from 43 to 53, ending just below the shared 54
	 * block.
	 */
	public static final int HELP_RECHARGE_LIST = 43; 
	/*互助*/
	/**APP查询互助流量列表*/
	public static final int HELP_RECHARGE_GET_LOGS = 44;
	/**APP查针对我的流量列表*/
	public static final int HELP_RECHARGE_GET_ASK_ME_LOGS = 45;
	/**APP查互助流量详情*/
	public static final int HELP_RECHARGE_GET_LOGS_DETAIL = 46;
	/**APP提交互助*/
	public static final int HELP_RECHARGE_DO_ASK = 47;
	/**APP获取针对我的状态为待处理的流量互助数*/
	public static final int HELP_RECHARGE_GET_ASK_ME_COUNT = 48;
	/**验证密码*/
	public static final int HELP_RECHARGE_VAILD_PWD = 49;
	/**APP获取互助上一次输入的充值卡信息*/
	public static final int HELP_RECHARGE_GET_LAST_PAY_NUMS = 50;
	/**APP忽略针对我的流量信息*/
	public static final int HELP_RECHARGE_DO_IGNORE = 51;
	/**APP提交帮助*/
	public static final int HELP_RECHARGE_DO_HELP = 52;
	/**是否需要输入密码*/
	public static final int HELP_RECHARGE_IS_NEED_INPUT_PWD = 53;
	
	/**
	 * 0x000a is 10 and TEL_LOGIN_EXPIRED below is 0x000f, which is 15. Both equal request codes
	 * (10 is REQUEST_SMS_NOTIFICATION_SEARCH, 15 is REQUEST_MSG_DELETE), so login results must be
	 * kept apart from request codes when dispatching.
	 */
	public static final int TEL_LOGIN_SUCCESS = 0x000a;
	int BEGIN_GOON = 0x0090;
	int TEL_LOGIN_NOT_FJ = 0x000b;
	int TEL_LOGIN_NOT_IMSI = 0x000c;
	int TEL_LOGIN_REQUEST_FAIL = 0x000d;
	
	
	public static final int TEL_LOGIN_EXPIRED = 0x000f;		// 登录已失效
	
	/**
	 * 5 * 1000 evaluates to 5000, so the value is in milliseconds. A method expecting seconds
	 * would wait 5000 seconds instead of five.
	 */
	public static final int waitTime = 5 * 1000;    	// 搜索超时时间5秒
	
	
	/**
	 * Codes in this block are not in numeric order (85, 83, 82, 84, 30, 88, 60). Only the value
	 * matters, not the position in the file.
	 */
	public static final int MAIN_QUERY = 85;
	public static final int SELF_CAN_SHOW = 83;
	
	public static final int BUSINESS_HALL_CONFIG = 82;
	public static final int HOME_INFO_CHECK = 84;
	/**
	 * Code 30 fills the slot between REQUEST_SHARE_TEMPLATE (29) and REQUEST_USER_POINT (31)
	 * declared further down.
	 */
	public static final int REQUEST_CHECK_ADD_NUMBER = 30;				// 校验 加群号码
	public static final int MSG_BATCH_READ = 88;
	public static final int ADVER_ALERT = 60;
	
	public static final int SAVE_TASTE_RECORD = 86; 
	
	public static final int QUERY_USER_SUMINFO = 74;
	public static final int QUERY_USER_ORDER_PRODUCT = 75;
	public static final int USER_INFO_UPLOAD = 76;
	public static final int USER_HEAD_LIST = 77;
	/** 账单详情 */
	public static final int USER_BILL_DETAIL_INDEX = 78;
	/**
	 * Codes 79 and 78 from this bill detail pair are reused by SELF_HELP_PACKAGE and
	 * JPUSH_RESIGER_ID just below.
	 */
	public static final int USER_BILL_DETAIL_LIST = 79;
	
	public static final int SELF_HELP_PACKAGE = 79;
	public static final int JPUSH_RESIGER_ID = 78;
	
	public static final int MODIFY_PASSWORD = 95;
	
	/**
	 * The SMS add codes 104 and 106 bracket CAIYUN_SMS_GET (105), which is declared at the end of
	 * the request block.
	 */
	public static final int CAIYUN_SMS_ADD = 104;
	public static final int CAIYUN_SMS_ADD_MULTI = 106;
	
	public static final int GET_CAIYUN_TOKEN = 98;
	/**
	 * This is a different code from REQUEST_GET_PRODUCT_INFO (26), so responses to the two product
	 * queries arrive under distinct tags.
	 */
	public static final int REQUEST_GET_PRODUCT_INFO2 = 99;
	

	/**
	 * Codes 22 to 37 form one run here, except GET_CALL_SETTING (112). The values 30, 32 and 33 in
	 * that range are defined elsewhere in the class.
	 */
	public static final int REQUEST_CHECK_VERSION = 22;
	public static final int REQUEST_FEED_BACK = 23;
	public static final int REQUEST_SYSTEM_CONFIG = 24;
	public static final int REQUEST_LOGIN_OUT = 25;								//退出接口
	public static final int REQUEST_GET_PRODUCT_INFO = 26;						//产品信息
	public static final int REQUEST_GET_CLIENT_TOKEN = 27;
	public static final int REQUEST_GET_FIRST_LOGINTIME = 28;
	public static final int REQUEST_SHARE_TEMPLATE = 29;
	public static final int REQUEST_USER_POINT = 31;
	public static final int RESERT_PASSWORD = 34;
	public static final int RESERT_PASSWORD_RANDOM = 35;
	public static final int GET_CALL_SETTING = 112;
	
	public static final int RESERT_UPDATA_DB =  36;
	public static final int UPLOAD_SHARE_RECORD = 37;
	/*** 一次性购买接口*/
	public static final int DO_TRANSFER_SET = 113;
	/*** 用户上报状态接口*/
	public static final int APP_FLOW_UPLOAD = 114;
	/*** 网络优化接口*/
	public static final int NETWORK_OPTIMIZATION = 115;
	public static final int SCAN_SEND = 116;

	public static final int SETTING_PAGE_QUERY = 96;
	
	public static final int VERIFY_PASSWORD = 97;
	
	
	
	public static final int CC_ORDER_PRODUCT = 81; // 下单  
	
	/**
	 * The value 74 is also QUERY_USER_SUMINFO, so bill history and user summary responses cannot
	 * be told apart by code alone.
	 */
	public static final int BILL_HISTORY = 74; // 账单历史
	public static final int MB_DEAL_PRE_ACCEPT = 80; // 查看活动
	public static final int POINT_EXCHANGE_GIFT =72; // 积分兑换
	public static final int POINT_EXCHANGE_HISTORY = 73; // 积分兑换历史

	public static final int UPLOAD_EVENT_RECORD = 90; // 上报JSONstring点击事件
	/**
	 * No other constant in this class uses 1200, so this broadcast message value cannot collide
	 * with any request, switch or share code here.
	 */
	public static final int MSG_GOlOGIN_NOCHECKNUM = 1200; // 无需校验码登录广播
	public static final int PAY_BOSS_HISTORY = 89; // 充话费

	public static final int REQUEST_AD_BY_MODULE = 94;// 获取广告接口
	public static final int REQUEST_FEE_BALANCE = 93;// 获取话费余额
	
	public static final int UNSUBSCRIBE_PRODUCT = 92;// 退订
	public static final int DO_POST_FROM_WEB = 91;// 同步cookie到服务器
	public static final int ORDER_SALE_CASE = 87;// 优惠券
	/**
	 * The nearby business codes cover 107 to 111. Praise (111) is declared before query (110), so
	 * read the values, not the order.
	 */
	public static final int NEARBY_BUSSINESS_LIST = 107;// 附近营业厅列表
	public static final int NEARBY_BUSSINESS_DETAIL = 108;// 附近营业厅详情
	public static final int NEARBY_BUSSINESS_OFFER_NUM = 109;// 附近营业厅取号
	public static final int NEARBY_BUSSINESS_PRAISE = 111;// 附近营业厅点赞
	public static final int NEARBY_BUSSINESS_QUERY = 110;// 附近营业厅查询
	public static final int MORE_QUERY = 118;// 云赚流量查询接口
	public static final int INDEX_SCREEN = 119;// 首页屏幕
	/**
	 * The CAIYUN business and log codes take 100 to 103; together with the SMS codes they fill 100
	 * to 106.
	 */
	public static final int CAIYUN_BUSINESS_ORDER = 100; // 移动云通讯产品下单
	public static final int CAIYUN_BUSINESS_QUERY = 101; // 移动云通讯产品查询
	public static final int CAIYUN_LOG_ADD = 102; // 添加APP暂停监控日志
	public static final int CAIYUN_LOG_GET = 103; // 获取APP暂停监控日志
	public static final int CAIYUN_SMS_GET = 105; // 获取短信
	
	

    
   /**
     * 流量相关常量
     */
    public interface FlowConstant{
		/** 套餐两个 */
		int PACKAGE_BASE = 1;
		/**
		 * Fields of an interface are implicitly public static final, so these cannot be
		 * reassigned, unlike the non-final statics of the outer class.
		 */
		int PACKAGE_OTHER = 2;
        // 主接口
        int CIRCLE_FLOW = 1;
        /**
         * The CIRCLE values 1 to 3 overlap the PACKAGE values 1 and 2, so they form separate
         * scales and a stored 1 means base package or flow depending on which field holds it.
         */
        int CIRCLE_PHONE = 2;
        int CIRCLE_SMS = 3;
        String ACTION_REFRESH_FLOW_DATE = "qzyz.action_refresh_flow_data";
    }
    
    /**
     * Holds payment channel identifiers as plain strings and payment result codes ranging from -2
     * to 2.
     */
    public interface BillRechargeConstant{
		String BILL_CHANEL_CARD = "recharge";
		String BILL_CHANEL_ALIPAY = "alipay";
		String BILL_CHANEL_WEIXIN = "weixinpay";
		String BILL_CHANEL_UM = "cmpay";
		
		int BILL_RESULT_FAIL_MINUS1 = -1;	//支付失败
		int BILL_RESULT_TIMEOUT_MINUS2 = -2;	//轮询支付结果超时
		int BILL_RESULT_INIT_0 = 0;		//支付准备
		int BILL_RESULT_CLIENT_INIT_0 = 0;	//客户端初始返回
		int BILL_RESULT_SUCCESS_1 = 1;			//支付成功
		int BILL_RESULT_CLIENT_SUCCESS_1 = 1;	//客户端初始返回-支付成功
		int BILL_RESULT_PREPARE_2 = 2;		//订单准备：创建订单成功（保证UM充话费，UM返回时在准备中）/开始轮询支付结果
		/**
		 * The client-side codes reuse the server-side numbers. 0 and 1 carry matching meanings,
		 * but 2 means order prepared in BILL_RESULT_PREPARE_2 and payment cancelled here, so a 2
		 * must be read according to which side produced it.
		 */
		int BILL_RESULT_CLIENT_CLOSE_2 = 2;	//支付取消
        String ACTION_REFRESH_BILL_DATE = "qzyz.action_refresh_bill_his_data";
    }
    /**
     * 好友互助
     */
    public interface HelpRechargeConstant{
    	/***缓存充值金额信息key*/
    	String HELP_RECHARGE_CACHE_PAY_NUM = "appthree_help_recharge_cache_pay_num";
    	/***缓存是否当日信息key*/
    	String HELP_RECHARGE_CACHE_PAY_NUM_FRESH_TODAY = "appthree_help_recharge_cache_pay_num_fresh_today";
    	String HELP_RECHARGE_FLOW_DATA = "appthree_help_recharge_flow_data";
    	  /***是否当日信息key*/
    	String KEY_HELP_RECHARGE_FRESH_TODAY = "appthree_help_recharge_fresh_today";
    	 /**申请：1*/
		int TYPE_HELP_ASK = 1;
    	/**我的：2*/
		int TYPE_HELP_MYSELF = 2;
		 /**忽略*/
		int OPR_HuLue = 1;
		 /**帮助*/
		int OPR_SEND = 2;
        String ACTION_REFRESH_ASK_ME_COUNT = "qzyz.action_refresh_askme_count";
    }
    /**
     * 常量提取
     */
    public interface CommonConstant{
    	   /**提醒一次*/
    	int BANNER_SHOW_ONCE = 1;
    	   /**总是提醒*/
    	int BANNER_SHOW_ALWAYS = 9;
    	   /**单页面*/
		int CONTACT_MODE_SINGLE = 1;
    	   /**推荐*/
		int CONTACT_MODE_RECOMMOND = 2;
    	   /**充话费*/
		int CONTACT_MODE_BILL_RECHARGE = 3;
    	/**跳转附属数据KEY*/
    	String JUMP_DATA = "JUMP_DATA";
        String ACTION_REFRESH_POINT_DATE = "qzyz.action_refresh_point_his_data";
        String ACTION_OUT_SESSION = "qzyz.action_out_session";
        String ACTION_REFRESH_LLMS_USER = "qzyz.action_refresh_llms_user";
    }
    
    public interface SharedPreferencesKey {
    	/**上次上传联系人的日期*/
    	String KEY_UPLOAD_CONTACT_TODAY = "appthree_upload_contact_today";
    	/**当日新刷新*/
    	String KEY_RECOMMEND_NEW_FRESH_TODAY = "recommended_new_product_refresh_today";
    	/** 用户上次更新云通讯指令的时间 */
    	String KEY_UPLOAD_RECORD_TIME = "llms_upload_record_last_time";
    	String RECOMMEND_FLOW_NEW_VERSION = "appthree_recommend_flow_new_version";
    }
    
    /**
     * Share type codes are not contiguous (1, 12, 17, 30, 32, 304). Each is compared as an exact
     * value, not as a range.
     */
    public interface ShareConstant {
    	int SHARE_TYPE_FLOW_PAY = 12;
    	int SHARE_TYPE_FLOW_ORDER_SUCCESS = 17;
    	/**首页*/
		int SHARE_TYPE_HOME = 1;
    	int SHARE_TYPE_ONE_KEY_4G_JIASU = 32;
    	int SHARE_TYPE_BILL_RECHARGE_SUCCESS = 30;
    	/** 意见反馈 */
    	int SHARE_TYPE_FEEDBACK = 304;
    }
    
    /**
     * OPR_ values are sequential 1 to 5 rather than single bits: 0x0003 equals 0x0001 | 0x0002.
     * They must be compared with ==, not tested with a mask.
     */
    public interface MessageCenterConstant {
    	   int MSG_TYPE_ALL = 0;  //全部
    	   int MSG_TYPE_HUODONG = 2;
    	   int MSG_TYPE_PERSON = 3;
    	   int MSG_TYPE_SYSTEM = 5;
    	   
    	   /**
    	    * Intent types do not follow message types by one rule. Activity 2 and personal 3 map
    	    * to 200 and 300 by multiplying by 100, but system is 5 against 100, so conversion
    	    * needs an explicit mapping.
    	    */
    	   int INTENT_TYPE_SYSTEM = 100;
    	   int INTENT_TYPE_HUODONG = 200;
    	   int INTENT_TYPE_PERSON = 300;
    	   
    	   int OPR_BTN_VISIBLE = 0x0001;
    	   int OPR_BTN_NAME = 0x0002;
    	   int OPR_SHOW_UNRED_COUNT = 0x0003;
    	   int OPR_NO_UNRED_COUNT = 0x0004;
    	   int OPR_CANCEL_CHOICE = 0x0005;
    	   
    	   String ACTION_REFRESH_UNREAD_COUNT = "qzyz.action_refresh_message_count";
    	   String ACTION_REFRESH_UNREAD_ICON = "qzyz.action_refresh_message_icon";
    	   String ACTION_REFRESH_FORCE_RELOAD = "qzyz.action_refresh_force_reload";
    }
    
    
    /**
     * Holds two state scales. Acceleration runs -1 (not initialized), 0 (not permitted), 1
     * (initial), 2 (in progress), 3 and 4 (ended). The traffic limit runs 0 to 3.
     * MSG_UPDATE_DAYfLOW and CHANGE_JIASU_STATUS are both 0, and CHANGE_LIMIT_STATUS equals
     * JIASU_INIT at 1, so a value is interpreted only by the field that holds it.
     */
    public interface OneKey4GConstant {
    	 /**更新日流量*/
    	int     MSG_UPDATE_DAYfLOW= 0;
    	 /**全局变量修改状态*/
    	int     CHANGE_JIASU_STATUS= 0;
      	 /**全局变量修改状态*/
    	int     CHANGE_LIMIT_STATUS = 1;
    	 /**加速：初始状态*/
    	int     JIASU_INIT = 1;
      	 /**加速：不初始状态*/
    	int     JIASU_NOT_INIT = -1;
     	 /**加速：不允许状态*/
    	int     JIASU_NOT_PERMIT= 0;
    	/**加速：加速中*/
    	int     JIASU_DOING = 2;
    	/**加速：当月加速结束*/
    	int     JIASU_END_CURRENT = 3;
    	/**加速：次月加速结束*/
    	int     JIASU_END_NO_CHANGE = 4;
    	
        /**限制流量：初始状态*/
    	int     LIMIT_INIT = 0;
        /**限制流量：已开启状态*/
    	int     LIMIT_START = 1;
    	/**限制流量：已经取消*/
    	int     LIMIT_CANCEL = 2;
    	/**限制流量：限制中*/
    	int     LIMIT_PAUSE = 3;
    	
    }
    
    

    
    /**
     * These key strings are camel case, unlike the snake_case keys elsewhere. Lookups are
     * case-sensitive, so they must be used exactly as written.
     */
    public interface UMConstant {
    	 /**眼睛是否开启*/
    	String IS_COMMIT_DATA = "isCommitData"; 
    	/**是否是NPS开启*/
    	String IS_ADV_COMMIT = "isAdvCommit"; 
    	 /**record表采集*/
    	String IS_OPEN_RECORD_COLLECTION = "isOpenRecordCollection";
    	/**群组统计采集*/
    	String IS_OPEN_GROUP_COLLECTION = "isOpenGroupCollection";
    	 /**充话费是否上传*/
    	String IS_OPEN_BILL_RECHARGE = "isOpenBillRecharge";
    	/**联系人是否上传*/
    	String IS_UPLOAD_PHONE = "isUploadPhone";
    }
    public interface NewFunctionConstant {
    	String NEW_FUNCION_JIASU = "NEW_FUNCION_JIASU";
    	/**
    	 * The string value contains a double underscore that the field name lacks. Code must
    	 * reference the field rather than build the string from the name.
    	 */
    	String NEW_FUNCION_ANXINSUO = "NEW_FUNCION__ANXINSUO";
    	String NEW_FUNCION_TIAOCI = "NEW_FUNCION_TIAOCI";
    }
    
    /**
     * This is a static nested class rather than an interface, so each field needs explicit public
     * static final. Its values are 11, 12, 13 and 16.
     */
    public static class ConstantIpcm {
    	/** 积分兑换 */
    	public static final int IPCM_POINT_EXCHANGE = 11; 
    	/** 流量兑换 */
    	public static final int IPCM_FLOW_GIFT_EXCHANGE = 12; 
        /**登录-流量账单-逃出账单页*/
    	public static final int IPCM_USER_BILL_DETAIL= 13; 
        /**个人信息修改*/
    	public static final int IPCM_PERSON_INFO= 16; 
    	
    }
    
    
    /**
     * 页面标示
     */
    public interface SwitchConstant{
    	/**个人信息*/
    	int PERSON_INFO = 125;
    	/**软件跟新 */
    	int SOFT_UPDATE = 126;
    	/**清理缓存 */
    	int CLEAR_CHACE = 127;
    	/**设置 */
    	int SETTING = 129;
    	/**生活 */
    	int LIFE_MODULE = 130;
    	/**vpn加速 */
    	int VPN_JIASU = 131;
    	/**vpn 速度 */
    	int VPN_SUDU = 132;
    	/**历史月份*/
    	int BEFORE_MONTH_HISTORICAL = 122;
    	/**公共设置 */
    	int COMMON_SETTING = 123;
    	/**身份 */
    	int INDENTITY = 124;
    	/**弹窗*/
    	int DIALOG = 121;
    	/**银行流水*/
    	int BILL_RECORD = 114;
    	/**建行*/
    	int CCB_BANK = 111;
    	/**客服*/
    	int KE_FU = 110;
    	/**加油*/
    	int ADD_OIL = 115;
    	/**我的森林*/
    	int MyForest = 65;
    	/**话费查询*/
    	int FEEBALANCE = 103;
    	/**流量概览*/
    	int OVERVIEW = 102;
    	/**个人流量*/
    	int SUMINFO = 104;
    	/**推荐业务办理*/
    	int RecommendBussinessView = 105;
    	/**开发*/
    	int Devedeping = 106;
    	/**视频点播*/
    	int Video_Demand = 94;
    	/**彩票*/
    	int Tickets = 95;
    	/**生活*/
   	    int AppType_Life_Nearby = 92;
   	    /**查找工作*/
   	    int AppType_Find_Work = 93;
   	    /**购物*/
	    int  AppType_Shopping = 89;
   	    /**水费*/
  	    int AppType_Water = 90;
  	    /**电费*/
 	    int AppType_Electricity =  91;
 	    /**流量森林兑换流量*/
	    int Flow_Of_Forest_Exchange_Traffic = 100;  
	    /**交流*/
	    int CommucationSearch = 112;  
	   /**消费*/
	    int ComsumerSearch = 113;  
	    /**森林任务页*/
	    int Traffic_Forest_Jobs_Page = 101;
	    /**财务*/
	    int	AppType_Financial = 88;
	    /**话费*/
	    int AppType_Phone_Recharge = 87;
	    /**139邮箱*/
	    int AppType_139mailbox = 86;
	    /**云*/
	    int AppType_Cloud = 85;
	    /**信息备份*/
	    int AppType_Sms_Backup = 84;
	    /**相册备份*/
	    int AppType_Album_Backup = 83;
	    /**移动地址簿*/
	    int AppType_Address_Backup = 82;
	    /**地铁*/
	    int AppType_Subway_Recharge = 81;
	    /**公交出行*/
	    int AppType_Bus_Trip = 80;
        /** 通知*/
		int SWITCH_NOTICATION = 67;
        /** 个人信息*/
		int SWITCH_PERSONAL_INFORMATION = 66;
        /** 隐私安全*/
		int SWITCH_PRIVACY_SECURITY = 68;
        /** 分享客户端*/
		int SWITCH_SHARE_CLIENT = 69;
        /** 主页新菜单*/
		int SWITCH_MORE_MENU_NEW = 70;
		/** 公入口*/
		int SWITCH_MORE_MENU = 60;
		/** 公入口*/
		int SWITCH_FUNCTION_OFFER_WAIT = 61;
		/** 公入口*/
		int SWITCH_FUNCTION_SMS = 59;
		/** 公入口*/
		int SWITCH_FUNCTION_ORDER = 58;
		/** 短信备份*/
		int SWITCH_SMS_BACKUP = 57;
		/** 联系人备份*/
		int SWITCH_CONTACT_BACKUP = 56;
		/** 检测新版本*/
		int SWITCH_NEW_VERSION = 55;
		/** 清除本地流量数据*/
		int SWITCH_FLOW_CLEAR = 54;
        /** 设置*/
		int SWITCH_SETTING = 53;
		/**
		 * Every ID in SwitchConstant is distinct, between 1 and 132, so all can be case labels of
		 * one switch. A new ID must avoid each value already listed.
		 */
		int SWITCH_AUTO_CORRECT = 52;
        /** 小米自启动*/
		int SWITCH_MIUI_AUTH = 50;
        /** 帮助*/
		int SWITCH_HELP = 49;
		/** 关于我们（版本信息）*/
		int SWITCH_ABOUT_US = 48;
		/** 意见反馈*/
		int SWITCH_ADVICE_FEEDBACK = 47;
		/** 消息通知*/
		int SWITCH_MESSAGE_NOTIFY = 46;
		/** 密码修改*/
		int SWITCH_PASSWORD_MODIFY = 44;
		/** 营销微店*/
		int SWITCH_MICRO_SHOP = 43;
		/** 恢复出厂设置*/
		int SWITCH_RESET = 42;
		/** 夜间断网*/
		int SWITCH_NIGHT_BREAK = 51;
		/** 其他支付*/
		int SWITCH_OTHER_PAY = 34;
		/** 开关*/
		int SWITCH_OPTION = 35;
		/** 扫一扫*/
		int SWITCH_SCAN_SCAN = 32;
		/** 家庭网*/
		int SWITH_HOME_NETWORK = 31;
		/** 详情检查*/
		int SWITH_DETAIL_CHECK = 30;
		/** 我的业务*/
		int SWITH_MY_BUSINESS = 29;
		/** 网络错误*/
		int SWITH_NET_ERROR = 28;
		/** 4G流量包*/
		int SWITH_4G_PACKAGE = 25;
		/** 流量限速*/
		int SWITH_SPEED_LIMIT = 24;
		/** 业务主页*/
		int SWITH_BUSINESS_MAIN = 23;
        /** 用户流量*/
		int SWITH_USER_FLOW_PAGE = 6;
        /** 分享流量*/
		int SWITH_SHARE_FLOW = 17;
        /** 一键加速*/
		int SWITH_ONE_KEY_4G = 18;
        /**跳转二级页面*/
		int SWITH_OUT_WEBVIEW = 19;
        /**历史账单*/
		int SWITH_HISTORY_BILL = 21;
        /**流量详情*/
		int SWITH_NEW_FLOW_DETAIL = 22;
        /**我的AP	*/
		int SWITH_MY_AP = 20;
        /**红包充值*/
		int SWITH_RED_FLOW_PAGE = 7;
		
		/** 流量包 */
		int SWITH_FLOW_PACKAGE = 26;
		
		/**
		 * The value 27 sits between SWITH_FLOW_PACKAGE (26) and SWITH_NET_ERROR (28).
		 */
		int SWITH_WLAN_PACKAGE = 27;
		/** 流量赠送 */
		int SWITH_SEND_FLOW_PAGE = 13;
        /** 流量提醒*/
		int SWITH_REMID_FLOW = 16;
        /** 充话费*/
		int SWITH_BILL_RECHARGE_MONEY = 15;
        /** 互助充值*/
		int SWITH_HELP_RECHARGE_FLOW = 14;
        /** 普通页面*/
		int SWITH_COMMON_PAGE = 9;
        /** 玩流量*/
		int SWITH_PLAY_FLOW_PAGE = 8;
        /** 积分页面*/
		int SWITH_POINT_FLOW_PAGE = 10;
        /** 积分商城页面*/
		int SWITH_POINT_MARKETING_PAGE = 11;
        /**提醒营销 */
		int SWITH_REMIND_MARKETING_PAGE = 12;
        /** 本日流量*/
		int SWITH_TODAY_FLOW_PAGE = 1;
        /** 本月流量*/
		int SWITH_MONTH_FLOW_PAGE = 2;
        /**全月wlan*/
		int SWITH_MONTHWLAN_FLOW_PAGE = 3;
        /**关屏流量*/
		int SWITH_CLOSESCREEN_FLOW_PAGE = 5;
        /** 我的订单*/
		int SWITH_ORDER_FLOW_PAGE = 4;
    }
}
