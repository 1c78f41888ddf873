/*
 * Gathers the app's fixed values in one holder, with no methods or logic of its own: string keys,
 * integer request codes, action strings and small groups of status codes. The top level mixes
 * static final constants, non-final static fields that any code may reassign, and a few
 * package-private instance fields. Nested interfaces and one nested static class group related
 * values by feature, and each group numbers its codes on its own. Nothing checks that integer
 * codes are unique, and several top-level codes repeat each other, so code that branches on a
 * number must know which set the number came from.
 */
package qzyd.speed.bmsh.constants;

/**
 * No constructor is declared, so Java supplies a public no-argument one; an instance is only
 * needed to reach the few non-static fields below.
 */
public class Constant {

	/**
	 * Static final fields set from literals are compile-time constants, so their values are copied
	 * into the code that reads them; after changing one, every class that reads it must be
	 * recompiled to see the new value.
	 */
	public final static String TAG = "ZCP";

	/**
	 * An instance field with package access, not a static one: it is read through a Constant
	 * object, and each object carries its own copy of 144.
	 */
	int BEGIN_GOON = 144;
	/**
	 * Static but not final, so any class can reassign it at run time, and every later reader in
	 * the process then sees the new value; the same holds for each non-final static field in this
	 * class.
	 */
	public static String USER_FLOW_TIEM = "user_flow_time_key";
	public static String USER_MSG_TIEM = "user_msg_time_key";
	public static String MSG_TIEM = "mag_time_key";

	/**
	 * The login results use 10 and 15, and the three instance fields below take 11 to 13 between
	 * them.
	 */
	public final static int TEL_LOGIN_SUCCESS = 10;
	public final static int TEL_LOGIN_EXPIRED = 15;
	/**
	 * Like the next two lines, this is an instance field, so it cannot be written as
	 * Constant.TEL_LOGIN_NOT_FJ the way the static codes around it can.
	 */
	int TEL_LOGIN_NOT_FJ = 11;
	int TEL_LOGIN_NOT_IMSI = 12;
	int TEL_LOGIN_REQUEST_FAIL = 13;

	public final static String APP_D_VALUE = "app_d_value_key";

	public static String DB_ZIPMOBILE = "/qzyd/databases/zipmobile.db";

	public static String UPDATE_DB_TIME = "update_database_time";
	public static String FJ_ZIPMOBILE = "zipmobile";

	public static final String CHECK_NUM = "CHECK_NUM";
	/**
	 * Shares the value 2 with REQUEST_CHECKMSG, so a test on the number alone matches both.
	 */
	public static final int RANDOM_CHECK_LOGIN = 2;

	public static final int APP_FLOW_UPLOAD = 114;

	/**
	 * Codes 112 to 117 form one run here, and none of them is reused elsewhere among the top-level
	 * codes.
	 */
	public static final int DO_TRANSFER_SET = 113;// 家庭账户
	public static final int GET_CALL_SETTING = 112;// 设置

	public static final int NETWORK_OPTIMIZATION = 115;

	public static final int SCAN_SEND = 116;
	public static final int ERROR_UPLOAD = 117;

	public static String SHAREPRE_FILENAME = "qzyd.speed.nethelper";

	public static String APPTHREE_USER_ACCOUNT = "appthree_user_account_key";
	public static String APPTHREE_LOGIN_STATE = "appthree_login_state_key";
	public static String APPTHREE_USER_CITY_CODE = "appthree_user_city_code_key";
	public static String APPTHREE_LOGIN_TIME = "appthree_login_time_key";
	public static String APPTHREE_USER_IMSI = "appthree_user_imsi_key";
	public static final String LOGIN_TIME = "login_time_key";
	// 首页启动
	public static String TEL_LOGIN_STATE_NEW = "appthree_tel_log_state_new";

	public static String APPTHREE_MY_PHONE_NUM = "appthree_my_phone_num_key";
	public static String APPTHREE_VERIFY_CODE = "appthree_verify_code";
	public static String APPTHREE_MONTH_FLOW = "appthree_month_flow";

	/** 是否首次启动的key **/
	public static final String APP_IS_FIRST_TIME = "appthree_app_is_first_time_3";

	public static String CHECKNUM_KEY = "checknum_key";

	// 结合消息采用单一的流量
	public static String USER_FLOW = "user_flow_key";
	public static String MY_MEAL = "user_flows_key";

