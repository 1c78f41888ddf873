package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

public class ShareContent {
	public String main_msisdn;// 管家主号
	/**
	 * Declared boolean although the comments describe the values as 1 and 0.
	 */
	public boolean is_main;// 1代表是管家主号，0代表是管家成员
	public boolean is_member;// 是否是成员，0：否，1：是
	public long total_flow_size;// 总共分配流量
	public long remain_size;// 剩余流量
	public long personal_used_size;// 主号个人所用流量
	public double use_percent;// 主号流量使用百分比
	public ArrayList<ShareContentItem> items;// 成员列表
}
