/*
 * Error report request. mobile takes the login number when the instance is built, and the caller
 * sets the hall, address, position, type and remark.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

public class ErrorUploadRequest extends BaseRequest {

	public String hallName;
	public String address;
	public String mobile = PhoneInfoUtils.getLoginPhoneNum(App.context);
	public String position;
	public String errorType;
	public String remark;

	public ErrorUploadRequest(Context context) {
		super(context);

	}

}
