/*
 * Thin wrapper around Umeng's MobclickAgent that reports named events and screen lifecycle calls
 * for analytics. StatisticKey collects the event IDs callers pass as key. Each public method
 * checks the IS_STATISTICS switch and catches any exception from the SDK, logging it under TAG so
 * analytics failures do not reach the caller. onResume and onPause feed MobclickAgent's session
 * tracking and are meant to be called in pairs from the matching lifecycle methods of each screen.
 */
package qzyd.speed.nethelper.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 统计功能辅助类
 * 
 */

public class StatisiticUtil {
	/**
	 * Compile-time switch; set to false it turns every method here into a no-op.
	 */
	private static final boolean IS_STATISTICS = true;
	private final static String TAG = "StatisiticUtil";

	/**
	 * The string values, not the constant names, are the event IDs sent to MobclickAgent, so
	 * changing a value starts a new event in the reports while renaming a constant does not.
	 */
	public interface StatisticKey {
		public static final String LOCK_WARN = "sp_warn";
		public static final String MONTH_WARN_ALL = "month_warn";
		public static final String DAY_WARN_ALL = "day_warn";
		public static final String RANKING_NET_ALL = "rank_net_all";
		public static final String RANKING_NET_DAY = "rank_net_day";
		public static final String RANKING_NET_MONTH = "rank_net_month";

		/**
		 * Its value differs from that of NOTIFICATION_BAR below ("notification_bar"), so the two
		 * are counted as separate events.
		 */
		public static final String NOTIFFICATION_BAR = "notiffication_bar";
		public static final String XUANFUCHUANG_TRAFFIC = "xuanfuchuang_traffic";
		public static final String LOCKSCREEN_TRAFFIC = "lockscreen_traffic";
		public static final String NET_MONITOR_REFRESH = "net_monitor_refresh";
		public static final String CLEAR_TRAFFIC = "clear_traffic";
		public static final String TRAFFIC_CALIBRATE = "traffic_calibrate";

		/**
		 * Value is "taocan_detai", distinct from TAOCAN_DETAIL's "taocan_detail", so the two keys
		 * report to different event IDs.
		 */
		public static final String QUERY_GPRS_CONTENT = "taocan_detai";
		public static final String SET_STEMENT = "set_stement";
		public static final String MONTH_TRAFFIC_6 = "6_month_traffic";
		public static final String ALL_MONTH_TRAFFIC_WARN = "all_month_traffic_warn";
		public static final String ALL_DAY_TRAFFIC_WARN = "all_day_traffic_warn";
		public static final String DAY_TRAFFIC_SMS_WARN = "day_traffic_sms_warn";

		public static final String WEEK_TRAFFIC_SMS_WARN = "week_traffic_sms_warn";
		public static final String MONTH_TRAFFIC_SMS_WARN = "month_traffic_sms_warn";
		public static final String DAY_WARN_SINGLE_APP = "app_day_warn";
		public static final String MONTH_WARN_SINGLE_APP = "app_month_warn";
		public static final String CONNECTION_OPEN_APP = "connection_open_app";
		public static final String CONNECTION_CLOSE_APP = "connection_close_app";
		public static final String CONNECTION_CLOSE_OR_OPEN_APP_NET = "connection_close_app_net";

		public static final String SUBMIT_FEEDBACK = "submit_feedback";
		public static final String SET_ABOUT = "set_about";
		public static final String SET_SHARED = "set_shared";

		public static final String TAOCAN_DETAIL = "taocan_detail";

		public static final String FIREWALL_WIFI_SINGLE_CHECK = "firewall_wifi_singleCheck";
		public static final String FIREWALL_MOBILE_SINGLE_CHECK = "firewall_mobile_singleCheck";
		public static final String FIREWALL_WIFI_ALL_CHECK = "firewall_wifi_allCheck";
		public static final String FIREWALL_MOBILE_ALL_CHECK = "firewall_mobile_allCheck";
		public static final String NOT_ONLY_DESKTOP_TRAFFIC ="not_only_desktop_traffic";
		
		

		public static final String RANKING_NET_ENTER_FIREWALL = "rank_net_enter_firewall";
		public static final String NOTIFICATION_BAR = "notification_bar";

		public static final String ORDER_NET_SMS_INFORM = "order_net_sms_inform";

		/**
		 * Order keys come in triples for each offer: a bare key and variants ending in _y and _n;
		 * nothing in this class ties them together, so callers choose which one to send.
		 */
		public static final String ORDER_GPRS_BEFULE_20_N = "order_gprs_befule_20_n";
		public static final String ORDER_GPRS_BEFULE_20_Y = "order_gprs_befule_20_y";
		public static final String ORDER_GPRS_BEFULE_20 = "order_gprs_befule_20";
		
