/*
 * Request that checks a payment password for a given number and home city; all three fields start
 * null.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

/**
 * 校验代充支付密码
 */
public class Help_Recharge_Valid_Pwd_Request extends BaseRequest {
    public String msisdn;
	public String password;
    public String home_city;
    public Help_Recharge_Valid_Pwd_Request(Context mContext) {
        super(mContext);
    }
}
