/*
 * Holds family info, two hint strings, two int permission flags and the member list.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

public class Get_Family_info_Response extends BaseResponse{
	public FamilyInfo family_info;
	public String add_hint;
	public String shortsid_hint;
	public int can_manage;
	public int can_add;
	public ArrayList<FamilyMembers> members;
}
