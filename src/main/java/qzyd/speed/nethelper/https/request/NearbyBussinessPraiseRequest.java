/*
 * Request carrying an org_id and an integer type, both unset at construction.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class NearbyBussinessPraiseRequest extends BaseRequest{
	public String org_id;
	public int type;
	public NearbyBussinessPraiseRequest(Context mContext){
		super(mContext);
	}
}
