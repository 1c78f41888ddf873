/*
 * Holds WLAN flow and time item lists, each paired with a total, a used amount and an unlimited
 * flag, plus a banner rotation interval and page string definitions.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;
import java.util.List;

public class User_Wlan_Response extends BaseResponse{
    
	public ArrayList<Get_PackageInfo_item> wlanFlowList;    
	public ArrayList<Get_PackageInfo_item> wlanTimeList; 	
   
	public long sumFlowLong;//省内校园流量总量
	public long usedFlowLong;//省内校园已使用流量
    public boolean sumFlowIsUnlimit;//省内校园流量是否无限量

	public long sumTimeLong;//校园宽带免费时长总量
	public long usedTimeLong;//校园宽带免费时长已使用
	public boolean sumTimeIsUnlimit;//校园宽带免费时长是否无限量

	public  long  bannerRollTime;//轮播间隔时间

	public PageStringDefine  pageStringDefine;

	public List<TabItemBanner> tabItemBannerList;

	/**
	 * Unlike the outer class, keeps its single field private behind a getter and a setter.
	 */
	public static class PageStringDefine {

		private PageStringFlowWlan  pageStringDefine_wlan;

		public PageStringFlowWlan getPageStringDefine_wlan() {
			return pageStringDefine_wlan;
		}

		public void setPageStringDefine_wlan(PageStringFlowWlan pageStringDefine_wlan) {
			this.pageStringDefine_wlan = pageStringDefine_wlan;
		}
	}

}
