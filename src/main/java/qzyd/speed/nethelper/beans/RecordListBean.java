/*
 * Request body carrying a list of usage-report records, built on BaseRequest.
 */
package qzyd.speed.nethelper.beans;

import android.content.Context;

import java.util.ArrayList;

import qzyd.speed.nethelper.https.request.BaseRequest;
import qzyd.speed.nethelper.stat.xmlstat.RecordBean;

/**
 * 
 * 流量上报列表bean
 */

public class RecordListBean extends BaseRequest {

	public ArrayList<RecordBean> list = new ArrayList<RecordBean>();

	/**
	 * Passes the context straight to BaseRequest; the list already starts empty.
	 */
	public RecordListBean(Context context) {
		super(context);
	}

}
