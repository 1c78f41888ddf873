/*
 * Drives a phone-number login screen that accepts either an SMS verification code or a service
 * password. onCreate registers a local broadcast receiver for arriving codes, wires the views,
 * applies any code or countdown request passed in the intent, then queries a remote setting that
 * may reveal a number-selection link. Pressing login first queries the login-type setting. Its
 * callback sets the app lock flag and calls loginApp, which validates input and sends the login
 * request. The login callback stores session values and opens the main screen. Several Handlers
 * and one thread drive the resend countdowns, the delayed masking of a six-digit code and a toast
 * on window focus changes.
 */
package qzyd.speed.nethelper;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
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
import com.tencent.open.utils.Util;

import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.bmsh.activities.login.LoginActivity_;
import qzyd.speed.bmsh.network.RequestHeaderInterceptor;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.EventBusUtils;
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

/**
 * 过渡页--登陆界面
 */
public class LoginSmsOldActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * One button serves two roles. onClick picks the role by comparing the button's current text
     * with the literal labels that onCheckedChanged sets.
     */
    private Button btnGetCheckNum;//获取验证码、忘记密码
    private Button btnLogin;//登陆按钮

    /**
     * editPhoneNum holds the account number. editCheckNum holds either the SMS code or the service
     * password, depending on loginType.
     */
    private MyKeyboard editCheckNum, editPhoneNum;//登陆账号、密码
    private CheckBox cbAgree;// 用户协议
    /**
     * onCheckedChanged keeps these two radio buttons mutually exclusive. loginApp refuses to
     * proceed when neither is checked.
     */
    private RadioButton cbRandom, cbService;//随机密码、服务密码
    /**
     * Runs the countdown started in initData. The SMS receiver and onDestroy interrupt it, which
     * ends the loop early and still posts the final reset message.
     */
    private Thread thread;//倒计时

    /**
     * Length in seconds of both resend countdowns: the thread in initData and mRefreshCheck.
     */
    final int COUNT_NUM = 60;

    private MyGetCheckNumReceiver activityReceiver;
    /**
     * Set true when a code is requested, so the code field shows plain text and MyTextWatcher
     * delays masking by EDIT_SHOW_TIME. Cleared again when the code field holds exactly one
     * character.
     */
    private boolean isAotu;//用来显示编辑框明文

    private int isgetCheckNum;
    private LoadingView loadingView;
    /**
     * Passed as the page label to every GroupAction.updateLoginEvent call.
     */
    private final String CLASS_NAME = "登陆页面";

    private View v_random, v_service, v_phone_num, v_check_num;
    private ImageView iv_login_clear;

    private TextView tv_check_text, txt_login;
    /**
     * When true, each success path in callBackLogin posts login_exit on the event bus before going
     * to the main screen.
     */
    private boolean exit;//是否是退出后回来的

    private Button btnEnterMain;//进入主页按钮

    /**
     * 初始化界面
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_page);
        exit = getIntent().getBooleanExtra("exit", false);
        // index is forwarded unchanged to the main screen by gomian.
        index = getIntent().getIntExtra("index", 0);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);//防截屏

        loadingView = new LoadingView(this);
        // The receiver is registered only with the local broadcast manager. Its action string must
        // match the one callBackCheckNum passes to LoginUtils.registerObserver. It is unregistered
        // in onDestroy, and earlier by handler on message 1200.
        activityReceiver = new MyGetCheckNumReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("android.action.get_checknum");
        LocalBroadcastManager.getInstance(this).registerReceiver(activityReceiver, mIntentFilter);

        // initView must run before addListener and initData, because both dereference the views it
        // looks up.
        initView();
        addListener();
        initData(getIntent());
        // Without a network only a toast is shown. The setting query is skipped, so
        // tv_select_number keeps whatever visibility the layout gives it.
        if (!CommhelperUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.error_nonet_again, Toast.LENGTH_LONG);
        } else {
            //读取选号入网配置
            NetmonitorManager.querySetting("xhrw_config", callBackQuerySet);
        }
    }

    /**
     * Attempts a one-tap login. It runs only when isIllegalImsi accepts the IMSI and a login
     * number is stored; otherwise it does nothing. It asks the server to map the IMSI to a number,
     * stores the number and city, and then immediately requests an SMS code for that number.
     */
    protected void loadImei() {//用imsi----》登陆号码
        String imsi = PhoneInfoUtils.getImsi(this);
        if (!isIllegalImsi(imsi)) {
            String phone = PhoneInfoUtils.getLoginPhoneNum(this);
            if (!TextUtils.isEmpty(phone)) {
                loadingView.setTipMsg(R.string.msg_loading_logining);
                loadingView.start();
                NetmonitorManager.imsiCheck(imsi, new RestCallBackLLms<Imsi_Check_Response>() {

                    @Override
                    public void success(Imsi_Check_Response response) {
                        // Success needs both the success flag and a non-empty msisdn. Otherwise
                        // the server message is shown and the user is sent to the full login page
                        // with an empty extra.
                        if (response.isSuccess() && !TextUtils.isEmpty(response.msisdn)) {
                            //保存IMSI到本地	
                            ShareManager.setValue(LoginSmsOldActivity.this, Constant.APPTHREE_USER_IMSI,
                                    PhoneInfoUtils.getImsi(LoginSmsOldActivity.this));
                            // The account value stored here is read back for the code request
                            // below, so these writes must come first.
                            ShareManager.setValue(Constant.APPTHREE_USER_ACCOUNT, response.msisdn);//其他界面用的电话号码
                            ShareManager.setValue(Constant.APPTHREE_MY_PHONE_NUM, response.msisdn);
                            ShareManager.setValue(Constant.APPTHREE_USER_CITY_CODE, response.home_city);
                            UserAction.loginData(response.msisdn, response.home_city);
                            //imsi鉴权后提示获取验证码
                            loadingView.setTipMsg(R.string.msg_loading_getChecknum);
                            // The loading view keeps running with the new tip; callBackCheckNum
                            // stops it when the request ends.
                            NetmonitorManager.getCheckNum(ShareManager.getValue(App.context, Constant.APPTHREE_USER_ACCOUNT), callBackCheckNum);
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
    }

    /**
     * 跳转到登录页
     */
    private void goLogin(String data) {
        // Removes any pending posts of mCounterTask and runnable so they cannot fire after this
        // activity finishes. It then opens LoginActivity_ in a new task, passing data under the
        // GET_CHECKNUM key.
        if (mCounterTask != null) {
            handlerStart.removeCallbacks(mCounterTask);
        }
        handler.removeCallbacks(runnable);
        Intent intent = new Intent();
        intent.putExtra(LaunchActivity.GET_CHECKNUM, data);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(this, LoginActivity_.class);
        startActivity(intent);
        finish();
    }

    /**
     * Shared by the manual code button and loadImei. On success it registers with LoginUtils under
     * the same action string MyGetCheckNumReceiver is filtered on. Return code 2001 gets a fixed
     * too-frequent message; any other failure shows the server text.
     */
    RestCallBackLLms<Get_Check_Num_Response> callBackCheckNum = new RestCallBackLLms<Get_Check_Num_Response>() {

        @Override
        public void success(Get_Check_Num_Response response) {
            loadingView.stop();
            if (response.isSuccess()) {
                LoginUtils loginUtils = LoginUtils.getInstance();
                loginUtils.registerObserver(App.context, null, "android.action.get_checknum");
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
    // 登录密码类型：2 验证码，1 服务密码
    private int loginType = 2;
    /**
     * One callback serves two queries, told apart by clientCfgId. clientLoginTypeConfig comes from
     * the login button: it sets the app lock when cfgData is "1" and then continues into loginApp.
     * xhrw_config comes from onCreate: it parses cfgData as JSON and shows tv_select_number when
     * isShowLogin is 1.
     */
    RestCallBackLLms<LoginSettingPageResponse> callBackQuerySet = new RestCallBackLLms<LoginSettingPageResponse>() {
        @Override
        public void success(LoginSettingPageResponse response) {
            loadingView.stop();
            if (response.isSuccess()) {
                // equals is called on clientCfgId and cfgData, so a success response must carry
                // both fields.
                if (response.clientCfgId.equals("clientLoginTypeConfig")) {//登陆种类
                    if (response.cfgData.equals("1")) {
                        SPAppBase.setAppLock(true);
                    } else {
                        SPAppBase.setAppLock(false);
                    }
                    // The loading view was stopped above. loginApp restarts it only if all of its
                    // checks pass.
                    loginApp();
                } else if (response.clientCfgId.equals("xhrw_config")) {
                    // The tv_select_number click handler reads xhrwResponse.xhrw.addr, so it
                    // depends on this parse having run.
                    xhrwResponse = JSON.parseObject(response.cfgData, XhrwResponse.class);
                    LogUtils.d("LoginActivity", "isShowLogin=" + xhrwResponse.xhrw.isShowLogin +
                            ", addr=" + xhrwResponse.xhrw.addr);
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
     * On success it refreshes the request cookie, stores the verify code, city, login state, time
     * and typed account, and sets the push tag when pushes are enabled. It resends any stored
     * registration id, then compares phoneNum with the device number. Codes 555 and 666 show the
     * server text in a dialog whose button closes the app.
     */
    RestCallBackLLms<Login_App_Response> callBackLogin = new RestCallBackLLms<Login_App_Response>() {

        @SuppressWarnings("deprecation")
        @Override
        public void success(Login_App_Response response) {
            loadingView.stop();
            if (response.isSuccess()) {
                GroupAction.updateLoginEvent(CLASS_NAME, "99");

                RequestHeaderInterceptor.setRefreshCookie();//登录session
                ShareManager.setValue(Constant.APPTHREE_VERIFY_CODE, response.verify_code);
                ShareManager.setValue(Constant.APPTHREE_USER_CITY_CODE, response.home_city);
                ShareManager.setInt(Constant.APPTHREE_LOGIN_STATE, PhoneInfoUtils.LOGIN_STATE_SUCCESS);
                ShareManager.setValue(Constant.APPTHREE_LOGIN_TIME, response.login_time);
                // The stored account is read from the field now. The device-number comparison
                // below uses phoneNum, which was saved when the request was sent.
                ShareManager.setValue(Constant.APPTHREE_USER_ACCOUNT, editPhoneNum.getText().toString());
                if (SPAppBase.getPushSwitch())
                    PushUtil.setTag(App.context, getTagValue());
                String resigeterId = ShareManager.getValue(App.context, "resigeterId");
                ShareManager.getValue(App.context, "resigeterIdSubmit");
                // The registration id is resent only when one is stored and non-empty.
                if (null != resigeterId && resigeterId.length() > 0)
                    NetmonitorManager.getSendResigerId(resigeterId);
                UserAction.loginData(editPhoneNum.getText().toString(), response.home_city);
                // loginApp and starLogin both set phoneNum before sending, so it is non-null here.
                // A matching device number goes straight to the main screen.
                if (phoneNum.equals(PhoneInfoUtils.getMyPhoneNum(App.context))) {
                    if (exit) {
                        EventBusUtils.post("login_exit");
                    }
                    gomian();
                } else {
                    // With no device number stored there is nothing to compare, so the mismatch
                    // warning is skipped.
                    if (PhoneInfoUtils.getMyPhoneNum(App.context).equals("")) {
                        if (exit) {
                            EventBusUtils.post("login_exit");
                        }
                        gomian();
                    } else {
                        // Setting this flag stops onWindowFocusChanged from toasting when the
                        // dialog below takes focus from the window.
                        isShowDialog = true;
                        DialogNormal dialog = new DialogNormal(LoginSmsOldActivity.this);
                        dialog.setTitle("系统提示");
                        dialog.setContent("您登录的号码与本机号码不一致。\n1.日流量统计、应用流量管理、锁屏流量管理等统计的是本机使用的流量。\n" +
                                "2.本月剩余流量、总流量、各个套餐使用情况等统计的是登录号码的准确实时流量。\n" +
                                "3.订购套餐是为登录号码办理而非本机号码。");
                        dialog.setMiddleBtn("我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                if (exit) {
                                    EventBusUtils.post("login_exit");
                                }
                                // The main screen opens only after the user taps this button;
                                // dismissing the dialog any other way leaves the user on this
                                // page.
                                gomian();
                            }
                        });
                        dialog.show();
                    }
                }
            } else if ("555".equals(response.returnCode)) {
                DialogNormal dialog = new DialogNormal(LoginSmsOldActivity.this);
                dialog.setTitle("系统提示");
                dialog.setContent("" + response.returnInfo);
                dialog.setMiddleBtn("我知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        App.clossApp();
                    }
                });
                dialog.show();
            } else if ("666".equals(response.returnCode)) {
                DialogNormal dialog = new DialogNormal(LoginSmsOldActivity.this);
                dialog.setTitle("系统提示");
                dialog.setContent("" + response.returnInfo);
                dialog.setMiddleBtn("我知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        App.clossApp();
                    }
                });
                dialog.show();
            } else {
                // Other failures are logged as event -99 with the server text and shown as a
                // toast, and the user stays on this page.
                GroupAction.updateLoginEvent(CLASS_NAME, "-99", response.returnInfo);
                ToastUtils.showToast(App.context, response.returnInfo, Toast.LENGTH_SHORT);

            }
        }

        @Override
        public void failure(RestError error) {
            loadingView.stop();
            ConnectNetErrorShow.showErrorMsg(error);
            // The error code is also turned into text for the event log.
            GroupAction.updateLoginEvent(CLASS_NAME, "-99", ConnectNetErrorShow.getErrorMsg(error.code));
        }
    };

    /**
     * Reposts itself on handlerStart once per second while mCount is positive, and decrements on
     * every run. For example, with a count of 3 it runs four times: three runs post again, and the
     * fourth, seeing 0, stops. goLogin removes any pending post.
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
     * 添加监听器
     */
    private void addListener() {
        // Only these four views get listeners here; the other clickable views are wired in
        // initView.
        btnGetCheckNum.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        cbRandom.setOnCheckedChangeListener(this);
        cbService.setOnCheckedChangeListener(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver and the LoginUtils observer, and stops both the mRefreshCheck
        // loop and the countdown thread, so none of them updates views after destruction.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(activityReceiver);
        LoginUtils.getInstance().unRegisterObserver(this);
        mHandler.removeCallbacks(mRefreshCheck);
        if (thread != null) {
            thread.interrupt();
        }
        super.onDestroy();
    }

    /**
     * 界面点击事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reads xhrwResponse, which only the xhrw_config branch of callBackQuerySet assigns.
            case R.id.tv_select_number:
                IntentUtil.gotoWebView(this, 7, "选号入网",
                        xhrwResponse.xhrw.addr);

                break;
            case R.id.et_phone_num:
                // The two underline views act as a focus indicator: the active field's line turns
                // blue and the other turns grey.
                v_phone_num.setBackgroundResource(R.color.common_line_blue);
                v_check_num.setBackgroundResource(R.color.common_list_split);
                break;
            case R.id.iv_login_clear:
                v_phone_num.setBackgroundResource(R.color.common_line_blue);
                v_check_num.setBackgroundResource(R.color.common_list_split);
                iv_login_clear.setVisibility(View.GONE);
                editPhoneNum.setText("");
                editPhoneNum.requestFocus();
                //把光标设置到内容末尾
                editPhoneNum.setSelection(editPhoneNum.getText().length());
                break;
            case R.id.et_check_num:
                v_phone_num.setBackgroundResource(R.color.common_list_split);
                v_check_num.setBackgroundResource(R.color.common_line_blue);
                break;
            case R.id.btn_get_check_num://获取验证码
                // The button's label decides its action. The code label requests an SMS, and the
                // forgot-password label opens PasswordActivity. During a countdown the label
                // matches neither, so a click does nothing.
                if (btnGetCheckNum.getText().toString().equals("获取验证码")) {
                    // The field is cleared and switched to plain text before validation runs, so
                    // even a rejected request resets it.
                    editCheckNum.setText("");
                    isAotu = true;
                    editCheckNum.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示明文
                    if (editPhoneNum.getText().toString().equals("")) {
                        ToastUtils.showToastShort(this, "请输入手机号码");
                        return;
                    }
                    // Only the length is checked here; for example, a 10-digit entry is rejected.
                    // loginApp later applies Utils.isRightPhone.
                    if (editPhoneNum.getText().toString().length() != 11) {
                        ToastUtils.showToastShort(this, "号码输入有误");
                        return;
                    }
                    if (!NetUtils.isNetworkAvailable(this)) {
                        ToastUtils.showToast(this, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                        return;
                    }
                    loadingView.setTipMsg("获取验证码中...");
                    loadingView.start();
                    NetmonitorManager.getCheckNum(editPhoneNum.getText().toString(), callBackCheckNum);
                    // The countdown starts as soon as the request is sent, whatever its outcome.
                    // It locks the button and both radio buttons for COUNT_NUM seconds.
                    mHandler.post(mRefreshCheck);
                } else if (btnGetCheckNum.getText().toString().equals("忘记密码?")) {//服务密码
                    Intent intent = new Intent();
                    intent.setClass(LoginSmsOldActivity.this, PasswordActivity.class);
                    intent.putExtra("position", 1);
                    startActivity(intent);
                }
                break;
            case R.id.btn_login://登陆
                loadingView.setTipMsg("登录中...");
                loadingView.start();
                // The sign token is cleared before the setting query. That query's callback is
                // what continues into loginApp.
                SecretUtil.clearSignToken();
                NetmonitorManager.querySetting("clientLoginTypeConfig", callBackQuerySet);
                break;


            case R.id.tv_statement:
                String url;
                // String.replace removes every occurrence of the marker. FNllms3 and FNllms2 are
                // tested before FNllms because FNllms is a prefix of both; replacing only FNllms
                // would leave the digit behind. For example, a base ending in /FNllms3 becomes a
                // base ending in / followed by /android_statement.html.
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
                // Entering the main screen this way skips login but still requires the user
                // agreement.
                if (isCheckUserAgree()) {
                    gomian();
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private TextView tv_select_number;
    private XhrwResponse xhrwResponse;

    /**
     * 判断是否勾选同意用户协议
     *
     * @return
     */
    private boolean isCheckUserAgree() {
        // Returns the checkbox state, and shows a long toast when the box is unchecked.
        boolean hasAgree = true;
        if (cbAgree.isChecked()) {// 已同意用户协议
            hasAgree = true;
        } else {
            ToastUtils.showToastLong(this, "请同意用户声明");
            hasAgree = false;
        }
        return hasAgree;
    }

    /**
     * Checks run in a fixed order: phone format, empty code or password, network, agreement, then
     * a selected login type. The first failure returns. phoneNum is captured just before sending,
     * so callBackLogin compares against the number actually submitted.
     */
    private void loginApp() {
        if (!Utils.isRightPhone(this, editPhoneNum.getText().toString())) {
            return;
        }
        if (editCheckNum.getText().toString().equals("") && loginType == 2) {
            ToastUtils.showToastShort(this, "请输入验证码");
            return;
        } else if (editCheckNum.getText().toString().equals("") && loginType == 1) {
            ToastUtils.showToastShort(this, "请输入服务密码");
            return;
        }
        if (!NetUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.error_nonet_again, Toast.LENGTH_SHORT);
            return;
        }
        if (!isCheckUserAgree()) {
            return;
        }
        if (!cbRandom.isChecked() && !cbService.isChecked()) {
            ToastUtils.showToast(this, R.string.please_select_login_type, Toast.LENGTH_SHORT);
            return;
        }
        loadingView.setTipMsg("登录中...");
        loadingView.start();
        phoneNum = editPhoneNum.getText().toString();
        GroupAction.updateLoginEvent(CLASS_NAME, "01");
        NetmonitorManager.loginApp(phoneNum, editCheckNum.getText().toString(), loginType, callBackLogin);
    }


    /**
     * 监听短信广播拿短信
     */
    class MyGetCheckNumReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Writing the code into the field triggers MyTextWatcher. Interrupting the thread
            // makes it post its reset message early.
            editCheckNum.setText(intent.getStringExtra("CHECK_NUM"));
            if (thread != null) {
                thread.interrupt();
            }
        }
    }

    /**
     * 获取验证码倒计时
     */
    private Handler handlerWait = new Handler() {
        // msg.what carries the remaining seconds, from 60 down to 0, and 1000 marks the end. The
        // count can never reach 1000, so the values cannot collide. A count of 0 still disables
        // the button and shows 0s until the 1000 message arrives.
        public void handleMessage(android.os.Message msg) {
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

        ;
    };

    /**
     * 检查是否是非法imsi
     *
     * @param imsi
     * @return true 非法imsi
     */
    private boolean isIllegalImsi(String imsi) {
        // Returns true for null, empty, a length other than 15, a missing 4600 prefix, or
        // non-numeric content. For example, a 15-digit numeric string beginning with 4600 passes
        // as legal.
        return imsi == null || imsi.equals("") || imsi.length() != 15
                || !imsi.startsWith("4600")
                || !Util.isNumeric(imsi);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // onWindowFocusChanged skips its toast while spe is true, that is, between onPause and the
        // next onResume.
        spe = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        spe = true;
    }

    /**
     * Used by callBackCheckNum on failure.
     */
    private void dealError(RestError error) {
        loadingView.stop();
        ConnectNetErrorShow.showErrorMsg(error);
    }


    /**
     * 获取Tag值
     */
    private String getTagValue() {
        // Joins five comma-separated parts: version, OS, login number, city code and ustat. For
        // example, version code 12 gives a tag starting with ver12,Android, followed by the
        // number, city and ustat.
        String tag = "";
        String clientVersion = "ver" + ChannelGetUtil.getClientVersionCode(this);
        String osType = "Android";
        String ustat = ChannelGetUtil.getUstat(this);
        tag = clientVersion + "," + osType + "," + PhoneInfoUtils.getLoginPhoneNum(this) + "," + PhoneInfoUtils.getTelCityCodeXml(this) + "," + ustat;
        return tag;
    }


    private void gomian() {
        // Copies both IMEIs from DoubleCardUtil onto App before leaving. It then opens
        // NewMainActivity_ as the root of a fresh task, carrying the saved index, finishes this
        // screen and posts finish on the event bus.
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

    @Override
    public void onBackPressed() {
        // The code field is emptied before the screen closes.
        editCheckNum.setText("");
        finish();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking one radio button unchecks the other. The resulting callback arrives with
        // isChecked false and falls through. The checked button sets loginType, hint, button
        // label, indicator and caption.
        switch (buttonView.getId()) {
            case R.id.cb_random:
                if (isChecked) {
                    editCheckNum.setText("");
                    editCheckNum.setHint("请输入验证码");
                    loginType = 2;
                    cbService.setChecked(false);
                    // This label must match the literal compared in onClick exactly, or the button
                    // stops requesting codes.
                    btnGetCheckNum.setText("获取验证码");
                    v_random.setVisibility(View.VISIBLE);
                    v_service.setVisibility(View.GONE);
                    tv_check_text.setText("验证码");
                }
                break;
            case R.id.cb_service:
                if (isChecked) {
                    editCheckNum.setText("");
                    loginType = 1;
                    cbRandom.setChecked(false);
                    editCheckNum.setHint("请输入服务密码");
                    btnGetCheckNum.setText("忘记密码?");
                    v_random.setVisibility(View.GONE);
                    v_service.setVisibility(View.VISIBLE);
                    tv_check_text.setText("服务密码");
                }
                break;
            default:
                break;

        }

    }


    // =======================================模拟截获程序切换开始=========

    private Handler mHandler = new Handler();

    /**
     * The counter is a field of the runnable, so it persists between runs and is reset to
     * COUNT_NUM only on the final run. One countdown takes 61 runs: 60 show labels from 60 down to
     * 1, and the 61st re-enables the button and both radio buttons.
     */
    private Runnable mRefreshCheck = new Runnable() {
        int count = COUNT_NUM;

        @Override
        public void run() {
            if (count > 0) {
                btnGetCheckNum.setEnabled(false);
                btnGetCheckNum.setText(count + "s不能获取");
                btnGetCheckNum.setTextColor(getResources().getColor(R.color.c_gray));
                count--;
                mHandler.postDelayed(this, 1000);
                cbRandom.setEnabled(false);
                cbService.setEnabled(false);
            } else {
                count = COUNT_NUM;
                btnGetCheckNum.setEnabled(true);
                btnGetCheckNum.setText(R.string.get_check_num);
                btnGetCheckNum.setTextColor(getResources().getColor(R.color.t_blue_light));
                btnGetCheckNum.setOnClickListener(LoginSmsOldActivity.this);
                cbRandom.setEnabled(true);
                cbService.setEnabled(true);
            }
        }

    };
    /**
     * Flips on every focus change. If changes alternate and begin with a gain, isLogin is true
     * after each gain and false after each loss.
     */
    private boolean isLogin = false;
    private boolean spe = false;
    private boolean isShowDialog = false;// 是否显示dialog

    /**
     * Shows a warning toast on the changes where isLogin ends up false, unless the activity is
     * paused or a mismatch dialog has been shown.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Activity的显示与消失是由这些方法引起的。onWindowFocusChanged()成对的调用，显示消失

        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo info = manager.getRunningTasks(1).get(0);
        String shortClassName = info.topActivity.getClassName(); // 完整类名

        if (shortClassName.contains("qzyd.speed.nethelper.LoginActivity")) {
        }
        isLogin = !isLogin;
        if (!isLogin) {
            if (spe) {// 在home back键时 不弹出提示

            } else {
                if (isShowDialog) {

                } else {
                    Toast.makeText(getApplicationContext(), "您当前应用正在切换，请谨慎输入敏感内容", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    // =======================================模拟截获程序切换结束=========

    /**
     * 控制虚拟键盘弹出的时机
     */
    private static int EDIT_SHOW_TIME = 2000;

    //进入主页后显示的页面索引
    private int index;

    /**
     * One class serves both fields, told apart by the length passed in: 11 for the phone field and
     * 6 for the code field. For the phone field, reaching 11 characters hides the custom keyboard
     * and any non-empty text shows the clear icon. For the code field, six or more characters ask
     * handlerEdit to mask the text and hide the keyboards. Exactly one character switches the
     * field to masked input.
     */
    class MyTextWatcher implements TextWatcher {
        private CharSequence temp;
        private int length = 0;

        public MyTextWatcher(int length) {
            this.length = length;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps the latest text, because afterTextChanged reads temp rather than its own
            // argument.
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            //输入11位后，系统自动销毁虚拟键盘
            if (temp.length() == 11 && length == 11) {
                if (null != editPhoneNum) {
                    editPhoneNum.hideKeyboard();
                }
            }
            if (temp.length() >= 6 && length == 6) {
                if (isAotu) {
                    // After a fresh code request the code stays visible for EDIT_SHOW_TIME
                    // milliseconds before masking; typed input is masked at once.
                    handlerEdit.sendEmptyMessageDelayed(0, EDIT_SHOW_TIME);
                } else {
                    handlerEdit.sendEmptyMessageDelayed(0, 0);
                }
            }
            if (temp.length() == 1 && length == 6) {
                isAotu = false;
                editCheckNum.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏明文
                editCheckNum.setSelection(1);
            }
            if (temp.length() >= 1 && length == 11) {
                iv_login_clear.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 密码输入完成后隐藏明文
     */
    private int count = 0;
    /**
     * Only a message that raises count to 1 acts, and only when the field holds exactly six
     * characters; acting resets count to 0. Otherwise count stays at 1, and the next message only
     * resets it. For example, with seven characters the first message leaves count at 1 and the
     * second sets it back to 0.
     */
    Handler handlerEdit = new Handler() {
        public void handleMessage(android.os.Message msg) {
            count++;
            if (count == 1) {
                if (editCheckNum.getText().length() == 6) {
                    editCheckNum.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏明文
                    editCheckNum.setSelection(editCheckNum.getText().length());// 将光标移到最后
                    // Both the system soft keyboard and the custom keyboard are hidden, since
                    // either may be showing.
                    InputMethodManager m = (InputMethodManager) editCheckNum.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    m.hideSoftInputFromWindow(editCheckNum.getWindowToken(), 0); //强制隐藏键盘
                    count = 0;
                    if (null != editCheckNum) {
                        editCheckNum.hideKeyboard();//销毁自定义键盘
                    }
                }
            } else {
                count = 0;
            }

        }
    };

    /**
     * 开启登录
     *
     * @param context
     */
    public void starLogin(Context context, String checkNum) {
        // LaunchActivity.isGomain is a static guard. The first call sets it and sends a code login
        // of type 2 for the stored login number. Later calls do nothing while the guard stays
        // true.
        if (!LaunchActivity.isGomain) {
            LaunchActivity.isGomain = true;

            phoneNum = PhoneInfoUtils.getLoginPhoneNum(context);
            loadingView.setTipMsg(R.string.msg_loading_getChecknum_login);
            loadingView.start();
            GroupAction.updateLoginEvent(CLASS_NAME, "01");
            NetmonitorManager.loginApp(phoneNum, checkNum, 2, callBackLogin);
        }
    }


    private String phoneNum;
    private MyCounter mCounterTask;
    private int MSG_GOlOGIN_NOCHECKNUM = 100;
    private Handler handlerStart = new Handler();
    /**
     * Reads the code saved under CHECKNUM_KEY. With none, it tells handler to stop listening for
     * SMS; otherwise it logs in through starLogin. goLogin removes any pending post of it.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            String check = ShareManager.getValue(LoginSmsOldActivity.this, Constant.CHECKNUM_KEY);
            if (check.equals("")) {
                handler.sendEmptyMessage(1200);
            } else {
                starLogin(LoginSmsOldActivity.this, check);
            }
        }
    };
    /**
     * 处理登陆handler
     */
    Handler handler = new Handler() {
        // Message 1200 unregisters the local SMS receiver, so later code broadcasts no longer
        // reach the code field.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1200:
                    LogUtils.e("ZCP", "=========结束计时器=======");
                    if (null != activityReceiver)
                        LocalBroadcastManager.getInstance(LoginSmsOldActivity.this).unregisterReceiver(activityReceiver);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * 初始化控件
     */
    private void initView() {
        btnGetCheckNum = (Button) findViewById(R.id.btn_get_check_num);
        btnLogin = (Button) findViewById(R.id.btn_login);

        btnEnterMain = (Button) findViewById(R.id.btn_enter_main);
        editCheckNum = (MyKeyboard) findViewById(R.id.et_check_num);
        editPhoneNum = (MyKeyboard) findViewById(R.id.et_phone_num);
        cbRandom = (RadioButton) findViewById(R.id.cb_random);
        cbService = (RadioButton) findViewById(R.id.cb_service);
        btnEnterMain.setOnClickListener(this);
        String phoneNum = PhoneInfoUtils.getLoginPhoneNum(this);
        // The number is set before the watcher is attached, so the watcher does not fire for it.
        // The check at the end of this method sets the clear icon and blue underline instead.
        editPhoneNum.setText(phoneNum);
        // The lengths 11 and 6 choose which branches of MyTextWatcher apply to each field.
        editPhoneNum.addTextChangedListener(new MyTextWatcher
                (11));
        editCheckNum.addTextChangedListener(new MyTextWatcher
                (6));
        findViewById(R.id.tv_statement).setOnClickListener(this);

        cbAgree = (CheckBox) findViewById(R.id.cb_agree);

        v_random = findViewById(R.id.v_random);
        v_service = findViewById(R.id.v_service);
        v_phone_num = findViewById(R.id.v_phone_num);
        v_check_num = findViewById(R.id.v_check_num);
        iv_login_clear = (ImageView) findViewById(R.id.iv_login_clear);
        tv_check_text = (TextView) findViewById(R.id.tv_check_text);
        txt_login = (TextView) findViewById(R.id.txt_login);
        editPhoneNum.setOnClickListener(this);
        editCheckNum.setOnClickListener(this);
        iv_login_clear.setOnClickListener(this);
        txt_login.setOnClickListener(this);

        if (null != phoneNum && phoneNum.length() > 0) {
            iv_login_clear.setVisibility(View.VISIBLE);
            v_phone_num.setBackgroundResource(R.color.common_line_blue);
            v_check_num.setBackgroundResource(R.color.common_list_split);
            editPhoneNum.requestFocus();
            //把光标设置到内容末尾
            editPhoneNum.setSelection(editPhoneNum.getText().length());
        }
        tv_select_number = (TextView) findViewById(R.id.tv_select_number);
        tv_select_number.setOnClickListener(this);

    }


    /**
     * 处理传入的验证码，正在获取时开始倒计时
     */
    private void initData(Intent intent) {
        // When the GET_CHECKNUM extra equals the key string itself, a code is being fetched. The
        // button is then disabled and a thread drives the countdown through handlerWait. Any other
        // value is written into the code field as an already received code.
        String str = intent.getStringExtra(LaunchActivity.GET_CHECKNUM);
        if (LaunchActivity.GET_CHECKNUM.equals(str)) {
            btnGetCheckNum.setEnabled(false);
            thread = new Thread() {
                @Override
                public void run() {
                    // Sends 61 counts, from 60 down to 0, one per second. An interrupt during
                    // sleep breaks out early, but the final 1000 is still sent, so the button
                    // always resets.
                    for (int i = COUNT_NUM; i >= 0; i--) {
                        try {
                            handlerWait.sendEmptyMessage(i);
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                    handlerWait.sendEmptyMessage(1000);// 倒计时结束
                }
            };
            thread.start();// 开始倒计时
        } else {

            editCheckNum.setText(str);

        }
    }

}
