/*
 * Login request that gathers device, version and channel data in its constructor. The caller
 * passes the number, a secret and a mode; the constructor routes the secret by mode, then fills
 * imei, imsi, version, cnid, ustat and signToken from helper utilities.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import qzyd.speed.nethelper.stat.ChannelGetUtil;
import qzyd.speed.nethelper.stat.ToolUtil;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.SecretUtil;

public class Login_App_Request extends BaseRequest {
	public String password;// 登录密码 pwd_type=1:必填 pwd_type=2:不填
	public String random_code;// 短信验证码 pwd_type=2时使用
	public String imei;//用户手机的imei号
    public String imsi;//用户手机的imsi号

	public int pwd_type = 2;//（验证码登陆ֻ只传2）1-	手厅登录密码2-	手机短信验证码

	public String client_version;//客户端版本

	public String cnid;//渠道号

	public String ustat;//统计码

	public String signToken;

	public Login_App_Request(Context mContext, String msisdn,String pwd,int pwd_type) {
		super(mContext);
		// Mode 2 puts pwd into random_code; any other mode, such as 1, puts it into password, and
		// the unused field stays null.
		if(pwd_type == 2){//验证码登录暂时将密码置为null；
			this.random_code = pwd;
		}else{
			this.password = pwd;
		}
        this.imei = ToolUtil.getTelImei(mContext);
        this.imsi = ToolUtil.getTelImSi(mContext);
		// Replaces the field default of 2 with the caller's mode.
		this.pwd_type = pwd_type;
		// msisdn is not declared here, so it is inherited from BaseRequest.
		this.msisdn = msisdn;
		this.client_version = CommhelperUtil.getVersionName(mContext);
		this.cnid = ChannelGetUtil.getCnidMetaData(mContext);
		this.ustat = ChannelGetUtil.getUstat(mContext);
		this.signToken = SecretUtil.getSignToken();
	}
}
