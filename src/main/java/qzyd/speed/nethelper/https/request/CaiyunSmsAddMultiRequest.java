/*
 * Message upload request holding a list of UniMsg records alongside BaseRequest's shared fields.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import java.util.ArrayList;

import qzyd.speed.nethelper.beans.UniMsg;

public class CaiyunSmsAddMultiRequest extends BaseRequest {
	
//	 是   	 短信记录列表
	public  ArrayList<UniMsg> msgList;
	
	public CaiyunSmsAddMultiRequest(Context context) {
		super(context);
	}


}
