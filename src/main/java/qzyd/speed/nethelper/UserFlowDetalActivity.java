/*
 * Shows the user's plan: a header view with tabs (plus a sticky copy that appears while
 * scrolling), a ViewPager of tab pages and an ad banner. On create it renders what is cached in
 * shared preferences and then requests both the flow-usage response and the package-info response,
 * counting outstanding requests so the loading view stops once both have answered. Pull-to-refresh
 * sends both requests again. Both responses are kept in fields, and the pages are rebuilt when
 * package info arrives, or when flow data arrives while a successful package response is already
 * held. Header tab checks and page swipes keep the header and the pager on the same index.
 */
package qzyd.speed.nethelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.OnStayScrollLisener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.adapter.ViewPageAdapter;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.https.response.Get_PackageInfo_Response;
import qzyd.speed.nethelper.https.response.TabItemBanner;
import qzyd.speed.nethelper.https.response.User_Flows_Response;
import qzyd.speed.nethelper.layout.TabFlowLayout;
import qzyd.speed.nethelper.layout.TabShareLayout;
import qzyd.speed.nethelper.layout.TabWlanLayout;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.BannerItemView;
import qzyd.speed.nethelper.widget.LoadingView;
import qzyd.speed.nethelper.widget.UserFlowDetailView;
import qzyd.speed.nethelper.widget.WrapContentHeightViewPager;

