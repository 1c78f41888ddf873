/*
 * Version-check request; the caller sets versionName, while BaseRequest fills version and
 * versionCode.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class Check_Version_Request extends BaseRequest{
	public String versionName;//客户端版本号

	public Check_Version_Request(Context context) {
		super(context);
	}
}
