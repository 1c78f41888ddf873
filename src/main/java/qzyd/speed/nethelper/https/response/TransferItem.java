package qzyd.speed.nethelper.https.response;

public class TransferItem {
	/**
	 * transfer_type is an int count of seconds, per the field comment.
	 */
	public int transfer_type;// 转移秒数
	public String number;// 号码
	public String name;// 名字
	public String value;// 跳转内容
	public int enable;// 状态 1有效
}