public class UserFlowDetalActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Used as the page label in every GroupAction event call.
	 */
	private final String CLASS_NAME = "我的套餐";
	private PullToRefreshScrollView pullRefreshScrollView;

	private BannerItemView bannerView;
	private BannerItemView bannerViewEmpty;

	private Context mContext;
	private View imgBack;
	private View imgBack_full; //全屏状态下显示的返回键
	/**
	 * Number of requests still pending for the loading view. It is incremented before each request
	 * in initData and loadPackageInfo and decremented in every callback.
	 */
	private int count = 0;

	private User_Flows_Response responseFlow_Response;
	private Get_PackageInfo_Response packageInfoResponse;

	private UserFlowDetailView ufd_head;
	private UserFlowDetailView ufd_head_stay;
	private LoadingView loadingView;
	private List<View> list = new ArrayList<View>();//缓存底下的流量详细信息

	private WrapContentHeightViewPager viewPager;
	private ViewPageAdapter viewPageAdapter;
	private TabWlanLayout tabWlanLayout;
	private TabWlanLayout tabMifiLayout;
	private TabFlowLayout tabFlowLayout;
	private TabShareLayout tabShareLayout;

	/**
	 * Currently selected pager page, updated by pageListener.
	 */
	private int index = 0;
	private int topicBarHeight = 0;
	/**
	 * Page to select after the pages are rebuilt; it starts from the intent extra and is later
	 * copied from index.
	 */
	private int reflshIndex = 0;   //当前刷新时获取的位置
	/**
	 * Ensures the position shift for the share tab happens at most once.
	 */
	private boolean isFirst = true;
	/**
	 * Set when the user closes the banner, so later successful responses keep it hidden.
	 */
	private boolean isBannerClosed = false;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_flow_detal_layout);
		// Page requested by the caller; it defaults to the first page.
		reflshIndex = getIntent().getIntExtra("position", 0);
		mContext = this;
		loadingView = new LoadingView(this);
		initTitle();
		initView();
		// initPollView must run before initPullView, because initPullView uses
		// pullRefreshScrollView.
		initPollView();
		initPullView(true);
		loadingView.setTipMsg("正在加载中...");
		// Started before initData and loadPackageInfo raise count, so each of their callbacks can
		// stop it through loadingViewStop.
		loadingView.start();
		initData();
		initPhoneFair(false);
		// Runs after initData, so the cached flow response is already in the field when
		// classificationUserFlow reads it.
		loadPackageInfo();
	}

	private void initPollView() {
		pullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);

		pullRefreshScrollView.setOnStayScrollListener(onStayScrollLisener);

		pullRefreshScrollView.getHeaderLayout()
				.setTextColor(getResources().getColor(R.color.transparent_60));

		pullRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel("数据更新中...");
		/**
		 * 下拉结束提示
		 */
		pullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel("当前已是最新数据");
		pullRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Keeps the page the user is on across the rebuild the refresh triggers.
						reflshIndex = index;
						// Refresh requests do not raise count, so their callbacks push it below
						// zero; loadingViewStop resets it to 0.
						NetmonitorManager.getUserFlowInfo(2 ,
								PhoneInfoUtils.getLoginPhoneNum(mContext),0,
								callBackFlow);

						requestQueryUserFlowDetail();
					}
				});
		pullRefreshScrollView
				.setOnMyStarScrollListener(new PullToRefreshBase.OnMyStarScrollListener() {
					@Override
					public void onStartScroll() {
						// While a pull is in progress the full-screen back button replaces the
						// normal one; onEndScroll reverses this.
						imgBack.setVisibility(View.GONE);
						imgBack_full.setVisibility(View.VISIBLE);
					}

					@Override
					public void onEndScroll() {
						imgBack.setVisibility(View.VISIBLE);
						imgBack_full.setVisibility(View.GONE);
					}
				});
	}

	private OnStayScrollLisener onStayScrollLisener = new OnStayScrollLisener() {
		@Override
		public void onScroll(int l, int t, int oldl, int oldt) {
			// Threshold for the sticky header is the content area's top plus 48dp. For example,
			// with a top of 75px and density 2 it is 75 + 96 = 171px.
			topicBarHeight=getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop()+ Utils.dp2px(mContext, 48);
			// Below API 14 the status bar height, read from the visible display frame, is added as
			// well.
			if(Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				topicBarHeight+=getToptitleHeight(UserFlowDetalActivity.this);
			}
			UserFlowDetalActivity.this.stayDeal();
		}
	};

	private int getToptitleHeight(Context activity) {
		Rect frame = new Rect();
		((Activity) activity).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		return statusBarHeight;
	}

	/**
	 * Shows the sticky header copy once the real header's on-screen y is above the threshold. With
	 * a threshold of 171, a y of 150 shows it and a y of 300 hides it. The visibility checks skip
	 * redundant set calls.
	 */
	private void stayDeal() {
		int[] location = new int[2];
		// 获取开始tab的坐标位置
		ufd_head.getLocationOnScreen(location);
		int y = location[1];
		if (topicBarHeight > y) {
			if (ufd_head_stay.getVisibility() == View.GONE)
				ufd_head_stay.setVisibility(View.VISIBLE);
		} else {
			if (ufd_head_stay.getVisibility() == View.VISIBLE)
				ufd_head_stay.setVisibility(View.GONE);
		}
	}

	/**
	 * 关闭loadingview
	 */
	private void loadingViewStop() {
		// With two initial requests, count goes from 2 to 1 (still loading) and then to 0, which
		// stops the view. Extra callbacks from refreshes drive it negative, and it is then reset
		// to 0.
		--count;
		if (count <= 0 && loadingView != null) {
			loadingView.stop();
			count = 0;
		}
	}

	private User_Flows_Response readUserFlow() {
		User_Flows_Response readUserFlowResponse=MainUtils.getLocationUserFlowResponse(mContext, false);
		return readUserFlowResponse;
	}

	private void initPhoneFair(boolean doQuery) {
	}

	private void initData() {
		responseFlow_Response=readUserFlow();
		// Without a cached gprs_item the network request is made only for a logged-in user. With a
		// cache, only ufd_head gets the cached out-flow before the request is sent.
		if(responseFlow_Response==null||responseFlow_Response.gprs_item==null){
			if(PhoneInfoUtils.isLoginSuccess(UserFlowDetalActivity.this)){
				count++;
				NetmonitorManager.getUserFlowInfo(2 ,
						PhoneInfoUtils.getLoginPhoneNum(this),0,
						callBackFlow);
			}
		}else {
			ufd_head.setOutFlow(responseFlow_Response.gprs_item.used_flow_out);
			count++;
			NetmonitorManager.getUserFlowInfo(2 ,
					PhoneInfoUtils.getLoginPhoneNum(this),0,
					callBackFlow);
		}
	}

	/**
	 * 读取本地套餐缓存
	 */
	private void loadPackageInfo(){
		// An empty default means there is no cached package JSON.
		String meal = ShareManager
				.getValueWithDefValue(this,Constant.MY_MEAL, "");
		if (!TextUtils.isEmpty(meal)){
			// Renders the cached package at once, before the network answer arrives.
			packageInfoResponse = JSONObject.parseObject(meal,Get_PackageInfo_Response.class);
			classificationUserFlow(packageInfoResponse);
			count++;
			requestQueryUserFlowDetail();
		}else{
			count++;
			requestQueryUserFlowDetail();
		}

	}

	private void requestQueryUserFlowDetail() {
		// Event "01" marks the request start. The callbacks log "99" on success and "-99" with a
		// message on failure.
		GroupAction.updateLLCXEventMyPackage(CLASS_NAME, "01");
		NetmonitorManager.getUserFlowInfos(new RestCallBackLLms<Get_PackageInfo_Response>() {

			@Override
			public void success(Get_PackageInfo_Response response) {
				// Called before the success check, so the counter drops whether or not the server
				// reports success.
				loadingViewStop();
				packageInfoResponse = response;
				if (packageInfoResponse.isSuccess()) {
					setAdverView(packageInfoResponse.tabItemBannerList,packageInfoResponse.bannerRollTime);
					GroupAction.updateLLCXEventMyPackage(CLASS_NAME, "99");
					ufd_head.setTabData(packageInfoResponse);
					ufd_head_stay.setTabData(packageInfoResponse);
					classificationUserFlow(packageInfoResponse);
					//缓存接口数据
					String meal = JSONObject.toJSONString(packageInfoResponse);
					ShareManager.setValue(Constant.MY_MEAL,meal);
					ShareManager.setValue(UserFlowDetalActivity.this,"appthree_best_fresh_meal",DateUtils.getNowDays());
				} else {
					GroupAction.updateLLCXEventMyPackage(CLASS_NAME, "-99", packageInfoResponse.returnInfo);
					ToastUtils.showToastError(packageInfoResponse.returnInfo);
				}
			}

			@Override
			public void failure(RestError error) {
				// Passing false ends the refresh animation without changing the last-updated
				// label.
				initPullView(false);
				loadingViewStop();
				ConnectNetErrorShow.showErrorMsgWithoutLocal(error);
				// Restores the normal back button in case a pull had swapped it.
				imgBack.setVisibility(View.VISIBLE);
				imgBack_full.setVisibility(View.GONE);
					GroupAction.updateLLCXEventMyPackage(CLASS_NAME, "-99", ConnectNetErrorShow.getErrorMsg(error.code));
			}
		});
	}

	/**
	 * 标题样式
	 */
	private void initTitle() {
		setRightButtonGone();
		setRightButtonIcon(R.drawable.ex_bak);
		setRightButtonColor(getResources().getColor(R.color.orange));
		setTitleNameByString("我的套餐");
		setLeftBtnListener(this);
	}

	private void initView() {
		imgBack = findViewById(R.id.imgBack);
		imgBack_full = findViewById(R.id.imgBack_full);
		ufd_head = (UserFlowDetailView) findViewById(R.id.ufd_head);
		ufd_head_stay = (UserFlowDetailView) findViewById(R.id.ufd_head_stay);

		ufd_head_stay.setOnCheckListener(listener);
		ufd_head.setOnCheckListener(listener);
		viewPager = (WrapContentHeightViewPager) findViewById(R.id.vPager);
		viewPager.setOnPageChangeListener(pageListener);
		bannerView = (BannerItemView) findViewById(R.id.bannerView);
		bannerViewEmpty = (BannerItemView) findViewById(R.id.bannerViewEmpty);
	}

	/**
	 * Rebuilds the page list in a fixed order: the flow tab, then the share tab, then WLAN and
	 * MiFi tabs in tab_items order. Tab layouts are created once and reused. Any exception is
	 * printed and swallowed.
	 */
	private void classificationUserFlow(Get_PackageInfo_Response response) {
		try {
			list.clear();
			if (response.flow_item != null) {
				if (tabFlowLayout == null) {
					tabFlowLayout = new TabFlowLayout(this);
				}
				boolean unlimitedFLow = response.flow_item.unlimited;
				String unlimitedShowStr = response.unlimitedShowStr;
				// Reads gprs_item from the flow response held at that moment, whether it came from
				// the cache or the network.
				tabFlowLayout.setFlowValue(responseFlow_Response.gprs_item,unlimitedFLow,unlimitedShowStr);
				tabFlowLayout.classificationUserFlow(response.flow_item, unlimitedShowStr);
				tabFlowLayout.setHistoryVisiable();
				list.add(tabFlowLayout);
			}
			// The share page is added only when the user is the main account or a member.
			if (response.shareContent!=null&&(response.shareContent.is_main||response.shareContent.is_member)) {
				if (tabShareLayout == null) {
					tabShareLayout = new TabShareLayout(this);
				}
				tabShareLayout.classificationShareContent(response.shareContent, 1);
				list.add(tabShareLayout);
			}
			if (!CommhelperUtil.isEmpty(response.tab_items)) {
				for (int i = 0; i < response.tab_items.size(); i++) {
					if (!CommhelperUtil.isEmpty(response.tab_items.get(i).tab_datas)) {
						if (response.tab_items.get(i).tab_type == 2) { // wlan
							if (tabWlanLayout == null) {
								tabWlanLayout = new TabWlanLayout(this);
							}
							// other_items is read at the same index i as tab_items, so the code
							// relies on the two lists having matching positions.
							tabWlanLayout.setFlowValue(responseFlow_Response.other_items.get(i),
									responseFlow_Response.unlimitedShowStr);
							tabWlanLayout.classificationUserFlow(response.tab_items.get(i).tab_datas, responseFlow_Response.unlimitedShowStr);
							list.add(tabWlanLayout);
						}
						if (response.tab_items.get(i).tab_type == 3) { // mifi
							if (tabMifiLayout == null) {
								tabMifiLayout = new TabWlanLayout(this);
							}
							// For MiFi, a failed other_items lookup is ignored, and the page is
							// still filled from tab_datas.
							try {
								if (responseFlow_Response.other_items.get(i) != null)
									tabMifiLayout.setFlowValue(responseFlow_Response.other_items.get(i),
											responseFlow_Response.unlimitedShowStr);
							} catch (Exception e) {
							}
							tabMifiLayout.classificationUserFlow(response.tab_items.get(i).tab_datas,
									responseFlow_Response.unlimitedShowStr);
							list.add(tabMifiLayout);
						}
					}
				}
			}
			// A new adapter is built on every rebuild, replacing the previous one.
			viewPageAdapter=new ViewPageAdapter(list);
			viewPager.setAdapter(viewPageAdapter);
			// The share page sits at slot 1 after the flow page. So the first time it is present,
			// a requested position above 0 moves up by one: a requested position of 1 becomes 2.
			if(isFirst&&response.shareContent!=null&&(response.shareContent.is_main||response.shareContent.is_member)){
				isFirst=false;
				if(reflshIndex>0){   
					reflshIndex++;
				}
			}
			viewPager.setCurrentItem(reflshIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener(){

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Saved so the refresh handlers can restore this page.
			index = position;
			// Both header copies are updated so the sticky one always matches.
			ufd_head.setCheckIndex(position);
			ufd_head_stay.setCheckIndex(position);
		}

	};

	/**初始化刷新的时间显示 ***/
	private void initPullView(boolean success) {
		// Time of the last successful flow response; 0 means none has been stored.
		long time=ShareManager.getLong(this, Constant.USER_FLOW_TIEM);
		// The label changes only on success when a time has been saved. The refresh state always
		// completes.
		if(success&&time!=0){
			String label = "上次更新时间：" + android.text.format.DateUtils
					.formatDateTime(this, time,
							android.text.format.DateUtils.FORMAT_SHOW_TIME
									| android.text.format.DateUtils.FORMAT_SHOW_DATE
									| android.text.format.DateUtils.FORMAT_ABBREV_ALL);
			pullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		}
		pullRefreshScrollView.onRefreshComplete();
	}

	/**
	 * tab按钮切换监听
	 */
	private RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// checkedId is used directly as the page index. It is ignored until the first adapter
			// exists.
			if (viewPageAdapter != null) {
				viewPager.setCurrentItem(checkedId);
			}
		}
	};

	/**
	 * 用户流量查询回调
	 */
	RestCallBackLLms<User_Flows_Response> callBackFlow=new RestCallBackLLms<User_Flows_Response>() {

		@Override
		public void success(User_Flows_Response response) {
			// Decremented before the success check, in the same way as the package callback.
			loadingViewStop();
			responseFlow_Response = response;
			if (responseFlow_Response.isSuccess()) {
				MainUtils.initGprsProducts(responseFlow_Response, true, mContext);
				if (responseFlow_Response.gprs_item != null) {
					ufd_head.setOutFlow(responseFlow_Response.gprs_item.used_flow_out);
					ufd_head_stay.setOutFlow(responseFlow_Response.gprs_item.used_flow_out);
				}
				if (packageInfoResponse != null && packageInfoResponse.isSuccess()) {
					// When pages already exist, keep the current page. On the first build,
					// reflshIndex keeps the intent position.
					if (viewPageAdapter != null) reflshIndex = index;
					classificationUserFlow(packageInfoResponse);
				}
				// Stores the time, updates the pull label from it and broadcasts the time-update
				// action.
				long time = DateUtils.getmills();
				ShareManager.setLong(App.context, Constant.USER_FLOW_TIEM,time);
				initPullView(true);
				sendBroadcast(new Intent("qzyd.speed.nethelper.notify.timeupdate"));
				// 写本地缓存
				String userFlow = JSONObject.toJSONString(responseFlow_Response);
				// Caches the whole response JSON under USER_FLOW.
				ShareManager.setValue(App.context, Constant.USER_FLOW, userFlow);
			} else {
				// A server-side failure completes the refresh without touching the label.
				initPullView(false);
				ToastUtils.showToastError(responseFlow_Response.returnInfo);
			}
		}

		@Override
		public void failure(RestError error) {
			initPullView(false);
			loadingViewStop();
			ConnectNetErrorShow.showErrorMsgWithoutLocal(error);
			imgBack.setVisibility(View.VISIBLE);
			imgBack_full.setVisibility(View.GONE);
		}
	};

	@Override
	public void onClick(View v) {
		// Both left title-button ids close the screen.
		switch (v.getId()) {
		case R.id.leftBtnLayout:
		case R.id.btnTitleLeft:
			finish();
			break;
		}
	}


	/**
	 * 我的套餐界面的广告banner
	 * @param indexScreenElementConfList
	 */
	public void setAdverView(List<TabItemBanner> indexScreenElementConfList,long bannerRollTime){
		// Both banner views are hidden when the list is empty or the user has already closed the
		// banner on this screen.
		if(CommhelperUtil.isEmpty(indexScreenElementConfList) || isBannerClosed){
			bannerView.setVisibility(View.GONE);
			bannerViewEmpty.setVisibility(View.GONE);
		}else{
			// Each TabItemBanner is copied field by field into a BusinessItem for BannerItemView.
			List<BusinessItem> list = new ArrayList<>();
			bannerView.setLocalTion(2);
			bannerView.setBackgroundColor(getResources().getColor(R.color.c3));
			for(int i=0; i<indexScreenElementConfList.size(); i++){
				BusinessItem businessItem = new BusinessItem();
				businessItem.defaultIcon = indexScreenElementConfList.get(i).iconUrl;
				businessItem.url = indexScreenElementConfList.get(i).openUrl;
				businessItem.type = indexScreenElementConfList.get(i).openType;
				businessItem.bannerId = indexScreenElementConfList.get(i).id;
				businessItem.showType = indexScreenElementConfList.get(i).type;
				list.add(businessItem);
			}

			// BannerItemView decides from the items whether anything is shown. If not, both views
			// stay hidden.
			if(!bannerView.isShowBanner(list)){
				bannerView.setVisibility(View.GONE);
				bannerViewEmpty.setVisibility(View.GONE);
			}else{
				bannerView.setAdversingData(list,bannerRollTime);
				// The close handler sets isBannerClosed, so later calls from successful responses
				// return early with the banner hidden.
				bannerView.setBannerCanClose(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						bannerView.setVisibility(View.GONE);
						bannerViewEmpty.setVisibility(View.GONE);
						isBannerClosed = true;
					}
				});
				bannerView.setVisibility(View.VISIBLE);
				// bannerViewEmpty is always shown and hidden together with bannerView.
				bannerViewEmpty.setVisibility(View.VISIBLE);
			}
		}
	}

}
