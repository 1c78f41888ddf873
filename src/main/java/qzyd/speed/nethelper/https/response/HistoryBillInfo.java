/*
 * Describes one bill: a name, a long bill_item, an amount and its HistoryBillInfoItem list.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

public class HistoryBillInfo {
	
	public String bill_name;
	public long bill_item;
	public long amount;
	public ArrayList<HistoryBillInfoItem> subReconBillInfoList;
}
