/*
 * Shows the logged-in user's phone-fee balance and real-time fee on a pull-to-refresh screen, with
 * a tab layout of fee details and a sticky copy of its tabs. onResume fetches the balance while no
 * reply is held, and pull-to-refresh or the tab layout's callback flag 0x02 fetch it again. Each
 * reply's two totals are written to shared preferences under user_fee_balance and
 * user_realtime_fee. Scrolling recomputes the title bar's bottom edge and toggles the sticky tabs,
 * and a tab change stores the index so later loads reopen that page.
 */
package qzyd.speed.nethelper.feeBalance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.OnStayScrollLisener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.billrecharge.BillRechargeMainActivity;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.bussiness.RecordBussiness;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.https.response.FeeBalance_Response;
import qzyd.speed.nethelper.https.response.HomeConfigResponse;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LoadingView;

public class UserFeeBalanceActivity extends BaseActivity implements View.OnClickListener, FeeMainTabLayout.OnPageChangeListeners{

	public static String TAG = UserFeeBalanceActivity.class.getSimpleName();
	private final String CLASS_NAME = "话费余额";
	private Context mContext;
	
	private TextView tv_phone;
	private TextView tv_fee_balance;
	private TextView tv_realtime_fee;
	private TextView tv_phone_recharge;
	
	private FeeMainTabLayout mainTabLayout;
	private PullToRefreshScrollView pullRefreshScrollView;
	/**
	 * Last reply from queryFeeBalance; it stays null until the first reply arrives, and onResume
	 * uses that null to decide whether to load.
	 */
	private FeeBalance_Response fareresponse;
	