	public static String MY_SUMINFO_MEAL = "user_suminfos_key";
	public static String SYSTEM_CONFIG = "system_config_key";

	public static String SYSTEM_HOT_AD = "system_hot_ad";

	public static String HOME_REFRESH_TIME = "home_flow_time_key";

	// 增加剩余流量提醒
	public static final String DIALOG_REMIND_MAIN = "appthree_flow_remind_dialog";
	public static final String DIALOG_DAY = "MonitorWarnDay";
	public static final String DIALOG_MONTH = "MonitorWarnMonth";
	public static final String DIALOG_LOCKSCREEN = "MonitorLockScreen";

	public static final String KEY_BEST_FRESH_MEAL = "appthree_best_fresh_meal";
	public static final String KEY_BEST_FRESH_TODAY = "appthree_best_fresh_today";
	public static final String KEY_DETAIL_MAIN = "key_detail_main";
	public static final String KEY_FIRST_MAIN = "key_first_main_1";
	public static final String KEY_FIRST_MAIN_NEW = "key_first_main_mobile";
	public static final String KEY_MAIN_ACTIVITY = "KEY_FIRST_FIREWALL";
	public static final String KEY_SECOND_MAIN = "key_second_main";
	public static final String KEY_START_TYPE = "KEY_START_TYPE";
	public static final String INTENT_UPDATE_NOTIFACTION = "intent_update_notifaciton_key";

	public static String USER_STAR_TIEM = "user_star_time_key";
	public static String USER_STAR_VALUE = "user_star_value_key";

	public static String USER_POINT_VALUE = "user_point_value_key";
	public static String USER_GOLD_VALUE = "user_gold_value_key";

	public static String USER_SETTING = "user_setting";

	// 首页推荐流量红包
	public static String RECOMMEND_FLOW = "appthree_recommend_flow";
	public static String RECOMMEND_FLOW_SHARE = "appthree_recommend_flow_share";

	public static String SHRE_PRICE = "share_price";// 每月对应的共享流量的成本价格
	public static String FAMILY_PRICE = "family_price";// 每月对应的家庭流量成本价格

	public static String SHRE_NUMBER = "share_number";// 每月共享流量的数量
	// 常用联系人一次购买名字流量数量
	public static String SHARE_ONCE_NUMBER = "share_once_number";
	public static String FAMILY_NUMBER = "family_number";
	public static String FAMILY_NUMBER_CACHE = "family_number_cache";

	public static String STAR_FROM = "from_star";// 从哪里增加抽奖机会

	public final static String ACTION_GET_CHECKMUM = "android.action.get_checknum";// 绑定登录并请求数据
	public final static String ACTION_GET_CHECKMUM_RANDOM = "android.action.get_checknum_random";// 绑定登录并请求数据
	/**
	 * The unit of 60000 is not fixed by anything in this class; it is just a final int.
	 */
	public final static int waitTime = 60000;

	/**
	 * The only boolean here, and it is mutable: it starts false and holds one value shared by all
	 * code in the process, with no locking around reads or writes.
	 */
	public static boolean CHECK_MSG = false;
	public final static int REQUEST_CHECKMSG = 2;

	/**
	 * Value 1 is also SERVICE_CHECK_LOGIN, so the two cannot be told apart by number.
	 */
	public final static int REQUEST_IMSI = 1;
	public final static int REQUEST_BEFOR_ORDER = 7;

	public final static int REQUEST_ORDER = 8;
	public final static int REQUEST_SIX_FLOW_INFO = 9;
	/**
	 * Values 10, 11 and 12 in this run equal TEL_LOGIN_SUCCESS and the instance codes
	 * TEL_LOGIN_NOT_FJ and TEL_LOGIN_NOT_IMSI.
	 */
	public final static int REQUEST_SMS_NOTIFICATION_SEARCH = 10;
	public final static int REQUEST_SMS_NOTIFICATION_OPEN = 11;
	public final static int REQUEST_QUERY_PHONEFARE = 12;

