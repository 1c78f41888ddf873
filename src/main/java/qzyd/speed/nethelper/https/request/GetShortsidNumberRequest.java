/*
 * Request adding one int flag, is_new, to BaseRequest's shared fields.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class GetShortsidNumberRequest extends BaseRequest{
	
	public int is_new;
	public GetShortsidNumberRequest(Context context) {
		super(context);
	}

}
