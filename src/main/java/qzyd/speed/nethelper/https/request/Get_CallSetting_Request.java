/*
 * Call-setting request; the caller sets the deal type, carrier flag, reminder mode, password and
 * whether the password is checked.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class Get_CallSetting_Request extends BaseRequest{

	public int deal_type;
	//0移动1联通 2电信
	public int des_flag;
	//1来电提醒0免打扰
	public int isLdtx;
	
	//校验密码
	
	public String password;
	//0需要校验密码 1不需要
	public int checkpwd;
	public Get_CallSetting_Request(Context context) {
		super(context);

	}
}
