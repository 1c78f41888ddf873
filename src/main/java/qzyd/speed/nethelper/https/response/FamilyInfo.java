/*
 * A plain record of group details. phoneTimeLongStr and priceStr start with fixed text defaults
 * and keep those values until they are overwritten.
 */
package qzyd.speed.nethelper.https.response;

/**
 * 关于家庭群信息返回字段
 */
public class FamilyInfo {

	public String main_msisdn;
	public String base_deal_id;
	public String base_deal_id_name;
	public int had_short_sid;
	public int member_limit_count;
	public int minute;
	public String familyAccount;
	public String nick_name;
     public String phoneTimeLongStr = "300分钟/月";
     public String priceStr = "0.06元/分钟";
}