		public static final String ORDER_GPRS_BEFULE_10_N = "order_gprs_befule_10_n";
		public static final String ORDER_GPRS_BEFULE_10_Y = "order_gprs_befule_10_y";
		public static final String ORDER_GPRS_BEFULE_10 = "order_gprs_befule_10";
		
		public static final String ORDER_GPRS_BEFULE_3_N = "order_gprs_befule_3_n";
		public static final String ORDER_GPRS_BEFULE_3_Y = "order_gprs_befule_3_y";
		public static final String ORDER_GPRS_BEFULE_3 = "order_gprs_befule_3";

		
		public static final String ORDER_GPRS_NIGHT_20_N = "order_gprs_night_20_n";
		public static final String ORDER_GPRS_NIGHT_20_Y = "order_gprs_night_20_y";
		public static final String ORDER_GPRS_NIGHT_20 = "order_gprs_night_20";
		
		public static final String ORDER_GPRS_NIGHT_10_N = "order_gprs_night_10_n";
		public static final String ORDER_GPRS_NIGHT_10_Y = "order_gprs_night_10_y";
		public static final String ORDER_GPRS_NIGHT_10 = "order_gprs_night_10";
		
		public static final String ORDER_GPRS_NIGHT_5_N = "order_gprs_night_5_n";
		public static final String ORDER_GPRS_NIGHT_5_Y = "order_gprs_night_5_y";
		public static final String ORDER_GPRS_NIGHT_5 = "order_gprs_night_5";
		
		
		public static final String ORDER_GPRS_BASE_50_N = "order_gprs_base_50_n";
		public static final String ORDER_GPRS_BASE_50_Y = "order_gprs_base_50_y";
		public static final String ORDER_GPRS_BASE_50 = "order_gprs_base_50";
		
		public static final String ORDER_GPRS_BASE_30_N = "order_gprs_base_30_n";
		public static final String ORDER_GPRS_BASE_30_Y = "order_gprs_base_30_y";
		public static final String ORDER_GPRS_BASE_30 = "order_gprs_base_30";
		
		public static final String ORDER_GPRS_BASE_20_N = "order_gprs_base_20_n";
		public static final String ORDER_GPRS_BASE_20_Y = "order_gprs_base_20_y";
		public static final String ORDER_GPRS_BASE_20 = "order_gprs_base_20";
		
		public static final String ORDER_GPRS_BASE_10_N = "order_gprs_base_10_n";
		public static final String ORDER_GPRS_BASE_10_Y = "order_gprs_base_10_y";
		public static final String ORDER_GPRS_BASE_10 = "order_gprs_base_10";

		public static final String ORDER_GPRS_BASE_5_N = "order_gprs_base_5_n";
		public static final String ORDER_GPRS_BASE_5_Y = "order_gprs_base_5_y";
		public static final String ORDER_GPRS_BASE_5 = "order_gprs_base_5";
		
		
		
		
		public static final String ORDER_4G_BEFULE_10_N = "order_4g_befule_10_n";
		public static final String ORDER_4G_BEFULE_10_Y = "order_4g_befule_10_y";
		public static final String ORDER_4G_BEFULE_10 = "order_4g_befule_10";
	}

	/**
	 * No instances; every member is static.
	 */
	private StatisiticUtil() {
	}

	/**
	 * 事件统计，
	 * 
	 * @param key
	 *            {@link StatisticKey}
	 */
	public static void functiontSatistics(Context context, String key) {
		// Sends a single event count for key; passing one of the StatisticKey values keeps reports
		// grouped under known IDs.
		if (IS_STATISTICS) {
			try {
				MobclickAgent.onEvent(context, key);
			} catch (Exception e) {
				LogUtils.e(TAG, e.toString());
			}
		}
	}

	/**
	 * 事件统计
	 * 
	 * @param key
	 *            {@link StatisticKey}
	 */
	public static void functiontSatisticsByOne(Context context, String key, String lable) {
		// Same as functiontSatistics but attaches lable as the event's label, letting one event ID
		// be split by a string value.
		if (IS_STATISTICS) {
			try {
				MobclickAgent.onEvent(context, key, lable);
			} catch (Exception e) {
				LogUtils.e(TAG, e.toString());
			}
		}
	}

	/**
	 * 统计UM
	 * 
	 * @param context
	 */
	public static void onResume(Context context) {
		// Starts session timing for the current screen; each call should be matched by onPause
		// with the same context.
		if (IS_STATISTICS) {
			try {
				MobclickAgent.onResume(context);
			} catch (Exception e) {
				LogUtils.e(TAG, e.toString());
			}
		}
	}

	/**
	 * 统计UM
	 * 
	 * @param context
	 */
	public static void onPause(Context context) {
		// Closes the timing that onResume opened for this context.
		if (IS_STATISTICS) {
			try {
				MobclickAgent.onPause(context);
			} catch (Exception e) {
				LogUtils.e(TAG, e.toString());
			}
		}
	}

}
