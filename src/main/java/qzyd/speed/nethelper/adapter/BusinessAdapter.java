/*
 * Binds BusinessItem entries to grid cells. Each cell shows an icon loaded from defaultIcon and
 * the iconName text, and gets a click handler from JumpClassUtil tagged BUSINESSBANNERCLICK.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.utils.JumpClassUtil;

/**
 * 业务格子：每格一个业务（图标、名称），点一格按业务入口跳转。
 */
public class BusinessAdapter extends BaseAdapter {
	private Context context;
	private List<BusinessItem> list;

	public BusinessAdapter(Context context, List<BusinessItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty grid; getItem needs a non-null list and a valid position.
		return list == null ? 0 : list.size();
	}

	@Override
	public BusinessItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled cells are reused as they are; every field below is set again, so nothing
			// from the previous item remains.
			convertView = LayoutInflater.from(context).inflate(R.layout.my_business_item, null);
		}
		BusinessItem businessItem = getItem(position);
		ImageLoader.loadImage(businessItem.defaultIcon, (ImageView) convertView.findViewById(R.id.iv_icon));
		((TextView) convertView.findViewById(R.id.tv_name)).setText(businessItem.iconName);
		// The activity label in the item layout is always hidden in this grid.
		convertView.findViewById(R.id.tv_activity).setVisibility(View.GONE);
		// A new listener replaces the old one on a recycled cell, so a click follows the current
		// item.
		convertView.setOnClickListener(new JumpClassUtil(context, businessItem, JumpClassUtil.BUSINESSBANNERCLICK));
		return convertView;
	}
}