	/**
	 * The run skips 14, which PACKAGE_RECOMMEND takes further down.
	 */
	public final static int REQUEST_MSG_LIST = 13;
	public final static int REQUEST_MSG_DELETE = 15;
	public final static int REQUEST_MSG_ISNOREAD = 16;
	public final static int REQUEST_MSG_DETAILS = 17;
	public final static int REQUEST_POINT_RULE = 33;
	public final static int REQUEST_CHECK_VERSION = 22;
	public final static int REQUEST_FEED_BACK = 23;
	public final static int REQUEST_SYSTEM_CONFIG = 24;
	public final static int REQUEST_LOGIN_OUT = 25;
	public final static int REQUEST_GET_PRODUCT_INFO = 26;
	/**
	 * From here the codes count down from 99 to 93. Then REQUEST_GET_CLIENT_TOKEN returns to the
	 * low run at 27.
	 */
	public final static int REQUEST_GET_PRODUCT_INFO2 = 99;
	public final static int GET_CAIYUN_TOKEN = 98;
	public final static int VERIFY_PASSWORD = 97;
	public final static int SETTING_PAGE_QUERY = 96;
	public final static int MODIFY_PASSWORD = 95;
	public final static int REQUEST_AD_BY_MODULE = 94;// 业务大厅根据module获取用户
	public final static int REQUEST_FEE_BALANCE = 93;// 查询余额
	public final static int REQUEST_GET_CLIENT_TOKEN = 27;

	public final static int REQUEST_GET_FIRST_LOGINTIME = 28;
	public final static int REQUEST_SHARE_TEMPLATE = 29;
	public final static int REQUEST_CHECK_ADD_NUMBER = 30;
	public final static int REQUEST_USER_POINT = 31;
	public final static int REQUEST_POINT_FLOW = 32;

	public final static int RESERT_PASSWORD = 34;
	public final static int RESERT_PASSWORD_RANDOM = 35;
	public final static int RESERT_UPDATA_DB = 36;
	public final static int UPLOAD_SHARE_RECORD = 37;
	public final static int PACKAGE_RECOMMEND_NEW = 38;

	/**
	 * Codes 3 to 6 fill the gap between REQUEST_CHECKMSG (2) and REQUEST_BEFOR_ORDER (7).
	 */
	public final static int REQUEST_LOGIN = 3;
	public final static int REQUEST_USER_INFO = 4;
	public final static int REQUEST_USER_INFOS = 5;
	public final static int REQUEST_FLAOW_INFO = 6;

	public final static String USER_PHONE_FARE = "appthree_user_phone_fare";
	public final static String USER_TOTAL_FARE = "appthree_user_TOTAL_fare";
	public final static String CURRENT_RANDOM = "current_random_new";// 利用随机数判断id是否好几个登录共享一个流量的
																		// 客户请求匹配次数
	public final static String CURRENT_MONTH = "current_month";
	public final static String USER_REALTIME_FEE = "user_realtime_fee";
	// 费用余额
	public final static String USER_FEE_BALANCE = "user_fee_balance";

	/**
	 * The one-key codes use 61, 62 and 64 to 67, and 63 is not taken here.
	 */
	public final static int ONE_KEY_4G_LIMIT = 62;// 定时禁
	public final static int ONE_KEY_4G_JIASU = 61;// 定时加速

	public final static int ONE_KEY_4G_CHANCE = 64;
	/**
	 * Value 65 is also BILL_RECHARGE_SAVE_QQ.
	 */
	public final static int ONE_KEY_4G_LIMIT_INDEX = 65;// 定时禁
	public final static int ONE_KEY_4G_LIMIT_PAUSE = 66;// 定时禁
	public final static int ONE_KEY_4G_LIMIT_CANCEL = 67;// 定时禁

	/**
	 * The recharge codes 54 to 59 are reused one for one by the share codes HELP_CAN_SHARE_FLOW
	 * through HELP_ADD_USER_START_INFO below. For example, 54 means both this list request and
	 * HELP_CAN_SHARE_FLOW.
	 */
	public final static int BILL_RECHARGE_LIST = 54;// 话费充值列表
	public final static int SELF_CAN_SHOW = 83;// 充值

	public final static int BILL_RECHARGE_CREATE_PAY_ORDER = 55;// 创建订单
	public final static int BILL_RECHARGE_GET_PAY_HISTORY = 56;// 查询记录
	public final static int BILL_RECHARGE_GET_UPLOAD_STATUS = 57;// 充值状态
	public final static int BILL_RECHARGE_GET_PAY_RECORDS = 58;// 充值记录
	public final static int BILL_RECHARGE_PAY_RESULT_UPLOAD = 59;
	public final static int BILL_RECHARGE_SAVE_QQ = 65;

