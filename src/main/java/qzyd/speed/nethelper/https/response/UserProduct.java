/*
 * A Serializable flow-product record holding a deal id, type, name, and flow and fee figures as
 * longs, with a copy method. clone builds a new object by hand and copies all fifteen instance
 * fields, so any field added later must be added there too, or the copy keeps that field's
 * default.
 */
package qzyd.speed.nethelper.https.response;

import java.io.Serializable;

public class UserProduct implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * The l suffix makes this literal a long, which it must be because its value is beyond int
	 * range.
	 */
	public static final long DEAL_ID_REFUEL = 34344092342l;

	public long deal_id;
	public int type;

	public int sum_type;

	public String deal_name;

	public long sum_flow;

	public long used_flow;

	public long roam_sum_flow;

	public long net_flow;

	public long yd_total_fee_sum;

	public long yd_fee_sum;

	public long wap_flow;
	
	public long wap_flow_sum;

	public long roam_wap_flow;

	public long roam_net_flow;

	public long cur_month_used;

	/**
	 * Overrides Object.clone without calling super.clone, so the class needs no Cloneable and
	 * throws no CloneNotSupportedException. The deal_name String reference is shared with the
	 * original rather than copied.
	 */
	@Override
	public UserProduct clone() {
		UserProduct item = new UserProduct();
		item.deal_id = this.deal_id;
		item.sum_type = this.sum_type;
		item.deal_name = this.deal_name;
		item.sum_flow = this.sum_flow;
		item.used_flow = this.used_flow;
		item.roam_sum_flow = this.roam_sum_flow;
		item.net_flow = this.net_flow;
		item.yd_total_fee_sum = this.yd_total_fee_sum;
		item.yd_fee_sum = this.yd_fee_sum;
		item.wap_flow = this.wap_flow;
		item.wap_flow_sum = this.wap_flow_sum;
		item.roam_wap_flow = this.roam_wap_flow;
		item.roam_net_flow = this.roam_net_flow;
		item.type = this.type;
		item.cur_month_used = this.cur_month_used;
		return item;
	}
	
}
