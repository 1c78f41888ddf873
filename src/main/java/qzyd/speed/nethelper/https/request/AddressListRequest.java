/*
 * Same shape as AddressListAskRequest, with an order id and a remaining-attempt count in place of
 * a package id; it is not a BaseRequest, so callers fill every field.
 */
package qzyd.speed.nethelper.https.request;

import java.util.List;

import qzyd.speed.nethelper.beans.AddressListPhoneNo;

public class AddressListRequest {

	// 亲友帐号
	public String from_phone_no;

	// 亲友帐号所在地市
	public String home_city;

	// 申请的亲友号码
	public String nick_name;

	// 申请流量值，单位M
	public String flow_size;

	// 订单号（如果下单这个有值）
	public String order_id;

	public List<AddressListPhoneNo> peopleList;

	public String serviceName;

	// 4G用户二次承诺提示的剩余可操作次数
	public String residue_num;
}
