/*
 * Runs the phone-bill top-up screen: it loads the top-up goods, the user's past paid numbers and
 * the voucher list, then lets the user pick a number, an amount, a voucher and a pay channel. The
 * pay button stores the number and goods in inputNum and moneyData and opens a confirm dialog. For
 * "cmpay" the dialog opens a signed web order page; for other channels it first fetches a verify
 * code, then creates the order, whose response is kept in payResponse. Alipay then runs on a
 * worker thread and posts its result to aliHandler, while WeChat sends a request through the
 * WeChat SDK. The selected voucher is bound to the created order, and Alipay results are reported
 * back with the ids from payResponse. payWay, inputNum, moneyData and payResponse are shared by
 * all of these steps, so the later steps rely on the earlier ones having set them.
 */
package qzyd.speed.nethelper.billrecharge;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.meals.widget.FontCustom;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.EventBusUtils;
import qzyd.speed.nethelper.ATWebActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.PopupContactListAdapter;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.BillRechargeDynamicButtonData;
import qzyd.speed.nethelper.beans.BillRechargeListSelectData;
import qzyd.speed.nethelper.beans.BillrechargeChannelListData;
import qzyd.speed.nethelper.beans.ResultShowBean;
import qzyd.speed.nethelper.beans.VoucherCard;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.dialog.CardSelectDialog;
import qzyd.speed.nethelper.dialog.DialogFullScreen;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.request.HelpRechargePayRecordData;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.https.response.BillRechargeCreaePayOrderResponse;
import qzyd.speed.nethelper.https.response.BillRechargeListResponse;
import qzyd.speed.nethelper.https.response.BillRechargePayRecordsResponse;
import qzyd.speed.nethelper.https.response.BillRechargeUploadStatusResponse;
import qzyd.speed.nethelper.https.response.VoucherListResponse;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.stat.ChannelGetUtil;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.MD5Util;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.TextStytleUtil;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.PhoneNumKeyboard;
import qzyd.speed.nethelper.widget.SelectMoneyGridView;
import qzyd.speed.nethelper.wxapi.WXPayEntryActivity;

/**
 * Must be hosted by BillRechargeMainActivity, because onCreateView casts the host to that type and
 * the progress dialogs and the Alipay PayTask use it.
 */
public class BillRechargeFragment extends Fragment implements View.OnClickListener {
	public static String TAG = "BillRechargeMainActivity";
	private View fragmentView;
	/**
	 * Host activity; showProgressDialog and stopLoadingView are forwarded to it, and PayTask is
	 * built with it as its activity.
	 */
	BillRechargeMainActivity parent;
	
	private Button btnRequestFlow;
	private View seeHistoryView;
	private TextView seeRuleView;
	private SelectMoneyGridView selectMoneyView;
	private View ivbtn_select;
	private TextView selecCouponCount, discountCardName;
	/**
	 * Number to top up. initView seeds it, and each pay-button click overwrites it from the
	 * keyboard field before it is used by the confirm dialog, the cmpay URL, order creation and
	 * the result text.
	 */
	private String inputNum = "";
	/**
	 * Contact name matched to inputNum; showDialogPay resets it to empty and fills it only when a
	 * contact's number equals inputNum exactly.
	 */
	private String inputName = "";
	IWXAPI msgApi;
	/**
	 * The contact picker must end with exactly this many selections; nextBtnClick rejects both
	 * fewer and more.
	 */
	private int maxPeople = 1;

	private Context mContext;
	private PhoneNumKeyboard et_search;
	private DialogNormal dialogNormal;
	private DialogNormal dialogBuy; // 购买提示确认
	private RelativeLayout rl_top;
	private View inputBaseLine;
	private TextView tvName,ruleBtn; // 显示联系人姓名
	private ImageView selectBoxWechat, selectBoxZFB,selectBoxCMpay;
	private View payZfbView, payWxView,payUMView; // 可隐藏支付点
	private View popupView;
	private PopupWindow popupWindow;
	private View couponSelectView;
	private TextView cbZfbSelect,cbWxSelect,cbUMSelect;  //cb* 为用于判断是否选择了
	private TextView cbZfbSelectDiscount,cbWxSelectDiscount,cbUMSelectDiscount;  //cb* 为用于显示优惠信息
	private TextView payMoney,payMoneyOrgin; // 实际充值的钱
	/**
	 * Selected channel key, one of "alipay", "weixinpay" or "cmpay". initListData replaces the
	 * default with the first channel the server lists, and the channel rows change it on click.
	 */
	private String payWay = "alipay";
	/**
	 * Becomes true only after the pay-record request succeeds; until then showPopupWindow does
	 * nothing.
	 */
	private boolean isLoadRecordNum = false;
	private ArrayList<HelpRechargePayRecordData> paySuccessHistoryList = null;
	private PayReq req;
	/**
	 * Goods chosen when the pay button was pressed; it is assigned only after a null check, so the
	 * confirm dialog, order failure and Alipay result code can read it.
	 */
	private BillRechargeListSelectData moneyData; // 记录当前选定的数据
	private TextView outOffTip;

	private final String CLASS_NAME = "话费充值";
	/**
	 * False while the server reports the account is outside the top-up time; the pay button
	 * ignores clicks then.
	 */
	private boolean canRecharge = true;
	private DialogFullScreen dialogFullScreen;
	/**
	 * When positive, loadCardList preselects the voucher with this id after loading; zero, the
	 * default, skips that.
	 */
	int outLfpsuId;

	public String getFriend_phone() {
		return friend_phone;
	}

	public void setFriend_phone(String friend_phone) {
		this.friend_phone = friend_phone;
	}

