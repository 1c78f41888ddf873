/*
 * One per-tap usage record: code and name, used flow as a long, and time and fee as strings.
 */
package qzyd.speed.nethelper.https.response;

public class UserFlow_deal_item_International {
	public String tap_code;
	public String tap_name;
	public long used_flow;
	public String used_time;
	public String used_fee;
}
