/*
 * Lists plain strings in a dialog, one text row each, with a divider line under every row except
 * the last. The length is cached when data is set, so the list should not change size without
 * another setData call.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.nethelper.R;

public class CommonDialogArrayAdapter extends BaseAdapter {

	private List<String> items = null;
	public boolean[] checkStates;
	public int checkedItem;
	/**
	 * Cached size. Both getCount and the last-row check read this value, not items.size().
	 */
	private int strsLength;
	private LayoutInflater mInflater;

	public CommonDialogArrayAdapter(Context mContext, List<String> str) {
		this.strsLength = str.size();
		this.mInflater = LayoutInflater.from(mContext);

		this.items = str;
	}

	@Override
	public int getCount() {
		return strsLength;
	}

	/**
	 * Swaps the list and its cached size but does not notify observers.
	 */
	public void setData(List<String> str) {
		this.strsLength = str.size();

		this.items = str;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the string, so callers read the text from their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vviewHolder;
		if (convertView == null) {
			vviewHolder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.dialog_one_tv_item, parent,
					false);

			vviewHolder.tvSingleItem = (TextView) convertView
					.findViewById(R.id.tvDialogItem);
			vviewHolder.viewLine = convertView
					.findViewById(R.id.viewLine);

			convertView.setTag(vviewHolder);
		} else {

			vviewHolder = (ViewHolder) convertView.getTag();
		}

		vviewHolder.tvSingleItem.setText(items.get(position));

		// With 4 items, only position 3 hides its divider. Visibility is set in both branches
		// because a recycled view may carry the other state.
		if (position == strsLength - 1) {
			vviewHolder.viewLine.setVisibility(View.GONE);
		} else {

			vviewHolder.viewLine.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	class ViewHolder {
		TextView tvSingleItem;
		RadioButton rbtnSelecte;
		View viewLine;
	}

}
