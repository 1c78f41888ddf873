/*
 * Builds an expandable bill breakdown from Byxfmx.ByxxfmxListBean entries. Each bean is a group
 * with a bill name and amount, and getSubReconBillInfoList supplies its child rows. Amounts for
 * groups and children are divided by 1000 and shown with two decimals through formateNumber.
 * updateBillInfo swaps the list and notifies the view so groups and children are queried again.
 * countChild decides how a childless group hides its arrow, and null or empty names fall back to
 * empty text.
 */
package qzyd.speed.bmsh.meals.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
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
import qzyd.speed.nethelper.beans.Byxfmx;

public class NewChartBillInfoAdapter extends BaseExpandableListAdapter {
	private List<Byxfmx.ByxxfmxListBean> reconBillInfoList;
	private Context context;
	/**
	 * Shared holder slot that getChildView overwrites on every call; getGroupView keeps its own
	 * local holder.
	 */
	private ViewHolder holder;
	private Typeface typeface;

	public NewChartBillInfoAdapter(Context context, List<Byxfmx.ByxxfmxListBean> reconBillInfoList) {
		this.context = context;
		this.reconBillInfoList = reconBillInfoList;
		typeface = FontCustom.setFont(context);

	}


	/**
	 * Stores the new list by reference and calls notifyDataSetChanged, so the list re-reads group
	 * and child counts and rebinds visible rows.
	 */
	public void updateBillInfo(List<Byxfmx.ByxxfmxListBean> reconBillInfoList){
		this.reconBillInfoList = reconBillInfoList;
		notifyDataSetChanged();

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Reads the sub list without a null check, whereas getChildrenCount maps a null sub list
		// to zero children.
		return reconBillInfoList.get(groupPosition).getSubReconBillInfoList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Positions serve as ids; hasStableIds returns false, so no identity is assumed across
		// updates.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return reconBillInfoList.get(groupPosition).getSubReconBillInfoList() == null ? 0:reconBillInfoList.get(groupPosition).getSubReconBillInfoList().size();
	}

	class ViewHolder {
		TextView tv_bill_lab, tv_bill_value;
		ImageView iv_arrow,iv_oval;
		View space_line;
	}


	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.new_bill_info_item, null);
			holder = new ViewHolder();
			holder.tv_bill_lab = (TextView) convertView.findViewById(R.id.tv_bill_lab);
			holder.tv_bill_value = (TextView) convertView.findViewById(R.id.tv_bill_value);
			holder.space_line = convertView.findViewById(R.id.space_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null or empty sub bill name is shown as empty text.
		holder.tv_bill_lab.setText(TextUtils.isEmpty(reconBillInfoList.get(groupPosition).getSubReconBillInfoList().get(childPosition).getSub_bill_name()) ? "":  reconBillInfoList.get(groupPosition).getSubReconBillInfoList().get(childPosition).getSub_bill_name());
		// The amount is divided by 1000 and formatted to two decimals. An amount of 1500 gives 1.5
		// and the text "1.50"; 12340 gives "12.34".
		holder.tv_bill_value.setText(  formateNumber(reconBillInfoList.get(groupPosition).getSubReconBillInfoList().get(childPosition).getAmount()/1000f) + "");
		// Child styling is applied on every bind, so a recycled view always ends up 12sp, grey and
		// bold.
		holder.tv_bill_lab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		holder.tv_bill_value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		holder.tv_bill_lab.setTextColor(context.getResources().getColor(R.color.color_999999));
		holder.tv_bill_value.setTextColor(context.getResources().getColor(R.color.color_999999));
		holder.tv_bill_value.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		// The separator appears only below the last child of a group that is not the final group.
		// With groups 0 to 2, it shows after the children of groups 0 and 1.
		if (isLastChild && groupPosition != getGroupCount() - 1) {
			holder.space_line.setVisibility(View.VISIBLE);
		} else {
			holder.space_line.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Two-decimal format; DecimalFormat rounds half-even by default, and 1.5 becomes "1.50".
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


	// Returns 1 if any group has children, otherwise 0
	private int countChild(){

		int count = 0;

		// Stops at the first group whose sub list is non-null and non-empty. For example, sub
		// lists null, empty and two items give 1 once the third group is checked.
		if (reconBillInfoList != null & reconBillInfoList.size()>0) {

			for (Byxfmx.ByxxfmxListBean feeBalance : reconBillInfoList) {
				if (feeBalance.getSubReconBillInfoList() != null && feeBalance.getSubReconBillInfoList().size()>0) {
					count ++;
					break;
				}

			}
		}
		return count;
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
		// The arrow image tracks expansion: up while open, down while closed.
		if ( isExpanded) {
			holders.iv_arrow.setImageResource(R.drawable.query_list_up);
		} else {
			holders.iv_arrow.setImageResource(R.drawable.query_list_down);
		}

		// A group with children shows the arrow. A childless group (null or empty sub list) keeps
		// the arrow's space as INVISIBLE if any group has children, and drops it as GONE
		// otherwise.
		if (reconBillInfoList.get(groupPosition).getSubReconBillInfoList() != null && reconBillInfoList.get(groupPosition).getSubReconBillInfoList().size() > 0) {
			holders.iv_arrow.setVisibility(View.VISIBLE);
		} else {
			holders.iv_arrow.setVisibility(countChild() > 0 ? View.INVISIBLE : View.GONE);
			holders.iv_arrow.setImageResource(R.drawable.query_list_down);
		}

		holders.tv_bill_value.setTypeface(typeface);
		// A null or empty bill name shows as empty text.
		holders.tv_bill_lab.setText(TextUtils.isEmpty(reconBillInfoList.get(groupPosition).getBill_name()) ? "" : reconBillInfoList.get(groupPosition).getBill_name());
		// The group amount uses the same scaling as children: getAmount divided by 1000 and
		// formatted to two decimals.
		holders.tv_bill_value.setText(  formateNumber(reconBillInfoList.get(groupPosition).getAmount()/1000f) + "");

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
