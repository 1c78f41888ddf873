/*
 * Order-or-cancel request whose operType the caller sets to 1 or 2.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class CaiyunBusinessOrderRequest extends BaseRequest {

	// 和4网中状态保持一致，1为订购、2为退订
	public int operType;
	


	public CaiyunBusinessOrderRequest(Context context) {
		super(context);
	}


}