	/**
	 * Values 43 through 53 each appear only once among the top-level codes. They are listed out of
	 * numeric order.
	 */
	public final static int HELP_RECHARGE_DO_IGNORE = 51; // 忽略
	public final static int HELP_RECHARGE_DO_HELP = 52; // 帮助充值
	public final static int HELP_RECHARGE_GET_ASK_ME_COUNT = 48; // 选网址充流量
	public final static int HELP_RECHARGE_DO_ASK = 47; // 开始帮助充值
	public final static int HELP_RECHARGE_VAILD_PWD = 49; // 帮助充值
	public final static int HELP_RECHARGE_GET_LAST_PAY_NUMS = 50; // 表格中的号码地址
	public final static int HELP_RECHARGE_LIST = 43; // 选网址充流量
	public final static int HELP_RECHARGE_GET_LOGS = 44; // 自己帮别人充值
	public final static int HELP_RECHARGE_GET_ASK_ME_LOGS = 45; // 别人帮自己充值
	public final static int HELP_RECHARGE_GET_LOGS_DETAIL = 46; // 别人帮自己充值明细
	public final static int HELP_RECHARGE_IS_NEED_INPUT_PWD = 53;

	public static final int POINT_EXCHANGE_GIFT = 72; // 兑换积分礼品
	public static final int POINT_EXCHANGE_HISTORY = 73; // 积分使用历史

	public static final int HELP_FAMILY_CONFIGURE = 71; // 过滤设置

	public static final int HELP_CHECK_FAMILY_MEMBER = 68; // 查询家庭成员和添加
	public static final int HELP_EDIT_FAMILY_MEMBER = 69; // 删除和添加 家庭网号码
	public static final int HELP_CREATE_FAMILY = 70; // 网络家庭网

	/**
	 * Value 74 is also QUERY_USER_SUMINFO.
	 */
	public static final int BILL_HISTORY = 74; // 帮助充值记录

	/**
	 * Value 58 is also BILL_RECHARGE_GET_PAY_RECORDS, and 57, 54, 55, 56 and 59 in this block
	 * match the recharge codes above.
	 */
	public static final int HELP_ADD_REFRESH_SHAREFLOW = 58; // 自己查询共享流量的数据 如果大于5分钟
																// 就要弹出风险提示
	public static final int HELP_ADD_SHARE_MEMBER = 57; // 自己查询共享流量的数据
	public static final int HELP_CAN_SHARE_FLOW = 54; // 查询可以共享的流量
	public static final int HELP_ISSHARE_USER = 55; // 查询自己是否开通了共享流量功能
	public static final int HELP_OPEN_MASTER = 56; // 自己发码给别人 帮助别人共享流量
	public static final int HELP_ADD_USER_START_INFO = 59; // 添加其他用户帮助自己共享流量

	public static final int BUSINESS_HALL_CONFIG = 82;

	/**
	 * Value 78 is also JPUSH_RESIGER_ID, and 79 on the next line is also SELF_HELP_PACKAGE.
	 */
	public static final int USER_BILL_DETAIL_INDEX = 78;// 查询每月账单分析
	public static final int USER_BILL_DETAIL_LIST = 79;// 查询每月账单分析
	public static final int USER_HEAD_LIST = 77;// 查询用户头像
	public static final int USER_INFO_UPLOAD = 76;// 上报通讯录
	public static final int QUERY_USER_ORDER_PRODUCT = 75;

	public static final int QUERY_USER_SUMINFO = 74;// 查询资产

	public static final int PAY_BOSS_HISTORY = 89;// 支付记录

	public static final int MSG_BATCH_READ = 88;// 消息读取
	public static final int DO_POST_FROM_WEB = 91;// wap页面post请求
	public static final int UNSUBSCRIBE_PRODUCT = 92;// 取消全部或者指定商品

	public static final int HOME_INFO_CHECK = 84;// 登录后确认接口
	public static final int MAIN_QUERY = 85;// 首页查询接口
	public static final int ORDER_SALE_CASE = 87;// 支付成功页

	public static final int SERVICE_CHECK_LOGIN = 1;

	public static final int ADVER_ALERT = 60;

