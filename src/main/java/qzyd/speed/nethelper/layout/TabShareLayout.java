/*
 * Compound view that inflates tab_share_layout to show a shared data pool: a list of share
 * entries, the total and remaining sizes, and a progress bar with a caption.
 * classificationShareContent is the entry point. It hands the items to setListDate, which feeds a
 * ShareContentItemAdapter to the ListNoScrollView, and then fills the figures according to whether
 * the user is the main number or a member. The history and order buttons check network and login
 * before opening HistoricalBillActivity or OrderBussinessMainActivity.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import qzyd.speed.nethelper.HistoricalBillActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.ShareContentItemAdapter;
import qzyd.speed.nethelper.beans.UserFlowPackageRecommendInfo;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.response.ShareContent;
import qzyd.speed.nethelper.https.response.ShareContentItem;
import qzyd.speed.nethelper.https.response.UserFlowPackageRecommendResponse;
import qzyd.speed.nethelper.orderBussiness.OrderBussinessMainActivity;
import qzyd.speed.nethelper.utils.FlowUtils;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.MyComparableRecommend;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.TextStytleUtil;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.BestNetProductsView;
import qzyd.speed.nethelper.widget.ListNoScrollView;

public class TabShareLayout extends LinearLayout implements AdapterView.OnItemClickListener {
	private Context context;
	private ListNoScrollView listNoScrollView;
	/**
	 * Created on the first non-empty data set and reused afterwards through setData.
	 */
	private ShareContentItemAdapter<ShareContentItem> userFlowAdapter2;

	private TextView tv_share_main_title_value;
	private TextView textOtherTitle;
	private TextView textMainTitle;
	private TextView tv_all;
	private TextView tv_remind;
	private LinearLayout ll_show_meal;
	private LinearLayout ll_main;

	public ArrayList<UserFlowPackageRecommendInfo> mBestWlanProducts;
	private BestNetProductsView bestWlan;
	
	private ProgressBar main_pb;
	private TextView main_tvFlow;
	
	private TextView tv_notice;
	private TextView tv_order_bussiness;
	private TextView tv_history;
	
	private ShareContent mShareContent;
	private ArrayList<ShareContentItem> shareItems;
	
	public TabShareLayout(Context context) {
		super(context);
		initView(context);
	}

	public TabShareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public TabShareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context){
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.tab_share_layout, this);
		listNoScrollView = (ListNoScrollView) findViewById(R.id.lsv_share);
		// An empty BitmapDrawable as the selector means list rows get no highlight when pressed.
		listNoScrollView.setSelector(new BitmapDrawable());
		listNoScrollView.setOnItemClickListener(this);
		textMainTitle = (TextView) findViewById(R.id.tv_share_main_title);
		tv_remind = (TextView) findViewById(R.id.tv_remind);
		tv_all = (TextView) findViewById(R.id.tv_all);
		ll_main = (LinearLayout) findViewById(R.id.ll_share_main);
		
		main_pb = (ProgressBar) findViewById(R.id.pb_flow);
		main_tvFlow = (TextView) findViewById(R.id.tv_title_flow);
		tv_notice = (TextView) findViewById(R.id.tv_notice);
		tv_share_main_title_value = (TextView) findViewById(R.id.tv_share_main_title_value);
		tv_order_bussiness = (TextView) findViewById(R.id.tv_order_bussiness);
		tv_history = (TextView) findViewById(R.id.tv_history);
		
		// When offline a short toast is shown, and when logged out the login dialog is shown;
		// HistoricalBillActivity is started from this view's context only when both checks pass.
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
		
		// Same gate as the history button, but opens OrderBussinessMainActivity instead.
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
	
	public void classificationShareContent(ShareContent content, int loginType){
		mShareContent = content;
		// The list is replaced only for a non-empty items list, so a null or empty one leaves the
		// previous rows in place. A null content then returns before any figures change.
		if(content != null && content.items != null && content.items.size() > 0){
			setListDate(content.items, loginType);
		}
		if(content == null){
			return;
		}
		// Sizes are multiplied by 1024 before FlowUtils.flowBtoString formats them, and the same
		// scaling is used for every size shown below.
		tv_all.setText(FlowUtils.flowBtoString(content.total_flow_size*1024));
		tv_remind.setText(FlowUtils.flowBtoString((content.remain_size*1024)));
		// is_main takes precedence over is_member. With neither set, only the two figures above
		// change, and the notice, main panel and bar keep their previous state.
		if(content.is_main){
			// The notice fills the share_detail_flawed_notice format with the total size and
			// styles its 温馨提示： prefix in orange through TextStytleUtil.
			tv_notice.setText(TextStytleUtil.setTextStytle(String.format(context.getString(R.string.share_detail_flawed_notice), FlowUtils.flowBtoString(content.total_flow_size*1024)), "温馨提示：", R.color.c_orange));
			tv_notice.setVisibility(View.VISIBLE);
			ll_main.setVisibility(View.VISIBLE);
			textMainTitle.setText("我共享的流量池");
			tv_share_main_title_value.setText(FlowUtils.flowBtoString(content.total_flow_size*1024));
			// The bar shows the unused fraction. For example, use_percent 0.25 gives
			// (int)(0.75*100) = 75, drawn as primary progress. Values below 20 move to secondary
			// progress with primary cleared, so use_percent 0.875 gives 12 as secondary progress.
			int temp_s = (int)((1-content.use_percent) * 100);
			if (temp_s < 20) {
				main_pb.setProgress(0);
				main_pb.setSecondaryProgress(temp_s);
			}else{
				main_pb.setSecondaryProgress(0);
				main_pb.setProgress(temp_s);
			}
			// The caption fills myflow_show_detal with the remaining size first and then the
			// total, both scaled by 1024.
			String str = context.getString(R.string.myflow_show_detal,FlowUtils.flowBtoString(content.remain_size*1024),FlowUtils.flowBtoString(content.total_flow_size*1024));
			main_tvFlow.setText(str);
			main_tvFlow.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
				}
			});
		}else if(content.is_member){
			ll_main.setVisibility(View.VISIBLE);
			textMainTitle.setText("主号分享的流量池");
			tv_share_main_title_value.setText(FlowUtils.flowBtoString(content.total_flow_size*1024));
			// In the member case the bar value is remain_size as a percentage of total_flow_size,
			// truncated, with the same split at 20.
			int temp_s = (int)(content.remain_size * 100.0 / content.total_flow_size);
			// With remain_size 300 and total_flow_size 1000, temp_s is 30 and goes to primary
			// progress; 150 of 1000 gives 15, which is shown as secondary progress.
			if (temp_s < 20) {
				main_pb.setProgress(0);
				main_pb.setSecondaryProgress(temp_s);
			}else{
				main_pb.setSecondaryProgress(0);
				main_pb.setProgress(temp_s);
			}
			String str = context.getString(R.string.myflow_show_detal,FlowUtils.flowBtoString(content.remain_size*1024),FlowUtils.flowBtoString(content.total_flow_size*1024));
			main_tvFlow.setText(str);
		}
	}
	
	/**
	 * Keeps the list in shareItems, builds the adapter once and later hands it new data, turns on
	 * show-all, and sets the adapter on the list again on every call.
	 */
	private void setListDate(ArrayList<ShareContentItem> list, int loginType){
		shareItems = list;
		if (userFlowAdapter2 == null) {
			userFlowAdapter2 = new ShareContentItemAdapter<ShareContentItem>(list, context);
		}else {
			userFlowAdapter2.setData(list);
		}
		userFlowAdapter2.setShowAll(true);
		listNoScrollView.setAdapter(userFlowAdapter2);
	}
	
	public void dealRecommendDate(UserFlowPackageRecommendResponse userFlowPackageRecommedInfo)
	{
		
		mBestWlanProducts.clear();
		List<UserFlowPackageRecommendInfo> Tclist = userFlowPackageRecommedInfo.tclist;
		for(int i = 0; i < Tclist.size();i++){
			if(Tclist.get(i).tcdealtype == 400){
				mBestWlanProducts.add(Tclist.get(i));
			}
		}
		// Sorting with MyComparableRecommend and the view refresh happen only when something
		// matched; setVisible runs either way.
		if (mBestWlanProducts.size() > 0) {
			MyComparableRecommend mComparableRecommend = new MyComparableRecommend();
			Collections.sort(mBestWlanProducts,mComparableRecommend);
			bestWlan.notifyDataSetChanged(mBestWlanProducts);
		}
		setVisible(mBestWlanProducts, bestWlan);
	}
	
	/**
	 * An empty list hides both the meal row and the product view; a non-empty one shows both.
	 */
	private void setVisible(ArrayList<UserFlowPackageRecommendInfo> mBestBaseProducts, BestNetProductsView bestBaseNet){
		if (mBestBaseProducts.size() == 0) {
			ll_show_meal.setVisibility(View.GONE);
			bestBaseNet.setVisibility(View.GONE);
		}else {
			bestBaseNet.setVisibility(View.VISIBLE);
			ll_show_meal.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}
}
