/*
 * Shows the points exchange history in up to three swipeable tabs: flow, electronic coupons and
 * gifts. The tabs come from the PointExchangeShow in the LLMS_DATA extra. onCreate builds the tabs
 * and pages, then loadRecommend fetches a client token and uses it to request the history, whose
 * lists go to the pages that exist. Tabs and pager stay in step: tapping a tab changes the page,
 * and swiping checks the matching tab. A broadcast with the refresh action marks the data stale,
 * and the next onResume reloads it.
 */
package qzyd.speed.nethelper.pointExchange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.RecommendPagerAdapter;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.Client_Token_Response;
import qzyd.speed.nethelper.https.response.GetPointExchangeHistoryResponse;
import qzyd.speed.nethelper.https.response.PointExchangeShow;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LoadingView;

/**
 * 积分兑换记录
 * 
 * 
 */
public class PointExchangeHistoryActivity extends BaseActivity {
	/** recommendView集合 */
	List<View> viewList = new ArrayList<View>();

	/** 积分兑流量 */
	private PointExchangeHistoryLayoutView pointFlowView;

	/** 积分兑电子券 */
	private PointExchangeHistoryLayoutView pointECoupousView;

	/** 积分兑礼包 */
	private PointExchangeHistoryLayoutView pointGiftView;

	/** 视图翻页 */
	private ViewPager viewPager;

	/**
	 * Of these, only index is written here; it holds the page last selected by swiping.
	 */
	int width, index, moveX;

	private RadioButton radioButton;

	private RadioGroup rgTagName;

	/** 标签 名称 */
	private ArrayList<String> tabsName = new ArrayList<String>();

	private LoadingView loadingView;
	
	private View ll_tag;

