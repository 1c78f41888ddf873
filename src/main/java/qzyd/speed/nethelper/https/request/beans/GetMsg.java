package qzyd.speed.nethelper.https.request.beans;

/**
 * bNum and impt start at -1, eNum and numFlg at 0. String filters start as empty strings rather
 * than null.
 */
public class GetMsg {
	// 参数分类
	public String ctlg = "";
	// 目录样式 11-公告
	public int mType = 1;
	// 排序方式 10--未读、已阅优先显示，11--最新发表日期，12--最新发表日期，13--重要性由高到低，14--重要性由低到高
	public int srt = 0;
	// 访问类型
	public String lType = "0";
	// 删除标识
	public int dFlg = 0;
	// 升降序排序
	public int srtDr = 0;
	// 阅读状态标志
	public int rdFlg = 0;
	// 起始记录数
	public int bNum = -1;
	// 显示条数
	public int eNum;
	// 发件人名称
	public String snd = "";
	// 要回执的公告ID
	public String rcv = "";
	// 开始时间
	public String bTime = "";
	// 结束时间
	public String eTime = "";
	// 重要性
	public int impt = -1;
	// 标题
	public String t = "";
	// 频道号
	public String channelList = "";
	// 公告状态
	public int state = 0;
	// 获取外网数据0或内网数据1
	public int numFlg;
	public String account;
	// 查询类型
	public int threadFlag = 0;

}
