/*
 * Number-check request: BaseRequest's shared fields plus a from number and a to number set by the
 * caller.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class Check_Add_Number_Request extends BaseRequest{
	public String phoneNo;
	public String toPhoneNo;
	public Check_Add_Number_Request(Context context) {
		super(context);
	}
}
