package qzyd.speed.nethelper.https.request;

import android.content.Context;

/**
 * 周边优惠：预约取号（营业厅、业务类型、预约时间）
 */
public class NearbyBussinessAppointeOfferRequest extends BaseRequest {
	/**
	 * org_id and offer_time are strings, while business_type and type are int codes that stay 0
	 * unless a setter assigns them.
	 */
	public String org_id;
	public int business_type;
	public String offer_time;
	public int type;

	public NearbyBussinessAppointeOfferRequest(Context mContext) {
		super(mContext);
	}

	public void setOrg_id(String org_id) {
		this.org_id = org_id;
	}

	public void setBusiness_type(int business_type) {
		this.business_type = business_type;
	}

	public void setOffer_time(String offer_time) {
		this.offer_time = offer_time;
	}

	public void setType(int type) {
		this.type = type;
	}
}
