/*
 * Plain data for one member entry in an add-member request's list; callers fill every field.
 */
package qzyd.speed.nethelper.https.request;

public class AddFamilyMember {

	// 亲情成员号码
	public String msisdn;

	// 亲情成员所在城市
	public String member_city;

	// 亲情成员备注名称
	public String member_name;

	// 家庭成员角色
	public int inure_type;

	// 家庭成员角色名称
	public String relation;


	public String call_name;

}
