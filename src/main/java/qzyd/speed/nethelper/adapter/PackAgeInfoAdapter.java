/*
 * Shows package details as an expandable list: each PackageParent is a group headed by its name,
 * and its items list supplies the child rows, each pairing a name label with a value. Counts,
 * views and data all read the same list handed to the constructor, so later changes to that list
 * appear only when the list view asks again. Groups and children use different layouts, and both
 * are recycled through a ViewHolder stored as the row's tag.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.PackageParent;

public class PackAgeInfoAdapter extends BaseExpandableListAdapter {
	/**
	 * Reassigned on every getChildView call, so it only ever holds the holder of the child row
	 * bound most recently.
	 */
	private ViewHolder holder;
	private Context context;
	private List<PackageParent> extra_attr_items;

	public PackAgeInfoAdapter(Context context, 
			List<PackageParent> extra_attr_item) {
		super();
		this.context = context;
		this.extra_attr_items = extra_attr_item;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Assumes the group's items list is non-null, as getChildrenCount and getChildView also
		// do.
		return extra_attr_items.get(groupPosition).items.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return extra_attr_items.get(groupPosition).items.size();
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean arg2,
	                         View convertView, ViewGroup arg4) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.package_child_item, null);
			holder = new ViewHolder();
			holder.tv_lable = (TextView) convertView.findViewById(R.id.tv_lable);
			holder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
			holder.belowLine = convertView.findViewById(R.id.belowLine);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_lable.setText(extra_attr_items.get(groupPosition).items.get(childPosition).name);
		holder.tv_value.setText(extra_attr_items.get(groupPosition).items.get(childPosition).value);
		// The divider under a child is hidden only on the group's last row. For example, with 3
		// items child 2 gets GONE while children 0 and 1 get VISIBLE. The else branch is needed
		// because a recycled view may still carry GONE from an earlier last row.
		if(childPosition == (getChildrenCount(groupPosition)-1)) {
			holder.belowLine.setVisibility(View.GONE);
		} else {
			holder.belowLine.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return extra_attr_items.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// A null list yields zero groups, so the list view never asks for a group view.
		return extra_attr_items == null ? 0 : extra_attr_items.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		ViewHolder holders;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.package_parent_item, null);
			holders = new ViewHolder();
			holders.tv_lable = (TextView) convertView.findViewById(R.id.tv_lable);
			convertView.setTag(holders);

		} else {
			holders = (ViewHolder) convertView.getTag();
		}

		holders.tv_lable.setText(extra_attr_items.get(groupPosition).name);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class ViewHolder {
		TextView tv_lable;
		TextView tv_value;
		View belowLine;
	}

}
