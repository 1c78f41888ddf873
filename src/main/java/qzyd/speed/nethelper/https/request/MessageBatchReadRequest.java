/*
 * Request listing messages to mark as read; addMsgId appends to a list created at construction,
 * and isReadedAll defaults to 0.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import java.util.ArrayList;

public class MessageBatchReadRequest extends BaseRequest {
	public ArrayList<MessageInfo> msgReadedList = new ArrayList<>();
	public int isReadedAll = 0;
	public MessageBatchReadRequest(Context mContext){
		super(mContext);
	}

	public void addMsgId(MessageInfo msg){
		msgReadedList.add(msg);
	}
}
