/*
 * Shows the signed-in user's data usage and phone balance above a portable-hotspot control panel,
 * and lists the devices joined to the hotspot. Usage comes from a local cache first and is then
 * refreshed over the network, on start or on pull-down, and the same figures are mirrored into a
 * sticky header that appears once the main header scrolls off screen. Hotspot name, password and
 * encryption type are kept in SPApUser, built into a WifiConfiguration and applied through ApUtil
 * when the switch is toggled. While the activity is started, two self-rescheduling tasks poll the
 * hotspot state every second and start a client scan every three seconds. Each scan runs a
 * background thread that merges clients into a map guarded by its own lock, posts a message that
 * starts per-client native lookups, then posts a second message that rebuilds the device grid.
 */
package qzyd.speed.nethelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.OnStayScrollLisener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.adapter.ApClientAdapter;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.ClientScanResult;
import qzyd.speed.nethelper.billrecharge.BillRechargeMainActivity;
import qzyd.speed.nethelper.bussiness.QueryBussiness;
import qzyd.speed.nethelper.bussiness.RecordBussiness;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.dialog.DialogApClient;
import qzyd.speed.nethelper.dialog.DialogApSelect;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.Phonefare_Response;
import qzyd.speed.nethelper.https.response.User_Flows_Response;
import qzyd.speed.nethelper.sharepreferences.SPApUser;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.ApUtil;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.FlowUtils;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.UMConfigUtil;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.MyApStayView;

public class MyApActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, CompoundButton.OnCheckedChangeListener{
	private static final String TAG = "MyApActivity";
	private Context mContext;

	/**
	 * Local-broadcast action sent from initWifi only while the stored "ap_page_open" flag is not
	 * yet 1, so it goes out on the first visit to this page.
	 */
	public static final String AP_PAGE_OPEN = "qzyd.speed.nethelper.ApPageOpen";
	
	private final String CLASS_NAME = MyApActivity.class.getName();

	// header view
	private View imgBack;
	private View imgBack_full;
	private TextView tvAllFlow, tvRemainFlow;
	private TextView phoneNum;
	private LinearLayout llPhonefare;
	private TextView tvphoneMoney;// 话费
	private TextView tv_integral;
	private RelativeLayout rl_top;
	private LinearLayout ll_stayLayoutLoc;
	private MyApStayView ms_stayView;
	private TextView tv_flow_relex;
	private TextView tv_flow_relex_total;
	private LinearLayout ll_fix_flow;
	private TextView tv_relex_lab;
	//下拉刷新
	private LinearLayout ll_circle;
	private PullToRefreshScrollView pullRefreshScrollView;
	
	private CheckBox ck_ap_switch, ck_ap_showpwd;
	private ImageView iv_hint_close, iv_ap_bar;
	private TextView tv_open_ap, tv_ap_setting, tv_ap_connect, tv_ap_device;
	private LinearLayout ll_top_hint, ll_ap_bar, ll_ap_setting, ll_ap_space, ll_ap_device;
	private EditText et_ap_name, et_ap_password;
	private Button btn_ap_des, btn_ap_cancel, btn_ap_save;
	private GridView gv_ap_client;
	// start
	private String phonefare = "";
	/**
	 * Month slot passed to setTopBanner; only slot 0 has a case there, and phone balance from the
	 * network is shown only while this is 0.
	 */
	private int index = 0;// 第一个流量月份
	private String remind; // 剩余流量
	private String all; // 总流量
	private String dingxiang_remain_flow;// 定向剩余流量
	private String dingxiang_total_flow;
	private User_Flows_Response responseFlow_Response;
	
	private WifiManager mWifiManager;
	private WifiConfiguration mApConfig;
	/**
	 * Hotspot state read once in initWifi; refreshStatus tracks later changes in mLastStatus
	 * instead, so mClientRefresh also checks bApOpen.
	 */
	private int mApStatus;
	private boolean bShowSetting = false;
	/**
	 * mDesType is the committed encryption type used to build the config; mTmpDesType holds the
	 * dialog choice until Save or turning the switch on copies it across.
	 */
	private int mDesType = 0, mTmpDesType = 0;
	private String mApName = "", mApPassword = "";
	/**
	 * Parallel arrays: index i pairs a label with the allowedKeyManagement bit number, e.g. index
	 * 2 maps "WPA2 PSK" to bit 4; getDesText and getDesIndex translate between them.
	 */
	private String[] desTextArray = {"无", "WPA PSK", "WPA2 PSK"};
	private String[] desTypeArray = {"0", "1", "4"};
	
	/**
	 * True from onStart to onStop; the polling tasks and both scan threads check it and do nothing
	 * once it is false.
	 */
	private boolean bActRun = false;
	/**
	 * Set when the user turns the switch on, so client scanning starts even though mApStatus still
	 * holds the state read at creation.
	 */
	private boolean bApOpen = false;
	private final Handler mRefreshHandler = new Handler();
	/**
	 * Re-posts itself every 1000 ms while bActRun holds; onStop removes pending posts, and onStart
	 * starts the chain again.
	 */
	private Runnable mStatusRefresh = new Runnable() {
        public void run() {
        	if (bActRun) {
        		refreshStatus();
        		mRefreshHandler.postDelayed(this, 1000);
        	}
        }
    };
    /**
     * Starts a ClientScanThread every 3000 ms while the activity runs and the hotspot was enabled
     * at creation or switched on here.
     */
    private Runnable mClientRefresh = new Runnable() {
        public void run() {
        	if (bActRun) {
        		if (mApStatus == ApUtil.WIFI_AP_STATE_ENABLED || bApOpen) {
        			new ClientScanThread().start();
        		}
        		mRefreshHandler.postDelayed(this, 3000);
        	}
        }
    };
    /**
     * Used after saving new settings: waits, polling every 2000 ms, until the hotspot reports
     * DISABLED, then checks the switch, which runs onCheckedChanged and enables the hotspot with
     * the new config.
     */
    private Runnable mReOpenRefresh = new Runnable() {
        public void run() {
        	int ap_status = ApUtil.getWifiApState(mWifiManager);
			if (ap_status == ApUtil.WIFI_AP_STATE_DISABLED) {
				ck_ap_switch.setChecked(true);
			} else {
				mRefreshHandler.postDelayed(this, 2000);
			}
        }
    };
    
