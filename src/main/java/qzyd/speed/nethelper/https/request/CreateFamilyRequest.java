/*
 * Family-creation request: nickname, contact number, address and postcode set by the caller, plus
 * BaseRequest's fields.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class CreateFamilyRequest extends BaseRequest {

	// 家庭昵称
	public String nick_name;

	// 充值手机号
	public String contact_phone;

	// 邮寄地址
	public String address;

	// 邮编
	public String postcode;

	public CreateFamilyRequest(Context context) {
		super(context);
	}

}