	// 首页相关请求--begin
	public static final int MSG_GOlOGIN_NOCHECKNUM = 1200;// 消息登陆
	public static final int SAVE_TASTE_RECORD = 86;
	public static final int JPUSH_RESIGER_ID = 78;// 保存极光推送ID
	// 首页相关请求--end

	public static final int PACKAGE_RECOMMEND_SMART = 42;

	public static final int SELF_HELP_PACKAGE = 79;// 专属优惠活动,最新订单

	public static final int COMPARE_LLMS_USER = 39;

	public static final int PACKAGE_RECOMMEND_NEW_ORDER_COUNT = 40;
	public static final int CC_ORDER_PRODUCT = 81;// 定向活动包好i嘛
	public static final int MB_DEAL_PRE_ACCEPT = 80;

	/**
	 * Together with the NEARBY codes and the 112 to 117 run, the values 100 to 117 are contiguous
	 * and each is used once.
	 */
	public static final int CAIYUN_BUSINESS_ORDER = 100;

	public static final int CAIYUN_BUSINESS_QUERY = 101;
	public static final int CAIYUN_LOG_ADD = 102;
	public static final int CAIYUN_LOG_GET = 103;
	public static final int CAIYUN_SMS_ADD = 104;
	public static final int CAIYUN_SMS_GET = 105;
	public static final int CAIYUN_SMS_ADD_MULTI = 106;

	public static final int NEARBY_BUSSINESS_LIST = 107;// 附近商家列表
	public static final int NEARBY_BUSSINESS_DETAIL = 108;// 附近商家详情
	public static final int NEARBY_BUSSINESS_OFFER_NUM = 109;// 附近商家优惠券数目
	public static final int NEARBY_BUSSINESS_QUERY = 110;// 附近商家查询
	public static final int NEARBY_BUSSINESS_PRAISE = 111;// 点赞

	// 以下做内部用
	public static final int UPLOAD_EVENT_RECORD = 90; // 上报点击事件

	public final static int PACKAGE_RECOMMEND = 14;

	/**
	 * These three codes use 200 to 202, a range no other top-level code touches.
	 */
	public static final int BMSH_GET_GOLD_COIN = 200;
	public static final int BMSH_COMPARE = 201;
	public static final int BMSH_INVITE_FRIEND = 202;

	/**
	 * The nested static class has its own names, reached as Constant.ConstantIpcm.NAME. Its
	 * numbers 11, 12, 13 and 16 repeat top-level codes such as REQUEST_MSG_ISNOREAD (16), so they
	 * must not be mixed with them.
	 */
	public static class ConstantIpcm {

		/**
		 * 话费流量转赠
		 */
		public final static int IPCM_FLOW_GIFT_EXCHANGE = 12;
		/**
		 * 积分兑换
		 */
		public final static int IPCM_POINT_EXCHANGE = 11;

		public final static int IPCM_USER_BILL_DETAIL = 13;
		
		public final static int IPCM_PERSON_INFO = 16;

	}

	/**
	 * Fields of an interface are implicitly public, static and final, so the members here without
	 * those modifiers behave the same as the one with them.
	 */
	public static interface FlowConstant {
		public static final String ACTION_REFRESH_FLOW_DATE = "qzyz.action_refresh_flow_data";
		int CIRCLE_PHONE = 2;
		/**
		 * The three cycle types are numbered flow 1, phone 2, SMS 3, not in the order they are
		 * declared.
		 */
		int CIRCLE_FLOW = 1;
		int CIRCLE_SMS = 3;

		int PACKAGE_BASE = 1; // 基础立即生效
		int PACKAGE_OTHER = 2; // 其他月生效
	}

	/**
	 * 消息中心常量
	 */
	public static interface MessageCenterConstant {
		public static final String ACTION_REFRESH_UNREAD_ICON = "qzyz.action_refresh_message_icon";
		public static final String ACTION_REFRESH_UNREAD_COUNT = "qzyz.action_refresh_message_count";
		public static final String ACTION_REFRESH_FORCE_RELOAD = "qzyz.action_refresh_force_reload";

		// 消息类型：0.全部 5.系统 2.活动 3.个人
		int MSG_TYPE_ALL = 0;
		int MSG_TYPE_SYSTEM = 5;
		int MSG_TYPE_HUODONG = 2;
		int MSG_TYPE_PERSON = 3;
		// 意图类型
		int INTENT_TYPE_HUODONG = 200;
		int INTENT_TYPE_PERSON = 300;
		int INTENT_TYPE_SYSTEM = 100;

