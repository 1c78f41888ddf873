/*
 * Message fetch request whose GetMsg object carries the query, while BaseRequest fills the shared
 * fields.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import qzyd.speed.nethelper.beans.GetMsg;

public class CaiyunSmsGetRequest extends BaseRequest {
	
//	0   彩云当月短信
//	1   彩云历史短信
	public GetMsg msg;
	
	public CaiyunSmsGetRequest(Context context) {
		super(context);
	}


}
