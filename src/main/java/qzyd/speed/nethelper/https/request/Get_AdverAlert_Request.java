/*
 * Alert ad request with a city id and a phone number set by the caller.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class Get_AdverAlert_Request extends BaseRequest{
	public Get_AdverAlert_Request(Context context) {
		super(context);

	}
	//城市ID
	public String cityId;
	//手机号码
	public String phoneNo;

}
