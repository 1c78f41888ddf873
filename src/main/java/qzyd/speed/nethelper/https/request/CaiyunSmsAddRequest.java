/*
 * Single-message upload request holding one UniMsg record alongside BaseRequest's shared fields.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import qzyd.speed.nethelper.beans.UniMsg;

public class CaiyunSmsAddRequest extends BaseRequest {
	
//	 是   	 单个短信记录
	public UniMsg msg;
	
	public CaiyunSmsAddRequest(Context context) {
		super(context);
	}


}
