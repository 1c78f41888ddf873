package qzyd.speed.nethelper.https.response;

/**
 * Holds one member row inside ShareContent.items.
 */
public class ShareContentItem {
	public String msisdn;// 成员号码
	public String nick_name;// 成员昵称
	public long flow_size;// 成员流量
	public boolean is_self;// 是否是当前用户，0否，1是
	public double use_percent;// 流量使用百分比
}
