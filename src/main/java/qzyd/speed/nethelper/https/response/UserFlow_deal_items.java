/*
 * One deal's flow figures: type, id, name, total, roaming, net and WAP flows, fee sums and
 * current-month use, with the amounts held as longs. deal_id is a String here but a long in
 * UserProduct.
 */
package qzyd.speed.nethelper.https.response;

public class UserFlow_deal_items {
	
	public int type;
	
	public String deal_id;
	
	public int sum_type;
	
	public String deal_name;

	public long sum_flow;

	public long roam_sum_flow;

	public long net_flow;

	public long yd_total_fee_sum;

	public long yd_fee_sum;

	public long wap_flow;

	public long roam_wap_flow;

	public long roam_net_flow;

	public long cur_month_used;
}