		/**
		 * The four operation codes 1 to 4 are a separate set from the message types above, even
		 * though 2 and 3 appear in both.
		 */
		int OPR_BTN_VISIBLE = 1;
		int OPR_BTN_NAME = 2;
		int OPR_SHOW_UNRED_COUNT = 3;
		int OPR_NO_UNRED_COUNT = 4;
	}

	/**
	 * 充值缴费常量
	 */
	public interface BillRechargeConstant {

		public static final String ACTION_REFRESH_BILL_DATE = "qzyz.action_refresh_bill_his_data";

		/**
		 * The server result codes run from -2 to 2. The client codes below reuse 0, 1 and 2 with
		 * other meanings, so compare a value only against the group it came from.
		 */
		public static final int BILL_RESULT_INIT_0 = 0;
		public static final int BILL_RESULT_SUCCESS_1 = 1;
		public static final int BILL_RESULT_PREPARE_2 = 2;

		public static final int BILL_RESULT_TIMEOUT_MINUS2 = -2;
		public static final int BILL_RESULT_FAIL_MINUS1 = -1;

		public static final int BILL_RESULT_CLIENT_INIT_0 = 0;
		public static final int BILL_RESULT_CLIENT_SUCCESS_1 = 1;
		public static final int BILL_RESULT_CLIENT_CLOSE_2 = 2;

		/**
		 * The two channel names are plain lowercase strings, so any match against them must use
		 * exactly this text.
		 */
		public static final String BILL_CHANEL_ALIPAY = "alipay";
		public static final String BILL_CHANEL_WEIXIN = "weixinpay";
		
	}

	/**
	 * 帮网址充常量
	 */
	public interface HelpRechargeConstant {

		public static final String ACTION_REFRESH_ASK_ME_COUNT = "qzyz.action_refresh_askme_count";

		public static final String HELP_RECHARGE_CACHE_PAY_NUM = "appthree_help_recharge_cache_pay_num";
		public static final String KEY_HELP_RECHARGE_FRESH_TODAY = "appthree_help_recharge_fresh_today";
		public static final String HELP_RECHARGE_CACHE_PAY_NUM_FRESH_TODAY = "appthree_help_recharge_cache_pay_num_fresh_today";
		public static final String HELP_RECHARGE_FLOW_DATA = "appthree_help_recharge_flow_data";

		/**
		 * The request types and the operation codes below both use 1 and 2, so the group gives the
		 * meaning.
		 */
		public static final int TYPE_HELP_ASK = 1;
		public static final int TYPE_HELP_MYSELF = 2;

		public static final int OPR_HuLue = 1;
		public static final int OPR_SEND = 2;

	}

	public static interface ShareConstant {

		/**
		 * The share types 1, 12, 17, 30 and 32 are not contiguous, and no two of them are equal.
		 */
		int SHARE_TYPE_HOME = 1;
		// 流量包支付成功后的分享 如果支付成功连续分享过，会弹框，支持推荐
		int SHARE_TYPE_FLOW_PAY = 12;
		// 话费充值成功后的分享 如果支付成功连续分享过，会弹框，支持推荐
		int SHARE_TYPE_BILL_RECHARGE_SUCCESS = 30;

		/**
		 * 点击一键加速后，出现了遮罩页面。 用户点击“立即分享” 进行分享
		 */
		int SHARE_TYPE_ONE_KEY_4G_JIASU = 32;

		int SHARE_TYPE_FLOW_ORDER_SUCCESS = 17;

	}

	public static interface OneKey4GConstant {

		/**
		 * 定时切换加速
		 */
		int MSG_UPDATE_DAYfLOW = 0;
		/**
		 * 切换加速模式
		 */
		int CHANGE_JIASU_STATUS = 0;
		int CHANGE_LIMIT_STATUS = 1;
		/**
		 * 加速的初始化值
		 */
		int JIASU_INIT = 1;
		
