/*
 * Request carrying one moreId integer, set through the constructor.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class MoreConfigRequest extends BaseRequest{
	public int moreId;
	public MoreConfigRequest(Context mContext,int moreId){
		super(mContext);
		this.moreId = moreId;
	}
}
