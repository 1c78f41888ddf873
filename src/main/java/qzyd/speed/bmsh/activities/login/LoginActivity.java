/*
 * Drives a one-tap login screen that reads the device's SIM state through AuthnHelper and either
 * signs the user in with a carrier token or sends them to an SMS login screen. On start, initView
 * asks for SIM info; dealSimCardInfo checks the default data SIM and, if it passes, pre-fetches a
 * masked number that dealPhoneShow displays. Pressing login runs getTokenBySimId,
 * parseResponseFromGetToken and checkToken, which exchanges the token with the server, stores the
 * session values and opens the main screen with a cleared task. Every failure path that cannot
 * continue ends in siglegoSmsActivity, and the shared flag isCmccMainCard decides whether the
 * login button is allowed to request a token.
 */
package qzyd.speed.bmsh.activities.login;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.MainThread;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cmic.cmccssolibrary.auth.AuthnHelper;
import com.cmic.cmccssolibrary.auth.TokenListener;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.activities.LoginSevicePsdOldActivity;
import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.bmsh.activities.login.model.SimCard;
import qzyd.speed.bmsh.activities.login.model.SimCardModel;
import qzyd.speed.bmsh.activities.manager.RemindManager;
import qzyd.speed.bmsh.constants.Constants;
import qzyd.speed.bmsh.model.LoginInfo;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.response.BaseNewResponse;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.AppUtils;
import qzyd.speed.bmsh.utils.EventBusUtils;
import qzyd.speed.bmsh.utils.Tool;
import qzyd.speed.bmsh.utils.UserManagersUtils;
import qzyd.speed.nethelper.LoginSmsActivity2;
import qzyd.speed.nethelper.LoginSmsOldActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.LoginSettingPageResponse;
import qzyd.speed.nethelper.https.response.XhrwResponse;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.sharepreferences.SPAppBase;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.ChannelGetUtil;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;

