/*
 * Request whose nuserid is the MD5 hash of the login number. The field's "" initializer runs after
 * super() but before the constructor body, so the hash replaces it.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import qzyd.speed.nethelper.utils.MD5Util;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

public class CcbParamRequest extends BaseRequest {
	public CcbParamRequest(Context context) {
		super(context);
		nuserid = MD5Util.encrypByMd5(PhoneInfoUtils.getLoginPhoneNum(context));
	}
	public String nuserid = "";
	
	
}
