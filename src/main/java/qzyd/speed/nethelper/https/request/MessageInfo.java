/*
 * Message id and type pair; the constructor also reads the logged-in phone number through
 * App.context, so App.context must be set first.
 */
package qzyd.speed.nethelper.https.request;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

public class MessageInfo {
	public int messageId;
	public int messageType;
	public String msisdn;

	public MessageInfo(int messageId,int messageType){
		this.messageId = messageId;
		this.messageType = messageType;
		this.msisdn = PhoneInfoUtils.getLoginPhoneNum(App.context);
	}
}
