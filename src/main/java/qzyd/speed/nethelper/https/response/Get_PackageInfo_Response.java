/*
 * Holds the package info reply: one primary Get_PackageInfo_tab, further tabs, three visibility
 * flags, share content, tab banners with a roll time and an unlimited text.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;
import java.util.List;

public class Get_PackageInfo_Response extends BaseResponse {

	public Get_PackageInfo_tab flow_item;// 标签1，为普通的流量显示
	
	public ArrayList<Get_PackageInfo_tab_other> tab_items;//其他标签，为如：流量、短信、语音等类似的流量显示
	
	public boolean show_wlan;
	public boolean show_mifi;
	public boolean show_share;
	
	public ShareContent shareContent;
	
	public List<TabItemBanner> tabItemBannerList;
	public long bannerRollTime;//单位：秒
	public String unlimitedShowStr;
}
