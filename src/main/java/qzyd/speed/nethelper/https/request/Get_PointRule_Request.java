/*
 * Request that adds one rule_version integer, left at 0 until set.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class Get_PointRule_Request extends BaseRequest{
	public int rule_version;
	public Get_PointRule_Request(Context mContext){
		super(mContext);
	}
}
