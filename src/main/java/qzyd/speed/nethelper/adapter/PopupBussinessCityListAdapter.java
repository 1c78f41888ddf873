/*
 * Shows a city map as a clickable list: the keys are copied and sorted once at construction, each
 * row shows the name the map holds for its key, and a click reports the row position and key to
 * the listener set through setCallBackListener.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;

/**
 * 营业厅城市选择列表：按城市区号排序，每行一个城市名，点一行回调 doWork(位置, 区号)。
 */
public class PopupBussinessCityListAdapter extends BaseAdapter {
	private ICallBackListener callBackListener;
	private LayoutInflater mInflater;
	private HashMap<Integer, String> mapCityCode;
	private List<Integer> cityCodes;

	public PopupBussinessCityListAdapter(Context context, HashMap<Integer, String> mapCityCode) {
		this.mapCityCode = mapCityCode;
		// Keys are copied, so keys added to the map later don't change the row count. Example:
		// keys 595, 591, 592 sort to rows 591, 592, 595.
		this.cityCodes = new ArrayList<Integer>(mapCityCode.keySet());
		Collections.sort(cityCodes);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return cityCodes.size();
	}

	@Override
	public Integer getItem(int position) {
		return cityCodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.popup_listview_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.contactName)).setText(mapCityCode.get(getItem(position)));
		// The shared item layout also has a number field; it is hidden on every bind, whether the
		// row view is new or reused.
		convertView.findViewById(R.id.contactNumber).setVisibility(View.GONE);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked at click time, so the listener may be set after the rows are built; in
				// the example above, position 1 reports key 592.
				if (callBackListener != null) {
					callBackListener.doWork(position, getItem(position));
				}
			}
		});
		return convertView;
	}

	public void setCallBackListener(ICallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}
}