		int JIASU_NOT_INIT = -1;
		/**
		 * 降速的初始化值
		 */
		int LIMIT_INIT = 0;// 0初始化，1，开始提速，2:取消限速，3，暂停限速
		int LIMIT_START = 1;
		int LIMIT_CANCEL = 2;
		int LIMIT_PAUSE = 3;
		/**
		 * 用户加速连接状态：0 未经过允许加速 1，用户经过1，加速人提交上来的加速
		 */
		int JIASU_NOT_PERMIT = 0;// 没有被允许，不能进行加速，再返回一个下一次加速时间.(就是老二，老三的一次，那么拿到消息，就直接能降速)
		int JIASU_DOING = 2;// 加速中，请等待一个多少时间，过后再请求
		int JIASU_END_CURRENT = 3;// 加速结束，等待0/1更换当前的限制状态进入（如果有优惠券激活，就自动激活）
		int JIASU_END_NO_CHANGE = 4;// 加速结束，降速 或是 不变
	}

	/**
	 * Holds only string keys, and each value is distinct from the others in the group.
	 */
	public static interface SharedPreferencesKey {
		/**
		 * 每天拉去后台，是否可以出来推荐流量包，当天生命周期共享
		 */
		//存放每月推荐不同的产品包的版本号，如果比缓存的版本号旧就提醒用户更新
		public static final String RECOMMEND_FLOW_NEW_VERSION = "appthree_recommend_flow_new_version";
		//该推荐流量包是否新鲜，每天更新一次
		public static final String KEY_RECOMMEND_NEW_FRESH_TODAY = "recommended_new_product_refresh_today";
		//每天上传LLMS 通讯录的标志
		public static final String KEY_UPLOAD_CONTACT_TODAY = "appthree_upload_contact_today";
		//动感地带订购短信先上传通讯录再上传记录
		public static final String KEY_UPLOAD_RECORD_TIME = "llms_upload_record_last_time";
	}
	
	
	/**
	 * These key values are camelCase, unlike the snake_case keys elsewhere in this class.
	 */
	public static interface UMConstant {
		
		//是否提交数据到友盟
		public static final String IS_COMMIT_DATA = "isCommitData";
		
		//是否开启号码采集
		public static final String IS_UPLOAD_PHONE = "isUploadPhone";
		//是否开启手机话单采集
		public static final String IS_OPEN_RECORD_COLLECTION = "isOpenRecordCollection";
		//是否开启群组采集
		public static final String IS_OPEN_GROUP_COLLECTION = "isOpenGroupCollection";
		//是否开启广告拦截记录提交
		public static final String IS_ADV_COMMIT = "isAdvCommit";
		//是否开启话费充值
		public static final String IS_OPEN_BILL_RECHARGE = "isOpenBillRecharge";
	}
	
	
	/**
	 * 通用的常量，目前只有通讯录上传定义了类型
	 *
	 */
	public static interface CommonConstant {
		
		public static final String ACTION_REFRESH_POINT_DATE = "qzyz.action_refresh_point_his_data";
		public static final String ACTION_REFRESH_LLMS_USER = "qzyz.action_refresh_llms_user";
		public static final String ACTION_REFRESH_BMSH_USER = "qzyz.action_refresh_bmsh_user";
		/**
		 * 首页触发并弹出之后，就不再出现
		 */
		int BANNER_SHOW_ONCE = 0x0001;
		/**
		 * 首页触发并弹出之后，总是出现
		 */
		int BANNER_SHOW_ALWAYS = 9;

		/**
		 * 上报手机通讯录形式分为分享单个、推荐流量包、话费充值
		 */
		int CONTACT_MODE_SINGLE = 1;// 分享
		/**
		 * The contact modes 1 to 3 are their own set and match the share and recharge types above
		 * in name only.
		 */
		int CONTACT_MODE_RECOMMOND = 2; // 推荐流量包
		int CONTACT_MODE_BILL_RECHARGE = 3; // 话费充值
	}

	/**
	 * 更多各项开关
	 *
	 */
	public static interface SwitchConstant {
		/**
		 * Each switch id in this interface is used once. Ids 1 to 31 are all taken, 32 and 33 are
		 * free, and the rest are spread over 34 to 71 plus 100 and 101.
		 */
		int SWITCH_RESET = 42;

		int SWITH_USER_FLOW_PAGE = 6;// 用户月流量界面
		int SWITH_SEND_FLOW_PAGE = 13;// 赠送流量
		int SWITH_ONE_KEY_4G = 18;
		int SWITH_NEW_FLOW_DETAIL = 22;
		int SWITCH_HELP = 49; // 帮助

