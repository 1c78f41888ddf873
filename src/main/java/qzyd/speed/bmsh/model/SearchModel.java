/*
 * Request built on BaseRequest, which takes a Context at construction, adding public phoneNo and
 * cityId strings.
 */
package qzyd.speed.bmsh.model;

import android.content.Context;

import qzyd.speed.nethelper.https.request.BaseRequest;

public class SearchModel extends BaseRequest {
	public String phoneNo;
	public String cityId;

	public SearchModel(Context context) {
		super(context);
	}


}
