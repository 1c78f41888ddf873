/*
 * Bill history query: homeOwner_phone takes the login number at construction, and the caller sets
 * the friend number and the month.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

public class BillHistoryRequest extends BaseRequest {

	// 亲情副账号手机号
	public String friend_phone;

	// 查询历史月份
	public String queryMonth;
	
	public String homeOwner_phone = PhoneInfoUtils
			.getLoginPhoneNum(App.context);

	public BillHistoryRequest(Context context) {
		super(context);
	}

}
