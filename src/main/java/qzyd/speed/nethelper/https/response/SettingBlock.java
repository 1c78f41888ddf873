package qzyd.speed.nethelper.https.response;

import java.util.List;

/**
 * 设置项块
 */
public class SettingBlock {
	/**
	 * The remaining fields sit beside blocks in the same object and are read from it directly.
	 */
	public List<SettingRow> blocks;// 行对象列表，类型为json数组。
	
	
	public String retCode;//返回码
	public String subCode;//子返回码
	public String retMsg;//返回描述
	public String body;//返回报文结果数据
	public String responseHeader;//响应报文头，预留字段
	public String uid;//用户id
	public String totalMailNum;//未读邮件数量
	public String count;//未读亲情信数量
	public String title;
}