    // 热点状态: 0 断开中, 1 已关闭, 2 开启中, 3 已开启
    private int mLastStatus = 20;
	/**
	 * Known clients keyed by hardware address. ClientScanThread, MacScanThread and the UI handler
	 * all reach it, always inside synchronized (mClientMap).
	 */
	private HashMap<String, ClientScanResult> mClientMap = new HashMap<String, ClientScanResult>();
	private int SCAN_CLIENT = 99;
	private int SCAN_MAC = 98;
	private int mClientCount = 9;
	/**
	 * Backs the device grid and is rebuilt from mClientMap on each SCAN_CLIENT message on the UI
	 * thread.
	 */
	private ArrayList<ClientScanResult> mClientArray = new ArrayList<ClientScanResult>();
	@SuppressLint({ "DefaultLocale", "HandlerLeak" })
	private Handler mScanHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == SCAN_CLIENT) {
				// Drops any queued duplicate so several scans ending close together cause one
				// redraw.
				mScanHandler.removeMessages(SCAN_CLIENT);
				mClientArray.clear();
				synchronized (mClientMap) {
				for (Map.Entry<String, ClientScanResult> item_map : mClientMap.entrySet()) {
					ClientScanResult item = item_map.getValue();
					// A client is listed only if the latest scan saw it and it either answered a
					// reachability check or its MAC lookup succeeded since the last SCAN_MAC
					// reset.
					if ((item.isReachable() || item.isSocketOK()) && item.isRefresh()) {
						mClientArray.add(item);
					}
				}
				}
				LogUtils.d(TAG, "mClientArray.size()="+mClientArray.size());
				int ap_status = ApUtil.getWifiApState(mWifiManager);
				// Empties the list whenever the hotspot is neither enabling nor enabled, so the
				// device section hides after the hotspot goes off.
				if (ap_status != ApUtil.WIFI_AP_STATE_ENABLING && ap_status != ApUtil.WIFI_AP_STATE_ENABLED) {
					mClientArray.clear();
				} else {
					if (mClientArray == null) {
						mClientArray = new ArrayList<ClientScanResult>();
					}
				}
				if (mClientCount != 9 && mClientCount != mClientArray.size()) {
					mClientCount = mClientArray.size();
				} else {
					if (mClientArray.size() == 0) {
						ll_ap_device.setVisibility(View.GONE);
					} else {
						ll_ap_device.setVisibility(View.VISIBLE);
					}
					synchronized(mClientArray) {
						// A new adapter is set on every pass. The click handler looks the client
						// up again by MAC so the dialog shows the map's current entry.
						ApClientAdapter adapter = new ApClientAdapter(MyApActivity.this, mClientArray);
						LogUtils.d(TAG, "gv_ap_client begin setAdapter");
						gv_ap_client.setAdapter(adapter);
						LogUtils.d(TAG, "gv_ap_client end setAdapter");
						gv_ap_client.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// Guards against a click on a position that no longer exists after
								// the list was rebuilt.
								if (position < mClientArray.size()) {
									String mac = mClientArray.get(position).getHWAddr();
									ClientScanResult client;
									synchronized (mClientMap) {
										client = mClientMap.get(mac);
									}
									DialogApClient dialog = new DialogApClient(MyApActivity.this, client);
									dialog.show();
								}
							}
						});
					}
				}
			} else if (msg.what == SCAN_MAC) {
				mScanHandler.removeMessages(SCAN_MAC);
				@SuppressWarnings("unchecked")
				HashMap<String, ClientScanResult> clientMap;
				synchronized (mClientMap) {
					// Works on a shallow clone so the map lock is not held while the loop logs and
					// starts threads; the entries are shared, so the flag changes below reach the
					// real map.
					clientMap = (HashMap<String, ClientScanResult>)mClientMap.clone();
				}
				for (Map.Entry<String, ClientScanResult> item_map : clientMap.entrySet()) {
					ClientScanResult item = item_map.getValue();
					if (item.isRefresh()) {
						// Cleared before each lookup round; only a successful MacScanThread sets
						// it again, so a client that stops answering and is not reachable drops
						// out at the next redraw.
						item.setSocketOK(false);
						LogUtils.d(TAG, "ip=" + item.getIpAddr()+
								", isReachable=" + item.isReachable() +
								", usedReachable=" + item.usedReachable() +
								", getDeviceName=" + item.getDeviceName() +
								", getSocketCount=" + item.getSocketCount());
						// Clients never seen reachable are looked up on every round; once seen
						// reachable, only while the retry count is at most 5. A count of 5 becomes
						// 6 and one more lookup runs, then rounds skip it until a success resets
						// the count to 0.
						if (!item.usedReachable() || (item.usedReachable() && item.getSocketCount() <= 5)) {
							item.setSocketCount(item.getSocketCount()+1);
							synchronized (mClientMap) {
								mClientMap.put(item_map.getKey(), item);
							}
							new MacScanThread(item.getIpAddr()).start();
						}
					}
				}
				Message message = mScanHandler.obtainMessage();
				message.what = SCAN_CLIENT;
				// The 500 ms delay gives the lookup threads started above time to finish before
				// the grid is rebuilt.
				mScanHandler.sendMessageDelayed(message, 500);
			}
		}
	};
	
    static {
        // Loads the native library behind macFromJNI when the class initialises; if it cannot be
        // loaded, the class fails to initialise and the activity cannot start.
        System.loadLibrary("mac_scan");
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wifi);
		mContext = this;

		initPollView();
		initPullView(true);
		initTitle();
		initHeadView();
		initView();
		getTitleHeight();
		initData();
		initPhoneFair();
		
		setFouse();
		
		initWifi();

		RecordBussiness.addPageRecord("WSRD");
	}
	
	/**
	 * Moves focus onto the phone number text so neither hotspot field takes focus when the page
	 * opens.
	 */
	public void setFouse() {
		phoneNum.setFocusable(true);
		phoneNum.setFocusableInTouchMode(true);
		phoneNum.requestFocus();
	}
	

	/**
	 * A pull-down reruns the usage query through callBackFLow; the scroll start and end callbacks
	 * swap the two back-button views.
	 */
	private void initPollView() {
		pullRefreshScrollView = (PullToRefreshScrollView)findViewById(R.id.pull_refresh_scrollview);
		pullRefreshScrollView.setOnStayScrollListener(onStayScrollLisener);
		pullRefreshScrollView.getHeaderLayout().setTextColor(getResources().getColor(R.color.transparent_60));
		pullRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel("数据更新中...");
		pullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel("当前已是最新数据");

		pullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				NetmonitorManager.getUserFlowInfo(2, PhoneInfoUtils.getLoginPhoneNum(mContext),
						0, callBackFLow);
			}
		});
		
		pullRefreshScrollView.setOnMyStarScrollListener(new PullToRefreshBase.OnMyStarScrollListener(){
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
	 * Returns the top of the window's visible frame, which equals the status bar height once the
	 * window is laid out.
	 */
	private int getToptitleHeight(Context context) {
		Rect frame = new Rect();
		((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		return statusBarHeight;
	}
	
	private void getTitleHeight() {
		// Posted so the height is read after layout; until then titleHeight stays 0 and the sticky
		// threshold is too small.
		rl_top.post(new Runnable() {
			@Override
			public void run() {
				titleHeight = rl_top.getHeight();
			}
		});
	}
	
	// 请求回调 流量查询
	RestCallBackLLms<User_Flows_Response> callBackFLow = new RestCallBackLLms<User_Flows_Response>() {

		// Handles the usage reply. On success it refreshes both headers, records the time, updates
		// the pull label, notifies other components and caches the reply; otherwise it only ends
		// the refresh spinner.
		@Override
		public void success(
				User_Flows_Response responseData) {
			responseFlow_Response = responseData;
			if (responseFlow_Response.isSuccess()) {
				/***************** 统一存储查询返回的gprs,voice,sms数据 *****************/
				MainUtils.initGprsProducts(responseFlow_Response, true, mContext);
				if (responseFlow_Response.gprs_item != null) {
					// 流量
					setTopBanner(index);
					// Both the main header and the sticky copy get the same figures so they match
					// when the sticky view appears.
					ms_stayView.setTopBanner(index, responseFlow_Response);
				} else {
					setEmptyFlow();
					ms_stayView.setEmptyFlow();
				}
				// 缓存请求成功的时间和请求的结果
				long time = DateUtils.getmills();
				ShareManager.setLong(App.context, Constant.USER_FLOW_TIEM, time);
				// Runs after the time is stored so the "last updated" label shows this refresh.
				initPullView(true);

				sendBroadcast(new Intent("qzyd.speed.nethelper.notify.timeupdate"));
				// The reply is stored as JSON under Constant.USER_FLOW together with the timestamp
				// above.
				String cacheString = JSONObject.toJSONString(responseFlow_Response);
				ShareManager.setValue(App.context, Constant.USER_FLOW, cacheString);
			} else {
				initPullView(false);
			}

        }


		@Override
		public void failure(RestError error) {
			// Ends the spinner without touching the label and puts back the normal back button the
			// pull gesture hid.
			initPullView(false);
			ConnectNetErrorShow.showErrorMsgWithoutLocal(error);
			imgBack.setVisibility(View.VISIBLE);
			imgBack_full.setVisibility(View.GONE);
		}
	};

	private int titleHeight = 0; // 标题高度
	private int topicBarHeight = 0;

	private OnStayScrollLisener onStayScrollLisener = new OnStayScrollLisener() {

		@Override
		public void onScroll(int l, int t, int oldl, int oldt) {
			// 主体距离顶部距离=状态栏+标题栏+主体顶端上移
			topicBarHeight = getWindow().findViewById(android.R.id.content)
					.getTop()
					+ titleHeight;
			if (Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH) topicBarHeight+= getToptitleHeight(MyApActivity.this);
			stayDeal();

		}
	};

	/**
	 *
	 * 请求本地的流量的缓存
	 *
	 * @return 本地存储的流量的字段
	 */
	private User_Flows_Response readUserFlow() {
		// The false argument is passed through to MainUtils unchanged; a null result means no
		// usable cache.
		User_Flows_Response response = MainUtils.getLocationUserFlowResponse(mContext, false);
		return response;

	}

	/**
	 * Shows the cached balance at once if it is neither empty nor "0", while the callback replaces
	 * it with a fresh value. An owing amount of "12.5" becomes "-12.5"; otherwise the balance is
	 * used, or "0" if both are empty.
	 */
	private void initPhoneFair() {
		GroupAction.updateHFCXEventIamWifi(CLASS_NAME , "01");
		phonefare = QueryBussiness.getPhoneFairCache(mContext,
				new RestCallBackLLms<Phonefare_Response>() {

					@Override
					public void success(
							Phonefare_Response fareresponse) {
						if (fareresponse.isSuccess()) {
							GroupAction.updateHFCXEventIamWifi(CLASS_NAME, "99");
							if (fareresponse.canQuery) {
								if (!TextUtils.isEmpty(fareresponse.this_month_owing)) {
									phonefare = "-"+ fareresponse.this_month_owing;
								} else if (!TextUtils.isEmpty(fareresponse.common_balance)) {
									phonefare = fareresponse.common_balance;
								} else {
									phonefare = "0";
								}
								ShareManager.setValue(MyApActivity.this, "appthree_user_phone_fare", phonefare);

								// The fresh value is shown only while the first month slot is
								// selected, and it is always saved first.
								if (!TextUtils.isEmpty(phonefare)&& index == 0) {
									showPhonFare();
									ms_stayView.setPhonefare(phonefare);
									ms_stayView.showPhonFare();
								}
							}

						} else {
							GroupAction.updateHFCXEventIamWifi(CLASS_NAME, "-99", fareresponse.returnInfo);
						}

					}

					@Override
					public void failure(RestError error) {
						ConnectNetErrorShow.showErrorMsgWithoutLocal(error);
						imgBack.setVisibility(View.VISIBLE);
						imgBack_full.setVisibility(View.GONE);
						GroupAction.updateHFCXEventIamWifi(CLASS_NAME , "-99", ConnectNetErrorShow.getErrorMsg(error.code));
					}

				},false);

		if (!TextUtils.isEmpty(phonefare) && !"0".equals(phonefare)) {
			// 显示话费
			showPhonFare();
			ms_stayView.setPhonefare(phonefare);
			ms_stayView.showPhonFare();
		}
	}

	/**
	 * 本地获取缓存的userFLow
	 */
	private void initData() {
		// 加载本地的缓存
		responseFlow_Response = readUserFlow();
		// With a usable cache the figures appear at once and a refresh is always requested;
		// without one, a request is made only if the user is logged in.
		if (responseFlow_Response != null
				&& responseFlow_Response.gprs_item != null) {
			// 展示时间和刷新时间
			setTopBanner(index);
			ms_stayView.setTopBanner(index,responseFlow_Response);
			// 请求网络更新数据
			NetmonitorManager.getUserFlowInfo(2,
					PhoneInfoUtils.getLoginPhoneNum(this), 0, callBackFLow);
			return;
		}
		if (PhoneInfoUtils.isLoginSuccess(this)) {
			NetmonitorManager.getUserFlowInfo(2,
					PhoneInfoUtils.getLoginPhoneNum(this), 0, callBackFLow);
		}

	}

	/**
	 *
	 * 粘性上拉的判定
	 */
	private void stayDeal() {
		// Reads the anchor layout's screen y. With a threshold of 200 and an anchor at y 150 the
		// main header has scrolled under the title, so the sticky copy is shown; at y 250 it is
		// hidden.
		int[] location = new int[2];
		ll_stayLayoutLoc.getLocationOnScreen(location);
		if (topicBarHeight > location[1]) {// 上滚过了，主体不可见
			if (ms_stayView.getVisibility() == View.GONE) {
				ms_stayView.setVisibility(View.VISIBLE);
			}
		} else {// 可见
			if (ms_stayView.getVisibility() == View.VISIBLE) {
				ms_stayView.setVisibility(View.GONE);
			}
		}

	}

	private void initTitle() {
		// Configures the base title bar: no back text, a hidden right button with an icon and
		// colour preset, and this activity as the left button listener, handled in onClick.
		backNull();
		setRightButtonGone();
		setRightButtonIcon(R.drawable.ex_bak);
		setRightButtonColor(getResources().getColor(R.color.orange));
		setLeftBtnListener(this);
		setTitleNameByString("我是热点");
	}

	private void initHeadView() {
		
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		ll_stayLayoutLoc = (LinearLayout) findViewById(R.id.ll_stayLayoutLoc_ap);

		imgBack = findViewById(R.id.imgBack);
		imgBack_full = findViewById(R.id.imgBack_full);

		tvAllFlow = (TextView) findViewById(R.id.tv_all_flow_ap);
		tvRemainFlow = (TextView) findViewById(R.id.tv_remain_flow_ap);
		phoneNum = (TextView) findViewById(R.id.tv_phone_ap);
		// The number shown comes from PhoneInfoUtils at creation and is not refreshed later in
		// this class.
		phoneNum.setText(PhoneInfoUtils.getLoginPhoneNumWithPwd(this));
		llPhonefare = (LinearLayout) findViewById(R.id.ll_phone_fare_ap);
		llPhonefare.setOnClickListener(this);
		tv_integral = (TextView) findViewById(R.id.tv_integral_ap);
		tvphoneMoney = (TextView) findViewById(R.id.tv_money_ap);
		tv_flow_relex = (TextView) findViewById(R.id.tv_flow_relex_ap);
		tv_flow_relex_total = (TextView) findViewById(R.id.tv_flow_relex_total_ap);
		ll_fix_flow = (LinearLayout) findViewById(R.id.ll_fix_flow_ap);
		tv_relex_lab = (TextView) findViewById(R.id.tv_relex_lab_ap);
		
		ms_stayView = (MyApStayView) findViewById(R.id.ms_stayView);
	
	}

	/**
	 * 头部的数据展示
	 *
	 * @param position
	 *            月份 编号
	 */
	private void setTopBanner(int position) {

		// Needs responseFlow_Response.gprs_item to be non-null; both callers check this first.
		switch (position) {
		case 0:
			// 剩余流量
			remind = FlowUtils.getFormatFlow(responseFlow_Response.gprs_item.remain_flow);

			all = FlowUtils.getFormatFlow(responseFlow_Response.gprs_item.sum_flow);
			
			// Font size drops as the two formatted strings grow. For example, "1.25GB" plus
			// "10.00GB" is 13 characters and gets 14sp; 22 or more gets 11sp.
			if ((remind.length() + all.length()) >= 22) {
				tvRemainFlow.setTextSize(11);
				tvAllFlow.setTextSize(11);
			} else if ((remind.length() + all.length()) >= 20) {
				tvRemainFlow.setTextSize(12);
				tvAllFlow.setTextSize(12);
			} else if ((remind.length() + all.length()) >= 18) {
				tvRemainFlow.setTextSize(13);
				tvAllFlow.setTextSize(13);
			} else {
				tvRemainFlow.setTextSize(14);
				tvAllFlow.setTextSize(14);
			}
			
			// 定向剩余流量
			dingxiang_remain_flow = FlowUtils.getFormatFlow(responseFlow_Response.gprs_item.dingxiang_remain_flow);
			// 定向总流量
			dingxiang_total_flow = FlowUtils.getFormatFlow(responseFlow_Response.gprs_item.dingxiang_total_flow);

			// 已用下行
			String outFlow = getString(
					R.string.myflow_out_flow,
					FlowUtils.getFormatFlow(responseFlow_Response.gprs_item.used_flow_out));
			
			setFirstTopBarView(remind, all, outFlow,
					dingxiang_remain_flow, dingxiang_total_flow,
					responseFlow_Response.gprs_item.show_yejian,
					responseFlow_Response.gprs_item.show_dingxiang);
			break;
		}
	}

	/**
	 * 第一个topbar项目
	 *
	 * @param remind
	 *            --剩余流量
	 * @param all
	 *            --总流量
	 * @param outFlow
	 *            已用下行
	 * @param dingxiang_used_flow
	 *            --定向已用
	 * @param dingxiang_total_flow
	 *            定向流量总流量
	 *
	 * @param isShowRelex
	 *            夜间标签
	 *
	 * @param isShowDingxiang
	 *            定向流量
	 */
	private void setFirstTopBarView(String remind, String all, String outFlow,
			String dingxiang_used_flow, String dingxiang_total_flow,
			boolean isShowRelex, boolean isShowDingxiang) {
		// The directed-traffic row appears only when the flag is set; an empty used value is shown
		// as "0M".
		if (!isShowDingxiang) {
			ll_fix_flow.setVisibility(View.GONE);
		} else {
			ll_fix_flow.setVisibility(View.VISIBLE);
			
			String s = (TextUtils.isEmpty(dingxiang_used_flow) ? "0M"
					: dingxiang_used_flow);
			tv_flow_relex.setText(s);
			tv_flow_relex_total.setText(dingxiang_total_flow);
		}
		tvRemainFlow.setText(remind);
		tvAllFlow.setText(all);

		// Shows the balance again whenever one is held, so a header rebuild keeps it visible.
		if (!TextUtils.isEmpty(phonefare)) {
			// 显示话费
			showPhonFare();
			ms_stayView.showPhonFare();
		}
	}

	private void showPhonFare() {
		// The balance takes the place of the points field; Utils.getMoneyUnit formats the stored
		// string before the unit suffix.
		llPhonefare.setVisibility(View.VISIBLE);
		tvphoneMoney.setVisibility(View.VISIBLE);
		tv_integral.setVisibility(View.GONE);
		tvphoneMoney.setText(Utils.getMoneyUnit(phonefare) + "元");
	}

	// 流量为空
	private void setEmptyFlow() {
		// 剩余流量
		tvRemainFlow.setText("0B");
		// 总流量
		tvAllFlow.setText("0B");

	}

	private void initPullView(boolean success){
		// The label changes only after a success with a stored time other than 0; the spinner is
		// always stopped, even on failure.
		long time = ShareManager.getLong(this, Constant.USER_FLOW_TIEM);
		if (success) {
			if (time != 0) {
				String label = "上次更新时间："+ android.text.format.DateUtils.formatDateTime(this, time,
						android.text.format.DateUtils.FORMAT_SHOW_TIME
						| android.text.format.DateUtils.FORMAT_SHOW_DATE
						| android.text.format.DateUtils.FORMAT_ABBREV_ALL);
				pullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			}
		}
		pullRefreshScrollView.onRefreshComplete();

	}

    public void setDisappear(){  
    	InputMethodManager m=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);    
    	// Hides the keyboard from the name field, or else from the password field; the activity
    	// finishes only if neither call hid a keyboard.
    	if(m.hideSoftInputFromWindow(et_ap_name.getWindowToken(), 0)) {  
    		m.hideSoftInputFromWindow(et_ap_name.getWindowToken(), 0);  
    	} else if (m.hideSoftInputFromWindow(et_ap_password.getWindowToken(), 0)) {
    		m.hideSoftInputFromWindow(et_ap_password.getWindowToken(), 0);
    	} else {
    		finish();
    	}
    }
    
	
	/**
	 * Binds the hotspot panel. The switch listener is not attached here but at the end of
	 * initWifi, after its initial state is set.
	 */
	private void initView() {
		ck_ap_switch = (CheckBox)findViewById(R.id.ck_ap_switch);
		ck_ap_showpwd = (CheckBox)findViewById(R.id.ck_ap_showpwd);
		ll_top_hint = (LinearLayout)findViewById(R.id.ll_top_hint);
		ll_ap_bar = (LinearLayout)findViewById(R.id.ll_ap_bar);
		ll_ap_setting = (LinearLayout)findViewById(R.id.ll_ap_setting);
		ll_ap_space = (LinearLayout)findViewById(R.id.ll_ap_space);
		ll_ap_device = (LinearLayout)findViewById(R.id.ll_ap_device);
		iv_hint_close = (ImageView)findViewById(R.id.iv_hint_close);
		iv_ap_bar = (ImageView)findViewById(R.id.iv_ap_bar);
		tv_open_ap = (TextView)findViewById(R.id.tv_open_ap);
		tv_ap_setting = (TextView)findViewById(R.id.tv_ap_setting);
		tv_ap_connect = (TextView)findViewById(R.id.tv_ap_connect);
		tv_ap_device = (TextView)findViewById(R.id.tv_ap_device);
		et_ap_name = (EditText)findViewById(R.id.et_ap_name);
		et_ap_password = (EditText)findViewById(R.id.et_ap_password);
		btn_ap_des = (Button)findViewById(R.id.btn_ap_des);
		btn_ap_cancel = (Button)findViewById(R.id.btn_ap_cancel);
		btn_ap_save = (Button)findViewById(R.id.btn_ap_save);
		gv_ap_client = (GridView)findViewById(R.id.gv_ap_client);
		
		tv_open_ap.setOnClickListener(this);
		iv_hint_close.setOnClickListener(this);
		ck_ap_showpwd.setOnCheckedChangeListener(this);
		ll_ap_bar.setOnClickListener(this);
		btn_ap_des.setOnClickListener(this);
		btn_ap_cancel.setOnClickListener(this);
		btn_ap_save.setOnClickListener(this);
		et_ap_name.setOnLongClickListener(this);
		et_ap_password.setOnLongClickListener(this);
		// Each field gets its own watcher so a pasted or typed line break moves focus instead of
		// staying in the text.
		et_ap_name.addTextChangedListener(new MyTextWatcher(et_ap_name)); 
		et_ap_password.addTextChangedListener(new MyTextWatcher(et_ap_password));
	}
	
	/**
	 * Loads saved settings. If the hotspot is already on, the system's live config replaces them
	 * and is saved. It then builds mApConfig, fills the form and syncs the switch.
	 */
	private void initWifi() {
		mWifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		mApConfig = new WifiConfiguration();
		mApStatus = ApUtil.getWifiApState(mWifiManager);
		mApName = SPApUser.getString("ap_name");
		// A stored name shorter than 4 characters is replaced by "Default AP_" plus 4 random
		// characters.
		if (mApName == null || mApName.length() < 4) {
			mApName = "Default AP_" + ApUtil.getRandomText(4);
		}
		mApPassword = SPApUser.getString("ap_password");
		if (mApPassword == null || mApPassword.length() <= 0) {
			mApPassword = "";
		}
		// Both the committed and the pending type start from the stored value, so the dialog opens
		// on the saved choice.
		mDesType = mTmpDesType = SPApUser.getInt("des_type");
		
		// Hotspot already running: its live SSID, type and key overwrite the saved values so the
		// form shows what is actually broadcast.
		if (mApStatus == ApUtil.WIFI_AP_STATE_ENABLED) {
			readSystemAp(true);
			saveApSetting();
		}
		
		if(SPApUser.getInt("ap_page_open") != 1) {
			Intent intent = new Intent(AP_PAGE_OPEN);
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		}
		// Set after the check, so the local broadcast above goes out only while the flag is not
		// yet 1.
		SPApUser.setInt("ap_page_open", 1);
		
		resetApConfig();
		closeApHint(false);
		et_ap_name.setText(mApName);
		et_ap_password.setText(mApPassword);
		btn_ap_des.setText(getDesText(""+mDesType));
		
		refreshStatus();
		if (mApStatus == ApUtil.WIFI_AP_STATE_ENABLING ||
			mApStatus == ApUtil.WIFI_AP_STATE_ENABLED) {
			ck_ap_switch.setChecked(true);
		}
		// Attached after the initial setChecked so matching the switch to an already running
		// hotspot does not call setWifiApEnabled again.
		ck_ap_switch.setOnCheckedChangeListener(this);
	}
	
	private void closeApHint(boolean close_hint) {
		ll_top_hint.setVisibility(close_hint ? View.GONE : View.VISIBLE);
	}
	
	/**
	 * Bits are checked in order 0, 1, 4: bit 0 reads the password from wepKeys[0], bits 1 and 4
	 * from preSharedKey. If none is set, type and password stay unchanged; get_name decides
	 * whether the SSID is copied too.
	 */
	private void readSystemAp(boolean get_name) {
		WifiConfiguration apConfig = ApUtil.getWifiApConfiguration(mWifiManager);
		if (apConfig != null && apConfig.SSID != null && apConfig.allowedKeyManagement != null) {
			if (get_name) mApName = apConfig.SSID;
			BitSet bit = apConfig.allowedKeyManagement;
			if (bit.get(0)) {
				mTmpDesType = mDesType = 0;
				mApPassword = apConfig.wepKeys[0];
			} else if (bit.get(1)) {
				mTmpDesType = mDesType = 1;
				mApPassword = apConfig.preSharedKey;
			} else if (bit.get(4)) {
				mTmpDesType = mDesType = 4;
				mApPassword = apConfig.preSharedKey;
			}
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		bActRun = true;
		mRefreshHandler.postDelayed(mStatusRefresh, 25);
		mRefreshHandler.postDelayed(mClientRefresh, 50);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		bActRun = false;
		mRefreshHandler.removeCallbacks(mStatusRefresh);
		mRefreshHandler.removeCallbacks(mClientRefresh);
	}
	
	//刷新状态
	private void refreshStatus() {
		// Updates the view only when the state changes; mLastStatus starts at 20, which matches
		// none of the four states, so the first call always applies.
		int apStatus = ApUtil.getWifiApState(mWifiManager);
		if (apStatus != mLastStatus) {
			LogUtils.d(TAG, "apStatus=" + apStatus+
					", mLastStatus=" + mLastStatus+
					", mName=" + mApName);
			mLastStatus = apStatus;
			if (apStatus == ApUtil.WIFI_AP_STATE_ENABLING) {
				tv_ap_connect.setText("正在开启热点...");
				tv_ap_connect.setVisibility(View.VISIBLE);
				tv_ap_connect.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				tv_ap_connect.setTextColor(getResources().getColor(R.color.t_gray));
				ck_ap_switch.setEnabled(false);
			} else if (apStatus == ApUtil.WIFI_AP_STATE_ENABLED) {
				tv_ap_connect.setText(mApName);
				tv_ap_connect.setVisibility(View.VISIBLE);
				tv_ap_connect.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				tv_ap_connect.setTextColor(getResources().getColor(R.color.t_black_light));
				ck_ap_switch.setEnabled(true);
				if (!ck_ap_switch.isChecked()) {
					// The listener is removed while the switch is synced to the real state, so the
					// sync does not call setWifiApEnabled again.
					ck_ap_switch.setOnCheckedChangeListener(null);
					ck_ap_switch.setChecked(true);
					ck_ap_switch.setOnCheckedChangeListener(this);
				}
			} else if (apStatus == ApUtil.WIFI_AP_STATE_DISABLING) {
				tv_ap_connect.setText("正在断开热点...");
				tv_ap_connect.setVisibility(View.VISIBLE);
				tv_ap_connect.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				tv_ap_connect.setTextColor(getResources().getColor(R.color.t_gray));
				ck_ap_switch.setEnabled(false);
			} else {
				// Every other state, including disabled, hides the status text and unchecks the
				// switch.
				tv_ap_connect.setVisibility(View.GONE);
				ck_ap_switch.setEnabled(true);
				if (ck_ap_switch.isChecked()) {
					ck_ap_switch.setOnCheckedChangeListener(null);
					ck_ap_switch.setChecked(false);
					ck_ap_switch.setOnCheckedChangeListener(this);
				}
			}
		}
	}
	
	//重置ap设置
	private void resetApSetting(boolean show_setting) {
		// Stores the flag so the bar click in onClick can toggle it; the spacer is shown only
		// while the settings panel is hidden.
		bShowSetting = show_setting;
		if (show_setting) {
			ll_ap_setting.setVisibility(View.VISIBLE);
			iv_ap_bar.setImageResource(R.drawable.ap_arrow_up);
			ll_ap_space.setVisibility(View.GONE);
		} else {
			ll_ap_setting.setVisibility(View.GONE);
			iv_ap_bar.setImageResource(R.drawable.ap_arrow_right);
			ll_ap_space.setVisibility(View.VISIBLE);
		}
	}
	
	//保存ap设置
	private void saveApSetting() {
		// Persists the committed values only; a pending dialog choice in mTmpDesType is not saved.
		SPApUser.setString("ap_name", mApName);
		SPApUser.setString("ap_password", mApPassword);
		SPApUser.setInt("des_type", mDesType);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.leftBtnLayout:
		case R.id.btnTitleLeft:
			finish();
			break;
		case R.id.tv_open_ap:
			ck_ap_switch.setChecked(true);
			break;
		case R.id.iv_hint_close:
			closeApHint(true);
			break;
		case R.id.ll_ap_bar:
			// Flips the panel between expanded and collapsed, changing the arrow icon to match.
			bShowSetting = !bShowSetting;
			resetApSetting(bShowSetting);
			break;
		case R.id.btn_ap_des:
			// The dialog opens on the pending type; a selection only updates mTmpDesType and the
			// button text until Save or the switch commits it.
			DialogApSelect dialog = new DialogApSelect(this, desTextArray,
					getDesIndex(""+mTmpDesType));
			dialog.setTitle("加密方式");
			dialog.setOnSelectChangeListener(
    			new DialogApSelect.OnSelectChangeListener() {
    			@Override
    			public void SelectChange(int pos) {
    				mTmpDesType = Integer.valueOf(desTypeArray[pos]);
    				btn_ap_des.setText(getDesText(desTypeArray[pos]));
    			}
    		});
			dialog.show();
			break;
		case R.id.btn_ap_cancel:
			// Cancel puts back the committed name, password and type, dropping unsaved edits and
			// any pending dialog choice shown on the button.
			et_ap_name.setText(mApName);
			et_ap_password.setText(mApPassword);
			btn_ap_des.setText(getDesText(""+mDesType));
			resetApSetting(false);
			break;
		case R.id.btn_ap_save:
			// The name needs at least 4 characters, and the password at least 8 unless the type is
			// 0 (open); on failure a toast shows and nothing is saved.
			if (et_ap_name.getText().length() < 4) {
				ToastUtils.showToastShort(this, "热点名称长度需不小于四位");
				break;
			}
			if (mTmpDesType != 0 && et_ap_password.getText().length() < 8) {
				ToastUtils.showToastShort(this, "热点密码长度需不小于八位");
				break;
			}
			mApName = et_ap_name.getText().toString();
			mApPassword = et_ap_password.getText().toString();
			mDesType = mTmpDesType;
			saveApSetting();
			
			resetApSetting(false);
			// If the hotspot is on, the switch is turned off and mReOpenRefresh turns it back on
			// once the state is DISABLED, so the new settings are applied.
			if (ck_ap_switch.isChecked()) {
				ck_ap_switch.setChecked(false);
				mRefreshHandler.postDelayed(mReOpenRefresh, 1000);
			}
			break;
		case R.id.ll_phone_fare_ap:
			// Recharge opens only with a network and a signed-in user, and only when
			// UMConfigUtil.checkIsOpenBillRecharge returns false.
			if (!NetUtils.isNetworkAvailable(mContext)){
				ToastUtils.showToast(mContext, R.string.error_nonet_again, Toast.LENGTH_SHORT);
				return;
			}
			if (!PhoneInfoUtils.isLoginSuccess(mContext)){
				// 未登录，引导至登录页
				MainUtils.showLoginDialog(mContext);
				return;
			}
			if(!UMConfigUtil.checkIsOpenBillRecharge(mContext)) {
				mContext.startActivity(new Intent(mContext, BillRechargeMainActivity.class));
			}
			break;
		}
	}
	
	/**
	 * Maps a type key such as "4" to its label; a key not in desTypeArray gives "".
	 */
	private String getDesText(String desType) {
		String desText = "";
		for (int i = 0; i < desTypeArray.length; i++) {
			if (desType.equals(desTypeArray[i])) {
				desText = desTextArray[i];
				break;
			}
		}
		return desText;
	}
	
	/**
	 * Maps a type key to its list position for the dialog; an unknown key falls back to 0.
	 */
	private int getDesIndex(String desType) {
		int desIndex = 0;
		for (int i = 0; i < desTypeArray.length; i++) {
			if (desType.equals(desTypeArray[i])) {
				desIndex = i;
				break;
			}
		}
		return desIndex;
	}
	
	@Override
	public boolean onLongClick(View v) {
		return false;
	}
	
	class MyTextWatcher implements TextWatcher {
		private EditText mWatchView;
		
		public MyTextWatcher(EditText v) {
			mWatchView = v;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String str = s.toString();
			// setText fires this watcher again, but the new text has no line breaks, so it stops
			// after one extra pass. A break in the name moves focus to the end of the password; a
			// break in the password moves it to the encryption button.
			if (str.indexOf("\r") >= 0 || str.indexOf("\n") >= 0) {
				mWatchView.setText(str.replace("\r", "").replace("\n", ""));
				if (mWatchView.getId() == R.id.et_ap_name) {
					et_ap_password.requestFocus();
					et_ap_password.setSelection(et_ap_password.getText().length());
				} else if (mWatchView.getId() == R.id.et_ap_password) {
					btn_ap_des.requestFocus();
				}
			}
		}
	};
	
	private void resetApConfig() {
		// Only the bit for mDesType is cleared and set, so bits set elsewhere on this
		// WifiConfiguration object stay as they are.
		mApConfig.allowedKeyManagement.clear();
		mApConfig.allowedKeyManagement.set(mDesType);
		mApConfig.SSID = mApName;
		// Type 0 puts the password in wepKeys[0] with transmit index 0; any other type uses it as
		// the PSK and allows RSN with CCMP and TKIP ciphers.
		if (mDesType == WifiConfiguration.KeyMgmt.NONE) {
			mApConfig.preSharedKey = "";
			mApConfig.wepKeys[0] = mApPassword;
			mApConfig.wepTxKeyIndex = 0;
		} else {
			mApConfig.preSharedKey = mApPassword;
			mApConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			mApConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
			mApConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
			mApConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			mApConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			mApConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.ck_ap_switch:
			String desc = null;
			if (!isChecked) {
				desc = ApUtil.setWifiApEnabled(mWifiManager, mApConfig, isChecked);
			} else {
				bApOpen = true;
				if (SPApUser.getInt("ap_has_opened") != 1) {
					bShowSetting = true;
					resetApSetting(bShowSetting);
					ck_ap_showpwd.setChecked(true);
				}
				closeApHint(true);
				SPApUser.setInt("ap_has_opened", 1);
				
				mDesType = mTmpDesType;
				resetApConfig();
				desc = ApUtil.setWifiApEnabled(mWifiManager, mApConfig, isChecked);
				saveApSetting();
			}
			LogUtils.d(TAG, desc);
			if (desc != null && desc.length() > 0) {
				ToastUtils.showToastShort(this, desc);
				ck_ap_switch.setChecked(isChecked ? false : true);
			}
			break;
		case R.id.ck_ap_showpwd:
			if (isChecked) {
				// Visible mode uses only the visible-password variation; hidden mode combines the
				// text class with the password variation.
				et_ap_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				et_ap_password.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			break;
		}
	}
	
    /**
     * Runs off the UI thread. It marks every known client stale, then merges the fresh list by
     * MAC, keeping existing entries so device name and retry data survive. usedReachable, once
     * set, stays true. It ends by posting SCAN_MAC.
     */
    private class ClientScanThread extends Thread {
    	@Override
    	public void run() {
    		if (bActRun) {
    			ArrayList<ClientScanResult> clientArray = ApUtil.getClientList(true);
    			synchronized (mClientMap) {
    			for (Map.Entry<String, ClientScanResult> item_map : mClientMap.entrySet()) {
            		ClientScanResult item = item_map.getValue();
            		item.setRefresh(false);
            		mClientMap.put(item_map.getKey(), item);
            	}
    			for (int i = 0; i < clientArray.size(); i++) {
    				ClientScanResult arrayItem = clientArray.get(i);
    				ClientScanResult mapItem = mClientMap.get(arrayItem.getHWAddr());
    				// A MAC seen for the first time is stored as the freshly scanned object
    				// itself.
    				if (mapItem == null) mapItem = arrayItem;
    				if (arrayItem.isReachable()) {
    					mapItem.setReachable(true);
    					mapItem.setUsedReachable(true);
    				} else {
    					mapItem.setReachable(false);
    				}
    				mapItem.setRefresh(true);
            		mClientMap.put(arrayItem.getHWAddr(), mapItem);
            	}
    			}
    			
    			Message message = mScanHandler.obtainMessage();
	    		message.what = SCAN_MAC;
    			mScanHandler.sendMessage(message);
    		}
    	}
    }
    
    /**
     * Asks the native code for one IP's device name and MAC. It updates only a client already in
     * the map, marking it reachable by socket and resetting its retry count to 0.
     */
    private class MacScanThread extends Thread {
    	private String mIP = "";
    	
    	public MacScanThread(String ip) {
    		mIP = ip;
    	}
    	
    	@Override
    	public void run() {
    		if (bActRun) {
	    		LogUtils.d(TAG, "begin scan mac. ip=" + mIP);
	    		String macResult = macFromJNI(mIP);
	    		if (macResult != null && macResult.length() > 0) {
	    			// The native result is expected as "name|mac"; the pipe is escaped because
	    			// split takes a regular expression, and fewer than two parts are only logged.
	    			String splitted[] = macResult.split("\\|");
	    			if (splitted.length >= 2) {
	    				String device_name = splitted[0].trim();
	    				String mac = splitted[1];
	    				LogUtils.d(TAG, "end scan mac. ip=" + mIP
	    								+", device_name=" + device_name
	    								+", mac=" + mac);
	    				
	    				synchronized (mClientMap) {
	    				ClientScanResult mapItem = mClientMap.get(mac);
	    				if (mapItem != null) {
	    					mapItem.setDeviceName(device_name);
		    				mapItem.setSocketOK(true);
		    				mapItem.setSocketCount(0);
		    				mClientMap.put(mac, mapItem);
	    				}
	    				}
	    			} else {
	    				LogUtils.d(TAG, "end scan mac. ip=" + mIP
	    						+", error=" + macResult);
	    			}
	    		}
    		}
    	}
    }
    
    /**
     * Implemented in the library loaded by the static block; called from MacScanThread with a
     * client's IP address.
     */
    public native static String macFromJNI(String ip);
    public native static String unimplementedMacFromJNI(String ip);
}
