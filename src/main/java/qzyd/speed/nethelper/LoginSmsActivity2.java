/*
 * Runs the SMS verification-code login screen. onCreate registers a local receiver for
 * "android.action.get_checknum", builds the views and, when online, asks the server for the
 * "xhrw_config" setting. The get-code button calls AuthnHelper.sendSMS and starts the
 * mRefreshCheck countdown. The login button first fetches "clientLoginTypeConfig";
 * callBackQuerySet then runs loginApp, which goes through getAccessToken, smsHandler,
 * parseResponseFromGetToken and checkToken. That chain caches the user data in ShareManager and
 * gomian opens NewMainActivity_ in a cleared task. Countdowns, focus flags and the receiver are
 * all activity state that onDestroy tears down.
 */
package qzyd.speed.nethelper;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cmic.cmccssolibrary.auth.AuthnHelper;
import com.cmic.cmccssolibrary.auth.TokenListener;
import com.tencent.open.utils.Util;

import org.json.JSONObject;

import java.util.List;

import qzyd.speed.bmsh.activities.LoginSevicePsdOldActivity;
import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.bmsh.activities.login.LoginActivity_;
import qzyd.speed.bmsh.constants.Constants;
import qzyd.speed.bmsh.model.LoginInfo;
import qzyd.speed.bmsh.network.RequestHeaderInterceptor;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.EventBusUtils;
import qzyd.speed.bmsh.utils.UserManagersUtils;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.Get_Check_Num_Response;
import qzyd.speed.nethelper.https.response.Imsi_Check_Response;
import qzyd.speed.nethelper.https.response.LoginSettingPageResponse;
import qzyd.speed.nethelper.https.response.Login_App_Response;
import qzyd.speed.nethelper.https.response.XhrwResponse;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.password.PasswordActivity;
import qzyd.speed.nethelper.sharepreferences.SPAppBase;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.ChannelGetUtil;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.stat.xmlstat.UserAction;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.DoubleCardUtil;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.LoginUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.SecretUtil;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.LoadingView;
import qzyd.speed.nethelper.widget.MyKeyboard;

public class LoginSmsActivity2 extends BaseActivity implements OnClickListener{
	private ImageView ivMenuLeft;

