/*
 * An ArrayAdapter of strings on the platform's one-line item layout; it starts empty and is filled
 * through ArrayAdapter's add methods.
 */
package qzyd.speed.nethelper.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

/**
 * 流量日期下拉列表：每行一条日期文字。
 */
public class FlowDataAdapter extends ArrayAdapter<String> {

	public FlowDataAdapter(Activity context) {
		super(context, android.R.layout.simple_list_item_1);
	}
}