@EActivity(R.layout.activity_login600)
public class LoginActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Passed as the screen label to GroupAction.updateLoginEvent when a token login succeeds.
     */
    private final String CLASS_NAME = "一键登陆页面";

    @ViewById(R.id.tv_select_number)
    TextView tv_select_number;
    @ViewById(R.id.card1PhoneNum1)
    RadioButton card1PhoneNum1;
    @ViewById(R.id.card1PhoneNum2)
    RadioButton card1PhoneNum2;
    @ViewById(R.id.card_select_rg)
    RadioGroup cardSelectRg;
    /**
     * When true, the back arrow is shown, back only finishes this screen, and a successful login
     * posts "login_exit"; the value is also forwarded to every login screen this one opens.
     */
    @Extra("exit")
    boolean exit;
    @Extra("index")
    int index;
    @Extra("login")
    int mLogin;

    @ViewById(R.id.ivMenuLeft)
    ImageView ivMenuLeft;
    @ViewById(R.id.login_auth)
    TextView mAuth;
    @ViewById(R.id.txt_mima)
    TextView txt_mima;
    @ViewById(R.id.user_account_xy)
    TextView user_account_xy;
    @ViewById(R.id.txt_sms)
    TextView sms;
    @ViewById(R.id.cb_aggre)
    CheckBox mCbAggree;
    private AuthnHelper mAuthnHelper;
    LoadingProgressDialog loadingProgressDialog;
    /**
     * Starts true and is set false when the default data SIM's operator name or the pre-fetch
     * operatortype does not match the expected value; the login button refuses to request a token
     * while it is false.
     */
    boolean isCmccMainCard = true;
    List<SimCard.SimCardInfo> infos = new ArrayList<>();
    List<SimCardModel.SimCardInfo> phoneInfos = new ArrayList<>();

    /**
     * Holds the last successful login response so the success callback can read bmToken and
     * homeCity from it.
     */
    private LoginInfo body;
    private boolean flag = true;
    /**
     * With isShowDialog, this suppresses the focus-change warning toast; both start false and are
     * not reassigned in this class.
     */
    private boolean spe = false;
    /**
     * Toggled on every window focus change, so it alternates rather than tracking a real login
     * state.
     */
    private boolean isLogin = false;
    private boolean isShowDialog = false;
    private XhrwResponse xhrwResponse;

    /**
     * Runs after the views are injected and starts two independent requests: the SIM info lookup,
     * whose result goes to dealSimCardInfo, and the number-selection config fetch.
     */
    @AfterViews
    void initView() {
        cardSelectRg.setOnCheckedChangeListener(this);
        if (exit) {
            ivMenuLeft.setVisibility(View.VISIBLE);
        } else {
            ivMenuLeft.setVisibility(View.GONE);
        }

        mAuthnHelper = AuthnHelper.getInstance(this);
        mAuthnHelper.init("YOUR_APP_ID", "YOUR_APP_KEY");
        loadingProgressDialog = new LoadingProgressDialog(this);
        // The dialog started here is dismissed in the SIM info callback, so it covers the whole
        // SIM lookup.
        loadingProgressDialog.start();
        mAuthnHelper.getSimInfo(new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject json) {
                loadingProgressDialog.dismiss();
                dealSimCardInfo(json);
            }
        });


        NetmonitorManager.querySetting("xhrw_config", new RestCallBackLLms<LoginSettingPageResponse>() {
            @Override
            public void success(LoginSettingPageResponse response) {
                // cfgData is a JSON string parsed into XhrwResponse; the number-selection entry is
                // shown only when xhrw.isShowLogin equals 1, for example 0 or 2 hides it.
                xhrwResponse = JSON.parseObject(response.cfgData, XhrwResponse.class);
                if (xhrwResponse != null) {
                    LogUtils.d("LoginActivity", "isShowLogin=" + xhrwResponse.xhrw.isShowLogin + ", addr=" + xhrwResponse.xhrw.addr);
                    if (xhrwResponse.xhrw.isShowLogin == 1){
                        tv_select_number.setVisibility(View.VISIBLE);

                    }else {
                        tv_select_number.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void failure(RestError error) {
                // A failed config fetch only closes progress and shows the error; the rest of the
                // login screen still works.
                closeProgress();
                ConnectNetErrorShow.showErrorMsg(error);
            }
        });

        // 隐私政策
        user_account_xy.setText(Html.fromHtml("<u>"+"《八闽生活个人隐私保护政策》"+"</u>"));
    }

    /**
     * Runs on the UI thread because the pre-fetch callback may arrive on another thread. Only a
     * resultCode of "103000" fills in the masked number; any other code, or a null result,
     * switches to SMS login.
     */
    @UiThread
    public void dealPhoneShow(JSONObject json) {
        loadingProgressDialog.dismiss();
        //json可能为空
        LogUtils.d("CMCCISO", String.valueOf(json));
        if (json == null || !"103000".equals(json.optString("resultCode"))) {
            //sim卡无权限或者无sim卡
            closeProgress();
            ToastUtils.showToastShort("预取号失败");
            siglegoSmsActivity();
        } else {
            String phone = json.optString("securityphone", "");
            String operatortype = json.optString("operatortype", "");
            if (!TextUtils.isEmpty(phone)) {
                card1PhoneNum1.setVisibility(View.VISIBLE);
                card1PhoneNum1.setText(phone);
            }
            // An operatortype of "1" keeps token login enabled; any other value, including an
            // empty string, marks the card unusable and leaves for SMS login.
            if (operatortype.equals("1")) {
                isCmccMainCard = true;
            } else {
                isCmccMainCard = false;
                siglegoSmsActivity();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy, so the "finish" event can
        // close this screen for its whole lifetime.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Receives string events; only "finish" has an effect, and any other string is ignored.
     */
    @MainThread
    public void onEventMainThread(String value) {
        if ("finish".equals(value)) {
            finish();
        }
    }

    /**
     * Gate for the login button: when the agreement box is unchecked it shows a toast and returns
     * false, so no token is requested.
     */
    private boolean isCheckUserAggre() {
        if (mCbAggree.isChecked()) {
            return true;
        } else {
            ToastUtils.showToastShort(this, "请" + "同意" + this.getResources().getString(R.string.user_declare));

            return false;
        }
    }

    @Click({R.id.txt_mima, R.id.btnLogin, R.id.ivMenuLeft, R.id.login_auth,
            R.id.tv_select_number, R.id.user_account_xy})
    void doLogin(View view) {
        // Set on every click handled here, before the switch picks the action.
        Constants.isKeyEvent = true;
        switch (view.getId()) {
            case R.id.ivMenuLeft:
                finish();
                break;
            case R.id.btnLogin: {
                // The order matters: the agreement check runs before the fast-click check, so an
                // unchecked box always shows its toast.
                if (!isCheckUserAggre())
                    return;

                if (Tool.isFastClick(1000L))
                    return;
                showProgress("正在登录");
                // When the main card is not usable, the progress just shown is closed again right
                // after the toast.
                if (isCmccMainCard) {
                    getTokenBySimId();
                } else {
                    ToastUtils.showToastShort("当前主卡非移动卡");

                    closeProgress();
                }
            }
            break;

            case R.id.login_auth:{
                String ljurl;
                // Each branch builds the page address as BASE_URL followed by "/yjdl.jsp".
                if (HttpGetConstast.BASE_URL.indexOf("FNllms3") != -1) {
                    ljurl = HttpGetConstast.BASE_URL + "/yjdl.jsp";
                }else if(HttpGetConstast.BASE_URL.indexOf("FNllms2") != -1){
                    ljurl = HttpGetConstast.BASE_URL + "/yjdl.jsp";
                }else {
                    ljurl = HttpGetConstast.BASE_URL + "/yjdl.jsp";
                }
                IntentUtil.gotoWebView(this, 7, "一键登录简介", ljurl);
                break;
            }
            case R.id.tv_select_number: {
                IntentUtil.gotoWebView(this, 7, "选号入网", xhrwResponse.xhrw.addr);
                break;
            }

            case R.id.user_account_xy: {
                String ljurl;
                // The matching marker is cut out of BASE_URL before the statement page is
                // appended, for example "abcFNllms3" becomes "abc/android_statement.html";
                // "FNllms3" and "FNllms2" are checked before the plain "FNllms" so the longer
                // marker is removed whole.
                if (HttpGetConstast.BASE_URL.indexOf("FNllms3") != -1) {
                    ljurl = HttpGetConstast.BASE_URL.replace("FNllms3", "") + "/android_statement.html";
                }else if(HttpGetConstast.BASE_URL.indexOf("FNllms2") != -1){
                    ljurl = HttpGetConstast.BASE_URL.replace("FNllms2", "") + "/android_statement.html";
                }else {
                    ljurl = HttpGetConstast.BASE_URL.replace("FNllms", "") + "/android_statement.html";
                }
                IntentUtil.gotoWebView(this, 7, "声明", ljurl);
                break;
            }
            case R.id.txt_mima:{
                // Switches to the password login screen, forwarding exit and index and marking
                // has_sim true, then closes this screen.
                Intent intent = new Intent(this, LoginSevicePsdOldActivity.class);
                intent.putExtra("exit", exit);
                intent.putExtra("index", index);
                intent.putExtra("has_sim", true);
                startActivity(intent);
                finish();
                break;
            }


            default:
                break;
        }
    }

    /**
     * Forwards JUMP_DATA only when this screen received it, and the NEW_TASK with CLEAR_TASK flags
     * drop the login screens from the back stack, so back from the main screen cannot return here.
     */
    @UiThread
    void gotoMain() {
        if (getIntent().hasExtra("JUMP_DATA")) {
            NewMainActivity_.intent(getActivity()).extra("index", index)
                    .extra("JUMP_DATA", getIntent().getSerializableExtra("JUMP_DATA")).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();

        } else {
            NewMainActivity_.intent(getActivity()).extra("index", index).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();

        }
        finish();
    }

    /**
     * Called from several failure paths. The top-activity check stops a second SMS screen from
     * opening when it is already in front, and has_sim is passed as false.
     */
    private void siglegoSmsActivity() {
        if(AppUtils.isTopActivity(this, "ComponentInfo{qzyd.speed.nethelper/qzyd.speed.nethelper.LoginSmsActivity2}"))
            return;

        Intent intent = new Intent(this, LoginSmsActivity2.class);

        if (getIntent().hasExtra("JUMP_DATA")) {
            intent.putExtra("JUMP_DATA", getIntent().getSerializableExtra("JUMP_DATA"));
        }
        intent.putExtra("exit", exit);
        intent.putExtra("index", index);
        intent.putExtra("has_sim", false);
        startActivityForResult(intent, 0);
        finish();
    }

    /**
     * A cancelled result for request 0, the SMS screen started by siglegoSmsActivity, closes this
     * screen as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    /**
     * A usable result must carry resultCode "103000". If the default data SIM is slot "1" or "2"
     * and that slot's operator name differs from the expected one, the flow goes to SMS login; any
     * other slot value, including the "0" fallback, goes on to the pre-fetch.
     */
    @UiThread
    void dealSimCardInfo(JSONObject json) {
        try {
            if (json == null || !"103000".equals(json.getString("resultCode"))) {
                //sim卡无权限或者无sim卡
                closeProgress();
                siglegoSmsActivity();
            } else {
                String defaultCard = json.optString("defaultDataSimId", "0");
                closeProgress();
                if ("1".equals(defaultCard) && !"移动".equals(json.getString("sim1Operator"))) {
                    isCmccMainCard = false;
                    siglegoSmsActivity();
                } else if ("2".equals(defaultCard) && !"移动".equals(json.getString("sim2Operator"))) {
                    isCmccMainCard = false;
                    siglegoSmsActivity();
                } else {
                    // The pre-fetch is given 1500 as its timeout argument, and its result is
                    // handled in dealPhoneShow.
                    mAuthnHelper.umcLoginPre(1500, new TokenListener() {
                        @Override
                        public void onGetTokenComplete(JSONObject json) {
                            dealPhoneShow(json);

                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens SMS login with has_sim true, unlike the failure path, and skips the launch when that
     * screen is already on top.
     */
    @Click(R.id.txt_sms)
    void selectSms() {
        if(AppUtils.isTopActivity(this, "ComponentInfo{qzyd.speed.nethelper/qzyd.speed.nethelper.LoginSmsActivity2}"))
            return;

        Constants.isKeyEvent = true;

        Intent intent = new Intent(this, LoginSmsActivity2.class);
        if (getIntent().hasExtra("JUMP_DATA")) {
            intent.putExtra("JUMP_DATA", getIntent().getSerializableExtra("JUMP_DATA"));
        }
        intent.putExtra("has_sim", true);
        intent.putExtra("exit", exit);
        intent.putExtra("index", index);
        startActivity(intent);
        finish();
    }

    /**
     * A long press opens the older SMS screen and, unlike a normal tap, leaves this screen open.
     */
    @LongClick(R.id.txt_sms)
    void selectSmsOld() {
        Constants.isKeyEvent = true;

        Intent intent = new Intent(this, LoginSmsOldActivity.class);
        intent.putExtra("exit", exit);
        intent.putExtra("index", index);
        startActivity(intent);
    }


    private void getTokenBySimId() {
        // The token request passes "3" as its first argument and hands the result to
        // parseResponseFromGetToken.
        mAuthnHelper.getTokenImp("3", new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject jsonObject) {
                parseResponseFromGetToken(jsonObject);
            }
        });
    }

    /**
     * Both a null result and one without a token key become an empty token, which checkToken turns
     * into an authentication-failed toast.
     */
    private void parseResponseFromGetToken(JSONObject jsonObject) {

        if (jsonObject == null || !jsonObject.has("token")) {
            checkToken("");
        } else {
            try {
                String mAccessToken = jsonObject.getString("token");
                checkToken(mAccessToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a comma-separated push tag: "ver" plus the version code, "Android", the saved login
     * number, the city code and the channel status, for example a version code of 42 starts the
     * tag with "ver42,Android,".
     */
    private String getTagValue() {
        String tagValue = "ver" + ChannelGetUtil.getClientVersionCode(this);


        tagValue += "," + "Android";
        tagValue += "," + PhoneInfoUtils.getLoginPhoneNum(this);
        tagValue = tagValue + "," + PhoneInfoUtils.getTelCityCodeXml(this) + "," + ChannelGetUtil.getUstat(LoginActivity.this);

        return tagValue;

    }


    /**
     * Runs on the UI thread; an empty token stops here with a toast, otherwise the login request
     * is added through addJob.
     */
    @UiThread
    void checkToken(String token) {
        if (TextUtils.isEmpty(token)) {
            closeProgress();
            ToastUtils.showToastShort("认证失败,请稍候重试");
            return;
        }

        addJob(UserManagersUtils.loginByToken(token, new RestNewCallBack<LoginInfo>() {
            @Override
            public void success(LoginInfo response) {
                body = response;
                closeProgress();

                // The session is saved only when the returned msisdn is non-empty and passes
                // Utils.isRightPhone; otherwise progress closes and the screen stays open without
                // any message.
                if (!TextUtils.isEmpty(response.msisdn)
                        && Utils.isRightPhone(LoginActivity.this, response.msisdn)) {
                    GroupAction.updateLoginEvent(CLASS_NAME, "99");
                    PhoneInfoUtils.setLoginPhoneNum(response.msisdn, App.getInstance());
                    ShareManager.setValue(getActivity(), Constant.APPTHREE_VERIFY_CODE, body.bmToken);
                    LogUtils.e("JIGUANG","code:"+response.msisdn);
                    ShareManager.setValue(getActivity(), Constant.APPTHREE_USER_CITY_CODE, body.homeCity);
                    // The stored login time keeps only the year and month as six digits, following
                    // the "yyyyMM" pattern.
                    String time = DateUtils.formatTimeByTimestamp(System.currentTimeMillis(), "yyyyMM");
                    ShareManager.setValue(getActivity(), Constant.APPTHREE_LOGIN_TIME, time);
                    ShareManager.setValue(getActivity(), Constant.APPTHREE_USER_ACCOUNT, response.msisdn);
                    // Login state 10 is stored with the other session values before the cookie
                    // refresh and the push tag update.
                    ShareManager.setInt(getActivity(), Constant.APPTHREE_LOGIN_STATE, 10);
                    ChannelGetUtil.setRefreshCookie();
                    if (SPAppBase.getPushSwitch())
                        PushUtil.setTag(LoginActivity.this, getTagValue());

                    String resigeterId = ShareManager.getValue(App.context, "resigeterId");
                    ShareManager.getValue(App.context, "resigeterIdSubmit");
                    // A saved registration id is sent to the server only when it is non-null and
                    // non-empty.
                    if (null != resigeterId && resigeterId.length() > 0) {
                        //请求服务器,上送resigeterId
                        NetmonitorManager.getSendResigerId(resigeterId);
                    }
                    if (exit)
                        EventBusUtils.post("login_exit");
                    // Leads through gotoHeadMain to gotoMain, which opens the main screen and
                    // finishes this one.
                    getSplashTime();
                }
            }

            @Override
            public void failure(RestError error) {
                ToastUtils.showToastShort(error.msg);
                closeProgress();
            }
        }));
    }

    private void gotoHeadMain() {
        gotoMain();
    }

    private void getSplashTime() {
        gotoHeadMain();
    }

    @UiThread
    void getUserSetting() {
    }

    /**
     * Sends the saved registration id through RemindManager and, on success, stores it under
     * "resigeterIdSubmit"; nothing is sent when the id is null or empty.
     */
    public void jpush() {
        String resigeterId = ShareManager.getValue(LoginActivity.this, "resigeterId");
        ShareManager.getValue(LoginActivity.this, "resigeterIdSubmit");
        if (null != resigeterId && resigeterId.length() > 0) {
            //请求服务器,上送resigeterId
            RemindManager.saveJPushInfo(resigeterId, new RestNewCallBack<BaseNewResponse>() {

                @Override
                public void success(BaseNewResponse response) {
                    ShareManager.setValue(LoginActivity.this, "resigeterIdSubmit", resigeterId);
                }

                @Override
                public void failure(RestError error) {
                    ToastUtils.showToastShort(error.msg);
                }
            });
        }
    }


    /**
     * The running-task lookup reads the first entry of the list returned by getRunningTasks(1).
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);


        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo info = tasks.get(0);
        String topActivityClassName = info.topActivity.getClassName();
        if (topActivityClassName.contains("qzyd.speed.bmsh.activities.login.LoginActivity")) {

        }

        // 每次焦点变化切换状态，状态为 false 时提示应用正在切换
        isLogin = !isLogin;

        // Because isLogin starts false, the first focus change sets it true with no toast, and the
        // next one sets it false and shows the switching warning, so the warning appears on every
        // second change.
        if (!isLogin && !spe) {
            if (!isShowDialog) {
                ToastUtils.showToastLong("您当前应用正在切换，请谨慎输入敏感内容");
            }
        }

    }


    @Override
    public void onBackPressed() {
        // With exit set, back only finishes this screen; otherwise App.clossApp() is called.
        if (exit) {
            finish();

        } else {
            App.clossApp();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            default:
                break;
        }
    }
}