	private LoadingView loadingView;
	/**
	 * Decremented by loadingViewStop; the loading view is stopped only once this reaches zero or
	 * below.
	 */
	private int count = 0;
	/**
	 * Selected tab page, seeded from the position extra (default 0) and updated by getPageIndex;
	 * reapplied to both tab views after each load.
	 */
	private int index = 0; 
	private RelativeLayout rl_top;
	/**
	 * Anchor whose on-screen y stayDeal compares with topicBarHeight.
	 */
	private View ll_stayLayoutLoc;
	private FeeStayViewLayout stayViewLayout;
	/**
	 * On every scroll the title bar's bottom edge in screen coordinates is rebuilt as the content
	 * view's top plus the measured title height, then stayDeal runs.
	 */
	private OnStayScrollLisener onStayScrollLisener = new OnStayScrollLisener() {
		
		@Override
		public void onScroll(int l, int t, int oldl, int oldt) {
			topicBarHeight = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop()+titleHeight;
			// Below Ice Cream Sandwich the top of the visible display frame is added on top of
			// that sum.
			if(Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				topicBarHeight += getToptitleHeight(UserFeeBalanceActivity.this);
			}
			stayDeal();
		}
	
	};
	private View imgBack;
	private View imgBack_full;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.user_fee_balance);
		
		index = getIntent().getIntExtra("position", 0);
		LogUtils.d(TAG, "index=" + index);
	
		mContext = this;
		loadingView = new LoadingView(this);
		
		initPollView();
		// initView looks up tv_phone and stayViewLayout, so it has to run before the two setFouse
		// calls below.
		initView();
		// Only posts a measurement; titleHeight stays 0 until rl_top has been laid out.
		getTitleHeight();
		loadingView.setTipMsg("正在加载中...");
		setFouse();
		stayViewLayout.setFouse();
		RecordBussiness.addPageRecord("HFYE");
	}
	
	
	/**
	 * Logs a start event and queries the balance; every success branch stores both totals in
	 * preferences before touching views. Return code 500 fills the views and tabs without a toast,
	 * while any other failure code skips the tab layout and toasts returnInfo when it is
	 * non-empty.
	 */
	private void requestUserFeeBalance() {
		
		GroupAction.updateHFCXEventMainPage(CLASS_NAME, "01");
		NetmonitorManager.queryFeeBalance(new RestCallBackLLms<FeeBalance_Response>() {

			@Override
			public void success(FeeBalance_Response response) {
				// The loading view and refresh header are stopped first, so a reply of any kind
				// ends the spinner.
				loadingView.stop();
				pullRefreshScrollView.onRefreshComplete();
				fareresponse = response;
				
				if(fareresponse.isSuccess()){
					LogUtils.d(TAG, "total_balance_value=" + fareresponse.total_balance_value);
					LogUtils.d(TAG, "total_amount_value=" + fareresponse.total_amount_value);
					GroupAction.updateHFCXEventMainPage(CLASS_NAME, "99");
					ShareManager.setValue("user_fee_balance", fareresponse.total_balance_value);
					ShareManager.setValue("user_realtime_fee", fareresponse.total_amount_value);
					// setUserFeeBalance reads the header values back from the preferences written
					// just above, so these writes must stay before it.
					setUserFeeBalance(fareresponse);
					mainTabLayout.loadFeeData(fareresponse, callBackListener);
				}else if(fareresponse.returnCode.equals("500")){
					ShareManager.setValue("user_fee_balance", fareresponse.total_balance_value);
					ShareManager.setValue("user_realtime_fee", fareresponse.total_amount_value);
					setEmptyFeeBalance(fareresponse);
					mainTabLayout.loadFeeData(fareresponse, callBackListener);
				}else{
					ShareManager.setValue("user_fee_balance", fareresponse.total_balance_value);
					ShareManager.setValue("user_realtime_fee", fareresponse.total_amount_value);
					setEmptyFeeBalance(fareresponse);
					GroupAction.updateHFCXEventMainPage(CLASS_NAME, "-99", fareresponse.returnInfo);
					if(fareresponse.returnInfo!=null && fareresponse.returnInfo.length()>0){
						ToastUtils.showToastLong(fareresponse.returnInfo);
					}
				}
			}

			@Override
			public void failure(RestError error) {
				// On a network failure the normal back icon is restored in case a scroll left the
				// full one showing.
				ConnectNetErrorShow.showErrorMsg(error);
				loadingViewStop();
				pullRefreshScrollView.onRefreshComplete();
				imgBack.setVisibility(View.VISIBLE);
				imgBack_full.setVisibility(View.GONE);
				GroupAction.updateHFCXEventMainPage(CLASS_NAME, "-99", ConnectNetErrorShow.getErrorMsg(error.code));
			}
		});
	}
	
	
	
	public void setFouse(){
		tv_phone.setFocusable(true);
		tv_phone.setFocusableInTouchMode(true);
		tv_phone.requestFocus();
	}
	
	private void initPollView() {
		
		pullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		// The stay-scroll listener drives the sticky tab bar; pulling the list reloads the
		// balance.
		pullRefreshScrollView.setOnStayScrollListener(onStayScrollLisener);
		pullRefreshScrollView.getHeaderLayout().setTextColor(this.getResources().getColor(R.color.transparent_60));
		pullRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel("数据更新中...");
		pullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel("当前已是最新数据");
		pullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				requestUserFeeBalance();
			}
		});
		
		// While scrolling, imgBack is swapped for imgBack_full, and swapped back when scrolling
		// ends.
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
	
	
	private int titleHeight = 0;
	private int topicBarHeight = 0;
	
	/**
	 * Returns the top of the window's visible display frame; the context is cast to Activity, so
	 * it must be one.
	 */
	private int getToptitleHeight(Context mContext) {
		Rect frame = new Rect();
		((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		return statusBarHeight;
	}
	
	private void getTitleHeight(){
		rl_top.post(new Runnable() {
			
			@Override
			public void run() {
				titleHeight = rl_top.getHeight();
			}
		});
	}
	
	// Shows the sticky tab bar once its anchor has scrolled under the title bar
	private void stayDeal(){
		// Example: with topicBarHeight 200 and the anchor at y 150, the anchor is under the bar
		// and the sticky tabs show; at y 260 they hide. Visibility is set only when it differs
		// from the current state.
		int[] location = new int[2];
		ll_stayLayoutLoc.getLocationOnScreen(location);
		int y = location[1];
		if (topicBarHeight > y) {
			if(stayViewLayout.getVisibility()==View.GONE){
				stayViewLayout.setVisibility(View.VISIBLE);
			}
		}else {
			if(stayViewLayout.getVisibility()==View.VISIBLE){
				stayViewLayout.setVisibility(View.GONE);
			}
		}
	}
	
	


	/**
	 * Example: with count 0 a call drops it to -1, stops the view and resets count to 0.
	 */
	private void loadingViewStop() {
		count--;
		if (count <= 0) {
			if (loadingView != null) {
				loadingView.stop();
				count = 0;
			}
		}
	}
	private void initView() {
		backNull();
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		ll_stayLayoutLoc = findViewById(R.id.ll_stayLayoutLoc);
		imgBack = findViewById(R.id.imgBack);
		imgBack_full = findViewById(R.id.imgBack_full);
		setRightButtonGone();
		setRightButtonIcon(R.drawable.ex_bak);
		setRightButtonColor(getResources().getColor(R.color.orange));
		setTitleNameById(R.string.title_fee_balance);
		
		tv_fee_balance = (TextView) findViewById(R.id.tv_fee_balance);
		tv_realtime_fee = (TextView) findViewById(R.id.tv_realtime_fee);
		
		tv_phone_recharge = (TextView) findViewById(R.id.tv_phone_recharge);
		tv_phone_recharge.setOnClickListener(this);
		
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_phone.setText(PhoneInfoUtils.getLoginPhoneNumWithPwd(this));
		setLeftBtnListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Shows the values cached in preferences at once, before any request finishes; it needs
		// tv_phone and the two fee views assigned above.
		loadUserFeeData();
		// stayViewLayout must be found before setStatyView links it to the tab layout.
		stayViewLayout = (FeeStayViewLayout) findViewById(R.id.rl_statyScollView);
		mainTabLayout = (FeeMainTabLayout) findViewById(R.id.mainTab);
		mainTabLayout.setOnPageChangeListeners(this);
		mainTabLayout.setNowPageIndex(index);
		mainTabLayout.setStatyView(stayViewLayout);
		
	}
	
	private void loadUserFeeData() {
		
		tv_phone.setText(PhoneInfoUtils.getLoginPhoneNumWithPwd(mContext));
		
		String fee_balance = ShareManager.getValue(mContext, "user_fee_balance");	
		tv_fee_balance.setText(fee_balance);
		
		String realtime_fee = ShareManager.getValue(mContext, "user_realtime_fee");
		tv_realtime_fee.setText(realtime_fee);
	}
	
	/**
	 * The phonefare argument is not read; header values come from preferences, the sticky view
	 * reloads its own data, and both tab views move to index.
	 */
	private void setUserFeeBalance(FeeBalance_Response phonefare){		

		loadUserFeeData();
		
		stayViewLayout.loadUserFeeData();
		stayViewLayout.moveToIndex(index);
		mainTabLayout.setNowPageIndex(index);
	}
	
	/**
	 * Used for non-success replies: header text comes straight from the reply's totals and the
	 * sticky view gets the reply through loadEmptyFeeData.
	 */
	private void setEmptyFeeBalance(FeeBalance_Response phonefare){

		
		tv_fee_balance.setText(phonefare.total_balance_value);
		tv_realtime_fee.setText(phonefare.total_amount_value);
		
		stayViewLayout.loadEmptyFeeData(phonefare);
		stayViewLayout.moveToIndex(index);
		mainTabLayout.setNowPageIndex(index);
	}
	

	/**
	 * Handed to mainTabLayout.loadFeeData: flag 0x00 stops the loading view, 0x01 starts it with
	 * the String in object as its tip (the cast throws for any other type), 0x02 reloads the
	 * balance; other flags are ignored.
	 */
	private ICallBackListener callBackListener = new ICallBackListener() {
		
		@Override
		public void doWork(int flag, Object object) {

			switch(flag){
			
			case 0x00:
				loadingView.stop();
				break;
			case 0x01:
				String message = (String) object;
				loadingView.setTipMsg(message);
				loadingView.start();
				break;
			
			case 0x02:
				requestUserFeeBalance();
				break;
			
			}
			
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		// Once a reply is held, returning to the screen does not reload; pull-to-refresh updates
		// it then.
		if(fareresponse == null){
			loadingView.start();
			requestUserFeeBalance();
		}
	}



	@Override
	public void getPageIndex(int index) {
		// On a tab change the scroll view jumps to the top and the sticky bar is hidden, then the
		// new index is stored and mirrored in the sticky tabs.
		pullRefreshScrollView.gotoTop();
		if(stayViewLayout.getVisibility()==View.VISIBLE){
			stayViewLayout.setVisibility(View.GONE);
		}
		this.index = index;
		stayViewLayout.moveToIndex(index);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_phone_recharge) {
			// The recharge target is re-read from saved config on every tap; with none found the
			// built-in recharge screen opens, otherwise JumpClassUtil follows the configured open
			// type and URL.
			loadRechargeConfig();
			if(rechargeConfig == null){
				startActivity(new Intent(UserFeeBalanceActivity.this,
						BillRechargeMainActivity.class));
			} else {
		        new JumpClassUtil(UserFeeBalanceActivity.this, rechargeConfig.openType, rechargeConfig.iconName,
		        		rechargeConfig.openUrl, rechargeConfig.openUrlId,
		        		JumpClassUtil.HOMECLICK).gotoJump();
			}
			

		} 
	}
	
	private HomeConfigResponse homeConfigResponse;
	private ElementConf rechargeConfig = null;	
	/**
	 * Parses the saved system config JSON with fastjson and keeps an element from a row whose
	 * rowType is 71; rechargeConfig is cleared first, so an empty config string leaves it null.
	 */
	public void loadRechargeConfig(){
		rechargeConfig = null;
		String systemConfig = ShareManager.getValue(
				App.context, Constant.SYSTEM_CONFIG);
		if(!systemConfig.equals("")){
			homeConfigResponse = JSON.parseObject(systemConfig, HomeConfigResponse.class);
			if(homeConfigResponse != null){
				// Scans every row, so the last row with rowType 71 wins, and only the first
				// element of its list is used.
				for(int i=0; i< homeConfigResponse.isrcList.size(); i++){
					if(homeConfigResponse.isrcList.get(i).rowType == 71){						
						rechargeConfig = homeConfigResponse.isrcList.get(i).indexScreenElementConfList.get(0);

					}
				}
			}
		}
		
		
	}
	
	

}
