/*
 * Builds the WLAN tab of a package screen from the tab_wlan_layout resource: two rows of remaining
 * and total figures, a list of the user's products, and two text links. Callers push figures in
 * through setWlanValue or setFlowValue, which write the four text fields, and products through
 * classificationUserFlow, which hands the first tab's area_datas to setListDate. That list is kept
 * in userProducts so onItemClick can map a tapped row back to its item and open
 * BestProductDetailActivity. Products therefore have to be loaded before a row tap does anything
 * useful. Both links pass the same network and login check before starting their activity.
 */
package qzyd.speed.nethelper.layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import qzyd.speed.nethelper.BestProductDetailActivity;
import qzyd.speed.nethelper.HistoricalBillActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.UserFlowAdapter;
import qzyd.speed.nethelper.beans.UserFlowPackageRecommendInfo;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.response.Get_OtherFlow_Response;
import qzyd.speed.nethelper.https.response.Get_PackageInfo_item;
import qzyd.speed.nethelper.https.response.Get_PackageInfo_items;
import qzyd.speed.nethelper.https.response.Get_PackageInfo_tab_other;
import qzyd.speed.nethelper.orderBussiness.OrderBussinessMainActivity;
import qzyd.speed.nethelper.utils.FlowTool;
import qzyd.speed.nethelper.utils.FlowUtils;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.ListNoScrollView;

/**
 * 描述：wlan的视图
 */
