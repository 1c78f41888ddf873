/*
 * Shows one row per phone number for SMS restore. It reads a map from each number to its messages
 * and a separate list that gives the row order. Each row shows the first message's ttl field
 * URL-encoded as UTF-8, the message count in full-width parentheses, and the first message's main
 * number.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.UniMsg;

public class CaiyunSmsRestoreAdapter extends BaseAdapter {

	/**
	 * The row count comes from this map, but rows are looked up by key through phoneNums. Every
	 * key in phoneNums must map to a non-empty list, and phoneNums must have at least as many
	 * entries as the map.
	 */
	private HashMap<String, ArrayList<UniMsg>> msgMap;
	private ArrayList<String> phoneNums;
	private Context context;

	public CaiyunSmsRestoreAdapter(Context context,
			ArrayList<String> phoneNums,
			HashMap<String, ArrayList<UniMsg>> msgMap) {
		this.context = context;
		this.msgMap = msgMap;
		this.phoneNums = phoneNums;
	}

	@Override
	public int getCount() {
		return msgMap.size();
	}

	@Override
	public UniMsg getItem(int position) {
		// Takes the number at this row position and returns the first message stored for it.
		return msgMap.get(phoneNums.get(position)).get(0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (null == convertView) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.caiyun_sms_restore_item, null);

			holder = new ViewHolder();

			holder.smsSelectBox = (CheckBox) convertView
					.findViewById(R.id.smsSelectBox);
			holder.smsNumber = (TextView) convertView
					.findViewById(R.id.smsNumber);
			holder.smsCount = (TextView) convertView
					.findViewById(R.id.smsCount);
			holder.smsContent = (TextView) convertView
					.findViewById(R.id.smsContent);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		UniMsg msg = getItem(position);

		// URLEncoder turns spaces into plus signs, so "a b" shows as "a+b". If encoding throws,
		// the content view keeps the text it had before.
		try {
			holder.smsContent.setText(""
					+ URLEncoder.encode(msg.ttl, "utf-8"));
		} catch (Exception e) {
		}

		// For example, a number with 4 messages shows "（4）".
		holder.smsCount.setText("（"
				+ msgMap.get(phoneNums.get(position)).size() + "）");

		holder.smsNumber.setText("" + msg.getMainMsisdn());

		return convertView;
	}

	class ViewHolder {

		CheckBox smsSelectBox;
		TextView smsNumber;
		TextView smsContent;
		TextView smsCount;
	}
}
