/*
 * Message-detail request adding a phone number, a type and a message id.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class Get_MsgDetails_Request extends BaseRequest  {

	
	public Get_MsgDetails_Request(Context context) {
		super(context);
	}
	
	public String phoneNo;
	public int type;
	public int messageId;
	


}
