package qzyd.speed.nethelper.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvera.cmallmedialib.beans.InterfaceServiceUserInfo;
import com.melvera.cmallmedialib.utils.SPUtil;
import com.melvera.cmallmediaui.CMAllMediaHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xclcharts.common.DensityUtil;

import qzyd.speed.bmsh.activities.my.SearchActivity2;
import qzyd.speed.bmsh.fragment.BaseFragment;
import qzyd.speed.bmsh.network.ApiClient;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.service.download.DownloadService;
import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.MyApActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.FlowPageAdapter;
import qzyd.speed.nethelper.adapter.PersonalityAdapter;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.Adidbean;
import qzyd.speed.nethelper.beans.ClickRecord;
import qzyd.speed.nethelper.beans.ClickRecordItem;
import qzyd.speed.nethelper.beans.GetByModule;
import qzyd.speed.nethelper.beans.ModuleInfo;
import qzyd.speed.nethelper.beans.SearchHistory;
import qzyd.speed.nethelper.beans.SearchHistoryItem;
import qzyd.speed.nethelper.beans.UnifiedAdInfo;
import qzyd.speed.nethelper.bussiness.RecordBussiness;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.dialog.DialogFlowWarn;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.dialog.HomeAdvertDialog;
import qzyd.speed.nethelper.flow.DialogTask;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.Updata_Database_Response;
import qzyd.speed.nethelper.https.response.AdverAlert_item;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.https.response.Check_Version_Response;
import qzyd.speed.nethelper.https.response.CommonClientCfgResponse;
import qzyd.speed.nethelper.https.response.DynamicParams;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.https.response.GetAdvertByModuleResponse;
import qzyd.speed.nethelper.https.response.Get_AdverAlert_Response;
import qzyd.speed.nethelper.https.response.Get_Phonefare_Response;
import qzyd.speed.nethelper.https.response.HomeConfigResponse;
import qzyd.speed.nethelper.https.response.HomeRowItem;
import qzyd.speed.nethelper.https.response.MsgIsNoRead_Response;
import qzyd.speed.nethelper.https.response.Phonefare_Response;
import qzyd.speed.nethelper.https.response.ShareTemplate_Response;
import qzyd.speed.nethelper.https.response.System_Configure_List;
import qzyd.speed.nethelper.https.response.UserSumInfoResponse;
import qzyd.speed.nethelper.https.response.User_Flows_Response;
import qzyd.speed.nethelper.main.HomeGPRSPage;
import qzyd.speed.nethelper.main.HomeMifiPage;
import qzyd.speed.nethelper.main.HomeWLANPage;
import qzyd.speed.nethelper.myInterface.UpdateDataInterface;
import qzyd.speed.nethelper.sharepreferences.SPApUser;
import qzyd.speed.nethelper.sharepreferences.SPUserApp;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.stat.xmlstat.UserAction;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.MD5Util;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ShareUtil;
import qzyd.speed.nethelper.utils.StatusBarUtil;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.UpdateDatabase;
import qzyd.speed.nethelper.utils.UpdateManager;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.AdverAlertView;
import qzyd.speed.nethelper.widget.BannerHomeView;
import qzyd.speed.nethelper.widget.FastEnterItemView;
import qzyd.speed.nethelper.widget.HomeFlowView;
import qzyd.speed.nethelper.widget.HorizontalListView;
import qzyd.speed.nethelper.widget.HotNewsView;
import qzyd.speed.nethelper.widget.HotSaleAdvertView;
import qzyd.speed.nethelper.widget.LeftMenuPopupView;
import qzyd.speed.nethelper.widget.LoadingView;
import qzyd.speed.nethelper.widget.MoveEnterItemView;
import qzyd.speed.nethelper.widget.PullToRefreshLinearLayout;
import qzyd.speed.nethelper.widget.PullToRefreshListener;

@SuppressLint("ValidFragment")
public class HomeNewFragment extends BaseFragment implements View.OnClickListener, UpdateDataInterface,PullToRefreshListener {
	public static String TAG = HomeNewFragment.class.getName();
	/**
	 * Action string for the local broadcasts sent by dragFullScreen and undoFullScreen; the
	 * receiver reads the boolean extra "full_screen" to tell the two apart.
	 */
	public static String EVENT = "qzyd.speed.nethelper.fragment.HomeNewFragment";
	/**
	 * Page name passed as the first argument to the GroupAction statistics calls for the balance,
	 * flow and point queries.
	 */
	private final String CLASS_NAME = "首页";
	private View mView;
	private RelativeLayout leftBtnLayout;
	private RelativeLayout leftBtnLayout1;
	
	private TextView tvTitlel;
	private RelativeLayout RightShareLayout;
	private RelativeLayout RightBtnLayout;	
	private ImageView btnLeft;
	private Button btnShare;
	private ImageView btnTitlel1;
	private ImageView ivTitleLeft;
	private ImageView ivTitleRight;
	private ImageView ivRightIcon;
	private ImageView ivShareRight;
	private ImageView iv_ipv6;
	/**
	 * 启动页传入的 newTask 标志
	 */
	private boolean   isNewWork;
	
	/**
	 * Flow result read from the USER_FLOW cache in getUserInfo. setFlowView draws the GPRS page
	 * from it so the screen shows the last known numbers before a live flow query returns.
	 */
	private User_Flows_Response last_Flows_Response;
	private int count=0;
	/**
	 * Set from the first element of a rowType 71 row; its icon is loaded into btnTitlel1.
	 */
	private ElementConf leftConfig;
	/**
	 * Created by initLeftMenu from a rowType 61 row or an eType 11 top element. It stays null when
	 * neither is configured, and onClick then ignores taps on the left button.
	 */
	private LeftMenuPopupView leftMenu;
	/**
	 * Created in showGuide from mView, so mView must be set first; loadingViewStop and
	 * closeRefresh dereference it, so it must exist before any request callback runs.
	 */
	private LoadingView loadingView;
	private PullToRefreshLinearLayout mPullToRefresh;
	/**
	 * Created in showGuide just before downLoad, which calls checkAppUpdate on it in the non-Wi-Fi
	 * branches.
	 */
	private UpdateManager updateManager;
	/**
	 * Kept across download-success broadcasts so repeated successes reuse one dialog instead of
	 * stacking new ones.
	 */
	private DialogNormal dialogNormal;
	private ArrayList<System_Configure_List> datas;
	/**
	 * Download receiver registered in downLoad; it is unregistered before a new one is registered
	 * there and again in onDestroy, so at most one instance is registered at a time.
	 */
	private MyReceiver receiver;
	/**
	 * Filled by getCurrentVersion from the package info and sent to checkVersion; it keeps its
	 * previous value when the package lookup fails.
	 */
	private String curVersionName = "";
	/**
	 * Registered with LocalBroadcastManager in onStart and unregistered in onStop, so the red dot
	 * only reacts while the fragment is started.
	 */
	private ApPageOpenReceiver apPageOpenReceiver;
	/**
	 * Vertical container that loadSystemView clears and refills; onResume uses its child count to
	 * decide whether the screen has been built yet.
	 */
	private LinearLayout ll_contaier;
	private EditText et_home_search;
	private RelativeLayout rl_top;
	/**
	 * Remaining-minutes text cached under "user_left_minute"; setFlowView shows it on the GPRS
	 * page before the balance query replaces it.
	 */
	private String leftMinute="";
	private boolean test;
	/***********基础**********/
	// 后台存放数据结构对象
	private HomeConfigResponse homeConfigResponse;
	
