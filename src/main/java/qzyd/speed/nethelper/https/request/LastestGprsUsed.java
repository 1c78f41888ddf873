package qzyd.speed.nethelper.https.request;

import android.content.Context;

/**
 * Adds no fields of its own beyond BaseRequest.
 */
public class LastestGprsUsed extends BaseRequest {
	public LastestGprsUsed(Context mContext) {
		super(mContext);
	}
}
