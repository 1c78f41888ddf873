/*
 * One saved search entry with id, text and time as strings; isUpload starts false.
 */
package qzyd.speed.nethelper.beans;

/**
 * 
 * 用户历史搜索记录
 */
public class SearchHistoryItem
{
	public String id; // 序号
	public String searchText; // 搜索历史的文本
	public String time; // 搜索的时间
	public boolean isUpload = false;
}
