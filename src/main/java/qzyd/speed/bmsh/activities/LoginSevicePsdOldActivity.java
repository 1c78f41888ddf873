/*
 * Logs a user in with a phone number and a service password. On creation the activity reads its
 * intent extras, binds the views and, when the network is up, queries the "xhrw_config" setting to
 * decide whether the number-selection link is shown. Tapping login first queries
 * "clientLoginTypeConfig". The shared setting callback stores the app-lock flag from that reply
 * and only then validates the input and sends the login request. The login callback saves the
 * session values through ShareManager, sends push data and opens the main screen. Other taps open
 * the SMS or alternative login screens, the password page, or web pages.
 */
package qzyd.speed.bmsh.activities;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.util.List;

import qzyd.speed.bmsh.activities.login.LoginActivity_;
import qzyd.speed.bmsh.network.RequestHeaderInterceptor;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.EventBusUtils;
import qzyd.speed.nethelper.password.PasswordActivity;
import qzyd.speed.nethelper.LaunchActivity;
import qzyd.speed.nethelper.LoginSmsActivity2;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.LoginSettingPageResponse;
import qzyd.speed.nethelper.https.response.Login_App_Response;
import qzyd.speed.nethelper.https.response.XhrwResponse;
import qzyd.speed.nethelper.jpush.PushUtil;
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
 *
 * 密码登录方式
 */
