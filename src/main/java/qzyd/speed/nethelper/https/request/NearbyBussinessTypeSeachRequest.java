/*
 * Carries the same fields as NearbyBussinessDetailRequest: coordinates, current and located city
 * codes, org_id, types and language query code.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class NearbyBussinessTypeSeachRequest extends BaseRequest{
	public double longitude;// 经度
	public double latitude;// 纬度
	public int city_code;//当前城市码
	public int local_city_code;//当前定位城市码
	public String org_id;
	public int business_type;
	public int type;
	public String query;//查询类型：默认：101-中文，081-英文，082-繁体
	public NearbyBussinessTypeSeachRequest(Context mContext){
		super(mContext);
	}
}
