/*
 * Describes one recommendation tab: its name, sort key, package groups and combo-box list, plus
 * banner, open-target and inheritance fields. The first four are private behind accessors, while
 * the rest are public and set directly.
 */
package qzyd.speed.nethelper.https.response;

import java.util.List;

public class Recommend_Tab {
	private String tab_name;
	/**
	 * sort_no is a String, so comparing it as text puts "10" before "9".
	 */
	private String sort_no;
	private List<Recommend_Package_Type> tab_datas;
	private List<Recommend_classify> comombox_list;
	
	public List<TabItemBanner> tabItemBannerList;
	public long bannerRollTime;
	public int recommend_package_type;
	
	public int open_type;
	public String open_url;
	
	public int is_recommend;//“当前用户”是否继承于公共推荐页  1：继承 0：不继承

	public String getTab_name() {
		return tab_name;
	}
	public void setTab_name(String tab_name) {
		this.tab_name = tab_name;
	}
	public String getSort_no() {
		return sort_no;
	}
	public void setSort_no(String sort_no) {
		this.sort_no = sort_no;
	}
	public List<Recommend_Package_Type> getTab_datas() {
		return tab_datas;
	}
	public void setTab_datas(List<Recommend_Package_Type> tab_datas) {
		this.tab_datas = tab_datas;
	}
	
	public List<Recommend_classify> getComombox_list() {
		return comombox_list;
	}
	public void setComombox_list(List<Recommend_classify> comombox_list) {
		this.comombox_list = comombox_list;
	}
	
}
