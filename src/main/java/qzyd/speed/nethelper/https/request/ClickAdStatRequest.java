/*
 * Request body for reporting one ad click: the ad's id, name and URL plus a city id and phone
 * number, on top of BaseRequest, which receives the context. The fields are public, so the setters
 * are a convenience.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

/**
 * 广告点击统计
 */
public class ClickAdStatRequest extends BaseRequest {
	public long adId;
	public String adName;
	public String adUrl;
	public int cityId;
	public String phoneNo;

	public ClickAdStatRequest(Context mContext) {
		super(mContext);
	}

	public void setAdId(long adId) {
		this.adId = adId;
	}

	public void setAdName(String adName) {
		this.adName = adName;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
}
