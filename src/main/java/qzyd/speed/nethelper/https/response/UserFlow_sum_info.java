/*
 * Holds three long totals for the flow summary: yd_sum, wlan_sum and yd_gprsbag_sum.
 */
package qzyd.speed.nethelper.https.response;

public class UserFlow_sum_info {

	public long yd_sum;

	public long wlan_sum;

	public long yd_gprsbag_sum;

}
