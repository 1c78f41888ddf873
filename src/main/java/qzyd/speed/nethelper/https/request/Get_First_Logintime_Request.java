/*
 * Its login_month, msisdn and verify_code hide BaseRequest's fields of the same names and start
 * null, separate from the values BaseRequest fills.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class Get_First_Logintime_Request extends BaseRequest{

	public String login_month;
	public Get_First_Logintime_Request(Context context)
	{
		super(context);
	}
	public String msisdn;
    public String verify_code;//t_code
}
