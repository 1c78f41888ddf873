/*
 * Binds a list of usage items to rows that show a name, a remaining amount, a total and a progress
 * bar. getView checks each element's runtime class and runs one branch for each of four item
 * classes. Each branch formats the remaining and total figures and picks the bar style by
 * percentage band. The list shows only the first SHOW_COUNT rows until setShowAll(true) is called.
 * setData, setShowAll and setUNlimitStr only store values, so the caller must call
 * notifyDataSetChanged for the list to redraw.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.UserSumInfoProduct;
import qzyd.speed.nethelper.https.response.Get_PackageInfo_item;
import qzyd.speed.nethelper.https.response.UserFlow_deal_item_mifi;
import qzyd.speed.nethelper.https.response.UserProduct;
import qzyd.speed.nethelper.utils.FlowTool;
import qzyd.speed.nethelper.utils.FlowUtils;

/**
 * T is unbounded; getView branches on the element's runtime class with instanceof, and an element
 * of any other class gets no data bound, only the selection step at the end.
 */
public class UserFlowAdapter<T> extends BaseAdapter {
	private LayoutInflater inflater;

	private ArrayList<T> mGprsProductList;
	private Context mContext;
	private boolean isShowAll = false;
	/**
	 * Number of rows shown while collapsed. It is static and not final, so assigning it changes
	 * the limit for every instance of this adapter.
	 */
	public static int SHOW_COUNT = 2;
	private int area_type;
	/**
	 * Fallback text for unlimited items whose own display string is null or empty. It is set
	 * through setUNlimitStr and read only in the unlimited branches of getView.
	 */
	private String unlimitedShowStr;

	public UserFlowAdapter(ArrayList<T> mGprsProductList, Context context) {
		inflater = LayoutInflater.from(context);
		this.mGprsProductList = mGprsProductList;
		this.mContext = context;
	}

	public boolean isShowAll() {
		return isShowAll;
	}

	public int getType() {
		return area_type;
	}

	public void setType(int area_type) {
		this.area_type = area_type;
	}

	public void setShowAll(boolean isShowAll) {
		this.isShowAll = isShowAll;
	}

	/**
	 * Replaces the list reference; getCount and getView read whatever list is held at the time
	 * they run.
	 */
	public void setData(ArrayList<T> getDates) {
		this.mGprsProductList = getDates;
	}

	public void setUNlimitStr(String str) {
		this.unlimitedShowStr = str;
	}

	@Override
	public int getCount() {
		int count = mGprsProductList.size();
		// Collapsed unless isShowAll is true: with 5 items and isShowAll false this returns 2, and
		// with 1 item it returns 1 either way. A null list throws here.
		return count > SHOW_COUNT && !isShowAll ? SHOW_COUNT : count;
	}

