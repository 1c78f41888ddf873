package qzyd.speed.nethelper.https.request;

public class SMS_open_notification_notify_info_Request {
    /**
     * These values are sent as strings: "1" means daily, "7" weekly, "31" monthly.
     */
    public static final String DUN_CYCLE_DAY = "1"; //提醒计费周期 1：按天  7：按周  31：按月
    public static final String DUN_CYCLE_WEEK = "7";//提醒计费周期 1：按天  7：按周  31：按月
    public static final String DUN_CYCLE_MONTH = "31";//提醒计费周期 1：按天  7：按周  31：按月

    /**
     * Defaults to 803, the fee reminder; 804 is the traffic reminder.
     */
    public String dun_type = "803"; //提醒类型，（804：流量  803：费用）
    /**
     * Defaults to 2.
     */
    public String dun_way = "2"; //提醒方式 1：手机短信  2：微信公众号通知  (短信叠加微信)
    /**
     * Must hold one of the DUN_CYCLE_* values; it stays null if unset.
     */
    public String dun_cycle; //提醒计费周期
}
