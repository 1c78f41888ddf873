/*
 * Header of the business hall screen. It shows the login phone number, balance, star level,
 * network tenure, points and a row of entry icons, plus recharge and point-exchange buttons.
 * dealValue fetches the balance and points from the network, while stayDealValue only redraws them
 * from values saved in ShareManager. Both show the star level, read from its saved copy when there
 * is one and fetched otherwise, and both build the entry row from the first block of the passed
 * topBar. Successful fetches write their results back to ShareManager so later redraws can use
 * them.
 */
package qzyd.speed.nethelper.layout;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.List;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.billrecharge.BillRechargeMainActivity;
import qzyd.speed.nethelper.bussiness.QueryBussiness;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BusinessArea;
import qzyd.speed.nethelper.https.response.BusinessConfigRequest;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.https.response.Get_Phonefare_Response;
import qzyd.speed.nethelper.https.response.Get_UserStar_Response;
import qzyd.speed.nethelper.https.response.HomeConfigResponse;
import qzyd.speed.nethelper.https.response.Phonefare_Response;
import qzyd.speed.nethelper.pointExchange.UserPointExchangeActivity;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.stat.xmlstat.RecordEvent;
import qzyd.speed.nethelper.stat.xmlstat.UserAction;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.UMConfigUtil;
import qzyd.speed.nethelper.utils.Utils;

public class BusinessHeadView extends LinearLayout implements View.OnClickListener{

	private Context context;
	private TextView tv_phone;// 手机号码
	private TextView phone_fare;// 话费金额
	private TextView tv_recharage;// 充值
	private TextView star_lab;//星级标签
	private UserStartView us_start;//星级图标
	private TextView tv_point;
	private TextView tv_exchange;//积分兑换
	private LinearLayout ll_entrace;// 入口
	private BusinessArea businessArea;
	private Intent intent;
	/**
	 * Raw balance string as stored or returned, before getMoneyUnit scales it; it begins with a
	 * minus when built from an owed amount.
	 */
	private String phonefare;// 缓存话费金额
	private Get_Phonefare_Response phonePoint;
	private Get_UserStar_Response response;
	/**
	 * Page label passed with each balance and point query event.
	 */
	private String CLASS_NAME = "我的营业厅";
	private TextView joinNetworkYear;
	private RelativeLayout rl_jiangpai;
	/**
	 * Set by loadRechargeConfig; null means the recharge button opens the built-in recharge
	 * screen.
	 */
	private ElementConf rechargeConfig = null;
    private HomeConfigResponse     homeConfigResponse;

