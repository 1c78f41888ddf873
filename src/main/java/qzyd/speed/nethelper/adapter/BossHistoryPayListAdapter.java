/*
 * Feeds a list view with payment-history rows. Each row is a list of strings: the first entry is a
 * time value that DateUtils splits into two display parts, and the next two entries are shown as
 * they are. Row views are recycled through a ViewHolder kept in the view's tag.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.utils.DateUtils;

public class BossHistoryPayListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	/**
	 * Row source. getCount reads its size, so it must be non-null before the list view asks for
	 * rows.
	 */
	private List<ArrayList<String>> getDates;

	public BossHistoryPayListAdapter(Context context,
			List<ArrayList<String>> getDates) {
		mInflater = LayoutInflater.from(context);
		setData(getDates);
	}

	@Override
	public int getCount() {
		return getDates.size();
	}

	/**
	 * Only swaps the reference and does not notify observers, so the caller must call
	 * notifyDataSetChanged for the list to redraw.
	 */
	public void setData(List<ArrayList<String>> getDates) {
		this.getDates = getDates;
	}

	@Override
	public ArrayList<String> getItem(int position) {
		return getDates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A holder is built only when a view is inflated. Recycled views reuse the holder stored
		// by setTag, which skips the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(
					R.layout.boss_history_pay_item,
					parent, false);

			holder.helpTime = (TextView) convertView
					.findViewById(R.id.helpTime);
			holder.helpData = (TextView) convertView
					.findViewById(R.id.helpData);
			holder.payValue1 = (TextView) convertView
					.findViewById(R.id.payValue1);
			holder.payValue2 = (TextView) convertView
					.findViewById(R.id.payValue2);
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ArrayList<String> ll = getItem(position);
		
		// Null rows and rows with fewer than three entries are left unfilled. The recycled view
		// then keeps whatever text it showed before.
		if (ll != null && ll.size() >= 3) {
			// Index 0 of the result goes to helpData and index 1 to helpTime, so the returned
			// array needs at least two elements.
			String[] dataStr = DateUtils.getTimeYearTime(ll.get(0));
			holder.helpData.setText(dataStr[0]);
			holder.helpTime.setText(dataStr[1]);
			// Concatenating with "" turns a null entry into the text "null" instead of passing
			// null to setText.
			holder.payValue1.setText(""+ll.get(1));
			holder.payValue2.setText(""+ll.get(2));
		}
		return convertView;
	}

	class ViewHolder {
		TextView helpTime;
		TextView helpData;
		TextView payValue1;
		TextView payValue2;
		
	}
}
