/*
 * Log-get request that adds one type code, 1 to 3, to BaseRequest's shared fields.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class CaiyunLogGetRequest extends BaseRequest {
	
	/**
	 	1  登录
	 *  2  套餐订购
	 *  3  套餐退订
	 */
	public int type;
	
	
	public CaiyunLogGetRequest(Context context) {
		super(context);
	}


}
