/*
 * Drives a two-level expandable list of fee balances. Each FeeBalance is a group showing its name
 * and value, and its items list supplies the child rows. Groups and children both inflate
 * new_bill_info_item but are styled differently. Children are 12sp, grey and bold. Groups use the
 * FontCustom font and show an arrow that points up or down with expansion. countChild scans all
 * groups to decide whether a childless group hides its arrow as INVISIBLE or GONE.
 */
package qzyd.speed.bmsh.meals.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import qzyd.speed.bmsh.meals.widget.FontCustom;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.FeeBalance;

public class NewBillInfoAdapter extends BaseExpandableListAdapter {
	private List<FeeBalance> reconBillInfoList;
	private Context context;
	/**
	 * Shared holder slot that getChildView overwrites on each call; getGroupView uses a local
	 * variable instead.
	 */
	private ViewHolder holder;
	private Typeface typeface;

	public NewBillInfoAdapter(Context context, List<FeeBalance> reconBillInfoList) {
		this.context = context;
		this.reconBillInfoList = reconBillInfoList;
		// The custom font is loaded once here and applied to every group value text.
		typeface = FontCustom.setFont(context);

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// getChild and getChildrenCount read items directly, so each group needs a non-null items
		// list.
		return reconBillInfoList.get(groupPosition).items.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions; hasStableIds returns false, so they are not treated as lasting
		// across data changes.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return reconBillInfoList.get(groupPosition).items.size();
	}

	class ViewHolder {
		TextView tv_bill_lab, tv_bill_value;
		ImageView iv_arrow,iv_oval;
		View space_line;
	}

	// Returns 1 if any group has children, otherwise 0
	private int countChild(){

		int count = 0;

		// The loop stops at the first group with items. For example, groups holding 0, 0 and 3
		// items return 1 once the third group is checked.
		if (reconBillInfoList != null & reconBillInfoList.size()>0) {

			for (FeeBalance feeBalance : reconBillInfoList) {
				if (feeBalance.items != null && feeBalance.items.size()>0) {
					count ++;
					break;
				}

			}
		}
		return count;
	}


	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so layout_* attributes on the layout root are not applied.
			// The holder is stored as the tag so a recycled row skips the findViewById calls.
			convertView = LayoutInflater.from(context).inflate(R.layout.new_bill_info_item, null);
			holder = new ViewHolder();
			holder.tv_bill_lab = (TextView) convertView.findViewById(R.id.tv_bill_lab);
			holder.tv_bill_value = (TextView) convertView.findViewById(R.id.tv_bill_value);
			holder.space_line = convertView.findViewById(R.id.space_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_bill_lab.setText(reconBillInfoList.get(groupPosition).items.get(childPosition).name);
		holder.tv_bill_value.setText(  reconBillInfoList.get(groupPosition).items.get(childPosition).value + "");
		// Size, colour and bold face are set on every bind, so a recycled view never keeps earlier
		// styling.
		holder.tv_bill_lab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		holder.tv_bill_value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		holder.tv_bill_lab.setTextColor(context.getResources().getColor(R.color.color_999999));
		holder.tv_bill_value.setTextColor(context.getResources().getColor(R.color.color_999999));
		holder.tv_bill_value.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		// The separator shows under the last child of every group except the final one. With three
		// groups, it appears after the children of groups 0 and 1 only.
		if (isLastChild && groupPosition != getGroupCount() - 1) {
			holder.space_line.setVisibility(View.VISIBLE);
		} else {
			holder.space_line.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Formats to exactly two decimals: 3.14159 becomes "3.14" and 2 becomes "2.00".
	 */
	private String formateNumber(double number) {
		DecimalFormat df = new DecimalFormat("0.00");//格式化小数
		String d = df.format(number);//返回的是String类型的
		return d;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return reconBillInfoList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return reconBillInfoList == null ? 0 : reconBillInfoList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder holders;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.new_bill_info_item, null);
			holders = new ViewHolder();
			holders.tv_bill_lab = (TextView) convertView.findViewById(R.id.tv_bill_lab);
			holders.tv_bill_value = (TextView) convertView.findViewById(R.id.tv_bill_value);
			holders.iv_arrow = (ImageView) convertView.findViewById(com.cmic.aisms.R.id.iv_arrow);
			holders.iv_oval = (ImageView) convertView.findViewById(R.id.iv_oval);
			convertView.setTag(holders);
		} else {
			holders = (ViewHolder) convertView.getTag();
		}
		// The arrow image follows expansion state: up when open, down when closed.
		if ( isExpanded) {
			holders.iv_arrow.setImageResource(R.drawable.query_list_up);
		} else {
			holders.iv_arrow.setImageResource(R.drawable.query_list_down);
		}
		// A group with items always shows its arrow. A childless group keeps the arrow's space
		// (INVISIBLE) when some other group has children, which lines its text up with arrowed
		// rows. When no group has children, the arrow is removed entirely (GONE).
		if (reconBillInfoList.get(groupPosition).items.size() > 0) {
			holders.iv_arrow.setVisibility(View.VISIBLE);
		} else {
			holders.iv_arrow.setVisibility(countChild() > 0 ? View.INVISIBLE : View.GONE);
			// Resets a childless group's arrow to the down image whatever the expansion state.
			holders.iv_arrow.setImageResource(R.drawable.query_list_down);
		}

		holders.tv_bill_value.setTypeface(typeface);
		holders.tv_bill_lab.setText(reconBillInfoList.get(groupPosition).name);
			// The group value is shown by plain concatenation with "", without the two-decimal
			// formatting.
			holders.tv_bill_value.setText(reconBillInfoList.get(groupPosition).value + "");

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

}
