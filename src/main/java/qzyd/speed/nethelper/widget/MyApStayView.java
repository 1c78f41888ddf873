/*
 * Top banner for the AP order screen. It holds a title bar with a back button, the logged-in
 * number, remaining and total data, optional directional data and an optional phone-fare entry.
 * setTopBanner formats the flow values from a User_Flows_Response and passes them to
 * setFirstTopBarView. The fare appears only if setPhonefare stored a non-empty value before that
 * call, or if showPhonFare is called directly. Tapping the fare area checks the network, then
 * login, then the recharge switch, before it opens the recharge screen.
 */
package qzyd.speed.nethelper.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.billrecharge.BillRechargeMainActivity;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.response.User_Flows_Response;
import qzyd.speed.nethelper.utils.FlowUtils;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.UMConfigUtil;
import qzyd.speed.nethelper.utils.Utils;

// AP统一下单
@SuppressWarnings("deprecation")
public class MyApStayView extends LinearLayout {

	private TextView tvTitle1;
	private TextView btnTitleLeft1;
	private TextView tvRemainFlow, tvAllFlow;
	private Context mContext;
	private LinearLayout llPhonefare;
	private User_Flows_Response responseFlow_Response;
	private TextView phoneNum, tvphoneMoney;
	// 话费
	private String phonefare = "";
	private TextView btnTitleRight1;
	private TextView tv_integral;
	private TextView tv_flow_relex;
	private TextView tv_flow_relex_total;
	private LinearLayout ll_fix_flow;
	private TextView tv_relex_lab;

	private String dingxiang_remain_flow;
	private String dingxiang_total_flow;
	private String remind;
	private String all;

