/*
 * Shows the data-plan home card: a circular bar and text for remaining mobile data, month usage,
 * voice minutes, phone balance and last refresh time, with click targets that open detail screens.
 * Data arrives two ways: updateDate or updateDate2Zero applies a server response, while
 * updateDataSecend recomputes the remainder from locally counted traffic. The two paths share
 * mLastFlow, so the bar is only re-animated when the local figure moves. A refresh click sets
 * isClickFreshButn and spins the icon; the next server update shows the success toast and clears
 * the flag, and setFreshButton restores the button.
 */
package qzyd.speed.nethelper.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import qzyd.speed.nethelper.DayFlowActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.UserFlowDetalActivity;
import qzyd.speed.nethelper.UserSumInfoActivity;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.constant.RankTask;
import qzyd.speed.nethelper.feeBalance.UserFeeBalanceActivity;
import qzyd.speed.nethelper.flow.SecondTask;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.response.User_Flows_Response;
import qzyd.speed.nethelper.layout.BaseLinearLayout;
import qzyd.speed.nethelper.myInterface.UpdateDataInterface;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.service.OptimizationService;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.xmlstat.UserAction;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.FlowUtils;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.UMConfigUtil;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.CircularBar;

/**
 * Each click target first checks for a network connection and then a login, and returns early with
 * a toast or a login dialog if either fails.
 */
public class MainGPRSPage extends BaseLinearLayout implements View.OnClickListener{
	/**
	 * Duration passed to every animateProgress call on the bar, in milliseconds.
	 */
	public static final int BAR_ANIMATION_TIME = 1000;
	private CircularBar circularBar;
	private LinearLayout llRectify,ll_recharge,ll_minite, ll_month, ll_flow_second;
	private RelativeLayout layoutChat;
	private TextView tvRectify, tv_month_used, tv_lab, tv_price, unit,
			tv_minite, tv_minite_unit, tv_minite_lab, tv_remind_flow1,
			tv_remind_flow2, tv_flow_unit1, tv_flow_unit2, tv_month_used_out,
			tvRefreshTime;
	private Context mContext;
	private ImageView ivFresh;
	private Animation circleAnim;
	/**
	 * Set only by a refresh click that passed the checks; consumed by the next updateDate or
	 * updateDate2Zero so the success toast shows once per click.
	 */
	private boolean isClickFreshButn;
	/**
	 * Month usage summed from RankTask's chart list; updateDataSecend divides it by 1024 to match
	 * sum_flow and d_value.
	 */
	private long tempMoth = 0l;
	private boolean isNewWork = false;
	/**
	 * Set through setExeaPrama and forwarded unchanged as extras when message 2 opens
	 * UserFlowDetalActivity.
	 */
	private int position, countTotle;
	/**
	 * Last remaining-data value drawn. updateDataSecend compares against it to skip redundant bar
	 * animations, and both update paths overwrite it.
	 */
	private long mLastFlow;
	private User_Flows_Response response;
	private UpdateDataInterface dataInterface;
	/**
	 * Text sizes for the remaining-data figures: large when one number is shown, middle when the
	 * GB and MB parts share the row.
	 */
	private int LARGE_FONT = 27;
	private int MIDDLE_FONT = 18;

