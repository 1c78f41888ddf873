/*
 * Runs the screen for gifting a data package to another phone number. The user sets the recipient
 * by typing it, by picking from a popup of recently paid numbers cached in ShareManager, or by
 * choosing from a contacts dialog. They also pick a package from one of two grids (money or share
 * payment) and a quantity. Submitting validates the number and asks the server for an upload
 * status; if its ipcm is positive, ipc routes to a confirm dialog or a password/SMS dialog. Those
 * re-query the status through doRequest, and once ipcm is not positive, helpRechargeDoHelp sends
 * the gift. inputNum, inputName, inputPwd, selectPkg, payType and iuputCount carry state between
 * these steps.
 */
package qzyd.speed.nethelper.flowgiftpay;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.PopupContactListAdapter;
import qzyd.speed.nethelper.beans.HelpRechargeFlowInfo;
import qzyd.speed.nethelper.beans.ResultShowBean;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.database.DBFJMobileHelp;
import qzyd.speed.nethelper.dialog.DialogFullScreen;
import qzyd.speed.nethelper.dialog.DialogInputPassword;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.https.response.BillRechargeUploadStatusResponse;
import qzyd.speed.nethelper.https.response.HelpRechargePayRecordNums_Response;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.layout.BaseLinearLayout;
import qzyd.speed.nethelper.password.PasswordActivity;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.TextStytleUtil;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.SelectFlowGridView;

/**
 * Handles the clicks of its own buttons through onClick, dispatching on the view id; the
 * BaseLinearLayout hooks below (getMainContentViewId, initView, initDate, addListener) are
 * overridden to supply the layout and wiring.
 */
public class FlowGiftSendLayout extends BaseLinearLayout implements View.OnClickListener{

	private Button btnRequestFlow;
	private View seeHistoryView;
	private SelectFlowGridView selectFlowView, selectDuctFlowView;
	private View ivbtn_select;
	private DialogFullScreen dialogFullScreen;
	private TextView participantNumber;//参与人数
	private EditText et_search;
	private TextView tv_name;
	private View inputBaseLine, seeRule;
	private View inputLy;
	private Context mContext;
	private View popupView;
	private PopupWindow popupWindow;
	/**
	 * Rules page opened from the seeRule click.
	 */
	private String url = HttpGetConstast.BASE_WEB_URL + "/helpRecharge/help.html";

	/**
	 * Gates showPopupWindow. It only becomes true after a successful fetch with a non-empty list,
	 * and nothing resets it to false.
	 */
	private boolean isLoadRecordNum = false;
	private String inputNum = "";//输入的手机号码
	private String inputName = "";//输入的手机号码对应的好友名称
	private String inputPwd = "";//输入的密码
	/**
	 * Reassigned from getSelectPkg before each dialog and request, and read again in the gift
	 * success callback.
	 */
	private HelpRechargeFlowInfo selectPkg;
	/**
	 * Exact number of contacts nextBtnClick requires; defaults to 1 and is replaced by
	 * updateListData.
	 */
	private int maxPeople = 1;
	/**
	 * Purchase quantity. The minus button, plus button and text watcher all keep it within
	 * 1..maxCount.
	 */
	private int iuputCount = 1;//输入的个数
	private int costCount = 0;
	private DialogInputPassword dialogInputPassword;
	private DialogNormal dialogBuy;
	/**
	 * 1 means share payment with the deduct grid, 2 means money payment with the price grid; the
	 * radio group sets it.
	 */
	private int payType = 2;
	private Button askFlowCount;
	private View seeAskFlowView;
	private View del_btn, add_btn;
	private View selectView, selectCountView;
	private RadioGroup selectRg;
	private TextView txCostMoney;
	private EditText exchangeCnt;
	public boolean hasShare = false;
	/**
	 * Upper bound for the quantity. initMaxCount only overwrites it when the current package's
	 * maxBuyNum is positive, so a package without a limit keeps the previous bound.
	 */
	private int maxCount = 99;


	@Override
	protected int getMainContentViewId() {
		return R.layout.layout_flow_gift_send;
	}

