/*
 * Message-delete request; isDelAll starts at 0, which its comment marks as deleting all.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class Delete_Msg_Request  extends BaseRequest {

	
	public Delete_Msg_Request(Context context) {
		super(context);
	}

	public String phoneNo;	
	public String messageId;
	public  int isDelAll = 0;	//1--表示删除一条 0--表示删除全部
	
}
