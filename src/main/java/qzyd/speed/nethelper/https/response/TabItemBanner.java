/*
 * One banner item with a type, id, name, image address, open URL, open type and title, plus a flag
 * for showing it only to target users.
 */
package qzyd.speed.nethelper.https.response;

import java.io.Serializable;

public class TabItemBanner implements Serializable{
	
	/**
	 * 0 服务推荐栏目，1-广场热点推荐，2-广场最新话题推荐，3-广场新发布有奖话题推荐
	 */
	public int type;
	
	public String id; // banner编码
	public String name;
	public String iconUrl; // banner内容物地址
	public String openUrl;
	public int openType; // 打开类型
	public int isTargetUserShow;//是否局部用户可见 1：是 0：否
	public String openTitle; 
	
	
	
}
