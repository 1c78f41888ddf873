/*
 * Request with no fields of its own, built only from the given Context.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class Get_Phonefare_Request extends BaseRequest {

	public Get_Phonefare_Request(Context mContext) {
		super(mContext);
	}
}
