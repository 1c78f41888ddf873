/*
 * A tree of named fee totals, where each node may hold child entries in items.
 */
package qzyd.speed.nethelper.https.request.beans;

import java.util.ArrayList;

public class FeeBalance {
	public String name; // 类型名字
	public String value; // 累计金额
	public ArrayList<FeeBalance> items;
}
