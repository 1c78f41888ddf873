/*
 * Unread-message request adding a phone number and a type to BaseRequest's fields.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class Get_IsNoRead_Msg_Request  extends BaseRequest {

	
	public Get_IsNoRead_Msg_Request(Context context) {
		super(context);
	}

	public String phoneNo;
	public int type;
	

}