	/**
	 * Set by loadAdInfo when the floating-window module has items and cleared when it has none;
	 * loadSystemView resets it on every rebuild.
	 */
	private boolean isShowOption=false;
	/***********flow**********/	
	private User_Flows_Response user_Flows_Response;
	/**
	 * Login number read by getUserInfo; requestUserFlowInfo sends it with the flow query, which is
	 * why loadUserFlow reloads user info first.
	 */
	private String msisdn;
	private String login_month;
	/**
	 * Balance text shown on the GPRS page; it starts from the "appthree_user_phone_fare" cache and
	 * is replaced with the server text, "0.00" or "" by requestQueryPhoneFair.
	 */
	private String phonefare;
	private String verify_code;
	/**
	 * Point balance from the USER_POINT_VALUE cache (default 0), shown by setFlowView until
	 * requestUserPointExchange returns a fresh value.
	 */
	private int inte_balance;
	/**
	 * Set to true when a rowType 231 row is drawn. occupyHotSaleView then adds an 8dp top margin
	 * and setHotSaleView draws the news view instead of the sale view. loadSystemView does not
	 * reset it.
	 */
	private boolean isNewHot=false;
	/**
	 * Activity context assigned in titleInit; the view builders and receivers use it, so titleInit
	 * must run before loadSystemView or onStart.
	 */
	private Context mContext;
	/**
	 * Pages of the flow ViewPager; setFlowView creates them from the flow row's elements, and
	 * addHeadview decides which of them are shown.
	 */
	private HomeGPRSPage homeGPRSPage;
	private HomeWLANPage homeWLANPage;
	private HomeMifiPage homeMifiPage;
	private RadioGroup rg_flow;
	private ViewPager vp_flow;
	/**
	 * Second WLAN page built from the same element as homeWLANPage. addHeadview uses homeWLANPage
	 * when a type 2 item has more than one data entry and this page when it has one or none.
	 */
	private HomeWLANPage homewlanPage;
	private FlowPageAdapter flowPagerAdapter;
	/**
	 * Pages handed to FlowPageAdapter; addHeadview and setFlowView clear it before refilling, so
	 * it holds only the pages of the current pager.
	 */
	private List<View> flowViewList = new ArrayList<View>();
	/**
	 * Receives the id of an openType 70 element while setBussinessIntoView2 builds its row. It is
	 * dereferenced without a null check, so it must be set before a rowType 221 row is drawn.
	 */
	public GetMoreIdListener getMoreIdListener;
	/**
	 * Static copy of the page count after the last successful flow query, set right after
	 * addHeadview rebuilds flowViewList.
	 */
	public static int MianHeadPageCount = 0;
	/**
	 * New-style flow area from a rowType 172 row; dragRefresh calls update on it when it exists
	 * and falls back to refreshUserInfo when it is null.
	 */
	private HomeFlowView flowView;
	/**
	 * Most recently built banner. requestAd pauses it while a popup ad is open, and
	 * onCloseListener resumes it.
	 */
	private BannerHomeView bannerHomeView;
	/**
	 * Runs the today-flow loop. Each message redraws the GPRS page from user_Flows_Response and
	 * posts the next message two seconds later. onResume starts the loop with a zero delay and
	 * onPause removes pending messages to stop it.
	 */
	private Handler handlerTodeyFlow = new Handler() {
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case MSG_UPDATE_DAYfLOW:					
					// Reloads the flow from the USER_FLOW cache when nothing is in memory, when
					// the GPRS item is missing, or when its total is 0, so the page is not drawn
					// with an empty total while a cached one exists.
					if (user_Flows_Response == null
							|| user_Flows_Response.gprs_item == null
							|| user_Flows_Response.gprs_item.sum_flow == 0) {
						String json = ShareManager.getValue(App.context,
								Constant.USER_FLOW);
						if (!(json.equals(""))) {
							user_Flows_Response = JSONObject.parseObject(json,
									User_Flows_Response.class);
							// Rebuilds the product arrays from the cached flow; the false flag
							// differs from the true passed after a live query in
							// requestUserFlowInfo.
							MainUtils
									.initGprsProducts(user_Flows_Response,
											false, getActivity());
						}

					}
					
					// Redraws only when a GPRS item exists and the user is logged in; the
					// getActivity() == null case also lets the redraw through.
					if (user_Flows_Response != null
							&& user_Flows_Response.gprs_item != null
							&& (PhoneInfoUtils.isLoginSuccess(App.context) || getActivity() == null)) {
						if (homeGPRSPage != null
								&& user_Flows_Response != null) {
							homeGPRSPage.updateDataSecend(
									user_Flows_Response);
						}

						// Both branches post the next message, so the loop runs every 2000 ms
						// whether or not data exists; for example, a resume at t=0 redraws at 0,
						// 2000, 4000 ms until onPause removes the messages.
						handlerTodeyFlow.sendEmptyMessageDelayed(
								MSG_UPDATE_DAYfLOW, 2 * 1000);
					} else {
						handlerTodeyFlow.sendEmptyMessageDelayed(
								MSG_UPDATE_DAYfLOW, 2 * 1000);
					}
					break;
				}
			}
		};
	};
	/**
	 * Lets only the first fast-entry row of a rebuild get an 8dp top margin; setFastEnterView
	 * clears it and loadSystemView sets it again.
	 */
	private boolean isFirstFast=true;
	/**
	 * Set when the user closes the notice bar; setMarqueeView then skips the notice on later
	 * rebuilds of this fragment instance.
	 */
	private boolean isNoticeClose=false;
	/**
	 * Set by update() on a manual refresh. Together with isNewWork it makes a successful flow
	 * query call saveTasteRecord, which clears both flags once the record is saved.
	 */
	private boolean isClickReflsh=false;
	public static final int MSG_UPDATE_DAYfLOW = 0;
	/**
	 * Actions matched by MyReceiver; downLoad registers the receiver for these three before
	 * starting the Wi-Fi update check.
	 */
	public static final String ACTION_DOWNLOAD_PROGRESS = "my_download_progress";
	public static final String ACTION_DOWNLOAD_SUCCESS = "my_download_success";
	public static final String ACTION_DOWNLOAD_FAIL = "my_download_fail";
	
	/**
	 * All three ad lists are rebuilt by getHtml5 on each popup-ad response; requestAd reads the
	 * HTML and picture lists right afterwards.
	 */
	private ArrayList<AdverAlert_item> homeAdsForHtmls=new ArrayList<>();
	private ArrayList<AdverAlert_item> homeAdsForHtml=new ArrayList<>();
	private ArrayList<AdverAlert_item> homeAdsForPic=new ArrayList<>();
	private HomeAdvertDialog.OnJumpListener onJumpListener = new HomeAdvertDialog.OnJumpListener() {
		@Override
		public void getJumpListener() {
			
		}
	};
	
	/**
	 * Resumes the banner that requestAd paused when it showed a popup ad.
	 */
	private AdverAlertView.OnCloseListener onCloseListener = new AdverAlertView.OnCloseListener() {
		@Override
		public void getClose() {
			if (bannerHomeView!=null) {
				bannerHomeView.resume();// 首页轮播恢复
			}			
		}
	};
	/**
	 * Last popup view built by requestAd; setAdverView reads isShowing on it to start a new banner
	 * paused.
	 */
	private AdverAlertView adverAlertView;
	/**
	 * Registered with the activity in onCreateView through registerTimeReciver and unregistered in
	 * onDestroy.
	 */
	TimeUpdateReceiver timeUpdateReceiver;
	String homeUrl = "http://203.0.113.22:80/sso-core/queryapp?appurl=https://wxauth.yihu.com/apiweb/thirdparty/common/AccessCommon.html?appId=YOUR_APP_ID%26point=qygj%26sourceType=1%26sourceId=1";

	// 流量区域刷新完成后结束刷新状态
	private Handler mRefreshFinish = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loadingView.stop();
			closeRefresh();
		}
	};
	
	/**
	 * Creates and fills the view in a fixed order: ad_rl and mView are set before showGuide,
	 * because LoadingView is built from mView; titleInit finds the title views before
	 * initStatusBar and getUserInfo use rl_top and iv_ipv6. The CMAllMediaHelper setup runs only
	 * for a logged-in user.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.llms_home_activity_new, null);
		LogUtils.d("BASE_URL",ApiClient.BASE_URL);
		LogUtils.d("HttpGetConstast_BASE_URL",HttpGetConstast.BASE_URL);
		ad_rl = (RelativeLayout) view.findViewById(R.id.ad_rl);
		mView = view;
		registerTimeReciver();
		// Needs mView already assigned, because it builds the LoadingView from it.
		showGuide();
		titleInit(view);
		layoutInit(view);
		// Must follow titleInit, which finds rl_top.
		initStatusBar();
		// Must follow titleInit, which finds iv_ipv6.
		getUserInfo();
		commonClientCfg();
		if(PhoneInfoUtils.isLoginSuccess(getContext())){
			initCMALL();
		}
		return view;
	}

	/**
	 * Returns 0 and leaves initView empty, because the layout is inflated and wired directly in
	 * the onCreateView override above.
	 */
	@Override
	protected int getLayoutResource() {
		return 0;
	}

	@Override
	protected void initView(View rootView) {

	}

	/**
	 * Fetches the client config string and stores it unchanged under "commonClientCfg". The split
	 * on ';' is only used for logging; for example "a;b" logs ["a","b"] and still stores "a;b".
	 * goSearch calls it again, so the stored value is refreshed before each search.
	 */
	private void commonClientCfg() {
		NetmonitorManager.getCommonCfg(new RestCallBackLLms<CommonClientCfgResponse>() {
			@Override
			public void success(CommonClientCfgResponse commonClientCfgResponse) {
				String cfgData = commonClientCfgResponse.getCfgData();
				String [] urls = cfgData.split(";");
				// String.split returns a non-null array with at least one element, so this check
				// passes for any non-null cfgData and the value is stored.
				if (urls != null && urls.length > 0){
					com.apkfuns.logutils.LogUtils.d("hehe");
					com.apkfuns.logutils.LogUtils.d(urls);
					ShareManager.setValue("commonClientCfg", cfgData);
				}
			}

			@Override
			public void failure(RestError error) {
				com.apkfuns.logutils.LogUtils.d("hehe");
			}
		});
	}

	/**
	 * Switches the activity to full screen and, on API 19 and above, pushes rl_top down by the
	 * status bar height so the title is not drawn under the bar. The cast requires rl_top to sit
	 * in a LinearLayout.
	 */
	private void initStatusBar() {
		StatusBarUtil.fullScreen(getActivity());
		//适配状态栏工具条的高度 4.4及以上
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_top.getLayoutParams();
			params.topMargin = StatusBarUtil.getStatusBarHeight(getActivity());
			rl_top.setLayoutParams(params);
		}
	}
	
	@Override    
    public void onResume() {        
        super.onResume();
		// Reads the "newTask" extra from the activity intent on every resume, so the flag follows
		// the current intent.
		isNewWork=getActivity().getIntent().getBooleanExtra("newTask",false);
        // Three cases: config in memory and container filled, rebuilt only when logged out; config
        // in memory and container empty, built now; no config yet, getSystemConfig draws the cache
        // and then asks the server.
        if (homeConfigResponse!=null) {
        	if (ll_contaier.getChildCount()>0) {
        		if (!(PhoneInfoUtils.isLoginSuccess(App.context))) {
        			loadSystemView(homeConfigResponse);
				}
        	}else {
        		loadSystemView(homeConfigResponse);
			}
		}else {
			getSystemConfig();
		}
        // Starts the two-second flow loop at once; onPause stops it.
        handlerTodeyFlow.sendEmptyMessageDelayed(MSG_UPDATE_DAYfLOW, 0);
        warningAlert();
        // Records a page view for "HOME" and sends the pending records on each resume.
        RecordBussiness.addPageRecord("HOME");
        RecordBussiness.uploadRecord();
    }	

    @Override    
    public void onPause() {        
        super.onPause();
        // Stops the flow loop while the fragment is not resumed; onResume posts a new first
        // message.
        handlerTodeyFlow.removeMessages(MSG_UPDATE_DAYfLOW);
    }
	
	/**
	 * Stops the loading view and unregisters the receivers registered with the activity;
	 * getActivity() must still be non-null here.
	 */
	@Override  
    public void onDestroy() {    
        super.onDestroy();
        if (loadingView !=null) {
        	loadingViewStop();
		}
        getActivity().unregisterReceiver(timeUpdateReceiver); // 解除广播接收器;
    	if(receiver!=null){
    		getActivity().unregisterReceiver(receiver);
    	}
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 90 for request 10 repeats the update check and the popup-ad request.
		if (resultCode == 90 && 10 == requestCode) {
			downLoad();
			requestAd();	
		}
	}

	/**
	 * Checks for an app update. On Wi-Fi (state 1) with the auto-update preference on (default
	 * true), it registers the download receiver and asks the server for a new version to download
	 * in the background; otherwise UpdateManager does the check with false as its flag.
	 */
	private void downLoad(){
		// 1 为 WIFI 连接
		if(NetUtils.getNetConnectState(getActivity())==1){
			boolean isWifiAutoUpdate=ShareManager.getBooleanValue(getActivity(), Constant.WIFI_UPDATE, true);
			if(isWifiAutoUpdate){
				//注册广播
				if(receiver!=null){
					getActivity().unregisterReceiver(receiver);
				}
				receiver=new MyReceiver();
		        IntentFilter filter=new IntentFilter();
		        filter.addAction(ACTION_DOWNLOAD_PROGRESS);
		        filter.addAction(ACTION_DOWNLOAD_SUCCESS);
		        filter.addAction(ACTION_DOWNLOAD_FAIL);
		        Utils.registerAppReceiver(getActivity(), receiver, filter);
				getWifiUpdate();
			}else{
				updateManager.checkAppUpdate(getActivity(), false);
			}
		}else{
			updateManager.checkAppUpdate(getActivity(), false);
		}
	}

	/**
	 * 获取首页弹窗广告
	 * */
	
	public void requestAd() {
		if (PhoneInfoUtils.isLoginSuccess(App.context)) {
			NetmonitorManager.getAdverAlert(new RestCallBackLLms<Get_AdverAlert_Response>() {
				@Override
				public void success(Get_AdverAlert_Response adverAlert_Response) {					
					if (adverAlert_Response.isSuccess() && !CommhelperUtil.isEmpty(adverAlert_Response.homeAds)) {
						getHtml5(adverAlert_Response.homeAds);
						// Builds the HTML popup from the single HTML ad that getHtml5 kept.
						if (!(CommhelperUtil.isEmpty(homeAdsForHtml))) {
							if (getActivity() != null) {
								adverAlertView = new AdverAlertView(getActivity(), homeAdsForHtml, onJumpListener);
								adverAlertView.setAdversingData(homeAdsForHtml);
							}
						}

						// Built after the HTML popup and assigned to the same field, replacing it
						// when both lists have items.
						if (!(CommhelperUtil.isEmpty(homeAdsForPic))) {
							if (getActivity() != null) {
								adverAlertView = new AdverAlertView(getActivity(), homeAdsForPic, onJumpListener);
								adverAlertView.setAdversingData(homeAdsForPic);
							}
						}
						// adverAlertView can still hold a popup from an earlier call when both
						// lists are empty, and that popup then gets the close listener and the
						// banner is paused.
						if (adverAlertView!=null) {
							adverAlertView.setOnCloseListener(onCloseListener);
							if (bannerHomeView!=null) {
								bannerHomeView.pause();
							}
						}
					}
				}

				@Override
				public void failure(RestError error) {

				}
			});
		}
	}

	/**
	 * Hot-ad module cached under SYSTEM_HOT_AD by loadAdInfo and read back in getUserInfo;
	 * occupyHotSaleView draws it at once so the slot is filled before the network answers.
	 */
	private GetByModule adModule;

	/**
	 * Registers the time-update receiver with the activity, not with LocalBroadcastManager;
	 * onDestroy must unregister it from the same activity.
	 */
	private void registerTimeReciver() {
    	timeUpdateReceiver = new TimeUpdateReceiver();
    	IntentFilter intentFilter  = new IntentFilter();
    	intentFilter.addAction("qzyd.speed.nethelper.notify.timeupdate");
    	getActivity().registerReceiver(timeUpdateReceiver, intentFilter);
    }
    
    private class TimeUpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("qzyd.speed.nethelper.notify.timeupdate".equals(action)) {
				
			}
		}
	}
	
	/**
	 * Finds the title and search views and sets their starting state: transparent title bar, right
	 * button hidden, share button with no right margin, left menu button hidden until setTopView
	 * shows it, and search bar visible. mContext is assigned here, so every view builder depends
	 * on this running first.
	 */
	private void titleInit(View view) {
		
		mPullToRefresh = (PullToRefreshLinearLayout)view.findViewById(R.id.pullTo);
		mPullToRefresh.setOnRefreshListener(this);
		rl_top=(RelativeLayout) view.findViewById(R.id.rl_top);
		// Starts transparent; dragUp and dragDown switch between white and transparent.
		rl_top.setBackgroundResource(0);
		tvTitlel = (TextView) view.findViewById(R.id.tvTitle);
		leftBtnLayout=(RelativeLayout)view.findViewById(R.id.leftBtnLayout);
		leftBtnLayout1=(RelativeLayout)view.findViewById(R.id.leftBtnLayout1);
		RightBtnLayout=(RelativeLayout)view.findViewById(R.id.RightBtnLayout);
		btnTitlel1=(ImageView)view.findViewById(R.id.btnTitlel1);
		
		ivTitleLeft=(ImageView)view.findViewById(R.id.ivTitleLeft);
		ivTitleRight=(ImageView)view.findViewById(R.id.ivTitleRight);
		ivRightIcon=(ImageView)view.findViewById(R.id.ivRightIcon);
		
		btnLeft=(ImageView) view.findViewById(R.id.btnTitleLeft);		
		btnShare=(Button)view.findViewById(R.id.btnShareRight);
		iv_ipv6=(ImageView)view.findViewById(R.id.iv_ipv6);
		RightShareLayout=(RelativeLayout)view.findViewById(R.id.RightShareLayout);
		// The right button stays invisible until setTopView finds a message or share element;
		// INVISIBLE keeps its space in the title bar.
		RightBtnLayout.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) RightShareLayout.getLayoutParams();
		params.rightMargin = 0;
		RightShareLayout.setLayoutParams(params);
		ivShareRight=(ImageView)view.findViewById(R.id.ivShareRight);
		ivShareRight.setVisibility(View.VISIBLE);
		tvTitlel.setVisibility(View.GONE);
		leftBtnLayout.setVisibility(View.GONE);
		leftBtnLayout.setOnClickListener(this);
		btnLeft.setImageResource(R.drawable.left_btn_seltor);
		btnShare.setVisibility(View.GONE);
		tvTitlel.setText(R.string.main_tab_gprs);
		mContext=getActivity();
		// Sets the AP red dot from the stored flag; ApPageOpenReceiver calls the same method when
		// the AP page opens.
		setApRedPoint();
		// 搜索工具条
		searchLayout = (RelativeLayout) view.findViewById(R.id.searchLayout);
		searchLayout.setVisibility(View.VISIBLE);
		et_home_search = (EditText) view.findViewById(R.id.et_home_search);
		et_home_search.setOnClickListener(this);
		// Gaining focus opens the search screen, so the field works as a button; a click also
		// calls goSearch through onClick.
		et_home_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 此处为得到焦点时的处理内容
				if (hasFocus) {
					LogUtils.e("lzs", "111");
					goSearch();
				}
			}			 
		});
		iv_search = (ImageView) view.findViewById(R.id.iv_search);
		iv_voice = (ImageView) view.findViewById(R.id.iv_voice);

		// Hidden while the title is transparent; dragUp shows it under the white title bar.
		v_line_split=view.findViewById(R.id.v_line_split);
		v_line_split.setVisibility(View.GONE);
	}
	
	/**
	 * Shows the red dot on the left title icon unless the stored "ap_page_open" value is exactly
	 * 1; any other value, such as 0, shows it.
	 */
	private void setApRedPoint(){
		int ap_page_open = SPApUser.getInt("ap_page_open");
		if(ap_page_open != 1 ){  //设置小红点
			ivTitleLeft.setVisibility(View.VISIBLE);
		}else{  //去除小红点
			ivTitleLeft.setVisibility(View.GONE);
		}
	}
	
	//注册AP页面打开广播
	@Override
	public void onStart() {
		super.onStart();
		apPageOpenReceiver = new ApPageOpenReceiver();
		IntentFilter filter = new IntentFilter(MyApActivity.AP_PAGE_OPEN);
		//注册广播
		LocalBroadcastManager.getInstance(mContext).registerReceiver(apPageOpenReceiver,filter);
	}

	@Override
	public void onStop() {
		//注销广播
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(apPageOpenReceiver);
		super.onStop();
	}

	/**
	 * Re-reads the stored flag on any AP page broadcast to show or hide the red dot.
	 */
	private class ApPageOpenReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null){
				setApRedPoint();
			}
		}
	}

    /*start download service */  
    void startDownloadService(String url){	    
        if(DownloadService.getInstance()==null||DownloadService.getInstance().getFlag()==0){ 
	    	 Intent it=new Intent(getActivity(),DownloadService.class);
	    	 it.putExtra("flag","start");
	    	 it.putExtra("url",url);
	    	 it.putExtra("filetype",".apk");
	    	 getActivity().startService(it);
        }
    }
    
    /**
     * Sends a "stop" command to the same service through startService, which delivers it to the
     * running instance.
     */
    void stopDownloadService(){
	   	 Intent it=new Intent(getActivity(),DownloadService.class);
		 it.putExtra("flag","stop");		    
		 getActivity().startService(it);
    }
  
    /**
     * Opens the package installer for the downloaded file only when it exists and
     * matchesInstalledPackage accepts it, then ends this app's process right after starting the
     * installer activity.
     */
    private void installApk(File apkfile){    	
    	if(apkfile.exists() && matchesInstalledPackage(apkfile)){
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()),"application/vnd.android.package-archive");
			mContext.startActivity(i);
			android.os.Process.killProcess(android.os.Process.myPid());
    	}
    }  

    /**
     * Accepts the archive only when its package name equals this app's and its signature array
     * equals the installed one. Arrays.equals compares the signatures pairwise in order, so a
     * different count or order fails. A missing archive, missing signatures or a failed package
     * lookup returns false.
     */
    private boolean matchesInstalledPackage(File apkfile){
    	PackageManager pm = mContext.getPackageManager();
    	PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
    	if(archive == null || archive.signatures == null || !mContext.getPackageName().equals(archive.packageName)){
    		return false;
    	}
    	try {
    		PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
    		return Arrays.equals(archive.signatures, installed.signatures);
    	} catch (PackageManager.NameNotFoundException e) {
    		return false;
    	}
    }
	
	
	private RelativeLayout searchLayout;
	private ImageView iv_search;
	private ImageView iv_voice;
	private View v_line_split;
	/**
	 * Finds the container that loadSystemView fills; it must run before onResume can draw the
	 * config.
	 */
	private void layoutInit(View view) {
		ll_contaier=(LinearLayout)view.findViewById(R.id.ll_contaier);
	}
	
	/**
	 * Draws the cached config from SYSTEM_CONFIG_NEW at once, then sends the not-yet-uploaded
	 * search history and click records with the config query. On success it redraws, caches the
	 * new config and marks those records uploaded; on failure the records stay unmarked and are
	 * sent again on the next query.
	 */
	private void getSystemConfig(){
		String configStr = ShareManager.getValue(App.context, Constant.SYSTEM_CONFIG_NEW);
		if(!TextUtils.isEmpty(configStr)){
			homeConfigResponse = JSON.parseObject(configStr, HomeConfigResponse.class);
			loadSystemView(homeConfigResponse);
		}
		
		NetmonitorManager.queryConfig(getSearchList(), getClickRecord(), new RestCallBackLLms<HomeConfigResponse>() {
			@Override
			public void success(HomeConfigResponse responseData) {
				// Ends the pull state first, so a pull refresh finishes whether or not the
				// response is a success.
				closeRefresh();
				// Stored before the isSuccess check, so onResume treats even a failed response as
				// cached config and does not call getSystemConfig again.
				homeConfigResponse = responseData;
				if (homeConfigResponse.isSuccess()) {
					loadSystemView(homeConfigResponse);
					ShareManager.setValue(getActivity(), Constant.SYSTEM_CONFIG_NEW, JSON.toJSONString(homeConfigResponse));
					updateSearchList();
					updateClickRecord();
				}
			}
			@Override
			public void failure(RestError error) {
				closeRefresh();
			}
		});
	}
	
	// 获取搜索历史列表
	private List<SearchHistoryItem> getSearchList(){
		List<SearchHistoryItem> searchHistoryList = new ArrayList<SearchHistoryItem>();
		
		SearchHistory searchHistory = new SearchHistory();
		String searchStr = ShareManager.getValue(App.context, Constant.SEARCH_HISTORY);
		if(!TextUtils.isEmpty(searchStr)){
			searchHistory = JSON.parseObject(searchStr, SearchHistory.class);
			if(searchHistory != null && searchHistory.searchList != null){
				for(int i = 0; i < searchHistory.searchList.size();i++){
					SearchHistoryItem item = searchHistory.searchList.get(i);
					if(!item.isUpload){
						searchHistoryList.add(item);
					}
				}
			}
		}
		return searchHistoryList;
	}
	
	/**
	 * Re-reads the stored history, sets isUpload on every item and writes it back; getSystemConfig
	 * calls it only after the server accepted the query that carried these items.
	 */
	private void updateSearchList(){
		SearchHistory searchHistory = new SearchHistory();
		String searchStr = ShareManager.getValue(App.context, Constant.SEARCH_HISTORY);
		LogUtils.d(TAG, "get searchStr=" + searchStr);
		if(!TextUtils.isEmpty(searchStr)){
			searchHistory = JSON.parseObject(searchStr, SearchHistory.class);
			if(searchHistory != null && searchHistory.searchList != null){
				for(int i = 0; i < searchHistory.searchList.size();i++){
					if(!searchHistory.searchList.get(i).isUpload){
						searchHistory.searchList.get(i).isUpload = true;
					}
				}
			}
			
			String searchStrNew = JSONObject.toJSONString(searchHistory);
			LogUtils.d(TAG, "save searchStrNew=" + searchStrNew);
			ShareManager.setValue(App.context, Constant.SEARCH_HISTORY, searchStrNew);
		}
	}
	
	// 获取点击记录列表
	private List<ClickRecordItem> getClickRecord(){
		List<ClickRecordItem> clickList = new ArrayList<ClickRecordItem>();
		
		ClickRecord clickRecord = new ClickRecord();
		String clickStr = ShareManager.getValue(App.context, Constant.CLICK_RECORD);
		if(!TextUtils.isEmpty(clickStr)){
			clickRecord = JSON.parseObject(clickStr, ClickRecord.class);
			if(clickRecord != null && clickRecord.clickList != null){
				for(int i = 0; i < clickRecord.clickList.size();i++){
					ClickRecordItem item = clickRecord.clickList.get(i);
					if(!item.isUpload){
						clickList.add(item);
					}
				}
			}
		}
		return clickList;
	}
	
	// 上报点击记录成功后，更新已上报标志
	private void updateClickRecord(){
		ClickRecord clickRecord = new ClickRecord();
		String clickStr = ShareManager.getValue(App.context, Constant.CLICK_RECORD);
		LogUtils.d(TAG, "get clickStr=" + clickStr);
		if(!TextUtils.isEmpty(clickStr)){
			clickRecord = JSON.parseObject(clickStr, ClickRecord.class);
			if(clickRecord != null && clickRecord.clickList != null){
				for(int i = 0; i < clickRecord.clickList.size();i++){
					if(!clickRecord.clickList.get(i).isUpload){
						clickRecord.clickList.get(i).isUpload = true;
					}
				}
			}
			
			String clickStrNew = JSONObject.toJSONString(clickRecord);
			LogUtils.d(TAG, "save clickStrNew=" + clickStrNew);
			ShareManager.setValue(App.context, Constant.CLICK_RECORD, clickStrNew);
		}
	}
	
	/**
	 * Rebuilds the flow pages after a flow query: the GPRS page first, in its zero state when the
	 * GPRS item is missing, then one page per type 2 or type 3 entry in other_items, passing i + 1
	 * as the page index. For example, other_items [type 2 with two data entries, type 3] gives
	 * [GPRS, homeWLANPage, homeMifiPage]. It does nothing before setFlowView has created the GPRS
	 * page.
	 */
	private void addHeadview() {
		if (homeGPRSPage != null) {
			flowViewList.clear();
			// 假如数据为空，则默认显示
			if (user_Flows_Response == null
					|| user_Flows_Response.gprs_item == null) {
				homeGPRSPage.updateDate2Zero(user_Flows_Response);
				homeGPRSPage.setDataInterface(this);
				flowViewList.add(homeGPRSPage);
			} else {
				homeGPRSPage.updateDate(user_Flows_Response);
				homeGPRSPage.setDataInterface(this);
				flowViewList.add(homeGPRSPage);
			}

			if (user_Flows_Response != null
					&& !CommhelperUtil.isEmpty(user_Flows_Response.other_items)) {
				for (int i = 0; i < user_Flows_Response.other_items.size(); i++) {
					// A WLAN page is added only when both WLAN pages exist, which setFlowView
					// arranges when the flow row has at least three elements.
					if (user_Flows_Response.other_items.get(i).item_type == 2
							&& homeWLANPage != null && homewlanPage != null) {
						if (user_Flows_Response.other_items.get(i).item_datas
								.size() > 1) {
							homeWLANPage
									.setUnlimitedStr(user_Flows_Response.unlimitedShowStr);
							homeWLANPage
									.updateDate(
											user_Flows_Response.other_items
													.get(i).item_datas, i + 1);
							homeWLANPage.setDataInterface(this);
							flowViewList.add(homeWLANPage);
						} else {
							homewlanPage
									.setUnlimitedStr(user_Flows_Response.unlimitedShowStr);
							homewlanPage
									.updateDate(
											user_Flows_Response.other_items
													.get(i).item_datas, i + 1);
							homewlanPage.setDataInterface(this);

							flowViewList.add(homewlanPage);
						}
					}
					// The Mifi page shows the first data entry of the type 3 item.
					if (user_Flows_Response.other_items.get(i).item_type == 3
							&& homeMifiPage != null) {
						homeMifiPage.updateDate(
								user_Flows_Response.other_items.get(i).item_datas
										.get(0),
								user_Flows_Response.other_items.get(i).item_type,
								i + 1);
						homeMifiPage.setDataInterface(this);
						flowViewList.add(homeMifiPage);
					}
				}
			}
			// A new adapter is set each time, so the pager and radio group show exactly the pages
			// in flowViewList.
			flowPagerAdapter = new FlowPageAdapter(mContext,
					rg_flow, flowViewList);
			vp_flow.setAdapter(flowPagerAdapter);
			vp_flow.setOnPageChangeListener(new FolwViewChangeListener());
		}
	}
	
	
	
	/**
	 * Creates the loading view and update manager, then starts the update check, the phone-number
	 * database check and the popup-ad request; updateManager must exist before downLoad uses it.
	 */
	private void showGuide() {
		loadingView = new LoadingView(getActivity(), mView);
		updateManager=new UpdateManager();
		downLoad();	
		updateDatabase();
		requestAd();
	}

	
	/**
	 * 获取手机当前版本
	 * */
	private void getCurrentVersion() {
		try {
			PackageInfo info = getActivity().getPackageManager().getPackageInfo(
					getActivity().getPackageName(), 0);
			curVersionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
	}
	
	
	/**
	 * 检查应用升级信息
	 * */
	private void getWifiUpdate() {
		getCurrentVersion();
		addJob(NetmonitorManager.checkVersion(curVersionName,
				new RestCallBackLLms<Check_Version_Response>() {
					@Override
					public void success(Check_Version_Response checkRequest) {
						if (checkRequest.isSuccess()) {
							if(checkRequest.newVersion){
								String apkUrl=checkRequest.downloadUrl;
								startDownloadService(apkUrl);
							}
						}
					}
					
					@Override
					public void failure(RestError error) {

					}
				}));
	}
	
	/**
	 * 检查号码段数据库更新：有更新时下载新的数据库，记下更新时间
	 * */
	private void updateDatabase() {
		NetmonitorManager.updateDatabase(ShareManager.getValue(App.context, Constant.UPDATE_DB_TIME), 1,
				new RestCallBackLLms<Updata_Database_Response>() {
					@Override
					public void success(Updata_Database_Response response) {
						if (response.isSuccess() && response.needUpdate) {
							new UpdateDatabase(response.url);
							ShareManager.setValue(App.context, Constant.UPDATE_DB_TIME, response.updateDate);
						}
					}

					@Override
					public void failure(RestError error) {
					}
				});
	}

	/**
	 * Stops the loading view only while it is showing; loadingView must already exist.
	 */
	private void loadingViewStop() {
		if (loadingView.isShow()) {			
	        loadingView.stop();
		}
	}
	
	/**
	 * Loads cached user values (login month, verify code, number, balance, points, minutes) into
	 * fields, parses the cached hot-ad module and the cached flow, and shows the icon from
	 * "imagePath" or hides iv_ipv6 when that path is empty.
	 */
	private void getUserInfo() {
		login_month = PhoneInfoUtils.getLoginTime(App.context);
		verify_code = PhoneInfoUtils.getVerifyCode(App.context);
		msisdn = PhoneInfoUtils.getLoginPhoneNum(App.context);
		phonefare = ShareManager.getValue(App.context,
				"appthree_user_phone_fare");
		inte_balance = ShareManager.getInt(App.context,
				Constant.USER_POINT_VALUE, 0);
		leftMinute = ShareManager.getValue(App.context, "user_left_minute");
		String json = ShareManager.getValue(App.context,
				Constant.SYSTEM_HOT_AD);
		if (!(TextUtils.isEmpty(json))) {
			adModule = JSON.parseObject(json, GetByModule.class);
		}
		json = ShareManager.getValue(App.context, Constant.USER_FLOW);
		if(!TextUtils.isEmpty(json)) {
			last_Flows_Response = JSON.parseObject(json,
					User_Flows_Response.class);
		}

		String imagePath = ShareManager.getValue(App.context,"imagePath");
		if (TextUtils.isEmpty(imagePath)){
			iv_ipv6.setVisibility(View.GONE);
		}else {
			iv_ipv6.setVisibility(View.VISIBLE);
			ImageLoader.loadImage(imagePath,iv_ipv6);
		}
	}
	
	/**
	 * Reloads the cached balance text and starts the balance query as an initial load (from = 1).
	 */
	private void initPhoneFair(){
		phonefare = ShareManager.getValue(App.context, "appthree_user_phone_fare");
		requestQueryPhoneFair(1);	
	}
	
	// 获取余额和剩余分钟数
	private void requestQueryPhoneFair(final int from) {
		switch (from) {
		case 1:
			GroupAction.updateHFCXEventMainPage(CLASS_NAME, "01");
			break;
		case 2:
			GroupAction.updateHFCXEventMainPageUpRefresh(CLASS_NAME, "01");
			break;
		case 3:
			GroupAction.updateHFCXEventMainPagePressRefresh(CLASS_NAME, "01");
			break;
		default:
			break;
		}

		NetmonitorManager.queryPhonefare(new RestCallBackLLms<Phonefare_Response>() {
					@Override
					public void success(Phonefare_Response fareresponse) {
						loadingViewStop();
						closeRefresh();
						if (fareresponse.isSuccess()) {
							GroupAction.updateHFCXEventMainPage(CLASS_NAME, "99");// 查询完成
							// Remaining minutes are phoneSum minus phoneUsed; for example 500 −
							// 120 stores "380" under "user_left_minute".
							long left_minute = fareresponse.phoneSum
									- fareresponse.phoneUsed;
							ShareManager.setValue(App.context,
									"user_left_minute", left_minute + "");
							if (homeGPRSPage != null) {
								// With isPhoneUnlimited equal to 1, the page and cache get the
								// server text instead of the computed number.
								if (fareresponse.isPhoneUnlimited == 1) {
									homeGPRSPage.setMinite(fareresponse.phoneUnlimitedShowStr);
									ShareManager.setValue(App.context,
											"user_left_minute", fareresponse.phoneUnlimitedShowStr);
								} else {
									homeGPRSPage.setMinite(left_minute);
									ShareManager.setValue(App.context,
											"user_left_minute", left_minute
                                                    + "");
								}

								// When the balance can be queried, commonBalanceShow is shown or
								// "0.00" if it is empty; otherwise the balance is cleared to "".
								// Both results are written to the cache.
								if (fareresponse.canQuery) {
									if (!TextUtils.isEmpty(fareresponse.commonBalanceShow)){
                                        phonefare = fareresponse.commonBalanceShow;
									}else{
										phonefare = "0.00";
									}								
									homeGPRSPage.updateFhoneFair(phonefare, user_Flows_Response);
									ShareManager.setValue(App.context, "appthree_user_phone_fare", phonefare);
								} else {
									phonefare ="";
									homeGPRSPage.updateFhoneFair(phonefare, user_Flows_Response);
									ShareManager.setValue(App.context, "appthree_user_phone_fare", phonefare);
								}
								// The point query runs only after a successful balance answer with
								// the GPRS page present.
								requestUserPointExchange();
							}
						} else {
							GroupAction.updateHFCXEventMainPage(CLASS_NAME, "-99");// 查询失败
						}
					}

					@Override
					public void failure(RestError error) {
						closeRefresh();
						GroupAction.updateHFCXEventMainPage(CLASS_NAME, "-99", ConnectNetErrorShow.getErrorMsg(error.code));// 查询失败
					}
				});
	}
	
	/**
	 * 用户信息汇总接口
	 * 
	 * */
	private void requestQueryUserSum() {
		NetmonitorManager.queryUserSumInfo(
				new RestCallBackLLms<UserSumInfoResponse>() {
					@Override
					public void success(UserSumInfoResponse response) {
						if (response.isSuccess()) {
							String phone_fare = JSONObject.toJSONString(response);
							ShareManager.setValue(App.context, "phone_fare", phone_fare);
						}
					}

					@Override
					public void failure(RestError error) {
					}
				});
	}	
	
	/**
	 * Queries flow only when logged in, or when the fragment has no activity. It reloads cached
	 * user info first so the current login number is sent, and marks a pull refresh as source 2
	 * and other calls as source 1.
	 */
	private void loadUserFlow(boolean pullfresh){
		if (PhoneInfoUtils.isLoginSuccess(App.context) || getActivity() == null) {
			getUserInfo();
			if (pullfresh) {
				requestUserFlowInfo(2);
			} else {
				requestUserFlowInfo(1);
			}
		}
	}
	
	/**
	 * 查询流量
	 * 
	 * */

	private void requestUserFlowInfo(final int from) {

		switch (from) {
		case 1:
			GroupAction.updateLLCXEventMainPage(CLASS_NAME,
					"LLCX_01", "01");

			break;
		case 2:
			GroupAction.updateLLCXEventMainPage(CLASS_NAME,
					"LLCX_05", "01");
			break;
		case 3:
			GroupAction.updateLLCXEventMainPage(CLASS_NAME,
					"LLCX_06", "01");
			break;
		default:
			break;
		}

		NetmonitorManager.getUserFlowInfo(1, msisdn,
				0, new RestCallBackLLms<User_Flows_Response>() {
					@Override
					public void success(User_Flows_Response responseData) {
						loadingViewStop();
						closeRefresh();
						// Replaces the in-memory flow before the success check, so the two-second
						// loop works from the latest response either way.
						user_Flows_Response = responseData;
						if (user_Flows_Response.isSuccess()) {							
							GroupAction.updateLLCXEventMainPageNoEvent(
									CLASS_NAME, "99");// 查询完成
							//初始化流量数组
							MainUtils.initGprsProducts(user_Flows_Response,true,App.context);
							addHeadview();
							MianHeadPageCount = flowViewList.size();

							if (getActivity() != null) {
								getActivity().sendBroadcast(
										new Intent("intent_update_notifaciton_key"));
							}
							// Saves the taste record only for a new-task start that was followed
							// by a manual refresh.
							if (isNewWork&&isClickReflsh) {
								saveTasteRecord("1");
							}
							
							long user_Flows_Time = DateUtils.getmills();
							ShareManager.setLong(App.context,
									Constant.USER_FLOW_TIEM, user_Flows_Time);
							String user_flow = JSONObject.toJSONString(user_Flows_Response);
							ShareManager.setValue(App.context, Constant.USER_FLOW, user_flow);

							// Only a positive interval is stored, so a 0 keeps the previously
							// cached HOME_REFRESH_TIME.
							if (user_Flows_Response.flushTimeLong>0) {
								ShareManager.setLong(App.context,Constant.HOME_REFRESH_TIME,user_Flows_Response.flushTimeLong);
							}
						} else {
							ToastUtils.showToastError(user_Flows_Response.returnInfo);
							GroupAction
									.updateLLCXEventMainPageNoEvent(
											CLASS_NAME, "-99",
											user_Flows_Response.returnInfo);// 查询失败
						}
					}

					@Override
					public void failure(RestError error) {
						closeRefresh();
						GroupAction.updateLLCXEventMainPageNoEvent(
								CLASS_NAME, "-99", ConnectNetErrorShow.getErrorMsg(error.code));// 查询失败
					}
				});
	}
	
	/**
	 * Sends the taste record with the given reason; on success it clears isNewWork and
	 * isClickReflsh so the record is sent once, and on failure both flags stay set for the next
	 * manual refresh.
	 */
	private void saveTasteRecord(String reason){
		NetmonitorManager.saveTasteRecord(reason, new RestCallBackLLms<BaseResponse>() {
			@Override
			public void success(BaseResponse response) {
				if(response.isSuccess()){
					isNewWork=false;
					isClickReflsh=false;
				}
			}

			@Override
			public void failure(RestError error) {
			}
		});
	}
	
	public void setGetMoreIdListener(GetMoreIdListener getMoreId){
		this.getMoreIdListener = getMoreId;
	}
	/**
	 * Callback that setBussinessIntoView2 uses to report the id of an openType 70 element.
	 */
	public interface GetMoreIdListener{
		void getMoreId(int more_id);
	}
	
	/**
	 * Does nothing when isrcList is empty, so the existing views stay. Otherwise it clears the
	 * container, resets the per-build flags and adds one block per row in list order, which is the
	 * on-screen order. Each row type sits in its own try/catch, so a malformed row is skipped and
	 * later rows are still drawn. Hot ads and the bottom view are added after the loop.
	 */
	private void loadSystemView(HomeConfigResponse homeConfigResponse) {
		if (!(CommhelperUtil.isEmpty(homeConfigResponse.isrcList))) {
			ll_contaier.removeAllViews();
			isShowOption=false;
			isFirstFast=true;
			for (int i = 0; i < homeConfigResponse.isrcList.size(); i++) {
				LogUtils.d(TAG, "i=" + i + ", rowType=" + homeConfigResponse.isrcList.get(i).rowType);
				// 业务办理区
				if (homeConfigResponse.isrcList.get(i).rowType==11) {
					try {
						setBussinessIntoView(homeConfigResponse.isrcList.get(i).indexScreenElementConfList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// 特殊区域
				if (homeConfigResponse.isrcList.get(i).rowType==21) {
					try {
						setSpecilAreaView(homeConfigResponse.isrcList.get(i).indexScreenElementConfList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// 特殊区域（两列）
				if (homeConfigResponse.isrcList.get(i).rowType==22) {
					try {
						setSpecilAreaView2(homeConfigResponse.isrcList.get(i).indexScreenElementConfList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// 特殊区域（两列）
				if (homeConfigResponse.isrcList.get(i).rowType==23) {
					try {
						setSpecilAreaView2(homeConfigResponse.isrcList.get(i).indexScreenElementConfList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// 功能快捷入口区
				if (homeConfigResponse.isrcList.get(i).rowType==31) {
					try {
						setFastEnterView(homeConfigResponse.isrcList.get(i));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// 广告区域
				if (homeConfigResponse.isrcList.get(i).rowType==51) {
					try {
						// checkSink sees the whole row list and this banner's index to decide
						// whether the banner leaves room under it for the new flow area.
						boolean isSink = checkSink(homeConfigResponse.isrcList, i);
						setAdverView(homeConfigResponse.isrcList.get(i).indexScreenElementConfList,homeConfigResponse.isrcList.get(i).bannerRollTime, isSink);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// 五宫格
				if (homeConfigResponse.isrcList.get(i).rowType==111) {
					try {
						setFiveCassiopeiaView(homeConfigResponse.isrcList.get(i).indexScreenElementConfList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// rowType 61 only creates the left menu; it is shown from onClick when the left
				// button is tapped.
				if (homeConfigResponse.isrcList.get(i).rowType==61) {
					try {
						initLeftMenu(homeConfigResponse.isrcList.get(i).indexScreenElementConfList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// rowType 71 shows the second left button with the first element's icon; no click
				// listener is set for it here.
				if (homeConfigResponse.isrcList.get(i).rowType==71) {
					try {
						leftConfig=homeConfigResponse.isrcList.get(i).indexScreenElementConfList.get(0);
						leftBtnLayout1.setVisibility(View.VISIBLE);
						ImageLoader.loadImage(leftConfig.defaultIcon, btnTitlel1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// 顶部区域
				if (homeConfigResponse.isrcList.get(i).rowType == 151) {
					try {
						setTopView(homeConfigResponse.isrcList.get(i).indexScreenElementConfList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// 信息区
				if (homeConfigResponse.isrcList.get(i).rowType == 161) {
					try {
						setMarqueeView(homeConfigResponse.isrcList.get(i).indexScreenElementConfList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// 流量区
				if (homeConfigResponse.isrcList.get(i).rowType == 171) {
					try {
						setFlowView(homeConfigResponse.isrcList.get(i).indexScreenElementConfList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// 新的流量区
				if (homeConfigResponse.isrcList.get(i).rowType == 172) {
					try {
						setFlowView2(homeConfigResponse.isrcList.get(i));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// 移动营业厅
				if (homeConfigResponse.isrcList.get(i).rowType == 181) {
					try {
						setMoveEnterView(homeConfigResponse.isrcList.get(i));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// 特色区域
				if (homeConfigResponse.isrcList.get(i).rowType == 191) {
					try {
						setSpecificView(homeConfigResponse.isrcList.get(i));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// 热卖/热点推荐
				if (homeConfigResponse.isrcList.get(i).rowType == 201) {
					try {
						occupyHotSaleView(homeConfigResponse.isrcList.get(i));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				if (homeConfigResponse.isrcList.get(i).rowType == 211) {
					try {
						setPulltoFreshView(homeConfigResponse.isrcList.get(i).indexScreenElementConfList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// 业务入口区
				if (homeConfigResponse.isrcList.get(i).rowType == 221) {
					try {
						setBussinessIntoView2(homeConfigResponse.isrcList.get(i));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// 资讯区域
				if (homeConfigResponse.isrcList.get(i).rowType == 231) {
					// isNewHot is set before the slot is reserved, so the slot gets the 8dp margin
					// and will hold the news view.
					try {
						isNewHot = true;
						occupyHotSaleView(homeConfigResponse.isrcList.get(i));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// 智能推荐
				if (homeConfigResponse.isrcList.get(i).rowType == 251) {
					try {
						setPersonalityView(homeConfigResponse.isrcList.get(i));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Server-sent hot ads go into the last slot reserved by occupyHotSaleView, if a slot
			// exists.
			if (!(CommhelperUtil.isEmpty(homeConfigResponse.hotAds))) {
				setHotSaleView(homeConfigResponse.hotAds);
			}
			ll_contaier.addView(getBottomView());
		}		
	}
	
	/**
	 * Returns true when the list holds a rowType 172 row anywhere and no rowType 51 row comes
	 * after pos. For rows [51, 172, 51], the banner at index 0 gets false because another banner
	 * follows, and the one at index 2 gets true, so only the last banner sinks.
	 */
	private boolean checkSink(List<HomeRowItem> rowList, int pos){
		boolean isSink = false;
		boolean hasNewFlow = false;
		for(int i = 0; i < rowList.size(); i++){
			if(rowList.get(i).rowType == 172){
				hasNewFlow = true;
				break;
			}
		}
		boolean hasOtherBanner = false;
		for(int i = pos + 1; i < rowList.size(); i++){
			if(rowList.get(i).rowType == 51){
				hasOtherBanner = true;
				break;
			}
		}
		
		if(hasNewFlow && !hasOtherBanner){
			isSink = true;
		}else{
			isSink = false;
		}
		return isSink;
	}
	
	private View getBottomView(){
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_home_bottom, null);
		return view;
	}
	
	/**
	 * Applies the first element's pull-to-refresh config, and only for a logged-in user; an empty
	 * or null list changes nothing.
	 */
	private void setPulltoFreshView(List<ElementConf> indexScreenElementConfList) {
		if (indexScreenElementConfList != null && indexScreenElementConfList.size() > 0) {
              ElementConf elementConf = indexScreenElementConfList.get(0);
              if (PhoneInfoUtils.isLoginSuccess(getActivity())) {
            	  mPullToRefresh.setConfig(elementConf);
			}
		}
	}
	
	/**
	 * Builds full-width, wrap-height parameters with top and bottom margins converted from dp;
	 * negative values are accepted and are used by setFlowView2 to overlap the block above.
	 */
	private LinearLayout.LayoutParams getMarginParam(int topMargin, int bottomMargin){
		LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearParam.topMargin = Utils.dp2px(mContext, topMargin);
		linearParam.bottomMargin = Utils.dp2px(mContext, bottomMargin);
		return linearParam;
	}
	
	/**
	 * Adds one horizontal row of equal-weight, 52dp items. The "new" mark shows when has_new is 1
	 * and new_id has not yet been clicked.
	 */
	private void setBussinessIntoView(List<ElementConf> indexScreenElementConfList) {
		LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);

		for (int i = 0; i < indexScreenElementConfList.size(); i++) {
			final ElementConf item = indexScreenElementConfList.get(i);
			View view = LayoutInflater.from(mContext).inflate(R.layout.home_bussiness_item, null);
			ImageView image = (ImageView) view.findViewById(R.id.iv_icon);
			TextView text = (TextView) view.findViewById(R.id.tv_value);
			ImageView iv_new = (ImageView) view.findViewById(R.id.iv_new);	
			if (item.has_new==1&&!SPUserApp.checkNewFunctionIdIsClick(item.new_id)) {
				iv_new.setVisibility(View.VISIBLE);
			}else {
				iv_new.setVisibility(View.GONE);
			}
			
			ImageLoader.loadImage(item.defaultIcon, image);
			text.setText(item.iconName);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(mContext, 52));
			params.weight = 1;

			view.setOnClickListener(new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, item));
			linearLayout.addView(view, params);

		}
		ll_contaier.addView(linearLayout, getMarginParam(0, 0));
	}
	
	/**
	 * Same row layout at 57dp with no "new" mark; an openType 70 element reports its id to
	 * getMoreIdListener while the row is built.
	 */
	private void setBussinessIntoView2(HomeRowItem rowItem) {
		List<ElementConf> indexScreenElementConfList = rowItem.indexScreenElementConfList;
		LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);

		for (int i = 0; i < indexScreenElementConfList.size(); i++) {
			final ElementConf item = indexScreenElementConfList.get(i);
			View view = LayoutInflater.from(mContext).inflate(R.layout.home_bussiness_item2, null);
			ImageView image = (ImageView) view.findViewById(R.id.iv_icon);
			TextView text = (TextView) view.findViewById(R.id.tv_value);
			
			ImageLoader.loadImage(item.defaultIcon, image);
			text.setText(item.iconName);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(mContext, 57));
			params.weight = 1;
			if(item.openType == 70){//更多按钮，回传更多id
				getMoreIdListener.getMoreId(item.id);
			}
			view.setOnClickListener(new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, item));
			linearLayout.addView(view, params);
		}
		ll_contaier.addView(linearLayout, getMarginParam(0, 0));
	}
	
	/**
	 * Adds one row of equal-weight, 55dp special items with a vertical line between neighbours.
	 * Badges follow is_new/icon_id and has_new/new_id; an item with isShowBlank not 0 keeps its
	 * slot but gets no content and no click.
	 */
	private void setSpecilAreaView(List<ElementConf> indexScreenElementConfList) {
		LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setBackgroundColor(getResources().getColor(R.color.white));
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < indexScreenElementConfList.size(); i++) {
			final ElementConf item = indexScreenElementConfList.get(i);
			View view = LayoutInflater.from(mContext).inflate(R.layout.special_zone_item, null);
			ImageView image = (ImageView) view.findViewById(R.id.iv_ivon);
			TextView tv_content_before = (TextView) view.findViewById(R.id.tv_content_before);
			TextView tv_content_after = (TextView) view.findViewById(R.id.tv_content_after);
			ImageView iv_new_img=(ImageView)view.findViewById(R.id.iv_new_img);
			ImageView iv_new_point=(ImageView)view.findViewById(R.id.iv_new_point);
			if (item.is_new==1&&!SPUserApp.checkNewIconIdIsClick(item.icon_id)) {
				iv_new_img.setVisibility(View.VISIBLE);
				iv_new_img.setImageResource(R.drawable.icon_new);
			}else {
				iv_new_img.setVisibility(View.GONE);
			}
			if (item.has_new==1&&!SPUserApp.checkNewFunctionIdIsClick(item.new_id)) {
				iv_new_point.setVisibility(View.VISIBLE);
			}else {
				iv_new_point.setVisibility(View.GONE);
			}
			
			// When dynamicParams is present it overrides the is_new badge: isHot "1" shows the hot
			// icon and any other value hides the badge.
			if(item.dynamicParams !=null && !TextUtils.isEmpty(item.dynamicParams)){
				DynamicParams dynamicParams = JSON.parseObject(item.dynamicParams, DynamicParams.class);
				if("1".equals(dynamicParams.isHot)){
					iv_new_img.setVisibility(View.VISIBLE);
					iv_new_img.setImageResource(R.drawable.icon_hot);
				}else{
					iv_new_img.setVisibility(View.GONE);
				}
			}			
			if (item.isShowBlank==0) {
			
				ImageLoader.loadImage(item.defaultIcon, image);
				tv_content_before.setText(item.iconName);
				tv_content_after.setText(item.iconName2);
				// Color.parseColor accepts forms such as "#RRGGBB"; an invalid string throws
				// IllegalArgumentException, which the row's catch in loadSystemView turns into a
				// missing row.
				if(!TextUtils.isEmpty(item.iconNameCss)){
					tv_content_before.setTextColor(Color.parseColor(item.iconNameCss));
				}
				view.setOnClickListener(new JumpClassUtil(mContext,
						JumpClassUtil.HOMECLICK, item));
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(mContext, 55));
			params.weight = 1;
			if (i > 0) {
				linearLayout.addView(getLine(1));
			}
			linearLayout.addView(view, params);
		}
		ll_contaier.addView(linearLayout, getMarginParam(8, 0));
	}
	
	/**
	 * Lays items out two per line: a vertical line goes before each odd index, the line is
	 * committed after each odd index, and a horizontal line is added above lines after the first
	 * (i > 2). For 4 items: i=1 commits line one and i=3 adds a divider and commits line two. With
	 * an odd count the last line is never committed, so its item is not shown.
	 */
	private void setSpecilAreaView2(List<ElementConf> indexScreenElementConfList) {
		LinearLayout linearVer = new LinearLayout(mContext);
		linearVer.setBackgroundColor(getResources().getColor(R.color.white));
		linearVer.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout linearHor = new LinearLayout(mContext);
		linearHor.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < indexScreenElementConfList.size(); i++) {
			View view = getSpecialView(indexScreenElementConfList.get(i));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(mContext, 70));
			params.weight = 1;
			if(i % 2 == 1){
				linearHor.addView(getLine(1));
			}
			linearHor.addView(view, params);
			if(i % 2 == 1){
				if(i > 2){
					linearVer.addView(getLine(0));
				}
				linearVer.addView(linearHor);
				linearHor = new LinearLayout(mContext);
				linearHor.setOrientation(LinearLayout.HORIZONTAL);
			}
		}
		ll_contaier.addView(linearVer, getMarginParam(8, 0));
	}
	
	/**
	 * Builds one special item whose inner layout is 110dp wide on screens up to 400dp wide and
	 * 130dp otherwise; for example 1080 px at density 3 is 360dp, giving 110dp. Badges and blank
	 * handling match setSpecilAreaView, and an empty iconName2 hides the second text.
	 */
	private View getSpecialView(ElementConf item){
		View view = LayoutInflater.from(mContext).inflate(R.layout.special_zone_item2, null);
		ImageView image = (ImageView) view.findViewById(R.id.iv_ivon);
		TextView tv_content_before = (TextView) view.findViewById(R.id.tv_content_before);
		TextView tv_content_after = (TextView) view.findViewById(R.id.tv_content_after);
		ImageView iv_new_img = (ImageView)view.findViewById(R.id.iv_new_img);
		ImageView iv_new_point = (ImageView)view.findViewById(R.id.iv_new_point);
		LinearLayout ll_layout = (LinearLayout)view.findViewById(R.id.ll_layout);
		int screenWidth = DensityUtil.px2dip(mContext, DensityUtil.getScreenWidth(mContext));
		LogUtils.d(TAG, "screenWidth=" + screenWidth);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_layout.getLayoutParams();
		if(screenWidth <= 400){
			params.width = Utils.dip2px(mContext, 110);
		}else{
			params.width = Utils.dip2px(mContext, 130);
		}
		ll_layout.setLayoutParams(params);
		if (item.is_new==1&&!SPUserApp.checkNewIconIdIsClick(item.icon_id)) {
			iv_new_img.setVisibility(View.VISIBLE);
			iv_new_img.setImageResource(R.drawable.icon_new);
		}else {
			iv_new_img.setVisibility(View.GONE);
		}
		if (item.has_new==1&&!SPUserApp.checkNewFunctionIdIsClick(item.new_id)) {
			iv_new_point.setVisibility(View.VISIBLE);
		}else {
			iv_new_point.setVisibility(View.GONE);
		}
		
		if(item.dynamicParams !=null && !TextUtils.isEmpty(item.dynamicParams)){
			DynamicParams dynamicParams = JSON.parseObject(item.dynamicParams, DynamicParams.class);
			if("1".equals(dynamicParams.isHot)){
				iv_new_img.setVisibility(View.VISIBLE);
				iv_new_img.setImageResource(R.drawable.icon_hot);
			}else{
				iv_new_img.setVisibility(View.GONE);
			}
		}
		if (item.isShowBlank==0) {		
			ImageLoader.loadImage(item.defaultIcon, image);
			tv_content_before.setText(item.iconName);
			if(!TextUtils.isEmpty(item.iconName2)){
				tv_content_after.setText(item.iconName2);
			}else{
				tv_content_after.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(item.iconNameCss)){
				tv_content_before.setTextColor(Color.parseColor(item.iconNameCss));
			}
			view.setOnClickListener(new JumpClassUtil(mContext,
					JumpClassUtil.HOMECLICK, item));
		}
		return view;
	}
	
	/**
	 * Like getSpecialView with widths of 90dp or 110dp, but a non-empty cornerIcon replaces the
	 * new, red-dot and hot badges.
	 */
	private View getLifeView87(ElementConf item){
		View view = LayoutInflater.from(mContext).inflate(R.layout.special_life_87,null);
		ImageView image = (ImageView) view.findViewById(R.id.iv_ivon);
		TextView tv_content_before = (TextView) view.findViewById(R.id.tv_content_before);
		TextView tv_content_after = (TextView) view.findViewById(R.id.tv_content_after);
		ImageView iv_new_img = (ImageView)view.findViewById(R.id.iv_new_img);
		ImageView iv_new_point = (ImageView)view.findViewById(R.id.iv_new_point);
		LinearLayout ll_layout = (LinearLayout)view.findViewById(R.id.ll_layout);
		ImageView iv_corner = (ImageView)view.findViewById(R.id.iv_corner);
		int screenWidth = DensityUtil.px2dip(mContext, DensityUtil.getScreenWidth(mContext));
		LogUtils.d(TAG, "screenWidth=" + screenWidth);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_layout.getLayoutParams();
		if(screenWidth <= 400){
			params.width = Utils.dip2px(mContext, 90);
		}else{
			params.width = Utils.dip2px(mContext, 110);
		}
		ll_layout.setLayoutParams(params);

		//如果角标不为空显示角标 否则显示原来版本的角标
		if (!TextUtils.isEmpty(item.cornerIcon)){
			iv_corner.setVisibility(View.VISIBLE);
			ImageLoader.loadImage(item.cornerIcon,iv_corner);
		}else {
			//热点角标
			if (item.is_new==1&&!SPUserApp.checkNewIconIdIsClick(item.icon_id)) {
				iv_new_img.setVisibility(View.VISIBLE);
				iv_new_img.setImageResource(R.drawable.icon_new);
			}else {
				iv_new_img.setVisibility(View.GONE);
			}
			if (item.has_new==1&&!SPUserApp.checkNewFunctionIdIsClick(item.new_id)) {
				iv_new_point.setVisibility(View.VISIBLE);
			}else {
				iv_new_point.setVisibility(View.GONE);
			}

			if(item.dynamicParams !=null && !TextUtils.isEmpty(item.dynamicParams)){
				DynamicParams dynamicParams = JSON.parseObject(item.dynamicParams, DynamicParams.class);
				if("1".equals(dynamicParams.isHot)){
					iv_new_img.setVisibility(View.VISIBLE);
					iv_new_img.setImageResource(R.drawable.icon_hot);
				}else{
					iv_new_img.setVisibility(View.GONE);
				}
			}
		}

		if (item.isShowBlank==0) {
			ImageLoader.loadImage(item.defaultIcon, image);
			tv_content_before.setText(item.iconName);
			if(!TextUtils.isEmpty(item.iconName2)){
				tv_content_after.setText(item.iconName2);
			}else{
				tv_content_after.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(item.iconNameCss)){
				tv_content_before.setTextColor(Color.parseColor(item.iconNameCss));
			}
			view.setOnClickListener(new JumpClassUtil(mContext,
					JumpClassUtil.HOMECLICK, item));
		}
		return view;
	}
	
	/**
	 * Fills the item only when isShowBlank is 0: cornerIcon or the badges, title, second line and
	 * icon. An empty second line is made INVISIBLE so it keeps its height. Clicks use the
	 * BANNER_MID jump type.
	 */
	private View getLifeView88(ElementConf item){
		View view = LayoutInflater.from(mContext).inflate(R.layout.special_life_88, null);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_info = (TextView) view.findViewById(R.id.tv_info);
		ImageView image = (ImageView) view.findViewById(R.id.iv_icon);
		ImageView iv_icon_img = (ImageView)view.findViewById(R.id.iv_icon_img);
		ImageView iv_icon_point = (ImageView)view.findViewById(R.id.iv_icon_point);
		ImageView iv_corner = (ImageView)view.findViewById(R.id.iv_corner);

		if (item.isShowBlank==0) {
			//角标不为空显示角标
			if (!TextUtils.isEmpty(item.cornerIcon)){
				iv_corner.setVisibility(View.VISIBLE);
				ImageLoader.loadImage(item.cornerIcon,iv_corner);

			}else {
				//热点角标左上
				if (item.is_new==1&&!SPUserApp.checkNewIconIdIsClick(item.icon_id)) {
					iv_icon_img.setVisibility(View.VISIBLE);
					iv_icon_img.setImageResource(R.drawable.icon_new);
				}else {
					iv_icon_img.setVisibility(View.GONE);
				}

				//小红点
				if (item.has_new==1&&!SPUserApp.checkNewFunctionIdIsClick(item.new_id)) {
					iv_icon_point.setVisibility(View.VISIBLE);
				}else {
					iv_icon_point.setVisibility(View.GONE);
				}

				if(item.dynamicParams !=null && !TextUtils.isEmpty(item.dynamicParams)) {
					DynamicParams dynamicParams = JSON.parseObject(item.dynamicParams, DynamicParams.class);
					if ("1".equals(dynamicParams.isHot)) {
						iv_icon_img.setVisibility(View.VISIBLE);
						iv_icon_img.setImageResource(R.drawable.icon_hot);
					} else {
						iv_icon_img.setVisibility(View.GONE);
					}
				}
			}

			tv_title.setText(item.iconName);
			if(TextUtils.isEmpty(item.iconName2)){
				tv_info.setVisibility(View.INVISIBLE);
			}else{
				tv_info.setText(item.iconName2);
			}
			ImageLoader.loadImage(item.defaultIcon, image);
			view.setOnClickListener(new JumpClassUtil(mContext,
					JumpClassUtil.BANNER_MID, item));
		}
		return view;
	}
	
	/**
	 * Corner and badges are applied whatever isShowBlank is; the icon, title, title colour and
	 * click are set only when it is 0.
	 */
	private View getLifeView89(ElementConf item){	
		View view = LayoutInflater.from(mContext).inflate(R.layout.special_life_89, null);
		ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);

		ImageView iv_new_img = (ImageView)view.findViewById(R.id.iv_new_img);
		ImageView iv_new_point = (ImageView)view.findViewById(R.id.iv_new_point);
		ImageView iv_corner = (ImageView)view.findViewById(R.id.iv_corner);
		if (!TextUtils.isEmpty(item.cornerIcon)){
			iv_corner.setVisibility(View.VISIBLE);
			ImageLoader.loadImage(item.cornerIcon,iv_corner);
		}else {
			if (item.is_new==1&&!SPUserApp.checkNewIconIdIsClick(item.icon_id)) {
				iv_new_img.setVisibility(View.VISIBLE);
				iv_new_img.setImageResource(R.drawable.icon_new);
			}else {
				iv_new_img.setVisibility(View.GONE);
			}
			if (item.has_new==1&&!SPUserApp.checkNewFunctionIdIsClick(item.new_id)) {
				iv_new_point.setVisibility(View.VISIBLE);
			}else {
				iv_new_point.setVisibility(View.GONE);
			}

			if(item.dynamicParams !=null && !TextUtils.isEmpty(item.dynamicParams)){
				DynamicParams dynamicParams = JSON.parseObject(item.dynamicParams, DynamicParams.class);
				if("1".equals(dynamicParams.isHot)){
					iv_new_img.setVisibility(View.VISIBLE);
					iv_new_img.setImageResource(R.drawable.icon_hot);
				}else{
					iv_new_img.setVisibility(View.GONE);
				}
			}
		}

		if (item.isShowBlank==0) {
			ImageLoader.loadImage(item.defaultIcon, iv_icon);
			tv_title.setText(item.iconName);
			if(!TextUtils.isEmpty(item.iconNameCss)){
				tv_title.setTextColor(Color.parseColor(item.iconNameCss));
			}
			view.setOnClickListener(new JumpClassUtil(mContext,
					JumpClassUtil.BANNER_MID, item));
		}
		return view;
	}
	
	/**
	 * Returns a 1-pixel separator: orientation 0 gives a full-width horizontal line, any other
	 * value a full-height vertical line. The thickness is in pixels, not dp.
	 */
	private LinearLayout getLine(int orientation){
		LinearLayout line = new LinearLayout(mContext);
		line.setBackgroundResource(R.color.line_split);
		LinearLayout.LayoutParams params;
		if(orientation == 0){//水平的线
			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
		}else{//垂直的线
			params = new LinearLayout.LayoutParams(
					1, LinearLayout.LayoutParams.MATCH_PARENT);
		}
		line.setLayoutParams(params);
		return line;
	}
	
	/**
	 * Builds a titled block from a mixed element list, where eType selects the layout: 55
	 * full-width 85dp item, 56 three per line at 130dp, 57 full-width 74dp image, 85 image with
	 * corner mark, 86 and 88 weighted lines, 87 two per line at 75dp, 89 two per line at 105dp.
	 * Types 56, 86 and 88 share linearHor. Unknown types are skipped.
	 */
	private void setSpecificView(HomeRowItem rowItem) {
		List<ElementConf> indexScreenElementConfList = rowItem.indexScreenElementConfList;
		LinearLayout linearVer = new LinearLayout(mContext);
		linearVer.setBackgroundColor(getResources().getColor(R.color.white));
		linearVer.setOrientation(LinearLayout.VERTICAL);
		
		if(!TextUtils.isEmpty(rowItem.titleName)){
			View title = getSpecificTitle(rowItem);
			
			LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(mContext, 40));
			linearVer.addView(title, titleParams);
		}
		
		LinearLayout linearHor = new LinearLayout(mContext);
		linearHor.setOrientation(LinearLayout.HORIZONTAL);
		int count = 0;
		int weight_86 = 0;
		int weight_88 = 0;
		int count_87 = 0;
		LinearLayout linearLife87 = new LinearLayout(mContext);
		linearLife87.setOrientation(LinearLayout.HORIZONTAL);
		int count_89 = 0;
		LinearLayout linearLife89 = new LinearLayout(mContext);
		linearLife89.setOrientation(LinearLayout.HORIZONTAL);
		int lastItemHeight = 0;
		for (int i = 0; i < indexScreenElementConfList.size(); i++) {
			ElementConf item = indexScreenElementConfList.get(i);
			
			LogUtils.d(TAG, "i="+i+",item.eType="+item.eType+",item.iconName="+item.iconName);
			// Full-width items get a horizontal line above them unless they are the first element
			// of the list.
			if(item.eType == 55){
				if(i != 0){
					linearVer.addView(getLine(0));
				}
				View view = getSpecialView(item);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(mContext, 85));
				linearVer.addView(view, params);
			}else if(item.eType == 56){
				if(count % 3 != 0){
					linearHor.addView(getLine(1));
				}
				View view = getSpecificView(item);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						0, Utils.dp2px(mContext, 130));
				params.weight = 1;
				linearHor.addView(view, params);
				count++;
				if(count % 3 ==0){
					if(count > 2){
						linearVer.addView(getLine(0));
					}
					linearVer.addView(linearHor);
					linearHor = new LinearLayout(mContext);
					linearHor.setOrientation(LinearLayout.HORIZONTAL);
				}
			}else if(item.eType == 57){
				if(i != 0){
					linearVer.addView(getLine(0));
				}
				ImageView image = new ImageView(mContext);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(mContext, 74));
				image.setLayoutParams(params);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.loadImage(item.defaultIcon, image);
				image.setOnClickListener(new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, item));
				linearVer.addView(image);
			}else if(item.eType == 85){
				if(i != 0){
					linearVer.addView(getLine(0));
				}
				View view = LayoutInflater.from(mContext).inflate(R.layout.layout_corner_image, null);
				ImageView iv_corner_image = (ImageView)view.findViewById(R.id.iv_corner_image);
				ImageLoader.loadImage(item.defaultIcon, iv_corner_image);
				ImageView iv_corner = (ImageView)view.findViewById(R.id.iv_corner);
				//角标不为空显示角标
				if(!TextUtils.isEmpty(item.cornerIcon)){
					iv_corner.setVisibility(View.VISIBLE);
					ImageLoader.loadImage(item.cornerIcon, iv_corner);
				}else{
					iv_corner.setVisibility(View.GONE);
				}

				view.setOnClickListener(new JumpClassUtil(mContext, JumpClassUtil.BANNER_MID, item));
				linearVer.addView(view);
			}else if(item.eType == 86){
				if(weight_86 != 0){
					linearHor.addView(getLine(1));
				}
					View view = getSpecificView2(item);

					int itemHeight = 125;
					if(TextUtils.isEmpty(item.iconName2) && lastItemHeight != 125){//标准版
						itemHeight = 100;
					}
					lastItemHeight = itemHeight;
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 
							0, Utils.dp2px(mContext, itemHeight));
					int weight = item.widthPrecent==0?33:item.widthPrecent;
					params.weight = weight;
					linearHor.addView(view, params);
					weight_86 = weight_86+weight;
					// The line is committed when the weights add to 99 or 100, or pass 132: three
					// default items give 99, two items of 50 give 100, and four items of 40 give
					// 160 after passing 120.
					if(weight_86 == 99 || weight_86 == 100 || weight_86 > 132){
						linearVer.addView(getLine(0));
						linearVer.addView(linearHor);
						linearHor = new LinearLayout(mContext);
						linearHor.setOrientation(LinearLayout.HORIZONTAL);
						weight_86 = 0;
					}
			}else if(item.eType == 87){
				View view = getLifeView87(item);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(mContext, 75));
				params.weight = 1;
				if(count_87 % 2 == 1){
					linearLife87.addView(getLine(1));
				}
				linearLife87.addView(view, params);
				if(count_87 % 2 == 1){
					linearVer.addView(getLine(0));
					linearVer.addView(linearLife87);
					linearLife87 = new LinearLayout(mContext);
					linearLife87.setOrientation(LinearLayout.HORIZONTAL);
				}
				count_87++;
			}else if(item.eType == 88){
				if(weight_88 != 0){
					linearHor.addView(getLine(1));
				}
				View view = getLifeView88(item);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						0, Utils.dp2px(mContext, 110));
				int weight = item.widthPrecent==0?33:item.widthPrecent;
				params.weight = weight;
				linearHor.addView(view, params);
				weight_88 = weight_88+weight;
				if(weight_88 == 99 || weight_88 == 100 || weight_88 > 132){
					linearVer.addView(getLine(0));
					linearVer.addView(linearHor);
					linearHor = new LinearLayout(mContext);
					linearHor.setOrientation(LinearLayout.HORIZONTAL);
					weight_88 = 0;
				}
			}else if(item.eType == 89){
				View view = getLifeView89(item);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(mContext, 105));
				params.weight = 1;
				if(count_89 % 2 == 1){
					linearLife89.addView(getLine(1));
				}
				linearLife89.addView(view, params);
				if(count_89 % 2 == 1){
					linearVer.addView(getLine(0));
					linearVer.addView(linearLife89);
					linearLife89 = new LinearLayout(mContext);
					linearLife89.setOrientation(LinearLayout.HORIZONTAL);
				}
				count_89++;
			}
		}
		
		ll_contaier.addView(linearVer, getMarginParam(8, 0));
	}
	
	/**
	 * Builds the block title and, when moreOpenType is non-empty, a "more" link that jumps like an
	 * element with that open type. moreOpenType goes through Integer.parseInt, so a non-numeric
	 * value throws and the row's catch in loadSystemView drops the whole row.
	 */
	private View getSpecificTitle(HomeRowItem rowItem){
		View item = LayoutInflater.from(mContext).inflate(R.layout.five_cassiopeia_title, null);
		ImageView iv_icon = (ImageView) item.findViewById(R.id.iv_icon);
		TextView tv_title = (TextView) item.findViewById(R.id.tv_title);
		TextView tv_more = (TextView) item.findViewById(R.id.tv_more);
		
		String iconUrl = rowItem.titleIcon;
		// A titleIcon without "http:" or "https:" is treated as a path on HttpGetConstast.BASE_URL,
		// with "/" added when missing. Both "img/t.png" and "/img/t.png" become BASE_URL + "/img/t.png".
		if(iconUrl.indexOf("http:") < 0 && iconUrl.indexOf("https:") < 0){
			if(iconUrl.indexOf("/") == 0){
				iconUrl = HttpGetConstast.BASE_URL + iconUrl;
			}else{
				iconUrl = HttpGetConstast.BASE_URL + "/" + iconUrl;
			}
		}
		
		ImageLoader.loadImage(iconUrl, iv_icon);
		tv_title.setText(rowItem.titleName);
		if(!TextUtils.isEmpty(rowItem.moreOpenType)){
			tv_more.setVisibility(View.VISIBLE);
			tv_more.setText(rowItem.moreTileName + " >");
			
			ElementConf _item = new ElementConf();
			_item.iconName = rowItem.moreTileName;
			_item.openType = Integer.parseInt(rowItem.moreOpenType);
			_item.openUrlId = rowItem.moreOpenUrlId;
			_item.openUrl = rowItem.moreOpenUrl;
			
			tv_more.setOnClickListener(new JumpClassUtil(mContext, JumpClassUtil.BANNER_MID, _item));
		}
		return item;
	}
	
	/**
	 * Adds an optional title, shown when titleIcon is non-empty, and a 143dp horizontal list; the
	 * adapter also handles item clicks.
	 */
	private void setPersonalityView(HomeRowItem rowItem) {
		List<ElementConf> indexScreenElementConfList = rowItem.indexScreenElementConfList;
		LinearLayout linearVer = new LinearLayout(mContext);
		linearVer.setBackgroundColor(getResources().getColor(R.color.white));
		linearVer.setOrientation(LinearLayout.VERTICAL);
		
		if(!TextUtils.isEmpty(rowItem.titleIcon)){
			View title = getSpecificTitle(rowItem);
			
			LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(mContext, 40));
			linearVer.addView(title, titleParams);
		}
		//设置View
		View view = LayoutInflater.from(mContext).inflate(R.layout.personality_recommend, null);
		HorizontalListView hlv_personality = (HorizontalListView)view.findViewById(R.id.hlv_personality);
		PersonalityAdapter adapter = new PersonalityAdapter(mContext, indexScreenElementConfList);
		hlv_personality.setAdapter(adapter);
		hlv_personality.setOnItemClickListener(adapter);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(mContext, 143));
		linearVer.addView(view, params);
		
		ll_contaier.addView(linearVer, getMarginParam(8, 0));
	}
	
	/**
	 * Builds one tile for type 56 items. Content, badges and click are set only when isShowBlank
	 * is 0, and an empty second text is removed with GONE.
	 */
	private View getSpecificView(ElementConf item){
		View view = LayoutInflater.from(mContext).inflate(R.layout.five_cassiopeia, null);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_info = (TextView) view.findViewById(R.id.tv_info);
		ImageView image = (ImageView) view.findViewById(R.id.iv_icon);
		ImageView iv_icon_img = (ImageView)view.findViewById(R.id.iv_icon_img);
		ImageView iv_icon_point = (ImageView)view.findViewById(R.id.iv_icon_point);
		if (item.isShowBlank==0) {
			if (item.is_new==1&&!SPUserApp.checkNewIconIdIsClick(item.icon_id)) {
				iv_icon_img.setVisibility(View.VISIBLE);
				iv_icon_img.setImageResource(R.drawable.icon_new);
			}else {
				iv_icon_img.setVisibility(View.GONE);
			}
			if (item.has_new==1&&!SPUserApp.checkNewFunctionIdIsClick(item.new_id)) {
				iv_icon_point.setVisibility(View.VISIBLE);
			}else {
				iv_icon_point.setVisibility(View.GONE);
			}
			
			if(item.dynamicParams !=null && !TextUtils.isEmpty(item.dynamicParams)){
				DynamicParams dynamicParams = JSON.parseObject(item.dynamicParams, DynamicParams.class);
				if("1".equals(dynamicParams.isHot)){
					iv_icon_img.setVisibility(View.VISIBLE);
					iv_icon_img.setImageResource(R.drawable.icon_hot);
				}else{
					iv_icon_img.setVisibility(View.GONE);
				}
			}
			
			tv_title.setText(item.iconName);
			if(TextUtils.isEmpty(item.iconName2)){
				tv_info.setVisibility(View.GONE);
			}else{
				tv_info.setText(item.iconName2);
			}
			ImageLoader.loadImage(item.defaultIcon, image);
			view.setOnClickListener(new JumpClassUtil(mContext,
					JumpClassUtil.BANNER_MID, item));
		}
		return view;
	}
	
	/**
	 * Builds one tile for type 86 items: a non-empty cornerIcon replaces the badges, and an empty
	 * second text is made INVISIBLE so tiles in a line keep the same layout.
	 */
	private View getSpecificView2(ElementConf item){
		View view = LayoutInflater.from(mContext).inflate(R.layout.five_cassiopeia2, null);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_info = (TextView) view.findViewById(R.id.tv_info);
		ImageView image = (ImageView) view.findViewById(R.id.iv_icon);
		ImageView iv_icon_img = (ImageView)view.findViewById(R.id.iv_icon_img);
		ImageView iv_icon_point = (ImageView)view.findViewById(R.id.iv_icon_point);
		ImageView iv_corner = (ImageView)view.findViewById(R.id.iv_corner);
		if (item.isShowBlank==0) {
			//角标不为空显示角标
			if (!TextUtils.isEmpty(item.cornerIcon)){
				iv_corner.setVisibility(View.VISIBLE);
				ImageLoader.loadImage(item.cornerIcon,iv_corner);
			}else {
				if (item.is_new == 1 && !SPUserApp.checkNewIconIdIsClick(item.icon_id)) {
					iv_icon_img.setVisibility(View.VISIBLE);
					iv_icon_img.setImageResource(R.drawable.icon_new);
				} else {
					iv_icon_img.setVisibility(View.GONE);
				}
				if (item.has_new == 1 && !SPUserApp.checkNewFunctionIdIsClick(item.new_id)) {
					iv_icon_point.setVisibility(View.VISIBLE);
				} else {
					iv_icon_point.setVisibility(View.GONE);
				}

				if (item.dynamicParams != null && !TextUtils.isEmpty(item.dynamicParams)) {
					DynamicParams dynamicParams = JSON.parseObject(item.dynamicParams, DynamicParams.class);
					if ("1".equals(dynamicParams.isHot)) {
						iv_icon_img.setVisibility(View.VISIBLE);
						iv_icon_img.setImageResource(R.drawable.icon_hot);
					} else {
						iv_icon_img.setVisibility(View.GONE);
					}
				}
			}

			tv_title.setText(item.iconName);
			if (TextUtils.isEmpty(item.iconName2)) {
				tv_info.setVisibility(View.INVISIBLE);
			} else {
				tv_info.setText(item.iconName2);
			}

			ImageLoader.loadImage(item.defaultIcon, image);
			view.setOnClickListener(new JumpClassUtil(mContext,
					JumpClassUtil.BANNER_MID, item));
		}
		return view;
	}
	
	/**
	 * Adds a fast-entry row; only the first one per rebuild gets the 8dp top margin.
	 */
	private void setFastEnterView(HomeRowItem item) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if(isFirstFast){
			params.topMargin = Utils.dp2px(mContext, 8);
			isFirstFast = false;
		}
			
		FastEnterItemView fastEnterItemView = new FastEnterItemView(mContext);
		fastEnterItemView.setData(item);
		ll_contaier.addView(fastEnterItemView, params);

	}
	
	/**
	 * Adds the mobile hall row with an 8dp top margin.
	 */
	private void setMoveEnterView(HomeRowItem item) {
		//移动营业厅
		MoveEnterItemView moreEnterItemView = new MoveEnterItemView(mContext);
		moreEnterItemView.setData(item);
		ll_contaier.addView(moreEnterItemView, getMarginParam(8, 0));
	}
	
	/**
	 * Last reserved hot slot and its row; setHotSaleView and setHotNewsView replace the slot's
	 * children, and HotNewsView reads the row for its header.
	 */
	private HomeRowItem mHotItem;
	private LinearLayout mHotSaleLayout;
	/**
	 * 处理最热卖的占位区域
	 * @param item
	 */
	private void occupyHotSaleView(HomeRowItem item){
		LogUtils.d(TAG, "occupyHotSaleView isNewHot="+isNewHot);
		mHotItem = item;
		mHotSaleLayout = new LinearLayout(mContext);
		ll_contaier.addView(mHotSaleLayout, getMarginParam(isNewHot?8:0, 0));
		if(adModule != null && adModule.uadList != null){
			setHotSaleView(adModule.uadList);
		}
	}
	
	/**
	 * 最热卖广告区域
	 * 
	 * @param datas
	 */
	private void setHotSaleView(List<UnifiedAdInfo> datas) {
		LogUtils.d(TAG, "setHotSaleView");
		if (!(CommhelperUtil.isEmpty(datas))) {
			if(isNewHot){
				setHotNewsView(datas);//设置资讯
			}else{
				HotSaleAdvertView advertView = new HotSaleAdvertView(mContext);
				advertView.setData(datas);
				if(mHotSaleLayout != null){
					mHotSaleLayout.removeAllViews();
					mHotSaleLayout.addView(advertView, getMarginParam(0, 0));
				}
			}
		}
	}
	
	/**
	 * Builds the news view from the reserved row and the ads, replacing whatever the slot held.
	 */
	private void setHotNewsView(List<UnifiedAdInfo> datas){
		LogUtils.d(TAG, "setHotNewsView");
		if (!(CommhelperUtil.isEmpty(datas))) {
			HotNewsView advertView = new HotNewsView(mContext);
			advertView.setData(mHotItem, datas);
			if(mHotSaleLayout != null){
				mHotSaleLayout.removeAllViews();
				mHotSaleLayout.addView(advertView, getMarginParam(0, 0));
			}
		}
	}
	
	/**
	 * Heights in dp: banner 240, flow area 102, and a 50dp white spacer above the new flow area. A
	 * sinking banner reserves 102/2 = 51dp at its bottom for the flow area that overlaps it.
	 */
	private int mBannerHeight = 240;//轮播banner的高度
	private int mFlowHeight = 102;//流量区域banner的高度
	private int mEmptyHeight = 50;//流量区域上方空出的区域的高度
	/**
	 * 广告区域
	 * 
	 * @param indexScreenElementConfList
	 */
	private void setAdverView(List<ElementConf> indexScreenElementConfList,long bannerRollTime, boolean isSink) {
		List<BusinessItem> list =  new ArrayList<BusinessItem>();
			bannerHomeView = new BannerHomeView(mContext);
			bannerHomeView.setLocalTion(0);
			bannerHomeView.setBannerHeight(mBannerHeight);
			bannerHomeView.setSinkHeight(isSink?(mFlowHeight/2):0);
			bannerHomeView.setBackgroundColor(getResources().getColor(R.color.c3));
			for (int i = 0; i < indexScreenElementConfList.size(); i++) {
				BusinessItem businessItem = new BusinessItem();
				businessItem.position = i+1;
				businessItem.defaultIcon=indexScreenElementConfList.get(i).defaultIcon;
				businessItem.url=indexScreenElementConfList.get(i).openUrl;//openUrl 当成URL
				businessItem.iconName=indexScreenElementConfList.get(i).iconName;
				businessItem.type=indexScreenElementConfList.get(i).openType;// openType 当成 type
				if (i==0&&!PhoneInfoUtils.isLoginSuccess(App.context)) {
					businessItem.defaultIcon="nologin";
				}
				list.add(businessItem);
			}
			bannerHomeView.setAdversingData(list,bannerRollTime);
		// 弹窗广告显示时暂停轮播
		if (adverAlertView!=null) {
			if (adverAlertView.isShowing()) {
				bannerHomeView.pause();
			}
		}
		ll_contaier.addView(bannerHomeView, getMarginParam(0, 0));
	}
	
	/**
	 * Adds one line of equal-weight, 119dp five-slot items with vertical lines between them and
	 * 8dp margins above and below; content and click are filled only when isShowBlank is 0.
	 */
	private void setFiveCassiopeiaView(List<ElementConf> indexScreenElementConfList) {
		LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < indexScreenElementConfList.size(); i++) {
			final ElementConf item = indexScreenElementConfList.get(i);
			View view = LayoutInflater.from(mContext).inflate(R.layout.five_cassiopeia, null);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			TextView tv_info = (TextView) view.findViewById(R.id.tv_info);
			ImageView image = (ImageView) view.findViewById(R.id.iv_icon);	
			ImageView iv_icon_img = (ImageView)view.findViewById(R.id.iv_icon_img);
			ImageView iv_icon_point = (ImageView)view.findViewById(R.id.iv_icon_point);
			if (item.isShowBlank==0) {
				if (item.is_new==1&&!SPUserApp.checkNewIconIdIsClick(item.icon_id)) {
					iv_icon_img.setVisibility(View.VISIBLE);
					iv_icon_img.setImageResource(R.drawable.icon_new);
				}else {
					iv_icon_img.setVisibility(View.GONE);
				}
				if (item.has_new==1&&!SPUserApp.checkNewFunctionIdIsClick(item.new_id)) {
					iv_icon_point.setVisibility(View.VISIBLE);
				}else {
					iv_icon_point.setVisibility(View.GONE);
				}
				
				if(item.dynamicParams !=null && !TextUtils.isEmpty(item.dynamicParams)){
					DynamicParams dynamicParams = JSON.parseObject(item.dynamicParams, DynamicParams.class);
					if("1".equals(dynamicParams.isHot)){
						iv_icon_img.setVisibility(View.VISIBLE);
						iv_icon_img.setImageResource(R.drawable.icon_hot);
					}else{
						iv_icon_img.setVisibility(View.GONE);
					}
				}
				tv_title.setText(item.iconName);
				tv_info.setText(item.iconName2);
				ImageLoader.loadImage(item.defaultIcon, image);
				view.setOnClickListener(new JumpClassUtil(mContext,
						JumpClassUtil.BANNER_MID, item));
			}
			if (i > 0) {
				linearLayout.addView(getLine(1));
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(mContext, 119));
			params.weight = 1;
			linearLayout.addView(view, params);
		}
		ll_contaier.addView(linearLayout, getMarginParam(8, 8));
	}
	
	private String appKey = "YOUR_APP_KEY";
	private String companyId = "YOUR_COMPANY_ID";

	//初始化 CMAllMedia SDK
	private void initCMALL(){
		InterfaceServiceUserInfo interfaceServiceUserInfo = new InterfaceServiceUserInfo();
		interfaceServiceUserInfo.setAppKey(appKey);
		interfaceServiceUserInfo.setCompanyId(companyId);
		interfaceServiceUserInfo.setUserName(PhoneInfoUtils.getLoginPhoneNum(getContext()));
		interfaceServiceUserInfo.setNickName(PhoneInfoUtils.getLoginPhoneNum(getContext()));
		interfaceServiceUserInfo.setPhoneNum(PhoneInfoUtils.getLoginPhoneNum(getContext()));
		interfaceServiceUserInfo.setCityCode(""+PhoneInfoUtils.getTelCityCodeXml(getContext()));
		interfaceServiceUserInfo.setProvinceCode("591");
		SPUtil.putObject(getContext(), "interfaceServiceUserInfo", interfaceServiceUserInfo);
		CMAllMediaHelper.getInstance()
				.setCurrentEnv(getActivity().getApplicationContext(), "pro_env")
				.isEnableVoipRTC(getContext().getApplicationContext(), true)
				.initSDK(getContext(), interfaceServiceUserInfo, new CMAllMediaHelper.LoginCallBack() {
					@Override
					public void success() {

					}

					@Override
					public void failed(String errorCode, String errorMessage) {
						LogUtils.d("info", "login:onError" + errorCode);
					}
				});

	}
	/**
	 * Hides the left menu button, then configures the title from the elements. eType 11 makes the
	 * menu, eType 13 sets the search hint, and eType 12 is matched by words in iconName in this
	 * order: recharge, scan, customer service, message, share. Recharge and scan share btnTitlel1;
	 * message and share share ivRightIcon; a later element overrides an earlier one.
	 */
	private void setTopView(List<ElementConf> indexScreenElementConfList) {
		leftBtnLayout.setVisibility(View.GONE);
		for (int i = 0; i < indexScreenElementConfList.size(); i++) {
			final ElementConf item = indexScreenElementConfList.get(i);
			if(item.eType == 11){//左上角菜单
				leftBtnLayout.setVisibility(View.VISIBLE);
				initLeftMenu(item.subElementList);
			}else if(item.eType == 12 && item.iconName.indexOf("充值") >= 0){//充值
				// The built-in drawable is set first, and a non-empty defaultIcon is then loaded
				// over it.
				btnTitlel1.setImageResource(R.drawable.icon_recharge);
				if(!TextUtils.isEmpty(item.defaultIcon)){
					ImageLoader.loadImage(item.defaultIcon, btnTitlel1);
				}
				btnTitlel1.setVisibility(View.VISIBLE);
				leftBtnLayout1.setVisibility(View.VISIBLE);
				leftBtnLayout1.setOnClickListener(new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, item));
			}else if(item.eType == 12 && item.iconName.indexOf("扫") >= 0){//二维码
				btnTitlel1.setImageResource(R.drawable.icon_home_scan);
				if(!TextUtils.isEmpty(item.defaultIcon)){
					ImageLoader.loadImage(item.defaultIcon, btnTitlel1);
				}
				btnTitlel1.setVisibility(View.VISIBLE);
				leftBtnLayout1.setVisibility(View.VISIBLE);
				leftBtnLayout1.setOnClickListener(new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, item));
				RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) leftBtnLayout1.getLayoutParams();
				leftParams.leftMargin = Utils.dip2px(mContext, 15);
				leftBtnLayout1.setLayoutParams(leftParams);
			}else if(item.eType == 12 && item.iconName.indexOf("客服") >= 0){//右上角客服
				ivShareRight.setImageResource(R.drawable.icon_home_custom);
				if(!TextUtils.isEmpty(item.defaultIcon)){
					ImageLoader.loadImage(item.defaultIcon, ivShareRight);
				}
				ivShareRight.setVisibility(View.VISIBLE);
				RightShareLayout.setVisibility(View.VISIBLE);
				String dynamicParams = item.dynamicParams;
				RightShareLayout.setOnClickListener(new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, item));
			}else if(item.eType == 12 && item.iconName.indexOf("消息") >= 0){//右上角消息
				// Checks unread messages, at most once per 30 seconds.
				refreshNewMessage();
				
				ivRightIcon.setImageResource(R.drawable.icon_home_msg);
				if(!TextUtils.isEmpty(item.defaultIcon)){
					ImageLoader.loadImage(item.defaultIcon, ivRightIcon);
				}
				ivRightIcon.setVisibility(View.VISIBLE);
				// The element's openType is replaced with 67 before it is given to JumpClassUtil,
				// so the configured value is not used for this button.
				item.openType = 67;
				RightBtnLayout.setVisibility(View.VISIBLE);
				RightBtnLayout.setOnClickListener(new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, item));
				// Adds a 15dp right margin to the service button and 5dp right padding to the bar
				// once the message button appears next to it.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) RightShareLayout.getLayoutParams();
				params.rightMargin = Utils.dip2px(mContext, 15);
				RightShareLayout.setLayoutParams(params);
				RightShareLayout.requestLayout();
				rl_top.setPadding(0, 0, Utils.dip2px(mContext, 5), 0);
				rl_top.requestLayout();
			}else if(item.eType == 12 && item.iconName.indexOf("分享") >= 0){//对应 右上角分享
				ivRightIcon.setImageResource(R.drawable.share_black);
				if(!TextUtils.isEmpty(item.defaultIcon)){
					ImageLoader.loadImage(item.defaultIcon, ivRightIcon);
				}
				ivRightIcon.setVisibility(View.VISIBLE);
				RightBtnLayout.setVisibility(View.VISIBLE);
				RightBtnLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
							goShare();
					}
				});
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) RightShareLayout.getLayoutParams();
				params.rightMargin = Utils.dip2px(mContext, 15);
				RightShareLayout.setLayoutParams(params);
				RightShareLayout.requestLayout();
			}else if(item.eType == 13 && !TextUtils.isEmpty(item.tip)){//搜索框
				// The hint is kept in mSearchHint so goSearch passes the same text to the search
				// screen.
				et_home_search.setHint(item.tip);
				mSearchHint = item.tip;
			}
		}
	}
	
	private String mSearchHint = "搜索";
	
	/**
	 * For a logged-in user, asks for unread messages when more than 30000 ms have passed since the
	 * stored MSG_TIEM; a last check at 1,000,000 ms allows the next one after 1,030,000. The time
	 * is stored and the dot updated only when returnCode is "0000".
	 */
	private void refreshNewMessage(){
		if (PhoneInfoUtils.isLoginSuccess(App.context)){
			long updateTime = ShareManager.getLong(App.context, Constant.MSG_TIEM) + 30000;
			LogUtils.d(TAG, "refreshNewMessage updateTime="+updateTime);
			LogUtils.d(TAG, "refreshNewMessage DateUtils.getmills="+DateUtils.getmills());
			if (DateUtils.getmills() > updateTime) {
				NetmonitorManager.msgIsNoRead(0,new RestCallBackLLms<MsgIsNoRead_Response>() {
					@Override
					public void success(MsgIsNoRead_Response response) {
						if (response.returnCode.equals("0000")){
							long time = System.currentTimeMillis();
							ShareManager.setLong(App.context, Constant.MSG_TIEM,time);
							showUnreadCount(response.noRedNum);		
						}
					}
					@Override
					public void failure(RestError error) {

					}
				});			
			}		
		}
			
	}
	
	/**
	 * 调用功能分享 统一分享处理
	 */
	private void goShare(){
		if (!NetUtils.isNetworkAvailable(mContext)) {
			ShareUtil.jumpShareNoTip(mContext, "", "", "", "", 1, null);
			return;
		}
		loadingView.start();
		// 分享
		NetmonitorManager.shareTemplate("1",new RestCallBackLLms<ShareTemplate_Response>() {

			@Override
			public void success(ShareTemplate_Response response) {
				if (loadingView != null){
					loadingView.stop();
				}
				if (response.isSuccess()) {
					ShareUtil.jumpShare(mContext, response.tplTitle, response.tplText,
							response.tplIcon, response.tplUrl,
							response.shareId, 1, response.channels);
				} else {//获取分享模板失败也跳转分享页
					ShareUtil.jumpShareNoTip(mContext, "", "", "", "", 1, null);
				}
			}

			@Override
			public void failure(RestError error) {
				closeRefresh();
				if (loadingView != null){
					loadingView.stop();
				}
				ShareUtil.jumpShareNoTip(mContext, "", "", "", "", 1, null);
			}
		});
	
	}
	
	/**
	 * Adds the notice bar unless the user closed it earlier. Closing removes the view and sets
	 * isNoticeClose. Focus is requested 500 ms later, after the view has been attached.
	 */
	private void setMarqueeView(final List<ElementConf> indexScreenElementConfList) {
		if (!isNoticeClose) {
			final View view = LayoutInflater.from(mContext).inflate(R.layout.home_text_notice, null);
			final TextView tv_notice = (TextView) view.findViewById(R.id.tv_notice);
			ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
			iv_close.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ll_contaier.removeView(view);
					isNoticeClose=true;
				}
			});
			// Uses only the first element for the text and click; the loop breaks after it, and an
			// empty list leaves the notice without text.
			for (int i = 0; i < indexScreenElementConfList.size(); i++) {
				final ElementConf item = indexScreenElementConfList.get(i);
				tv_notice.setText(item.iconName);
				tv_notice.setOnClickListener(new JumpClassUtil(mContext,
						JumpClassUtil.HOMECLICK, item));
				break;

			}
			ll_contaier.addView(view);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					tv_notice.requestFocus();
				}
			}, 500);
		}
	}
	
	/**
	 * On a rebuild with pages already present and the user logged in, the old pager is refreshed
	 * first. It then inflates a new pager and makes pages from the first three elements (0 GPRS, 1
	 * Mifi, 2 both WLAN pages). It draws cached values and adds only the GPRS page;
	 * refreshUserInfo starts the live queries, whose answer calls addHeadview to add the rest.
	 */
	private void setFlowView(List<ElementConf> indexScreenElementConfList) {
		
		if (user_Flows_Response != null && vp_flow != null
				&&homeGPRSPage!=null) {//假如用户已登录，数据也有
			
				if (PhoneInfoUtils.isLoginSuccess(mContext)) {
					addHeadview();
				}
		} 
		
		View view = LayoutInflater.from(mContext).inflate(R.layout.home_flow_banner, null);
		vp_flow = (ViewPager) view.findViewById(R.id.vp_flow);
		rg_flow = (RadioGroup) view.findViewById(R.id.rg_flow);

		flowViewList.clear();
		
		for (int i = 0; i < indexScreenElementConfList.size(); i++) {
			final ElementConf item = indexScreenElementConfList.get(i);
			if (i == 0) {

				homeGPRSPage = new HomeGPRSPage(mContext);
				homeGPRSPage.setElementConf(item);
			} else if (i == 1) {
				homeMifiPage = new HomeMifiPage(mContext);
				homeMifiPage.setElementConf(item);
			} else if (i == 2) {
				homeWLANPage = new HomeWLANPage(mContext);
				homeWLANPage.setElementConf(item);

				homewlanPage = new HomeWLANPage(mContext);
				homewlanPage.setElementConf(item);
			}
		}	
		
		// The GPRS page is dereferenced here, so a logged-in user needs at least one element in
		// the flow row.
		if(PhoneInfoUtils.isLoginSuccess(mContext)){
			if (last_Flows_Response != null && last_Flows_Response.gprs_item != null) {
				homeGPRSPage.updateDate(last_Flows_Response);
			} else {
				homeGPRSPage.updateDate2Zero(last_Flows_Response);
			}

			homeGPRSPage.setMinite(leftMinute);
			// An empty flow response is passed with the cached balance, since no live flow exists
			// yet.
			homeGPRSPage.updateFhoneFair(phonefare, new User_Flows_Response());

			Get_Phonefare_Response getPhoneFare = new Get_Phonefare_Response();
			getPhoneFare.inte_balance = inte_balance;
			homeGPRSPage.setUserPointBalance(getPhoneFare);				
		}
			

			flowViewList.add(homeGPRSPage);
		
		flowPagerAdapter = new FlowPageAdapter(mContext,
				rg_flow, flowViewList);

		vp_flow.setAdapter(flowPagerAdapter);

		vp_flow.setOnPageChangeListener(new FolwViewChangeListener());
		ll_contaier.addView(view, getMarginParam(8, 0));
		refreshUserInfo();
	}
	
	/**
	 * Keeps the radio group in step with the pager by toggling the button at the selected index;
	 * getChildAt returns null past the last button, which is skipped.
	 */
	public class FolwViewChangeListener implements
			ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			RadioButton rb = (RadioButton) rg_flow.getChildAt(arg0);
			if (rb != null) {
				rb.toggle();
			}
		}
	}
	
	/**
	 * Adds a 50dp white spacer, then the new flow view with a −102dp top margin, so it rises over
	 * the spacer and 52dp of the block above it, matching the 51dp a sinking banner reserves. Ad
	 * modules are requested in both login states; only a logged-in user gets a flow refresh.
	 */
	private void setFlowView2(HomeRowItem item) {
		LogUtils.d(TAG, "setFlowView2");
		View emptyView = new View(mContext);
		LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(mContext, mEmptyHeight));
		emptyView.setLayoutParams(emptyParams);
		emptyView.setBackgroundResource(R.color.white);
		ll_contaier.addView(emptyView);
		
		flowView = new HomeFlowView(mContext);
		flowView.setFlowConfig(item.indexScreenElementConfList);
		flowView.setIsNewWork(isNewWork);
		flowView.setHandler(mRefreshFinish);
		ll_contaier.addView(flowView, getMarginParam(-mFlowHeight, 0));
		
		if(PhoneInfoUtils.isLoginSuccess(mContext)){
			flowView.refreshUserInfo();
			loadAdInfo();
		}else{
			flowView.setEmpty();
			loadAdInfo();
		}
	}
	
	/**
	 * Logs the start, queries points, caches inte_balance under USER_POINT_VALUE for getUserInfo,
	 * and shows it on the GPRS page if it exists.
	 */
	private void requestUserPointExchange() {
		GroupAction.updateJFCXEventMainPage(CLASS_NAME, "01");

		NetmonitorManager.getUserPointExchange(
				new RestCallBackLLms<Get_Phonefare_Response>() {
					@Override
					public void success(Get_Phonefare_Response phonePoint) {
						closeRefresh();
						if (phonePoint.isSuccess()) {
							GroupAction.updateJFCXEventMainPage(CLASS_NAME,
									"99");// 查询完成

							ShareManager.setInt(App.context,
									Constant.USER_POINT_VALUE,
									phonePoint.inte_balance);
							if (homeGPRSPage != null) {
								homeGPRSPage.setUserPointBalance(phonePoint);
							}
						} else {
							GroupAction.updateJFCXEventMainPage(CLASS_NAME,
									"-99", phonePoint.returnInfo);// 查询失败
						}
					}

					@Override
					public void failure(RestError error) {
						closeRefresh();
					}
				});

	}
	
	/*悬浮广告图标*/
	private ImageView iv_option;
	/**
	 * Views and touch state of the floating ad: screen bounds in pixels and the last raw touch
	 * point used to compute drag deltas.
	 */
	private ImageView iv_close;
	private RelativeLayout ad_rl;
	private int screenWidth;
	private int screenHeight;
	private int dxN;
	private int dyN;
	private int lastX;
	private int lastY;
	
	private UnifiedAdInfo floatWindowData;
	/**
	 * Shows the floating ad with its icon, shows the close button only when isShowClose is 1, and
	 * lets the user drag the ad within the screen. The allowed height is the display height minus
	 * 48 pixels.
	 */
	private void setAdTouch(final UnifiedAdInfo floatWindowData) {
		ad_rl.setVisibility(View.VISIBLE);
		iv_option = (ImageView)ad_rl.findViewById(R.id.iv_option);
		iv_close = (ImageView)ad_rl.findViewById(R.id.iv_close);
		ImageLoader.loadImage(floatWindowData.defaultIcon, iv_option);
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad_rl.setVisibility(View.GONE);
			}
		});
		if (floatWindowData.isShowClose.intValue()==1) {
			iv_close.setVisibility(View.VISIBLE);
		}else {
			iv_close.setVisibility(View.GONE);
		}
		 DisplayMetrics dm = this.getResources().getDisplayMetrics();  
		screenWidth=dm.widthPixels;
        screenHeight=dm.heightPixels-48;
		// 拖动悬浮广告，限制在屏幕范围内
		ad_rl.setOnTouchListener(new View.OnTouchListener() {				  
			@Override
			public boolean onTouch(View v, MotionEvent event) {  
			    int ea = event.getAction();  

			    //手机显示屏幕的绝对坐标  
			     dxN = (int) event.getRawX();  //获取触摸屏幕点x坐标  
			     dyN = (int) event.getRawY(); //获取触摸屏幕点y坐标  
			    switch (ea) {  
	            // Remembers the raw start point so the first move has a reference.
	            case MotionEvent.ACTION_DOWN://屏幕监听按下事件  
	                lastX = (int) event.getRawX();  
	                lastY = (int) event.getRawY();  
	                break;  
	            // Moves the view by the delta since the last event and clamps each edge while
	            // keeping its size. For a 200px view at left 900 on a 1080px screen, dx = 50 gives
	            // right 1150, which is clamped to 1080 with left 880.
	            case MotionEvent.ACTION_MOVE://屏幕监听拖动事件  
	                int dx = (int) event.getRawX() - lastX;  
	                int dy = (int) event.getRawY() - lastY;  
	                int left = v.getLeft() + dx;  
	                int top = v.getTop() + dy;  
	                int right = v.getRight() + dx;  
	                int bottom = v.getBottom() + dy;  
	                // 设置不能出界  
	                if (left < 0) {  
	                    left = 0;  
	                    right = left + v.getWidth();  
	                }  
	      
	                if (right > screenWidth) {  
	                    right = screenWidth;  
	                    left = right - v.getWidth();  
	                }  
	      
	                if (top < 0) {  
	                    top = 0;  
	                    bottom = top + v.getHeight();  
	                }  
	      
	                if (bottom > screenHeight) {  
	                    bottom = screenHeight;  
	                    top = bottom - v.getHeight();  
	                }  
	                // Stores the current point so the next move uses only the new delta.
	                v.layout(left, top, right, bottom);  
	                com.apkfuns.logutils.LogUtils.d("left:"+left+"top:"+top+"right:"+right+"bottom:"+bottom);
	                lastX = (int) event.getRawX();  
	                lastY = (int) event.getRawY();  
	                break;  
	            }  
				return false;  
			}  
		});
	}

	/**
	 * Requests the hot-banner and floating-window modules. The hot banner is drawn, saved into
	 * homeConfigResponse.hotAds and cached under SYSTEM_HOT_AD for getUserInfo; the floating
	 * window sets isShowOption and keeps its first ad in floatWindowData. An exception in the loop
	 * stops processing the remaining modules.
	 */
	private void loadAdInfo() {
		if (getActivity() != null) {
			LogUtils.d(TAG, "begin loadAdInfo");
			List<ModuleInfo> getByModuleList = new ArrayList<ModuleInfo>();
			getByModuleList.add(new ModuleInfo("llms_indexScreen_hotAdBanner", ""));// 最热卖的轮播广告banner
			getByModuleList.add(new ModuleInfo("llms_indexScreen_floatingWindow", ""));// 悬浮框广告
																			
			NetmonitorManager.queryAdvertByModule(getByModuleList,	new RestCallBackLLms<GetAdvertByModuleResponse>() {
						
						@Override
						public void success(GetAdvertByModuleResponse response) {
							closeRefresh();
							if (response.isSuccess()) {
								if (!(CommhelperUtil.isEmpty(response.uadList))) {
									try {
										for (GetByModule ad : response.uadList) {
											switch (ad.moduleCode) {
											case "llms_indexScreen_hotAdBanner":// 最热卖的轮播广告banner
												setHotSaleView(ad.uadList);
												homeConfigResponse.hotAds = ad.uadList;
												ShareManager.setValue(mContext, Constant.SYSTEM_HOT_AD, JSON.toJSONString(ad));
												break;

											case "llms_indexScreen_floatingWindow":// 悬浮框广告，uadList 为空则不展示
												if (!(CommhelperUtil.isEmpty(ad.uadList))) {	
													isShowOption=true;
													floatWindowData = ad.uadList.get(0);
												}else {
													isShowOption=false;
												}
	
												break;
	
											default:
												break;
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								if (floatWindowData!=null) {
									com.apkfuns.logutils.LogUtils.d("移动了");
							}								
							}
						}
	
						@Override
						public void failure(RestError error) { 
						}
					});
		}
	}
	
	
	/**
	 * Shows the dialog named by "appthree_flow_remind_dialog" (month warning, day warning or
	 * lock-screen reminder) and clears the value, so each value set before a resume shows its
	 * dialog once.
	 */
	private void warningAlert() {
		String befrom = ShareManager.getValue(App.context, "appthree_flow_remind_dialog");	
			if (befrom != null && befrom.equals("MonitorWarnMonth")) {//从流量包跳转来的				
				DialogFlowWarn.showRemind(mContext);
				ShareManager.setValue(App.context, "appthree_flow_remind_dialog", "");
			}
			else if (befrom != null && befrom.equals("MonitorWarnDay")) {
				DialogTask.showWarnDayDialog(mContext);
				ShareManager.setValue(App.context, "appthree_flow_remind_dialog","");
			}
			else if (befrom != null && befrom.equals("MonitorLockScreen")) {
				// 显示锁屏提示
				DialogTask.showLockScreenCur(mContext);
				ShareManager.setValue(App.context, "appthree_flow_remind_dialog","");			
		}
	}
	/**
	 * Creates the left menu only while attached to an activity, replacing any earlier one.
	 */
	private void initLeftMenu(List<ElementConf> indexScreenElementConfList){
		if (getActivity()!= null){
			leftMenu = new LeftMenuPopupView(mContext,indexScreenElementConfList);
		}
	}
	
	@Override
	public void onClick(View view) {
		// Handles the left menu button and a click on the search field; other ids are ignored.
		switch (view.getId()) {
		case R.id.leftBtnLayout: //左上角菜单
			UserAction.updateAction("xbspzsjxlcdCnt");
			 
			if(leftMenu != null){
				leftMenu.showPop(view);
			}
			break;
		case R.id.et_home_search:
			goSearch();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Refreshes the client config, then, unless the network state is 0 (which shows a toast),
	 * opens the search screen with the current hint and logs the click.
	 */
	private void goSearch(){
		commonClientCfg();
		if (NetUtils.getNetConnectState(getActivity()) == 0) {
			ToastUtils.showToastShort("无网络，请打开网络连接！");
		} else {
			Intent intent = new Intent(getActivity(), SearchActivity2.class);
			intent.putExtra("hint", mSearchHint);
			getActivity().startActivity(intent);
			GroupAction.updateHomeClickEvent("BTN_TOPSEARCH");
		}
	}
	
	/**
	 * Manual refresh called by the flow pages through setDataInterface; it marks the refresh for
	 * saveTasteRecord and queries flow and balance with source 3.
	 */
	@Override
	public void update() {
		isClickReflsh=true;
		requestUserFlowInfo(3);		
		requestQueryPhoneFair(3);
		
	}
	
	/**
	 * Shows the dot on the right title icon only for a positive unread count.
	 */
	private void showUnreadCount(int noReadNumber) {
		if (noReadNumber > 0){
			ivTitleRight.setVisibility(View.VISIBLE);
		}else{
			ivTitleRight.setVisibility(View.GONE);
		}
	}

	/**
	 * Handles the self-update download broadcasts. On success with a non-empty file it shows an
	 * install prompt: "later" stops the download service, "install" dismisses and calls
	 * installApk. Progress and failure broadcasts change nothing.
	 */
	class MyReceiver extends BroadcastReceiver{
		@Override
    	public void onReceive(Context context, Intent intent) {
    		String action = intent.getAction();
    		if(action.equals(ACTION_DOWNLOAD_PROGRESS)){
    			intent.getIntExtra("progress", 0);
    			
    		}else if(action.equals(ACTION_DOWNLOAD_SUCCESS)){
    			Bundle bundle=intent.getExtras();    			
    			final File f=(File) bundle.getSerializable("file");
    			if(f!=null&&f.exists()&&f.length()>0){
	    			if(dialogNormal==null){
	    				dialogNormal=new DialogNormal(getActivity());
	    			}
	    			dialogNormal.setSysAlert();
	    			dialogNormal.setTitle("温馨提示");
	    			dialogNormal.setContent("已经为您免流量下载了更新包，是否立即安装？", Gravity.CENTER);
	    			dialogNormal.setLeftBtn("稍后", new View.OnClickListener() {
	    				@Override
	    				public void onClick(View v) {
	    					stopDownloadService();
	    					dialogNormal.dismiss();
	    				}
	    			});
	    			dialogNormal.setRightBtn("安装", new View.OnClickListener() {
	    				@Override
	    				public void onClick(View v) {
	    					dialogNormal.dismiss();
	    					installApk(f);
	    				}
	    			});
	    			dialogNormal.show();
	    			
    				}
    			}else if(action.equals(ACTION_DOWNLOAD_FAIL)){
    				
    			}
    		}
		}
    

	private void showSelectNumberAlert(final String addr) {
		final DialogNormal dialog = new DialogNormal(mContext);
		dialog.setTitle("您尚未登录！");
		dialog.setContent(16,"请先申请示例通信手机号码！");
		dialog.setContentHeight(Utils.dp2px(mContext, 70));
		dialog.setLeftBtn("取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setRightBtn("选号入网", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//选号入网
				IntentUtil.gotoWebView(mContext, 7,"选号入网",  addr);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Queries balance first and then flow; the balance answer chains the point query.
	 */
	private void refreshUserInfo(){
		initPhoneFair();
		
		loadUserFlow(false);
	}

	/**
	 * 登录检查
	 */
	private boolean checkRefresh() {
		if (!NetUtils.isNetworkAvailable(mContext)) {
			ToastUtils.showToast(mContext, R.string.error_nonet_again, Toast.LENGTH_SHORT);
		} else if (!PhoneInfoUtils.isLoginSuccess(mContext)) {
			MainUtils.showLoginDialog(mContext);
		} else {
			return true;
		}
		return false;
	}
	/**
	 * 拖动刷新
	 */
	@Override
	public void dragRefresh() {
		isDrag = true;
		if(!PhoneInfoUtils.isLoginSuccess(mContext)){
			closeRefresh();
		}else{
			if(!checkRefresh()){
				closeRefresh();
			}
			if(flowView == null){
				refreshUserInfo();	
			}else{
				flowView.update();
			}
			
			refreshUserInfo();
			loadingView.start();			
		}
	}

	/**
	 * As the content scrolls under the title, switches the bar to white with gray icons and a
	 * divider, sets a dark status bar, and stores that colour in App.STATUS_BAR_COLOR.
	 */
	@Override
	public void dragUp(double ratio) {
		v_line_split.setVisibility(View.VISIBLE);
		btnTitlel1.setImageResource(R.drawable.icon_gray_scan);
		ivShareRight.setImageResource(R.drawable.icon_gray_custom);
		ivRightIcon.setImageResource(R.drawable.icon_gray_msg);
		rl_top.setBackgroundResource(R.color.c_white);
		rl_top.setVisibility(View.VISIBLE);
		StatusBarUtil.setStatusBarColor(getActivity(), StatusBarUtil.DARK_GRAY);
		App.STATUS_BAR_COLOR = StatusBarUtil.DARK_GRAY;
	}

	/**
	 * Restores the transparent bar, the normal icons and a status bar colour of 0, and hides the
	 * divider.
	 */
	@Override
	public void dragDown(double ratio) {
		v_line_split.setVisibility(View.GONE);
		btnTitlel1.setImageResource(R.drawable.icon_home_scan);
		ivShareRight.setImageResource(R.drawable.icon_home_custom);
		ivRightIcon.setImageResource(R.drawable.icon_home_msg);
		rl_top.setBackgroundResource(0);
		rl_top.setVisibility(View.VISIBLE);
		StatusBarUtil.setStatusBarColor(getActivity(), 0);
		App.STATUS_BAR_COLOR = 0;
	}
	
	

	/**
	 * Tells the local listener to enter full screen; undoFullScreen sends the same action with
	 * false.
	 */
	@Override
	public void dragFullScreen() {
		Intent intent = new Intent(EVENT);
		intent.putExtra("full_screen", true);
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		LogUtils.d(TAG, "dragFullScreen sendBroadcast");
	}

	@Override
	public void hideTitle() {
		// INVISIBLE keeps the title's space so the layout below does not jump.
		rl_top.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showTitle() {
		rl_top.setVisibility(View.VISIBLE);
	}

	@Override
	public void undoFullScreen(){
		Intent intent = new Intent(EVENT);
		intent.putExtra("full_screen", false);
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		LogUtils.d(TAG, "undoFullScreen sendBroadcast");
	}
	
	//结束刷新状态
	private boolean isDrag=false;
	/**
	 * Stops the loading view, and only when a drag started the refresh ends the pull animation and
	 * clears isDrag; later callbacks of the same refresh then find isDrag false and do not finish
	 * it again.
	 */
	private void closeRefresh() {
		loadingViewStop();
		if (isDrag) {
			mPullToRefresh.finishRefresh();
			isDrag = false;
			if (loadingView != null) {
				loadingView.stop();
			}

		}
	}
		
	/**
	 * Splits popup ads. Items with contentType 1 go to the HTML list unless their id is in the
	 * list stored under MD5Util.getMd5Adid; all others go to the picture list. Only the first
	 * remaining HTML ad is copied to homeAdsForHtml. All three lists are fields, and each call
	 * clears them before adding.
	 */
	private void getHtml5(ArrayList<AdverAlert_item> homeAds) {
		homeAdsForHtmls.clear();
		homeAdsForHtml.clear();
		homeAdsForPic.clear();
		for (int i = 0; i < homeAds.size(); i++) {
			if (homeAds.get(i).contentType == 1) {					
				 homeAdsForHtmls.add(homeAds.get(i));// 获取广告内html页面
				 // The stored id list is read again for each HTML ad; an empty value keeps the ad.
				 String adid = ShareManager.getValue(getActivity(), MD5Util.getMd5Adid(getActivity()));
				 if (!(TextUtils.isEmpty(adid))) {
					 List<Adidbean> list= JSON.parseArray(adid, Adidbean.class);
					 // Checks the ad just added against the stored ids and drops it on the first
					 // match. HTML ids [5, 7] with stored [{adId: 5}] leave [7], and 7 becomes the
					 // single HTML ad.
					 int last = homeAdsForHtmls.size() - 1;
					 for (int j = 0; j < list.size(); j++) {
						 if (homeAdsForHtmls.get(last).id == list.get(j).adId ) {
							 homeAdsForHtmls.remove(last);
							 break;
						}							 
					}								 
				 }					
			}else {
				homeAdsForPic.add(homeAds.get(i));	
			}
		}
		if (!(CommhelperUtil.isEmpty(homeAdsForHtmls))) {
			homeAdsForHtml.add(homeAdsForHtmls.get(0));
		}
	}
}
