/*
 * Compound view that inflates tab_user_suninfo_layout to list the user's product summaries and two
 * text figures. classificationUserSumInfo is the entry point: a non-empty list goes through
 * setListDate into a UserFlowAdapter on the ListNoScrollView, and the two strings are always
 * written. Tapping a row builds a UserFlowPackageRecommendInfo from that product and opens
 * BestProductDetailActivity. The history and order buttons check network and login before opening
 * their activities.
 */
package qzyd.speed.nethelper.layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import qzyd.speed.nethelper.beans.UserSumInfoProduct;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.orderBussiness.OrderBussinessMainActivity;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.ListNoScrollView;

public class TabUserSumInfoLayout extends LinearLayout implements AdapterView.OnItemClickListener {
	private Context context;
	private ListNoScrollView listNoScrollView;
	private TextView tv_history;
	private UserFlowAdapter<UserSumInfoProduct> userFlowAdapter;
	/**
	 * The list last given to setListDate; onItemClick indexes it by the tapped position.
	 */
	private ArrayList<UserSumInfoProduct> userProducts;
	private TextView txSmsUsed;
	private TextView txSmsAll;
	private TextView tv_order_bussiness;
	
	public TabUserSumInfoLayout(Context context) {
		super(context);
		initView(context);
	}

	public TabUserSumInfoLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public TabUserSumInfoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context){
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.tab_user_suninfo_layout, this);
		listNoScrollView = (ListNoScrollView) findViewById(R.id.listview);
		tv_history = (TextView) findViewById(R.id.tv_history);
		tv_order_bussiness = (TextView) findViewById(R.id.tv_order_bussiness);
		txSmsUsed = (TextView) findViewById(R.id.txSmsUsed);
		txSmsAll = (TextView) findViewById(R.id.txSmsAll);
		listNoScrollView.setSelector(new BitmapDrawable());
		listNoScrollView.setOnItemClickListener(this);
		
		// Same gate as the other tab layouts: a toast when offline, the login dialog when logged
		// out, and otherwise HistoricalBillActivity is started.
		tv_history.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (!NetUtils
						.isNetworkAvailable(context)) {
					ToastUtils
							.showToast(
									context,
									R.string.error_nonet_again,
									Toast.LENGTH_SHORT);
					return;
				}
				if (!PhoneInfoUtils.isLoginSuccess(context)) {
					MainUtils.showLoginDialog(context);
					return;
				}
				Intent intent = new Intent(context,HistoricalBillActivity.class);
				context.startActivity(intent);
			}
		});
		
		tv_order_bussiness.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (!NetUtils
						.isNetworkAvailable(context)) {
					ToastUtils
							.showToast(
									context,
									R.string.error_nonet_again,
									Toast.LENGTH_SHORT);
					return;
				}
				if (!PhoneInfoUtils.isLoginSuccess(context)) {
					MainUtils.showLoginDialog(context);
					return;
				}
				Intent intent = new Intent(context,OrderBussinessMainActivity.class);
				context.startActivity(intent);
			}
		});
	}
	
	public void classificationUserSumInfo(ArrayList<UserSumInfoProduct> userSumInfo, String pkg_time, String isunlimited_name){
		// A null or empty list leaves the current rows and adapter as they were, while pkg_time
		// and isunlimited_name are written into txSmsUsed and txSmsAll on every call.
		if(userSumInfo != null && userSumInfo.size() > 0){
			setListDate(userSumInfo);
		}
		txSmsUsed.setText(pkg_time);
		txSmsAll.setText(isunlimited_name);
	}
	
	private void setListDate(ArrayList<UserSumInfoProduct> list){
		userProducts = list;
		// The adapter is built once and reused through setData, while setShowAll(true) and
		// setAdapter run on every call.
		if (userFlowAdapter == null) {
			userFlowAdapter = new UserFlowAdapter<UserSumInfoProduct>(list, context);
		}else {
			userFlowAdapter.setData(list);
		}
		userFlowAdapter.setShowAll(true);
		listNoScrollView.setAdapter(userFlowAdapter);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is measured as AT_MOST a very large size, so the layout takes the full height of
		// its content. Integer.MAX_VALUE >> 2 is 536870911, which fits the 30-bit size field of a
		// MeasureSpec and leaves the two mode bits intact.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec,expandSpec);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Only deal_id, as a string, and sum_name are copied into the info object, which is passed
		// under user_order_product with is_order_product set to false. If no list was ever set, a
		// long toast 套餐出错 appears instead.
		Intent intent2Order = new Intent();
		UserFlowPackageRecommendInfo info = new UserFlowPackageRecommendInfo();
		if(userProducts != null){
			info.tccode = userProducts.get(arg2).deal_id+"";
			info.tcname = userProducts.get(arg2).sum_name;
			intent2Order.setClass(context, BestProductDetailActivity.class);
			intent2Order.putExtra("user_order_product", info);
			intent2Order.putExtra("is_order_product", false);
			context.startActivity(intent2Order);
		}else{
			ToastUtils.showToastLong(context, "套餐出错");
		}
	}
}
