/*
 * Request keyed by main_msisdn with a query type and two role flags, both false until set.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class Get_Query_ShareFlow_Request extends BaseRequest {
	public String main_msisdn;
	public int query_type;
	public boolean is_main;
	public boolean is_member;
	public Get_Query_ShareFlow_Request(Context mContext) {
		super(mContext);
	}
}