	public MyApStayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MyApStayView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.user_detal_top_myap, this);

		// Both title buttons are cast to Button although their fields are TextView, so the layout
		// must use Button, or a subclass, for these ids.
		btnTitleLeft1 = (Button) findViewById(R.id.btnTitleLeft1);
		tvTitle1 = (TextView) findViewById(R.id.tvTitle1);
		btnTitleRight1 = (Button) findViewById(R.id.btnTitleRight1);

		btnTitleLeft1.setBackgroundResource(R.drawable.back_btn_seltor);
		// The back action casts the Context to Activity, so this view must live in an Activity.
		btnTitleLeft1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				((Activity) mContext).finish();
			}
		});

		tvTitle1.setText(R.string.ap_title);
		btnTitleRight1.setVisibility(View.GONE);


		tv_integral = (TextView) findViewById(R.id.tv_integral_ap1);
		tvphoneMoney = (TextView) findViewById(R.id.tv_money_ap1);

		tv_flow_relex = (TextView) findViewById(R.id.tv_flow_relex_ap1);
		tv_flow_relex_total = (TextView) findViewById(R.id.tv_flow_relex_total_ap1);
		ll_fix_flow = (LinearLayout) findViewById(R.id.ll_fix_flow_ap1);
		tv_relex_lab = (TextView) findViewById(R.id.tv_relex_lab_ap1);

		tvRemainFlow = (TextView) findViewById(R.id.tv_remain_flow_ap1);
		tvAllFlow = (TextView) findViewById(R.id.tv_all_flow_ap1);
		phoneNum = (TextView) findViewById(R.id.tv_phone_ap1);
		phoneNum.setText(PhoneInfoUtils.getLoginPhoneNumWithPwd(mContext));
		llPhonefare = (LinearLayout) findViewById(R.id.ll_phone_fare_ap1);

		llPhonefare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Checks run in order: without a network a toast is shown, without a login the
				// login dialog opens, and the recharge screen starts only when
				// UMConfigUtil.checkIsOpenBillRecharge returns false.
				if (!NetUtils.isNetworkAvailable(mContext)) {
					ToastUtils.showToast(mContext, R.string.error_nonet_again, Toast.LENGTH_SHORT);
				} else {
					if (!PhoneInfoUtils.isLoginSuccess(mContext)) {
						MainUtils.showLoginDialog(mContext);
					} else {
						if (!UMConfigUtil.checkIsOpenBillRecharge(mContext)) {
							mContext.startActivity(new Intent(mContext, BillRechargeMainActivity.class));
						}
					}
				}
			}
		});
	}

	public void setTopBanner(int type, User_Flows_Response responseFlow_Response) {
		this.responseFlow_Response = responseFlow_Response;
		// Only type 0 fills the views; any other type just stores the response.
		switch (type) {
		case 0:
			remind = FlowUtils.getFormatFlow(responseFlow_Response.gprs_item.remain_flow);
			all = FlowUtils.getFormatFlow(responseFlow_Response.gprs_item.sum_flow);

			// Text size shrinks as the two formatted strings get longer together: 22 or more
			// characters give 11sp, 20–21 give 12sp, 18–19 give 13sp and shorter gives 14sp. For
			// example, strings of 10 and 9 characters total 19, which gives 13sp.
			if ((remind.length() + all.length()) >= 22) {
				tvRemainFlow.setTextSize(11f);
				tvAllFlow.setTextSize(11f);
			} else if ((remind.length() + all.length()) >= 20) {
				tvRemainFlow.setTextSize(12f);
				tvAllFlow.setTextSize(12f);
			} else if ((remind.length() + all.length()) >= 18) {
				tvRemainFlow.setTextSize(13f);
				tvAllFlow.setTextSize(13f);
			} else {
				tvRemainFlow.setTextSize(14f);
				tvAllFlow.setTextSize(14f);
			}

			dingxiang_remain_flow = FlowUtils.getFormatFlow(responseFlow_Response.gprs_item.dingxiang_remain_flow);
			dingxiang_total_flow = FlowUtils.getFormatFlow(responseFlow_Response.gprs_item.dingxiang_total_flow);
			String outFlow = mContext
					.getString(R.string.myflow_out_flow, FlowUtils.getFormatFlow(responseFlow_Response.gprs_item.used_flow_out));
			// The value formatted from dingxiang_remain_flow is passed as dingxiang_used_flow and
			// ends up in tv_flow_relex.
			setFirstTopBarView(remind, all,outFlow, dingxiang_remain_flow, dingxiang_total_flow, responseFlow_Response.gprs_item.show_yejian,
					responseFlow_Response.gprs_item.show_dingxiang);
			break;
		}
	}

	private void setFirstTopBarView(String remind, String all,String outFlow ,
			String dingxiang_used_flow, String dingxiang_total_flow, boolean isShowRelex,boolean isShowDingxiang) {
		// 定向流量都展示已使用和总流量
		if (!isShowDingxiang){
			ll_fix_flow.setVisibility(View.GONE);
		}else{
			ll_fix_flow.setVisibility(View.VISIBLE);
			// An empty directional value is shown as "0M"; the total is set as given.
			if (TextUtils.isEmpty(dingxiang_used_flow)){
				dingxiang_used_flow = "0M";
			}
			tv_flow_relex.setText(dingxiang_used_flow);
			tv_flow_relex_total.setText(dingxiang_total_flow);
		}
		tvRemainFlow.setText(remind);
		tvAllFlow.setText(all);
		// The fare is refreshed here only when one was stored, so a later setPhonefare needs its
		// own showPhonFare call.
		if (!TextUtils.isEmpty(phonefare)) {
			showPhonFare();
		}

	}

	/**
	 * Shows the fare in place of the points field: the amount is formatted by Utils.getMoneyUnit
	 * and the yuan sign is appended.
	 */
	public void showPhonFare() {
		llPhonefare.setVisibility(VISIBLE);
		tvphoneMoney.setVisibility(VISIBLE);
		tv_integral.setVisibility(GONE);
		tvphoneMoney.setText(Utils.getMoneyUnit(phonefare) + "元");
	}

	public String getPhonefare() {
		return phonefare;
	}

	public void setPhonefare(String phonefare) {
		this.phonefare = phonefare;
	}

	/**
	 * Used when no flow data is available. The directional and fare views are left as they were.
	 */
	public void setEmptyFlow() {
		tvRemainFlow.setText("0B");
		tvAllFlow.setText("0B");
	}
}
