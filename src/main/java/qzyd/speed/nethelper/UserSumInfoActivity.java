/*
 * Shows the user's plan usage in three parts, data, call minutes and SMS, each with a circle and a
 * page in a pager. On create it paints any cached responses from ShareManager. It then sends three
 * network requests, and each one adds to count; each callback calls loadingViewStop, so the
 * loading view stops after the last reply. Pull-to-refresh sends the same three requests again.
 * Circle clicks, the sticky layout's callback and pager swipes all go through circleClickCallBack
 * and setTopBanner. This keeps index, the highlighted circles, the current page and the overage
 * label in step.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.OnStayScrollLisener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.adapter.RecommendPagerAdapter;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.bussiness.RecordBussiness;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.Get_PackageInfo_Response;
import qzyd.speed.nethelper.https.response.ShareContent;
import qzyd.speed.nethelper.https.response.UserSumInfoResponse;
import qzyd.speed.nethelper.https.response.User_Flows_Response;
import qzyd.speed.nethelper.layout.TabFlowLayout;
import qzyd.speed.nethelper.layout.TabUserSumInfoLayout;
import qzyd.speed.nethelper.layout.UserSumInfoStatyViewLayout;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.FlowUtils;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.FlowCircleView;
import qzyd.speed.nethelper.widget.LoadingView;
import qzyd.speed.nethelper.widget.WrapContentHeightViewPager;

/**
 * 套餐详情
 */
public class UserSumInfoActivity extends BaseActivity {

    public static String TAG = UserSumInfoActivity.class.getSimpleName();
	
	/**
	 * Page name passed with every GroupAction event logged by requestQueryUserFlowDetail.
	 */
	private final String CLASS_NAME = "套餐详情";

	private Context mContext;
	private User_Flows_Response responseFlow_Response;
	private Get_PackageInfo_Response packageInfoResponse;

	private TabUserSumInfoLayout mainPhoneProductsView;

	private TabUserSumInfoLayout mainSmsProductsView;
	
	private LinearLayout ll_stayLayoutLoc;

	private TabFlowLayout mainFlowLayout;
	
	private WrapContentHeightViewPager mainPage;

	private TextView phoneNum;
	private TextView tv_outFlow;

	private FlowCircleView circleFlow;
	private FlowCircleView circlePhone;
	private FlowCircleView circleSms;

	private PullToRefreshScrollView pullRefreshScrollView;

	boolean unlimitedFLow;
	private ShareContent share;

	private View imgBack;

	private View imgBack_full;
	
	private  UserSumInfoStatyViewLayout mealStatyViewLayout;

	/**
	 * Requests sent but not yet answered: onCreate adds one before each request, and each callback
	 * removes one in loadingViewStop.
	 */
	private int count = 0; // 等待请求完成的次数
	
	/**
	 * Current page: 0 is data, 1 is calls, 2 is SMS. This matches the pager order set in initView
	 * and the circle flags 1 to 3.
	 */
	private int index = 0;//当前页
	
	private LoadingView loadingView;

	private View ll_circle;

	private int circleIndex = 1;

	private int countTotle = 0;

	/**
	 * Becomes true only when the package-info request succeeds. Until then the flow-info callback
	 * skips classifying pages, because the cached package info does not set it.
	 */
	private boolean packageInfoLoaded = false;

	private View topBanner;

	private RelativeLayout rl_top;

	String unlimitedShowStr;
	
	private UserSumInfoResponse userSuminfoResponse;
	
	/**
	 * Each scroll first recomputes topicBarHeight, because stayDeal compares screen positions
	 * against it.
	 */
	private OnStayScrollLisener onStayScrollLisener = new OnStayScrollLisener() {
		
		@Override
		public void onScroll(int l, int t, int oldl, int oldt) {
			initTopicBarHeight();//更新标题栏高度
			stayDeal();
		}
	};
	
	/**
	 * Filled in by getTitleHeight after the first layout pass; zero until then.
	 */
	private int minViewPageHeight = 0;

	private int titleHeight = 0;
	
	private int bannerHeight = 0;

	private int circleHeight = 0;

