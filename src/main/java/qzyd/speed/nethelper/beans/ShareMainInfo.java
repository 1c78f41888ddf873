/*
 * Shared-flow summary for a main number, with boxed Long sizes that may be null and a member list.
 */
package qzyd.speed.nethelper.beans;

import java.util.ArrayList;

public class ShareMainInfo
{
	public String main_msisdn;
	public Long total_flow_size;
	public Long personal_used_size;
	public Long remain_size;
	public ArrayList<ShareMemberItem> items;
}
