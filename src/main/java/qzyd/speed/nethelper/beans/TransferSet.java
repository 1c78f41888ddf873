/*
 * Transfer settings as int flags plus a transfer number string.
 */
package qzyd.speed.nethelper.beans;

public class TransferSet
{
	public int transfer_set;
	public int transfer_pwd;
	public int transfer_type; // 1 活动 2 非活动
	public int deal_type;
	public String transfer_num;
}
