/*
 * Message-list request with a phone number, last update time, type, count per page and page
 * number, all set by the caller.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class Get_Msg_List_Request 	extends BaseRequest {

	
	public Get_Msg_List_Request(Context context) {
		super(context);
	}

	public String phoneNo;
	public String update_time;//最后更新时间
	public int type;  //消息类型
	public int tops;	//条数
	public int pageNo;		//	页码
	

}
