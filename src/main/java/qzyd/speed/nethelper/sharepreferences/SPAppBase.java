/*
 * Typed getters and setters over the "app_base" preference file for monitor, firewall,
 * notification, traffic-warning, lock-screen, update-check and message settings. Each getter and
 * setter pair shares one literal key, so reusing a key for another setting would make the two
 * overwrite each other. Each getter gives its own default when the key has never been written. The
 * SharedPreferencesTool is created on the first call from App.context and reused by all later
 * calls.
 */
package qzyd.speed.nethelper.sharepreferences;

import qzyd.speed.nethelper.app.App;

/**
 * TODO:保存SharedPreferences信息，key值名称不能重复
 */
public class SPAppBase
{
	private static final String fileName = "app_base";
	private static SharedPreferencesTool sp;

	/**
	 * App.context must be set before the first call, because that is when the store is created.
	 */
	private static SharedPreferencesTool getInstance()
	{
		if (sp == null)
		{
			sp = new SharedPreferencesTool(App.context, fileName);
		}
		return sp;
	}

	//设置第一次进入监控界面弹出对话框
	public static boolean setMonitorActivityFirst(boolean value)
	{
		return getInstance().writeBoolean("monitor_activity_first", value);
	}

	//获取第一次进入监控界面弹出对话框
	public static boolean getMonitorActivityFirst()
	{
		// Defaults to true, so the first-visit dialog counts as not yet shown until false is
		// stored.
		return getInstance().readBoolean("monitor_activity_first", true);
	}

	//设置防火墙是否开启控制
	public static boolean setFireWall(boolean value)
	{
		return getInstance().writeBoolean("monitor_firewall", value);
	}

	//获取防火墙是否开启
	public static boolean getFireWall()
	{
		return getInstance().readBoolean("monitor_firewall", false);
	}

	//设置主通知开关
	public static boolean setNotificationMain(boolean value)
	{
		return getInstance().writeBoolean("notification_main", value);
	}

	//获取主通知开关
	public static boolean getNotificationMain()
	{
		return getInstance().readBoolean("notification_main", true);
	}
	//设置当前月的提醒的时间
	public static boolean setMonitorWarnMonthLastDay(int value)
	{
		// This setter and getMonitorWarnMonthDay share the key "monitor_warn_month_last_day",
		// although their names differ.
		return getInstance().writeInt("monitor_warn_month_last_day", value);
	}

	//获取当前月的提醒的时间
	public static int getMonitorWarnMonthDay()
	{
		// Returns -1 until a value has been stored.
		return getInstance().readInt("monitor_warn_month_last_day", -1);
	}

	//设置月流量提醒开关
	public static boolean setMonitorWarnMonthSwitch(boolean value)
	{
		return getInstance().writeBoolean("monitor_warn_month_switch", value);
	}

	//获取月流量提醒开关
	public static boolean getMonitorWarnMonthSwitch()
	{
		return getInstance().readBoolean("monitor_warn_month_switch", true);
	}

	//设置月流量提醒弹框开关
	public static boolean setMonitorWarnMonthAlert(boolean value)
	{
		return getInstance().writeBoolean("monitor_warn_month_alert", value);
	}

	//获取月流量提醒弹框开关
	public static boolean getMonitorWarnMonthAlert()
	{
		return getInstance().readBoolean("monitor_warn_month_alert", true);
	}

	//设置月流量通知开关
	public static boolean setMonitorWarnMonthNocice(boolean value)
	{
		return getInstance().writeBoolean("monitor_warn_month_notice", value);
	}

	//获取月流量通知开关
	public static boolean getMonitorWarnMonthNotice()
	{
		return getInstance().readBoolean("monitor_warn_month_notice", true);
	}

	//设置月流量使用比例
	public static boolean setMonitorWarnMonth(int value)
	{
		// The monthly use ratio is kept under the key "monitor_month_day"; changing the key would
		// lose stored values.
		return getInstance().writeInt("monitor_month_day", value);
	}

	//获取月流量使用比例
	public static int getMonitorWarnMonth()
	{
		// Defaults to 80 when nothing is stored.
		return getInstance().readInt("monitor_month_day", 80);
	}

