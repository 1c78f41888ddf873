package qzyd.speed.bmsh.beans;

import java.util.ArrayList;

import qzyd.speed.nethelper.beans.CallWebBsae;

/**
 * Parameters for a web page call. Unset ints stay 0 and unset objects stay null.
 */
public class JSBean extends CallWebBsae {

	public int remind;
	public String title ;//"":"流量中转","//链接标题
	public String url ;//"":"www.baidu.com" //链接地址
	public String pre_url ;//"":"www.baidu.com" //返回链接地址
	public String go_url;//跳转链接地址
	public String shareUrl;//分享链接地址
	public int count ;//"":1積分，個數
	public String flowSize ;//"":104,流量大小
	/**
	 * Defaults to "M" when the payload omits a unit.
	 */
	public String flowUnit = "M";//流量单位（目前支持 M ,G,T)
	public String info ;//“” 信息
	public String infoTitle;//信息标题
	public String iconName ;//“” 传给终端的图片名
	public String tplIcon ;//“” 系统 模版信息 图片名
	public int tplId ;//模版ID
	public int tplType ;//模版类型 1系统默认模版  2APP业务模版 3立即下单模版 4先拨码模版 5 轮播模版
	public String msg ;//“” //成功或失败信息

	/**
	 * goType and inure_type are strings, so compare them to "1" rather than 1.
	 */
	public String goType  ;//""跳转 1在标签里面  2当前页面 3打开第三方页面（存到文件中)
	public String phone ;
	public String phoneNo;
	/**
	 * adId and adid are separate fields whose names differ only by case. Each is filled only from
	 * its own key.
	 */
	public int adId;//加入购物车
	public String product_id;//加入购物车
	public String package_id;
	public String order_id;
	public String residue_num;
	public String key ;//"":”"关键字，比如红包
	public int adid ;//"":关键字，比如红包
	public String value ;//"":"msg"
	//status 0，成功，others 失败
	public String send_sms ;//发送短信格式
	public String inure_type ;//""//业务类型：0-语音，1-流量"
	public String p1 ;//""//跳转参数一 p1与p2配合使用 也可单独使用 如果跳联系人选择界面 id有效
	public String p2 ;//""//跳转参数二
	public String serviceName ;//}
	public int channel_type;//跳转的运营商，0中国移动，1中国联通，默认为中国移动，当有值的时候，按此处的值进行判断
	public int selectContactType;//选择联系人的方式
	public boolean isCallBack;//是否需要回调

	public int effectType;//停留时间
	/**
	 * These lists are null when absent, not empty.
	 */
	public ArrayList<OutNumberBean> outNumberAskList;//号码数据;
	public String userFlowPackageRecommendInfoId ;//"":xx,//ID;
	public ArrayList<ShareChanels> channels ;//"":xx,//可以显示的渠道
	public ArrayList<RightPopMenu> showTypes;
	public ArrayList<RecomendChannels> recommendTypes;
	public int isShowBottomMenu;//1表示显示，0：表示隐藏，默认是隐藏
	public int isFreshPage;//1表示刷新页面，0：表示不刷新页面，默认是隐藏
	public int isShowShare;//1表示显示，0：表示隐藏，默认是隐藏
	public int isShowPopMenu;//1表示显示，0：表示隐藏，默认是隐藏,popup_menu, 是id不是name
	/**
	 * Values per the comment: -1, 0, 1 and 2. Treat 0 and an unset value alike.
	 */
	public int noTitle;//-1 有标题 0:显示  1:不显示返回上一页按钮(默认/不传也是不显示) 2:不显示系统标题
	public int noShowNextTime;//广告下次到好感，0不显示 。1显示

	public int getUserInfo;//"":1,//1获取星级信息，0不获取();
	public int giftLevel;
	public String giftText;
	public int action_type;//""//1代表在该位置选中便可触发事件，如果为0，则在该位置选中时，
	//在一段时间内如果没有事件则会触发，触发时间在templateTime里面有配置。


	public int shake;//是否摇一摇 1摇的方式
	public int soundEffect;  //音效 1金币 2哔声
	public int lotoryId;//抽奖中奖ID
	public int freindSts ;//好友状态 款窗用
	public String step_one_name;//所有步骤的名字 1步骤1，2步骤2，3步骤3
	public String step_two_name;//所有步骤的名字
	public String step_three_name;//所有步骤的名字
	public String friendPhoneNo;//好友手机号
	public int minPeople;
	public int maxPeople;
	public String  confirmTip;//组局提示
	public String  orbidTip;////（朋友圈提示 ）分享方式 活分享点(踢腿房N次不能点火),现在局中踢腿房call无任务弹窗 按钮”怎么做任务”确认主题和颜色 点击无任何操作
	public String footTip;//后急提示
	public int getNoShowAds;//获取不显示的广告数组 0-不获取。1-获取不显示的广告
	public int show_guide_bar;//1訪問好玩頁 1-show(1,2,3,copy所有样式)
	public int orderFlag;//前置条件不足，无法下单，0，左侧列表元素选中后直接切回home-2，1点击小amy进入工作台，2点击小amy进入精灵窗口
				// 默认关闭，不传值get不进行处理 0-表示常规操作，1，2-需要判断能否下单
	public int tcdealtype;  //选中后底部tc的类型 1百分比 2已选中
	public String content;//图片路径


	public int productTypeClient; //0--话费 1--流量

	public String tccodeId;//套餐ID
	public int location;//打开页面的位置 //1右上角  0仍在左侧最底下（默认）
	/**
	 * These flags default to 0, meaning no action, when not sent.
	 */
	public int need_pre_order = 0;//0不需要
	public int force_go_main = 0;//底部导航跳转主页面  0---不需要    1--- 需要
	public int force_close = 0;//关闭用户个人信息页
	public int refreshFlowOrderList = 0;   //刷新流量订购记录
	public int complete_on_h5;//提供答题可领取时,需要回调给H5, 报名页面,传0(1,笨蛋,报名失败要点两次)
	public int isReportResult;//游戏中心小插件用, 游戏推广,广告页面上传 1-结果   0-需要上传 --游戏秀 用: 比如打开新页面


	public int isShare;//分享
	/**
	 * The only accessor here; every other field is read directly.
	 */
	public int getComplete_on_h5() {
		return complete_on_h5;
	}
}