	public BusinessHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public BusinessHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public BusinessHeadView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.business_head, this);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		phone_fare = (TextView) findViewById(R.id.phone_fare);
		tv_recharage = (TextView) findViewById(R.id.tv_recharage);
		star_lab = (TextView) findViewById(R.id.star_lab);
		us_start = (UserStartView) findViewById(R.id.us_start);
		tv_point = (TextView) findViewById(R.id.tv_point);
		tv_exchange = (TextView) findViewById(R.id.tv_exchange);
		joinNetworkYear = (TextView) findViewById(R.id.joinNetworkYear);
		ll_entrace = (LinearLayout) findViewById(R.id.ll_entrace);
		rl_jiangpai = (RelativeLayout) findViewById(R.id.rl_jiangpai);
		tv_recharage.setOnClickListener(this);
		tv_exchange.setOnClickListener(this);
		tv_phone.setText(PhoneInfoUtils.getLoginPhoneNumWithPwd(context));
	}

	/**
	 * Full refresh: the balance and points are requested from the network, and cached values are
	 * shown in the meantime.
	 */
	public void dealValue(BusinessConfigRequest rep) {
		businessArea = rep.topBar;
		requestPhoneFair();
		initUserStat();
		requestPoint();
		loadSystemConfig();
	}

	/**
	 * Redraws the balance and points from saved values only; no request is sent for either.
	 */
	public void stayDealValue(BusinessConfigRequest rep) {
		businessArea = rep.topBar;
		initPhoneFair();
		initUserStat();
		initPoint();
		loadSystemConfig();
	}
	
	/**
	 * Parses an integer string, divides it by 1000 and rounds half up to one decimal, so 12350
	 * becomes 12.35 and then 12.4. Null, empty, or strings rejected by Utils.isNumber give 0.
	 */
	public double getMoneyUnit(String value) {
		double temp = 0;
		if (null != value && !value.equals("") && Utils.isNumber(value)) {
			int flow = Integer.valueOf(value);
			BigDecimal bd = new BigDecimal(flow);
			BigDecimal bd1 = new BigDecimal(1000);
			BigDecimal trafficLast = bd.divide(bd1, 1, BigDecimal.ROUND_HALF_UP);
			temp = trafficLast.doubleValue();
		}
		return temp;
	}

	/**
	 * 显示
	 */
	private void initPhoneFair() {
		phonefare = ShareManager.getValue(context, "appthree_user_phone_fare");
		if (!TextUtils.isEmpty(phonefare)) {
			// The format string takes the scaled number; with no saved balance, the resource
			// string is shown without formatting.
			phone_fare.setText(String.format(context.getString(R.string.bs_phone_fare),
					getMoneyUnit(phonefare)));
		} else {
			phone_fare.setText(context.getString(R.string.bs_phone_fare));
		}
	}

	/**
	 * 请求话费余额
	 */
	private void requestPhoneFair() {
		// A query event is logged before the request, then again with a success or failure code
		// from the callback.
		GroupAction.updateHFCXEventHall(CLASS_NAME, "01");
		// The returned value is displayed just below; a later success callback overwrites both the
		// field and the label.
		phonefare = QueryBussiness.getPhoneFairCache(context, new RestCallBackLLms<Phonefare_Response>() {
			@Override
			public void success(Phonefare_Response rep) {
				if (rep.returnCode.equals("0000")) {
					GroupAction.updateHFCXEventHall(CLASS_NAME, "99");
					if (rep.canQuery) {
						// An owed amount takes priority over the balance and is stored with a
						// leading minus, so an owing of 500 is saved as -500; if neither value is
						// present, 0 is stored.
						if (!TextUtils.isEmpty(rep.this_month_owing)) {
							phonefare = "-" + rep.this_month_owing;
						} else if (!TextUtils.isEmpty(rep.common_balance)) {
							phonefare = rep.common_balance;
						} else {
							phonefare = "0";
						}
						ShareManager.setValue(context, "appthree_user_phone_fare", phonefare);
						phone_fare.setText(String.format(context.getString(R.string.bs_phone_fare),
								getMoneyUnit(phonefare)));
					} else {
						// When the account cannot be queried, the field is cleared and the label
						// shows without an amount, and the saved copy is left as it was.
						phonefare = "";
						phone_fare.setText(context.getString(R.string.bs_phone_fare));
					}
				} else {
					GroupAction.updateHFCXEventHall(CLASS_NAME, "-99", rep.returnInfo);
				}
			}

			@Override
			public void failure(RestError error) {
				ConnectNetErrorShow.showErrorMsg(error);
				GroupAction.updateHFCXEventHall(CLASS_NAME, "-99", ConnectNetErrorShow.getErrorMsg(error.code));
			}
		}, false);

		// Same display rule as initPhoneFair, applied to the returned value.
		if (!TextUtils.isEmpty(phonefare)) {
			phone_fare.setText(String.format(context.getString(R.string.bs_phone_fare),
					getMoneyUnit(phonefare)));
		} else {
			phone_fare.setText(context.getString(R.string.bs_phone_fare));
		}

	}
	/**
	 * A saved star JSON is used as is and is never refreshed here. A request is made only when
	 * nothing is saved, and a successful reply is saved together with the current time from
	 * DateUtils.
	 */
	private void initUserStat() {
		String str = ShareManager.getValue(App.context, Constant.USER_STAR_VALUE);
		if (!TextUtils.isEmpty(str)) {
			response = JSON.parseObject(str, Get_UserStar_Response.class);
			us_start.setStartLevel(response.star_level);
			setStarLab(response.star_level_name);
			// The tenure badge appears only for a positive year count; zero or a negative count
			// hides it.
			if (response.joinNetworkYear > 0) {
				rl_jiangpai.setVisibility(VISIBLE);
			    joinNetworkYear.setText(response.joinNetworkYear + "");
			} else {
				rl_jiangpai.setVisibility(GONE);
			}
		} else {
			NetmonitorManager.getUserStarInfo(new RestCallBackLLms<Get_UserStar_Response>() {
				@Override
				public void success(Get_UserStar_Response rep) {
					response = rep;
					if(response.isSuccess()){
						setStarLab(response.star_level_name);
						us_start.setStartLevel(response.star_level);
						if (response.joinNetworkYear > 0) {
							rl_jiangpai.setVisibility(VISIBLE);
							joinNetworkYear.setText(response.joinNetworkYear + "");
						} else {
							rl_jiangpai.setVisibility(GONE);
						}
						long mills = DateUtils.getmills();
						ShareManager.setLong(App.context, Constant.USER_STAR_TIEM, mills);
						ShareManager.setValue(App.context, Constant.USER_STAR_VALUE, JSONObject.toJSONString(response));
					}
				}

				@Override
				public void failure(RestError error) {
					ConnectNetErrorShow.showErrorMsg(error);
				}
			});
		}
	}

	/**
	 * Hides the label for null or empty text rather than showing a blank badge.
	 */
	private void setStarLab(String text) {
		if (TextUtils.isEmpty(text)) {
			star_lab.setVisibility(GONE);
		} else {
			star_lab.setVisibility(VISIBLE);
			star_lab.setText(text);
		}
	}

	/**
	 * Does nothing when the key's string form is empty, so the label keeps its layout text;
	 * otherwise it reads the stored integer, defaulting to 0.
	 */
	private void initPoint() {
		String markValue = ShareManager.getValue(App.context, Constant.USER_POINT_VALUE);
		if (!TextUtils.isEmpty(markValue)) {
			tv_point.setText(String.format(context.getString(R.string.bs_phone_point),
					ShareManager.getInt(App.context, Constant.USER_POINT_VALUE, 0)));
		}
	}

	/**
	 * 请求积分
	 */
	private void requestPoint() {
		initPoint();
		GroupAction.updateJFCXEventHall(CLASS_NAME, "01");
		NetmonitorManager.getUserPoint(new RestCallBackLLms<Get_Phonefare_Response>() {
			@Override
			public void success(Get_Phonefare_Response rep) {
				phonePoint = rep;
				if (phonePoint.isSuccess()) {
					GroupAction.updateJFCXEventHall(CLASS_NAME, "99");
					tv_point.setText(String.format(context.getString(R.string.bs_phone_point),
							phonePoint.inte_balance));
					// Saved so that initPoint can show this figure on the next redraw.
					ShareManager.setInt(App.context, Constant.USER_POINT_VALUE, phonePoint.inte_balance);
				} else {
					GroupAction.updateJFCXEventHall(CLASS_NAME, "-99", phonePoint.returnInfo);
				}
			}

			@Override
			public void failure(RestError error) {
				ConnectNetErrorShow.showErrorMsg(error);
				GroupAction.updateJFCXEventHall(CLASS_NAME, "-99", ConnectNetErrorShow.getErrorMsg(error.code));
			}
		});

	}

	/**
	 * 显示
	 */
	private void loadSystemConfig() {

		// Only the first block is used. With no topBar or an empty area list the entry row is left
		// as it was, and a null first block hides it.
		if (businessArea != null && !CommhelperUtil.isEmpty(businessArea.areaList)) {
			BusinessArea.Block block = businessArea.areaList.get(0);
			if (block != null) {
				List<BusinessItem> itemList = block.blockList;
				loadOrderEntrance(itemList);
			} else {
				ll_entrace.setVisibility(GONE);
			}
		}

	}

	/**
	 * 加载入口图标
	 */
	private void loadOrderEntrance(List<BusinessItem> item) {
		// Cleared first so that repeated calls do not append a second set of icons.
		ll_entrace.removeAllViews();
		for (int i = 0; i < item.size(); i++) {
			View v = LayoutInflater.from(context).inflate(R.layout.business_item, null);
			ImageView iv_icon = (ImageView) v.findViewById(R.id.iv_icon);
			TextView tv_value = (TextView) v.findViewById(R.id.tv_value);
			ImageLoader.loadImage(item.get(i).defaultIcon, iv_icon);
			tv_value.setText(item.get(i).iconName);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			// Each icon gets weight 1, the same share of the row's leftover space.
			params.weight = 1;
			v.setOnClickListener(new JumpClassUtil(context, item.get(i), 0));
			// A 2-pixel divider goes before every icon except the first, so 3 items give 5
			// children: icon, line, icon, line, icon.
			if (ll_entrace.getChildCount() > 0) {
				LinearLayout ll = new LinearLayout(context);
				ll.setBackgroundColor(getResources().getColor(R.color.right_line));
				LinearLayout.LayoutParams paramsLay = new LinearLayout.LayoutParams(2, LayoutParams.MATCH_PARENT);
				ll_entrace.addView(ll, paramsLay);
			}
			ll_entrace.addView(v, params);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_recharage:
			// The recharge flow runs only when checkIsOpenBillRecharge returns false.
			if (!UMConfigUtil.checkIsOpenBillRecharge(context)) {
				RecordEvent.getInstance();
				UserAction.updateAction("yyjhfyeCnt");
				// Reloaded on each click, so the latest saved configuration decides the target.
				loadRechargeConfig();
				if(rechargeConfig==null){
					context.startActivity(new Intent(context, BillRechargeMainActivity.class));
				}else{
					new JumpClassUtil(context, rechargeConfig.openType, rechargeConfig.iconName, rechargeConfig.openUrl, rechargeConfig.openUrlId,JumpClassUtil.HOMECLICK).gotoJump();
				}
			}
			break;
		case R.id.tv_exchange:
			RecordEvent.getInstance();
			UserAction.updateAction("yyjkyjfCnt");
			context.startActivity(new Intent(context, UserPointExchangeActivity.class));
			break;
		default:
			break;
		}
	}
	
	/**
	 * 从sp中读取首页view的value值
	 */
	public void loadRechargeConfig() {
		// Reset first, so a missing or non-matching configuration leads back to the default
		// recharge screen.
		rechargeConfig = null;
		String systemConfig = ShareManager.getValue(App.context, Constant.SYSTEM_CONFIG);
		if (!systemConfig.equals("")) {
			homeConfigResponse = JSON.parseObject(systemConfig, HomeConfigResponse.class);
			if (homeConfigResponse != null) {
				// The loop has no break, so when several rows match, the first element of the last
				// matching row wins.
				for (int i = 0; i < homeConfigResponse.isrcList.size(); i++) {
					if (homeConfigResponse.isrcList.get(i).rowType == 71
							&& !CommhelperUtil.isEmpty(homeConfigResponse.isrcList.get(i).indexScreenElementConfList)) {
						rechargeConfig = homeConfigResponse.isrcList.get(i).indexScreenElementConfList.get(0);
					}
				}
			}
		}
	}

}
