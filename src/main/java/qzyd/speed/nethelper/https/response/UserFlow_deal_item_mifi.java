/*
 * One deal record for a card number, with subscription and sum ids, a type, used and preferential
 * amounts as longs, and an inure date.
 */
package qzyd.speed.nethelper.https.response;

public class UserFlow_deal_item_mifi {

	public String deal_id;
	public String subscription_id;
	public int sum_id;
	public String sum_name;
	public int sum_type;
	public long used;
	public long preferential;
	public String inure_date;
	public String card_msisdn;

}