public class LoginSevicePsdOldActivity extends qzyd.speed.nethelper.common.BaseActivity implements
        View.OnClickListener {

    private TextView btn_enter_main;
    private Button btn_login;
    private Button btn_get_check_num;
    private TextView tv_statement;
    private TextView tv_select_number;
    private LoadingView loadingView;
    // 输入密码
    private MyKeyboard et_check_num;
    // 输入手机号
    private MyKeyboard et_phone_num;
    // 手机号输入框清除键
    private ImageView iv_login_clear;
    private ImageView ivMenuLeft;

    private LinearLayout login_layout;
    private LinearLayout sms_layout;

    private String phoneNum;
    private boolean isAotu;
    private int isgetCheckNum;
    private boolean exit;
    private int index;
    private boolean has_sim;
    /**
     * Assigned only from a successful "xhrw_config" reply and read when the number-selection link
     * is tapped; the link is made visible only in the branch that assigns this field.
     */
    private XhrwResponse xhrwResponse;
    private Thread thread;

    final int COUNT_NUM = 60;
    /**
     * 日志用
     */
    private final String CLASS_NAME = "登陆页面";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_service_psd_activity);
        initData();
        initView();
        addListener();
        loadData();
    }

    private void initData() {
        // exit and index are passed on to the other login screens, and index is also passed to the
        // main screen; has_sim defaults to true when the extra is absent.
        exit = getIntent().getBooleanExtra("exit", false);
        index = getIntent().getIntExtra("index", 0);
        has_sim = getIntent().getBooleanExtra("has_sim", true);
    }

    private void loadData() {
        // FLAG_SECURE stops the window content from appearing in screenshots or on non-secure
        // displays, which matters because a password is typed here.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Created after initView and before any request is sent, because both callbacks and the
        // login button call start or stop on it.
        loadingView = new LoadingView(this);
        // 判断网络
        if (!CommhelperUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.error_nonet_again,
                    Toast.LENGTH_LONG);
        } else {
            // The reply is handled by callBackQuerySet, the same callback used for the login-type
            // query; the two are told apart by clientCfgId.
            NetmonitorManager.querySetting("xhrw_config", callBackQuerySet);
        }
    }

    /**
     * Serves both setting queries and branches on clientCfgId. For example, a successful reply
     * with clientCfgId "clientLoginTypeConfig" and cfgData "1" turns the app lock on and then
     * calls loginApp; any other cfgData turns it off.
     */
    RestCallBackLLms<LoginSettingPageResponse> callBackQuerySet = new RestCallBackLLms<LoginSettingPageResponse>() {

        @Override
        public void success(LoginSettingPageResponse response) {
            loadingView.stop();
            if (response.isSuccess()) {
                // This setting is requested only from the login button, so this branch continues
                // the login started there.
                if (response.clientCfgId.equals("clientLoginTypeConfig")) {
                    if (response.cfgData.equals("1")) {
                        SPAppBase.setAppLock(true);
                    } else {
                        SPAppBase.setAppLock(false);
                    }
                    // The login request goes out only after this reply succeeds; a failed or
                    // unsuccessful reply ends the attempt with just a message.
                    loginApp();
                } else if (response.clientCfgId.equals("xhrw_config")) {
                    // cfgData holds a JSON string that fastjson maps onto XhrwResponse.
                    xhrwResponse = JSON.parseObject(response.cfgData, XhrwResponse.class);
                    LogUtils.d("LoginActivity", "isShowLogin=" + xhrwResponse.xhrw.isShowLogin +
                            ", addr=" + xhrwResponse.xhrw.addr);
                    if (xhrwResponse.xhrw.isShowLogin == 1) {
                        tv_select_number.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                // Used for either query; for the login-type query this means the login is not
                // attempted.
                ToastUtils.showToastShort(response.returnInfo);
            }
        }

        public void failure(RestError error) {
            loadingView.stop();
            ConnectNetErrorShow.showErrorMsg(error);
        }
    };
    private boolean isShowDialog;
    private boolean spe;
    private boolean isLogin = false;
    private int loginType = 1;
    public LoginSevicePsdOldActivity() {
        super();
    }

    private void initView() {
        ivMenuLeft = (ImageView) findViewById(R.id.ivMenuLeft);
        et_phone_num = (MyKeyboard) findViewById(R.id.et_phone_num);
        iv_login_clear = (ImageView) findViewById(R.id.iv_login_clear);
        et_check_num = (MyKeyboard) findViewById(R.id.et_check_num);
        btn_get_check_num = ((Button) findViewById(R.id.btn_get_check_num));
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_statement = (TextView) findViewById(R.id.tv_statement);
        login_layout = (LinearLayout) findViewById(R.id.login_layout);
        sms_layout = (LinearLayout) findViewById(R.id.sms_layout);
        tv_select_number = (TextView) findViewById(R.id.tv_select_number);
        btn_enter_main = (TextView) findViewById(R.id.btn_enter_main);

        // Every clickable view is routed to the single onClick switch below, keyed by view id.
        btn_get_check_num.setOnClickListener(this);
        btn_enter_main.setOnClickListener(this);
        tv_statement.setOnClickListener(this);
        btn_get_check_num.setOnClickListener(this);
        iv_login_clear.setOnClickListener(this);
        tv_statement.setOnClickListener(this);
        login_layout.setOnClickListener(this);
        sms_layout.setOnClickListener(this);
        btn_login.setOnClickListener(this);


        // This local variable shadows the field, so the field stays unset until a login actually
        // starts.
        String phoneNum = PhoneInfoUtils.getLoginPhoneNum(this);
        et_phone_num.setText(phoneNum);
        // The constructor argument tells the watcher which field it serves: 11 for the phone
        // number and 6 for the password. afterTextChanged checks the value 11 to decide on
        // phone-only behaviour.
        et_phone_num.addTextChangedListener(new MyTextWatcher(11));
        et_check_num.addTextChangedListener(new MyTextWatcher(6));

        // The clear button is shown at start only when a number was prefilled; the cursor is moved
        // to the end of that number.
        if (phoneNum != null && phoneNum.length() > 0) {
            iv_login_clear.setVisibility(View.VISIBLE);
            et_phone_num.requestFocus();
            et_phone_num.setSelection(et_phone_num.getText().length());
        }

        tv_select_number = (TextView) findViewById(R.id.tv_select_number);
        tv_select_number.setOnClickListener(this);

        // Without a SIM, the alternative login entry (which opens LoginActivity_) is hidden and
        // only the SMS entry stays.
        if (!has_sim) {
            login_layout.setVisibility(View.GONE);
            sms_layout.setVisibility(View.VISIBLE);
        } else {
            login_layout.setVisibility(View.VISIBLE);
            sms_layout.setVisibility(View.VISIBLE);
        }


        //更改声明字体的颜色和样式
        tv_statement.setText(Html
                .fromHtml("<u>《八闽生活个人隐私保护政策》</u>"));
    }

    private int MSG_GOlOGIN_NOCHECKNUM = 100;


    Handler handlerStart = new Handler();

    /**
     * Runs only while the static LaunchActivity.isGomain is false and sets it to true, so repeated
     * calls send at most one request. It uses the device-reported login number with login type 2
     * and shares callBackLogin with the password login.
     */
    public void starLogin(final Context context, String code) {
        if (!LaunchActivity.isGomain) {
            LaunchActivity.isGomain = true;
            phoneNum = PhoneInfoUtils.getLoginPhoneNum(context);
            loadingView.setTipMsg(R.string.msg_loading_getChecknum_login);
            loadingView.start();

            // Event "01" marks the start of a login; callBackLogin records "99" on success and
            // "-99" on failure.
            GroupAction.updateLoginEvent(CLASS_NAME, "01");
            NetmonitorManager.loginApp(phoneNum, code, 2, callBackLogin);

        }
    }

    int count = 0;

    private void addListener() {

        // The left menu icon simply closes this screen.
        ivMenuLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginSevicePsdOldActivity.this.finish();
            }
        });
    }


    @Override
    public void onDestroy() {
        // 注销观察者
        LoginUtils.getInstance().unRegisterObserver(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_number:
                // Relies on xhrwResponse having been set, since this link only becomes visible in
                // the branch that assigns it.
                IntentUtil.gotoWebView(this, 7, "选号入网", xhrwResponse.xhrw.addr);
                break;

            case R.id.sms_layout:
                // The SMS screen receives the same three extras, and this activity finishes so
                // Back does not return to it.
                Intent intent1 = new Intent(this, LoginSmsActivity2.class);
                intent1.putExtra("has_sim", has_sim);
                intent1.putExtra("exit", exit);
                intent1.putExtra("index", index);
                startActivity(intent1);
                finish();
                break;

            case R.id.iv_login_clear:
                iv_login_clear.setVisibility(View.GONE);
                // Setting empty text fires MyTextWatcher with a length of 0, so the clear button
                // is not shown again and both buttons are disabled.
                et_phone_num.setText("");
                et_phone_num.requestFocus();
                et_phone_num.setSelection(et_phone_num.getText().length());
                break;
            case R.id.btn_get_check_num:
                Intent intent = new Intent();
                intent.setClass(this, PasswordActivity.class);
                intent.putExtra("position", 1);
                startActivity(intent);
                break;

            case R.id.btn_login:
                // Does not log in directly. It clears the stored sign/token and asks for the
                // login-type setting; callBackQuerySet stops this loading view and then calls
                // loginApp, which starts it again.
                loadingView.setTipMsg("登录中...");
                loadingView.start();
                //清理签名sign/token
                SecretUtil.clearSignToken();
                NetmonitorManager.querySetting("clientLoginTypeConfig", callBackQuerySet);
                break;

            case R.id.tv_statement:
                String url;
                // The checks run from the most specific marker to the least, because "FNllms" is
                // also a prefix of "FNllms3" and "FNllms2". Removing it first would leave the
                // trailing digit in the URL.
                if (HttpGetConstast.BASE_URL.indexOf("FNllms3") != -1) {
                    url = HttpGetConstast.BASE_URL.replace("FNllms3", "") + "/android_statement.html";
                } else {
                    if (HttpGetConstast.BASE_URL.indexOf("FNllms2") != -1) {
                        url = HttpGetConstast.BASE_URL.replace("FNllms2", "") + "/android_statement.html";
                    } else {
                        url = HttpGetConstast.BASE_URL.replace("FNllms", "") + "/android_statement.html";
                    }
                }
                IntentUtil.gotoWebView(this, 7, "声明", url);
                break;

            case R.id.btn_enter_main:
                // gomian clears the task and opens the main screen.
                gomian();
                finish();
                break;
            case R.id.login_layout:
                // The alternative login screen gets exit and index but not has_sim.
                Intent intent2 = new Intent(this, LoginActivity_.class);
                intent2.putExtra("exit", exit);
                intent2.putExtra("index", index);
                startActivity(intent2);
                finish();
                break;

        }
    }


    /**
     * Checks run in order: phone format through Utils.isRightPhone, then an empty password, then
     * the network. Only when all pass does it store the typed number in phoneNum and send the
     * request with loginType 1; callBackLogin later compares that number with the device number.
     */
    private void loginApp() {

        if (Utils.isRightPhone(this, et_phone_num.getText().toString())) {
            if (et_check_num.getText().toString().equals("")) {
                ToastUtils.showToastShort(this, "请输入服务密码");
            } else if (!NetUtils.isNetworkAvailable(this)) {
                ToastUtils.showToast(this, R.string.error_nonet_again,
                        Toast.LENGTH_SHORT);
            } else {
                loadingView.setTipMsg("登录中...");
                loadingView.start();

                phoneNum = et_phone_num.getText().toString();
                GroupAction.updateLoginEvent(CLASS_NAME, "01");
                NetmonitorManager.loginApp(phoneNum, et_check_num.getText().toString(), loginType, callBackLogin);

            }
        }
    }

    /**
     * On success it saves session data, sends push and registration data, and opens the main
     * screen. Return codes "555" and "666" show a dialog whose button closes the app. Any other
     * failure records event "-99" and shows returnInfo as a toast.
     */
    RestCallBackLLms<Login_App_Response> callBackLogin = new RestCallBackLLms<Login_App_Response>() {

        public void success(Login_App_Response response) {
            loadingView.stop();
            if (response.isSuccess()) {
                GroupAction.updateLoginEvent(CLASS_NAME, "99");
                // The session values are written before the main screen opens: verify code, city,
                // login state 10, login time, login status and the typed account number.
                RequestHeaderInterceptor.setRefreshCookie();
                ShareManager.setValue(Constant.APPTHREE_VERIFY_CODE,
                        response.verify_code);
                ShareManager.setValue(Constant.APPTHREE_USER_CITY_CODE,
                        response.home_city);
                ShareManager.setInt(Constant.APPTHREE_LOGIN_STATE, 10);
                ShareManager.setValue(Constant.APPTHREE_LOGIN_TIME, response.login_time);
                ShareManager.setInt("login_status", Constant.LOGIN_STATUE);
                ShareManager.setValue(Constant.APPTHREE_USER_ACCOUNT, et_phone_num.getText().toString());

                if (SPAppBase.getPushSwitch()) {
                    // The push tag is set only when the push switch is on; its value comes from
                    // getTagValue.
                    PushUtil.setTag(App.context, getTagValue());
                }
                // The registration id is sent to the server only when a non-empty one is stored.
                String resigeterId = ShareManager.getValue(App.context, "resigeterId");
                ShareManager.getValue(App.context, "resigeterIdSubmit");
                if (resigeterId != null && resigeterId.length() > 0) {
                    NetmonitorManager.getSendResigerId(resigeterId);
                }
                UserAction.loginData(et_phone_num.getText().toString(), response.home_city);
                // All three branches end in the same way: "login_exit" if exit is set, then
                // gomian. The only difference is that isShowDialog is set when the device reports
                // a non-empty number that differs from the one logged in.
                if (phoneNum.equals(PhoneInfoUtils
                        .getMyPhoneNum(App.context))) {
                    if (exit) {
                        EventBusUtils.post("login_exit");
                    }
                    gomian();
                } else {
                    if (PhoneInfoUtils.getMyPhoneNum(App.context).equals("")) {
                        if (exit) {
                            EventBusUtils.post("login_exit");
                        }
                        gomian();
                    } else {
                        // Once set, this flag suppresses the app-switching warning in
                        // onWindowFocusChanged for the rest of this activity's life.
                        isShowDialog = true;
                        if (exit) {
                            EventBusUtils.post("login_exit");
                        }
                        gomian();
                    }
                }
            } else {
                // Codes "555" and "666" are handled identically: a blocking dialog whose only
                // button closes the whole app.
                if ("555".equals(response.returnCode)) {
                    DialogNormal dialog = new DialogNormal(
                            LoginSevicePsdOldActivity.this);
                    dialog.setTitle("系统提示");
                    dialog.setContent("" + response.returnInfo);
                    dialog.setMiddleBtn("我知道了", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            App.clossApp();
                        }
                    });

                    dialog.show();
                } else if ("666".equals(response.returnCode)) {
                    DialogNormal dialog = new DialogNormal(
                            LoginSevicePsdOldActivity.this);
                    dialog.setTitle("系统提示");
                    dialog.setContent("" + response.returnInfo);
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

        }

        public void failure(RestError error) {
            loadingView.stop();
            ConnectNetErrorShow.showErrorMsg(error);
            // The failure is logged with the message looked up from the error code, not the raw
            // error object.
            GroupAction.updateLoginEvent(CLASS_NAME, "-99", ConnectNetErrorShow.getErrorMsg(error.code));
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // spe is false while the activity is resumed and true after onPause; onWindowFocusChanged
        // shows its warning only when spe is false.
        spe = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        spe = true;
    }

    /**
     * Stops the loading view and shows the network error message, like the failure handlers above.
     */
    private void dealError(RestError error) {
        loadingView.stop();
        ConnectNetErrorShow.showErrorMsg(error);
    }

    /**
     * 推送登录后的标识，把地市和手机号传到服务器
     *
     */
    private String getTagValue() {
        // Builds a comma-separated tag of five parts: "ver" plus the version code, "Android", the
        // login number, the city code and the ustat value. For example, version code 5 gives
        // "ver5,Android,<number>,<city>,<ustat>".
        String tagvalue = "";

        tagvalue = "ver" + ChannelGetUtil.getClientVersionCode(this) + ",Android" + "," + PhoneInfoUtils.getLoginPhoneNum(this) + "," + PhoneInfoUtils.getTelCityCodeXml(this) + "," + ChannelGetUtil.getUstat(this);

        return tagvalue;
    }

    private void gomian() {
        // Both IMEIs are copied into static App fields before the main screen starts.
        DoubleCardUtil.DoubleCard info = DoubleCardUtil.getDoubleInfo(this);
        App.imei1 = info.imei1;
        App.imei2 = info.imei2;

        Intent intent = new Intent(this, NewMainActivity_.class);
        // NEW_TASK together with CLEAR_TASK empties the current task, so Back from the main screen
        // cannot return to a login screen; the "finish" event is posted afterwards.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("index", index);
        startActivity(intent);
        finish();
        EventBusUtils.post("finish");
    }


    @Override
    public void onBackPressed() {
        // The typed password is cleared before the screen closes.
        et_check_num.setText("");
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        // Assumes getRunningTasks returned at least one entry.
        ComponentName componentInfo = taskInfo.get(0).topActivity;
        if (componentInfo.getClassName().contains("qzyd.speed.nethelper.LoginActivity")) {
            //正在前台
        }
        // Toggles on every focus change, whatever hasFocus says. Starting from false, the first
        // change (gaining focus) sets it true and shows nothing; the next change sets it false,
        // and the warning appears only if spe and isShowDialog are both false.
        isLogin = !isLogin;

        if (!isLogin) {
            if (!spe && !isShowDialog) {
                Toast.makeText(getApplicationContext(), "您当前应用正在切换，请谨慎输入敏感内容", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private static int EDIT_SHOW_TIME = 2000;

    /**
     * One instance watches each input field. Button enabling always reads both fields, so the
     * phone and password watchers keep the buttons in the same state.
     */
    class MyTextWatcher implements TextWatcher {
        private int length = 0;

        public MyTextWatcher(int i) {
            length = i;
        }

        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Keeps the latest text so afterTextChanged can read its length.
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // For example, typing the 11th digit into the phone field hides the custom keyboard;
            // the password watcher (6) never reaches this step.
            if (temp.length() == 11 && length == 11) { //手机号码输满11位后收起键盘
                if (et_phone_num != null) {
                    et_phone_num.hideKeyboard();
                }
            }
            // Shows the clear button as soon as the phone field has at least one character; only
            // tapping the clear button hides it again.
            if (temp.length() >= 1 && length == 11) {
                iv_login_clear.setVisibility(View.VISIBLE);
            }

            // After trimming, a non-empty phone number enables the get-check-number button, and
            // login also needs a non-empty password. For example, a number with a blank password
            // leaves login disabled.
            if (et_phone_num.getText().toString().trim().length() > 0) {
                btn_get_check_num.setEnabled(true);
                if (et_check_num.getText().toString().trim().length() > 0) {
                    btn_login.setEnabled(true);
                } else {
                    btn_login.setEnabled(false);
                }
            } else {
                btn_get_check_num.setEnabled(false);
                btn_login.setEnabled(false);
            }


        }
    }


}
