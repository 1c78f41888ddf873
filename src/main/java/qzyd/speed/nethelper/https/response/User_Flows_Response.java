/*
 * Carries a flow usage response as public fields: the main item, a list of other items, button
 * settings, boolean show flags, several display strings, and a nested block of home-screen display
 * settings.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

public class User_Flows_Response extends BaseResponse{

	public Get_FlowUsed_Response gprs_item;
    public ArrayList<Get_OtherFlow_Response> other_items;

	public String button_name;

	public String button_open_type;

	public String button_open_url;

	/* 插件是否显示 */
	public String button_enable;

	public String button_open_title;
	
    public boolean unlimited;
    
    public boolean hasUnlimited;

	public boolean show_wlan;

	public boolean show_mifi;

	public boolean show_share;

	public String showStr1;
	
	public String showStr2;
	
	public String showStr3;

	public String showStr4;

	public String showStr1030;

	public String limitStatusStr;

	public String limitStatusStr1030;
	
	public String unlimitedShowStr;

	public String showStr0913;

	public IndexScreenFlowShowData indexScreenFlowShowData;

	/**
	 * Nested button and colour settings, all strings except flickerRate, which stays 0 unless the
	 * response sets it.
	 */
	public static class IndexScreenFlowShowData {
		public String buttonOpenType;
		public String buttonOpenUrl;
		public String buttonOpenParams;
		public String outerCircleColor;
		public String limitStatusStringColor;
		public String buttonStrColor;
		public String buttonStr;
		public int    flickerRate = 0;//0不闪烁 1闪烁

	}
}
