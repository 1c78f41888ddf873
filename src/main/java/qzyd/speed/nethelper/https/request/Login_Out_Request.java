/*
 * Request with no added fields, built only from the given Context.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class Login_Out_Request extends BaseRequest {
	public Login_Out_Request(Context mContext) {
		super(mContext);
	}
}
