/*
 * Location request with coordinates; the constructor fills msisdn with the logged-in number via
 * App.context, not the passed Context.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

public class NearbyBussinessLocationRequest extends BaseRequest{
	public double longitude;// 经度
	public double latitude;// 纬度
	public String msisdn;
	public NearbyBussinessLocationRequest(Context mContext){
		super(mContext);
		msisdn = PhoneInfoUtils.getLoginPhoneNum(App.context);
	}
}
