package qzyd.speed.nethelper.https.response;

public class SMS_notifaction_search_user_notify_info_Response {
	// 周期类型
	public static final String DUN_CYCLE_DAY = "1";
	public static final String DUN_CYCLE_WEEK = "7";
	public static final String DUN_CYCLE_MONTH = "31";

	/**
	 * dun_way （0：短信 1：彩信）
	 * 
	 * dun_value 提醒门限值（取值0~100，设置服务时需要将dun_cycle 一起传递过来）
	 * 
	 * dun_cycle 提醒周期（当dun_value 提醒为0时，提醒周期设置为0,反之设置为1/7/31）
	 * 
	 * dun_type(1：免费提醒,2：增值提醒)
	 * 
	 * dun_way_name (短信 彩信)
	 * 
	 * dun_type_name 增值提醒：1（=1：免费提醒,2：增值提醒）
	 */
	public String dun_way;
	public String dun_value;
	public String dun_cycle;
	public String dun_type;
	public String dun_way_name;
	public String dun_type_name;
}
