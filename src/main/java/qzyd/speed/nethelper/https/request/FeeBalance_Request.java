/*
 * Balance request: homeOwner_phone takes the login number at construction, while friend_phone is
 * private and set through its accessor.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

public class FeeBalance_Request extends BaseRequest {

	// 亲情副账号手机号
	private String friend_phone;

	public String homeOwner_phone = PhoneInfoUtils
			.getLoginPhoneNum(App.context);

	public FeeBalance_Request(Context context) {
		super(context);
	}

	public String getFriend_phone() {
		return friend_phone;
	}

	/**
	 * Null until set; nothing in this class fills it.
	 */
	public void setFriend_phone(String friend_phone) {
		this.friend_phone = friend_phone;
	}
}
