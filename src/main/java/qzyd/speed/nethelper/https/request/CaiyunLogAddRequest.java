/*
 * Log-add request: the caller sets the type, 1 to 3, and on failure a result code and a
 * description.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class CaiyunLogAddRequest extends BaseRequest {
	
	/**
	 	1  登录
	 *  2  套餐订购
	 *  3  套餐退订
	 */
	public int type;
	
	/**
      		 失败时，写入错误提示信息
	 */
	public String resultCode;
	
	/**
	 * 		失败时，写入错误提示信息
	 */
	public String resultDesc;
	
	public CaiyunLogAddRequest(Context context) {
		super(context);
	}


}