	//设置日流量提醒开关
	public static boolean setMonitorWarnDaySwitch(boolean value)
	{
		// This key uses a capital "Day", unlike the other keys; renaming it would leave existing
		// stored values unread.
		return getInstance().writeBoolean("monitor_warn_Day_switch", value);
	}

	//获取日流量提醒开关
	public static boolean getMonitorWarnDaySwitch()
	{
		return getInstance().readBoolean("monitor_warn_Day_switch", false);
	}

	//设置日流量提醒值 1M = 1048576b
	public static boolean setMonitorWarnDay(long value)
	{
		return getInstance().writeLong("monitor_warn_day", value);
	}

	//获取日流量提醒值 默认1M
	public static long getMonitorWarnDay()
	{
		// 1048576 is 1024 × 1024, the 1M named in the comment above.
		return getInstance().readLong("monitor_warn_day", 1048576L);
	}

	//设置日流量通栏开关
	public static boolean setMonitorWarnDayWindow(boolean value)
	{
		return getInstance().writeBoolean("monitor_warn_day_window", value);
	}

	//获取日流量通栏开关
	public static boolean getMonitorWarnDayWindow()
	{
		return getInstance().readBoolean("monitor_warn_day_window", true);
	}

	//设置日流量通知开关
	public static boolean setMonitorWarnDayNotice(boolean value)
	{
		return getInstance().writeBoolean("monitor_warn_day_notice", value);
	}

	//获取日流量通知开关
	public static boolean getMonitorWarnDayNotice()
	{
		return getInstance().readBoolean("monitor_warn_day_notice", true);
	}

	//设置日流量跨天时间
	public static boolean setMonitorWarnDayLastDay(int value)
	{
		return getInstance().writeInt("monitor_warn_day_last_day", value);
	}

	//获取日流量跨天时间
	public static int getMonitorWarnDayLastDay()
	{
		return getInstance().readInt("monitor_warn_day_last_day", -1);
	}

	//设置锁屏通知开关
	public static boolean setNotificationLockScreen(boolean value)
	{
		return getInstance().writeBoolean("notification_lockscreen", value);
	}

	//获取锁屏通知开关
	public static boolean getNotificationLockScreen()
	{
		return getInstance().readBoolean("notification_lockscreen", false);
	}

	//设置锁屏持续耗流时间
	public static boolean setLockScreenDelayTime(long value)
	{
		return getInstance().writeLong("lockscreen_delay_time", value);
	}

	//获取锁屏持续耗流时间
	public static long getLockScreenDelayTime()
	{
		// Defaults to 60000 when nothing is stored.
		return getInstance().readLong("lockscreen_delay_time", 60000L);
	}

	//设置熄屏允许耗流值
	public static boolean setLockScreenExpendFlow(long value)
	{
		return getInstance().writeLong("lockscreen_expend_flow", value);
	}

	//获取熄屏允许耗流值
	public static long getLockScreenExpendFlow()
	{
		// Same 1048576 default as the daily warning value.
		return getInstance().readLong("lockscreen_expend_flow", 1048576L);
	}

	//设置锁屏断网通知栏中显示的流量上行值
	public static boolean setLockScreenBreakMobileDataUpValue(long value)
	{
		return getInstance().writeLong("lockscreen_break_mobiledata_upvalue", value);
	}

	//获取锁屏断网通知栏中显示的流量上行值
	public static long getLockScreenBreakMobileDataUpValue()
	{
		// Default 5242880 is 5 × 1048576.
		return getInstance().readLong("lockscreen_break_mobiledata_upvalue", 5242880L);
	}

	//设置自动校正流量校正开关
	public static boolean setAutoCorrectFlowRateSwitch(boolean value)
	{
		return getInstance().writeBoolean("auto_correct_flow_rate_switch", value);
	}

	//获取自动校正流量校正开关
	public static boolean getAutoCorrectFlowRateSwitch()
	{
		return getInstance().readBoolean("auto_correct_flow_rate_switch", true);
	}