	private int topicBarHeight = 0;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_suminfo_detal_layout);
		// The starting page comes from the launching intent, with 0 (data) as the default.
		index = getIntent().getIntExtra("position", 0);
		countTotle = getIntent().getIntExtra("countTotle", 0);
		mContext = UserSumInfoActivity.this;
		// The loading view must start before any request is sent, since every callback counts down
		// to stopping it.
		loadingView = new LoadingView(this);
		initPollView();
		initPullView(true);
		// Views are looked up before getTitleHeight and the loads, because both the posted
		// measuring and the cache-painting code use them.
		initView();
		getTitleHeight();
		loadingView.setTipMsg("正在加载中...");
		loadingView.start();
		// initData, loadPackageInfo and loadUserSuminfoData each paint any cached data first, then
		// raise count and send their request.
		initData();// 初始化数据
		loadPackageInfo();
		loadUserSuminfoData();
		setFouse();
		mealStatyViewLayout.setFouse();
		RecordBussiness.addPageRecord("YYTC");
	}


	/**
	 * Gives input focus to the phone number text; onCreate then does the same on the sticky
	 * layout.
	 */
	public void setFouse() {
		phoneNum.setFocusable(true);
		phoneNum.setFocusableInTouchMode(true);
		phoneNum.requestFocus();
	}

	private void initPollView() {
		pullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		pullRefreshScrollView.setOnStayScrollListener(onStayScrollLisener);
		pullRefreshScrollView.getHeaderLayout().setTextColor(getResources().getColor(R.color.transparent_60));
		pullRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel("数据更新中...");
		pullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel("当前已是最新数据");
		// A pull sends all three requests without raising count; loadingViewStop clamps the count
		// back to zero.
		pullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
						requestQueryUserFlowInfo();
						requestQueryUserFlowDetail();
						NetmonitorManager.queryUserSumInfo(callBackSumInfo);
					}
				});

		// While a pull is in progress the full background replaces the normal one; the failure
		// callbacks restore the normal one too.
		pullRefreshScrollView.setOnMyStarScrollListener(new PullToRefreshBase.OnMyStarScrollListener() {

			@Override
			public void onStartScroll() {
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
	
	/**
	 * 得到标题栏高度
	 * 
	 * @return
	 */
	private int initTopicBarHeight() {
		// 获取topBar的位置距离窗口的距离
		topicBarHeight = getWindow().findViewById(android.R.id.content).getTop() + titleHeight;
		// On Android versions before 4.0 the status bar height is added, taken from the decor
		// view's visible frame.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// 如果Android版本小于4.0，获取window的topBar的距离
			topicBarHeight += getToptitleHeight(this);
		}
		return topicBarHeight;
	}
	
	/**
	 * 得到顶部标题栏高度
	 * 
	 * @param context
	 * @return
	 */
	
	private int getToptitleHeight(Context context) {
		
		Rect frame = new Rect();
		
		((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		
		// The top of the window's visible display frame is the height taken by the status bar.
		int statusBarHeight = frame.top;
		
		return statusBarHeight;
		
	}

	private void getTitleHeight() {
		// Posting to rl_top runs after layout, so the measured heights are real rather than zero.
		rl_top.post(new Runnable() {

			@Override
			public void run() {
				titleHeight = rl_top.getHeight();
				bannerHeight = topBanner.getHeight();
				circleHeight = ll_circle.getHeight();
				// 得到分页条距离底部的高度 = 屏幕高度 减去 固定部分和顶部和底部的高度
				minViewPageHeight = Utils.getDisplayMetrics(mContext).heightPixels 
						- bannerHeight 
						- Utils.dip2px(mContext, 50)
						- initTopicBarHeight();
				
				mainPage.setMinHeight(minViewPageHeight);
				int[] location = new int[2];
				mainPage.getLocationOnScreen(location);
				
				System.out.println(location[1]);
			}
		});
	}

	/**
	 * Shows the sticky copy of the circles once the marker layout has scrolled above the bottom of
	 * the title bar. Example: topicBarHeight 219 and marker y 150 makes it visible; y 300 hides
	 * it.
	 */
	private void stayDeal() {
		int[] location = new int[2];
		ll_stayLayoutLoc.getLocationOnScreen(location);
		int y = location[1];
		if(topicBarHeight > y) {
			if(mealStatyViewLayout.getVisibility() == View.GONE) {
				mealStatyViewLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if(mealStatyViewLayout.getVisibility() == View.VISIBLE) {
				mealStatyViewLayout.setVisibility(View.GONE);
			}
		}
	}

	private void getScale() {
		
		int[] location = new int[2];
		ll_stayLayoutLoc.getLocationOnScreen(location);
		int y = 0 - (location[1] - topicBarHeight);
		float scale = 1 - (float)y/circleHeight;
		if(scale > 0) {
			if(scale > 1) {
				scale = 1;
			}
			if(circleHeight - y < mealStatyViewLayout.getIncidateHeight()) {
				mealStatyViewLayout.setIncidateVisiable(View.VISIBLE, 129);
				imgBack.getLayoutParams().height = Utils.dip2px(mContext, 140);
			} else {
				mealStatyViewLayout.setIncidateVisiable(View.GONE, 83);
				imgBack.getLayoutParams().height = Utils.dip2px(mContext, 291);
			}
			circleFlow.setScaleX(scale);
			circleFlow.setScaleY(scale);
			circlePhone.setScaleX(scale);
			circlePhone.setScaleY(scale);
			circleSms.setScaleX(scale);
			circleSms.setScaleY(scale);
		}
	}

	@Override
    public boolean dispatchTouchEvent(MotionEvent event) {
	    return super.dispatchTouchEvent(event);
    }


	/**
	 * Counting down to zero or below stops the loading view and resets the count. Extra callbacks
	 * from a refresh cannot leave it negative.
	 */
	private void loadingViewStop() {
		count--;
		if (count <= 0 && loadingView != null) {
			loadingView.stop();
			count = 0;
		}
	}

	private User_Flows_Response readUserFlow() {
		User_Flows_Response response = MainUtils.getLocationUserFlowResponse(mContext, false);
		return response;
	}

	/**
	 * 流量详情查询
	 */
	private void requestQueryUserFlowInfo() {
		NetmonitorManager.getUserFlowInfo(2, PhoneInfoUtils.getLoginPhoneNum(this), 0,
				new RestCallBackLLms<User_Flows_Response>() {
					@Override
					public void success(User_Flows_Response user_flows_response) {
						// The count goes down before isSuccess is checked, so a server-side error
						// also counts as an answer.
						loadingViewStop();
						responseFlow_Response = user_flows_response;
						if (responseFlow_Response.isSuccess()) {
							MainUtils.initGprsProducts(responseFlow_Response,true, mContext);
							// 套餐内流量详情
							if (responseFlow_Response.gprs_item != null) {
								unlimitedFLow = responseFlow_Response.unlimited;
								unlimitedShowStr = responseFlow_Response.unlimitedShowStr;
								mainFlowLayout.setFlowValue(responseFlow_Response.gprs_item, unlimitedFLow, unlimitedShowStr);
								// This classifies pages only if package info has already arrived;
								// otherwise the package-info callback does it later.
								if (packageInfoLoaded && packageInfoResponse != null && packageInfoResponse.isSuccess()) {
									mainFlowLayout.classificationUserFlow(packageInfoResponse.flow_item, unlimitedShowStr);
								}
								setTopBanner(index);
							}else {
								mealStatyViewLayout.setEmptyFlow();
							}
							showCircleFlowData(responseFlow_Response);
							//提示终端刷新当前流量信息UI
							long time = DateUtils.getmills();
							// The stored time is read back by initPullView on the next line to
							// build the last-updated label.
							ShareManager.setLong(App.context, Constant.USER_FLOW_TIEM,time);
							initPullView(true);
							Intent mIntent = new Intent("qzyd.speed.nethelper.notify.timeupdate");
							sendBroadcast(mIntent);
							//将最新的当前流量信息存入储存文件夹中
							String userFlow = JSONObject.toJSONString(responseFlow_Response);
							// The saved JSON is what readUserFlow loads as cache on the next
							// launch.
							ShareManager.setValue(App.context,Constant.USER_FLOW ,userFlow);
						} else {
							// Ends the refresh spinner without changing the last-updated label.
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
				});
	}

	/**
	 * Fetches the package detail that splits data usage into categories on the flow page. It logs
	 * query events under the page name.
	 */
	private void requestQueryUserFlowDetail() {
	    //事件日志部分
		GroupAction.updateLLCXEventQuery(CLASS_NAME, "01");
		NetmonitorManager.getUserFlowInfos( new RestCallBackLLms<Get_PackageInfo_Response>() {
					@Override
					public void success(Get_PackageInfo_Response get_Packageresponse) {
						loadingViewStop();
						packageInfoResponse = get_Packageresponse;
						if (packageInfoResponse.isSuccess()) {
						    //事件日志部分，成功
						    GroupAction.updateLLCXEventQuery(CLASS_NAME, "99");
						   
						   String meal = JSONObject.toJSONString(packageInfoResponse);
						   ShareManager.setValue(Constant.MY_MEAL, meal);
						   // The response JSON and today's date are stored under fixed keys.
						   ShareManager.setValue(UserSumInfoActivity.this, "appthree_best_fresh_meal", DateUtils.getNowDays());
			                // unlimitedShowStr is set by the flow-info response. If this response
			                // arrives first, the flow-info response classifies the page again.
			                packageInfoLoaded = true;
			                mainFlowLayout.classificationUserFlow(packageInfoResponse.flow_item, unlimitedShowStr);
						} else {
						        //事件日志部分
				                GroupAction.updateLLCXEventQuery(CLASS_NAME, "-99",
				                packageInfoResponse.returnInfo);
							ToastUtils.showToastError(packageInfoResponse.returnInfo);
						}
					}

					@Override
					public void failure(RestError error) {
						initPullView(false);
						loadingViewStop();
						ConnectNetErrorShow.showErrorMsgWithoutLocal(error);
						imgBack.setVisibility(View.VISIBLE);
						imgBack_full.setVisibility(View.GONE);
				        //事件日志部分
						GroupAction.updateLLCXEventQuery(CLASS_NAME, "-99",
						ConnectNetErrorShow.getErrorMsg(error.code));
					}
				});
	}

	/**
	 * With no cached data item, a request is sent only if the user is logged in; otherwise count
	 * stays at zero and the loading view keeps running.
	 */
	private void initData() {
		responseFlow_Response = readUserFlow();
		if (responseFlow_Response == null || responseFlow_Response.gprs_item == null) {
			if (PhoneInfoUtils.isLoginSuccess(this)) {
				count++;
				requestQueryUserFlowInfo();
			}
		} else {
			// Cached data with a data item draws the banner at once, before the fresh reply comes
			// in.
			setTopBanner(index);
			count++;
			requestQueryUserFlowInfo();
		}
	}

	/**
	 * Both branches send the same request; the cached copy only fills packageInfoResponse and is
	 * not drawn here.
	 */
	private void loadPackageInfo() {
		String meal = ShareManager.getValueWithDefValue(this, Constant.MY_MEAL, "");
		if (!TextUtils.isEmpty(meal)) {
			packageInfoResponse = JSONObject.parseObject(meal, Get_PackageInfo_Response.class);
			count++;
			requestQueryUserFlowDetail();
		} else {
			count++;
			requestQueryUserFlowDetail();
		}
	}
	
	private void loadUserSuminfoData(){
		String meal = ShareManager.getValueWithDefValue(this, Constant.MY_SUMINFO_MEAL, "");
		if (!TextUtils.isEmpty(meal)) {
			// The cached copy only paints circles and pages. It does not fill userSuminfoResponse,
			// so the call and SMS overage labels wait for the network reply.
			UserSumInfoResponse response = JSONObject.parseObject(meal, UserSumInfoResponse.class);
			showCirclePhoneSmsInfo(response);
			count++;
			NetmonitorManager.queryUserSumInfo(callBackSumInfo);
		} else {
			count++;
			NetmonitorManager.queryUserSumInfo(callBackSumInfo);
		}
	}

	private void initView() {
		backNull();
		rl_top = (RelativeLayout)findViewById(R.id.rl_top);
		ll_stayLayoutLoc = (LinearLayout)findViewById(R.id.ll_stayLayoutLoc);
		imgBack = findViewById(R.id.imgBack);
		imgBack_full = findViewById(R.id.imgBack_full);
		setRightButtonGone();
		setRightButtonIcon(R.drawable.ex_bak);
		setRightButtonColor(getResources().getColor(R.color.orange));
		setTitleNameById(R.string.myflow_title);
		phoneNum = (TextView) findViewById(R.id.tv_phone);
		tv_outFlow = (TextView) findViewById(R.id.tv_outFlow);
		phoneNum.setText( PhoneInfoUtils.getLoginPhoneNumWithPwd(this));
		setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//顶部吸着布局
		mealStatyViewLayout = (UserSumInfoStatyViewLayout)findViewById(R.id.rl_statyScollView);
		mealStatyViewLayout.setCircleCallBack(circleClickCallBack);
		ll_circle = findViewById(R.id.ll_circle);
		topBanner = findViewById(R.id.topBanner);
		
		circleFlow = (FlowCircleView) findViewById(R.id.circleFlow);
		circlePhone = (FlowCircleView) findViewById(R.id.circlePhone);
		circleSms = (FlowCircleView) findViewById(R.id.circleSms);
		// Types 1 to 3 match the flags that cicleCallBack passes to circleClickCallBack.
		circleFlow.setType(1);
		circlePhone.setType(2);
		circleSms.setType(3);
		circleFlow.setOnClickListener(cicleCallBack);
		circlePhone.setOnClickListener(cicleCallBack);
		circleSms.setOnClickListener(cicleCallBack);
		// 通话套餐
		mainPhoneProductsView = new TabUserSumInfoLayout(mContext);
		// 短信套餐
		mainSmsProductsView = new TabUserSumInfoLayout(mContext);
		// 流量套餐
		mainFlowLayout = new TabFlowLayout(mContext);
		mainFlowLayout.setHistoryVisiable();
		
		mainPage = (WrapContentHeightViewPager) findViewById(R.id.vPager);
		
		mainPage.setOnPageChangeListener(onPageChangeListener);

		// Page order here sets the meaning of index: flow 0, calls 1, SMS 2.
		ArrayList<View> viewList = new ArrayList<View>();
		viewList.add(mainFlowLayout);
		viewList.add(mainPhoneProductsView);
		viewList.add(mainSmsProductsView);
		mainPage.setAdapter(new RecommendPagerAdapter(viewList));
	}

	/**
	 * 设置通话顶部信息
	 */
	private void setUserSumPhoneTop() {
		if(userSuminfoResponse != null) {
			// A negative remainder means usage is over the allowance, and the overage is shown.
			// Example: 500 minutes allowed and 520 used gives "20分钟". When not over, tv_outFlow
			// stays hidden by setTopBanner.
			long leftPhone = userSuminfoResponse.phoneSum - userSuminfoResponse.phoneUsed;
			if (leftPhone < 0) {
				String outPhone = getString(R.string.myflow_out_flow, (Math.abs(leftPhone) + "分钟"));
				tv_outFlow.setVisibility(View.VISIBLE);
				tv_outFlow.setText(outPhone);
			}
		}
	}
	
	/**
	 * 设置短信顶部信息
	 */
	private void setUserSumSmsTop() {
		if(userSuminfoResponse != null) {
			long leftPhone = userSuminfoResponse.smsSum - userSuminfoResponse.smsUsed;
			if (leftPhone < 0) {
				String outPhone = getString(R.string.myflow_out_flow, (Math.abs(leftPhone) + "条"));
				tv_outFlow.setVisibility(View.VISIBLE);
				tv_outFlow.setText(outPhone);
			}
		}
	}
	
	/**
	 * Turns a tap on one of the three circles into flag 1, 2 or 3 for circleClickCallBack.
	 */
	private View.OnClickListener cicleCallBack = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.circleFlow:
				circleClickCallBack.doWork(1, null);
				break;
			case R.id.circlePhone:
				circleClickCallBack.doWork(2, null);
				break;
			case R.id.circleSms:
				circleClickCallBack.doWork(3, null);
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Flags 1 to 3 set index to 0 to 2. The matching circle is highlighted in both the main row
	 * and the sticky copy, and the other two lose focus. An unknown flag changes nothing but still
	 * calls setTopBanner with the old index.
	 */
	private ICallBackListener circleClickCallBack = new ICallBackListener() {
		
		@Override
		public void doWork(int flag, Object object) {
			switch (flag) {
			// 点击流量套餐标识
				case 1: {
					index = 0;
					circleFlow.clickCircleView();
					circlePhone.loseFouse();
					circleSms.loseFouse();
					mealStatyViewLayout.circleFlow.clickCircleView();
					mealStatyViewLayout.circlePhone.loseFouse();
					mealStatyViewLayout.circleSms.loseFouse();

				}
					break;
				case 2: {
					index = 1;
					circleFlow.loseFouse();
					circlePhone.clickCircleView();
					circleSms.loseFouse();
					mealStatyViewLayout.circleFlow.loseFouse();
					mealStatyViewLayout.circlePhone.clickCircleView();
					mealStatyViewLayout.circleSms.loseFouse();
				}
					break;
				case 3: {
					index = 2;
					circleFlow.loseFouse();
					circlePhone.loseFouse();
					circleSms.clickCircleView();
					mealStatyViewLayout.circleFlow.loseFouse();
					mealStatyViewLayout.circlePhone.loseFouse();
					mealStatyViewLayout.circleSms.clickCircleView();
				}
					break;

				default:
					break;
			}
			// setTopBanner also moves the pager. If the page changes, onPageSelected runs back
			// through here. ViewPager does not report a page that is already current, so the chain
			// stops there.
			setTopBanner(index);
		}
	};

	/**
	 * Moves the sticky layout's indicator, then turns the position into a flag (position + 1) for
	 * the shared click handler.
	 */
	private void setIncidate(int position) {
		mealStatyViewLayout.changeIncidatePosition(position);
		switch (position) {

			case 0: {
				circleClickCallBack.doWork(1, null);
			}
				break;
			case 1: {
				circleClickCallBack.doWork(2, null);
			}
				break;
			case 2: {
				circleClickCallBack.doWork(3, null);
			}
				break;

			default:
				break;
		}

	}

	
	private void setTopBanner(int position) {
		mainPage.setCurrentItem(position);
		// The label is hidden first, so only the current page's overage can show. Example:
		// switching from an over-limit data page to a call page within its allowance leaves it
		// hidden.
		tv_outFlow.setVisibility(View.GONE);
		switch (position) {
		case 0:
			if (responseFlow_Response != null && responseFlow_Response.gprs_item != null) {
				// Only data usage over the allowance shows, formatted by FlowUtils; the same text
				// goes to the sticky layout.
				if (responseFlow_Response.gprs_item.used_flow_out > 0l) {
					String outFlow = getString(R.string.myflow_out_flow, FlowUtils.getFormatFlow(responseFlow_Response.gprs_item.used_flow_out));
					tv_outFlow.setVisibility(View.VISIBLE);
					tv_outFlow.setText(outFlow);
					mealStatyViewLayout.setOutFlowData(outFlow);
					break;
				}
			}
			
			break;
		case 1:
			setUserSumPhoneTop();
			break;
		case 2:
			setUserSumSmsTop();
			break;

		default:
			break;
		}
	}

	private void setFirstTopBarView(String remind, String all, String outFlow, String dingxiang_used_flow, String dingxiang_total_flow, boolean isShowRelex, boolean isShowDingxiang) {
        if (responseFlow_Response.gprs_item.used_flow_out > 0l) {
            setRightButtonVisible(View.VISIBLE);
            setRightButtonTextByString(outFlow);
        }
    }

	
	private void showCircleFlowData(User_Flows_Response flowResponse) {
		if (flowResponse.gprs_item != null) {
			// A remaining percent of zero or less goes to the main circle as -1, but to the sticky
			// copy unchanged.
			circleFlow.updateDate(1, flowResponse.gprs_item.remain_percent <= 0 ? -1 : flowResponse.gprs_item.remain_percent,
					flowResponse.gprs_item.remain_flow);
			mealStatyViewLayout.updateCircleData(1, flowResponse.gprs_item.remain_percent,
					flowResponse.gprs_item.remain_flow);
			// For unlimited plans the circles show unlimitedShowStr. This is the value stored by
			// the flow-info callback before this call.
			if (flowResponse.unlimited) {
				circleFlow.updateFlowUnlimit(unlimitedShowStr);
				mealStatyViewLayout.undateFlowUnlimit(unlimitedShowStr);
			} 
		} else {
			// With no data item only the sticky copy is zeroed; the main data circle keeps what it
			// showed.
			mealStatyViewLayout.updateCircleData(1, 0, 0);
		}
	}

	/**
	 * 显示通话和短信信息
	 * 
	 * @param userSuminfoResponse
	 */
	private void showCirclePhoneSmsInfo(UserSumInfoResponse userSuminfoResponse) {
		long phoneRemainCount = 0;
		long smsRemainCount = 0;
		
		// A total of zero or less draws empty circles and leaves the remaining count at 0.
		if (userSuminfoResponse.phoneSum > 0) {// 通话信息

			phoneRemainCount = userSuminfoResponse.phoneSum - userSuminfoResponse.phoneUsed;
			double remainPercent = FlowUtils.getFromatUserPercent(phoneRemainCount, userSuminfoResponse.phoneSum);

			// Remaining counts below zero show as 0. Example: 500 minutes with 520 used gives -20,
			// shown as 0, and the page gets "0分钟" of "500分钟".
			circlePhone.updateDate(2, remainPercent <= 0 ? -1 : remainPercent, phoneRemainCount < 0 ? 0 : phoneRemainCount);
			mealStatyViewLayout.updateCircleData(2, remainPercent, phoneRemainCount < 0 ? 0 : phoneRemainCount);
		} else {
			circlePhone.updateDate(2, 0, 0);
			mealStatyViewLayout.updateCircleData(2, 0, 0);
		}
		
		if (userSuminfoResponse.smsSum > 0) {// 短信信息
			smsRemainCount = userSuminfoResponse.smsSum - userSuminfoResponse.smsUsed;
			double remainPercent = FlowUtils.getFromatUserPercent(smsRemainCount, userSuminfoResponse.smsSum);
			circleSms.updateDate(3, remainPercent <= 0 ? -1 : remainPercent, smsRemainCount < 0 ? 0 : smsRemainCount);
			mealStatyViewLayout.updateCircleData(3, remainPercent, smsRemainCount < 0 ? 0 : smsRemainCount);
		} else {
			circleSms.updateDate(3, 0, 0);
			mealStatyViewLayout.updateCircleData(3, 0, 0);
		}
		

		
		mainPhoneProductsView.classificationUserSumInfo(userSuminfoResponse.phoneList, (phoneRemainCount < 0 ? 0 : phoneRemainCount)
				+ "分钟", userSuminfoResponse.phoneSum + "分钟");
		mainSmsProductsView.classificationUserSumInfo(userSuminfoResponse.smsList, (smsRemainCount < 0 ? 0 : smsRemainCount) + "条",
				userSuminfoResponse.smsSum + "条");

	}

	/**
	 * Shared by the first load and pull-to-refresh, so both update the same field and cache.
	 */
	RestCallBackLLms<UserSumInfoResponse> callBackSumInfo = new RestCallBackLLms<UserSumInfoResponse>() {

		@Override
		public void failure(RestError error) {
			initPullView(false);
            loadingViewStop();
            ConnectNetErrorShow.showErrorMsgWithoutLocal(error);
            imgBack.setVisibility(View.VISIBLE);
            imgBack_full.setVisibility(View.GONE);
        }

		@Override
		public void success(UserSumInfoResponse userSuminfoResponse) {
			loadingViewStop();
			// Stored on the activity so setUserSumPhoneTop and setUserSumSmsTop can work out
			// overage later.
			UserSumInfoActivity.this.userSuminfoResponse = userSuminfoResponse;
			if (UserSumInfoActivity.this.userSuminfoResponse.isSuccess()) {
				showCirclePhoneSmsInfo(userSuminfoResponse);
				String userjson = JSONObject.toJSONString(userSuminfoResponse);
				ShareManager.setValue(Constant.MY_SUMINFO_MEAL, userjson);
				// Called after the field is set, so the call or SMS page can show its overage.
				setTopBanner(index);
			} else {

				 ToastUtils.showToastError(userSuminfoResponse.returnInfo);
			}
		}
	};

	/**
	 * Completes any refresh in progress. With success and a saved time it also updates the label,
	 * for example "上次更新时间：" followed by the abbreviated date and time. A zero time means none was
	 * ever saved, and the label stays as it is.
	 */
	private void initPullView(boolean success) {
		long time = ShareManager.getLong(this, Constant.USER_FLOW_TIEM);
		if (success && time != 0) {
			String label = "上次更新时间：" + android.text.format.DateUtils.formatDateTime(this, time,
					android.text.format.DateUtils.FORMAT_SHOW_TIME | android.text.format.DateUtils.FORMAT_SHOW_DATE
							| android.text.format.DateUtils.FORMAT_ABBREV_ALL);
			pullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		}
		pullRefreshScrollView.onRefreshComplete();
	}
	
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			// A swipe scrolls back to the top and hides the sticky row, then syncs the banner and
			// the circle highlights to the new page.
			index = arg0;
			pullRefreshScrollView.gotoTop();
			if(mealStatyViewLayout.getVisibility() == View.VISIBLE) {
				mealStatyViewLayout.setVisibility(View.GONE);
			}
			setTopBanner(index);
			setIncidate(index);
		}
	};
}
