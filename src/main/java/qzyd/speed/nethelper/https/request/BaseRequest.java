/*
 * Base class for most request bodies. On construction it reads the version info, stored verify
 * code, city code, device id, login number, login month and channel id. Each subclass therefore
 * starts with these fields filled before its own initializers run.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.ChannelGetUtil;
import qzyd.speed.nethelper.stat.ToolUtil;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.TripleDES;
import qzyd.speed.nethelper.utils.Utils;

public class BaseRequest {
	public String version;
	public String versionCode;// 版本号

	public String portalAccount = "interfacecode";
	/**
	 * Encrypted with HttpGetConstast.DES_CODE each time an instance is built, before the
	 * constructor body runs.
	 */
	public String portalPwd = TripleDES.getEncString("portalPwd",
			HttpGetConstast.DES_CODE);
	public String portalType = "1";
	
	// 广告用的字段-----------------------------------------------
	// 登录消息验证码
	public String verify_code;

	// 手机号码归属城市
	public String home_city;
	
	//用户手机唯一标识
	public String clientUnid;
	
	public String msisdn;
	
	//登录的月份
	public String login_month;
	
	//渠道id
	public String cid;
	
	//APPID信息统一修改字段，1001表示客户端在用
	public String llms_app_id;

	public BaseRequest(Context context) {
		version = Utils.getVersionName(context);
		// Appending to an empty string stores the version code as text, so 42 becomes "42".
		versionCode = Utils.getVersionCode(context) + "";
		verify_code = ShareManager.getValue(context,
				Constant.APPTHREE_VERIFY_CODE);
		home_city = PhoneInfoUtils.getTelCityCodeXml(App.context) + "";
		clientUnid = ToolUtil.getUUID(context);
		msisdn = PhoneInfoUtils.getLoginPhoneNum(App.context);
		login_month = PhoneInfoUtils.getLoginTime(context);
		cid = ChannelGetUtil.getUstat(App.context);
		llms_app_id = "1001";
	}
}
