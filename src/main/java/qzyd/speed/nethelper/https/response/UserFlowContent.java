/*
 * Holds flow deal items, a response code, a deal count and a UserFlow_sum_info summary.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

public class UserFlowContent {

	public ArrayList<UserFlow_deal_items> data;
	public String response_code;

	public int deal_count;

	public UserFlow_sum_info sum_info;

}
