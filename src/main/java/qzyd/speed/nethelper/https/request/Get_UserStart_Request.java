/*
 * Request whose only added field is the month string to query.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class Get_UserStart_Request extends BaseRequest {
	public String login_month;//查询月份
	public Get_UserStart_Request(Context mContext) {
		super(mContext);
	}
}
