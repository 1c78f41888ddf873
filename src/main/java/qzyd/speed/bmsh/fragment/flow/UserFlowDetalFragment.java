/*
 * Shows the signed-in user's data-plan usage: a header summary, an optional closable banner, and a
 * swipeable pager of plan tabs built from package info. Two requests feed it: a flow-usage request
 * answered by callBackFlow, and a package-info request answered inline in
 * requestQueryUserFlowDetail. Each one first renders its cached copy from ShareManager, then
 * stores the fresh answer back. Tabs are rebuilt by classificationUserFlow, which reads both
 * responses, so whichever answer arrives last completes the pages. A second header copy,
 * ufd_head_stay, is shown while the real header has scrolled above the content top, and both
 * headers stay in step with the pager.
 */
package qzyd.speed.bmsh.fragment.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.MainThread;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.OnStayScrollLisener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.constants.Constants;
import qzyd.speed.bmsh.fragment.BaseFragment;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.EventBusUtils;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.ViewPageAdapter;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.https.response.Get_PackageInfo_Response;
import qzyd.speed.nethelper.https.response.TabItemBanner;
import qzyd.speed.nethelper.https.response.TabItems;
import qzyd.speed.nethelper.https.response.User_Flows_Response;
import qzyd.speed.nethelper.layout.TabFlowLayout;
import qzyd.speed.nethelper.layout.TabShareLayout;
import qzyd.speed.nethelper.layout.TabWlanLayout;
import qzyd.speed.nethelper.recommendBussiness.RecommendBussinessMainActivity;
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
import qzyd.speed.nethelper.widget.WrapContentHeightViewPager;

public class UserFlowDetalFragment extends BaseFragment {
	private final String CLASS_NAME = "我的套餐";
	private PullToRefreshScrollView pullRefreshScrollView;
	private BannerItemView bannerView;
	private NewUserFlowDetailView ufd_head;
	private NewUserFlowDetailView ufd_head_stay;
	private List<View> list = new ArrayList<View>();
	private WrapContentHeightViewPager viewPager;
	private ViewPageAdapter viewPageAdapter;
	private User_Flows_Response responseFlow_Response;
	private Get_PackageInfo_Response packageInfoResponse;
	private TabFlowLayout tabFlowLayout;
	private TabShareLayout tabShareLayout;
	private TabWlanLayout tabWlanLayout;
	private TabWlanLayout tabMifiLayout;
	/**
	 * Position of the selected page, kept current by pageListener; copied into reflshIndex when a
	 * pull refresh starts so the rebuilt pager can return to it.
	 */
	private int index = 0;
	private int topicBarHeight = 0;
	private int reflshIndex=0;// 刷新后当前的index值
	/**
	 * Lets the one-time shift of reflshIndex in classificationUserFlow happen only on the first
	 * build that includes a share tab.
	 */
	private boolean misFirst=true;
	/**
	 * Once the user closes the banner this stays true for the life of the fragment, so later
	 * setAdverView calls keep the banner hidden.
	 */
	private boolean isBannerClosed=false;
	private TabItems tabItems;
	private LoadingView loadingView;
	private long rollTime;
	/**
	 * 获取流量详情返回
	 */
	RestCallBackLLms<User_Flows_Response> callBackFlow = new RestCallBackLLms<User_Flows_Response>() {
		@Override
		public void success(User_Flows_Response user_flows_response) {
			// The fetch time is saved before initPullView(true) because that method reads
			// USER_FLOW_TIEM to build the last-updated label; the full response is then cached as
			// JSON so initData can show it first on the next load.
			closeLoadingBase();
			responseFlow_Response = user_flows_response;
			if (responseFlow_Response.isSuccess()) {
				MainUtils.initGprsProducts(responseFlow_Response, true,getActivity());
				if (responseFlow_Response.gprs_item != null) {
					ufd_head.setOutFlow(responseFlow_Response);
					ufd_head_stay.setOutFlow(responseFlow_Response);
				}
				// The plan pages read this response: when the plan answer came first, they are built now.
				if (packageInfoResponse != null && packageInfoResponse.isSuccess()) {
					classificationUserFlow(packageInfoResponse);
				}
				//更新时间
				long time = DateUtils.getmills();
				ShareManager.setLong(App.context, Constant.USER_FLOW_TIEM,
						time);
				initPullView(true);
				App.getInstance().sendBroadcast(new Intent("qzyd.speed.nethelper.notify.timeupdate"));
				String user_flow = JSONObject.toJSONString(responseFlow_Response);
				ShareManager.setValue(App.context, Constant.USER_FLOW,
						user_flow);
			} else {
				initPullView(false);
				ToastUtils.showToastError(responseFlow_Response.returnInfo);
			}
		}

		@Override
		public void failure(RestError error) {
			initPullView(false);
			closeLoadingBase();
			// 网络出现问题时不取缓存数据
			ConnectNetErrorShow.showErrorMsgWithoutLocal(error);
		}
	};

