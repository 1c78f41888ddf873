/*
 * Shows the logged-in user's point balance and data-flow totals, with a pull-to-refresh scroll
 * view above a tab layout of exchange pages. onCreate wires the views, and onResume requests the
 * point data while none is held yet. A pull refresh requests both the points and the flow info
 * again. The point response feeds the tab layout and statyViewLayout, a copy of the tab bar that
 * is shown only once scrolling moves the ll_stayLayoutLoc marker above the title bar. The selected
 * page index starts from the intent extra "position" and is kept in step across the tab layout and
 * statyViewLayout.
 */
package qzyd.speed.nethelper.pointExchange;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.OnStayScrollLisener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.bussiness.RecordBussiness;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.Get_Phonefare_Response;
import qzyd.speed.nethelper.https.response.Point_Rule_Response;
import qzyd.speed.nethelper.https.response.User_Flows_Response;
import qzyd.speed.nethelper.layout.PointMainTabLayout;
import qzyd.speed.nethelper.layout.PointStatyViewLayout;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.stat.xmlstat.RecordEvent;
import qzyd.speed.nethelper.stat.xmlstat.UserAction;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.FlowUtils;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LoadingView;

public class UserPointExchangeActivity extends BaseActivity implements PointMainTabLayout.OnPageChangeListeners {
	
	public static String TAG = UserPointExchangeActivity.class.getSimpleName();
	
	private  final String CLASS_NAME="积分兑换";
	
	private RelativeLayout rl_top;
	private PullToRefreshScrollView pullRefreshScrollView;
	private View ll_stayLayoutLoc, imgBack, imgBack_full;
	private TextView user_point, phoneNum;
	private PointMainTabLayout fLowMainTabLayout;
	private LoadingView loadingView;
	
