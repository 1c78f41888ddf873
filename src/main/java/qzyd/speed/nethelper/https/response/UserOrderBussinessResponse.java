/*
 * Lists the user's ordered products grouped by type, with an unsubscribe hint and message, banners
 * with a roll time, a star level, and the join-network date split into year, month and day
 * strings.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.beans.UserOrderBussinessWithType;

public class UserOrderBussinessResponse extends BaseResponse{
	public long createTimeLong;
	public String createTimeStr;
	public ArrayList<UserOrderBussinessWithType> userProductList;
	public String unsubscribeHint;
	public List<TabItemBanner> tabItemBannerList;
	public long bannerRollTime;
	
	public int starLevel;
	public String starLevelName;
	public String joinNetworkYear;
	public String joinNetworkMonth;
	public String joinNetworkDay;
	public String unsubscribeMessage;
	public int isShowManageButtion;
	
	
}
