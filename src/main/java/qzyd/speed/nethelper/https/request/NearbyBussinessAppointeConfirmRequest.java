package qzyd.speed.nethelper.https.request;

import android.content.Context;

/**
 * Request with the same two identifiers as the cancel request, org_id and rand_id, on top of
 * BaseRequest.
 */
public class NearbyBussinessAppointeConfirmRequest extends BaseRequest {
	public String org_id;
	public String rand_id;

	public NearbyBussinessAppointeConfirmRequest(Context mContext) {
		super(mContext);
	}

	public void setOrg_id(String org_id) {
		this.org_id = org_id;
	}

	public void setRand_id(String rand_id) {
		this.rand_id = rand_id;
	}
}