	public FlowGiftSendLayout(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	protected void initView(Context context) {
		btnRequestFlow = (Button) findViewById(R.id.btnRequestFlow);
		btnRequestFlow.setOnClickListener(this);

		seeHistoryView=findViewById(R.id.seeHistoryView);
		seeHistoryView.setOnClickListener(this);

		selectFlowView = (SelectFlowGridView) findViewById(R.id.selectFlowView);
		selectDuctFlowView = (SelectFlowGridView) findViewById(R.id.selectDuctFlowView);

		ivbtn_select = findViewById(R.id.ivbtn_select);
		ivbtn_select.setOnClickListener(this);

		participantNumber = (TextView) findViewById(R.id.participantNumber);
		et_search = (EditText) findViewById(R.id.et_search);
		tv_name = (TextView) findViewById(R.id.tv_name);
		// Swaps the name label for the editable field, focuses it, forces the soft keyboard up and
		// shows the recent-number popup.
		tv_name.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				et_search.setVisibility(View.VISIBLE);
				et_search.requestFocus();
				et_search.setFocusable(true);
				tv_name.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
				showPopupWindow();
			}
		});
		et_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopupWindow();
				if (TextUtils.isEmpty(et_search.getText().toString())) {
				}
			}
		});
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 号码输满11位时收起联想列表和键盘
				if(!TextUtils.isEmpty(s) && s.length() == 11){
					disMissPopWindow();
					setDisappear();
				}
			}
		});
		// Closes the recent-number popup whenever the number field loses focus.
		et_search.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					disMissPopWindow();
				}
			}
		});
		inputBaseLine = findViewById(R.id.inputBaseLine);
		seeRule=findViewById(R.id.seeRule);
		seeRule.setOnClickListener(this);

		inputLy = findViewById(R.id.inputLy);
		askFlowCount =(Button)findViewById(R.id.askFlowCount);
		seeAskFlowView = findViewById(R.id.seeAskFlowView);
		seeAskFlowView.setOnClickListener(this);
		seeAskFlowView.setVisibility(View.GONE);
		del_btn = findViewById(R.id.del_btn);
		add_btn = findViewById(R.id.add_btn);
		del_btn.setOnClickListener(this);
		add_btn.setOnClickListener(this);
		selectView = findViewById(R.id.selectView);
		selectView.setVisibility(View.GONE);
		selectCountView = findViewById(R.id.selectCountView);
		selectRg = (RadioGroup) findViewById(R.id.selectRg);
		// Share mode shows the deduct grid and hides the quantity row, because share payment
		// always counts 1; money mode shows the price grid and the quantity row.
		selectRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.cbShareSelect ){
					payType = 1;
					selectDuctFlowView.setVisibility(View.VISIBLE);
					selectFlowView.setVisibility(View.GONE);
					selectCountView.setVisibility(View.GONE);
				}else if (checkedId == R.id.cbMoneySelect){
					payType = 2;
					selectFlowView.setVisibility(View.VISIBLE);
					selectDuctFlowView.setVisibility(View.GONE);
					selectCountView.setVisibility(View.VISIBLE);
				}
			}
		});
		// Checking the money option fires the listener above, so the screen starts with payType 2
		// and the price grid visible.
		selectRg.check(R.id.cbMoneySelect);
		exchangeCnt = (EditText) findViewById(R.id.exchangeCnt);
		txCostMoney = (TextView)findViewById(R.id.txCostMoney);
		// Choosing another package in the price grid reprices the current quantity, which may also
		// change maxCount.
		selectFlowView.setCallBackListener(new ICallBackListener() {
			@Override
			public void doWork(int flag, Object object) {
				updateCostPrice(iuputCount);
			}
		});

		exchangeCnt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			// Clamps typed quantities. With maxCount 5, typing "8" shows a toast, rewrites the
			// text to "5" and stores 5. Empty text is rewritten to "1". Each setText re-enters
			// this watcher with an in-range value, so the recursion stops after one pass. Text
			// that Integer.valueOf cannot parse, such as a value beyond int range, restores the
			// last good iuputCount. The watcher only updates iuputCount; the cost text is
			// refreshed by updateCostPrice.
			@Override
			public void afterTextChanged(Editable s) {
				try {
					int num = 1;
					// Refreshes the bound first so the check uses the currently selected package.
					initMaxCount();
					if(!TextUtils.isEmpty(s)){
						num = Integer.valueOf(s.toString());
					}else {
						exchangeCnt.setText("1");
					}
					if(num > maxCount){
						ToastUtils.showToastShort(mContext,"最多只能购买"+maxCount+"个");
						exchangeCnt.setText(""+maxCount);
						num = maxCount;
					}
					if(num < 1 ){
						num = 1;
						exchangeCnt.setText(""+num);
					}
					iuputCount = num;
				} catch (NumberFormatException e) {
					exchangeCnt.setText(""+iuputCount);
				} catch (Exception e) {

				}
			}
		});
	}

	@Override
	protected void initDate(Context context) {
		// Loads the recent numbers that feed the popup shown when the number field is tapped.
		loadPayNumRecords();
	}

	/**
	 * Returns the recipient area to its label state: clears and hides the field and drops the
	 * keyboard.
	 */
	public void initInputHint(){
		et_search.setVisibility(View.GONE);
		et_search.setText("");
		setDisappear();
		tv_name.setVisibility(View.VISIBLE);
	}

	/**获取最近充值的号码并缓存到本地*/
	private void loadPayNumRecords() {
		// Stores the whole response as JSON under a ShareManager key, plus today's date under a
		// second key. showPopupWindow parses the same key back into the response type. On failure
		// the cache and isLoadRecordNum are left as they were. This also runs again after each
		// successful gift to refresh the list.
		NetmonitorManager.helpRechargeGetLastPayNumer(new RestCallBackLLms<HelpRechargePayRecordNums_Response>() {
			@Override
			public void success(HelpRechargePayRecordNums_Response helpRechargePayRecordNums_response) {
				dismisProgressDialog();
				if(helpRechargePayRecordNums_response.isSuccess()){
					String cacheNumbs = JSONObject.toJSONString(helpRechargePayRecordNums_response);
					ShareManager.setValue(mContext,"appthree_help_recharge_cache_pay_num",cacheNumbs);
					ShareManager.setValue(mContext,"appthree_help_recharge_cache_pay_num_fresh_today", DateUtils.getNowDays());
					if(null != helpRechargePayRecordNums_response.datas &&
							helpRechargePayRecordNums_response.datas.size() > 0){
						isLoadRecordNum =  true;
					}
				}
			}

			@Override
			public void failure(RestError error) {
				dismisProgressDialog();
				ConnectNetErrorShow.showErrorMsg(error);
			}
		});
	}

	@Override
	protected void addListener(Context context) {
	}

	/**
	 * Zero hides the entry to incoming requests; any other value, including a negative one, shows
	 * it with the count as text.
	 */
	public void loadAskMeCountView(int askMeCount){
		if(askMeCount == 0){
			seeAskFlowView.setVisibility(View.GONE);
		}else{
			seeAskFlowView.setVisibility(View.VISIBLE);
			askFlowCount.setText(""+askMeCount);
		}
	}

	// 显示联想出号码.
	private void showPopupWindow() {
		// Only opens when a non-empty record list has been cached and no popup is already showing,
		// so repeated taps do not stack windows.
		if (isLoadRecordNum) {
			if (null == popupWindow || !popupWindow.isShowing()) {
				// The inflated view is reused across shows, while a fresh PopupWindow and adapter
				// are built each time from the cached list.
				if (null == popupView) {
					popupView = View.inflate(getContext(), R.layout.popup_view, null);
				}
				final ListView listview = (ListView) popupView.findViewById(R.id.listview);

				String cacheNumbs = ShareManager.getValueWithDefValue(mContext,"appthree_help_recharge_cache_pay_num","0");
				HelpRechargePayRecordNums_Response helpNums = JSONObject.parseObject(cacheNumbs,HelpRechargePayRecordNums_Response.class);

				final PopupContactListAdapter adapter = new PopupContactListAdapter(mContext, helpNums.datas);
				listview.setAdapter(adapter);
				// Picking a row fills in its number, puts the cursor at the end and closes both
				// the popup and the keyboard.
				adapter.setCallBackListener(new ICallBackListener() {
					@Override
					public void doWork(int position, Object object) {
						String num = adapter.getItem(position).phoneNo;
						et_search.setText(num);
						et_search.setSelection(num.length());
						disMissPopWindow();
						setDisappear();
					}
				});

			/*
			 * 实例Popup Window, 参数：
			 * 1. popup view
			 * 2. 宽
			 * 3. 高
			 * 4. focusable -> true：点击其他位置或按Back键时, PopWindow会消失; false：点击其他位置时不消失
			 */
				popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);

				// 防止键盘覆盖PopWindow.
				popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

				// 设置透明背景
				Drawable drawable = new ColorDrawable(0);
				popupWindow.setBackgroundDrawable(drawable);

				int[] location = new int[2];
				// Places the popup just under the input underline: with the line at window y 400
				// and height 2, the popup's top is at y 402.
				inputBaseLine.getLocationInWindow(location);

				// 一个纵向展开的缩放动画.
				ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0, 1);
				// Scales y from 0 to full size around the default top-left pivot, so the list
				// unrolls downward in 200 ms.
				scaleAnimation.setDuration(200);

				popupWindow.showAtLocation(inputBaseLine, Gravity.NO_GRAVITY,
						location[0], location[1] + inputBaseLine.getMeasuredHeight());

				popupView.startAnimation(scaleAnimation);
			}
		}
	}

	/**
	 *
	 * Description : 获取参与人数的格式
	 */
	private SpannableStringBuilder getOrderCountText(int orderCnt){
		String showOrderCnt = "";
		String showText = "";
		// Counts above 10000 are shown in units of 万 with one decimal, rounded half up. 12345
		// becomes "1.2万". 20000 gives "2.0", and the trailing ".0" is cut to "2万". 10000 itself
		// stays "10000". The number part is also passed to TextStytleUtil with the dark color.
		if(orderCnt > 10000){
			BigDecimal num =  new BigDecimal(orderCnt);
			BigDecimal divNum =  new BigDecimal(10000);
			showOrderCnt = num.divide(divNum).setScale(1, BigDecimal.ROUND_HALF_UP).toString();
			if(showOrderCnt.endsWith("0")){
				showOrderCnt = showOrderCnt.substring(0,showOrderCnt.length()-2);
			}
			showOrderCnt = showOrderCnt + "万";
			showText = String.format(getResources().getString(R.string.str_join_people),showOrderCnt);
		}else{
			showOrderCnt = ""+ orderCnt;
			showText = String.format(getResources().getString(R.string.str_join_people),showOrderCnt);
		}
		return TextStytleUtil.setTextStytle(showText, showOrderCnt, R.color.t_black_dark);
	}

    /***
     * 更新列表数据
     */
	public void updateListData(ArrayList<HelpRechargeFlowInfo> flowlist, ArrayList<HelpRechargeFlowInfo> ductflowlist, int maxNum, int joinPeople){
		// A non-empty deduct list is loaded into its grid but kept hidden until share mode is
		// chosen; the mode selector is only shown when that list exists.
		if(null != ductflowlist && ductflowlist.size()>0){
			selectDuctFlowView.updateListData(ductflowlist);
			selectDuctFlowView.setVisibility(View.GONE);
			selectView.setVisibility(View.VISIBLE);
		}else{
			selectView.setVisibility(View.GONE);
		}
		selectFlowView.updateListData(flowlist);
        // Only affects dialogs built later: initDialogFullScreen reads maxPeople once, when it
        // first creates the dialog.
        maxPeople = maxNum;
		participantNumber.setText(getOrderCountText(joinPeople));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.ivbtn_select:
				opendialogFullScreen();
				break;
			case R.id.btnRequestFlow:
				submitSendFlow();
				break;
			case R.id.seeHistoryView:
				mContext.startActivity(new Intent(mContext,HelpFlowPayHistoryActivity.class));
				break;
			case R.id.del_btn:
				// Lower bound: at 1, pressing minus keeps 1.
				iuputCount -- ;
				if(iuputCount <= 0){
					iuputCount = 1;
				}
				updateCostPrice(iuputCount);
				break;
			case R.id.add_btn:
				initMaxCount();
				// With maxCount 3 and a quantity of 3, plus shows a toast and leaves 3.
				if(iuputCount + 1 > maxCount){
					ToastUtils.showToastShort(mContext,"最多只能购买"+maxCount+"个");
				}else{
					iuputCount ++ ;
				}
				updateCostPrice(iuputCount);
				break;
			case R.id.seeRule:
				IntentUtil.gotoWebView(mContext, 7, "为Ta充流量规则", url);
				break;
			case R.id.seeAskFlowView:
				mContext.startActivity(new Intent(mContext,AskFlowGiftListActivity.class));
				break;
		}
	}

	private void updateCostPrice(int iuputCount){
		// Integer.valueOf needs the package price to be a whole-number string. A quantity of 3 at
		// price 10 shows "30元". Setting exchangeCnt re-runs its watcher, which re-clamps the
		// value.
		int price = Integer.valueOf(selectFlowView.getCurrentSelectFlowPkg().price);
		txCostMoney.setText(iuputCount * price+ "元");
		exchangeCnt.setText(""+iuputCount);
		initMaxCount();
	}

	private void initMaxCount(){
		// Checks the grid for null but reads the current package directly, so a package must
		// already be selected.
		if(null != selectFlowView && selectFlowView.getCurrentSelectFlowPkg().maxBuyNum > 0){
			maxCount = selectFlowView.getCurrentSelectFlowPkg().maxBuyNum;
		}
	}

	/**
	 * Description : 分享支付时数量固定为1，否则为输入的个数
	 */
	private int getInputCostNum(){
		return payType == 1 ? 1 : iuputCount;
	}

	/**
	 * 提交充值请求
	 */
	private void submitSendFlow() {
		// Reads the field text, not the label, so a number has to be entered or picked before
		// submitting.
		inputNum = et_search.getText().toString();
		if(isRightNumber(inputNum)){
			showProgressDialog();
			// The progress dialog shown above is dismissed by the downstream callbacks. This
			// request and doRequest both end in updateBillRechargeStatus.
			NetmonitorManager.billRechargeGetUploadStatus(12L, new RestCallBackLLms<BillRechargeUploadStatusResponse>() {
				@Override
				public void success(BillRechargeUploadStatusResponse billRechargeUploadStatusResponse) {
					updateBillRechargeStatus(billRechargeUploadStatusResponse);
				}

				@Override
				public void failure(RestError error) {
					doOnError(error);
				}
			});
		}

	}

	// 显示输入支付密码的弹出框
	private void showInputPwdDialog(String inputNum, int ipc) {
		dialogInputPassword = null;
		dialogInputPassword = new DialogInputPassword(mContext);
		dialogInputPassword.setBackListener(backListener);
		dialogInputPassword.setIpcStatus(ipc);
		// ipc 1 titles the dialog for a payment password, ipc 2 for an SMS code; other values keep
		// the dialog's default title.
		switch (ipc) {
		case 1:
			dialogInputPassword.setTitle(R.string.help_pwd_title);
			break;
		case 2:
			dialogInputPassword.setTitle(R.string.help_sms_title);
			break;
		default:
			break;
		}

		inputName = "";
		// Looks for an exact match of the number in the contact list, which initDialogFullScreen
		// creates if needed; the first match gives the friend's name.
		for(int i=0;i<initDialogFullScreen().getCotactNumber().size();i++){
			if(dialogFullScreen.getCotactNumber().get(i).getNumber().equals(inputNum)){
				inputName = dialogFullScreen.getCotactNumber().get(i).getName();
				break;
			}
		}
		selectPkg = getSelectPkg();
		int money = Integer.valueOf(selectPkg.price);
		int flowSize = Integer.valueOf(selectPkg.flowSize);

		// For example, a quantity of 2 at price 5 with unit "元" gives "10元"; the flow amount in
		// content is scaled by the same count.
		String price = getInputCostNum() * money + selectPkg.priceUnit;
		String name;
		if(TextUtils.isEmpty(inputName)){
			name = inputNum;
		}else{
			name = inputName +"(" + inputNum +")";
		}
		String content = mContext.getString(R.string.help_ask_me_content,name,getInputCostNum()*flowSize + selectPkg.flowUnit);

		// In share mode the amount shown is a fixed "0元" instead of the computed price.
		if(payType == 1){
			dialogInputPassword.setPayType(R.string.str_pay_share);
			dialogInputPassword.setContent(content, TextStytleUtil.setTextStytle("0元", "0元", R.color.litter_red));
		}else{
			dialogInputPassword.setPayType(R.string.str_pay_money);
			dialogInputPassword.setContent(content, TextStytleUtil.setTextStytle(price, price, R.color.litter_red));
		}

		// Opens the password settings page, passing position 1.
		dialogInputPassword.setCountDownOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//开启设置支付密码的页面
				Intent intent = new Intent(mContext,PasswordActivity.class);
				intent.putExtra("position", 1);
				mContext.startActivity(intent);
			}
		});
		dialogInputPassword.show();
	}

	/**
	 * Description : 关闭密码输入框
	 */
	private void closeDialogInputPassword(){
		// Nulling the field lets backListener and the gift failure path know no password dialog is
		// open.
		if(null != dialogInputPassword){
			dialogInputPassword.dismiss();
			dialogInputPassword = null;
		}
		setDisappear();
	}

	private ICallBackListener backListener = new ICallBackListener() {
		@Override
		public void doWork(int flag, Object object) {
			// Flag 0 is the dialog's confirm action. A 6-character entry is kept in inputPwd and
			// doRequest is called, which leads back to the status check and from there to the gift
			// request.
			if (flag == 0) {
				if (dialogInputPassword.getInputPassword().length() == 6) {
					inputPwd = dialogInputPassword.getInputPassword();
					doRequest();
					showProgressDialog();
				} else {
					ToastUtils.showToastShort(mContext, R.string.help_pwd_hint);
				}
			}
		}
	};


	/**
	 * 选择好友后点击下一步，校验人数并填入选中的号码
	 */
	private View.OnClickListener nextBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Requires exactly maxPeople friends. When the count matches, only the first selected
			// friend's number is copied into the field.
			if(dialogFullScreen.getAddrestNumber().size() < maxPeople){
				ToastUtils.showToastLong(mContext, "请最少选择" + maxPeople + "个好友");
			}else if(dialogFullScreen.getAddrestNumber().size() > maxPeople){
				ToastUtils.showToastLong(mContext, "请最多选择" + maxPeople + "个好友");
			}else{
				dialogFullScreen.dismiss();
				et_search.setVisibility(View.VISIBLE);
				et_search.requestFocus();
				et_search.setFocusable(true);
				tv_name.setVisibility(View.GONE);
				String selecNum=dialogFullScreen.getAddrestNumber().get(0).getPhone_no();
				et_search.setText(selecNum);
				et_search.setSelection(selecNum.length());
			}
		}
	};


	/**
	 * 初始化填写为谁充值信息对话框
	 */
	private DialogFullScreen initDialogFullScreen() {
		// Built once and reused. showInputPwdDialog and showDialogBuy also call this only to reach
		// the contact list for name lookup.
		if (null == dialogFullScreen) {
			dialogFullScreen = new DialogFullScreen(mContext);

			dialogFullScreen.setContactSelectMode(1);
			dialogFullScreen.setICustomCallBack(callBackListener);
			dialogFullScreen.listCleans();
			dialogFullScreen.setbtnAddVisibility(View.GONE);
			dialogFullScreen.setNextBtnListener(nextBtnClick);
			// 设置是否显示输入框
			dialogFullScreen.initInputHint();
            // The maximum is taken from maxPeople as it stands at creation.
            dialogFullScreen.setMaxMinSelectPeople(0,maxPeople);
			// 自己不能选自己
	        dialogFullScreen.setSelectOwnHint(mContext.getString(R.string.addressList_red_failed));

			dialogFullScreen.setCloseBtnListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogFullScreen.dismiss();
				}
			});
			// Clears the selection on every dismissal, so each opening starts with nothing
			// selected.
			dialogFullScreen.setOnDismissListener(new ICallBackListener() {
				
				@Override
				public void doWork(int flag, Object object) {
					dialogFullScreen.listCleans();
				}
			});
			dialogFullScreen.getCotactNumber();
		}
		return dialogFullScreen;
	}

	/**
	 * 更新已选好友的数量
	 */
	private ICallBackListener callBackListener=new ICallBackListener() {

		@Override
		public void doWork(int flag,Object object) {
			// The callback object must be an Integer: the current number of selected friends,
			// shown in the dialog.
			int num = (Integer)object;
			dialogFullScreen.setSelectFriendNum(num);
		}
	};
	private void opendialogFullScreen() {
		if (null == dialogFullScreen) {
			initDialogFullScreen();
		}
		// Resets the dialog's input state on every opening, not only on the first.
		dialogFullScreen.initInputHint();
		dialogFullScreen.show();
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Creates the contacts dialog as soon as the layout is inflated, so contact names exist
		// for the name lookups.
		initDialogFullScreen();
	}

	public void setDisappear() {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the number field's window token, so the keyboard is hidden whichever view in this
		// window raised it.
		imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
	}
	/**
	 * 判断是否是合法的号码
	 * 
	 * @param etNumber 输入的号码
	 * @return 是否合法
	 */
	public boolean isRightNumber(String etNumber) {
		// Checks run in order and the first failure wins, each with its own toast: empty, the
		// logged-in user's own number, not 11 characters starting with "1" (for example "12345"),
		// then not found by the DBFJMobileHelp lookup.
		if (TextUtils.isEmpty(etNumber)) {
			ToastUtils.showToastLong(mContext, "号码不能为空");
			return false;
		} else if (PhoneInfoUtils.getLoginPhoneNum(mContext).equals(etNumber)) {
			ToastUtils.showToastLong(mContext, "不能给自己送流量");
			return false;
		} else if (!(etNumber.length() == 11 && etNumber
				.startsWith("1"))) {
			ToastUtils.showToastLong(mContext, "请输入正确号码");
			return false;
		} else if(!DBFJMobileHelp.getInstance().isMobile(etNumber)){
			ToastUtils.showToastLong(mContext, "请输入福建移动号码");
			return false;
		}
		return true;
	}

	/**提交充送流量请求*/
	private void doRequest() {
		showProgressDialog();
		// Uses the overload without the numeric argument that submitSendFlow passes; both
		// callbacks match those in submitSendFlow.
		NetmonitorManager.billRechargeGetUploadStatus(new RestCallBackLLms<BillRechargeUploadStatusResponse>() {

			@Override
			public void success(BillRechargeUploadStatusResponse billRechargeUploadStatusResponse) {
				updateBillRechargeStatus(billRechargeUploadStatusResponse);
			}

			@Override
			public void failure(RestError error) {
				doOnError(error);
			}
		});
	}

	/**请求密码和短信*/
	private void dealIpc(int ipc) {
		// ipc 0 asks for a confirmation only; 1 and 2 ask for a password or SMS code and drop the
		// progress dialog so the user can type; other values do nothing.
		switch (ipc) {
		case 0:
			showDialogBuy();
			break;
		case 1:
		case 2:
			showInputPwdDialog(inputNum, ipc);
			dismisProgressDialog();
			break;
		default:
			break;
		}
	}

	/**提交购买请求*/
	private void updateBillRechargeStatus(BillRechargeUploadStatusResponse uploadStatusResponse) {
		if (uploadStatusResponse.isSuccess()) {
			// A positive ipcm means a verification step is still required, so the gift is not yet
			// sent. Otherwise the gift request goes out with the product id for the current
			// payType, the quantity, the server's clientUnid, any stored inputPwd, the field's
			// number and the looked-up name.
			if (uploadStatusResponse.ipcm > 0) {
				dealIpc(uploadStatusResponse.ipc);
			} else {
				selectPkg = getSelectPkg();
				NetmonitorManager.helpRechargeDoHelp(2,selectPkg.getProductId(payType), getInputCostNum(), uploadStatusResponse.clientUnid, inputPwd, et_search.getText().toString(),inputName,payType,new RestCallBackLLms<BaseResponse>() {

					@Override
					public void success(BaseResponse baseResponse) {
						dismisProgressDialog();
						if (baseResponse.isSuccess()) {
							// After a successful gift, refreshes the recent-number cache, then
							// shows either the server's draw page or a result page. That page
							// highlights one package's unit price, not the price times the
							// quantity.
							loadPayNumRecords();
							if(!TextUtils.isEmpty(baseResponse.drawUrl)){
								IntentUtil.gotoWebView(mContext, 0,"兑换完成",PushUtil.replaceUrl(mContext,baseResponse.drawUrl));
							}else{
								ResultShowBean data = new ResultShowBean();
								data.resultShowInfo = baseResponse.returnInfo;
								data.showShareType = 12;
								data.highLightTexts.add(selectPkg.price+selectPkg.priceUnit);
								IntentUtil.gotoResultShowView(mContext, data);
							}
							closeDialogInputPassword();
						} else {
							// A business failure keeps the password dialog open but clears what
							// was typed before showing the server's message.
							if(null != dialogInputPassword)
								dialogInputPassword.clearInput();
							showDialogNormal(baseResponse.returnInfo, true);
						}
					}
					@Override
					public void failure(RestError error) {
						dismisProgressDialog();
						ConnectNetErrorShow.showErrorMsg(error);
					}
				});
			}
		} else {
			dismisProgressDialog();
			ToastUtils.showToastShort(mContext, uploadStatusResponse.returnInfo);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Runs before the children get the event, so any touch closes the popup and keyboard. A
		// click that opens them again, such as on tv_name, runs during the child's own handling
		// and so wins.
		disMissPopWindow();
		setDisappear();
		return super.dispatchTouchEvent(ev);
	}

	/**
	 *
	 * Description : 请求失败处理
	 */
	private void doOnError(RestError error) {
		dismisProgressDialog();
		ConnectNetErrorShow.showErrorMsg(error);
	}

	private void disMissPopWindow() {
		// Safe to call before any popup has been created.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

    private HelpRechargeFlowInfo getSelectPkg(){
        // Money mode reads the price grid; every other payType reads the deduct grid.
        return payType == 2 ? selectFlowView.getCurrentSelectFlowPkg() : selectDuctFlowView.getCurrentSelectFlowPkg();
    }


    private DialogNormal dialogNormal;
    private void showDialogBuy() {

        // The confirm dialog and its buttons are built once. Confirming calls doRequest, which
        // re-checks the status; cancelling only closes the dialog.
        if(null == dialogBuy){
            dialogBuy = new DialogNormal(mContext);
            dialogBuy.setTitle("温馨提示");
            dialogBuy.setRightBtn("确定", new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialogBuy.dismiss();
                    doRequest();
                }
            });
            dialogBuy.setLeftBtn(R.string.cenal, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialogBuy.dismiss();
                }
            });
        }

        // Repeats the name lookup and content building of showInputPwdDialog, but highlights the
        // computed price even in share mode.
        inputName = "";
        for(int i=0;i<initDialogFullScreen().getCotactNumber().size();i++){
            if(dialogFullScreen.getCotactNumber().get(i).getNumber().equals(inputNum)){
                inputName = dialogFullScreen.getCotactNumber().get(i).getName();
                break;
            }
        }
        selectPkg = getSelectPkg();
        String price = getInputCostNum() * Integer.valueOf(selectPkg.price) + selectPkg.priceUnit;
        String name;
        if(TextUtils.isEmpty(inputName)){
            name = inputNum;
        }else{
            name = inputName +"(" + inputNum +")";
        }

        String content = mContext.getString(R.string.help_ask_me_content, name, getInputCostNum() * Integer.valueOf(selectPkg.flowSize) + selectPkg.flowUnit);
        String contentPrice = mContext.getString(R.string.help_ask_me_content_price, price);
        dialogBuy.setContent(content, TextStytleUtil.setTextStytle(contentPrice, price, R.color.litter_red));
        dialogBuy.show();
    }

    private void showDialogNormal(String message, boolean lock) {

        if (null == dialogNormal) {
            dialogNormal = new DialogNormal(mContext);
            dialogNormal.setTitle("温馨提示");
        }
        // The same dialog instance is reused; the button and message are reset on each call, and
        // the button only dismisses it.
        dialogNormal.setLeftBtn(R.string.sure, new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogNormal.dismiss();
            }
        });
        dialogNormal.setContent(message);
        dialogNormal.show();
    }


}
