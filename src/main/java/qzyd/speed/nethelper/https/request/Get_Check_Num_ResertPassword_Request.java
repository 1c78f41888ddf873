/*
 * Check-code request for password reset. type defaults to 1, and its own msisdn hides
 * BaseRequest's and stays null until set.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class Get_Check_Num_ResertPassword_Request extends BaseRequest
{
	public Get_Check_Num_ResertPassword_Request(Context context)
	{
		super(context);
	}
	
    public int type = 1;//0表示新密码；1表示旧密码

    /**
     * 表示为哪个号码发送验证码，如果未传递此参数，则为当前登录号码发送,
     * 传此参数时不受type的影响,也使用正常密码登录4G密码登录
     */
    public String msisdn;
}
