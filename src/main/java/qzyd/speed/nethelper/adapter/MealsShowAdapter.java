/*
 * Expandable list adapter that shows package-usage groups (Get_PackageInfo_items) with their
 * area_datas entries as children, collapsing each group to SHOW_COUNT children until the user
 * expands it. Per-group expansion state lives in isShowAll, indexed by group position. The button
 * on the last visible child toggles it, and notifyDataSetChanged then makes getChildrenCount and
 * getChildView run again. Each child shows the package name, a remaining/total flow text formatted
 * according to item.types, a progress bar, and a background chosen by its place in the group.
 * Tapping the name or the info frame opens BestProductDetailActivity for that package.
 */
package qzyd.speed.nethelper.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import qzyd.speed.nethelper.BestProductDetailActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.UserFlowPackageRecommendInfo;
import qzyd.speed.nethelper.https.response.Get_PackageInfo_item;
import qzyd.speed.nethelper.https.response.Get_PackageInfo_items;
import qzyd.speed.nethelper.utils.FlowTool;
import qzyd.speed.nethelper.utils.FlowUtils;
import qzyd.speed.nethelper.utils.ToastUtils;

public class MealsShowAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
	private Activity activity;
	private ArrayList<Get_PackageInfo_items> tab_datas;
	/**
	 * Public, static and mutable, so a change here affects every instance; groups with at most
	 * this many children never show the toggle button.
	 */
	public static int SHOW_COUNT = 3;// 子条目默认显示数量
	/**
	 * Sized once in the constructor from tab_datas.size(), so group positions are valid only up to
	 * that size.
	 */
	private boolean[] isShowAll;// 用于显示和隐藏状态的判断
	private ChildHolder holder;

	/**
	 * @param activity
	 * @param tab_datas
	 * @param isInitShowAll
	 *            是否初始显示全部item
	 */
	public MealsShowAdapter(Activity activity, ArrayList<Get_PackageInfo_items> tab_datas, boolean isInitShowAll) {
		this.activity = activity;
		this.tab_datas = tab_datas;
		// tab_datas must be non-null here, since its size is read directly.
		this.isShowAll = new boolean[tab_datas.size()];
		for (int i = 0; i < tab_datas.size(); i++)
			this.isShowAll[i] = isInitShowAll;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return tab_datas.get(groupPosition).area_datas.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Example: a group with 5 items and isShowAll false reports 3 children, and with isShowAll
		// true it reports 5; a group of 3 or fewer always reports its full size.
		if (tab_datas.get(groupPosition).area_datas.size() > SHOW_COUNT && !isShowAll[groupPosition]) {
			return SHOW_COUNT;
		} else {
			return tab_datas.get(groupPosition).area_datas.size();
		}
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.user_flow_items, null);
			holder = new ChildHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_user_flow_name);
			holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_flow);
			holder.tvFlow = (TextView) convertView.findViewById(R.id.tv_title_flow);
			holder.button = (Button) convertView.findViewById(R.id.btn_open_more);
			holder.ll_meal = (LinearLayout) convertView.findViewById(R.id.ll_meal);
			holder.fl_mealinfo = (FrameLayout) convertView.findViewById(R.id.fl_mealinfo);

			holder.button.setOnClickListener(this);
			holder.fl_mealinfo.setOnClickListener(this);
			holder.tvName.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}

		// The group index is stored on the button so onClick knows which isShowAll entry to flip;
		// it is set on every bind because the row may be recycled from another group.
		holder.button.setTag(groupPosition);
		int area_type = tab_datas.get(groupPosition).area_type;
		setChildItemBac(holder, isLastChild, childPosition, area_type);
		// 判断该子条目是不是最后一条
		if (isLastChild) {
			holder.button.setVisibility(View.VISIBLE);// 显示自条目对应的按钮
			// isLastChild refers to the last child reported by getChildrenCount, so in a collapsed
			// group the button sits under the third item.
			if (tab_datas.get(groupPosition).area_datas.size() > SHOW_COUNT) {

				if (!isShowAll[groupPosition]) {
					Drawable drawable = activity.getResources().getDrawable(R.drawable.down_arrow_ico);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					holder.button.setCompoundDrawables(drawable, null, null, null);
					// 计算子条目默认中隐藏的数量
					String temp_show_meals = activity.getString(R.string.myflow_open_flow,
							tab_datas.get(groupPosition).area_datas.size() - SHOW_COUNT, "套餐包");
					// The format arguments are the number of hidden items (for example 5 − 3 = 2)
					// and a label string.
					holder.button.setText(temp_show_meals);
				} else {
					Drawable drawable = activity.getResources().getDrawable(R.drawable.up_arrow_ico);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					holder.button.setCompoundDrawables(drawable, null, null, null);
					holder.button.setText("收起");
				}
			} else {
				holder.button.setVisibility(View.GONE);
			}

		} else {
			// 不是最后一条隐藏按钮
			holder.button.setVisibility(View.GONE);
		}
		// 数据绑定
		Get_PackageInfo_item item = tab_datas.get(groupPosition).area_datas.get(childPosition);
		holder.fl_mealinfo.setTag(item);
		holder.tvName.setTag(item);
		// types selects the unit handling: 0 and 2 multiply remain_flow and sum_flow by 1024
		// before FlowUtils.flowBtoString, while 1 passes the raw values to FlowTool.getFromatWlan.
		if (item.types == 0) {
			holder.tvName.setText(item.deal_name);
			String suning_str = activity.getString(R.string.myflow_show_detal,
					FlowUtils.flowBtoString(item.remain_flow * 1024L), FlowUtils.flowBtoString(item.sum_flow * 1024L));

			holder.tvFlow.setText(suning_str);

		} else if (item.types == 1) {
			holder.tvName.setText(item.deal_name);
			String sum_flows = FlowTool.getFromatWlan(item.sum_flow);
			String remain_flows = FlowTool.getFromatWlan(item.remain_flow);
			String wlan_str = activity.getString(R.string.myflow_show_detal, remain_flows, sum_flows);
			holder.tvFlow.setText(wlan_str);

		} else if (item.types == 2) {
			holder.tvName.setText(item.deal_name);
			long sum_flows = 1024L * item.remain_flow;
			String temp_flows = activity.getString(R.string.myflow_show_detal, FlowUtils.flowBtoString(sum_flows),
					FlowUtils.flowBtoString(item.sum_flow * 1024L));
			holder.tvFlow.setText(temp_flows);
		}
		// 剩余不足20%时用第二进度显示
		int temp = (int) (item.remain_percent * 100);
		if(temp < 20){
			holder.pb.setProgress(0);
			holder.pb.setSecondaryProgress(temp);
		}else{
			holder.pb.setSecondaryProgress(0);
			holder.pb.setProgress(temp);
		}
		return convertView;
	}

	// 设置item背景
	private void setChildItemBac(ChildHolder holder, boolean isLastChild, int childPosition, int area_type) {
		// Picks one of three shapes: a fully rounded box for a lone child, a bottom piece for the
		// last of several, and a center piece otherwise, including the first of several. area_type
		// 3 selects the alternate drawable set.
		if (childPosition == 0) {
			// 第一个item就是头
			if (isLastChild) {
				// 第一个就是最后一个就是只有一个套餐
				if (area_type == 3) {
					holder.ll_meal.setBackgroundResource(R.drawable.round_feature_coner);
				} else {
					holder.ll_meal.setBackgroundResource(R.drawable.round_gray_coner);
				}
			} else {
				if (area_type == 3) {
					holder.ll_meal.setBackgroundResource(R.drawable.meal_bacts_center);
				} else {
					holder.ll_meal.setBackgroundResource(R.drawable.meal_bac_center);
				}
			}

		} else {
			if (isLastChild) {
				// 已近最后一条目了
				if (area_type == 3) {
					holder.ll_meal.setBackgroundResource(R.drawable.meal_bacts_bottom);
				} else {
					holder.ll_meal.setBackgroundResource(R.drawable.meal_bac_bottom);
				}
			} else {
				// 中间部分
				if (area_type == 3) {
					holder.ll_meal.setBackgroundResource(R.drawable.meal_bacts_center);
				} else {
					holder.ll_meal.setBackgroundResource(R.drawable.meal_bac_center);
				}
			}
		}
	}

	class ChildHolder {
		TextView tvName;
		ProgressBar pb;
		Button button;
		TextView tvFlow;
		FrameLayout fl_mealinfo;
		LinearLayout ll_meal;
	}

	class GroupHolder {
		TextView tv_title;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return tab_datas.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return tab_datas == null ? 0 : tab_datas.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holders;

		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.meal_title_item, null);
			holders = new GroupHolder();
			holders.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			// A clickable row view handles the touch itself, so taps on the group header do not
			// reach the list's own group click handling.
			convertView.setClickable(true);
			convertView.setTag(holders);
		} else {
			holders = (GroupHolder) convertView.getTag();

		}
		holders.tv_title.setText(tab_datas.get(groupPosition).area_name);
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

	@Override
	public void onClick(View v) {

		// One listener serves three views in every child row, told apart by view id; the button
		// carries a group index tag, and the other two carry the bound Get_PackageInfo_item.
		switch (v.getId()) {
		case R.id.btn_open_more:
			int temp_position = (Integer) v.getTag();
			// Flipping the flag and calling notifyDataSetChanged makes the list query
			// getChildrenCount again, which now returns either the full size or the
			// SHOW_COUNT-limited size.
			if (isShowAll[temp_position]) {
				isShowAll[temp_position] = false;
				notifyDataSetChanged();
			} else {
				isShowAll[temp_position] = true;
				notifyDataSetChanged();
			}
			break;
		case R.id.fl_mealinfo:
			gotoMealDetail(v);
			break;
		case R.id.tv_user_flow_name:
			gotoMealDetail(v);
			break;

		default:
			break;
		}

	}

	private void gotoMealDetail(View v) {
		// 跳转套餐信息界面
		Intent intent2Order = new Intent();
		// The tag was set in getChildView; a null tag shows an error toast instead of navigating.
		Get_PackageInfo_item tag = (Get_PackageInfo_item) v.getTag();
		UserFlowPackageRecommendInfo mUserOrderProductInfo = new UserFlowPackageRecommendInfo();
		if (tag != null) {
			// 编号和订购名称
			mUserOrderProductInfo.tccode = tag.deal_id + "";
			mUserOrderProductInfo.tcname = tag.deal_name;
			intent2Order.setClass(activity, BestProductDetailActivity.class);
			intent2Order.putExtra("user_order_product", mUserOrderProductInfo);
			intent2Order.putExtra("is_order_product", false);
			activity.startActivity(intent2Order);
		} else {
			ToastUtils.showToastLong(activity, "套餐出错");
		}

	}

}