		int SWITCH_MESSAGE_NOTIFY = 46; // 消息通知

		int SWITCH_ADVICE_FEEDBACK = 47; // 意见反馈
		int SWITCH_MIUI_AUTH = 50;
		int SWITCH_NIGHT_BREAK = 51;
		int SWITCH_AUTO_CORRECT = 52;
		int SWITCH_SETTING = 53;
		int SWITCH_FLOW_CLEAR = 54;
		int SWITCH_NEW_VERSION = 55;
		int SWITCH_CONTACT_BACKUP = 56;
		int SWITCH_SMS_BACKUP = 57;
		int SWITCH_FUNCTION_ORDER = 58;
		int SWITCH_FUNCTION_SMS = 59;
		int SWITCH_MORE_MENU = 60;
		int SWITCH_FUNCTION_OFFER_WAIT = 61;
		int SWITCH_OPEN_TV = 62;
		int SWITCH_MORE_BUSINESS_BOX_ACTIVITY = 70;
		int SWITCH_ALL_BUSINESS = 71;
		int SWITH_COMMON_PAGE = 9;
		int SWITCH_Flow_Exchange_Activity = 100;// 流量兑换活动
		int SWITCH_Forest_Missioin_Activity = 101;// 流量森林任务列表
		int SWITH_SHARE_FLOW = 17;
		int SWITH_REMID_FLOW = 16;// 开启剩余流量提醒
		int SWITCH_OPTION = 35;
		/**
		 * 跳小蜜蜂的H5链接
		 */
		int SWITCH_OTHER_PAY = 34;
		int SWITH_PLAY_FLOW_PAGE = 8;
		int SWITH_ORDER_FLOW_PAGE = 4;
		int SWITH_POINT_FLOW_PAGE = 10;
		int SWITCH_ABOUT_US = 48; // 关于我们
		/**
		 * 是否打开流量消费页面
		 */
		int SWITH_CLOSESCREEN_FLOW_PAGE = 5;// 消费详情
		/**
		 * 流量详情开关
		 * */
		int SWITH_TODAY_FLOW_PAGE = 1;// 流量当日详情
		int SWITH_MONTH_FLOW_PAGE = 2;// 流量当月详情
		int SWITH_MONTHWLAN_FLOW_PAGE = 3;// 流量当月详情

		int SWITH_RED_FLOW_PAGE = 7;// 领取流量入口
		int SWITH_POINT_MARKETING_PAGE = 11;
		int SWITH_REMIND_MARKETING_PAGE = 12;// 剩余流量弹出来显示的图片以及对应的连接
		int SWITH_HELP_RECHARGE_FLOW = 14;// 帮网址充流量
		int SWITH_BILL_RECHARGE_MONEY = 15;// 话费充值
		
		int SWITH_MY_AP = 20;
		int SWITH_OUT_WEBVIEW = 19;
		int SWITH_BUSINESS_MAIN = 23;// 业务大厅
		int SWITH_SPEED_LIMIT = 24;
		int SWITH_NET_ERROR = 28;
		
		int SWITH_MY_BUSINESS = 29;
		int SWITH_DETAIL_CHECK = 30;
		int SWITH_HOME_NETWORK = 31;// 首页是否显示地网
		int SWITCH_MICRO_SHOP = 43; // 微店
		int SWITCH_PASSWORD_MODIFY = 44; // 修改密码
		
		/**
		 * 流量包总开关（满足流量检测，状态判断，权限检查）
		 * */
		// 是否支持助力包
		int SWITH_FLOW_PACKAGE = 26;

		
		int SWITH_HISTORY_BILL = 21;
		
		
		// 是否支持4g支持
		int SWITH_4G_PACKAGE = 25;

		// 是否支持乐语流量
		int SWITH_WLAN_PACKAGE = 27;
	}
	
	
	/**
	 * 新功能标记常量
	 *
	 */
	public interface NewFunctionConstant {
		/**
		 * The first two values equal their field names. The third has a double underscore in its
		 * value, so building a key from the field name's text would not match it.
		 */
		String NEW_FUNCION_TIAOCI = "NEW_FUNCION_TIAOCI";// 跳词
		String NEW_FUNCION_JIASU = "NEW_FUNCION_JIASU";// 加速
		String NEW_FUNCION_ANXINSUO = "NEW_FUNCION__ANXINSUO";// 安信锁
	}
}