	/**
	 * The no-argument Handler runs on the looper of the thread that builds this view. Only what 2
	 * is sent in this file, 400 ms after a chat-area click; what 0 and 1 open the day and month
	 * views of DayFlowActivity.
	 */
	private Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				// The UID byte counts are refreshed only while mobile data is connected, before
				// the day view opens.
				if (NetTrafficService.mobileState == NetworkInfo.State.CONNECTED)
					SecondTask.updateUidBytes();
				mContext.startActivity(new Intent(mContext,DayFlowActivity.class).putExtra("state_flow", 0));
				UserAction.updateAction("duCnt"); // 查看当天流量详单
			}

			if (msg.what == 1) {
				// Same network-then-login gate as onClick, because a delayed message can arrive
				// after the state has changed.
				if (!NetUtils.isNetworkAvailable(mContext)) {
					ToastUtils.showToast(mContext, R.string.error_nonet_again,
							Toast.LENGTH_SHORT);
					return;
				}else if(!PhoneInfoUtils.isLoginSuccess(mContext)){
					MainUtils.showLoginDialog(mContext);
					return;
				}
				mContext.startActivity(new Intent(mContext,DayFlowActivity.class).putExtra("state_flow", 1));
				UserAction.updateAction("muCnt"); // 查看本月明细
			}

			if (msg.what == 2) {
				Intent intent = new Intent(mContext, UserFlowDetalActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("countTotle", countTotle);
				((Activity) mContext).startActivity(intent);
				UserAction.updateAction("xbspsyllCnt");
			}
		}
	};


	public MainGPRSPage(Context context) {
		super(context);
		mContext = context;
	}
	/**
	 * Must be called before the chat area is clicked, otherwise the detail screen receives the int
	 * defaults of 0.
	 */
	public void setExeaPrama(int position, int countTotle) {
			this.position = position;
			this.countTotle = countTotle;
		}
	@Override
	protected void initDate(Context context) {
		// The loaded rotation gets a linear interpolator so the refresh icon spins at a constant
		// speed instead of easing.
		circleAnim = AnimationUtils.loadAnimation(context, R.anim.circle);
		LinearInterpolator lin = new LinearInterpolator();
		circleAnim.setInterpolator(lin);
	}

	@Override
	protected void addListener(Context context) {

	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.main_gprs_flow;
	}
	public void setDataInterface(UpdateDataInterface dataInterface) {
		this.dataInterface = dataInterface;
	}
	@Override
	protected void initView(Context context) {
		ivFresh = (ImageView) findViewById(R.id.iv_refresh);
		tvRectify = (TextView) findViewById(R.id.tv_Rectify);
		layoutChat = (RelativeLayout) findViewById(R.id.layoutChat);
		layoutChat.setOnClickListener(this);
		tv_month_used_out = (TextView) findViewById(R.id.tv_month_used_out);
		tvRefreshTime = (TextView) findViewById(R.id.tvRefreshTime);
		llRectify = (LinearLayout) findViewById(R.id.llRectify);
		tv_month_used = (TextView) findViewById(R.id.tv_month_used);
		tv_lab = (TextView) findViewById(R.id.tv_lab);
		tv_price = (TextView) findViewById(R.id.tv_price);
		unit = (TextView) findViewById(R.id.unit);
		tv_minite = (TextView) findViewById(R.id.tv_minite);
		tv_minite_lab = (TextView) findViewById(R.id.tv_minite_lab);
		tv_minite_unit = (TextView) findViewById(R.id.tv_minite_unit);
		circularBar = (CircularBar) findViewById(R.id.cl_circle);

		ll_minite = (LinearLayout) findViewById(R.id.ll_minite);
		ll_recharge = (LinearLayout) findViewById(R.id.ll_recharge);
		ll_month = (LinearLayout) findViewById(R.id.ll_month);
		ll_month.setOnClickListener(this);
		
		tv_month_used.setOnClickListener(this);
		ll_minite.setOnClickListener(this);
		ll_recharge.setOnClickListener(this);
		llRectify.setOnClickListener(this);
		layoutChat.setOnClickListener(this);

		tv_month_used.setOnClickListener(this);

		// Focus goes to the chart area so no other child grabs initial focus.
		layoutChat.setFocusable(true);
		layoutChat.requestFocus();

		tv_remind_flow1 = (TextView) findViewById(R.id.tv_remind_flow1);
		tv_flow_unit1 = (TextView) findViewById(R.id.tv_flow_unit1);

		ll_flow_second = (LinearLayout) findViewById(R.id.ll_flow_second);
		tv_remind_flow2 = (TextView) findViewById(R.id.tv_remind_flow2);
		tv_flow_unit2 = (TextView) findViewById(R.id.tv_flow_unit2);

	}
	/**
	 * Paired with setFreshButton: this disables the refresh row and spins the icon until a caller
	 * restores it.
	 */
	public void starFreshBtn() {
		ivFresh.startAnimation(circleAnim);
		tvRectify.setText("刷新中...");
		llRectify.setClickable(false);
	}

	/**
	 * Zero display: the bar gets 0, the same value updateDate passes for remain_percent 0,
	 * and the amount text is a fixed "0" MB.
	 */
	public void updateDate2Zero(User_Flows_Response response) {
		// The bar is given the low color, and the second flow field is hidden so only the single
		// zero figure shows.
		circularBar.setCricleColor(getResources().getColor(R.color.circle_low));
		circularBar.setProgress(0);
		circularBar.animateProgress(0, 0, BAR_ANIMATION_TIME);
		ll_flow_second.setVisibility(View.GONE);
		tv_flow_unit1.setText("MB");
		tv_remind_flow1.setText("0");
		tv_remind_flow1.setTextSize(LARGE_FONT);

		if (isClickFreshButn) {
			ToastUtils.showToast(mContext, R.string.correctingFlowSuccess,
					Toast.LENGTH_SHORT);
			isClickFreshButn = false;
		}
		// A non-positive flush time leaves the stored refresh time untouched, so setRefreshTime
		// still shows the previous one.
		if (response.flushTimeLong > 0)
			ShareManager.setLong(App.context, Constant.HOME_REFRESH_TIME,
					response.flushTimeLong);
		this.setRefreshTime();
	}

	/**
	 * Caches the response, then fills the overflow line, month usage, bar and remaining figures
	 * from gprs_item. For a limited plan it also records the remainder in mLastFlow, which gates
	 * updateDataSecend.
	 */
	public void updateDate(User_Flows_Response response) {
		this.response = response;
		String usedFlow = "";
		// The overflow line shows only when used_flow_out is positive; otherwise it is hidden.
		if (response.gprs_item.used_flow_out > 0) {
			String outFlow = mContext.getString (R.string.out_flow,
					FlowUtils.getFormatFlow(response.gprs_item.used_flow_out));
			tv_month_used_out.setVisibility(View.VISIBLE);
			tv_month_used_out.setText(outFlow);
		} else {
			tv_month_used_out.setVisibility(View.GONE);
		}
		usedFlow = FlowUtils
				.getFormatFlow(response.gprs_item.total_used_flow);

		// Color threshold is strictly above 20 percent: remain_percent 0.5 gives 50 and the high
		// color, while 0.15 gives 15 and the low color.
		if (response.gprs_item.remain_percent * 100.0 > 20) {

			circularBar.setCricleColor(getResources().getColor(
					R.color.circle_high));
		} else {
			circularBar.setCricleColor(getResources().getColor(
					R.color.circle_low));
		}

		// Progress is the remaining percent negated and truncated, so 0.5 becomes -50. The bar
		// animates from 0 to that value.
		circularBar.setProgress(-(int) (response.gprs_item.remain_percent * 100.0));
		circularBar.animateProgress(0, -(int) (response.gprs_item.remain_percent * 100.0),
				BAR_ANIMATION_TIME);
		tv_month_used.setText("本月已用" + usedFlow);
		
		// Unlimited plans show a text label instead of a number, and mLastFlow is not updated for
		// them.
		if(response.unlimited){
			ll_flow_second.setVisibility(View.GONE);
			tv_flow_unit1.setText("");
			tv_remind_flow1.setText("不限量");
			tv_remind_flow1.setTextSize(LARGE_FONT);
			
		}else{
			long remain_flow = response.gprs_item.remain_flow;
			
			// 1024*1024 of remain_flow units is the 1G boundary in the existing comment. Below it,
			// one figure is shown with the MB suffix stripped so the separate unit view supplies
			// it.
			if (remain_flow < 1024 * 1024) {// 剩余流量小于1G
				ll_flow_second.setVisibility(View.GONE);
				tv_flow_unit1.setText("MB");
				tv_remind_flow1.setText(FlowUtils.getFormatFlow(remain_flow).replace("MB", "").trim());
				tv_remind_flow1.setTextSize(LARGE_FONT);
			} else {
				
				ll_flow_second.setVisibility(View.VISIBLE);
				tv_flow_unit1.setText("GB");
				// The integer divide and multiply drops the remainder: 1572864 becomes 1048576 for
				// the first figure, and 1572864 % 1048576 = 524288 goes to the second.
				tv_remind_flow1.setText(FlowUtils.getFormatFlow(remain_flow / (1024 * 1024) * (1024 * 1024))
						.replace("GB", "").trim());
				tv_remind_flow2.setText(FlowUtils.getFormatFlow(remain_flow % (1024 * 1024)).replace("MB", "").trim());

				tv_remind_flow1.setTextSize(MIDDLE_FONT);
				tv_remind_flow2.setTextSize(MIDDLE_FONT);
			}
			mLastFlow = remain_flow;
		}
		if (isClickFreshButn) {
			ToastUtils.showToast(mContext, R.string.correctingFlowSuccess, Toast.LENGTH_SHORT);
			isClickFreshButn = false;
		}
		if (response.flushTimeLong > 0)
			ShareManager.setLong(App.context, Constant.HOME_REFRESH_TIME,
					response.flushTimeLong);
		this.setRefreshTime();
	}

	/**
	 * Reads the stored refresh time instead of the response, so it also works when called on its
	 * own; a stored value of 0 or less hides the label.
	 */
	public void setRefreshTime() {
		long time = ShareManager.getLong(mContext,
				Constant.HOME_REFRESH_TIME);
		if (time > 0) {
			tvRefreshTime.setText(DateUtils.formatRefreshTime(time));
			tvRefreshTime.setVisibility(View.VISIBLE);
		} else {
			tvRefreshTime.setVisibility(View.GONE);
		}
	}

	/**
	 * The text color is reset to white on each call.
	 */
	public void setMinite(long minite) {
		tv_minite_lab.setText("剩余语音");
		tv_minite.setText(minite + "");
		tv_minite.setTextColor(getResources().getColor(R.color.white));
		tv_minite_unit.setText("分钟");
	}

	/**
	 * A balance whose formatted text starts with "-" is drawn in yellow. An empty balance shows a
	 * placeholder whose label changes when DateUtils reports day "01".
	 */
	public void updateFhoneFair(String phonefare, User_Flows_Response response) {
		tv_price.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(phonefare)) {
			tv_lab.setText("话费余额");
			String showPrice = Utils.getMoneyUnit(phonefare);
			tv_price.setText(showPrice);
			if (!TextUtils.isEmpty(showPrice) && showPrice.startsWith("-")) {
				tv_price.setTextColor(getResources().getColor(R.color.c_yellow));
			} else {
				tv_price.setTextColor(getResources().getColor(R.color.white));
			}
			unit.setText("元");
		} else {
			tv_lab.setText(DateUtils.getNowDays().equals("01") ? "1号统计中" : "统计中");
			tv_price.setText("暂无");
			tv_price.setTextColor(getResources().getColor(R.color.text_tra));
			unit.setText("无");
		}
	}

	/**
	 * Local estimate path: used = chart sum plus NetTrafficService.d_value, scaled to a common
	 * unit. par is used over sum_flow, and temp_s is par times 100 truncated, which is treated as
	 * the bar percent.
	 */
	public void updateDataSecend(User_Flows_Response response) {
		tempMoth = RankTask.getSumOfChartListMx(RankTask.getChartList());
		float par = FlowUtils.getFromatUserPro(
				tempMoth + NetTrafficService.d_value * 1024,
				response.gprs_item.sum_flow * 1024);
		int temp_s = (int) (par * 100);
		if(response.unlimited){
			ll_flow_second.setVisibility(View.GONE);
			tv_flow_unit1.setText("");
			tv_remind_flow1.setText("不限量");
			tv_remind_flow1.setTextSize(LARGE_FONT);
		}else{
			// tempMoth / 1024 brings the chart sum to the unit of sum_flow and d_value before
			// subtracting, so the remainder can go negative when local usage exceeds the plan.
			long remain_flow = response.gprs_item.sum_flow
					- (tempMoth / 1024 + NetTrafficService.d_value);
			
			if (remain_flow < 1024 * 1024) {// 剩余流量小于1G
				ll_flow_second.setVisibility(View.GONE);
				tv_flow_unit1.setText("MB");
				tv_remind_flow1.setText(FlowUtils
						.getFormatFlow(remain_flow).replace("MB", "").trim());
				tv_remind_flow1.setTextSize(LARGE_FONT);
			} else if (remain_flow >= 1024 * 1024 && remain_flow % (1024 * 1024) < 1024) {
				ll_flow_second.setVisibility(View.GONE);
				tv_flow_unit1.setText("GB");
				tv_remind_flow1.setText(FlowUtils
						.getFormatFlow(remain_flow / (1024 * 1024) * (1024 * 1024))
						.replace("GB", "").trim());
				tv_remind_flow1.setTextSize(LARGE_FONT);
			} else {
				
				ll_flow_second.setVisibility(View.VISIBLE);
				tv_flow_unit1.setText("GB");
				tv_remind_flow1.setText(FlowUtils
						.getFormatFlow(remain_flow / (1024 * 1024) * (1024 * 1024))
						.replace("GB", "").trim());
				tv_remind_flow2.setText(FlowUtils
						.getFormatFlow(remain_flow % (1024 * 1024)).replace("MB", "").trim());
				
				
				tv_remind_flow1.setTextSize(MIDDLE_FONT);
				tv_remind_flow2.setTextSize(MIDDLE_FONT);
			}
			// The bar is recolored and re-animated only when the remainder differs from the last
			// drawn value. This keeps repeated calls with unchanged data from restarting the
			// animation.
			if (remain_flow != mLastFlow) {
				if (temp_s > 20) {
					circularBar.setCricleColor(getResources().getColor(
							R.color.circle_high));
				} else {
					circularBar.setCricleColor(getResources().getColor(
							R.color.circle_low));
				}
				circularBar.setProgress(-temp_s);
				circularBar.animateProgress(0, -temp_s, BAR_ANIMATION_TIME);
				mLastFlow = remain_flow;
			}
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.llRectify:
			if (!NetUtils.isNetworkAvailable(mContext)) {
				ToastUtils.showToast(mContext, R.string.error_nonet_again,
						Toast.LENGTH_SHORT);
				return;
			}else if(!PhoneInfoUtils.isLoginSuccess(mContext)){
				// 显示登录提示框
				MainUtils.showLoginDialog(mContext);
				return;
			}
			// The flag is set before asking dataInterface to update, so the reply that follows
			// shows the success toast.
			isClickFreshButn = true;
			starFreshBtn();

			// The action is logged only when an update listener is set; OptimizationService is
			// started either way.
			if (dataInterface != null) {
				dataInterface.update();
				UserAction.updateAction("xbspsssxCnt");
			}
			mContext.startService(new Intent(mContext,
					OptimizationService.class));
			break;
		case R.id.layoutChat:
			if (!NetUtils.isNetworkAvailable(mContext)) {
				ToastUtils.showToast(mContext, R.string.error_nonet_again,
						Toast.LENGTH_SHORT);
				return;
			}else if(!PhoneInfoUtils.isLoginSuccess(mContext)){
				// 显示登录提示框
				MainUtils.showLoginDialog(mContext);
				return;
			}
			// The 400 ms delay goes through the handler, which repeats the network and login
			// checks before opening the detail screen.
			handle.sendEmptyMessageDelayed(2, 400);
			break;
		case R.id.ll_month:
		case R.id.tv_month_used:
			if (!NetUtils.isNetworkAvailable(mContext)) {
				ToastUtils.showToast(mContext, R.string.error_nonet_again,
						Toast.LENGTH_SHORT);
				return;
			}else if(!PhoneInfoUtils.isLoginSuccess(mContext)){
				// 显示登录提示框
				MainUtils.showLoginDialog(mContext);
				return;
			}else{
				UserAction.updateAction("xbspbyyyCnt");
				mContext.startActivity(new Intent(mContext,DayFlowActivity.class).putExtra("state_flow", 1));
			}
			
			break;
		case R.id.ll_minite:
			if (!NetUtils.isNetworkAvailable(mContext)) {
				ToastUtils.showToast(mContext, R.string.error_nonet_again,
						Toast.LENGTH_SHORT);
				return;
			}else if(!PhoneInfoUtils.isLoginSuccess(mContext)){
				// 显示登录提示框
				MainUtils.showLoginDialog(mContext);
				return;
			}else{
				UserAction.updateAction("xbspsyyyCnt");
				mContext.startActivity(new Intent(mContext,UserSumInfoActivity.class)
				.putExtra("position", 1));
			}
			
			break;
		case R.id.ll_recharge:
			if (!NetUtils.isNetworkAvailable(mContext)) {
				ToastUtils.showToast(mContext, R.string.error_nonet_again,
						Toast.LENGTH_SHORT);
				return;
			}else if(!PhoneInfoUtils.isLoginSuccess(mContext)){
				// 显示登录提示框
				MainUtils.showLoginDialog(mContext);
				return;
			}
			// The fee balance screen opens only when checkIsOpenBillRecharge returns false;
			// otherwise this click does nothing more.
			if (!UMConfigUtil.checkIsOpenBillRecharge(mContext)) {
				UserAction.updateAction("xbspsyhfCnt");
				mContext.startActivity(new Intent(mContext,UserFeeBalanceActivity.class));
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Reverses starFreshBtn: makes the row clickable again, restores the label and stops the spin.
	 */
	public void setFreshButton() {
		llRectify.setClickable(true);
		tvRectify.setText("实时刷新");
		ivFresh.clearAnimation();
	}

	/**
	 * Flag kept only for callers; nothing in this class reads it.
	 */
	public boolean isNewWork() {
		return isNewWork;
	}

	public void setNewWork(boolean isNewWork) {
		this.isNewWork = isNewWork;
	}

}
