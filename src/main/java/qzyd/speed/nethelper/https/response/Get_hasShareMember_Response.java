/*
 * Holds share-group membership data: members, role flags, prices, member limits, a main number,
 * share info and two display strings.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

import qzyd.speed.nethelper.beans.ShareMainInfo;

public class Get_hasShareMember_Response extends BaseResponse {
	public ArrayList<FamilyMembers> family_members;
	public boolean is_main;
	public boolean is_member;
	public int is_action_period;
	public int member_type;
	public int add_member_price;
	public String add_common_family_price;
	public String add_family_member_price;
	public int add_member_max_num;
    public int add_family_member_max_num;
    /**
     * Starts at 1 instead of the int default 0, so it reads 1 until assigned.
     */
    public int add_member_num_every_time = 1;
	public int family_type;
	public String main_msisdn;
	public boolean have4G;
	public String phoneTimeLongStr = "300分钟/月"; // 每月语音份数，默认-- 300分钟/月
	public ShareMainInfo shareContent;//分享信息
	public String priceStr = "0.06元/分钟"; // 跨省通话费-- 0.06元/分钟

}
