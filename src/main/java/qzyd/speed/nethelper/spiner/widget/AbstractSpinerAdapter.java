/*
 * Holds the rows of a drop-down list as strings, plus one selected index. refreshData replaces
 * both and tells the attached list to redraw. getView shows each row in the platform's one-line
 * list item layout.
 */
package qzyd.speed.nethelper.spiner.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 下拉选择列表的适配器：每行一条文字，记住当前选中的位置。
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	private Context mContext;
	private List<String> mObjects = new ArrayList<String>();
	private int mSelectItem = 0;

	public AbstractSpinerAdapter(Context context) {
		mContext = context;
	}

	public void refreshData(String[] objects, int selIndex) {
		// The array is copied into a new list, so later changes to the caller's array do not reach
		// the rows. A null array gives an empty list.
		mObjects = objects == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(objects));
		// Negative indexes become 0; larger indexes are stored without a range check.
		mSelectItem = selIndex < 0 ? 0 : selIndex;
		notifyDataSetChanged();
	}

	public int getSelectItem() {
		return mSelectItem;
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public String getItem(int pos) {
		return mObjects.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, arg2, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(pos));
		return convertView;
	}
}
