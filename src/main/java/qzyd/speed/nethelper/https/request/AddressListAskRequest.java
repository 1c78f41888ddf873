/*
 * Request data for asking a friend for data allowance; it does not extend BaseRequest, so no
 * shared fields are filled automatically and every field starts null.
 */
package qzyd.speed.nethelper.https.request;

import java.util.List;

import qzyd.speed.nethelper.beans.AddressListPhoneNo;

public class AddressListAskRequest {

	// 亲友帐号
	public String from_phone_no;

	// 亲友帐号所在地市
	public String home_city;

	// 申请的亲友号码
	public String nick_name;

	// 申请流量值，单位M
	public String flow_size;

	// 包id（如果下单这个有值）
	public String package_id;

	public List<AddressListPhoneNo> peopleList;

	public String serviceName;
	

}