	/**
	 * 滚动到标题栏时显示标题
	 */
	private OnStayScrollLisener onStayScrollLisener = new OnStayScrollLisener() {
		@Override
		public void onScroll(int l, int t, int oldl, int oldt) {
			// The top of the content view on screen is the line the header is measured against;
			// below Ice Cream Sandwich the status bar height from getToptitleHeight is added as
			// well.
			topicBarHeight = getActivity().getWindow().findViewById(android.R.id.content).getTop() + Utils.dp2px(getActivity(), 0);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				topicBarHeight = topicBarHeight + getToptitleHeight(getActivity());
			}
			stayDeal();
		}
	};

	private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Both headers get the page index so the visible header and the sticky copy show the
			// same selection.
			index = position;
			ufd_head.setCheckIndex(index);
			ufd_head_stay.setCheckIndex(index);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	private RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The checked id is used directly as the page position, and nothing happens until
			// classificationUserFlow has created an adapter.
			if (viewPageAdapter != null) {
				viewPager.setCurrentItem(checkedId);
			}
		}
	};

	@Override
	protected int getLayoutResource() {
		return R.layout.user_flow_detal_layout_fragment;
	}

	@Override
	protected void initView(View rootView) {
		// Views and listeners must exist before setData runs, since setData may fill bannerView.
		init(rootView);
		initPollView();
		setData();
		setListener();
	}

	private void setListener() {
		ufd_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				startActivity(Constants.generateIntent(RecommendBussinessMainActivity.class, "").putExtra("switch", 25));

			}
		});		
	}
	
	private void setData(){
		// The banner list and the roll interval come from the fragment arguments under the keys
		// "items" and "time".
		tabItems = (TabItems)getArguments().getSerializable("items");
		rollTime = getArguments().getLong("time");
		if(tabItems != null && tabItems.getTabItemBannerList() != null &&
				tabItems.getTabItemBannerList().size()>0){
			setAdverView(tabItems.getTabItemBannerList(),rollTime);
		}
	}
	
	public void setAdverView(List<TabItemBanner>  indexScreenElementConfList,long BannerRollTime) {
		// An empty list, or a banner the user has already closed, hides the view instead of
		// rebuilding it.
		if (CommhelperUtil.isEmpty(indexScreenElementConfList) ||isBannerClosed) {
			bannerView.setVisibility(View.GONE);
		} else {
			List<BusinessItem> list = new ArrayList<BusinessItem>();
			bannerView.setLocalTion(2);
			bannerView.setBackgroundColor(getResources().getColor(R.color.c3));
			// Each TabItemBanner is copied field by field into a BusinessItem, the form that
			// BannerItemView consumes.
			for (int i = 0; i < indexScreenElementConfList.size(); i++) {
				BusinessItem businessItem = new BusinessItem();
				businessItem.defaultIcon = indexScreenElementConfList.get(i).iconUrl;
				businessItem.url = indexScreenElementConfList.get(i).openUrl;
				businessItem.type = indexScreenElementConfList.get(i).openType;		
				businessItem.bannerId = indexScreenElementConfList.get(i).id;
				businessItem.showType = indexScreenElementConfList.get(i).type;
				businessItem.iconName= indexScreenElementConfList.get(i).openTitle;
				list.add(businessItem);
			}
			// The banner view itself decides whether the mapped list can be shown; if not, the
			// view is hidden even though the input was non-empty.
			if (!bannerView.isShowBanner(list)) {
				bannerView.setVisibility(View.GONE);
			} else {
				bannerView.setAdversingData(list, BannerRollTime);
				bannerView.setBannerCanClose(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						bannerView.setVisibility(View.GONE);
						isBannerClosed=true;
					}
				});
				bannerView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Builds an intent to cls with the title extra and FLAG_ACTIVITY_NEW_TASK.
	 */
	private Intent generateIntent(Class<?> cls) {											
		Intent intent = new Intent(getActivity(), cls);
		intent.putExtra("titileName", "充流量");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	private void init(View root) {
		// This registration pairs with the unregister in onDestroy; onEventMainThread receives
		// events only between the two calls.
		EventBusUtils.register(this);
		pullRefreshScrollView = (PullToRefreshScrollView) root.findViewById(R.id.pull_refresh_scrollview);
		bannerView = (BannerItemView) rootView.findViewById(R.id.bannerView);
		ufd_head = (NewUserFlowDetailView) root.findViewById(R.id.ufd_head);
		ufd_head_stay = (NewUserFlowDetailView) root.findViewById(R.id.ufd_head_stay);
		ufd_head_stay.setOnCheckListener(listener);
		ufd_head.setOnCheckListener(listener);
		viewPager = (WrapContentHeightViewPager) root.findViewById(R.id.vPager);
		viewPager.setOnPageChangeListener(pageListener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 100 with result code 48 triggers a reload of both flow usage and
		// package info; every result is still passed to super.
		if (requestCode == 100 && resultCode == 48) {
			initData();
			loadPackageInfo();

		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Each time the fragment becomes visible, both data sets are reloaded, with cached copies
        // shown first; hiding the fragment only dismisses the loading indicator.
        if(isVisible){
        	showLoadingBase();
        	initData();
    		// 每次进入该界面都要刷新套餐内容
    		loadPackageInfo();
    		isFirst = true;
        }else{
        	closeLoadingBase();
        }
    }

	@MainThread
	public void onEventMainThread(String mPosition) {
		// Either of these two strings reloads flow and package data; any other string is ignored.
		if (mPosition.equals("success") || mPosition.equals("flow_success")) {
			initData();
			loadPackageInfo();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusUtils.unregister(this);
	}

	private void initData() {
		showLoadingBase();
		// 读取缓存,先显示数据在更新数据
		responseFlow_Response = readUserFlow();
		if (responseFlow_Response != null && responseFlow_Response.gprs_item != null) {
			ufd_head.setOutFlow(responseFlow_Response);
			//更新流量
			NetmonitorManager.getUserFlowInfo(2,
					PhoneInfoUtils.getLoginPhoneNum(App.context), 0, callBackFlow);
		} else {
			// With a cached flow the request is always sent, but without one it is sent only after
			// a successful login, so no flow fetch starts here in that case.
			if (PhoneInfoUtils.isLoginSuccess(App.context)) {
				NetmonitorManager.getUserFlowInfo(2,
						PhoneInfoUtils.getLoginPhoneNum(App.context), 0, callBackFlow);
			}
		}
	}

	private void loadPackageInfo() {		
		showLoadingBase();
		// 读取缓存,先显示数据在更新数据
		String mealjson = ShareManager.getValueWithDefValue(App.context, Constant.MY_MEAL, "");
		// A non-empty cache draws the tabs at once; in both branches a fresh package-info request
		// follows.
		if (!TextUtils.isEmpty(mealjson)) {// 不为空进行数据的解析
			packageInfoResponse = JSONObject.parseObject(mealjson,	Get_PackageInfo_Response.class);
			classificationUserFlow(packageInfoResponse);			
			//更新我的套餐的数据
			requestQueryUserFlowDetail();
		} else {
			requestQueryUserFlowDetail();
		}
	}

	/**
	 * 读取本地的流量，不发起网络请求
	 */
	private User_Flows_Response readUserFlow() {
		User_Flows_Response response = MainUtils.getLocationUserFlowResponse(App.context, false);
		return response;
	}

	private void initPollView() {
		pullRefreshScrollView.setOnStayScrollListener(onStayScrollLisener);
		pullRefreshScrollView.getHeaderLayout().setTextColor(getResources().getColor(R.color.transparent_60));
		pullRefreshScrollView.getHeaderLayout().setBackgroundColor(getResources().getColor(R.color.blue_21b2ff));
		pullRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel("数据更新中...");
		pullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel("当前已是最新数据");
		pullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The current page is remembered so classificationUserFlow can reselect it after
				// both requests finish rebuilding the tabs.
				reflshIndex=index;
				// 重新获取流量和套餐信息
				//重新显示加载框
				showLoadingBase();
				NetmonitorManager.getUserFlowInfo(2,
						PhoneInfoUtils.getLoginPhoneNum(getActivity()), 0, callBackFlow);
				requestQueryUserFlowDetail();
			}
		});
		pullRefreshScrollView.setOnMyStarScrollListener(new PullToRefreshBase.OnMyStarScrollListener() {

			@Override
			public void onStartScroll() {

			}

			@Override
			public void onEndScroll() {

			}
		});
	}

	private void requestQueryUserFlowDetail() {
		// Statistics codes for this request are "01" when it starts, "99" on success, and "-99"
		// with the error text on a failed answer or a network failure.
		GroupAction.updateLLCXEventMyPackage(CLASS_NAME, "01");
		NetmonitorManager.getUserFlowInfos(new RestCallBackLLms<Get_PackageInfo_Response>() {
			@Override
			public void success(Get_PackageInfo_Response get_packageInfo_response) {
				closeLoadingBase();
				// Success ends the pull refresh directly and leaves the last-updated label
				// unchanged; only a successful callBackFlow refreshes that label.
				pullRefreshScrollView.onRefreshComplete();
				packageInfoResponse = get_packageInfo_response;
				if (packageInfoResponse.isSuccess()) {
					GroupAction.updateLLCXEventMyPackage(CLASS_NAME, "99");
					ufd_head.setTabData(packageInfoResponse);
					ufd_head_stay.setTabData(packageInfoResponse);
					classificationUserFlow(packageInfoResponse);
					String mealjson = JSONObject.toJSONString(packageInfoResponse);
					// The JSON is cached so loadPackageInfo can draw the tabs before the next
					// request returns; the day string records when the plan was last refreshed.
					ShareManager.setValue(Constant.MY_MEAL, mealjson);
					String date = DateUtils.getNowDays();
					//更新时间
					ShareManager.setValue(App.context, "appthree_best_fresh_meal",date);
				} else {
					GroupAction.updateLLCXEventMyPackage(CLASS_NAME,"-99",packageInfoResponse.returnInfo);
					ToastUtils.showToastError(packageInfoResponse.returnInfo);
				}
			}

			@Override
			public void failure(RestError error) {
				initPullView(false);
				closeLoadingBase();
				// 网络出现问题时不取缓存数据
				ConnectNetErrorShow.showErrorMsgWithoutLocal(error);
				GroupAction.updateLLCXEventMyPackage(CLASS_NAME,"-99",ConnectNetErrorShow.getErrorMsg(error.code));
			}
		});
	}

	/**
	 * 按套餐数据生成各个tab页
	 */
	private void classificationUserFlow(Get_PackageInfo_Response items) {
		try {
			// Tab views are created once and reused across rebuilds; only the list and the adapter
			// are replaced each time.
			list.clear();
			// 主副卡通用流量
			if (items.flow_item != null) {
				if(tabFlowLayout==null){
					tabFlowLayout = new TabFlowLayout(getActivity());						
				}
				boolean unlimited = items.flow_item.unlimited;
				String unlimitedShowStr = items.unlimitedShowStr;
				// This line reads responseFlow_Response. If that is still null, the exception goes
				// to the outer catch and no adapter is set; callBackFlow's success then rebuilds
				// the tabs later.
				tabFlowLayout.setFlowValue(responseFlow_Response.gprs_item,unlimited,unlimitedShowStr);
				tabFlowLayout.classificationUserFlow(items.flow_item,unlimitedShowStr);
				tabFlowLayout.setHistoryVisiable();
				list.add(tabFlowLayout);
			}					
			// 共享内容
			if (items.shareContent != null) {
				// A share tab is added only when is_main or is_member is set.
				if (items.shareContent.is_main || items.shareContent.is_member) {
					if (tabShareLayout==null) {
						tabShareLayout = new TabShareLayout(getActivity());												
					}
					tabShareLayout.classificationShareContent(items.shareContent,1);
					list.add(tabShareLayout);
				} 
			}
			//动态判断tab
			if (!CommhelperUtil.isEmpty(items.tab_items)) {
				// Only entries with non-empty tab_datas make a page. Type 2 feeds tabWlanLayout,
				// type 3 feeds tabMifiLayout, and other types add nothing.
				for (int i = 0; i < items.tab_items.size(); i++) {
					if(!CommhelperUtil.isEmpty(items.tab_items.get(i).tab_datas)){
						if (items.tab_items.get(i).tab_type == 2) {
							if (tabWlanLayout==null) {
								tabWlanLayout = new TabWlanLayout(getActivity());
							}							
							// other_items is read at the same index i as tab_items, so the two
							// lists are expected to line up. An index out of range here ends the
							// whole rebuild in the outer catch.
							tabWlanLayout.setWlanValue(items.tab_items.get(i), responseFlow_Response.other_items.get(i));
							tabWlanLayout.classificationUserFlow(items.tab_items.get(i).tab_datas,responseFlow_Response.unlimitedShowStr);
							list.add(tabWlanLayout);
						}
						if (items.tab_items.get(i).tab_type == 3) {
							if (tabMifiLayout==null) {
								tabMifiLayout = new TabWlanLayout(getActivity());
							}
							// Here a failure to read other_items is swallowed, so the type-3 page
							// is still built, just without flow values.
							try {
							if (responseFlow_Response.other_items.get(i)!=null) {
								tabMifiLayout.setFlowValue(responseFlow_Response.other_items.get(i),responseFlow_Response.unlimitedShowStr);									
							}
							} catch (Exception e) {
							}
							tabMifiLayout.classificationUserFlow(items.tab_items.get(i).tab_datas,responseFlow_Response.unlimitedShowStr);								
							list.add(tabMifiLayout);
						}	
					}				
				}
			}			
			// A new adapter is set on every rebuild, which resets the pager; that is why the
			// position is set explicitly below.
			viewPageAdapter = new ViewPageAdapter(list);
			viewPager.setAdapter(viewPageAdapter);
			// On the first build that has a share tab, a remembered position above zero moves one
			// page right: for example, reflshIndex 1 becomes 2. Position 0 is left alone. misFirst
			// then stays false, so the shift happens only once.
			if(misFirst){//第一次进入
				if(items.shareContent != null && (items.shareContent.is_main || items.shareContent.is_member)){
					misFirst=false;
					if(reflshIndex>0){
						reflshIndex++;
					}
				}
			}
			viewPager.setCurrentItem(reflshIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initPullView(boolean isRefshTime) {
		long time = ShareManager.getLong(App.context,Constant.USER_FLOW_TIEM);
		// A zero time means no fetch time has been stored yet, so the label keeps its earlier
		// text; the refresh is ended in every case.
		if(isRefshTime && time!=0){
			String date = "上次更新时间："+ android.text.format.DateUtils.formatDateTime(App.context,time,
					android.text.format.DateUtils.FORMAT_SHOW_TIME
					| android.text.format.DateUtils.FORMAT_SHOW_DATE
					| android.text.format.DateUtils.FORMAT_ABBREV_ALL);
			pullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(date);
		}
		pullRefreshScrollView.onRefreshComplete();		
	}
	
	// 获取状态栏高度
	private int getToptitleHeight(Context context) {
		Rect frame = new Rect();
		((Activity) context).getWindow().getDecorView() .getWindowVisibleDisplayFrame(frame);
		// The top of the window's visible display frame is used as the status bar height.
		int statusBarHeight = frame.top;
		return statusBarHeight;
	}
	
	/**
	 * 滚动处理
	 */
	private void stayDeal() {
		// For example, with topicBarHeight 75 and the header's screen y at 40, the header has
		// scrolled above the content top, so the sticky copy is shown; at y 120 it is hidden
		// again. Visibility is changed only when it differs from the wanted state.
		int[] location = new int[2];
		ufd_head.getLocationOnScreen(location);
		int y = location[1];
		if (topicBarHeight > y) {
			if (ufd_head_stay.getVisibility() == View.GONE) {
				ufd_head_stay.setVisibility(View.VISIBLE);
			}
		} else {
			if (ufd_head_stay.getVisibility() == View.VISIBLE) {
				ufd_head_stay.setVisibility(View.GONE);					
			}				
		}
	}

}