	//设置流量自动清零月份
	public static boolean setAutoCorrectFlowRate(int value)
	{
		return getInstance().writeInt("auto_correct_flow_rate", value);
	}

	//获取流量自动清零月份
	public static int getAutoCorrectFlowRate()
	{
		// Defaults to 1 when nothing is stored.
		return getInstance().readInt("auto_correct_flow_rate", 1);
	}

	//设置锁屏
	public static boolean setLockScreen(boolean value)
	{
		return getInstance().writeBoolean("lock_screen", value);
	}

	//获取锁屏
	public static boolean getLockScreen()
	{
		return getInstance().readBoolean("lock_screen", true);
	}
	//设置账号控制锁定模式
	public static boolean setEMSSwitch(boolean value)
	{
		return getInstance().writeBoolean("ems_switch", value);
	}

	//获取账号控制锁定模式
	public static boolean getEMSSwitch()
	{
		return getInstance().readBoolean("ems_switch", false);
	}
	//设置账号控制
	public static boolean setEMSValue(String value)
	{
		// Stored as plain text, with no encryption.
		return getInstance().writeString("ems_value", value);
	}

	//获取账号控制
	public static String getEMSValue()
	{
		return getInstance().readString("ems_value", "");
	}
	//设置推送开关
	public static boolean setPushSwitch(boolean value)
	{
		return getInstance().writeBoolean("push_switch", value);
	}

	//获取推送开关
	public static boolean getPushSwitch()
	{
		return getInstance().readBoolean("push_switch", true);
	}
	//设置上次执行检测新版本的天数
	public static boolean setRequestNewLastDay(int value)
	{
		return getInstance().writeInt("new_last_day", value);
	}

	//获取上次执行检测新版本的天数
	public static int getRequestNewLastDay()
	{
		// Both update-check markers return -1 until first written.
		return getInstance().readInt("new_last_day", -1);
	}

	//设置上次执行检测新版本的月份
	public static boolean setRequestNewLastMonth(int value)
	{
		return getInstance().writeInt("new_last_month", value);
	}

	//获取上次执行检测新版本的月份
	public static int getRequestNewLastMonth()
	{
		return getInstance().readInt("new_last_month", -1);
	}

	//获取流量提醒消息是否更新显示新消息
	public static boolean getHistoryNew(){
		return getInstance().readBoolean("history_new",true);
	}
	//设置流量提醒消息更新显示新消息
	public static void setHistoryNew(boolean isNew){
		// Unlike most setters here, this one drops the write result and returns nothing.
		getInstance().writeBoolean("history_new",isNew);
	}

	//获取加锁
	public static boolean getAppLock(){
		return getInstance().readBoolean("llms_lk",false);
	}
	//设置加锁
	public static void setAppLock(boolean lock){
		getInstance().writeBoolean("llms_lk",lock);
	}

	public static void saveSignToken(String signToken) {
		// The token is stored as plain text, unlike the strings in SPApUser.
		getInstance().writeString("signToken", signToken);
	}

	public static String getSignToken() {
		String token = getInstance().readString("signToken", "");
		return token;
	}

	public static void saveOffsetTime(long time){
		getInstance().writeLong("offsetTime", time);
	}

	/**
	 * Returns a boxed Long, 0 when no offset has been saved.
	 */
	public static Long getOffsetTime(){
		return getInstance().readLong("offsetTime", 0L);
	}

	public static boolean hasSmartSmsFirstInit(){
		// Stays false until setSmartSmsOpenStatus has run once.
		return getInstance().readBoolean("firstSmartSms", false);
	}

	public static boolean hasSmartSmsOpen(){
		// Defaults to true, so the feature counts as open before any choice is saved.
		return getInstance().readBoolean("hasInitSmartSms", true);
	}

	/**
	 * Writes both keys in two separate calls, so after any call hasSmartSmsFirstInit returns true
	 * whatever isOpen was.
	 */
	public static void setSmartSmsOpenStatus(boolean isOpen){
		getInstance().writeBoolean("hasInitSmartSms", isOpen);
		getInstance().writeBoolean("firstSmartSms", true);
	}
}
