/*
 * Runs a phone-number login screen that signs the user in with either an SMS verification code or
 * a service password. onCreate looks up the views, registers a local receiver that fills the code
 * field, and asks the server for the "xhrw_config" setting. Requesting a code calls
 * NetmonitorManager.getCheckNum and starts a 60-second button countdown; logging in sends the
 * phone, the code and loginType to loginApp. The reply lands in callBackLogin, which stores
 * session values in ShareManager and opens the main screen through gomian. A second path gets a
 * token through AuthnHelper, routes it through smsHandler to parseResponseFromGetToken and
 * checkToken, and also ends in gomian.
 */
package qzyd.speed.nethelper;

import android.annotation.SuppressLint;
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cmic.cmccssolibrary.auth.AuthnHelper;
import com.cmic.cmccssolibrary.auth.TokenListener;
import com.tencent.open.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.bmsh.activities.login.LoginActivity_;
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

public class LoginSmsActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * A pair kept exclusive by onCheckedChanged: checking one unchecks the other and sets
     * loginType to 2 (SMS code) or 1 (service password).
     */
    private RadioButton cbRandom, cbService;

    private LoadingView loadingView;

    /**
     * Phone field; its MyTextWatcher is built with length 11, and the code field's with 6, so one
     * watcher class can tell the two fields apart.
     */
    private MyKeyboard editPhoneNum;
    private MyKeyboard editCheckNum;
    /**
     * Read from the launching intent and passed unchanged to the main screen as its "index" extra
     * in gomian.
     */
    private int index;
    private View v_random;
    private View v_service;
    private TextView tv_check_text;
    /**
     * Set when a code is requested, so a freshly filled 6-digit code stays readable for
     * EDIT_SHOW_TIME before handlerEdit masks it; cleared once the user types the first character
     * by hand.
     */
    private boolean isAotu;//自动跳转标示
    /**
     * Delay in milliseconds before an auto-filled code is masked.
     */
    private static int EDIT_SHOW_TIME = 2000;
    /**
     * When true, every successful login posts "login_exit" on the event bus before gomian runs.
     */
    private boolean exit;
    private ImageView iv_login_clear;
    private TextView tv_select_number;
    private View v_check_num;
    private View v_phone_num;
    private TextView txt_login;
    /**
     * Stays null until callBackQuerySet parses the xhrw_config reply; the tv_select_number click
     * reads its xhrw.addr.
     */
    private XhrwResponse xhrwResponse;

    /**
     * Seconds in both countdowns, the thread started by initData and mRefreshCheck.
     */
    final int COUNT_NUM = 60;

    /**
     * Label passed to GroupAction.updateLoginEvent with the event codes "01" when a login starts,
     * "99" on success and "-99" on failure.
     */
    private final String CLASS_NAME = "登陆页面";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_page);
        // Both extras have defaults, so an intent without them gives exit false and index 0.
        exit = getIntent().getBooleanExtra("exit", false);
        index = getIntent().getIntExtra("index", 0);
        // FLAG_SECURE keeps the window out of screenshots and screen recordings, because this
        // screen shows phone numbers and codes.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        loadingView = new LoadingView(this);
        // The receiver listens for the same "android.action.get_checknum" action that
        // callBackCheckNum registers with LoginUtils. It is unregistered in onDestroy, or earlier
        // when handler gets message 1200.
        activityReceiver = new MyGetCheckNumReceiver();
        final IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("android.action.get_checknum");
        LocalBroadcastManager.getInstance(this).registerReceiver(
                activityReceiver, mIntentFilter);
        // initView must come first, because addListener and initData use the buttons and fields it
        // looks up.
        initView();
        addListener();
        initData(getIntent());
        // Without a network only a toast is shown, and the xhrw_config request is never sent.
        if (!CommhelperUtil.isNetworkAvailable(LoginSmsActivity.this)) {
            ToastUtils.showToast(LoginSmsActivity.this, R.string.error_nonet_again, Toast.LENGTH_LONG);
        } else {
            NetmonitorManager.querySetting("xhrw_config", callBackQuerySet);
        }


    }

    /**
     * Looks up the SIM's IMSI and, if it passes isIllegalImsi and a login phone is stored, asks
     * the server to map the IMSI to a number. On success it saves the account values and requests
     * a code for that number. The loading view keeps running until callBackCheckNum stops it. If
     * the server rejects the IMSI, the returnInfo is toasted and goLogin("") leaves for the other
     * login screen.
     */
    protected void loadImei() {
        String imsi = PhoneInfoUtils.getImsi(this);
        if (isIllegalImsi(imsi))
            return;

        String phone = PhoneInfoUtils.getLoginPhoneNum(this);
        if (!TextUtils.isEmpty(phone)) {
            loadingView.setTipMsg(R.string.msg_loading_logining);
            loadingView.start();
            NetmonitorManager.imsiCheck(imsi, new RestCallBackLLms<Imsi_Check_Response>() {

                @Override
                public void success(Imsi_Check_Response response) {
                    if (response.isSuccess() && !TextUtils.isEmpty(response.msisdn)) {
                        // The IMSI is read again here instead of reusing the local variable. The
                        // account, phone and city keys are written before getCheckNum reads the
                        // account back from ShareManager.
                        ShareManager.setValue(LoginSmsActivity.this, Constant.APPTHREE_USER_IMSI, PhoneInfoUtils.getImsi(LoginSmsActivity.this));
                        ShareManager.setValue(Constant.APPTHREE_USER_ACCOUNT, response.msisdn);
                        ShareManager.setValue(Constant.APPTHREE_MY_PHONE_NUM, response.msisdn);
                        ShareManager.setValue(Constant.APPTHREE_USER_CITY_CODE, response.home_city);
                        UserAction.loginData(response.msisdn, response.home_city);
                        LoginSmsActivity.this
                                .loadingView
                                .setTipMsg(R.string.msg_loading_getChecknum);
                        NetmonitorManager.getCheckNum(
                                ShareManager.getValue(App.context, Constant.APPTHREE_USER_ACCOUNT),
                                callBackCheckNum);

                    } else {
                        ToastUtils.showToast(App.context, response.returnInfo, Toast.LENGTH_SHORT);
                        goLogin("");
                    }
                }

                @Override
                public void failure(RestError error) {
                    LoginSmsActivity.this.loadingView.stop();
                    ConnectNetErrorShow.showErrorMsg(error);
                }

            });
        }

    }

    /**
     * An IMSI is accepted only when it is non-null, non-empty, exactly 15 characters, starts with
     * "4600" and is numeric. A 15-digit string with that prefix passes; the same digits cut to 14
     * fail the length test.
     */
    private boolean isIllegalImsi(String imsi) {
        return imsi == null || imsi.equals("") || imsi.length() != 15
                || !imsi.startsWith("4600") || !Util.isNumeric(imsi);
    }

    /**
     * Cancels pending work first so nothing posts into a finished activity: the counter only if
     * one exists, and the auto-login runnable always. It then opens LoginActivity_ with data under
     * LaunchActivity.GET_CHECKNUM and finishes this screen.
     */
    private void goLogin(String data) {
        if (mCounterTask != null)
            handlerStart.removeCallbacks(mCounterTask);
        handler.removeCallbacks(runnable);

        Intent intent = new Intent();
        intent.putExtra(LaunchActivity.GET_CHECKNUM, data);
        intent.setClass(LoginSmsActivity.this, LoginActivity_.class);
        startActivity(intent);
        finish();
    }

    /**
     * The login request uses the phone field's text with the current loginType. phoneNum is stored
     * separately for the comparison in callBackLogin.
     */
    public void starLogin(final Context context, final String checkNum) {
        // isCheckUserAgree has already shown the "agree to the statement" toast. Only the loading
        // view started by the caller needs stopping, and no request is sent.
        if (!isCheckUserAgree()) {
            this.loadingView.stop();
            return;
        }
        LaunchActivity.isGomain = true;
        phoneNum = editPhoneNum.getText().toString().trim();
        this.loadingView.setTipMsg(R.string.msg_loading_getChecknum_login);
        this.loadingView.start();
        GroupAction.updateLoginEvent(CLASS_NAME, "01");
        // loginType follows the radio pair: 2 sends the text as an SMS code and 1 as a service
        // password.
        NetmonitorManager.loginApp(editPhoneNum.getText().toString().trim(), checkNum, loginType, callBackLogin);
    }

    /**
     * An extra equal to LaunchActivity.GET_CHECKNUM itself means a code was just requested, so the
     * button stays locked for a countdown. Any other value is put into the code field as the code.
     */
    private void initData(Intent intent) {
        String str = intent.getStringExtra(LaunchActivity.GET_CHECKNUM);
        if (LaunchActivity.GET_CHECKNUM.equals(str)) {
            btnGetCheckNum.setEnabled(false);
            // Sends 60, 59, … 0 to handlerWait one second apart, which is 61 messages over about
            // 61 seconds. It then sends 1000 to unlock the button. An interrupt from the receiver
            // or onDestroy breaks the loop early, but 1000 is still sent, so the button unlocks at
            // once.
            thread = new Thread() {
                @Override
                public void run() {
                    for (int i = COUNT_NUM; i >= 0; i--) {
                        try {
                            handlerWait.sendEmptyMessage(i);
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                    handlerWait.sendEmptyMessage(1000);
                }
            };
            thread.start();
        } else {
            editCheckNum.setText(str);
        }
    }

    private void addListener() {
        btnGetCheckNum.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        cbRandom.setOnCheckedChangeListener(this);
        cbService.setOnCheckedChangeListener(this);
    }

    private Button btnGetCheckNum, btnLogin;

    private void initView() {
        btnGetCheckNum = (Button) findViewById(R.id.btn_get_check_num);
        btnLogin = (Button) findViewById(R.id.btn_login);
        editCheckNum = (MyKeyboard) findViewById(R.id.et_check_num);
        editPhoneNum = (MyKeyboard) findViewById(R.id.et_phone_num);
        cbRandom = (RadioButton) findViewById(R.id.cb_random);
        cbService = (RadioButton) findViewById(R.id.cb_service);
        // Prefills the phone field with the stored login number. When that number is non-empty,
        // the phone underline is highlighted, the clear icon is shown and the cursor is moved
        // after the last digit.
        String phoneNum = PhoneInfoUtils.getLoginPhoneNum(this);
        editPhoneNum.setText(phoneNum);
        // The lengths tell afterTextChanged which field fired: 11 for the phone field, 6 for the
        // code field.
        editPhoneNum.addTextChangedListener(new MyTextWatcher(11));
        editCheckNum.addTextChangedListener(new MyTextWatcher(6));
        this.findViewById(R.id.tv_statement).setOnClickListener(this);
        this.cbAgree = (CheckBox) this.findViewById(R.id.cb_agree);
        this.v_random = this.findViewById(R.id.v_random);
        this.v_service = this.findViewById(R.id.v_service);
        this.v_phone_num = this.findViewById(R.id.v_phone_num);
        this.v_check_num = this.findViewById(R.id.v_check_num);
        this.iv_login_clear = ((ImageView) this.findViewById(R.id.iv_login_clear));
        this.tv_check_text = (TextView) this.findViewById(R.id.tv_check_text);
        this.txt_login = (TextView) this.findViewById(R.id.txt_login);
        this.editPhoneNum.setOnClickListener(this);
        this.editCheckNum.setOnClickListener(this);
        this.iv_login_clear.setOnClickListener(this);
        this.txt_login.setOnClickListener(this);
        if (phoneNum != null && phoneNum.length() > 0) {
            this.iv_login_clear.setVisibility(View.VISIBLE);
            this.v_phone_num.setBackgroundResource(R.color.common_line_blue);
            this.v_check_num.setBackgroundResource(R.color.common_list_split);
            this.editPhoneNum.requestFocus();
            this.editPhoneNum.setSelection(editPhoneNum.getText().length()); //将光标移至文字末尾
        }
        this.tv_select_number = ((TextView) this.findViewById(R.id.tv_select_number));
        this.tv_select_number.setOnClickListener(this);

    }

    private MyGetCheckNumReceiver activityReceiver;

    @Override
    public void onDestroy() {
        // Tears down everything that could still call into this activity: the local receiver, the
        // LoginUtils observer, the button countdown, queued countdown messages and the countdown
        // thread.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                activityReceiver);
        LoginUtils.getInstance().unRegisterObserver(this);
        mHandler.removeCallbacks(mRefreshCheck);
        handlerWait.removeCallbacksAndMessages(null);
        if (thread != null)
            thread.interrupt();
        super.onDestroy();
    }

    /**
     * Turns the AuthnHelper result into a token string, or "" on any failure. resultCode "103000"
     * returns the "token" value and also stores it under "smsToken". Any other code toasts
     * resultString. A null object, or a missing key that makes getString throw JSONException, also
     * gives "". For example {"resultCode":"103000","token":"abc"} returns "abc".
     */
    private String parseResponseFromGetToken(final JSONObject response) {
        String token;
        try {
            if (response == null) {
                token = "";
            } else {
                String resultCode = response.getString("resultCode");
                if ("103000".equals(resultCode)) {
                    token = response.getString("token");
                    ShareManager.setValue("smsToken", token);
                } else {
                    String resultString = response.getString("resultString");
                    ToastUtils.showToastError(resultString);
                    token = "";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            token = "";
        }
        return token;
    }

    /**
     * An empty token from parseResponseFromGetToken stops here with a toast. Otherwise the token
     * is exchanged for a LoginInfo through UserManagersUtils.loginByToken.
     */
    void checkToken(String tokenId) {
        if (TextUtils.isEmpty(tokenId)) {
            loadingView.stop();
            ToastUtils.showToastShort("认证失败,请稍候重试");
            return;
        }
        UserManagersUtils.loginByToken(tokenId, new RestNewCallBack<LoginInfo>() {
            @Override
            public void success(LoginInfo response) {
                loadingView.stop();
                // Only a non-empty msisdn that Utils.isRightPhone accepts completes the login. Any
                // other success reply just stops the loading view and leaves the user on this
                // screen.
                if (!TextUtils.isEmpty(response.msisdn) && Utils.isRightPhone(LoginSmsActivity.this, response.msisdn)) {
                    GroupAction.updateLoginEvent(CLASS_NAME, "99");
                    PhoneInfoUtils.setLoginPhoneNum(response.msisdn, App.getInstance());
                    ShareManager.setValue(LoginSmsActivity.this, Constant.APPTHREE_VERIFY_CODE, response.bmToken);
                    ShareManager.setValue(LoginSmsActivity.this, Constant.APPTHREE_USER_CITY_CODE, response.homeCity);
                    // The login time is stored as year and month only, six digits in the "yyyyMM"
                    // pattern.
                    String loginTime = DateUtils.formatTimeByTimestamp(System.currentTimeMillis(), "yyyyMM");
                    ShareManager.setValue(LoginSmsActivity.this, Constant.APPTHREE_LOGIN_TIME, loginTime);
                    ShareManager.setValue(LoginSmsActivity.this, Constant.APPTHREE_USER_ACCOUNT, response.msisdn);
                    ShareManager.setInt(LoginSmsActivity.this, Constant.APPTHREE_LOGIN_STATE, PhoneInfoUtils.LOGIN_STATE_SUCCESS);
                    //刷新jsession
                    ChannelGetUtil.setRefreshCookie();
                    //上传推送的标签
                    if (SPAppBase.getPushSwitch())
                        PushUtil.setTag(LoginSmsActivity.this, getTagValue());
                    //提交推送ID
                    String resigeterId = ShareManager.getValue(App.context, "resigeterId");
                    ShareManager.getValue(App.context, "resigeterIdSubmit");
                    // The push registration ID is sent to the server only when one has been stored
                    // and is non-empty.
                    if (resigeterId != null && resigeterId.length() > 0) {
                        //提交PushId
                        NetmonitorManager.getSendResigerId(resigeterId);
                    }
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

    /**
     * Asks AuthnHelper to text a code to the trimmed phone number. Result "103000" posts message 2
     * to smsHandler, which only stops the loading view. Any other result stops it and toasts
     * resultString. A null result stops it silently.
     */
    private void getSmsCode() {
        AuthnHelper mAuthnHelper = AuthnHelper.getInstance(LoginSmsActivity.this);
        mAuthnHelper.init("YOUR_APP_ID", "YOUR_APP_KEY");
        mAuthnHelper.sendSMS(this.editPhoneNum.getText().toString().trim(),
                new TokenListener() {

                    @Override
                    public void onGetTokenComplete(JSONObject jsonObject) {
                        if (jsonObject == null) {
                            loadingView.stop();
                            return;
                        }
                        String resultCode = jsonObject.optString("resultCode");
                        if ("103000".equals(resultCode)) {
                            smsHandler.sendEmptyMessage(2);
                        } else {
                            loadingView.stop();
                            String resultString = jsonObject
                                    .optString("resultString");
                            ToastUtils.showToastError(resultString);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Each case changes focus highlighting or starts one action. Highlighting swaps the blue
        // underline between v_phone_num and v_check_num to show which field is active.
        switch (v.getId()) {
            case R.id.tv_select_number:
                // Opens the number-selection web page at the address from the xhrw_config reply;
                // the link is made visible only when that reply has isShowLogin equal to 1.
                IntentUtil.gotoWebView(this, 7, "选号入网", this.xhrwResponse.xhrw.addr);
                break;
            case R.id.et_phone_num:
                this.v_phone_num.setBackgroundResource(R.color.common_line_blue);
                this.v_check_num.setBackgroundResource(R.color.common_list_split);
                break;
            case R.id.iv_login_clear:
                this.v_phone_num.setBackgroundResource(R.color.common_line_blue);
                this.v_check_num.setBackgroundResource(R.color.common_list_split);
                // The clear icon hides itself after emptying the field. MyTextWatcher shows it
                // again as soon as one character is typed.
                this.iv_login_clear.setVisibility(View.GONE);
                this.editPhoneNum.setText("");
                this.editPhoneNum.requestFocus();
                this.editPhoneNum.setSelection(editPhoneNum.getText().length()); //将光标移至文字末尾
                break;
            case R.id.et_check_num:
                this.v_phone_num.setBackgroundResource(R.color.common_list_split);
                this.v_check_num.setBackgroundResource(R.color.common_line_blue);
                break;
            case R.id.btn_get_check_num:
                // The button's text selects its action. onCheckedChanged sets "获取验证码" in code mode
                // and "忘记密码?" in password mode. During a countdown the text is "Ns不能获取" and the
                // button is disabled, so neither branch runs.
                if (btnGetCheckNum.getText().toString().equals("获取验证码")) {
                    // The field is cleared, isAotu is set and the text is shown unmasked before
                    // validating, so an incoming code is visible for EDIT_SHOW_TIME. The checks
                    // run in order: empty number, not 11 characters, no network.
                    editCheckNum.setText("");
                    isAotu = true;
                    editCheckNum.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    if (editPhoneNum.getText().toString().equals("")) {
                        ToastUtils.showToastShort(LoginSmsActivity.this, "请输入手机号码");
                        return;
                    }
                    if (editPhoneNum.getText().toString().length() != 11) {
                        ToastUtils.showToastShort(LoginSmsActivity.this, "号码输入有误");
                        return;
                    }
                    if (!NetUtils.isNetworkAvailable(this)) {
                        ToastUtils.showToast(LoginSmsActivity.this, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                        return;
                    }
                    loadingView.setTipMsg("获取验证码中...");
                    loadingView.start();
                    NetmonitorManager.getCheckNum(
                            editPhoneNum.getText().toString(),
                            callBackCheckNum);
                    // The 60-second lock starts as soon as the request is sent, not when the
                    // server replies.
                    mHandler.post(mRefreshCheck);
                } else if (btnGetCheckNum.getText().toString().equals("忘记密码?")) {
                    Intent intent = new Intent();
                    intent.setClass(LoginSmsActivity.this, PasswordActivity.class);
                    intent.putExtra("position", 1);
                    startActivity(intent);
                }

                break;
            case R.id.btn_login:
                loadingView.setTipMsg("登录中...");
                loadingView.start();
                // The cached sign token is cleared before each login request, and the loading view
                // is started here before starLogin runs its own checks.
                SecretUtil.clearSignToken();
                starLogin(this, editCheckNum.getText().toString().trim());
                break;
            case R.id.tv_statement:
                String url;
                // The statement page hangs off BASE_URL with its service marker removed. "FNllms3"
                // and "FNllms2" must be tested before "FNllms", because the shorter marker is a
                // prefix of both; removing "FNllms" from a base containing "FNllms3" would leave a
                // stray "3". replace removes every occurrence of the marker, not just the first.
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
                finish();
                break;
            case R.id.btn_enter_main:
                if (this.isCheckUserAgree()) {
                    gomian();
                    finish();
                }
                break;
        }
    }

    /**
     * Returns the agreement checkbox state and toasts a reminder when it is unchecked, so callers
     * only need to return on false.
     */
    private boolean isCheckUserAgree() {
        boolean isAgree = false;
        if (this.cbAgree.isChecked()) {
            isAgree = true;
        } else {
            ToastUtils.showToastLong(this, "请同意用户声明");
        }
        return isAgree;
    }

    /**
     * Exchanges the phone number and typed code for a token through AuthnHelper. The raw JSON
     * result is forwarded as message 1 to smsHandler, so parsing and checkToken run on the looper
     * that created that handler.
     */
    private void getAccessToken() {
        AuthnHelper mAuthnHelper = AuthnHelper.getInstance(LoginSmsActivity.this);
        mAuthnHelper.init("YOUR_APP_ID", "YOUR_APP_KEY");
        mAuthnHelper.getTokenSms(editPhoneNum.getText().toString(), this.editCheckNum.getText().toString(), new TokenListener() {

            @Override
            public void onGetTokenComplete(JSONObject jsonObject) {
                Message msg = new Message();
                msg.obj = jsonObject;
                msg.what = 1;
                LoginSmsActivity.this.smsHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Validates in a fixed order, each failure showing one toast: phone format, empty code or
     * password (worded by loginType), network, agreement, and a selected login type.
     * Service-password mode posts directly to loginApp. Code mode goes through getAccessToken and
     * the token path. callBackQuerySet calls this after a clientLoginTypeConfig reply.
     */
    private void loginApp() {
        if (Utils.isRightPhone(LoginSmsActivity.this, editPhoneNum.getText().toString())) {
            if (editCheckNum.getText().toString().equals("") && loginType == 2) {
                ToastUtils.showToastShort(LoginSmsActivity.this, "请输入验证码");
            } else if (editCheckNum.getText().toString().equals("") && loginType == 1) {
                ToastUtils.showToastShort(LoginSmsActivity.this, "请输入服务密码");
            } else if (!NetUtils.isNetworkAvailable(LoginSmsActivity.this)) {
                ToastUtils.showToast(LoginSmsActivity.this, R.string.error_nonet_again,
                        Toast.LENGTH_SHORT);
            } else if (isCheckUserAgree()) {
                if (!this.cbRandom.isChecked() && !this.cbService.isChecked()) {
                    ToastUtils
                            .showToast(LoginSmsActivity.this,
                                    R.string.please_select_login_type,
                                    Toast.LENGTH_SHORT);
                } else {
                    loadingView.setTipMsg("登录中...");
                    loadingView.start();
                    // Saved untrimmed here, unlike starLogin, and compared with the device's own
                    // number in callBackLogin.
                    phoneNum = editPhoneNum.getText().toString();
                    GroupAction.updateLoginEvent(CLASS_NAME, "01");
                    if (cbService.isChecked()) {
                        NetmonitorManager.loginApp(phoneNum, editCheckNum.getText()
                                .toString(), loginType, callBackLogin);
                    } else {
                        getAccessToken();
                    }
                }
            }
        }
    }

    /**
     * 2 means SMS code and 1 means service password. It defaults to 2, matching the code hints,
     * and changes only in onCheckedChanged.
     */
    private int loginType = 2;

    @Override
    protected void onResume() {
        super.onResume();
        // spe is true only between onPause and onResume. onWindowFocusChanged reads it to skip its
        // warning while the activity is in the background.
        spe = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        spe = true;
    }

    /**
     * Reposts itself every second while mCount is positive and decrements on every run. A count of
     * 3 runs four times (3, 2 and 1 repost; 0 stops), leaving mCount at -1. goLogin removes a
     * pending one from handlerStart.
     */
    private class MyCounter implements Runnable {
        private int mCount;

        public MyCounter(int count) {
            mCount = count;
        }

        @Override
        public void run() {
            if (mCount > 0) {
                handlerStart.postDelayed(this, 1000);
            }
            mCount--;
        }
    }

    /**
     * Shared failure handling: stop the loading view, then let ConnectNetErrorShow report the
     * error.
     */
    private void dealError(RestError error) {
        loadingView.stop();
        ConnectNetErrorShow.showErrorMsg(error);
    }

    /**
     * Handles replies to NetmonitorManager.querySetting by clientCfgId. "clientLoginTypeConfig"
     * sets the app lock (cfgData "1" turns it on, anything else off) and then continues into
     * loginApp. "xhrw_config" parses cfgData as JSON into xhrwResponse and shows the
     * number-selection link when isShowLogin is 1. Other ids are ignored. A failed reply toasts
     * its returnInfo.
     */
    private RestCallBackLLms<LoginSettingPageResponse> callBackQuerySet = new RestCallBackLLms<LoginSettingPageResponse>() {

        @Override
        public void success(LoginSettingPageResponse response) {
            loadingView.stop();
            if (response.isSuccess()) {
                if (response.clientCfgId.equals("clientLoginTypeConfig")) {
                    if (response.cfgData.equals("1")) {
                        SPAppBase.setAppLock(true);
                    } else {
                        SPAppBase.setAppLock(false);
                    }
                    loginApp();
                } else if (response.clientCfgId.equals("xhrw_config")) {
                    xhrwResponse = JSON.parseObject(response.cfgData, XhrwResponse.class);
                    LogUtils.d("LoginActivity", "isShowLogin=" + xhrwResponse.xhrw.isShowLogin + ", addr=" + xhrwResponse.xhrw.addr);
                    if (xhrwResponse.xhrw.isShowLogin == 1) {
                        tv_select_number.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                ToastUtils.showToastShort(response.returnInfo);
            }
        }

        @Override
        public void failure(RestError error) {
            loadingView.stop();
            ConnectNetErrorShow.showErrorMsg(error);
        }

    };

    /**
     * One watcher class serves both fields. length holds the field's full size, 11 for the phone
     * or 6 for the code, and temp holds the latest text from onTextChanged for afterTextChanged to
     * inspect.
     */
    class MyTextWatcher implements TextWatcher {

        private CharSequence temp;
        private int length = 0;

        public MyTextWatcher(int length) {
            this.length = length;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            temp = s;

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A complete 11-digit phone number closes the custom keyboard.
            if (temp.length() == 11 && length == 11) {
                if (editPhoneNum != null)
                    editPhoneNum.hideKeyboard();

            }
            // Once the code field reaches 6 characters, handlerEdit masks it after EDIT_SHOW_TIME
            // (2000 ms) for a requested code, or at once for a typed one.
            if (temp.length() >= 6 && length == 6) {

                if (isAotu)
                    handlerEdit.sendEmptyMessageDelayed(0, EDIT_SHOW_TIME);
                else
                    handlerEdit.sendEmptyMessageDelayed(0, 0);
            }

            // The first hand-typed code character switches off the delayed reveal, masks the field
            // and puts the cursor after that character (position 1).
            if (temp.length() == 1 && length == 6) {
                isAotu = false;
                editCheckNum.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
                editCheckNum.setSelection(1);

            }
            if(temp.length() >= 1 && length == 11){
                iv_login_clear.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills the code field from the "CHECK_NUM" extra of the local broadcast. It then interrupts
     * the countdown thread, whose loop ends by sending 1000 to handlerWait, so the button unlocks
     * at once.
     */
    class MyGetCheckNumReceiver extends BroadcastReceiver {

        public MyGetCheckNumReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            editCheckNum.setText(intent.getStringExtra("CHECK_NUM"));
            if (thread != null)
                thread.interrupt();
        }

    }

    private int MSG_GOlOGIN_NOCHECKNUM = 100;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1200:
                    LogUtils.e("ZCP", "=========结束计时器=======");
                    if (activityReceiver != null)
                        LocalBroadcastManager.getInstance(LoginSmsActivity.this).unregisterReceiver(
                                activityReceiver);
                    break;
            }
        }
    };
    /**
     * Reply to a code request. Success registers the LoginUtils observer for the action the local
     * receiver listens on, so the arriving code can reach editCheckNum. returnCode "2001" shows a
     * too-frequent message; any other failure shows returnInfo.
     */
    RestCallBackLLms<Get_Check_Num_Response> callBackCheckNum = new RestCallBackLLms<Get_Check_Num_Response>() {

        @Override
        public void success(Get_Check_Num_Response response) {
            loadingView.stop();
            if (response.isSuccess()) {
                LoginUtils.getInstance().registerObserver(App.context, null, "android.action.get_checknum");
            } else if ("2001".equals(response.returnCode)) {
                ToastUtils.showToast(App.context, "获取短信过于频繁", Toast.LENGTH_SHORT);
            } else {
                ToastUtils.showToast(App.context, response.returnInfo, Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void failure(RestError error) {
            dealError(error);
        }
    };
    /**
     * Countdown thread from initData; the receiver and onDestroy interrupt it.
     */
    private Thread thread;
    private Handler handlerStart = new Handler();


    public void onBackPressed() {
        // The code field is emptied before finishing, and finish is called instead of the default
        // back handling.
        this.editCheckNum.setText("");
        finish();
    }

    private int isgetCheckNum;

    private int count = 0;//记录是否全部输入完成
    private boolean spe = false;

    /**
     * count makes a run act only when it reaches 1. A run on exactly 6 characters masks the code,
     * moves the cursor to the end, hides both the system input method and the MyKeyboard and
     * resets count to 0. If the text is not 6 characters, count stays 1 and the next message only
     * resets it to 0.
     */
    Handler handlerEdit = new Handler() {
        public void handleMessage(android.os.Message msg) {
            count++;
            if (count == 1) {
                if (editCheckNum.getText().length() == 6) {
                    editCheckNum
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                    editCheckNum.setSelection(editCheckNum.getText().length());
                    // 隐藏键盘
                    InputMethodManager m = (InputMethodManager) editCheckNum
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    m.hideSoftInputFromWindow(editCheckNum.getWindowToken(), 0);
                    count = 0;
                    if (editCheckNum != null)
                        editCheckNum.hideKeyboard();
                }
            } else {
                count = 0;
            }
        }
    };

    private boolean isLogin = false;
    private boolean isShowDialog = false;//防止生成多个dialog

    /**
     * isLogin flips on every focus change. Starting from false, the first change (focus gained)
     * makes it true and the next (focus lost) makes it false. So the "switching apps, be careful
     * with sensitive input" toast appears on focus loss while the activity is resumed (spe false)
     * and the number-mismatch dialog has not been shown.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String cnName = cn.getClassName();
        if (cnName.contains("qzyd.speed.nethelper.LoginActivity")) {

        }

        isLogin = !isLogin;
        if (!isLogin && !spe && !isShowDialog) {
            ToastUtils.showToastShort("您当前应用正在切换，请谨慎输入敏感内容");
        }

    }

    /**
     * Number the login was sent for, set by starLogin or loginApp; callBackLogin compares it with
     * the device's own number.
     */
    private String phoneNum;

    /**
     * Reply to NetmonitorManager.loginApp. Success refreshes cookies, stores the verify code,
     * city, state, time and account, uploads push data, then leaves for the main screen. A number
     * other than the device's non-empty own number first shows an explanatory dialog. returnCodes
     * "555" and "666" show returnInfo and close the app on confirm. Other codes log a "-99" event
     * and toast.
     */
    RestCallBackLLms<Login_App_Response> callBackLogin = new RestCallBackLLms<Login_App_Response>() {

        @Override
        public void success(Login_App_Response response) {
            loadingView.stop();
            if (response.isSuccess()) {
                GroupAction.updateLoginEvent(CLASS_NAME, "99");
                RequestHeaderInterceptor.setRefreshCookie();
                ShareManager.setValue(Constant.APPTHREE_VERIFY_CODE, response.verify_code);
                ShareManager.setValue(Constant.APPTHREE_USER_CITY_CODE, response.home_city);
                ShareManager.setInt(Constant.APPTHREE_LOGIN_STATE, PhoneInfoUtils.LOGIN_STATE_SUCCESS);
                ShareManager.setValue(Constant.APPTHREE_LOGIN_TIME, response.login_time);
                // The account is read from the phone field when the reply arrives, while the
                // comparison below uses phoneNum as it was when the request was sent.
                ShareManager.setValue(Constant.APPTHREE_USER_ACCOUNT, editPhoneNum.getText().toString());
                //上传推送的标签
                if (SPAppBase.getPushSwitch())
                    PushUtil.setTag(App.context, getTagValue());
                //提交推送ID
                String resigeterId = ShareManager.getValue(App.context, "resigeterId");
                ShareManager.getValue(App.context, "resigeterIdSubmit");
                if (resigeterId != null && resigeterId.length() > 0) {
                    //提交PushId
                    NetmonitorManager.getSendResigerId(resigeterId);
                }
                //登录后相关上报
                UserAction.loginData(editPhoneNum.getText().toString(), response.home_city);
                // An equal number, or no known own number (""), goes straight to the main screen.
                // A different one shows the dialog, and isShowDialog keeps the focus warning from
                // also appearing.
                if (phoneNum.equals(PhoneInfoUtils.getMyPhoneNum(App.context))) {
                    if (exit)
                        EventBusUtils.post("login_exit");
                    gomian();
                } else {
                    if (PhoneInfoUtils.getMyPhoneNum(App.context).equals("")) {
                        if (exit)
                            EventBusUtils.post("login_exit");
                        gomian();
                    } else {
                        isShowDialog = true;
                        final DialogNormal dialog = new DialogNormal(LoginSmsActivity.this);
                        dialog.setTitle("系统提示");
                        dialog.setContent("您登录的号码与本机号码不一致。\n1.日流量统计、应用流量管理、锁屏流量管理等统计的是本机使用的流量。\n2.本月剩余流量、总流量、各个套餐使用情况等统计的是登录号码的准确实时流量。\n3.订购套餐是为登录号码办理而非本机号码。");
                        dialog.setMiddleBtn("我知道了", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (exit)
                                    EventBusUtils.post("login_exit");
                                gomian();
                            }
                        });

                        dialog.show();
                    }
                }

            } else if ("555".equals(response.returnCode)) {
                final DialogNormal dialog = new DialogNormal(LoginSmsActivity.this);
                dialog.setTitle("系统提示");
                // Appending "" turns a null returnInfo into the text "null" rather than passing
                // null to the dialog.
                dialog.setContent(response.returnInfo + "");
                dialog.setMiddleBtn("我知道了", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        App.clossApp();
                    }
                });
                dialog.show();
            } else if ("666".equals(response.returnCode)) {
                final DialogNormal dialog = new DialogNormal(LoginSmsActivity.this);
                dialog.setTitle("系统提示");
                dialog.setContent(response.returnInfo + "");
                dialog.setMiddleBtn("我知道了", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        App.clossApp();
                    }
                });
                dialog.show();
            } else {
                GroupAction.updateLoginEvent(CLASS_NAME, "-99", response.returnInfo);
                ToastUtils.showToast(App.context, response.returnInfo, Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void failure(RestError error) {
            loadingView.stop();
            ConnectNetErrorShow.showErrorMsg(error);
            GroupAction.updateLoginEvent(CLASS_NAME, "-99", ConnectNetErrorShow.getErrorMsg(error.code));
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler handlerWait = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                btnGetCheckNum.setText(R.string.get_check_num);
                btnGetCheckNum.setEnabled(true);
                btnGetCheckNum.setTextColor(getResources().getColor(
                        R.color.t_blue_light));
            } else {
                btnGetCheckNum.setEnabled(false);
                btnGetCheckNum.setText(msg.what + "s不能获取");
                btnGetCheckNum
                        .setTextColor(getResources().getColor(R.color.c_gray));
            }
        }

    };
    /**
     * Auto-login with a code stored under CHECKNUM_KEY. An empty value sends 1200 so handler
     * unregisters the code receiver; otherwise starLogin runs with the stored code. goLogin
     * cancels it if pending.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            String check = ShareManager.getValue(LoginSmsActivity.this,
                    Constant.CHECKNUM_KEY);
            if (check.equals("")) {
                handler.sendEmptyMessage(1200);
            } else {
                starLogin(LoginSmsActivity.this, check);
            }
        }
    };
    private MyCounter mCounterTask = null;
    /**
     * Agreement checkbox; isCheckUserAgree must pass before any login request is sent.
     */
    private CheckBox cbAgree;
    private Handler mHandler = new Handler();
    /**
     * Button countdown with its own counter starting at 60. While the counter is positive, each
     * run disables the button and both radio buttons, shows the seconds, decrements and reposts
     * after one second. The 61st run resets the counter to 60, re-enables everything and
     * reattaches the click listener. Locking the radio buttons keeps loginType fixed while a code
     * is pending.
     */
    private Runnable mRefreshCheck = new Runnable() {
        int count = COUNT_NUM;

        @Override
        public void run() {
            if (count > 0) {
                btnGetCheckNum.setEnabled(false);
                btnGetCheckNum.setText(count + "s不能获取");
                btnGetCheckNum
                        .setTextColor(getResources().getColor(R.color.c_gray));
                count--;
                mHandler.postDelayed(this, 1000);
                cbRandom.setEnabled(false);
                cbService.setEnabled(false);
            } else {
                count = COUNT_NUM;
                btnGetCheckNum.setEnabled(true);
                btnGetCheckNum.setText(R.string.get_check_num);
                btnGetCheckNum.setTextColor(getResources().getColor(
                        R.color.t_blue_light));
                btnGetCheckNum.setOnClickListener(LoginSmsActivity.this);
                cbRandom.setEnabled(true);
                cbService.setEnabled(true);
            }
        }
    };

    /**
     * Message 1 carries the AuthnHelper JSON and runs parseResponseFromGetToken then checkToken;
     * message 2 only stops the loading view. Returning false means the Handler's own
     * handleMessage, which is empty here, also runs.
     */
    private Handler smsHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    String tokenId = parseResponseFromGetToken(jsonObject);
                    checkToken(tokenId);
                    break;
                case 2:
                    loadingView.stop();
                    break;
            }
            return false;
        }
    });

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button acts. Unchecking the partner calls this listener again
        // with isChecked false, which is ignored. Each mode clears the field, sets hint, label and
        // loginType, and swaps v_random and v_service. It also retitles btnGetCheckNum, which
        // changes the branch onClick takes.
        switch (buttonView.getId()) {
            case R.id.cb_random:
                if (isChecked) {
                    editCheckNum.setText("");
                    editCheckNum.setHint("请输入验证码");
                    loginType = 2;
                    cbService.setChecked(false);
                    btnGetCheckNum.setText("获取验证码");
                    this.v_random.setVisibility(View.VISIBLE);
                    this.v_service.setVisibility(View.GONE);
                    this.tv_check_text.setText("验证码");
                }
                break;
            case R.id.cb_service:
                if (isChecked) {
                    editCheckNum.setText("");
                    loginType = 1;
                    cbRandom.setChecked(false);
                    editCheckNum.setHint("请输入服务密码");
                    btnGetCheckNum.setText("忘记密码?");
                    this.v_random.setVisibility(View.GONE);
                    this.v_service.setVisibility(View.VISIBLE);
                    this.tv_check_text.setText("服务密码");
                }
                break;
        }
    }

    /**
     * Saves both IMEIs from DoubleCardUtil into App, then starts NewMainActivity_. NEW_TASK with
     * CLEAR_TASK clears every activity left in the task. The screen finishes and "finish" is
     * posted on the event bus.
     */
    private void gomian() {

        DoubleCardUtil.DoubleCard info = DoubleCardUtil.getDoubleInfo(this);
        App.imei1 = info.imei1;
        App.imei2 = info.imei2;

        Intent intent = new Intent(this, NewMainActivity_.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("index", index);
        startActivity(intent);
        finish();
        EventBusUtils.post("finish");
    }

    /**
     * Builds a comma-separated push tag from "ver" plus the version code, "Android", the login
     * phone, the city code and the ustat value. A version code of 12 gives
     * "ver12,Android,<phone>,<city>,<ustat>".
     */
    private String getTagValue() {
        String version = "ver" + ChannelGetUtil.getClientVersionCode(this);//多渠道
        String tag = version + ",Android,"
                + PhoneInfoUtils.getLoginPhoneNum(this)
                + ","
                + PhoneInfoUtils.getTelCityCodeXml(this)
                + ","
                + ChannelGetUtil.getUstat(this);

        return tag;
    }
}