	private Context mContext;
	private PointStatyViewLayout statyViewLayout;
	private Get_Phonefare_Response phonePoint;
	private int count = 0;
    private int index = 0;
    private TextView tv_main_flow, tv_all_flow;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_point_exchange);
		// Missing extra gives page 0; this index picks the first tab now and is applied again to
		// both tab views once the points load.
		index=getIntent().getIntExtra("position", 0);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		RecordEvent.getInstance();
		UserAction.updateAction("pfCnt");
		mContext=this;
		loadingView = new LoadingView(this);
		initPollView();
		initView();
		// Needs rl_top, which initView assigns, so it must follow initView; titleHeight stays 0
		// until the posted runnable runs after layout.
		getTitleHeight();
		loadingView.setTipMsg("正在加载中...");
		setFouse();
		// statyViewLayout is only assigned inside initView, so this call must stay after it.
		statyViewLayout.setFouse();
		RecordBussiness.addPageRecord("JFDH");
	}
	public void setFouse(){
		phoneNum.setFocusable(true);
		phoneNum.setFocusableInTouchMode(true);
		phoneNum.requestFocus();
	}
	private void requestUserPointExchange() {
		// Logs "01" before the request, "99" when the response code is "0000", and "-99" with a
		// message on a bad code or a network failure.
		GroupAction.updateJFCXEventMainPage(CLASS_NAME, "01");
		NetmonitorManager.getUserPointExchange(new RestCallBackLLms<Get_Phonefare_Response>() {

			@Override
			public void success(Get_Phonefare_Response get_phonefare_response) {
				loadingView.stop();
				pullRefreshScrollView.onRefreshComplete();
				phonePoint = get_phonefare_response;
				// The tab layout gets the response even when the code is not "0000"; only the
				// "0000" path reveals the tabs through setUserPointBalance.
				fLowMainTabLayout.loadPointData(phonePoint,callBackListener);
				if (phonePoint.returnCode.equals("0000")) {
					GroupAction.updateJFCXEventMainPage(CLASS_NAME, "99");
					setUserPointBalance(phonePoint);
					int rule_version = ShareManager.getInt(UserPointExchangeActivity.this, "rule_version", 0);
					// A missing stored "rule_version" counts as 0, so a server rule_version of 3
					// triggers the rule request, while an equal or lower one skips it.
					if (rule_version < phonePoint.rule_version) {
						NetmonitorManager.getPointRule(new RestCallBackLLms<Point_Rule_Response>() {

							@Override
							public void success(Point_Rule_Response response) {

							}

							@Override
							public void failure(RestError error) {
								// Only a failed rule request reaches doOnError; a successful one
								// does nothing here.
								doOnError(error);
							}
						});
					}
				} else {
					GroupAction.updateJFCXEventMainPage(CLASS_NAME, "-99", phonePoint.returnInfo);
					ToastUtils.showToastLong(phonePoint.returnInfo);
				}
			}

			@Override
			public void failure(RestError error) {
				ConnectNetErrorShow.showErrorMsgWithoutLocal(error);
				// Unlike success, which stops the loading view directly, failures go through the
				// count-based loadingViewStop.
				loadingViewStop();
				imgBack.setVisibility(View.VISIBLE);
				imgBack_full.setVisibility(View.GONE);
				GroupAction.updateJFCXEventMainPage(CLASS_NAME, "-99", ConnectNetErrorShow.getErrorMsg(error.code));
			}
		});
	}

	private void doOnError(RestError error) {
		ConnectNetErrorShow.showErrorMsg(error);
		loadingViewStop();
		imgBack.setVisibility(View.VISIBLE);
		imgBack_full.setVisibility(View.GONE);
	}

	private void initPollView() {
		pullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		//获取滑动位置
		pullRefreshScrollView.setOnStayScrollListener(onStayScrollLisener);
		pullRefreshScrollView.getHeaderLayout().setTextColor(getResources().getColor(R.color.transparent_60));
		pullRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel("数据更新中...");
		pullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel("当前已是最新数据");
		
		// Each refresh fires two independent requests; each success handler ends the refresh and
		// stops the loading view on its own.
		pullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				requestUserPointExchange();
				NetmonitorManager.getUserFlowInfo(2,
						PhoneInfoUtils.getLoginPhoneNum(mContext), 0, callBackFlow);
			}
			
		});
		
		// While the content scrolls, imgBack_full replaces imgBack, and the end of the scroll
		// swaps them back.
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
	 * The status bar height is the top of the window's visible frame; onScroll adds it only below
	 * Ice Cream Sandwich.
	 */
	private int getToptitleHeight(Context context) {
		Rect frame = new Rect();
		((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		return statusBarHeight;
	}
	/**
	 * On a successful response, refreshes the derived product data and the flow labels, saves the
	 * current time, broadcasts a time-update intent and stores the response as JSON under
	 * Constant.USER_FLOW.
	 */
	private RestCallBackLLms<User_Flows_Response> callBackFlow=new RestCallBackLLms<User_Flows_Response>() {

		@Override
		public void success(User_Flows_Response user_Flow) {
			loadingView.stop();
			pullRefreshScrollView.onRefreshComplete();
			if (user_Flow.isSuccess()) {
				MainUtils.initGprsProducts(user_Flow, true, UserPointExchangeActivity.this);
				
				initData();
				
				ShareManager.setLong(App.context, Constant.USER_FLOW_TIEM, DateUtils.getmills());
				sendBroadcast(new Intent("qzyd.speed.nethelper.notify.timeupdate"));
				String userFlow=JSONObject.toJSONString(user_Flow);
				ShareManager.setValue(App.context, Constant.USER_FLOW, userFlow);
			} else {
				ToastUtils.showToastLong(App.context, "" + user_Flow.returnInfo);
			}
		}

		@Override
		public void failure(RestError error) {
			ConnectNetErrorShow.showErrorMsgWithoutLocal(error);
			loadingViewStop();
			imgBack.setVisibility(View.VISIBLE);
			imgBack_full.setVisibility(View.GONE);
		}
	};
	
	/**
	 * Stays 0 until the runnable posted by getTitleHeight has read rl_top's height.
	 */
	private int titleHeight = 0;
	
	private void getTitleHeight() {
		rl_top.post(new Runnable() {
			
			@Override
			public void run() {
				titleHeight = rl_top.getHeight();
			}
		});
	}
	
	private int topicBarHeight = 0;
	private OnStayScrollLisener onStayScrollLisener = new OnStayScrollLisener() {

		@Override
		public void onScroll(int l, int t, int oldl, int oldt) {
			// Example: a content-view top of 75 px and a title height of 120 px give a bar bottom
			// of 195 px on screen.
			topicBarHeight = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop() + titleHeight;
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				topicBarHeight += getToptitleHeight(UserPointExchangeActivity.this);
			}
			stayDeal();
		}
	};
	
	private void stayDeal(){
		int[] location = new int[2];
        ll_stayLayoutLoc.getLocationOnScreen(location);
        // Example: with topicBarHeight 195, a marker at y 180 has slid under the title, so the
        // copy is shown; at y 300 it is hidden.
        if(topicBarHeight > location[1]){//滑动到了
        	if(statyViewLayout.getVisibility() == View.GONE){
        		statyViewLayout.setVisibility(View.VISIBLE);
        	}
        } else{
        	if(statyViewLayout.getVisibility() == View.VISIBLE){
        		statyViewLayout.setVisibility(View.GONE);
        	}
        }
	}
	
	
	private void loadingViewStop() {
		// count is only decremented and reset in this document, so each call takes it from 0 to -1
		// and stops the loading view; if loadingView were null, count would keep falling.
		if (--count <= 0) {
			if (loadingView != null) {
				loadingView.stop();
				count = 0;
			}
		}
	}

	/**
	 * Looks up the header views first, because initData inside it writes to phoneNum and the two
	 * flow labels; the tab layout stays INVISIBLE until the point balance arrives.
	 */
	private void initView() {
		backNull();
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		ll_stayLayoutLoc = findViewById(R.id.ll_stayLayoutLoc);
		imgBack = findViewById(R.id.imgBack);
		imgBack_full = findViewById(R.id.imgBack_full);
		setRightButtonGone();
		setRightButtonIcon(R.drawable.ex_bak);
		setRightButtonColor(getResources().getColor(R.color.orange));
		setTitleNameById(R.string.title_point_exchange);
		tv_main_flow = (TextView) findViewById(R.id.tv_main_flow);
		tv_all_flow = (TextView) findViewById(R.id.tv_all_flow);
		user_point = (TextView) findViewById(R.id.user_point);
		phoneNum = (TextView) findViewById(R.id.tv_phone);
		
		phoneNum.setText(PhoneInfoUtils.getLoginPhoneNumWithPwd(this));
		setLeftBtnListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Runs before the tab views are looked up; it uses only the text views found above.
		initData();
		
		statyViewLayout = (PointStatyViewLayout) findViewById(R.id.rl_statyScollView);
		fLowMainTabLayout = (PointMainTabLayout) findViewById(R.id.mainTab);
		fLowMainTabLayout.setVisibility(View.INVISIBLE);
		fLowMainTabLayout.setOnPageChangeListeners(this);
		fLowMainTabLayout.setNowPageIndex(index);
		fLowMainTabLayout.setStatyView(statyViewLayout);
	}
	
	/**
	 * Fills the labels from the locally cached flow response; with no cached response the labels
	 * are left as they are, and with no gprs_item both show "0B".
	 */
	private void initData() {
		phoneNum.setText(PhoneInfoUtils.getLoginPhoneNumWithPwd(mContext));
		User_Flows_Response user_Flow=MainUtils.getLocationUserFlowResponse(mContext,false);
        if (user_Flow != null){
        	if (user_Flow != null && user_Flow.gprs_item != null) {
        		// Flow fields are multiplied by 1024L before formatting, so a sum_flow of 2048
        		// passes 2097152 bytes to flowBtoString; the long literal keeps the product in
        		// long arithmetic.
        		tv_all_flow.setText(FlowUtils.flowBtoString(user_Flow.gprs_item.sum_flow * 1024L));
        		tv_main_flow.setText(FlowUtils.flowBtoString(user_Flow.gprs_item.remain_flow * 1024L));
    		} else {
    			tv_all_flow.setText("0B");
    			tv_main_flow.setText("0B");
    		}
        }
	}
	
	private ICallBackListener callBackListener = new ICallBackListener() {
		
		@Override
		public void doWork(int callBackCode, Object object) {
			// Code 0 stops loading, 1 shows loading with the String passed in object as the tip, 2
			// requests the points again, and any other code is ignored.
			switch (callBackCode) {
			case 0:
				loadingView.stop();
				break;
			case 1:
				// object must be a String for code 1, or the cast throws ClassCastException.
				String tips = (String) object;
				loadingView.setTipMsg(tips);
				loadingView.start();
				break;
			case 2:
				requestUserPointExchange();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Shows the balance, then loads and positions both tab views at the current index before
	 * making the tab layout visible.
	 */
	private void setUserPointBalance(Get_Phonefare_Response phonePoint) {
		user_point.setText(phonePoint.inte_balance + "");
		statyViewLayout.loadUserPointData(phonePoint);
		statyViewLayout.moveToIndex(index);
		fLowMainTabLayout.setNowPageIndex(index);
		fLowMainTabLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// phonePoint is set by any successful response, even one with a bad code, so later resumes
		// skip the request; after a network failure it stays null and the next resume retries.
		if (phonePoint == null) {
			loadingView.start();
			requestUserPointExchange();
		}
	}

	@Override
	public void getPageIndex(int index) {
		// Switching pages scrolls back to the top and hides the copy, since the marker is then
		// below the title again.
		pullRefreshScrollView.gotoTop();
		if(statyViewLayout.getVisibility()==View.VISIBLE){
			statyViewLayout.setVisibility(View.GONE);
		}
		// Stored so that a later balance load restores this page rather than the one from the
		// intent.
		this.index=index;
		statyViewLayout.moveToIndex(index);
	}
	
}