	private Button btnGetCheckNum;
	private Button btnLogin;
	/**
	 * Registered with LocalBroadcastManager in onCreate and unregistered in onDestroy; the 1200
	 * message in handler also unregisters it.
	 */
	private MyGetCheckNumReceiver activityReceiver;
	/** 手机号与验证码输入框 */
	private MyKeyboard editPhoneNum, editCheckNum;
	private TextView txt_mima;
	private TextView txt_login;
	private TextView tv_statement;
	/**
	 * Both come from intent extras. exit shows the back arrow and makes a successful login post
	 * "login_exit" before leaving. has_sim false hides login_layout.
	 */
	private boolean exit,has_sim;
	private CheckBox cbAgree;
	private TextView test;
	/**
	 * Countdown thread started by initData; both MyGetCheckNumReceiver and onDestroy interrupt it
	 * so it stops sleeping.
	 */
	private Thread thread;
	/**
	 * Shared start value for the initData thread and for mRefreshCheck; each second shown on the
	 * button uses one tick.
	 */
	final int COUNT_NUM = 60;// 倒计时60秒
	/**
	 * Not read here except to pass along unchanged in the extras of every activity this screen
	 * opens.
	 */
	private int index;
	/**
	 * Set true when a code is requested and false once the user types the first code digit;
	 * MyTextWatcher uses it to pick a 2000 ms or 0 ms delay before hiding the keyboard.
	 */
	private boolean isAotu;//判断是否是自动输入
	private TextView tv_check_text,tv_select_number;
	private final String CLASS_NAME = "登陆页面";
	private LinearLayout login_layout,mima_layout;
	private LinearLayout layout_other_login;
	private View v_random,v_service,v_phone_num,v_check_num;
	private ImageView iv_login_clear;
	/**
	 * Sent as the login type to NetmonitorManager.loginApp from starLogin.
	 */
	private int loginType = 2;// 2为验证码登陆
	/**
	 * Filled only by callBackQuerySet from the "xhrw_config" JSON; the tv_select_number click
	 * reads its xhrw.addr.
	 */
	private XhrwResponse xhrwResponse;
	private LoadingView loadingView;
	/**
	 * Set true when the number-mismatch dialog opens so onWindowFocusChanged does not show its
	 * app-switch warning for the dialog's focus change.
	 */
	private boolean isShowDialog = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_sms_activity);
		exit = getIntent().getBooleanExtra("exit", false);
		index = getIntent().getIntExtra("index", 0);
		has_sim = getIntent().getBooleanExtra("has_sim", true);
		// FLAG_SECURE keeps the window out of screenshots and non-secure displays while the phone
		// number and code are on screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		loadingView = new LoadingView(this);
		activityReceiver = new MyGetCheckNumReceiver();
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("android.action.get_checknum");
		// Registered before initView so a code broadcast can only arrive once the activity exists;
		// the receiver writes into editCheckNum, which initView assigns.
		LocalBroadcastManager.getInstance(this).registerReceiver(activityReceiver, mIntentFilter);
		initView();
		// Must follow initView: addListener dereferences btnGetCheckNum, btnLogin and txt_mima,
		// which are null until initView finds them.
		addListener();
		// Runs after initView because both branches touch btnGetCheckNum or editCheckNum.
		initData(getIntent());
		if (!CommhelperUtil.isNetworkAvailable(this)) {
			ToastUtils.showToast(this, R.string.error_nonet_again, Toast.LENGTH_LONG);
		} else {
			tv_statement.setText(Html.fromHtml("<u>" + "《八闽生活个人隐私保护政策》" + "</u>"));
			// The same callBackQuerySet also handles the "clientLoginTypeConfig" reply; it tells
			// the two apart by response.clientCfgId.
			NetmonitorManager.querySetting("xhrw_config", callBackQuerySet);
		}
	}
	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(activityReceiver);
		LoginUtils.getInstance().unRegisterObserver(LoginSmsActivity2.this);
		// Drops any pending mRefreshCheck tick so it cannot update btnGetCheckNum after the
		// activity is destroyed.
		mHandler.removeCallbacks(mRefreshCheck);
		if (thread != null) {
			thread.interrupt();
		}
		super.onDestroy();
	}
	
	private void initData(Intent intent) {
		String str = intent.getStringExtra(LaunchActivity.GET_CHECKNUM);
		// The extra's key doubles as a sentinel. If the value equals GET_CHECKNUM itself, a
		// countdown runs. Any other value, including null, is written into the code field as a
		// code.
		if (LaunchActivity.GET_CHECKNUM.equals(str)) {
			btnGetCheckNum.setEnabled(false);
			thread = new Thread() {
				@Override
				public void run() {
					// Counts down from 60 to 0, which is 61 messages one second apart; handlerWait
					// shows each as "Ns不能获取", for example "60s不能获取" first.
					for (int i = COUNT_NUM; i >= 0; i--) {
						try {
							handlerWait.sendEmptyMessage(i);
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							break;
						}
					}
					// 1000 lies outside the 0..60 tick range, so handlerWait treats it as "done".
					// It is also sent after an interrupt breaks the loop, so a received code
					// re-enables the button at once.
					handlerWait.sendEmptyMessage(1000);
				}
			};
			thread.start();
		} else {
			// 验证码
			editCheckNum.setText(str);
		}
	}

	/** 为控件添加事件 */
	private void addListener() {
		btnGetCheckNum.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		txt_mima.setOnClickListener(this);
	}

	/** 初始化页面 */
	private void initView() {
		btnGetCheckNum = (Button) findViewById(R.id.btn_get_check_num);
		ivMenuLeft = (ImageView) findViewById(R.id.ivMenuLeft);
		if(exit) {
			ivMenuLeft.setVisibility(View.VISIBLE);
		}else {
			ivMenuLeft.setVisibility(View.GONE);
		}
		ivMenuLeft.setOnClickListener(this);
		btnLogin = (Button) findViewById(R.id.btn_login);

		editCheckNum = (MyKeyboard) findViewById(R.id.et_check_num);
		editPhoneNum = (MyKeyboard) findViewById(R.id.et_phone_num);
		test = (TextView) findViewById(R.id.test);
		
		String phoneNum = PhoneInfoUtils.getLoginPhoneNum(this);
		editPhoneNum.setText(phoneNum);
		// The get-code button starts enabled only for a prefilled number of exactly 11 characters.
		if(editPhoneNum.getText().length() == 11){
			btnGetCheckNum.setEnabled(true);
		}
		// The length argument picks the branches in MyTextWatcher: 11 selects the phone-field
		// rules and 6 the code-field rules.
		editPhoneNum.addTextChangedListener(new MyTextWatcher(11,1));
		editCheckNum.addTextChangedListener(new MyTextWatcher(6,2));

		tv_statement = (TextView) findViewById(R.id.tv_statement);
		tv_statement.setOnClickListener(this);
		cbAgree = (CheckBox) findViewById(R.id.cb_agree);

		login_layout = (LinearLayout) findViewById(R.id.login_layout);
		mima_layout = (LinearLayout) findViewById(R.id.mima_layout);
		v_random = findViewById(R.id.v_random);
		v_service = findViewById(R.id.v_service);
		v_phone_num = findViewById(R.id.v_phone_num);
		v_check_num = findViewById(R.id.v_check_num);
		iv_login_clear = (ImageView) findViewById(R.id.iv_login_clear);
		tv_check_text = (TextView) findViewById(R.id.tv_check_text);
		txt_login = (TextView) findViewById(R.id.txt_login);
		layout_other_login = (LinearLayout) findViewById(R.id.layout_other_login);

		// Without a SIM only mima_layout stays visible; with a SIM both layouts are shown.
		if (!has_sim) {
			login_layout.setVisibility(View.GONE);
			mima_layout.setVisibility(View.VISIBLE);
		} else {
			login_layout.setVisibility(View.VISIBLE);
			mima_layout.setVisibility(View.VISIBLE);
		}

		editPhoneNum.setOnClickListener(this);
		editCheckNum.setOnClickListener(this);
		iv_login_clear.setOnClickListener(this);
		txt_login.setOnClickListener(this);
		// A prefilled number shows the clear icon, highlights the phone underline and puts the
		// cursor at the end of the text.
		if (phoneNum != null && phoneNum.length() > 0) {
			iv_login_clear.setVisibility(View.VISIBLE);
			v_phone_num.setBackgroundResource(R.color.common_line_blue);
			v_check_num.setBackgroundResource(R.color.common_list_split);
			editPhoneNum.requestFocus();
			editPhoneNum.setSelection(editPhoneNum.getText().length());
		}

		tv_select_number = (TextView) findViewById(R.id.tv_select_number);
		tv_select_number.setOnClickListener(this);
		
		// Opens LoginSmsOldActivity on top of this screen without finishing it, after setting the
		// shared Constants.isKeyEvent flag.
		test.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Constants.isKeyEvent = true;
				Intent intent = new Intent(LoginSmsActivity2.this,LoginSmsOldActivity.class);
				intent.putExtra("exit", exit);
				intent.putExtra("index", index);
				startActivity(intent);
			}
		});
		
		txt_mima = (TextView) findViewById(R.id.txt_mima);
		
	}

	// 长度监听
	class MyTextWatcher implements TextWatcher {
		/**
		 * Holds the latest text passed to onTextChanged so afterTextChanged can check its length.
		 */
		private CharSequence temp;
		private int length = 0;
		private int type;

		/**
		 * Both watchers recompute the button states from the two fields, so either field's change
		 * keeps them consistent.
		 */
		public MyTextWatcher(int length,int type) {
			this.length = length;
			this.type = type;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
		}
		
		@Override
		public void afterTextChanged(Editable s) {

			// Hides the keyboard as soon as the phone number reaches 11 characters.
			if (temp.length()  == 11 && length == 11) {
				if (editPhoneNum != null) {
					editPhoneNum.hideKeyboard();
				}
			}
			// A complete code schedules handlerEdit. If the code was requested (isAotu), the delay
			// is EDIT_SHOW_TIME (2000 ms); if the user typed it, there is no delay.
			if (temp.length() >= 6 && length == 6) {
				if (isAotu) {
					handlerEdit.sendEmptyMessageDelayed(0, EDIT_SHOW_TIME);
				} else {
					handlerEdit.sendEmptyMessageDelayed(0, 0);
				}
			}
			if (editPhoneNum.getText().length() == 11) {
				btnGetCheckNum.setEnabled(true);
			} else {
				btnGetCheckNum.setEnabled(false);
			}
			// Login is enabled only when the code is exactly 6 and the phone exactly 11
			// characters; for example, 5 code digits keep it disabled.
			if ((editCheckNum.getText().length() == 6) && (editPhoneNum.getText().length() == 11)) {
				btnLogin.setEnabled(true);
			} else {
				btnLogin.setEnabled(false);
			}
			// Typing the first code digit marks the input as manual, so completing it later hides
			// the keyboard without the 2 s delay.
			if ((temp.length() == 1) && (length == 6)) {
				isAotu = false;
				editCheckNum.setSelection(1);
			}
			// The clear icon is only ever hidden by the iv_login_clear click, not when the field
			// becomes empty by typing.
			if (temp.length()  >= 1 && length == 11) {
				iv_login_clear.setVisibility(View.VISIBLE);
			}

		}
	}

	/** 接收验证码广播，填入验证码并结束倒计时线程 */
	class MyGetCheckNumReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// 若收到短信，将验证码填入编辑框
			editCheckNum.setText(intent.getStringExtra("CHECK_NUM"));
			if (thread != null) {
				// Interrupting makes the countdown thread leave its loop and send 1000, which
				// restores the get-code button.
				thread.interrupt();
			}
		}
	}

	/** 获取验证码回来 */
	public void starLogin(final Context context, final String checkNum) {
		// LaunchActivity.isGomain works as a one-shot guard: the first call sets it true and later
		// calls do nothing while it stays true. The phone used is the stored login number, not the
		// text field, and the reply goes to callBackLogin.
		if (LaunchActivity.isGomain == false) {
			LaunchActivity.isGomain = true;
			phoneNum = PhoneInfoUtils.getLoginPhoneNum(context);
			loadingView.setTipMsg(R.string.msg_loading_getChecknum_login);
			loadingView.start();

			GroupAction.updateLoginEvent(CLASS_NAME, "01");
			NetmonitorManager.loginApp(phoneNum, checkNum, loginType, callBackLogin);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivMenuLeft:
			finish();
			break;
		case R.id.tv_select_number:
			// Sends the user to the select-number web page at the address parsed from the
			// "xhrw_config" reply.
			IntentUtil.gotoWebView(this, 7, "选号入网",xhrwResponse.xhrw.addr);
			break;
		case R.id.txt_mima:
			// Switches to service-password login, passing exit, index and has_sim along, and
			// finishes this screen.
			Intent intent1 = new Intent(LoginSmsActivity2.this,LoginSevicePsdOldActivity.class);
			intent1.putExtra("exit", exit);
			intent1.putExtra("index", index);
			intent1.putExtra("has_sim", has_sim);
			startActivity(intent1);
			finish();
			break;
		case R.id.et_phone_num:
			v_phone_num.setBackgroundResource(R.color.common_line_blue);
			v_check_num.setBackgroundResource(R.color.common_list_split);

			break;
		// Clearing the text fires both watchers' phone checks, which disables the get-code and
		// login buttons.
		case R.id.iv_login_clear:
			v_phone_num.setBackgroundResource(R.color.common_line_blue);
			v_check_num.setBackgroundResource(R.color.common_list_split);
			iv_login_clear.setVisibility(View.GONE);
			editPhoneNum.setText("");
			editPhoneNum.requestFocus();
			editPhoneNum.setSelection(editPhoneNum.getText().length());
			break;
		case R.id.et_check_num:
			v_phone_num.setBackgroundResource(R.color.common_list_split);
			v_check_num.setBackgroundResource(R.color.common_line_blue);

			break;
		case R.id.btn_get_check_num:
			// The button label acts as state. Only the get-code label sends a request and only
			// "忘记密码?" opens PasswordActivity; any other label, such as a countdown, does nothing.
			if(btnGetCheckNum.getText().toString().equals("获取验证码")){
				editCheckNum.setText("");
				// Marks the coming code as auto-filled so the keyboard stays up for 2 s after the
				// code is complete.
				isAotu = true;
				if (editPhoneNum.getText().toString().equals("")) {
					ToastUtils.showToastShort(this, "请输入手机号码");
					return;
				} else if (editPhoneNum.getText().toString().length() != 11) {
					ToastUtils.showToastShort(this, "号码输入有误");
					return;
				}

				if (!NetUtils.isNetworkAvailable(this)) {
					ToastUtils.showToast(this, R.string.error_nonet_again, Toast.LENGTH_SHORT);
					return;
				}
				loadingView.setTipMsg("获取验证码中...");
				loadingView.start();
				// The countdown starts right after the asynchronous request is sent, whether or
				// not sendSMS later succeeds.
				getSmsCode();
				mHandler.post(mRefreshCheck);
			}else if(btnGetCheckNum.getText().toString().equals("忘记密码?")){
				Intent intent = new Intent();
				intent.setClass(this, PasswordActivity.class);
				intent.putExtra("position", 1);
				startActivity(intent);
			}
			break;
		case R.id.btn_login:
			loadingView.setTipMsg("登录中...");
			loadingView.start();
			// The login button does not log in directly. It clears the sign token and fetches
			// "clientLoginTypeConfig", and callBackQuerySet then calls loginApp.
			SecretUtil.clearSignToken();
			NetmonitorManager.querySetting("clientLoginTypeConfig", callBackQuerySet);
			break;
		case R.id.tv_statement:
			String url ;
			// The longer markers are checked first: if "FNllms" were replaced first in a base
			// containing "FNllms3", the trailing "3" would stay in the statement URL.
			if (HttpGetConstast.BASE_URL.indexOf("FNllms3") != -1) {
				url = HttpGetConstast.BASE_URL.replace("FNllms3", "") + "/android_statement.html";
			} else if (HttpGetConstast.BASE_URL.indexOf("FNllms2") != -1) {
				url = HttpGetConstast.BASE_URL.replace("FNllms2", "") + "/android_statement.html";
			} else {
				url = HttpGetConstast.BASE_URL.replace("FNllms", "") + "/android_statement.html";
			}
			IntentUtil.gotoWebView(this, 7, "声明", url);
			break;
		case R.id.txt_login:
			Intent intent = new Intent(this,LoginActivity_.class);
			intent.putExtra("exit", exit);
			intent.putExtra("index", index);
			intent.putExtra("has_sim", has_sim);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_enter_main:
			gomian();
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns false and shows a toast when the agreement box is unchecked; otherwise returns true
	 * silently.
	 */
	private boolean isCheckUserAgree() {
		boolean state = true;
		// 判断是否同意用户声明
		if (cbAgree.isChecked() == false) {
			ToastUtils.showToastLong(this, "请同意用户声明");
			state = false;
		}
		return state;
	}

	private void getAccessToken() {
		AuthnHelper mAuthnHelper=AuthnHelper.getInstance(this);
		mAuthnHelper.init("YOUR_APP_ID", "YOUR_APP_KEY");
		// The token result is wrapped as message 1 for smsHandler, so parsing and all UI changes
		// run on the handler's thread.
		mAuthnHelper.getTokenSms(editPhoneNum.getText().toString(),
				editCheckNum.getText().toString(), new TokenListener() {
					@Override
					public void onGetTokenComplete(JSONObject jsonObject) {
						Message msg=new Message();
						msg.obj = jsonObject;
						msg.what=1;
						//call back
						smsHandler.sendMessage(msg);
					}
				});
	}
	private void loginApp(){
		// Checks run in this order: phone format, non-empty code, network, agreement. Each failing
		// check stops the login, and a phone that fails Utils.isRightPhone gets no message here.
		if (Utils.isRightPhone(LoginSmsActivity2.this, editPhoneNum.getText().toString())) {
			if (editCheckNum.getText().toString().equals("")) {
				ToastUtils.showToastShort(this, "请输入验证码");
			} else {
				if (!NetUtils.isNetworkAvailable(this)) {
					ToastUtils.showToast(this, R.string.error_nonet_again, Toast.LENGTH_SHORT);
					return;
				}
				if (!isCheckUserAgree()) {
					return;
				}
				loadingView.setTipMsg("登录中...");
				loadingView.start();
				
				// Records the number actually used so callBackLogin can compare it with the device
				// number.
				phoneNum = editPhoneNum.getText().toString();

				GroupAction.updateLoginEvent(CLASS_NAME, "01");

				getAccessToken();
			}

		}
	}
	
	/**
	 * Message 1 carries the getTokenSms result; message 2, sent by getSmsCode after a successful
	 * send, only stops the loading view. Returning false lets the Handler's default handleMessage
	 * run as well.
	 */
	private Handler smsHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				JSONObject json =(JSONObject) msg.obj;
				parseResponseFromGetToken(json);
				break;
			case 2:
				loadingView.stop();
				break;
			default:
				break;
			}
			return false;
		}
	});
	
	private void parseResponseFromGetToken(JSONObject json){
		// A null reply and an empty resultDesc both show the same generic failure toast.
		if(null==json){
			loadingView.stop();
			ToastUtils.showToastShort("认证失败,请稍候重试");
			return;
		}
		String resultCode=json.optString("resultCode","");
		// Only result code 103000 continues the login: the token is saved under "smsToken" and
		// passed to checkToken. Any other code stops loading and shows resultDesc.
		if("103000".equals(resultCode)){
			String token=json.optString("token","") ;
			ShareManager.setValue("smsToken",token);
			checkToken(token);
		}else{
			loadingView.stop();
			String resultString = json.optString("resultDesc");
			if (TextUtils.isEmpty(resultString)) {
				ToastUtils.showToastShort("认证失败,请稍候重试");
			}else {
				ToastUtils.showToastShort(resultString);
			}
		}
	}
	/**
	 * 用于验证登录，验证成功后对缓存用户的相关数据
	 *
	 * @param token 认证后获取的Token
	 */
	void checkToken(String token) {
		// An empty token only stops loading, with no message to the user.
		if (TextUtils.isEmpty(token)) {
			loadingView.stop();
		} else {
			UserManagersUtils.loginByToken(token, new RestNewCallBack<LoginInfo>() {
				@Override
				public void success(LoginInfo response) {
					loadingView.stop();
					// A success reply is acted on only when msisdn is non-empty and passes
					// Utils.isRightPhone; otherwise loading stops and nothing else happens.
					if (!TextUtils.isEmpty(response.msisdn) && Utils.isRightPhone(LoginSmsActivity2.this, response.msisdn)) {
						GroupAction.updateLoginEvent(CLASS_NAME, "99");
						PhoneInfoUtils.setLoginPhoneNum(response.msisdn, App.getInstance());
						ShareManager.setValue(LoginSmsActivity2.this, Constant.APPTHREE_VERIFY_CODE, response.bmToken);
						ShareManager.setValue(LoginSmsActivity2.this, Constant.APPTHREE_USER_CITY_CODE, response.homeCity);
						// Stores the login time as six digits, the year followed by the two-digit
						// month.
						String loginTime = DateUtils.formatTimeByTimestamp(System.currentTimeMillis(), "yyyyMM");
						ShareManager.setValue(LoginSmsActivity2.this, Constant.APPTHREE_LOGIN_TIME, loginTime);
						ShareManager.setValue(LoginSmsActivity2.this, Constant.APPTHREE_USER_ACCOUNT, response.msisdn);
						ShareManager.setInt(LoginSmsActivity2.this, Constant.APPTHREE_LOGIN_STATE, PhoneInfoUtils.LOGIN_STATE_SUCCESS);
						ChannelGetUtil.setRefreshCookie();

						//推送服务
						if (SPAppBase.getPushSwitch()) {
							PushUtil.setTag(LoginSmsActivity2.this, getTagValue());
						}
						String resigeterId = ShareManager.getValue(App.context, "resigeterId");
						ShareManager.getValue(App.context, "resigeterIdSubmit");
						// The push registration id is sent only when one has been stored and is
						// non-empty.
						if(resigeterId!=null && resigeterId.length()>0){
							NetmonitorManager.getSendResigerId(resigeterId);
						}
						// "login_exit" is posted before gomian so its listeners get it before this
						// activity finishes.
						if (exit) {
							EventBusUtils.post("login_exit");
						}
						gomian();
					}
				}

				@Override
				public void failure(RestError error) {
					ToastUtils.showToastShort(error.msg);
					loadingView.stop();
				}
			});
		}

	}
	/**
	 * 获取验证码
	 */
	private void getSmsCode() {
		//初始化认证对象
		AuthnHelper mAuthnHelper=AuthnHelper.getInstance(this);
		//初始化
		mAuthnHelper.init("YOUR_APP_ID", "YOUR_APP_KEY");
		// Sends the trimmed phone number. On code 103000, loading is stopped through smsHandler
		// message 2; on any other code, it stops here and resultString is shown.
		mAuthnHelper.sendSMS(editPhoneNum.getText().toString().trim(), new TokenListener() {
			@Override
			public void onGetTokenComplete(JSONObject jsonObject) {
				if(null==jsonObject){
					loadingView.stop();
					return;
				}
				String resultCode=jsonObject.optString("resultCode","");
				if("103000".equals(resultCode)){
					smsHandler.sendEmptyMessage(2);
				}else{
					loadingView.stop();
					String resultString = jsonObject.optString("resultString","");
					ToastUtils.showToastError(resultString);
				}
			}
		});
	}

	/**
	 * Flipped on every window-focus change, so it alternates with each gain and loss of focus.
	 */
	private boolean isLogin = false;
	@Override
	protected void onResume() {
		super.onResume();
		// spe is true only between onPause and onResume, and it mutes the focus-change warning.
		spe = false;
	}
	@Override
	protected void onPause() {
		super.onPause();
		spe = true;
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(getCurrentClassName().contains("qzyd.speed.nethelper.LoginActivity")){}
		// Trace: isLogin starts false, the first focus gain flips it to true and no toast shows.
		// The next focus change flips it to false, and the warning shows unless the activity is
		// paused or the mismatch dialog is up.
		isLogin = !isLogin;
		if (!(isLogin || spe || isShowDialog)) {
			ToastUtils.showToastShort(getApplicationContext(), "您当前应用正在切换，请谨慎输入敏感内容");
		}
	}
	
	/**
	 * Stops early on an illegal IMSI or an empty stored login number. Otherwise imsiCheck stores
	 * the IMSI, account, phone and city and requests a code through callBackCheckNum; a rejected
	 * check goes to goLogin("").
	 */
	protected void loadImei() {
		final String imsi = PhoneInfoUtils.getImsi(this);
		if (isIllegalImsi(imsi)) {
			return;
		}

		String phone = PhoneInfoUtils.getLoginPhoneNum(this);
		if (!TextUtils.isEmpty(phone)) {
			loadingView.setTipMsg(R.string.msg_loading_logining);
			loadingView.start();

			NetmonitorManager.imsiCheck(imsi, new RestCallBackLLms<Imsi_Check_Response>() {
				@Override
				public void success(Imsi_Check_Response response) {
					if (response.isSuccess() && !TextUtils.isEmpty(response.msisdn)) {

						ShareManager.setValue(LoginSmsActivity2.this, qzyd.speed.nethelper.constant.Constant.APPTHREE_USER_IMSI, PhoneInfoUtils.getImsi(LoginSmsActivity2.this));
						ShareManager.setValue(qzyd.speed.nethelper.constant.Constant.APPTHREE_USER_ACCOUNT, response.msisdn);
						ShareManager.setValue(qzyd.speed.nethelper.constant.Constant.APPTHREE_MY_PHONE_NUM, response.msisdn);
						ShareManager.setValue(qzyd.speed.nethelper.constant.Constant.APPTHREE_USER_CITY_CODE, response.home_city);

						UserAction.loginData(response.msisdn, response.home_city);
						loadingView.setTipMsg(R.string.msg_loading_getChecknum);
						NetmonitorManager.getCheckNum(ShareManager.getValue(App.context, qzyd.speed.nethelper.constant.Constant.APPTHREE_USER_ACCOUNT), callBackCheckNum);
					} else {
						ToastUtils.showToast(App.context, response.returnInfo, Toast.LENGTH_SHORT);
						goLogin("");
					}
				}

				@Override
				public void failure(RestError error) {
					loadingView.stop();
					ConnectNetErrorShow.showErrorMsg(error);
				}
			});
		}
	}
	/**
	 * Cancels the mCounterTask and runnable callbacks before leaving. The empty-string extra is
	 * not the GET_CHECKNUM sentinel, so LoginActivity_ gets no countdown request.
	 */
	private void goLogin(String data) {
		if (mCounterTask != null)
			handlerStart.removeCallbacks(mCounterTask);
		handler.removeCallbacks(runnable);

		Intent intent = new Intent();
		intent.putExtra(LaunchActivity.GET_CHECKNUM, data);
		intent.setClass(LoginSmsActivity2.this, LoginActivity_.class);
		startActivity(intent);
		finish();
	}

	private boolean isIllegalImsi(String imsi) {
		// An IMSI is legal only if it is exactly 15 numeric characters starting with "4600"; null,
		// empty, shorter or non-numeric values are rejected.
		if (imsi == null || imsi.equals("") || imsi.length() != 15 || !imsi.startsWith("4600") || !Util.isNumeric(imsi)) {
			return true;
		}
		return false;
	}

	/**
	 * On success it registers a LoginUtils observer for the same "android.action.get_checknum"
	 * action the local receiver listens to; onDestroy unregisters it. Return code "2001" gets its
	 * own toast.
	 */
	final RestCallBackLLms<Get_Check_Num_Response> callBackCheckNum = new RestCallBackLLms<Get_Check_Num_Response>() {
		@Override
		public void success(Get_Check_Num_Response response) {
			loadingView.stop();
			if (response.isSuccess()) {
				// 获取验证码
				LoginUtils.getInstance().registerObserver(App.context, null, "android.action.get_checknum");
			} else {
				if ("2001".equals(response.returnCode)) {
					ToastUtils.showToast(App.context, "获取短信过于频繁", Toast.LENGTH_SHORT);
				} else {
					ToastUtils.showToast(App.context, response.returnInfo, Toast.LENGTH_SHORT);
				}
			}
		}

		@Override
		public void failure(RestError error) {
			dealError(error);
		}
	};

	/**
	 * Handles the starLogin reply. Success stores the verify code, city, state, login time and the
	 * typed account, then goes to the main screen. Codes "555" and "666" show a dialog whose
	 * button closes the app, and any other code is logged with "-99" and shown as a toast.
	 */
	RestCallBackLLms<Login_App_Response> callBackLogin = new RestCallBackLLms<Login_App_Response>() {
		@Override
		public void success(Login_App_Response response) {
			loadingView.stop();
			if (response.isSuccess()) {
				GroupAction.updateLoginEvent(CLASS_NAME, "99");

				RequestHeaderInterceptor.setRefreshCookie();
				ShareManager.setValue(qzyd.speed.nethelper.constant.Constant.APPTHREE_VERIFY_CODE, response.verify_code);
				ShareManager.setValue(qzyd.speed.nethelper.constant.Constant.APPTHREE_USER_CITY_CODE, response.home_city);
				ShareManager.setInt(qzyd.speed.nethelper.constant.Constant.APPTHREE_LOGIN_STATE, PhoneInfoUtils.LOGIN_STATE_SUCCESS);
				// 添加登录时间戳
				ShareManager.setValue(qzyd.speed.nethelper.constant.Constant.APPTHREE_LOGIN_TIME, response.login_time);
				ShareManager.setValue(Constant.APPTHREE_USER_ACCOUNT, editPhoneNum.getText().toString());
				// 是否推送
				if (SPAppBase.getPushSwitch()) {
					PushUtil.setTag(App.context, getTagValue());
				}
				// 推送
				String resigeterId = ShareManager.getValue(App.context, "resigeterId");
				ShareManager.getValue(App.context, "resigeterIdSubmit");
				if(resigeterId != null && resigeterId.length() > 0){
					NetmonitorManager.getSendResigerId(resigeterId);
				}
				// 统计登录号码
				UserAction.loginData(editPhoneNum.getText().toString(), response.home_city);
				//用户可以改登录号码，需要判断用户所改号码是否为本机号码，若不是则弹框显示差异
				if (!phoneNum.equals(PhoneInfoUtils.getMyPhoneNum(App.context))) {
					if (PhoneInfoUtils.getMyPhoneNum(App.context).equals("")) {
						if (exit) {
							EventBusUtils.post("login_exit");
						}
						gomian();
					} else {
						isShowDialog = true;
						DialogNormal dialog;
						dialog = new DialogNormal(LoginSmsActivity2.this);
						dialog.setTitle("系统提示");
						dialog.setContent(
								"您登录的号码与本机号码不一致。" +
										"\n1.日流量统计、应用流量管理、锁屏流量管理等统计的是本机使用的流量。" +
										"\n2.本月剩余流量、总流量、各个套餐使用情况等统计的是登录号码的准确实时流量。" +
										"\n3.订购套餐是为登录号码办理而非本机号码。"
						);
						dialog.setMiddleBtn("我知道了", new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (exit) {
									EventBusUtils.post("login_exit");
								}
								gomian();
							}
						});
						dialog.show();
					}
				} else {
					if (exit) {
						EventBusUtils.post("login_exit");
					}
					gomian();
				}
			}else if ("555".equals(response.returnCode)) {
				DialogNormal dialog = new DialogNormal(LoginSmsActivity2.this);
				dialog.setTitle("系统提示");
				dialog.setContent("" + response.returnInfo);
				dialog.setMiddleBtn("我知道了", new OnClickListener() {
					@Override
					public void onClick(View v) {
						App.clossApp();
					}
				});
				dialog.show();
			}else if ("666".equals(response.returnCode)) {
				DialogNormal dialog = new DialogNormal(LoginSmsActivity2.this);
				dialog.setTitle("系统提示");
				dialog.setContent("" + response.returnInfo);
				dialog.setMiddleBtn("我知道了", new OnClickListener() {
					@Override
					public void onClick(View v) {
						App.clossApp();
					}
				});
				dialog.show();
			}else {
				GroupAction.updateLoginEvent(CLASS_NAME, "-99", response.returnInfo);
				ToastUtils.showToast(App.context, response.returnInfo, Toast.LENGTH_SHORT);
			}
		}

		@Override
		public void failure(RestError error) {
			loadingView.stop();
			ConnectNetErrorShow.showErrorMsg(error);
			String er = ConnectNetErrorShow.getErrorMsg(error.code);
			GroupAction.updateLoginEvent(CLASS_NAME, "-99", er);
		}
	};

	private static int EDIT_SHOW_TIME = 2000;
	private int count = 0;
	/**
	 * Only the first message since the last reset acts. Trace: with 6 characters, count becomes 1,
	 * the keyboard hides and count resets to 0. With 5 characters, count stays 1, so the next
	 * message resets it to 0 without hiding.
	 */
	Handler handlerEdit = new Handler() {
		public void handleMessage(android.os.Message msg) {
			count++;
			if (count == 1) {
				if(editCheckNum.getText().length() == 6){
					count = 0;
					if (editCheckNum != null) {
						editCheckNum.hideKeyboard();
					}
				}
			} else {
				count = 0;
			}
		};
	};

	private void dealError(RestError error) {
		loadingView.stop();
		ConnectNetErrorShow.showErrorMsg(error);
	}

	/**
	 * Joins the version, platform, login number, city code and ustat with commas; for example,
	 * versionCode 12 gives a tag that starts with "ver12,Android,".
	 */
	private String getTagValue() {
		int versionCode = ChannelGetUtil.getClientVersionCode(this);
		String uStat = ChannelGetUtil.getUstat(this);
		String tagValue = "ver" + versionCode + "," + "Android" + "," + PhoneInfoUtils.getLoginPhoneNum(this) + "," + PhoneInfoUtils.getTelCityCodeXml(this) + "," + uStat;
		return tagValue;
	}

	/**
	 * Records both IMEIs in App, forwards any JUMP_DATA extra, and clears the task with
	 * NEW_TASK|CLEAR_TASK so the login screens are not left behind NewMainActivity_. It then
	 * finishes and posts "finish".
	 */
	private void gomian() {
		DoubleCardUtil.DoubleCard info = DoubleCardUtil.getDoubleInfo(this);
		App.imei1 = info.imei1;
		App.imei2 = info.imei2;
		Intent intent = new Intent(LoginSmsActivity2.this, NewMainActivity_.class);
		if (getIntent().hasExtra("JUMP_DATA")) {
			intent.putExtra("JUMP_DATA", getIntent().getSerializableExtra("JUMP_DATA"));
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("index",index);
		startActivity(intent);
		finish();
		EventBusUtils.post("finish");
	}

	private boolean spe = false;

	private String phoneNum;

	int MSG_GOlOGIN_NOCHECKNUM = 100;
	/**
	 * what 1000 restores the get-code button; any other value is shown as the seconds remaining
	 * and keeps the button disabled.
	 */
	private Handler handlerWait = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1000) {
				btnGetCheckNum.setText(R.string.get_check_num);
				btnGetCheckNum.setEnabled(true);
				btnGetCheckNum.setTextColor(getResources().getColor(R.color.t_blue_light));
			} else {
				btnGetCheckNum.setEnabled(false);
				btnGetCheckNum.setText(msg.what + "s不能获取");
				btnGetCheckNum.setTextColor(getResources().getColor(R.color.c_gray));
			}
		}
	};

	/**
	 * Reads the stored code under CHECKNUM_KEY. If it is empty, message 1200 unregisters the code
	 * receiver; otherwise it starts starLogin with that code.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			String check = ShareManager.getValue(LoginSmsActivity2.this, Constant.CHECKNUM_KEY);
			if(check.equals("")){
				handler.sendEmptyMessage(1200);
			}else{
				starLogin(LoginSmsActivity2.this, check);
			}
		}
	};

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1200:
				LogUtils.e("ZCP", "=========结束计时器=======");
				if (activityReceiver != null) {
					LocalBroadcastManager.getInstance(LoginSmsActivity2.this).unregisterReceiver(activityReceiver);
				}
				break;
			default:
				break;
			}
		};
	};

	// 倒计时
	private MyCounter mCounterTask = null;
	private Handler handlerStart = new Handler();
	/**
	 * Reposts itself every second while mCount is above 0 and decrements after each run, so a
	 * start of n runs n+1 times; for example, 2 runs at 0, 1 and 2 seconds.
	 */
	private class MyCounter implements Runnable {
		private int mCount;
		public MyCounter(int count) {
			mCount = count;
		}
		@Override
		public void run() {
			if (mCount > 0)
				handlerStart.postDelayed(this, 1000);
			mCount--;
		}
	}

	private Handler mHandler = new Handler();
	/**
	 * Keeps its own counter. Each run shows the remaining seconds and reposts after 1 s. At 0 it
	 * resets to COUNT_NUM so the next request starts a full 60-second countdown, then re-enables
	 * the button and sets its listener again.
	 */
	private Runnable mRefreshCheck = new Runnable() {
		int count = COUNT_NUM;
		public void run() {
			if (count > 0) {
				btnGetCheckNum.setEnabled(false);
				btnGetCheckNum.setText(count + "s不能获取");
				btnGetCheckNum.setTextColor(getResources().getColor(R.color.c_gray));
				count--;
				mHandler.postDelayed(this, 1000);
			}else{
				count = COUNT_NUM;
				btnGetCheckNum.setEnabled(true);
				btnGetCheckNum.setText(R.string.get_check_num);
				btnGetCheckNum.setTextColor(getResources().getColor(R.color.t_blue_light));
				btnGetCheckNum.setOnClickListener(LoginSmsActivity2.this);
			}
		}
	};

	/**
	 * Returns the class name of the top activity of the first task getRunningTasks reports.
	 */
	private String getCurrentClassName() {
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskList = manager.getRunningTasks(1);
		ComponentName cn = taskList.get(0).topActivity;
		return cn.getClassName();
	}

	/**
	 * Clears the code before finishing and does not call super.
	 */
	@Override
	public void onBackPressed() {
		editCheckNum.setText("");
		finish();
	}

	/**
	 * 登录页面状态监控
	 */
	RestCallBackLLms<LoginSettingPageResponse> callBackQuerySet = new RestCallBackLLms<LoginSettingPageResponse>() {
		// Shared by the "xhrw_config" and "clientLoginTypeConfig" queries; both paths stop the
		// loading view first.
		@Override
		public void success(LoginSettingPageResponse response) {
			loadingView.stop();
			if (response.isSuccess()) {
				if (response.clientCfgId.equals("clientLoginTypeConfig")) {
					// cfgData "1" turns the app lock on and any other value turns it off; loginApp
					// runs in both cases.
					if (response.cfgData.equals("1")) {
						SPAppBase.setAppLock(true);
					} else {
						SPAppBase.setAppLock(false);
					}
					loginApp();
				} else if (response.clientCfgId.equals("xhrw_config")) {
					// fastjson parses cfgData into XhrwResponse, and tv_select_number is shown
					// only when isShowLogin is 1.
					xhrwResponse = JSON.parseObject(response.cfgData, XhrwResponse.class);
					LogUtils.d("LoginActivity", "isShowLogin=" + xhrwResponse.xhrw.isShowLogin + ", addr=" + xhrwResponse.xhrw.addr);
					if (xhrwResponse.xhrw.isShowLogin == 1) {
						tv_select_number.setVisibility(View.VISIBLE);
					}
				}
			} else {
				// A rejected reply only shows returnInfo, so a login started by the button ends
				// here without calling loginApp.
				ToastUtils.showToastShort(response.returnInfo);
			}
		}

		@Override
		public void failure(RestError error) {
			loadingView.stop();
			ConnectNetErrorShow.showErrorMsg(error);
		}
	};
}