public class TabWlanLayout extends LinearLayout implements
		AdapterView.OnItemClickListener {

	/**
	 * Kept so the click listeners and the adapter, which run after construction, can start
	 * activities and show toasts.
	 */
	private Context context;
	private ListNoScrollView listNoScrollView;
	private TextView tv_history, tv_order_bussiness;
	private TextView tv_remind_flow, tv_totle_flow, tv_dingxiang_remind,
			tv_dingxiang_totle;
	/**
	 * The last list handed to setListDate. It stays null until then, and onItemClick answers a tap
	 * in that state with a toast.
	 */
	private ArrayList<Get_PackageInfo_item> userProducts;
	/**
	 * Created on the first fill and reused afterwards; later fills only swap its data.
	 */
	private UserFlowAdapter<Get_PackageInfo_item> userFlowAdapter;

	public TabWlanLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public TabWlanLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public TabWlanLayout(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Shared by all three constructors. It inflates the layout into this view, looks up each child
	 * by id and wires the listeners, so the lookups depend on the inflated layout containing these
	 * ids.
	 */
	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.tab_wlan_layout, this);
		listNoScrollView = (ListNoScrollView) findViewById(R.id.lsv_wlan);
		tv_history = (TextView) findViewById(R.id.tv_history);
		tv_order_bussiness = (TextView) findViewById(R.id.tv_order_bussiness);
		tv_remind_flow = (TextView) findViewById(R.id.tv_remind_flow);
		tv_totle_flow = (TextView) findViewById(R.id.tv_totle_flow);
		tv_dingxiang_remind = (TextView) findViewById(R.id.tv_dingxiang_remind);
		tv_dingxiang_totle = (TextView) findViewById(R.id.tv_dingxiang_totle);

		listNoScrollView.setOnItemClickListener(this);
		// An empty BitmapDrawable is used as the selector, so pressed rows show no highlight.
		listNoScrollView.setSelector(new BitmapDrawable());

		tv_history.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The checks run in order. With no network, a toast is shown and the login check
				// is skipped. If the user is not logged in, the login dialog is shown. The bill
				// history opens only when both checks pass.
				if (!NetUtils.isNetworkAvailable(context)) {
					ToastUtils
							.showToast(context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
					return;
				}
				if (!PhoneInfoUtils.isLoginSuccess(context)) {
					MainUtils.showLoginDialog(context);
					return;
				}
				Intent intent = new Intent(context, HistoricalBillActivity.class);
				context.startActivity(intent);
			}
		});
		tv_order_bussiness.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same network-then-login gate as the history link, leading to
				// OrderBussinessMainActivity.
				if (!NetUtils.isNetworkAvailable(context)) {
					ToastUtils
							.showToast(context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
					return;
				}
				if (!PhoneInfoUtils.isLoginSuccess(context)) {
					MainUtils.showLoginDialog(context);
					return;
				}
				Intent intent = new Intent(context,
						OrderBussinessMainActivity.class);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Only the first element of tab_datas is read. Its area_datas fill the list when non-empty;
	 * otherwise the list keeps what it last showed. An empty tab_datas makes get(0) throw
	 * IndexOutOfBoundsException.
	 */
	public void classificationUserFlow(
			ArrayList<Get_PackageInfo_items> tab_datas,
			String unlimitedShowStr) {
		if (tab_datas.get(0).area_datas.size() > 0)
			setListDate(tab_datas.get(0).area_datas, tab_datas.get(0).type,
					unlimitedShowStr);
	}

	/**
	 * 描述：wlan的数据塞值
	 * 
	 * @param tab_other
	 * @param other_items
	 */
	public void setWlanValue(Get_PackageInfo_tab_other tab_other,
			Get_OtherFlow_Response other_items) {
		// A null tab_other leaves every field as it was. The second row is written first, then the
		// first row.
		if (tab_other != null) {

			// When flowLongValueStr has text, the second row's total line shows key and value
			// joined by a colon, e.g. "A" and "B" give "A:B", and its remain line is blanked.
			// Otherwise both lines show timeLongValue formatted by FlowTool.getFromatWlan.
			if (!TextUtils.isEmpty(tab_other.flowLongValueStr)) {
				tv_dingxiang_remind.setText("");
				tv_dingxiang_totle.setText(tab_other.flowLogKeyStr + ":"
						+ tab_other.flowLongValueStr);
			} else {
				tv_dingxiang_remind.setText(FlowTool
						.getFromatWlan(tab_other.timeLongValue));
				tv_dingxiang_totle.setText(FlowTool
						.getFromatWlan(tab_other.timeLongValue));
			}

			// The prepared time strings win when timeLongKeyStr has text. Otherwise the remain
			// line shows flowLongValue times 1024 through getFormatFlow, e.g. 2048 becomes 2097152
			// before formatting, and the total line shows timeLongValue formatted.
			if (!TextUtils.isEmpty(tab_other.timeLongKeyStr)) {
				tv_remind_flow.setText(tab_other.timeLongKeyStr);
				tv_totle_flow.setText(tab_other.timeLongValueStr);
			} else {
				tv_remind_flow.setText(FlowUtils
						.getFormatFlow(tab_other.flowLongValue * 1024L));
				tv_totle_flow.setText(FlowTool
						.getFromatWlan(tab_other.timeLongValue));
			}
		}
	}

	/**
	 * 宽窄带融合塞值
	 * @param other_items
	 * @param unlimitedShowStr  不限量描述
	 */
	public void setFlowValue(Get_OtherFlow_Response other_items, String unlimitedShowStr) {
		// Only item_type 2 and 3 change the view; any other type leaves it untouched. For type 2
		// with more than one entry, a type 1 entry fills the first row (total prefixed "总流量") and
		// a type 2 entry fills the second row, formatted by FlowTool.getFromatWlan with "时长"
		// before the total.
		if (other_items.item_type == 2) {
			if (other_items.item_datas.size() > 1) {
				for (int i = 0; i < other_items.item_datas.size(); i++) {
					if (other_items.item_datas.get(i).type == 1) {
						tv_remind_flow
								.setText(FlowUtils
										.getFormatFlow(other_items.item_datas
												.get(i).remain_flow));
						tv_totle_flow.setText("总流量"
								+ FlowUtils
										.getFormatFlow(other_items.item_datas
												.get(i).sum_flow));
						// The formatted figures are written first and then overwritten with "不限量"
						// when the entry is unlimited.
						if(other_items.item_datas.get(i).unlimited){
							tv_remind_flow.setText("不限量");
							tv_totle_flow.setText("不限量");
						}

					}
					if (other_items.item_datas.get(i).type == 2) {
						tv_dingxiang_remind
								.setText(FlowTool
										.getFromatWlan(other_items.item_datas
												.get(i).remain_flow));
						tv_dingxiang_totle.setText("时长"
								+ FlowTool
										.getFromatWlan(other_items.item_datas
												.get(i).sum_flow));
						if(other_items.item_datas.get(i).unlimited){
							tv_dingxiang_remind.setText("不限量");
							tv_dingxiang_totle.setText("不限量");
						}
					}
				}
			} else {
				// With zero or one entry, that entry goes into the first row, whichever type it
				// has, and the second row is hidden with GONE. Entries of other types are skipped,
				// and an empty list writes and hides nothing. Nothing in this class sets these
				// rows back to VISIBLE.
				for (int i = 0; i < other_items.item_datas.size(); i++) {
					if (other_items.item_datas.get(i).type == 1) {
						tv_remind_flow
								.setText(FlowUtils
										.getFormatFlow(other_items.item_datas
												.get(i).remain_flow));
						tv_totle_flow.setText("总流量"
								+ FlowUtils
										.getFormatFlow(other_items.item_datas
												.get(i).sum_flow));
						tv_dingxiang_remind.setVisibility(View.GONE);
						tv_dingxiang_totle.setVisibility(View.GONE);

						if(other_items.item_datas.get(i).unlimited){
							tv_remind_flow.setText("不限量");
							tv_totle_flow.setText("不限量");
						}
					}
					// A lone type 2 entry takes the first row with FlowTool formatting and the
					// "时长" prefix, in place of the second row it uses when paired.
					if (other_items.item_datas.get(i).type == 2) {
						tv_remind_flow
								.setText(FlowTool
										.getFromatWlan(other_items.item_datas
												.get(i).remain_flow));
						tv_totle_flow.setText("时长"
								+ FlowTool
										.getFromatWlan(other_items.item_datas
												.get(i).sum_flow));
						tv_dingxiang_remind.setVisibility(View.GONE);
						tv_dingxiang_totle.setVisibility(View.GONE);

						if(other_items.item_datas.get(i).unlimited){
							tv_remind_flow.setText("不限量");
							tv_totle_flow.setText("不限量");
						}
					}
				}
			}
		}
		// Type 3 reads only the first entry, labels its total "MIFI流量" and hides the second row.
		// An empty item_datas throws at get(0).
		if (other_items.item_type == 3) {
			tv_remind_flow.setText(FlowUtils
					.getFormatFlow(other_items.item_datas.get(0).remain_flow));
			tv_totle_flow.setText("MIFI流量"
					+ FlowUtils.getFormatFlow(other_items.item_datas.get(0).sum_flow));
			tv_dingxiang_remind.setVisibility(View.GONE);
			tv_dingxiang_totle.setVisibility(View.GONE);

		}
	}

	/**
	 * The list is stored for onItemClick before the adapter is built or updated. The unlimited
	 * text and the show-all flag are reapplied on every call, and the adapter is set on the list
	 * again each time.
	 */
	private void setListDate(ArrayList<Get_PackageInfo_item> userProducts,
			int type, String unlimitedShowStr) {
		this.userProducts = userProducts;

		if (userFlowAdapter == null) {
			userFlowAdapter = new UserFlowAdapter<Get_PackageInfo_item>(
					userProducts, context);
		} else {
			userFlowAdapter.setData(userProducts);
		}
		userFlowAdapter.setUNlimitStr(unlimitedShowStr);
		userFlowAdapter.setShowAll(true);
		listNoScrollView.setAdapter(userFlowAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tap position is used directly as an index into userProducts, the same list given to
		// the adapter. The item's deal_id, as text, and its deal_name travel in a
		// UserFlowPackageRecommendInfo under "user_order_product", with "is_order_product" set to
		// false.
		Intent intent2Order = new Intent();
		UserFlowPackageRecommendInfo info = new UserFlowPackageRecommendInfo();
		if (userProducts != null) {
			info.tccode = userProducts.get(position).deal_id + "";
			info.tcname = userProducts.get(position).deal_name;
			intent2Order.setClass(context, BestProductDetailActivity.class);
			intent2Order.putExtra("user_order_product", info);
			intent2Order.putExtra("is_order_product", false);
			context.startActivity(intent2Order);
		} else {
			ToastUtils.showToastLong(context, "套餐出错");
		}
	}
}
