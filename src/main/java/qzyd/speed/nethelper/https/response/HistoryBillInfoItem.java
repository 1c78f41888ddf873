/*
 * Holds one sub-bill name and its long amount.
 */
package qzyd.speed.nethelper.https.response;

public class HistoryBillInfoItem {
	
	public String sub_bill_name;
	public long amount;
}
