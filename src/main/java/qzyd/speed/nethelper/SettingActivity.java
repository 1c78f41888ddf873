/*
 * Settings screen for a mobile data traffic app: each row opens a feature screen, a dialog or a
 * web page, and one onClick switch on the clicked view's id routes every tap. Some rows first
 * require a network connection, a logged-in user, or both, and return early with a toast or a
 * login prompt otherwise. Logout clears a long list of stored preference values and static
 * in-memory traffic state, then opens the login screen. EventBus registration in onCreate is
 * paired with unregistration in onDestroy, and the update and clear-data dialogs are held in
 * fields so they can be reused or dismissed later.
 */
package qzyd.speed.nethelper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import qzyd.speed.bmsh.activities.login.LoginActivity_;
import qzyd.speed.bmsh.constants.Constants;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.biz.ClearDataTask;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.dialog.DialogClearData;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.layout.MonthFlowLayout;
import qzyd.speed.nethelper.onekey4G.OneKey4GMainActivity;
import qzyd.speed.nethelper.password.PasswordActivity;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.sharepreferences.SPUserApp;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.ChannelGetUtil;
import qzyd.speed.nethelper.stat.xmlstat.RecordEvent;
import qzyd.speed.nethelper.stat.xmlstat.UserAction;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.MiUiUtil;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.UpdateManager;
import qzyd.speed.nethelper.widget.LoadingView;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_authority;
    /**
     * Created on the first logout tap and reused afterwards; its content and both buttons are set
     * again on every tap, so earlier listeners are replaced.
     */
    private DialogNormal dialogNormal;
    /**
     * Replaced by a new instance on each tap of the version row; onDestroy dismisses the dialog of
     * the latest one.
     */
    private UpdateManager updateManager;
    /**
     * Built once through getDialogClearData and reused; its checkboxes are reset to checked before
     * every show.
     */
    private DialogClearData dialogClearData;
    /**
     * Created in initView; both logout callbacks stop it, with a null check.
     */
    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counts a visit to the settings screen in the usage statistics before the layout is
        // inflated.
        UserAction.updateAction(RecordEvent.getInstance().szCnt);

        setContentView(R.layout.setting_fragment);
        // Checked first because greenrobot EventBus throws if the same subscriber is registered
        // twice, which could happen if onCreate runs again on this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    private void initView() {
        setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleNameByString("设置");
        // INVISIBLE hides the right title button but keeps its space in the layout, unlike GONE.
        setRightButtonVisible(View.INVISIBLE);

        // Every row below sends its clicks to this activity's onClick, which tells them apart by
        // view id.
        RelativeLayout rlFlowMonitor = (RelativeLayout) findViewById(R.id.rl_flow_monitor);
        rlFlowMonitor.setOnClickListener(this);
        RelativeLayout rlFlowQuery = (RelativeLayout) findViewById(R.id.rl_flow_query);
        rlFlowQuery.setOnClickListener(this);
        RelativeLayout rlNightBreak = (RelativeLayout) findViewById(R.id.rl_night_break);
        rlNightBreak.setOnClickListener(this);
        RelativeLayout rlAutoCorrect = (RelativeLayout) findViewById(R.id.rl_auto_correct);
        rlAutoCorrect.setOnClickListener(this);
        RelativeLayout rlFlowClear = (RelativeLayout) findViewById(R.id.rl_flow_clear);
        rlFlowClear.setOnClickListener(this);
        RelativeLayout rlhelp = (RelativeLayout) findViewById(R.id.rl_help);
        rlhelp.setOnClickListener(this);
        RelativeLayout rlabout = (RelativeLayout) findViewById(R.id.rl_about);
        rlabout.setOnClickListener(this);
        RelativeLayout rlNewVersion = (RelativeLayout) findViewById(R.id.rl_new_version);
        rlNewVersion.setOnClickListener(this);
        RelativeLayout rlUserFeedback = (RelativeLayout) findViewById(R.id.rl_user_feedback);
        rlUserFeedback.setOnClickListener(this);
        RelativeLayout rl_user_notifice = (RelativeLayout) findViewById(R.id.rl_user_notifice);
        rl_user_notifice.setOnClickListener(this);
        RelativeLayout rl_net_jiasu = (RelativeLayout) findViewById(R.id.rl_net_jiasu);
        rl_net_jiasu.setOnClickListener(this);
        RelativeLayout rl_net_warning = (RelativeLayout) findViewById(R.id.rl_net_warning);
        rl_net_warning.setOnClickListener(this);
        RelativeLayout rl_reset_password = (RelativeLayout) findViewById(R.id.rl_reset_password);
        rl_reset_password.setOnClickListener(this);
        RelativeLayout rl_net_miletro = (RelativeLayout) findViewById(R.id.rl_net_miletro);
        rl_net_miletro.setOnClickListener(this);
        //设置miui专用区域
        View setting_miui_layout = findViewById(R.id.setting_miui_layout);
        // The MIUI section is only shown on MIUI devices; its row listener is still attached, but
        // a GONE view receives no clicks.
        if (CommhelperUtil.isMIUI(this)) {
            setting_miui_layout.setVisibility(View.VISIBLE);
        } else {
            setting_miui_layout.setVisibility(View.GONE);
        }
        RelativeLayout rl_setting_miui = (RelativeLayout) findViewById(R.id.rl_setting_miui);
        rl_setting_miui.setOnClickListener(this);

        Button btn_login_out = (Button) findViewById(R.id.setting_login_out);
        btn_login_out.setOnClickListener(this);
        // Login state is read only once here, so a login finished while this activity lives does
        // not reveal the logout button until the screen is created again.
        if (!PhoneInfoUtils.isLoginSuccess(this)) {
            btn_login_out.setVisibility(View.GONE);
        }
        loadingView = new LoadingView(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just creation, so a badge hidden after the user visited a
        // feature disappears when they come back to this screen.
        initNewFunctionIcon();
    }

    /**
     * Each "new" badge stays visible until the stored flag for its key is true; the keys must
     * match exactly the strings passed to setNewFuncionClick, e.g. tapping rl_net_warning stores
     * "NEW_FUNCION_TIAOCI", which hides iconNewTiaoci on the next resume.
     */
    private void initNewFunctionIcon() {
        if (SPUserApp.getNewFunctionStatus("NEW_FUNCION_JIASU")) {
            findViewById(R.id.iconNewJiasu).setVisibility(View.GONE);
        } else {
            findViewById(R.id.iconNewJiasu).setVisibility(View.VISIBLE);
        }
        if (SPUserApp.getNewFunctionStatus("NEW_FUNCION_TIAOCI")) {
            findViewById(R.id.iconNewTiaoci).setVisibility(View.GONE);
        } else {
            findViewById(R.id.iconNewTiaoci).setVisibility(View.VISIBLE);
        }
        if (SPUserApp.getNewFunctionStatus("NEW_FUNCION__ANXINSUO")) {
            findViewById(R.id.iconNewanxinsuo).setVisibility(View.GONE);
        } else {
            findViewById(R.id.iconNewanxinsuo).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_login_out:
                // Only the dialog instance is cached; the text and button handlers below are
                // applied again each time the logout button is tapped.
                if (dialogNormal == null) {
                    dialogNormal = new DialogNormal(this);
                }
                dialogNormal.setContent("确认注销当前号码？");
                dialogNormal.setLeftBtn(R.string.cenal, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogNormal.dismiss();
                    }
                });
                dialogNormal.setRightBtn("注销", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Order matters: the push tag is built and sent while the stored user
                        // values are still present, the server logout is started asynchronously,
                        // and local clearing below runs immediately without waiting for its
                        // result.
                        dialogNormal.dismiss();
                        // Sends the push tag built from the values currently stored, since the
                        // preference clearing below has not run yet.
                        PushUtil.setTag(SettingActivity.this, getTagValue());
                        // Both success and failure only stop the loading view, so a failed server
                        // logout is not retried and the local session is wiped regardless.
                        NetmonitorManager.loginOut(new RestCallBackLLms<BaseResponse>() {
                            @Override
                            public void success(BaseResponse baseResponse) {
                                if (loadingView != null) {
                                    loadingView.stop();
                                }
                            }

                            @Override
                            public void failure(RestError error) {
                                if (loadingView != null) {
                                    loadingView.stop();
                                }
                            }
                        });

                        // Wipes the stored session: string values become empty, numeric ones
                        // become zero, and the login state gets its own value; anything added to
                        // the login data later must be cleared here as well.
                        ShareManager.setValue(SettingActivity.this, Constant.APPTHREE_VERIFY_CODE, "");
                        ShareManager.setValue(SettingActivity.this, Constant.APPTHREE_USER_CITY_CODE, "");
                        ShareManager.setInt(SettingActivity.this, Constant.APPTHREE_LOGIN_STATE, 15);
                        ShareManager.setValue(SettingActivity.this, Constant.APPTHREE_LOGIN_TIME, "");
                        ShareManager.setValue(SettingActivity.this,"appthree_user_phone_fare","");
                        ShareManager.setValue(SettingActivity.this,Constant.USER_FLOW,"");
                        ShareManager.setLong(SettingActivity.this, "app_d_value_key", 0);
                        ShareManager.setValue(SettingActivity.this, Constant.MY_MEAL, "");
                        ShareManager.setValue(SettingActivity.this, "appthree_best_fresh_meal", "");

                        ShareManager.setLong(SettingActivity.this, Constant.USER_STAR_TIEM, 0);
                        ShareManager.setValue(SettingActivity.this, Constant.USER_STAR_VALUE, "");

                        ShareManager.setValue(SettingActivity.this, "nickName", "");
                        ShareManager.setValue(SettingActivity.this, "head", "");
                        ShareManager.setValue(SettingActivity.this, "headId", "");
                        // Uses the overload without a context, unlike the surrounding calls.
                        ShareManager.setInt("login_status", 0);
                        ShareManager.setValue(SettingActivity.this, Constants.USER_PROFILE, "");

                        //注销后密码清除
                        App.getInstance().clearLockPatternUtils();
                        // These statics outlive this activity, so the month chart data, the
                        // service's difference value and its cached response must be reset by hand
                        // or the next user would see the previous user's numbers.
                        MonthFlowLayout.chartList.clear();
                        NetTrafficService.d_value = 0;
                        NetTrafficService.setResponseNull();
                        //清空cookies
                        App.removeCookie(SettingActivity.this);

                        // The login screen is started without finishing this activity, so it
                        // remains below on the back stack.
                        startActivity(new Intent(SettingActivity.this, LoginActivity_.class));
                    }
                });
                dialogNormal.show();
                break;
            case R.id.rl_flow_monitor:
                // Counts the tap in the usage statistics before opening the traffic reminder
                // screen; the other rows that call updateAction do the same for their own
                // counters.
                UserAction.updateAction(RecordEvent.getInstance().lltxCnt);

                startActivity(new Intent(SettingActivity.this, TrafficRemindActivity.class));
                break;
            case R.id.rl_flow_query:
                // The network check comes before the login check, so with no connection the user
                // gets the toast rather than the login prompt; state_flow 1 is passed to the daily
                // flow screen.
                if (!NetUtils.isNetworkAvailable(this)) {
                    ToastUtils.showToast(this, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(this)) {
                    MainUtils.showLoginDialog(this);
                    return;

                }
                startActivity(new Intent(SettingActivity.this, DayFlowActivity.class).putExtra("state_flow", 1));
                break;
            case R.id.rl_night_break:
                UserAction.updateAction(RecordEvent.getInstance().yjdwCnt);

                startActivity(new Intent(SettingActivity.this, SetOfNightBreakActivity.class));
                break;
            case R.id.rl_auto_correct:
                UserAction.updateAction(RecordEvent.getInstance().lljzCnt);

                startActivity(new Intent(SettingActivity.this, AutoCorrectActivity.class));
                break;
            case R.id.rl_flow_clear:
                UserAction.updateAction(RecordEvent.getInstance().qksjCnt);

                //清除当前流量等设置
                dialogClearData = getDialogClearData();
                dialogClearData.setTitle("清空流量统计数据");
                dialogClearData.getCbMonitor().setChecked(true);
                dialogClearData.getCbLockscreen().setChecked(true);
                // Taps outside the dialog do not close it; only the two buttons do.
                dialogClearData.setCancelableOnTouchOutside(false);
                dialogClearData.setLeftBtn("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogClearData.dismiss();
                    }
                });
                dialogClearData.setRightBtn("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // At least one box must be checked; with neither checked, a toast appears
                        // and the dialog stays open so the user can pick again.
                        boolean monitor = dialogClearData.getCbMonitor().isChecked();
                        boolean lockscreen = dialogClearData.getCbLockscreen().isChecked();
                        if (monitor || lockscreen) {
                            // The checked boxes are passed straight through, e.g. monitor checked
                            // and lockscreen unchecked calls handClearData(true, false, this).
                            ClearDataTask.handClearData(monitor, lockscreen, SettingActivity.this);
                            dialogClearData.dismiss();
                        } else {
                            ToastUtils.showToast(SettingActivity.this, "请至少选择一项", Toast.LENGTH_SHORT);
                        }
                    }
                });
                dialogClearData.show();
                break;
            case R.id.rl_net_jiasu://网络加速
                // Same gating as the flow query row; the statistic is counted only after both
                // checks pass.
                if (!NetUtils.isNetworkAvailable(this)) {
                    ToastUtils.showToast(this, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(this)) {
                    MainUtils.showLoginDialog(this);
                    return;
                }
                //统计
                UserAction.updateAction(RecordEvent.getInstance().szsgjsCnt);
                startActivity(new Intent(this, OneKey4GMainActivity.class));
                break;
            case R.id.rl_net_miletro:
                // Opens the same screen as the network acceleration row but with index 1, and with
                // no network or login check.
                startActivity(new Intent(this, OneKey4GMainActivity.class).putExtra("index", 1));

                break;
            case R.id.rl_net_warning:
                UserAction.updateAction(RecordEvent.getInstance().wrtcCnt);

                // Opens the in-app web view on the feedback page under BASE_URL with the title
                // taken from a string resource, then marks the TIAOCI badge as clicked so onResume
                // hides it.
                Intent it = new Intent(this, ATWebActivity.class);
                it.putExtra("url", HttpGetConstast.BASE_URL + "/feedback/index");
                it.putExtra("from", getString(R.string.net_title_tiaoci));
                startActivity(it);
                SPUserApp.setNewFuncionClick("NEW_FUNCION_TIAOCI");
                break;
            case R.id.rl_reset_password:

                // position 0 is passed to the password screen.
                Intent intent = new Intent(this, PasswordActivity.class);
                intent.putExtra("position", 0);
                startActivity(intent);

                break;
            case R.id.rl_user_notifice:
                // Needs both a connection and a login before opening the notice settings screen.
                if (!NetUtils.isNetworkAvailable(this)) {
                    ToastUtils.showToast(this, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(this)) {
                    MainUtils.showLoginDialog(this);
                    return;
                }
                startActivity(new Intent(this, NoticeSetttingActivity.class));
                break;
            case R.id.rl_setting_miui://miui设置界面
                // Only MIUI version "V5" gets the system app details page for this package; every
                // other result, including null, opens the in-app AuthorityActivity.
                if ("V5".equals(MiUiUtil.getMiuiVersion())) {
                    Uri packageURI = Uri.parse("package:" + getPackageName());
                    Intent intent1 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    startActivity(intent1);
                } else {
                    Intent intent2 = new Intent(this, AuthorityActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.rl_user_feedback://问题反馈
                // Needs both a connection and a login; the feedback statistic is counted only
                // after both pass.
                if (!NetUtils.isNetworkAvailable(this)) {
                    ToastUtils.showToast(this, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(this)) {
                    MainUtils.showLoginDialog(this);
                    return;
                }
                UserAction.updateAction(RecordEvent.getInstance().jyfkCnt);

                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.rl_new_version:
                UserAction.updateAction(RecordEvent.getInstance().bbgxCnt);
                // A fresh manager is made on each tap and kept in the field so onDestroy can
                // dismiss its dialog.
                updateManager = new UpdateManager();
                updateManager.checkAppUpdate(this, true);
                break;
            case R.id.rl_about:
                UserAction.updateAction(RecordEvent.getInstance().gywmCnt);

                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.rl_help:
                // Help needs a connection but, unlike feedback, no login.
                if (!NetUtils.isNetworkAvailable(this)) {
                    ToastUtils.showToast(this, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                UserAction.updateAction(RecordEvent.getInstance().bzCnt);

                String url_androidTipPages;
                // The help page sits beside the service path, so that path token is removed from
                // BASE_URL: "host/FNllms_online" becomes "host/android.html". The longer token is
                // checked first because removing only "FNllms" from it would give
                // "host/_onlineandroid.html". replace removes every occurrence, not just the last
                // one.
                if (HttpGetConstast.BASE_URL.indexOf("FNllms_online") != -1) {
                    url_androidTipPages = HttpGetConstast.BASE_URL.replace("FNllms_online", "") + "android.html";
                } else {
                    url_androidTipPages = HttpGetConstast.BASE_URL.replace("FNllms", "") + "android.html";
                }
                IntentUtil.gotoWebView(this, 7, "帮助", url_androidTipPages);
                break;
            default:
                break;

        }
    }

    /**
     * Push tag: version, platform, city code and user status, comma-separated.
     */
    private String getTagValue() {
        // Builds a comma-joined tag; with version code 12 it starts "ver12,Android," and is
        // followed by the city code and the user status as those helpers return them.
        String temp = "ver" + ChannelGetUtil.getClientVersionCode(this);
        //用户归属地
        String secondPart = PhoneInfoUtils.getTelCityCodeXml(this);
        String thirdPart = ChannelGetUtil.getUstat(this);
        return temp + "," + "Android" + "," + secondPart + "," + thirdPart;


    }

    private DialogClearData getDialogClearData() {
        // Creates the dialog on first use and returns the same instance afterwards, so onClick's
        // assignment to the field does not change which dialog is used.
        if (dialogClearData == null) {
            dialogClearData = new DialogClearData(this);
        }
        return dialogClearData;
    }

    @Override
    protected void onDestroy() {
        // Dismissing before the activity is destroyed stops Android from reporting a leaked window
        // for an update dialog that is still showing.
        if (updateManager != null) {
            updateManager.dismissDialog();
        }
        super.onDestroy();
        // Unregistering here matches the registration in onCreate, so the bus does not keep
        // delivering to, or holding onto, a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