	/**
	 * If non-empty when initView runs, it replaces the login number as the first number shown;
	 * setting it later does not change the field.
	 */
	private String friend_phone = "";
	private LinearLayout ll_select;
	/**
	 * mContext and parent are set before initView and loadData because both use them; the layout
	 * is inflated with no parent, so the views exist before any data arrives.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.layout_recharge_fragment, null);
		mContext=getActivity();
		parent=(BillRechargeMainActivity)getActivity();
		msgApi = WXAPIFactory.createWXAPI(mContext, null);
		initView();
		loadData();
		 return fragmentView;
	}


	/**
	 * Scopes lookups to the inflated layout, so it is valid only after onCreateView has assigned
	 * fragmentView.
	 */
	View findViewById(int id){
		return fragmentView.findViewById(id);
	}
	/**
	 * Binds the views and click handlers. The three channel rows start hidden here and are only
	 * shown when initListData re-adds them in server order.
	 */
	private void initView() {
		ll_select = (LinearLayout) fragmentView.findViewById(R.id.ll_select);
		couponSelectView = findViewById(R.id.couponSelectView);
		couponSelectView.setOnClickListener(this);
		btnRequestFlow = (Button)findViewById(R.id.btnRequestFlow);
		btnRequestFlow.setOnClickListener(this);
		seeHistoryView = findViewById(R.id.seeHistoryView);
		seeHistoryView.setOnClickListener(this);
		seeRuleView = (TextView)findViewById(R.id.seeRuleView);
		seeRuleView.setOnClickListener(this);
		selectMoneyView = (SelectMoneyGridView)findViewById(R.id.selectFlowView);
		selectMoneyView.setCallBackListener(callBackSelect);
		ivbtn_select = findViewById(R.id.ivbtn_select);
		ivbtn_select.setOnClickListener(this);

		inputBaseLine = findViewById(R.id.inputBaseLine);

		et_search = (PhoneNumKeyboard) findViewById(R.id.et_search);
		cbZfbSelectDiscount =  (TextView) findViewById(R.id.cbZfbSelectDiscount);
		cbWxSelectDiscount = (TextView) findViewById(R.id.cbWxSelectDiscount);
		cbUMSelectDiscount = (TextView) findViewById(R.id.cbUMSelectDiscount);
		selectBoxWechat = (ImageView) findViewById(R.id.selectBoxWechat);
		selectBoxZFB = (ImageView) findViewById(R.id.selectBoxZFB);
		selectBoxCMpay = (ImageView) findViewById(R.id.selectBoxCMpay);
		discountCardName = (TextView)findViewById(R.id.discountCardName);
		selecCouponCount = (TextView) findViewById(R.id.selecCouponCount);
		payMoney = (TextView) findViewById(R.id.payMoney);
		payMoneyOrgin = (TextView) findViewById(R.id.payMoneyOrgin);
		ruleBtn = (TextView) findViewById(R.id.ruleBtn);
		ruleView = findViewById(R.id.ruleView);
		ruleView.setOnClickListener(this);
		tvName = (TextView) findViewById(R.id.tv_name);
		outOffTip = (TextView)findViewById(R.id.outOffTip);
		// Tapping the name label swaps it for the editable number field and opens the history
		// popup.
		tvName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				et_search.setVisibility(View.VISIBLE);
				et_search.requestFocus();
				et_search.setFocusable(true);
				tvName.setVisibility(View.GONE);
				showPopupWindow();
			}
		});

		et_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopupWindow();
			}
		});

		// 将登陆号码带入以及优先选中
		if (TextUtils.isEmpty(friend_phone)) {
			inputNum = PhoneInfoUtils.getLoginPhoneNum(mContext);
		} else {
			inputNum = friend_phone;
		}
		// The number field is shown and filled only when a number exists, with the cursor placed
		// after the last digit; otherwise the layout's default visibility stays.
		if (!TextUtils.isEmpty(inputNum)) {
			et_search.setVisibility(View.VISIBLE);
			tvName.setVisibility(View.GONE);
			et_search.setText(inputNum);
			et_search.setSelection(inputNum.length());
		}
		payZfbView = findViewById(R.id.payZfbView);
		cbZfbSelect = (TextView) findViewById(R.id.cbZfbSelect);
		payWxView = findViewById(R.id.payWxView);
		cbWxSelect = (TextView) findViewById(R.id.cbWxSelect);
		payUMView = findViewById(R.id.payUMView);
		cbUMSelect = (TextView) findViewById(R.id.cbUMSelect);

		payZfbView.setOnClickListener(this);
		payWxView.setOnClickListener(this);
		payUMView.setOnClickListener(this);


		// All three channel rows stay hidden until the goods list names which channels exist.
		payZfbView.setVisibility(View.GONE);
		payWxView.setVisibility(View.GONE);
		payUMView.setVisibility(View.GONE);



	}

	void showProgressDialog() {
		parent.showProgressDialog();
	}

	void showProgressDialog(String title) {
		parent.showProgressDialog(title);
	}

	void stopLoadingView() {
		parent.stopLoadingView();
	}

	/**
	 * Starts two independent requests. Only the goods-list callbacks stop the spinner on success;
	 * the pay-record request just fills the history popup data. A successful goods list with a
	 * non-null list chains to the voucher load and to the top-up time check.
	 */
	private void loadData() {
		showProgressDialog();

		NetmonitorManager.billRechargeGetList(new RestCallBackLLms<BillRechargeListResponse>() {
			@Override
			public void success(BillRechargeListResponse response) {
				stopLoadingView();
				if (response.isSuccess()) {
					// A success response without goods only shows its returnInfo, so no vouchers
					// load and canRecharge keeps its prior value.
					if (response.rechargeGoodList == null) {
						ToastUtils.showToast(mContext, response.returnInfo, Toast.LENGTH_SHORT);
					} else {
						// The goods are given to the grid before the vouchers load, so
						// loadCardList can apply vouchers and a preselected id to goods that are
						// already there.
						initListData(response);
						loadCardList();
						checkCanRecharge(response.isOutOfAccountTime, response.tipMsg_OutOfAccountTime);
					}
				} else
					ToastUtils.showToastLong(mContext, response.returnInfo);
			}

			@Override
			public void failure(RestError error) {
				stopLoadingView();
				ConnectNetErrorShow.showErrorMsg(error);
			}
		});

		NetmonitorManager.billRechargeGetPayUserRecords(new RestCallBackLLms<BillRechargePayRecordsResponse>() {
			@Override
			public void success(BillRechargePayRecordsResponse response) {
				if (response.isSuccess()) {
					isLoadRecordNum = true;
					paySuccessHistoryList = response.paySuccessHistoryList;
				} else
					ToastUtils.showToastLong(mContext, response.returnInfo);
			}

			@Override
			public void failure(RestError error) {
				stopLoadingView();
				ConnectNetErrorShow.showErrorMsg(error);
			}
		});

	}

	/**
	 * Fetches the voucher list and keeps its cardUrl as the base of the coupon dialog URL. A
	 * failed request is ignored, so couponBaseUrl keeps its previous value, which is null on the
	 * first load.
	 */
	public void loadCardList() {
		NetmonitorManager.getRechargeVoucherList(new RestCallBackLLms<VoucherListResponse>() {
			@Override
			public void success(VoucherListResponse voucherListResponse) {
				couponBaseUrl = voucherListResponse.cardUrl;
				selectMoneyView.initMoneyByCards(voucherListResponse.cardList);
				// Preselects the voucher given by outLfpsuId once the cards are in the grid.
				if(outLfpsuId>0){
					selectMoneyView.setSelectCardByNum(outLfpsuId);
				}
				// An empty or null list clears the voucher name and shows "no usable coupon".
				if(voucherListResponse.cardList==null||voucherListResponse.cardList.size()==0){
					discountCardName.setText("");
					selecCouponCount.setText("无可用优惠券");
				}
			}

			@Override
			public void failure(RestError error) {

			}
		});
	}

	/**
	 * Handles the order-creation reply. The response is stored first, even when it failed, so the
	 * pay result code reads the trade ids of this order. The pay SDK is launched by payChannel,
	 * and any selected voucher is bound to the order right away, without waiting for the payment
	 * result.
	 */
	RestCallBackLLms<BillRechargeCreaePayOrderResponse> callBackCreateOrder = new RestCallBackLLms<BillRechargeCreaePayOrderResponse>() {
		@Override
		public void success(BillRechargeCreaePayOrderResponse response) {
			payResponse = response;
			stopLoadingView();
			if (response.isSuccess()) {
				if (TextUtils.isEmpty(response.payInfo)) {
					ToastUtils.showToastLong(mContext, "订单创建失败,请稍后重试");
				} else {
					if (response.payChannel.equals("alipay")) {
						payWithZhiFuBao(response.payInfo);
					} else if (response.payChannel.equals("weixinpay")) {
						payWithWechat(response.payInfo);
					}

					// Concatenation turns the order id into text before binding, for example 42
					// becomes "42".
					bindCardAndrOrder(response.payChannel, response.trade_no, response.transactionOrderId + "");
				}

				checkCanRecharge(response.isOutOfAccountTime, response.tipMsg_OutOfAccountTime);
			} else {
				// Return code "0004" gets its own WeChat order-failure message; other codes show
				// the server's returnInfo.
				if (response.returnCode.equals("0004")) {
					ToastUtils.showToastLong(mContext, "微信订单创建失败");
				}else
					ToastUtils.showToastLong(mContext, response.returnInfo);
			}
		}

		@Override
		public void failure(RestError error) {
			stopLoadingView();
			ConnectNetErrorShow.showErrorMsg(error);
			// After the error toast, code "41000" opens the pay history screen with extra position
			// 1.
			if (error.code.equals("41000")) {
				startActivity(new Intent(mContext, BillRechargePayHistoryActivity.class).putExtra("position", 1));
			}
			// Records step "-99" for the selected goods and channel with the error message;
			// moneyData was set before the dialog could start this request.
			GroupAction.updateRechargeProcess(moneyData.getGoodsNameNoUnit(), payWay, "-99", error.msg);
		}
	};

	/**
	 * Latest order response; read by the Alipay result handler, uploadRechargeStatus and the
	 * WeChat entry activity setters.
	 */
	private BillRechargeCreaePayOrderResponse payResponse;
	private View ruleView;

	/**
	 * Only opens the confirm dialog; the order is requested from that dialog's confirm button.
	 */
	private void createPayOrder() {
		showDialogPay();
	}

	/**
	 * First dynamic button from the goods list; ruleView opens its page.
	 */
	private BillRechargeDynamicButtonData buttonData;

	/**
	 * Applies the goods list: goods go to the grid, the tips link is shown or hidden, and channel
	 * rows are appended in server order. For example, the sort ["weixinpay","alipay"] adds the
	 * WeChat row then the Alipay row and makes "weixinpay" the default. Unknown keys are skipped,
	 * and a null or empty sort leaves no rows and keeps the current payWay.
	 */
	private void initListData(BillRechargeListResponse data) {
		if (selectMoneyView != null)
			selectMoneyView.updateListData(data.rechargeGoodList);
		if (data.wxtIsShow == 1) {
			seeRuleView.setVisibility(View.VISIBLE);
			seeRuleView.setText(data.wxtsTitleString);
			seeRuleView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String s;
					// Any URL containing "http" is used as given; for example "/wap/tips" becomes
					// HttpGetConstast.BASE_URL + "/wap/tips".
					if (data.wxtsOpenUrl.contains("http")) {
						s = data.wxtsOpenUrl;
					} else {
						s = HttpGetConstast.BASE_URL + data.wxtsOpenUrl;
					}
					new JumpClassUtil(mContext, data.wxtsOpenType, data.wxtsOpenTitle, s, "", 0).gotoJump();
				}
			});
		} else {
			seeRuleView.setVisibility(View.GONE);
		}

		// Detaches the rows before re-adding them, since addView on a view that still has a parent
		// throws, and repeated loads would otherwise fail.
		ll_select.removeAllViews();
		if (data.rechargeGoodChannelSort != null && data.rechargeGoodChannelSort.size() > 0) {
			for (int i=0;i<data.rechargeGoodChannelSort.size();i++){
				if ("alipay".equals(data.rechargeGoodChannelSort.get(i))){
					ll_select.addView(payZfbView);
					payZfbView.setVisibility(View.VISIBLE);
					// Only index 0 sets payWay, so the first listed channel becomes the default
					// selection.
					if(i==0) {
						payWay = "alipay";
					}
				}
				if("weixinpay".equals(data.rechargeGoodChannelSort.get(i))) {
					payWxView.setVisibility(View.VISIBLE);
					ll_select.addView(payWxView);
					if(i==0){
						payWay = "weixinpay";
					}
				}
				if("cmpay".equals(data.rechargeGoodChannelSort.get(i))) {
					payUMView.setVisibility(View.VISIBLE);
					ll_select.addView(payUMView);
					if(i==0){
						payWay = "cmpay";
					}
				}
			}
		}
		// 默认的支付方式标为选中
		selectBoxZFB.setImageResource("alipay".equals(payWay) ? R.drawable.checked_box : R.drawable.checked_gray_box);
		selectBoxWechat.setImageResource("weixinpay".equals(payWay) ? R.drawable.checked_box : R.drawable.checked_gray_box);
		selectBoxCMpay.setImageResource("cmpay".equals(payWay) ? R.drawable.checked_box : R.drawable.checked_gray_box);




		// Only the first dynamic button is used; with none, ruleView keeps its layout visibility.
		if (data.clientDynamicButtonList != null
				&& data.clientDynamicButtonList.size() > 0) {
			buttonData = data.clientDynamicButtonList.get(0);
			ruleBtn.setText(""+buttonData.clientShowName);
			ruleView.setVisibility(View.VISIBLE);
		}

		// Refreshes coupon and price labels for the new goods and the default channel.
		callBackSelect.doWork(0, null);
	}

	/**
	 * Shows past paid numbers under the input line, once records have loaded and while no popup is
	 * showing. If the history is empty nothing appears. popupView is inflated once and reused, but
	 * each showing builds a new adapter and PopupWindow.
	 */
	private void showPopupWindow() {
		if (isLoadRecordNum
				&& (popupWindow == null || !popupWindow.isShowing())) {
			if (popupView == null) {
				popupView = View.inflate(mContext, R.layout.popup_view, null);
			}
			if (paySuccessHistoryList == null
					|| paySuccessHistoryList.size() == 0) {
			} else {
				ListView listview = (ListView) popupView
						.findViewById(R.id.listview);
				final PopupContactListAdapter adapter = new PopupContactListAdapter(
						mContext, paySuccessHistoryList);
				listview.setAdapter(adapter);
				adapter.setCallBackListener(new ICallBackListener() {
					@Override
					public void doWork(int position, Object object) {
						// Picking a number fills the field with the cursor at its end, then closes
						// the popup and the keyboard.
						String num = adapter.getItem(position).phoneNo;
						et_search.setText(num);
						et_search.setSelection(num.length());
						disMissPopWindow();
						setDisappear();
					}
				});
				// 更改宽度为fill_parent
				popupWindow = new PopupWindow(popupView,
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, false);
				// INPUT_METHOD_NEEDED lets the popup sit over the keyboard that is open while the
				// user types.
				popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				Drawable drawable = new ColorDrawable(0);
				popupWindow.setBackgroundDrawable(drawable);
				int[] location = new int[2];
				inputBaseLine.getLocationInWindow(location);
				// Scales y from 0 to full size over 200 ms, so the list grows down from the input
				// line.
				ScaleAnimation animation = new ScaleAnimation(1, 1, 0, 1);
				animation.setDuration(200);
				// Gravity 0 means absolute window coordinates, so the popup's top sits at the base
				// line's y plus its height, for example y 300 plus height 2 gives 302.
				popupWindow.showAtLocation(inputBaseLine, 0, location[0], location[1] + inputBaseLine.getMeasuredHeight());
				popupView.startAnimation(animation);
			}
		}
	}

	/**
	 * Called after the goods load and after each order reply. The tip is hidden first, so it is
	 * shown only when the account is out of time and the tip is non-empty, while the button turns
	 * gray and clicks are blocked.
	 */
	private void checkCanRecharge(int isOPen, String tip) {

		outOffTip.setVisibility(View.GONE);
		if (isOPen == BillRechargeCreaePayOrderResponse.isOutOfAccountTime_yes) {
			if (!TextUtils.isEmpty(tip)) {
				outOffTip.setVisibility(View.VISIBLE);
				outOffTip.setText(tip);

			}
			btnRequestFlow.setBackgroundResource(R.drawable.rounded_gray);
			canRecharge = false;
		} else {
			canRecharge = true;
			btnRequestFlow.setBackgroundResource(R.drawable.xml_blue_btn_selector);
		}
	}

	private void disMissPopWindow() {
		if (popupWindow != null)
			popupWindow.dismiss();
	}

	/**
	 * Builds the confirm dialog once; its button listeners read payWay, moneyData and inputNum
	 * when they are clicked, not when the dialog was built. Each call recomputes the name line,
	 * the channel price and the coupon line, then records step "01".
	 */
	private void showDialogPay() {
		if (dialogBuy == null) {
			dialogBuy = new DialogNormal(mContext);
			dialogBuy.setTitle("温馨提示");
			dialogBuy.setRightBtn("确定", new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogBuy.dismiss();
					// Confirm records step "21"; cancel records "-21".
					GroupAction.updateRechargeProcess(moneyData.getGoodsNameNoUnit(), payWay, "21", "");

					// cmpay builds the query rechargeGoodsId, rechargeChannelId, rechargePhoneNum,
					// then the optional lfpsuId and an optional rechargePrice for custom amounts.
					// It appends the MD5 of exactly that string as sign and opens it in the web
					// activity with request code 100.
					if (payWay.equals("cmpay")) {
						StringBuilder sb = new StringBuilder();
						sb.append("rechargeGoodsId=").append(moneyData.id).append("&");
						sb.append("rechargeChannelId=").append(moneyData.getSelectChannelData(payWay).id).append("&");
						sb.append("rechargePhoneNum=").append(inputNum);
						if (selectMoneyView.getSelectCard() != null) {
							sb.append("&lfpsuId=").append(selectMoneyView.getSelectCard().lfpsuId);
							try {
								// 进入webview前先记录用户的优惠券使用
								selectMoneyView.userCard(selectMoneyView.getSelectCard().lfpsuId);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
						if (moneyData.isCustom()) {
							sb.append("&rechargePrice=").append(moneyData.price);
						}
						// The sign covers the parameters in the order appended above, so
						// reordering or adding one before this line changes the signature.
						String key = MD5Util.encrypByMd5(sb.toString());
						sb.append("&sign=").append(key);
						Intent intent = new Intent(mContext, ATWebActivity.class);
						intent.putExtra("from", "支付");
						intent.putExtra("url", HttpGetConstast.BASE_URL + "/wap/umpay/createOrder?" + sb.toString());
						startActivityForResult(intent, 100);
					} else {
						// Other channels first request a verify code; updateBillRechargeSttus then
						// creates the order, and the spinner stays up until the order reply
						// arrives.
						showProgressDialog("正在创建订单");
						NetmonitorManager.billRechargeGetUploadStatus(new RestCallBackLLms<BillRechargeUploadStatusResponse>() {

							@Override
							public void success(BillRechargeUploadStatusResponse billRechargeUploadStatusResponse) {

								updateBillRechargeSttus(billRechargeUploadStatusResponse);
							}

							@Override
							public void failure(RestError error) {

								doOnError(error);
							}
						});
					}
				}
			});

			dialogBuy.setLeftBtn(R.string.cenal, new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogBuy.dismiss();
					GroupAction.updateRechargeProcess(moneyData.getGoodsNameNoUnit(), payWay, "-21", "");
				}
			});
		}
		inputName = "";
		// initDialogFullScreen() builds the contact picker if needed, so its contact list is
		// available even if the picker was never opened. The first exact number match supplies the
		// name.
		for (int i = 0; i < initDialogFullScreen().getCotactNumber().size(); i++) {
			if (dialogFullScreen.getCotactNumber().get(i).getNumber().equals(inputNum)) {
				inputName = dialogFullScreen.getCotactNumber().get(i).getName();
				break;
			}
		}
		String name;
		// With no match the dialog shows the bare number; otherwise it shows name(number).
		if (TextUtils.isEmpty(inputName)) {
			name = inputNum;
		} else
			name = inputName + "(" + inputNum + ")";

		String content = getString(R.string.bill_check_content, name, moneyData.getGoodShowName());
		// This local re-reads the grid selection for the price lines, while the content line above
		// used the moneyData field.
		BillRechargeListSelectData moneyData = selectMoneyView.getCurrentSelectFlowPkg();

		BillrechargeChannelListData chanelData = moneyData.getSelectChannelData(payWay);
		// The shown price is the selected channel's total after discount, and it is highlighted in
		// red within the price sentence.
		String showPrice = chanelData.getShowTotalFeeAfterDiscount(moneyData.price);

		String contentPrice = getString(R.string.bill_check_price, showPrice);
		dialogBuy.setContent(content, TextStytleUtil.setTextStytle(
						contentPrice, showPrice, R.color.litter_red));

		if(selectMoneyView.getSelectCard() != null){
			dialogBuy.setContentCoupon("优惠券:"+"已使用一张优惠券,"+selectMoneyView.getSelectCard().note);
		}else{
			dialogBuy.setContentCoupon("");
		}
		dialogBuy.show();
		GroupAction.updateRechargeProcess(moneyData.getGoodsNameNoUnit(), payWay, "01", "");
	}

	/**
	 * Marks the selected voucher as used in the grid, then reloads the voucher list. With no
	 * selected card, getSelectCard() is null and the resulting exception is caught, so the reload
	 * still runs.
	 */
	private void useCard() {
		try {
			selectMoneyView.userCard(selectMoneyView.getSelectCard().lfpsuId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		loadCardList();
	}

	/**
	 * Binds the selected voucher to the new trade number; with no voucher nothing is sent. The
	 * payWay parameter here is the reply's payChannel, not the field. Only a successful bind marks
	 * the voucher used, and a failed bind is ignored.
	 */
	private void bindCardAndrOrder(String payWay, String tradeNo, String transactionOrderId) {
		if (selectMoneyView.getSelectCard() != null) {
			NetmonitorManager.bindCardAndTradeNo(payWay, tradeNo,
					selectMoneyView.getSelectCard().lfpsuId, transactionOrderId,
					new RestCallBackLLms<BaseResponse>() {
						@Override
						public void success(BaseResponse baseResponse) {
							useCard();
						}

						@Override
						public void failure(RestError error) {

						}
					});
		}
	}

	/**
	 * Only return code "0000" goes on to create the order with the returned verify_code and
	 * clientUnid, leaving the spinner for callBackCreateOrder to stop; other codes stop it and
	 * show a message.
	 */
	private void updateBillRechargeSttus(BillRechargeUploadStatusResponse response) {
		if (response.returnCode.equals("0000")) {
			NetmonitorManager.billRechargeCreatePayOrder(payWay, inputNum,
					inputName, moneyData, response.verify_code,response.clientUnid, callBackCreateOrder);
		} else {
			stopLoadingView();
			if (response.returnCode.equals("0004")) {
				ToastUtils.showToastLong(mContext, "微信订单创建失败");
			} else
				ToastUtils.showToastLong(mContext, response.returnInfo);
		}
	}

	private void doOnError(RestError error) {
		stopLoadingView();
		ConnectNetErrorShow.showErrorMsg(error);
	}

	/**
	 * Routes clicks for the rule button, contact picker, the three channel rows, the pay button,
	 * history and coupon selection.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ruleView:
				if (buttonData != null) {
					// The URL is BASE_URL + openParams + "?version=V&home_city=C", for example
					// openParams "/wap/rule" gives BASE_URL/wap/rule?version=V&home_city=C.
					StringBuilder sb = new StringBuilder(HttpGetConstast.BASE_URL);
					sb.append(buttonData.openParams);
					sb.append("?");
					sb.append("version=").append(ChannelGetUtil.getClientVersionCode(mContext)).append("&");
					sb.append("home_city=").append(PhoneInfoUtils.getTelCityCodeXml(mContext));
					IntentUtil.gotoWebView(mContext, 7, buttonData.openTitle, sb.toString());
				}
				break;
			case R.id.ivbtn_select:// 选择联系人
				// Without contacts permission an explanation dialog comes first; confirming
				// requests it. If granted, the picker opens; if denied, a toast shows and the
				// app's permission settings open.
				if (!XXPermissions.isHasPermission(getActivity(), Manifest.permission.READ_CONTACTS)) {
					final DialogNormal dialogPermission = new DialogNormal(getActivity());
					dialogPermission.setCancelableOnTouchOutside(false);
					dialogPermission.setTitle(16, getString(R.string.permissionContactTitle));
					dialogPermission.setContent(getString(R.string.permissionContactContent));
					dialogPermission.setLeftBtn("取消", new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogPermission.dismiss();
						}
					});
					dialogPermission.setRightBtn("确定", new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogPermission.dismiss();
							XXPermissions.with(getActivity())
									.constantRequest()
									.permission(Manifest.permission.READ_CONTACTS)
									.request(new OnPermission() {
										@Override
										public void hasPermission(List<String> granted, boolean isAll) {
											opendialogFullScreen();
										}

										@Override
										public void noPermission(List<String> denied, boolean quick) {
											ToastUtils.showToastShort("拒绝授权将无法使用通讯录功能");
											XXPermissions.gotoPermissionSettings(getActivity());
										}
									});
						}
					});
					dialogPermission.show();
				} else {
					opendialogFullScreen();
				}
				break;
			case R.id.payWxView:

				// Each channel row checks its own box, grays the other two, sets payWay and
				// refreshes the prices for that channel.
				selectBoxWechat.setImageResource(R.drawable.checked_box);
				selectBoxZFB.setImageResource(R.drawable.checked_gray_box);
				selectBoxCMpay.setImageResource(R.drawable.checked_gray_box);
				payWay = "weixinpay";
				callBackSelect.doWork(0, null);
				break;
			case R.id.payZfbView:
				selectBoxZFB.setImageResource(R.drawable.checked_box);
				selectBoxWechat.setImageResource(R.drawable.checked_gray_box);
				selectBoxCMpay.setImageResource(R.drawable.checked_gray_box);
				payWay = "alipay";
				callBackSelect.doWork(0, null);
				break;
			case R.id.payUMView:
				selectBoxCMpay.setImageResource(R.drawable.checked_box);
				selectBoxWechat.setImageResource(R.drawable.checked_gray_box);
				selectBoxZFB.setImageResource(R.drawable.checked_gray_box);
				payWay = "cmpay";
				callBackSelect.doWork(0, null);
				break;
			case R.id.btnRequestFlow:
				// While canRecharge is false the click does nothing. Otherwise the number must
				// pass isRightNumber, a goods item must be selected, and its price must be above
				// zero before the confirm dialog opens.
				if (canRecharge) {
					inputNum = et_search.getPhoneText();
					if (isRightNumber(inputNum)) { // 号码正确
						moneyData = selectMoneyView.getCurrentSelectFlowPkg();
						if (moneyData == null) {
							ToastUtils.showToastLong(mContext,
									R.string.bill_check_no_data);
							return;
						}
						if (moneyData.price > 0)
							createPayOrder();
						else {
							ToastUtils
									.showToastShort(mContext,
											R.string.bill_check_price_no_zero);
						}
					}
				}
				break;
			case R.id.seeHistoryView:
				startActivity(new Intent(mContext,
						BillRechargePayHistoryActivity.class));
				break;
			case R.id.couponSelectView:
				// With no usable coupons the labels are reset and a toast is shown instead of the
				// dialog.
				if(!selectMoneyView.hasCardCoupon()){
					discountCardName.setText("");
					selecCouponCount.setText( "无可用优惠券");
					ToastUtils.showToast(mContext, "无优惠券", Toast.LENGTH_SHORT);
					return;
				}
				// The selection dialog is built once; choosing a coupon there selects that voucher
				// id in the grid.
				if (selectDialog == null) {
					selectDialog = new CardSelectDialog(mContext);
					selectDialog.setCallBackListener(new ICallBackListener() {
						@Override
						public void doWork(int couponId, Object object) {
							selectMoneyView.setSelectCardByNum(couponId);
						}
					});
				}

				// The dialog URL appends the current price and, if set, the selected voucher; for
				// example base "U" and price 30 give "U&price=30".
				String dialogUrl = couponBaseUrl + "&price=" + selectMoneyView.getCurrentSelectFlowPkg().price;
				if(selectMoneyView.getSelectCard() != null){
					dialogUrl += "&lfpsuId=" + selectMoneyView.getSelectCard().lfpsuId;
				}
				selectDialog.loadUrl(dialogUrl);
				selectDialog.show();
				break;
			default:
				break;
		}
	}

	/**
	 * Coupon dialog, created on first use.
	 */
	CardSelectDialog selectDialog;
	private String couponBaseUrl;

	/**
	 * Refreshes the coupon label and the prices from the grid selection and payWay. It runs after
	 * the goods load, after each channel click, and on the grid's selection callback.
	 * Channel-specific labels change only when the selected channel has data.
	 */
	private ICallBackListener callBackSelect = new ICallBackListener() {

		@Override
		public void doWork(int position, Object object) {
			selectCoupon = selectMoneyView.getSelectCard();
			if (selectCoupon != null){
				discountCardName.setText(selectCoupon.showName);
				selecCouponCount.setText("已选一张");
			}else{
				if(!selectMoneyView.hasCardCoupon()){
					discountCardName.setText("");
					selecCouponCount.setText("无可用优惠券");
				}else{
					discountCardName.setText("");
					selecCouponCount.setText("请选择");
				}
			}

			BillRechargeListSelectData moneyData = selectMoneyView.getCurrentSelectFlowPkg();
			if (moneyData != null) {

				BillrechargeChannelListData chanelData = moneyData.getSelectChannelData(payWay);
				if (chanelData != null) {
					String showPrice = chanelData.getShowTotalFeeAfterDiscount(moneyData.price);
					// 显示各个渠道的折扣价格
					String zfbDiscount = moneyData.getSelectChannelData("alipay").getDiaplayDiscount();
					// Each channel's discount tag is shown only when its discount text is
					// non-empty and isShowDiscountIcon is 1.
					if (TextUtils.isEmpty(zfbDiscount) || moneyData.getSelectChannelData("alipay").isShowDiscountIcon != 1) {
						cbZfbSelectDiscount.setVisibility(View.GONE);
					} else {
						cbZfbSelectDiscount.setVisibility(View.VISIBLE);
						cbZfbSelectDiscount.setText(zfbDiscount);
					}
					String wxDiscount = moneyData.getSelectChannelData("weixinpay").getDiaplayDiscount();
					if (TextUtils.isEmpty(wxDiscount) || moneyData.getSelectChannelData("weixinpay").isShowDiscountIcon != 1) {
						cbWxSelectDiscount.setVisibility(View.GONE);
					} else {
						cbWxSelectDiscount.setVisibility(View.VISIBLE);
						cbWxSelectDiscount.setText(wxDiscount);
					}
					String umDiscount = moneyData.getSelectChannelData("cmpay").getDiaplayDiscount();
					if (TextUtils.isEmpty(umDiscount) || moneyData.getSelectChannelData("cmpay").isShowDiscountIcon != 1) {
						cbUMSelectDiscount.setVisibility(View.GONE);
					} else {
						cbUMSelectDiscount.setVisibility(View.VISIBLE);
						cbUMSelectDiscount.setText(umDiscount);
					}


					// The savings line shows only when the selected channel has a discount.
					if(chanelData.hasDiscount()){
						payMoneyOrgin.setText("已优惠￥"+chanelData.getDiscountMoney(moneyData.price));
						payMoneyOrgin.setVisibility(View.VISIBLE);
					}else{
						payMoneyOrgin.setVisibility(View.GONE);
					}

					// Passes the channel's sale price for the selected amount back to the grid.
					selectMoneyView.setDiscountValue(chanelData.getSalePriceWithChanel(moneyData.price));

					payMoney.setText("￥"+showPrice); // 为优惠券实时显示钱
					payMoney.setTypeface(FontCustom.setFont(mContext)); // 设置字体
				}
			}
		}
	};

	private VoucherCard selectCoupon;

	/**
	 * Reports the client-side pay result with the trade number, order id and pay log id of the
	 * last order. Nothing is sent when no order reply is stored, and the reply is ignored either
	 * way. The handler below sends 1 for success, 8000 for pending and 2 for failure.
	 */
	private void uploadRechargeStatus(int clientResult,String resultInfo) {
		if (payResponse != null) {
			//当支付状态， 2 = 失败
			NetmonitorManager.billRechargePayResultUpload(clientResult,
					resultInfo,
					payResponse.trade_no,
					payResponse.transactionOrderId,
					payResponse.transateOrderPayLogId,
					new RestCallBackLLms<BaseResponse>() {
						@Override
						public void success(BaseResponse baseResponse) {
						}

						@Override
						public void failure(RestError error) {

						}
					});
		}
	}

	/**
	 * what codes for aliHandler: SDK_PAY_FLAG carries the Alipay result string, and SDK_CHECK_FLAG
	 * only shows its object in a toast.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * Receives the Alipay result posted by the worker thread, so the UI updates run on the
	 * handler's thread.
	 */
	private Handler aliHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					PayResult payResult = new PayResult((String) msg.obj);
					// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
					String resultInfo = payResult.getResult();

					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
					int clientResult = 0;
					if (TextUtils.equals(resultStatus, "9000")) {
						ToastUtils.showToastShort(mContext, "支付成功");
						// completeUrl不为空时跳转到完成页

						if(payResponse!=null&&!TextUtils.isEmpty(payResponse.completeUrl)){
							Intent intent = new Intent(mContext, ATWebActivity.class);
							intent.putExtra("from",payResponse.completePageTitle);
							intent.putExtra("url",PushUtil.replaceUrl(App.context,payResponse.completeUrl));
							startActivity(intent);
							clientResult = 1;
							uploadRechargeStatus(clientResult, resultInfo);
							return ;
						}

						EventBusUtils.post("pay_success");
						ResultShowBean data = new ResultShowBean();
						// isShowCzsqbButton 1 selects the result text that also includes
						// finishPayTip.
						if (payResponse != null && payResponse.isShowCzsqbButton == 1) {
							data.resultShowInfo = mContext.getString(R.string.bill_result_content_with_qb,
									"支付宝",
									inputNum,
									moneyData.getGoodShowName(),
									payResponse.finishPayTip);
						} else {
							data.resultShowInfo = mContext.getString(R.string.bill_result_content,
									"支付宝",
									inputNum,
									moneyData.getGoodShowName());
						}

						data.payResponse = payResponse;
						data.resultShowTitle = mContext.getString(R.string.bill_result_title);
						data.highLightTexts.add(moneyData.getGoodShowName());
						data.showShareType = 30;
						IntentUtil.gotoPayResultShowView(mContext, data);
						clientResult = 1;
						GroupAction.updateRechargeProcess(moneyData.getGoodsNameNoUnit(), payWay, "99", "");
					} else {
						// 判断resultStatus 为非"9000"则代表可能支付失败
						// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						if (TextUtils.equals(resultStatus, "8000")) {
							// "8000" is reported as clientResult 8000, and every other non-"9000"
							// status as 2; both record tracking step "-99".
							ToastUtils.showToastShort(mContext, "支付结果确认中");
							clientResult = 8000;
						} else {
							// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
							ToastUtils.showToastShort(mContext, "支付失败");
							clientResult = 2;
						}
						GroupAction.updateRechargeProcess(moneyData.getGoodsNameNoUnit(), payWay, "-99", "");
					}
					// Reached by every status except the completeUrl path, which has already
					// reported.
					uploadRechargeStatus(clientResult, resultInfo);
					break;
				}
				case SDK_CHECK_FLAG: {
					ToastUtils.showToastShort(mContext,
							"检查结果为：" + msg.obj);
					break;
				}
				default:
					break;
			}
		}
	};

	/**
	 * PayTask.pay blocks until Alipay returns, so it runs on a new thread, and the result string
	 * is posted to aliHandler as SDK_PAY_FLAG.
	 */
	private void payWithZhiFuBao(final String payInfo) {

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(parent);

				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, false);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				aliHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * payInfo is JSON whose "payInfo" object holds the WeChat fields; the package value is read
	 * from the key "package_". The app id is registered before the request is sent.
	 */
	private void sendWXPayReq(String PayInfo) {
		req = new PayReq();
		JSONObject json = JSON.parseObject(PayInfo).getJSONObject("payInfo");
		req.appId = json.getString("appid");
		req.partnerId = json.getString("partnerid");
		req.prepayId = json.getString("prepayid");
		req.packageValue = json.getString("package_");
		req.nonceStr = json.getString("noncestr");
		req.timeStamp = json.getString("timestamp");
		req.sign = json.getString("sign");
		msgApi.registerApp(req.appId);
		msgApi.sendReq(req);
	}

	/**
	 * Passes the number, goods and order reply to WXPayEntryActivity's static setters before
	 * sending, then sends the WeChat request on a new thread.
	 */
	private void payWithWechat(final String payInfo) {
		WXPayEntryActivity.setInputNum(inputNum);
		WXPayEntryActivity.setMoneyData(moneyData);
		WXPayEntryActivity.setPayResponse(payResponse);

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				sendWXPayReq(payInfo);
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * For each touch forwarded here, a touch outside the number field's on-screen rectangle hides
	 * the keyboard and clears focus. Every touch closes the history popup and calls the grid's
	 * showCustomView.
	 */
	public void dispatchTouchEventChild(MotionEvent ev) {
		Rect r = new Rect();
		et_search.getGlobalVisibleRect(r);
		int rawX = (int) ev.getRawX();
		int rawY = (int) ev.getRawY();
		if (!r.contains(rawX, rawY)) {
			setDisappear();
		}
		disMissPopWindow();
		selectMoneyView.showCustomView(); // 当点击之后处理键盘
	}

	/**
	 * Hides the custom keyboard and drops focus from the number field.
	 */
	public void setDisappear() {
		et_search.hideKeyboard();
		et_search.clearFocus();
	}


	/**
	 * The picker reports a count as an Integer in object, which is forwarded back to it as the
	 * selected-friend number.
	 */
	private ICallBackListener callBackListener = new ICallBackListener() {

		@Override
		public void doWork(int position, Object object) {
			int num = (Integer) object;
			dialogFullScreen.setSelectFriendNum(num);
		}
	};



	/** 打开全屏联系人选择框 */
	private void opendialogFullScreen() {
		// Reuses the picker, resetting its hint and focus state before each showing.
		initDialogFullScreen();
		dialogFullScreen.initInputHint();
		dialogFullScreen.resetForce();
		dialogFullScreen.show();

	}


	/**
	 * Builds the picker once in mode 3 with 0 to maxPeople selections, no add button and
	 * nextBtnClick on next. Dismissing it clears its selection list, so each opening starts empty.
	 * It also returns the picker for showDialogPay's contact lookup.
	 */
	private DialogFullScreen initDialogFullScreen() {
		if (dialogFullScreen == null) {
			dialogFullScreen = new DialogFullScreen(mContext);
			dialogFullScreen.setContactSelectMode(3);
			dialogFullScreen.setICustomCallBack(callBackListener);
			dialogFullScreen.listCleans();
			dialogFullScreen.setDialogTitle("选择联系人");
			dialogFullScreen.setbtnAddVisibility(View.GONE);
			dialogFullScreen.setNextBtnListener(nextBtnClick);
			dialogFullScreen.initInputHint();
			dialogFullScreen.setMaxMinSelectPeople(0, maxPeople);
			dialogFullScreen.setSelectOwnHint(mContext.getString(R.string.addressList_red_failed));
			dialogFullScreen.setCloseBtnListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogFullScreen.dismiss();
				}
			});
			dialogFullScreen.setOnDismissListener(new ICallBackListener() {
				@Override
				public void doWork(int position, Object object) {
					dialogFullScreen.listCleans();
				}
			});
			dialogFullScreen.getCotactNumber();
		}
		return dialogFullScreen;
	}

	/**
	 * Accepts only exactly maxPeople selections; with maxPeople 1, the first pick is put into the
	 * number field, which is shown in place of the name label.
	 */
	private View.OnClickListener nextBtnClick = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (dialogFullScreen.getAddrestNumber().size()  < maxPeople) {
				ToastUtils.showToastLong(mContext, "请最少选择" + maxPeople + "个好友");
			} else if (dialogFullScreen.getAddrestNumber().size() > maxPeople) {
				ToastUtils.showToastLong(mContext, "请最多选择" + maxPeople + "个好友");
			} else {

				dialogFullScreen.dismiss();

				et_search.setVisibility(View.VISIBLE);
				et_search.requestFocus();
				et_search.setFocusable(true);
				tvName.setVisibility(View.GONE);

				String selecNum = dialogFullScreen.getAddrestNumber().get(0).getPhone_no();
				et_search.setText(selecNum);
				et_search.setSelection(selecNum.length());



			}
		}
	};


	/** 验证是否为正确的电话号码 */
	public boolean isRightNumber(String etNumber) {
		// An empty number fails with a "cannot be empty" toast.
		if (TextUtils.isEmpty(etNumber)) {
			ToastUtils.showToastLong(mContext, "号码不能为空");
			return false;
		}
		// Only length and first digit are checked: "12345678901" passes, while a 10-digit number
		// or one starting with 2 fails with a "please enter a correct number" toast.
		if (etNumber.length() != 11 || !etNumber.startsWith("1")) {
			ToastUtils.showToastLong(mContext, "请输入正确号码");
			return false;
		}
		return true;
	}

}
