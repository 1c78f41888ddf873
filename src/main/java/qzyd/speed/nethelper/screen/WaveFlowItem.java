/*
 * Shows the home screen's circular wave gauge of the user's remaining mobile data, switching
 * between a logged-in view and a not-logged-in entry view. Construction inflates the layout and
 * calls loadUserFlow, which either fills the not-logged-in view from a remote setting or draws
 * cached data, starts a 2-second poll and asks the server for fresh flow data. Server replies and
 * poll ticks both pass through updateData, which builds a WaveFlowInfo, applies the server's
 * appearance settings through setAppearance and hands off to setData to draw the wave, text and
 * button. When data is low or near or past a speed limit, a Runnable posted to mHandler alternates
 * the outer ring between white and a warning color at a rate taken from the appearance settings.
 * Each successful response is also written to shared preferences, where the poll and later loads
 * read it back.
 */
package qzyd.speed.nethelper.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import qzyd.speed.bmsh.activities.login.LoginActivity_;
import qzyd.speed.bmsh.meals.widget.FontCustom;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.BestProductDetailActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.UserFlowPackageRecommendInfo;
import qzyd.speed.nethelper.beans.WaveFlowInfo;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.constant.RankTask;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.https.response.Get_FlowUsed_Response;
import qzyd.speed.nethelper.https.response.LoginSettingPageResponse;
import qzyd.speed.nethelper.https.response.User_Flows_Response;
import qzyd.speed.nethelper.https.response.XhrwResponse;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.FlowUtils;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.WaveFlowView;

/**
 * 波浪式流量条
 * 
 */
public class WaveFlowItem extends LinearLayout {
	/**
	 * Message code for the refresh poll on handlerTodeyFlow; loadUserFlow sends the literal 0,
	 * which equals this value.
	 */
	public static final int MSG_UPDATE_DAYfLOW = 0;

	private static final String TAG = "WaveFlowItem";
	/**
	 * Page name passed with every GroupAction event this class logs.
	 */
	private final String CLASS_NAME="首页";

	/** 上下文对象 */
	private Context mContext;

	/*********************** 中间波浪条 ***********************/
	/** 中间流量条总控件 */
	private WaveFlowView mWaveLoadingView;
	/** 中间流量条――光晕处 背景视图 */
	private View v_flow_halo;
	/** 中间流量条――闪烁圈背景视图 */
	private View v_flow_light;
	/** 流量条中间---已经登陆时显示的样式--标题 */
	private TextView tv_wave_title;
	/** 流量条中间---已经登陆时显示的样式---桔加油按钮 */
	private RelativeLayout rl_wave_flow;
	private ImageView iv_wave_flow;
	/** 流量条中间---已经登陆时显示的样式---桔加油按钮下面的文字 */
	private TextView tv_wave_flow;
	/** 流量条中间---已经登陆时显示的样式---剩余流量大小 */
	private TextView tv_remind_flow1;

	private LinearLayout ll_is_login;
	private LinearLayout ll_no_login;

	/** 流量条中间---没有登陆时显示的文字 */
	private TextView tv_login_title;
	/** 流量条中间---没有登陆时显示的加箭头按钮 */
	private ImageView iv_login_enter;
	/** 流量条中间---没有登陆时显示的登陆按钮文字 */
	private TextView tv_login_info;

	/** 是否是第一次进入是显示闪烁(如果是第一次的话需要，如果已经显示闪烁了后面就不用了) */
	private boolean isFirst = true;
	/** 波浪条，加油包按钮显示类型，1显示为橙色，2显示为红色，默认不显示 */
	private int twinkle_type = -1;
	/** 闪烁外圈的背景 */
	private GradientDrawable outerDrawable;

	/** 是否开始闪烁---单步变化 */
	private boolean isTwinkle = true;
	/**
	 * Created on the thread that builds the view, so the blink runnable runs on that thread's
	 * looper; within this class only mTwinkle is posted to it.
	 */
	private Handler mHandler = new Handler();

	/** 加油包按钮的图标URL，如果有返回的话就用这个url */
	private String buttonUrl;

