/*
 * Flat holder of public fields for an exchange with a web page. Its fields cover target and
 * previous URLs, package, order and deal identifiers, and int flags for the back, share, close,
 * menu and guide bars. It also carries lists of menu items, recommend channels, share channels and
 * out-number entries. It extends CallWebBsae, so that class's fields come along too. Nothing is
 * validated. Callers must expect null strings and null lists, and int flags left at 0 unless a
 * default is set here.
 */
package qzyd.speed.nethelper.beans;

import java.util.ArrayList;
import java.util.List;

public class JSBean extends CallWebBsae
{
	public String key;
	public String p1;
	public String p2;
	public String value;
	public String go_url;
	public String pre_url;
	public String info;
	public String infoTitle;
	public String tccodeId;
	public String userFlowPackageRecommendInfoId;
	public int tcdealtype;
	public String residue_num;
	public String orbidTip;
	public String footTip;
	public String flowSize;
	public String confirmTip;
	/**
	 * Defaults to "M" so a missing unit still displays something.
	 */
	public String flowUnit = "M";
	public String iconName;
	public int refreshFlowOrderList = 0;// 0-不刷新，1-刷新
	public int isShowClose;
	public String msg;
	public String friend_phone;
	public String home_city;
	public List<String> msisdn_list;
	public String product_id;
	public String package_id;
	public String order_id;
	public String deal_name;
	public int isShowGoBack = 1;// 是否显示返回按钮
	public int isShowShare;// 是否显示分享按钮
	public String serviceName; // 前端网页中的name
	/**
	 * adid and adId are two separate int fields; setting one leaves the other at 0.
	 */
	public int adid;
	public int adId;
	public int action_type;

	public String tplIcon;
	public int tplId; // 当前页面的类型
	public int tplType;
	public int isShowPopMenu;// 是否展示下方的tab（返回上一页，分享）
	public String shareUrl; // 分享页面的URL

	public String goType;
	public int complete_on_h5; // 融合支付
	public int getUserInfo;
	public int getNoShowAds;
	public int lotoryId;
	public int location;
	public boolean isCallBack;

	public int selectMode; // 选号类型
	public int selectContactType;
	public int minPeople;
	public int maxPeople;

	public String send_sms; // 是否需要发短信
	public ArrayList<RightPopMenu> showTypes;
	public int productTypeClient; // 区分成是否从js 跳转
	public String step_one_name;
	public String step_two_name;
	public String step_three_name;
	public int show_guide_bar;
	public int isShowBottomMenu;

	public int effectType;
	public int giftLevel;
	public String giftText;

	public int isShowLink;

	public int isAddByUser;

	public int orderFlag;

	public String right_title;

	public int position;// 关注选项在选着的位置（目前已关注是0 或则未关注是1）

	/**
	 * The only accessor in the class; every other field is read directly.
	 */
	public int getComplete_on_h5()
	{
		return complete_on_h5;
	}

	/**
	 * 是否立即刷新页面
	 */
	public int isFreshPage;
	public int isLgoin;
	public long deal_id;
    public String inure_type;
	public String params;
	public ArrayList<RecomendChannels> recommendTypes;
	public String name;
	public int isReportResult;
	public ArrayList<ShareChanels> channels; //可分享渠道的集合
	public int channel_type;
	public int noTitle;
	public int remind;
	public int noShowNextTime;
	public String title;
	public String url;
	public int lfpsuId;
	public ArrayList<OutNumberBean> outNumberAskList;

	/**
	 * These four flags start at 0, the same as the int default, so the initialisers change
	 * nothing.
	 */
	public int need_pre_order = 0;
	public int force_go_main = 0;
	public int force_close = 0;
	public int isTop = 0;
	/**
	 * 分享
	 */
	public int isShare;	// 0 不发分享出去；1 直接发分享出去
}
