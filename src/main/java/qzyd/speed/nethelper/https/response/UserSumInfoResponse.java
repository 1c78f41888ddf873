/*
 * Holds one server response as plain public fields with no logic of its own: longs give the voice
 * and SMS totals and used amounts, lists of UserSumInfoProduct give the items behind them, strings
 * hold button settings, and nested objects carry display definitions.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

import qzyd.speed.nethelper.beans.UserSumInfoProduct;

public class UserSumInfoResponse extends BaseResponse{

	public String button_name;

	public String button_open_type;

	public String button_open_url;

	/*
	* 共用的 是否显示
	* */
	public String button_enable;

	/*
	 * 共用的 显示入口
	 * */
	public String button_open_title;

	public long  phoneSum;

	public long  phoneUsed;

	public long  smsSum;

	public long  smsUsed;

	public ArrayList<UserSumInfoProduct> phoneList;

	public ArrayList<UserSumInfoProduct> smsList;

	//------------------ 优惠套餐部分------------------//

	public long  mealUpPhoneSum;

	public ArrayList<UserSumInfoProduct> mealUpPhoneList;


	public long  mealUpSmsSum;

	public ArrayList<UserSumInfoProduct> mealUpSmsList;

	public long sms_smsSum;

	public long sms_smsUsed;

	public int  sms_isSmsUnlimited;

	public ArrayList<UserSumInfoProduct> sms_smsList;

	public long sms_mmsSum;

	public long sms_mmsUsed;

	public int  sms_isMmsUnlimited;

	public ArrayList<UserSumInfoProduct> sms_mmsList;

	public RemainPhoneShowBusi remainPhoneShowBusi;

	/**
	 * Groups the voice and SMS page-string definitions so that both arrive as one nested object
	 * under pageStringDefine.
	 */
	public static class PageStringDefine {
		public PageStringDefineVoice pageStringDefine_voice;
		public PageStringDefineSms   pageStringDefine_sms;
	}

	public PageStringDefine pageStringDefine;

	public String phoneUnlimitedShowStr;

	public int isPhoneUnlimited;
	
}