	@SuppressLint("NewApi")
	public WaveFlowItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public WaveFlowItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public WaveFlowItem(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Each run flips isTwinkle, so the ring alternates a white phase with a colored phase chosen
	 * by twinkle_type, using the outerDrawable from setAppearance when one exists and the built-in
	 * orange or red otherwise. With delayTime 250 the color changes every 250 ms; once delayTime
	 * is 0 or less this run does not repost itself. For a twinkle_type other than 1 or 2 the
	 * colored phase leaves the background as it is.
	 */
	private Runnable mTwinkle = new Runnable() {
		@Override
		public void run() {
			if (isTwinkle) {
				v_flow_light.setBackgroundResource(R.drawable.flow_light_white);
			} else {
				if (twinkle_type == 1) {
					if (outerDrawable == null) {
						v_flow_light
								.setBackgroundResource(R.drawable.flow_light_orange);
					} else {
						v_flow_light.setBackgroundDrawable(outerDrawable);
					}
				} else if (twinkle_type == 2) {
					if (outerDrawable == null) {
						v_flow_light
								.setBackgroundResource(R.drawable.flow_light_red);
					} else {
						v_flow_light.setBackgroundDrawable(outerDrawable);
					}
				}
			}
			isTwinkle = !isTwinkle;
			
			if (delayTime > 0) {
				mHandler.postDelayed(this, delayTime);
			}
		}
	};

	/** 初始化UI */
	private void initView(Context context) {
		this.mContext = context;
		LayoutInflater.from(context).inflate(R.layout.wave_flow_item, this);
		mWaveLoadingView = (WaveFlowView) findViewById(R.id.waveLoadingView);
		mWaveLoadingView.setShapeType(WaveFlowView.ShapeType.CIRCLE);
		v_flow_halo = findViewById(R.id.v_flow_halo);
		v_flow_light = findViewById(R.id.v_flow_light);

		// 已经登陆
		tv_wave_title = (TextView) findViewById(R.id.tv_wave_title);
		rl_wave_flow = (RelativeLayout) findViewById(R.id.rl_wave_flow);
		iv_wave_flow = (ImageView) findViewById(R.id.iv_wave_flow);
		tv_wave_flow = (TextView) findViewById(R.id.tv_wave_flow);
		tv_remind_flow1 = (TextView) findViewById(R.id.tv_remind_flow1);

		ll_is_login = (LinearLayout) findViewById(R.id.ll_is_login);
		ll_no_login = (LinearLayout) findViewById(R.id.ll_no_login);

		// 没有登陆
		tv_login_title = (TextView) findViewById(R.id.tv_login_title);
		iv_login_enter = (ImageView) findViewById(R.id.iv_login_enter);
		tv_login_info = (TextView) findViewById(R.id.tv_login_info);

		tv_remind_flow1.setTypeface(FontCustom.setFont(mContext));

		// The first load passes false, so the request is logged with the page-open event code
		// rather than the pull-refresh one.
		loadUserFlow(false);
	}

	/** 设置未登录状态 */
	private void setEmpty() {
		// Resets the gauge to the not-logged-in look: halo hidden, white ring and border, no wave.
		LogUtils.d(TAG, "setEmpty");
		v_flow_halo.setVisibility(View.INVISIBLE);
		v_flow_light.setBackgroundResource(R.drawable.flow_light_white);
		ll_no_login.setVisibility(View.VISIBLE);
		ll_is_login.setVisibility(View.GONE);

		mWaveLoadingView.setBorderColor(Color.argb(255, 255, 255, 255));
		mWaveLoadingView.clearWave();

		tv_login_title.setText("做一个有身份的人");
		tv_login_info.setText("非移动用户入口>");

		iv_login_enter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext,LoginActivity_.class)
						.putExtra("exit", true));

			}
		});
		
		// Whether the entry text for non-subscribers is shown comes from the remote "xhrw_config"
		// setting; only a reply whose clientCfgId matches is parsed, and on failure the text keeps
		// whatever visibility it already had.
		NetmonitorManager.querySetting("xhrw_config", new RestCallBackLLms<LoginSettingPageResponse>() {

			@Override
			public void success(LoginSettingPageResponse response) {
				if (response.isSuccess()) {
					if (response.clientCfgId.equals("xhrw_config")) {
						XhrwResponse xhrwResponse = JSON.parseObject(response.cfgData, XhrwResponse.class);
						LogUtils.d(TAG, "isShowOtherNet="+xhrwResponse.xhrw.isShowOtherNet+", other_net_addr="+xhrwResponse.xhrw.other_net_addr);
						if (xhrwResponse.xhrw.isShowOtherNet == 1) {
							ElementConf weatherElementConf = new ElementConf();
							weatherElementConf.openType = 43;
							weatherElementConf.openUrl = xhrwResponse.xhrw.other_net_addr;
							weatherElementConf.iconName = "nologin";
							tv_login_info.setVisibility(View.VISIBLE);
							tv_login_info.setOnClickListener(new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, weatherElementConf));
						}else {
							tv_login_info.setVisibility(View.GONE);
						}
					}
				}
			}
			
			@Override
			public void failure(RestError error) {
			}
		});
	}

	/** 开始闪烁 */
	private void showTwinkle() {
		// isFirst gates the start so repeated redraws during polling do not restart the blink, and
		// removing pending callbacks first keeps at most one mTwinkle queued. setData sets isFirst
		// back to true when no warning applies, and updateData does so for each server response.
		if (delayTime > 0 && isFirst) {
			// 首先要停止闪烁，再开始闪烁，保证只有一个
			mHandler.removeCallbacks(mTwinkle);
			mHandler.postDelayed(mTwinkle, delayTime);
			isFirst = false;
		}
	}
	
	/**
	 * Interval in ms between blink phases; setAppearance derives it from flickerRate, and 0 stops
	 * the blink.
	 */
	private int delayTime = 1000;
	
	/** 设置用户已经登陆是得数据 */
	private void setData(WaveFlowInfo waveFlowInfo,boolean isResponse) {
		LogUtils.d(TAG, "limit_type="+waveFlowInfo.limit_type+",delayTime="+delayTime);
		v_flow_halo.setVisibility(View.INVISIBLE);
		v_flow_light.setBackgroundResource(R.drawable.flow_light_white);
		tv_wave_title.setTextColor(mContext.getResources().getColor(
				R.color.flow_blue));

		ll_no_login.setVisibility(View.GONE);
		ll_is_login.setVisibility(View.VISIBLE);

		// 百分比，用于中间流量条显示
		int percent = Math.round((float) waveFlowInfo.remain_size
				/ (float) waveFlowInfo.total_flow_size * 100);

		
		// Tapping the wave itself goes through JumpClassUtil with openType 22.
		ElementConf element3 = new ElementConf();
		element3.openType = 22;
		mWaveLoadingView.setOnClickListener(new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, element3));
		
		
		tv_wave_title.setText(waveFlowInfo.wave_title);
		// twinkle_type starts at -1 on every draw so an earlier warning color does not carry over;
		// if no branch below sets it, the blink is cancelled afterwards.
		twinkle_type = -1;
		// For limit_type -1 only the remaining percentage decides: 10 % or less gives the red
		// button and red blink. Otherwise the limit status decides: 1 is orange, 2 is red, any
		// other value blinks nothing.
		if (waveFlowInfo.limit_type == -1) {
			// 流量小于10%时
			if (percent <= 10) {
				// A server-supplied button image, stored by setAppearance before this call, takes
				// precedence over the built-in red icon.
				if (TextUtils.isEmpty(buttonUrl)) {
					iv_wave_flow.setImageResource(R.drawable.home_btn_chong_red);
				}else {
					ImageLoader.loadImageImmediately(buttonUrl, iv_wave_flow);
				}
				twinkle_type = 2;
				showTwinkle();
			}
			
			ElementConf element2 = new ElementConf();
			element2.openType = 26;
			rl_wave_flow.setOnClickListener(new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, element2));

		} else {
			// Outside the -1 case the recharge area opens the product detail screen for a fixed
			// auto top-up package; when the response carries show data, the setAppearance call
			// that updateData makes after setData replaces this listener.
			rl_wave_flow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							BestProductDetailActivity.class);
					UserFlowPackageRecommendInfo flowPackage = new UserFlowPackageRecommendInfo();
					flowPackage.tccode = "1000210300";
					flowPackage.id = "";
					flowPackage.tcname = "流量自动加油包";
					intent.putExtra("user_order_product", flowPackage);
					intent.putExtra("is_order_product", true);
					mContext.startActivity(intent);

				}
			});
			// === 流量达到限速阀值时 ===//
			// 流量即将限速时
			if (waveFlowInfo.limit_type == 1) {
				// 流量即将限速时，外圈韵律显示为橙色
				if (TextUtils.isEmpty(buttonUrl)) {
					iv_wave_flow.setImageResource(R.drawable.home_btn_chong_orange);
				}else {
					ImageLoader.loadImageImmediately(buttonUrl, iv_wave_flow);
				}
				twinkle_type = waveFlowInfo.limit_type;
				showTwinkle();
			}
			// 流量已限速时
			else if (waveFlowInfo.limit_type == 2) {
				// 流量已限速时，外圈韵律显示为红色
				if (TextUtils.isEmpty(buttonUrl)) {
					iv_wave_flow.setImageResource(R.drawable.home_btn_chong_red);
				}else {
					ImageLoader.loadImageImmediately(buttonUrl, iv_wave_flow);
				}
				twinkle_type = waveFlowInfo.limit_type;
				showTwinkle();
			}
		}
		if (twinkle_type == -1) {
			mHandler.removeCallbacks(mTwinkle);
			isFirst = true;
		}

		// === 显示流量===//
		
		long show_flow = waveFlowInfo.show_size;
		// A negative displayed amount is shown as zero.
		if (show_flow < 0) {
			show_flow = 0;
		}
		
		if (show_flow < 0) {
			show_flow = 0;
		}
		
		if (show_flow < 1048576L) {
			tv_remind_flow1.setText(FlowUtils.getFormatFlowWithDot( show_flow));
		} else {
			tv_remind_flow1.setText(FlowUtils.getFormatFlowWithDot(show_flow));
		}
		
		Log.d(TAG, "percent="+percent);
		// 设置百分比，用于中间流量条显示
		if (percent == 0) {
			// percent is remain_size / total_flow_size rounded to a whole percent: 256 of 1024
			// gives 25. updateDate2Zero's total of 1 with remain 0 gives 0, which clears the wave
			// instead of setting a progress level; isResponse is forwarded to setProgressValue.
			mWaveLoadingView.clearWave();
		}else {
			mWaveLoadingView.setProgressValue(percent, isResponse);
		}
	}

	/***************************************************************
	 * 
	 * 请求用户流量信息
	 */
	private void loadUserFlow(boolean pullfresh) {
		// Logged-in order: queue an immediate poll tick, draw from the cached JSON (which also
		// fills msisdn for the request), then ask the server, with pullfresh choosing event code 2
		// over 1. When not logged in only setEmpty runs and no poll starts.
		boolean hasLogin = PhoneInfoUtils.isLoginSuccess(App.context);
		if (hasLogin && mContext != null) {
			handlerTodeyFlow.sendEmptyMessageDelayed(0,0);
			getUserInfo();
			if (pullfresh) {
				requestUserFlowInfo(2, null);
			} else {
				requestUserFlowInfo(1,null);
			}

		} else {
			setEmpty();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handlerTodeyFlow = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case MSG_UPDATE_DAYfLOW:
					/** 这里轮询的时候会用最新的数据刷新一下界面 **/
					if (user_Flows_Response == null || user_Flows_Response.gprs_item == null || user_Flows_Response.gprs_item.sum_flow==0) {
						String json_flow = ShareManager.getValue(
								App.context, Constant.USER_FLOW);
						if (!json_flow.equals("")) {
							user_Flows_Response = JSONObject.parseObject(json_flow,
									User_Flows_Response.class);
							MainUtils.initGprsProducts(user_Flows_Response, false,
									mContext);
						}

					}
					if (user_Flows_Response != null && user_Flows_Response.gprs_item != null && PhoneInfoUtils.isLoginSuccess(App.context)
							&& mContext != null) {
						if (user_Flows_Response != null) {
							updateData(user_Flows_Response, false);
						}
						// The poll reschedules itself every 2000 ms whether or not it drew
						// anything, so it keeps running while the view is attached to a window.
						handlerTodeyFlow.sendEmptyMessageDelayed(MSG_UPDATE_DAYfLOW, 2000);
						break;
					}else {
						handlerTodeyFlow.sendEmptyMessageDelayed(MSG_UPDATE_DAYfLOW, 2000);
						break;
					}
				}
			}
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The hasMessages check keeps a second poll chain from starting when the tick queued by
		// loadUserFlow is still pending at attach time.
		if (!handlerTodeyFlow.hasMessages(MSG_UPDATE_DAYfLOW)
				&& PhoneInfoUtils.isLoginSuccess(App.context) && mContext != null) {
			handlerTodeyFlow.sendEmptyMessage(MSG_UPDATE_DAYfLOW);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the queued tick ends the poll, since ticks are only rescheduled from inside
		// handleMessage.
		handlerTodeyFlow.removeMessages(MSG_UPDATE_DAYfLOW);
		super.onDetachedFromWindow();
	}

	/**
	 * Login number sent with the flow request; filled by getUserInfo, which loadUserFlow calls
	 * before requesting.
	 */
	private String msisdn;
	/**
	 * Latest server response or cache reload; the poll tick and the request's failure path redraw
	 * from it.
	 */
	private User_Flows_Response user_Flows_Response;
	private User_Flows_Response last_Flows_Response;
	/**
	 * Sum of locally charted traffic, refreshed on every updateData; the arithmetic there treats
	 * its unit as 1024 times that of sum_flow.
	 */
	private long tempMoth;
	private long mLastFlow;
	/**
	 * from selects the analytics event code: 1 logs LLCX_01, 2 LLCX_05, 3 LLCX_06, any other value
	 * logs none. refreshFinish, when given, receives message 0 as soon as the call returns,
	 * successful or not, before the view is updated.
	 */
	public void requestUserFlowInfo(int from,final Handler refreshFinish) {
		switch (from) {
		case 1:
			GroupAction.updateLLCXEventMainPage(CLASS_NAME, "LLCX_01", "01");
			break;
		case 2:
			GroupAction.updateLLCXEventMainPage(CLASS_NAME, "LLCX_05", "01");
			break;
		case 3:
			GroupAction.updateLLCXEventMainPage(CLASS_NAME, "LLCX_06", "01");
			break;
		default:
			break;
		}
		NetmonitorManager.getUserFlowInfo(1, msisdn, 0,
				new RestCallBackLLms<User_Flows_Response>() {

					@Override
					public void success(User_Flows_Response responseData) {
						if (refreshFinish != null) {
							refreshFinish.sendEmptyMessage(0);
						}
						// The reply is stored even when isSuccess is false, so later poll ticks
						// may draw it if its gprs_item is set and its sum_flow is not 0.
						user_Flows_Response = responseData;
						if (user_Flows_Response.isSuccess()) {
							GroupAction.updateLLCXEventMainPageNoEvent(CLASS_NAME, "99");
							MainUtils.initGprsProducts(user_Flows_Response, true,
									App.context);
							if (mContext != null) {
								Intent intent = new Intent(
										"intent_update_notifaciton_key");
								mContext.sendBroadcast(intent);
							}
							long time = DateUtils.getmills();
							ShareManager.setLong(App.context, Constant.USER_FLOW_TIEM,time);
							// This cached JSON is what getUserInfo and the poll tick reload; the
							// time saved just before marks when it was fetched.
							String user_flow_json = JSONObject.toJSONString(user_Flows_Response);
							ShareManager.setValue(App.context, Constant.USER_FLOW,user_flow_json);

							// 存储刷新时间
							if (user_Flows_Response.flushTimeLong > 0) {
								ShareManager.setLong(App.context,
										Constant.HOME_REFRESH_TIME,
										user_Flows_Response.flushTimeLong);
							}

							
							/** 刷新界面 */
							if (user_Flows_Response != null
									&& user_Flows_Response.gprs_item != null) {
								updateData(user_Flows_Response, true);

							}
						} else {
							ToastUtils
									.showToastError(user_Flows_Response.returnInfo);
							GroupAction.updateLLCXEventMainPageNoEvent(CLASS_NAME, "-99", responseData.returnInfo);

						}
					}

					@Override
					public void failure(RestError error) {
						if (refreshFinish != null) {
							refreshFinish.sendEmptyMessage(0);
						}
						// On network failure the last held response, if it has a gprs_item, is
						// redrawn as a server response.
						if (user_Flows_Response != null
								&& user_Flows_Response.gprs_item != null) {

							updateData(user_Flows_Response, true);
						}
						GroupAction.updateLLCXEventMainPageNoEvent(CLASS_NAME, "-99", ConnectNetErrorShow.getErrorMsg(error.code));

					}
				});
	}

	/** 读取缓存的流量数据并刷新界面 */
	private void getUserInfo() {
		// Cached data with a gprs_item is drawn as a server response, a cache without one draws a
		// zero gauge, and no cache draws nothing.
		msisdn = PhoneInfoUtils.getLoginPhoneNum(App.context);
		String json = ShareManager.getValue(App.context,
				Constant.USER_FLOW);
		if (!TextUtils.isEmpty(json)) {
			last_Flows_Response = JSON.parseObject(json,
					User_Flows_Response.class);
			if (last_Flows_Response != null && last_Flows_Response.gprs_item != null) {
				updateData(last_Flows_Response, true);
			} else {
				updateDate2Zero(last_Flows_Response);
			}
		}
	}

	/** 更新视图 */
	private void updateData(User_Flows_Response user_Flows_Response1,boolean isResponse) {
		// par is computed only for the log line below.
		tempMoth = RankTask.getSumOfChartListMx(RankTask.getChartList());
		float par = FlowUtils.getFromatUserPro(tempMoth
				+ NetTrafficService.d_value * 1024, user_Flows_Response1.gprs_item.sum_flow * 1024);
		LogUtils.d(TAG, "par="+par+", tempMoth="+tempMoth+", d_value="+NetTrafficService.d_value+", sum_flow="+user_Flows_Response1.gprs_item.sum_flow);
		WaveFlowInfo waveFlowInfo = new WaveFlowInfo();
		waveFlowInfo.total_flow_size = user_Flows_Response1.gprs_item.sum_flow;
		waveFlowInfo.remain_size = user_Flows_Response1.gprs_item.remain_flow;

		waveFlowInfo.wave_title = user_Flows_Response1.gprs_item.indexScreenFlowLimitStatusStr_600;
		waveFlowInfo.show_size = user_Flows_Response1.gprs_item.indexScreenFlow_600;

		// For unlimited plans the status text picks limit_type: the two slowing-soon strings give
		// 1, the two already-limited strings give 2, and every other string gives 0.
		if (user_Flows_Response1.hasUnlimited) {
			switch (user_Flows_Response1.gprs_item.indexScreenFlowLimitStatusStr_600) {
			case "未限速":
			case "高速流量":
				waveFlowInfo.limit_type = 0;
				break;
			case "即将降速":
			case "即将限速":
				waveFlowInfo.limit_type = 1;
				break;
			case "已降速":
			case "已限速":
				waveFlowInfo.limit_type = 2;
				break;
			case "离限速剩余":
				waveFlowInfo.limit_type = 0;
				break;
			default:
				waveFlowInfo.limit_type = 0;
				break;
			}
		} 
		else {
			// Only poll redraws of plans without unlimited flow use local counts: with sum_flow
			// 1048576, tempMoth 524288000 and d_value 2048, remaining becomes 1048576 − (512000 +
			// 2048) = 534528.
			if (!isResponse) {
				// 用本地统计的已用流量计算剩余流量
				long newFlow = user_Flows_Response1.gprs_item.sum_flow - (tempMoth / 1024L + NetTrafficService.d_value);
				waveFlowInfo.remain_size = newFlow;
				if (newFlow != mLastFlow) {
					mLastFlow = newFlow;
				}
			}
		}

		// 存储刷新时间
		if (user_Flows_Response1.flushTimeLong > 0) {
			ShareManager.setLong(App.context, Constant.HOME_REFRESH_TIME,
					user_Flows_Response1.flushTimeLong);
		}
		if (isResponse) {
			// Resetting isFirst lets a fresh server response start the blink again even if one
			// already ran.
			isFirst=true;
		}
		// setAppearance runs before setData so delayTime, buttonUrl and outerDrawable from this
		// response are in place when setData picks the button and starts the blink; the second
		// call reapplies the click target, title color and ring that setData has just reset.
		if (user_Flows_Response1.gprs_item!=null&&user_Flows_Response1.gprs_item.indexScreenFlowShowData!=null) {
			setAppearance(user_Flows_Response1.gprs_item.indexScreenFlowShowData);
		}
		
		setData(waveFlowInfo, isResponse);
		if (user_Flows_Response1.gprs_item!=null&&user_Flows_Response1.gprs_item.indexScreenFlowShowData!=null) {
			setAppearance(user_Flows_Response1.gprs_item.indexScreenFlowShowData);
		}
	}

	/** 没有流量数据时显示为0 */
	private void updateDate2Zero(User_Flows_Response last_Flows_Response) {
		WaveFlowInfo waveFlowInfo = new WaveFlowInfo();
		// A total of 1 keeps setData's percent division away from zero, giving 0 % and an empty
		// wave.
		waveFlowInfo.total_flow_size = 1L;
		waveFlowInfo.remain_size = 0L;
		waveFlowInfo.show_size = 0L;
		setData(waveFlowInfo, false);
		if (last_Flows_Response != null && last_Flows_Response.flushTimeLong > 0) {

			ShareManager.setLong(App.context, Constant.HOME_REFRESH_TIME,
					last_Flows_Response.flushTimeLong);
		}
	}
	
	/**
	 * 设置外观
	 * @param configData
	 */
	private void setAppearance(Get_FlowUsed_Response.IndexScreenFlowShowData configData){
		// The phase length is 1000/flickerRate ms, so 4 gives 250 ms; 0 turns blinking off, and by
		// integer division any rate above 1000 also gives 0.
		if (configData.flickerRate==0) {
			delayTime=0;
		}else {
			delayTime=1000/configData.flickerRate;
		}
		
		//充值点击区域 
		LogUtils.d(TAG, "buttonOpenType="+configData.buttonOpenType);
		ElementConf element = new ElementConf();
		// buttonOpenType must be a decimal integer string or Integer.parseInt throws
		// NumberFormatException.
		element.openType = Integer.parseInt(configData.buttonOpenType);
		element.openUrl = configData.buttonOpenUrl;
		element.dynamicParams = configData.buttonOpenParams;
		element.iconName = "流量充值";
		rl_wave_flow.setOnClickListener(new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, element));
		//充值标题
		tv_wave_title.setTextColor(convertColor(configData.limitStatusStringColor));
		//外圈颜色
		outerDrawable = new GradientDrawable();
		outerDrawable.setShape(GradientDrawable.OVAL);
		outerDrawable.setStroke(Utils.dip2px(mContext, 1), convertColor(configData.outerCircleColor));
		v_flow_light.setBackgroundDrawable(outerDrawable);
		//设置加油包背景图片，iv_wave_flow
		buttonUrl = configData.buttonImg;
		// A relative image path is joined to BASE_URL with a slash; a value starting with "http"
		// is used as it stands.
		if (!TextUtils.isEmpty(buttonUrl)&&!buttonUrl.startsWith("http")) {
			buttonUrl = HttpGetConstast.BASE_URL + "/" + buttonUrl;
		}
		ImageLoader.loadImageImmediately(buttonUrl, iv_wave_flow);
		//充值文字
		tv_wave_flow.setText(configData.buttonStr);
		
	}
	/** 转换颜色 */ 
	private int convertColor(String str){
		// Accepts RRGGBB or AARRGGBB with an optional '#', and six digits get an opaque ff alpha.
		// "#336699" becomes "ff336699", parsed as the long 4281558681 and narrowed to the int
		// 0xff336699, the negative ARGB value Android color setters take.
		String temp = str.replace("#", "");
		if(temp.length() == 6){
			temp = "ff" + temp;
		}
		return (int) Long.parseLong(temp,16);
	}

}
