/*
 * A serializable record of one member, with all four fields kept as strings.
 */
package qzyd.speed.nethelper.https.response;

import java.io.Serializable;

/**
 * 群内成员信息
 */
public class FamilyMembers implements Serializable{

	public String msisdn;
	public String inure_time;
	public String short_sid;
	public String name;
}
