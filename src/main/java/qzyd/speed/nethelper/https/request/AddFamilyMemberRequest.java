/*
 * Add-member request body: BaseRequest fills the shared identity fields on construction, and the
 * caller sets the family account, order id, city, action and the AddFamilyMember list.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import java.util.ArrayList;

public class AddFamilyMemberRequest extends BaseRequest {

	//家庭帐号手机号
	public String family_account;
	
	//订单号id
	public String base_deal_id;

	// 添加成员集合
	public ArrayList<AddFamilyMember> members;
	
	// 家庭城市。
	public String family_city;

	// 1:提交订单，2：取消订单
	public int action;
	
	public int exit_reason;
	
	public AddFamilyMemberRequest(Context context) {
		super(context);
	}

}
