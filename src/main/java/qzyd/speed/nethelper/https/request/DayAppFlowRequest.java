/*
 * Daily per-app traffic report carrying a date, four long totals and a list of UidBytes entries,
 * all set by the caller.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import java.util.ArrayList;

import qzyd.speed.nethelper.flow.bean.UidBytes;

public class DayAppFlowRequest extends BaseRequest {
	public String date;

	public long total_wtx;

	public long total_wrx;

	public long total_mtx;

	public long total_mrx;

	public ArrayList<UidBytes> uidBytesList;
	
	public DayAppFlowRequest(Context context) {
		super(context);
	}

}