	/**
	 * Each child's position is compared with checkedId. This works because initView gives every
	 * tab button its position as its id.
	 */
	RadioGroup.OnCheckedChangeListener tabChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			for (int j = 0; j < group.getChildCount(); j++) {
				radioButton = (RadioButton) group.getChildAt(j);
				if (j == checkedId) {

					radioButton.setTextColor(getResources().getColor(
							R.color.t_black_light));

					radioButton.setBackgroundColor(getResources().getColor(
							R.color.c_white));

					// The pager moves to the checked tab; the page listener then re-checks the
					// same tab with this listener detached.
					viewPager.setCurrentItem(j);
				} else {
					radioButton.setTextColor(getResources().getColor(
							R.color.t_gray));

					radioButton.setBackgroundColor(getResources().getColor(
							R.color.c3));
				}

			}
		}
	};

	/**
	 * Set by the broadcast receiver and cleared in onResume, so several broadcasts while paused
	 * cause a single reload.
	 */
	private boolean shouldRefresh = false;

	/** 广播接受者 */
	class DateChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("qzyz.action_refresh_point_his_data")) {
				shouldRefresh = true;
			}
		}
	};

	private DateChangeReceiver changeReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_gift_pay);
		obView();
		Serializable serLLMSdata = getIntent().getSerializableExtra(
				"LLMS_DATA");
		// Without the extra there is nothing to build the tabs from, so the activity closes at
		// once.
		if (null != serLLMSdata) {
			PointExchangeShow pointExchangeShow = (PointExchangeShow) serLLMSdata;
			initView(pointExchangeShow);
			// The loader is started only here; a reload from onResume runs without showing it, and
			// each callback still stops it.
			loadingView = new LoadingView(this);
			loadingView.setTipMsg("正在加载...");
			loadingView.start();

			loadRecommend();
		} else {
			finish();
		}
	}

	private void obView() {
		setRightButtonGone();
		setTitleNameByString("兑换记录");
		setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ll_tag = findViewById(R.id.ll_tag);
		viewPager = (ViewPager) findViewById(R.id.vPager_recommend);
		rgTagName = (RadioGroup) findViewById(R.id.radioGroup_tag_name);
	}

	/*---------------------------------------------------------
	 * 初始化界面
	 * @param pointExchangeShow
	 *---------------------------------------------------------*/
	public void initView(PointExchangeShow pointExchangeShow) {
		RadioGroup.LayoutParams rbtnParams = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.WRAP_CONTENT,
				RadioGroup.LayoutParams.MATCH_PARENT, 1);

		// When the show data asks for no indicator, the tab strip is hidden but the pages are
		// still built.
		if (!pointExchangeShow.showIndicateTab()) {
			ll_tag.setVisibility(View.GONE);
		}
		tabsName.clear();
		viewList.clear();
		
		// The flow tab is always added first, so it sits at position 0.
		tabsName.add("兑流量");
		pointFlowView = new PointExchangeHistoryLayoutView(this);
		viewList.add(pointFlowView);
		
		// Position 1 is coupons when showPointExchangeElectronicCoupons is 1, otherwise gifts;
		// position 2 is always gifts. Example: tabCount 2 with the flag at 0 gives flow and gifts,
		// and tabCount 3 with the flag at 1 gives flow, coupons and gifts.
		for (int i = 1; i < pointExchangeShow.getTabCount(); i++) {
			if (i == 1) {
				if (pointExchangeShow.showPointExchangeElectronicCoupons == 1) {   //兑电子劵
					tabsName.add("兑电子券");
					pointECoupousView = new PointExchangeHistoryLayoutView(this);
					viewList.add(pointECoupousView);
				} else {   //兑礼包
					tabsName.add("兑好礼");
					pointGiftView = new PointExchangeHistoryLayoutView(this);
					viewList.add(pointGiftView);
				}
			} else if (i == 2) {   //兑礼包
				tabsName.add("兑好礼");
				pointGiftView = new PointExchangeHistoryLayoutView(this);
				viewList.add(pointGiftView);
			}
		}
		for (int i = 0; i < pointExchangeShow.getTabCount(); i++) {
			radioButton = new RadioButton(this);
			// Each button's id equals its position, so tabChangeListener and check(toIndex) can
			// treat ids as page indexes.
			radioButton.setId(i);
			radioButton.setButtonDrawable(android.R.color.transparent);
			radioButton.setText(tabsName.get(i));
			radioButton.setClickable(true);
			// Only the first tab starts in the selected colours, matching the pager's initial page
			// 0.
			if (i == 0) {
				radioButton.setTextColor(getResources().getColor(
						R.color.t_black_light));

				radioButton.setBackgroundColor(getResources().getColor(
						R.color.c_white));

			} else {
				radioButton.setTextColor(getResources()
						.getColor(R.color.t_gray));

				radioButton.setBackgroundColor(getResources().getColor(
						R.color.c3));
			}

			radioButton.setGravity(Gravity.CENTER);
			rgTagName.addView(radioButton, rbtnParams);
		}
		rgTagName.setOnCheckedChangeListener(tabChangeListener);
		viewPager.setAdapter(new RecommendPagerAdapter(viewList));
		// Swiping recolours the tabs itself and checks the radio button of the new page.
		viewPager.setOnPageChangeListener(new MyPageListener());
	}

	class MyPageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int toIndex) {
			index = toIndex;
			// check() alone would call tabChangeListener, first with the old page's id.
			rgTagName.setOnCheckedChangeListener(null);
			rgTagName.check(toIndex);
			rgTagName.setOnCheckedChangeListener(tabChangeListener);
			// The tabs are recoloured here because tabChangeListener is detached while check()
			// runs.
			for (int current = 0; current < rgTagName.getChildCount(); current++) {
				radioButton = (RadioButton) rgTagName.getChildAt(current);

				if (current == toIndex) {
					radioButton.setTextColor(getResources().getColor(
							R.color.t_black_light));

					radioButton.setBackgroundColor(getResources().getColor(
							R.color.c_white));
				} else {
					radioButton.setTextColor(getResources().getColor(
							R.color.t_gray));

					radioButton.setBackgroundColor(getResources().getColor(
							R.color.c3));
				}

			}
		}
	}

	/*---------------------------------------------------------
	 * 加载数据
	 *---------------------------------------------------------*/
	private void loadRecommend() {
		/** 获取token */
		NetmonitorManager
				.getClientToken(new RestCallBackLLms<Client_Token_Response>() {
					@Override
					public void success(Client_Token_Response response) {
						if (response.isSuccess()) {
							NetmonitorManager.getPointExchangeHistory(
									0,
									response.token,
									new RestCallBackLLms<GetPointExchangeHistoryResponse>() {
										@Override
										public void success(
												GetPointExchangeHistoryResponse getPointExchangeHistoryResponse) {
											doGetPointExchangeHistorySuccess(getPointExchangeHistoryResponse);
										}

										@Override
										public void failure(RestError error) {
											doOnError(error);
										}
									});
						} else {
							if (null != loadingView) {
								loadingView.stop();
							}
							ToastUtils.showToastShort("网络异常,请稍后重试!");
						}
					}

					@Override
					public void failure(RestError error) {
						doOnError(error);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The receiver object is created once and reused on every resume, and it is unregistered
		// in onDestroy.
		registerReceiver();
		if (shouldRefresh) {
			// The flag is cleared before reloading, so one stale mark triggers one reload.
			shouldRefresh = false;
			loadRecommend();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != changeReceiver) {
			unregisterReceiver(changeReceiver);
		}
	}

	private void registerReceiver() {
		if (null == changeReceiver) {
			changeReceiver = new DateChangeReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("qzyz.action_refresh_point_his_data");
		registerReceiver(changeReceiver, filter);
	}

	/*---------------------------------------------------------
	 * 加载列表数据
	 * @param response
	 *---------------------------------------------------------*/
	private void loadHistoryData(GetPointExchangeHistoryResponse response) {
			// Only pages created in initView receive data; for example, with no coupon tab
			// pointECoupousView is null and that list is skipped.
			if (null != pointFlowView) {
				pointFlowView.updateListData(response.pointExchangeFlowHistory);
			}
			if (null != pointECoupousView) {
				pointECoupousView.updateListData(response.pointExchangeElectonicCouponHistory);
			}
			if (null != pointGiftView) {
				pointGiftView.updateListData(response.pointExchangeGiftHistory);
			}
	}

	/*---------------------------------------------------------
	 * 查列表数据的回调(请求成功)
	 * @param response
	 *---------------------------------------------------------*/
	private void doGetPointExchangeHistorySuccess(
			GetPointExchangeHistoryResponse response) {
		// The loader stops before the success check, so it also stops on an unsuccessful response.
		if (null != loadingView) {
			loadingView.stop();
		}
		if (response.isSuccess()) {
			loadHistoryData(response);
		} else {
			ToastUtils.showToastShort(this, "网络异常,请稍后重试!");
		}
	}

	/*---------------------------------------------------------
	 * 请求错误方法
	 * @param error
	 *---------------------------------------------------------*/
	private void doOnError(RestError error) {
		if (null != loadingView) {
			loadingView.stop();
		}
		ConnectNetErrorShow.showErrorMsg(error);
	}

}