	@Override
	public Object getItem(int i) {
		// getItem and getItemId return constants, so callers read elements from their own list,
		// not through the adapter.
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		// Inflate and look up child views only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (view == null) {
			holder = new ViewHolder();
			// Passing a null parent means the layout params on the XML root are not applied.
			view = inflater.inflate(R.layout.user_flow_items_new, null);
			holder.tvName = (TextView) view.findViewById(R.id.tv_user_flow_name);
			holder.pb = (ProgressBar) view.findViewById(R.id.pb_flow);
			holder.tvFlow = (TextView) view.findViewById(R.id.tv_title_flow);
			holder.tv_remind = (TextView) view.findViewById(R.id.tv_remind);
			holder.tv_all = (TextView) view.findViewById(R.id.tv_all);

			holder.first_layout = (LinearLayout) view.findViewById(R.id.first_layout);
			holder.second_layout = (LinearLayout) view.findViewById(R.id.second_layout);
			holder.tv_use1 = (TextView) view.findViewById(R.id.tv_use1);
			holder.tv_view1 = (TextView) view.findViewById(R.id.tv_view1);
			holder.tv_use2 = (TextView) view.findViewById(R.id.tv_use2);
			holder.tv_view2 = (TextView) view.findViewById(R.id.tv_view2);
			holder.tv_use3 = (TextView) view.findViewById(R.id.tv_use3);
			holder.tv_view3 = (TextView) view.findViewById(R.id.tv_view3);
			holder.tvName1 = (TextView) view.findViewById(R.id.tv_user_flow_name1);
			holder.type_layout = (LinearLayout) view.findViewById(R.id.type_layout);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		T item = mGprsProductList.get(i);
		// One builder is reused for every label in this call, and each use clears it before
		// appending.
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
		if (item instanceof Get_PackageInfo_item) {
			String Str;
			Get_PackageInfo_item product = (Get_PackageInfo_item) mGprsProductList.get(i);

			// types selects the name format: 0 and 1 show deal_name, and 2 appends mifi_no in
			// parentheses. The blocks below run afterwards and can replace labels set here.
			if (product.types == 0) {
				holder.tvName.setText(product.deal_name);
				Str = "剩余" + FlowUtils.flowBtoString(product.remain_flow * 1024L);
				stringBuilder.clear();
				stringBuilder.append(Str);
				// The span covers characters 0 to 2, the two-character prefix. Only that prefix is
				// grey (#999999), and the figure after it keeps the view's own colour.
				stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 2,
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.tvFlow.setText(stringBuilder);
			} else if (product.types == 1) {
				holder.tvName.setText(product.deal_name);
				if (product.type == 1) {
					long remain_f = product.remain_flow;
					Str = "剩余" + FlowUtils.flowBtoString(product.remain_flow * 1024L);
					stringBuilder.clear();
					stringBuilder.append(Str);
					stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 2,
							Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					holder.tvFlow.setText(stringBuilder);
				} else if (product.type == 2) {
					String sum_flow = FlowTool.getFromatWlanZh(product.sum_flow);
					sum_flow = FlowTool.getFromatWlanZh(product.remain_flow);
					Str = "剩余" + sum_flow;
					stringBuilder.clear();
					stringBuilder.append(Str);
					stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 2,
							Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					holder.tvFlow.setText(stringBuilder);
				}
			} else if (product.types == 2) {
				// The name with mifi_no survives only when type is 2; for any other type the
				// blocks below reset tvName to deal_name.
				holder.tvName.setText(product.deal_name + "(" + product.mifi_no + ")");
			}

			// tv_remind uses sum_flow minus used_flow, while the tvFlow label uses the item's own
			// remain_flow field.
			long remain_flow = product.sum_flow - product.used_flow;

			// Type 1 values are multiplied by 1024 and formatted with FlowUtils.flowBtoString;
			// type 2 values go unscaled to FlowTool.getFromatWlanZh.
			if (product.type == 1) {
				String[] remainFlow = FlowUtils.formatFlowWithDot(remain_flow);
				holder.tv_remind.setText(FlowUtils.flowBtoString(remain_flow * 1024));
				holder.tv_all.setText("总量" + FlowUtils.flowBtoString(product.sum_flow * 1024L));
				holder.tvName.setText(product.deal_name);
				Str = "剩余" + FlowUtils.flowBtoString(product.remain_flow * 1024L);
				stringBuilder.clear();
				stringBuilder.append(Str);
				stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 2,
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.tvFlow.setText(stringBuilder);
			}
			String str;
			// This if/else runs after the type-1 block, so for type 1 its else branch rewrites the
			// same views and adds the grey span to the total label.
			if (product.type == 2) {
				holder.tv_remind.setText(FlowTool.getFromatWlanZh(remain_flow));

				holder.tv_all.setText("总量" + FlowTool.getFromatWlanZh(product.sum_flow));
				String sum_flow = FlowTool.getFromatWlanZh(product.sum_flow);
				sum_flow = FlowTool.getFromatWlanZh(product.remain_flow);
				str = "剩余" + sum_flow;
				stringBuilder.clear();
				stringBuilder.append(str);
				stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 2,
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.tvFlow.setText(stringBuilder);
			} else {
				holder.tv_remind.setText(FlowUtils.flowBtoString(remain_flow * 1024));
				str = "总量" + FlowUtils.flowBtoString(product.sum_flow * 1024L);
				stringBuilder.clear();
				stringBuilder.append(str);
				stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 2,
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.tv_all.setText(stringBuilder);
				holder.tvName.setText(product.deal_name);
				str = "剩余" + FlowUtils.flowBtoString(product.remain_flow * 1024L);
				stringBuilder.clear();
				stringBuilder.append(str);
				stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 2,
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.tvFlow.setText(stringBuilder);
			}
			// An exact zero is shown as the literal 0MB rather than through a formatter.
			if (remain_flow == 0) {
				holder.tv_remind.setText("0MB");
			}

			// remain_percent becomes an int percentage by truncation: 0.257 gives 25, and 0.999
			// gives 99.
			int temp_s = (int) (product.remain_percent * 100);

			// Unlimited items get a full primary bar and the blue text colour, whatever the
			// percentage.
			if (product.unlimited) {
				holder.tv_remind.setTextColor(mContext.getResources().getColor(R.color.color_3072F6));

				holder.pb.setSecondaryProgress(0);
				holder.pb.setProgress(100);
			} else {
				// The bands are up to 0, up to 10, up to 30 and above 30. For example, 25 takes
				// the third band: amber text, the xml_home_flow_setmeal_progress drawable, and the
				// value drawn as secondary progress with primary 0. A value of 50 takes the last
				// band and is drawn as primary progress.
				if (temp_s <= 0) {
					holder.tv_remind.setTextColor(mContext.getResources().getColor(R.color.color_FF5416));
					holder.pb.setProgress(0);
					holder.pb.setSecondaryProgress(temp_s);

				} else if (temp_s <= 10) {
					holder.tv_remind.setTextColor(mContext.getResources().getColor(R.color.color_FF5416));

					Drawable drawable_progress = mContext.getResources().getDrawable(
							R.drawable.xml_home_flow_setmeal_progress1);
					// The replacement drawable takes the old drawable's bounds so that it draws at
					// the bar's current size.
					drawable_progress.setBounds(holder.pb.getProgressDrawable().getBounds());
					holder.pb.setProgressDrawable(drawable_progress);

					holder.pb.setProgress(0);
					holder.pb.setSecondaryProgress(temp_s);

				} else if (temp_s <= 30) {
					holder.tv_remind.setTextColor(mContext.getResources().getColor(R.color.color_FFB720));
					Drawable drawable_progress = mContext.getResources().getDrawable(
							R.drawable.xml_home_flow_setmeal_progress);
					drawable_progress.setBounds(holder.pb.getProgressDrawable().getBounds());
					holder.pb.setProgressDrawable(drawable_progress);

					holder.pb.setProgress(0);
					holder.pb.setSecondaryProgress(temp_s);

				} else {
					holder.tv_remind.setTextColor(mContext.getResources().getColor(R.color.color_3072F6));
					holder.pb.setSecondaryProgress(0);
					holder.pb.setProgress(temp_s);
				}
			}

			// Runs last, so its texts override those set above. Both the total and the tvFlow
			// label show sum_flow_str, or unlimitedShowStr when that is null or empty.
			if (product.unlimited) {
				if (product.type == 2) {
					holder.tv_remind.setText(FlowTool.getFromatWlanZh(product.remain_flow));
				} else if (product.type == 1) {
					holder.tv_remind.setText(FlowUtils.flowBtoString(remain_flow * 1024));
				} else {
					holder.tv_remind.setText(FlowUtils.flowBtoString(remain_flow * 1024));
				}

				str = "总量" + (TextUtils.isEmpty(product.sum_flow_str) ? unlimitedShowStr : product.sum_flow_str);
				stringBuilder.clear();
				stringBuilder.append(str);
				stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 2,
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.tv_all.setText(stringBuilder);
				str = "剩余" + (TextUtils.isEmpty(product.sum_flow_str) ? unlimitedShowStr : product.sum_flow_str);
				stringBuilder.clear();
				stringBuilder.append(str);
				stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 2,
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.tvFlow.setText(stringBuilder);
			}

		}

		if (item instanceof UserProduct) {

			// Shows first_layout and hides second_layout; the Get_PackageInfo_item branch does not
			// touch either layout.
			holder.first_layout.setVisibility(View.VISIBLE);
			holder.second_layout.setVisibility(View.GONE);

			UserProduct product = (UserProduct) mGprsProductList.get(i);
			holder.tvName.setText(product.deal_name);
			String Str;

			// sum_type 8 formats the remainder with FlowTool.getFromatWlanZh; every other sum_type
			// uses FlowUtils.getFormatFlow, both unscaled.
			if (product.sum_type == 8) {
				String sum_flow = FlowTool.getFromatWlanZh(product.sum_flow);
				String db_remain_percent_str = FlowTool.getFromatWlanZh(product.sum_flow - product.used_flow);
				Str = "剩余" + db_remain_percent_str;
				stringBuilder.clear();
				stringBuilder.append(Str);
				stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 2,
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.tvFlow.setText(stringBuilder);
			} else {
				Str = "剩余" + FlowUtils.getFormatFlow(product.sum_flow - product.used_flow);
				stringBuilder.clear();
				stringBuilder.append(Str);
				stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 2,
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.tvFlow.setText(stringBuilder);
			}

			// tv_remind and tv_all use roam_sum_flow, while the tvFlow label above uses sum_flow.
			long remain_flow = product.roam_sum_flow - product.used_flow;

			holder.tv_remind.setText(FlowUtils.flowBtoString(remain_flow * 1024));
			holder.tv_all.setText(FlowUtils.flowBtoString(product.roam_sum_flow * 1024L));
			if (remain_flow == 0) {
				holder.tv_remind.setText("0MB");
			}

			// The percentage is FlowUtils.getFromatUserPro(remaining, total) times 100, truncated
			// to an int. The bands match those above, but this branch sets no text colour.
			int temp_s = (int) (FlowUtils.getFromatUserPro(product.sum_flow - product.used_flow, product.sum_flow) * 100);
			Drawable drawable_progress;
			if (temp_s <= 0) {
				holder.pb.setProgress(0);
				holder.pb.setSecondaryProgress(temp_s);
			} else if (temp_s <= 10) {
				drawable_progress = mContext.getResources().getDrawable(R.drawable.xml_home_flow_setmeal_progress1);
				drawable_progress.setBounds(holder.pb.getProgressDrawable().getBounds());
				holder.pb.setProgressDrawable(drawable_progress);

				holder.pb.setProgress(0);
				holder.pb.setSecondaryProgress(temp_s);

			} else if (temp_s <= 30) {
				drawable_progress = mContext.getResources().getDrawable(R.drawable.xml_home_flow_setmeal_progress);
				drawable_progress.setBounds(holder.pb.getProgressDrawable().getBounds());
				holder.pb.setProgressDrawable(drawable_progress);

				holder.pb.setProgress(0);
				holder.pb.setSecondaryProgress(temp_s);
			} else {
				holder.pb.setSecondaryProgress(0);
				holder.pb.setProgress(temp_s);
			}
		}

		if (item instanceof UserFlow_deal_item_mifi) {
			holder.first_layout.setVisibility(View.VISIBLE);
			holder.second_layout.setVisibility(View.GONE);
			UserFlow_deal_item_mifi product = (UserFlow_deal_item_mifi) mGprsProductList.get(i);
			String Str;
			holder.tvName.setText(product.sum_name);

			// A negative remainder is clamped to zero for the label and the percentage:
			// preferential 100 and used 120 give 0, not -20.
			long remain_flow = product.preferential - product.used;
			if (remain_flow < 0) {
				remain_flow = 0;
			}

			// Repeats the subtraction without the clamp and feeds tv_remind and its zero test.
			long remain = product.preferential - product.used;
			holder.tv_remind.setText(FlowUtils.flowBtoString(remain * 1024));
			holder.tv_all.setText(FlowUtils.flowBtoString(product.preferential * 1024L));
			if (remain == 0) {
				holder.tv_remind.setText("0MB");
			}

			Str = "剩余" + FlowUtils.getFormatFlow(remain_flow);
			stringBuilder.clear();
			stringBuilder.append(Str);
			stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 2,
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.tvFlow.setText(stringBuilder);

			// The bands match the UserProduct branch and set no text colour.
			int temp_s = (int) (FlowUtils.getFromatUserPro(remain_flow, product.preferential) * 100);

			Drawable drawable_progress;
			if (temp_s <= 0) {
				holder.pb.setProgress(0);
				holder.pb.setSecondaryProgress(temp_s);
			} else if (temp_s <= 10) {
				drawable_progress = mContext.getResources().getDrawable(R.drawable.xml_home_flow_setmeal_progress1);
				drawable_progress.setBounds(holder.pb.getProgressDrawable().getBounds());
				holder.pb.setProgressDrawable(drawable_progress);

				holder.pb.setProgress(0);
				holder.pb.setSecondaryProgress(temp_s);

			} else if (temp_s <= 30) {
				drawable_progress = mContext.getResources().getDrawable(R.drawable.xml_home_flow_setmeal_progress);
				drawable_progress.setBounds(holder.pb.getProgressDrawable().getBounds());
				holder.pb.setProgressDrawable(drawable_progress);

				holder.pb.setProgress(0);
				holder.pb.setSecondaryProgress(temp_s);
			} else {
				holder.pb.setSecondaryProgress(0);
				holder.pb.setProgress(temp_s);
			}
		}

		if (item instanceof UserSumInfoProduct) {
			holder.first_layout.setVisibility(View.VISIBLE);
			holder.second_layout.setVisibility(View.GONE);
			UserSumInfoProduct product = (UserSumInfoProduct) mGprsProductList.get(i);
			String Str;
			holder.tvName.setText(product.sum_name);

			// Same clamp as the branch above, applied before the unit is chosen.
			long remain_flow = product.preferential - product.used;
			if (remain_flow < 0) {
				remain_flow = 0;
			}

			String unit = "";
			// sum_type picks the unit suffix: 1 and 2 give 分钟, 3 and 8 give 条, and any other value
			// gives no suffix. With sum_type 1, preferential 300 and used 120, the label reads
			// 剩余180分钟.
			switch (product.sum_type) {
			case 1:
			case 2:
				unit = "分钟";
				break;
			case 3:
			case 8:
				unit = "条";
				break;

			default:
				break;
			}

			// Counts are printed as raw numbers, with no 1024 scaling or formatter.
			Str = "剩余" + remain_flow + unit;
			stringBuilder.clear();
			stringBuilder.append(Str);
			stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 2,
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.tvFlow.setText(stringBuilder);

			holder.tv_remind.setText(remain_flow + unit);
			String str = "总量" + product.preferential + unit;
			stringBuilder.clear();
			stringBuilder.append(str);
			stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 2,
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.tv_all.setText(stringBuilder);

			// The text colour depends only on whether anything is left, not on the percentage
			// band.
			if (remain_flow == 0) {
				holder.tv_remind.setTextColor(mContext.getResources().getColor(R.color.c_orange));
			} else {
				holder.tv_remind.setTextColor(mContext.getResources().getColor(R.color.common_blue));
			}

			// This branch uses FlowUtils.getFromatUserPercent, not getFromatUserPro.
			int temp_s = (int) (FlowUtils.getFromatUserPercent(remain_flow, product.preferential) * 100);

			Drawable drawable_progress;
			// isPhoneUnlimited equal to 1 forces a full bar; isUnlimited below is a separate flag
			// that controls only the texts.
			if (product.isPhoneUnlimited == 1) {
				holder.pb.setSecondaryProgress(0);
				holder.pb.setProgress(100);
			} else {
				if (temp_s <= 0) {
					holder.pb.setProgress(0);
					holder.pb.setSecondaryProgress(temp_s);
				} else if (temp_s <= 10) {
					drawable_progress = mContext.getResources().getDrawable(R.drawable.xml_home_flow_setmeal_progress1);
					drawable_progress.setBounds(holder.pb.getProgressDrawable().getBounds());
					holder.pb.setProgressDrawable(drawable_progress);
					holder.pb.setProgress(0);
					holder.pb.setSecondaryProgress(temp_s);

				} else if (temp_s <= 30) {
					drawable_progress = mContext.getResources().getDrawable(R.drawable.xml_home_flow_setmeal_progress);
					drawable_progress.setBounds(holder.pb.getProgressDrawable().getBounds());
					holder.pb.setProgressDrawable(drawable_progress);
					holder.pb.setProgress(0);
					holder.pb.setSecondaryProgress(temp_s);
				} else {
					holder.pb.setSecondaryProgress(0);
					holder.pb.setProgress(temp_s);
				}
			}

			// tvFlow gets the plain unlimited string without the prefix or span, while tv_all gets
			// the grey-prefixed total. unlimitedShowStr is the fallback when the item's own string
			// is empty.
			if (product.isUnlimited == 1) {
				str = "总量"
						+ (TextUtils.isEmpty(product.unlimitedShowStr) ? unlimitedShowStr : product.unlimitedShowStr);
				stringBuilder.clear();
				stringBuilder.append(str);
				stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 2,
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.tvFlow.setText((TextUtils.isEmpty(product.unlimitedShowStr) ? unlimitedShowStr
						: product.unlimitedShowStr));
				holder.tv_all.setText(stringBuilder);
			}

		}
		// Marks the name selected on every bind; a TextView with marquee ellipsizing scrolls only
		// while selected.
		holder.tvName.setSelected(true);
		return view;
	}

	/**
	 * Caches a row's child views in the row's tag, so findViewById runs once per inflated view
	 * rather than on every bind.
	 */
	private static class ViewHolder {
		TextView tv_remind, tv_all, tvName, tvFlow, tvName1, tv_use1, tv_view1, tv_use2, tv_view2, tv_use3, tv_view3;
		ProgressBar pb;
		LinearLayout first_layout;
		LinearLayout second_layout;
		LinearLayout type_layout;
	}

}
