/*
 * Shows the settings page: it draws server-supplied setting rows, marks the version row with the
 * result of an update check, and offers a login or log-out button. Setup runs in order: find the
 * views, set the button label, fetch the page config, then check the version. The config is kept
 * in the response field, so the version callback can change the matching row and then rebuild
 * every row from that same object. Log-out confirms in a dialog, then clears cached account data,
 * session objects and cookies, posts a tab event and closes the screen. While registered with
 * EventBus, a "login_exit" string event refreshes the button label.
 */
package qzyd.speed.bmsh.activities.my;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.melvera.cmallmediaui.CMAllMediaHelper;

import de.greenrobot.event.EventBus;

import java.util.Iterator;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.activities.my.model.TabChangeEvent;
import qzyd.speed.bmsh.constants.Constants;
import qzyd.speed.bmsh.fragment.historyAllBill.HistoryAllBillFragment;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.EventBusUtils;
import qzyd.speed.bmsh.utils.WebViewUtils;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.https.response.Check_Version_Response;
import qzyd.speed.nethelper.https.response.SettingItem;
import qzyd.speed.nethelper.https.response.SettingPageResponse;
import qzyd.speed.nethelper.https.response.SettingRow;
import qzyd.speed.nethelper.layout.MonthFlowLayout;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.ChannelGetUtil;
import qzyd.speed.nethelper.stat.xmlstat.UserAction;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.UpdateManager;
import qzyd.speed.nethelper.widget.LoadingView;
import qzyd.speed.nethelper.widget.SettingEnterNewItemView;

/**
 * 设置页面
 */

public class SettingNewActivity extends BaseActivity {
    /** 版本检查（JumpClassUtil 的检查更新入口使用） */
    public static UpdateManager updateManager;
    /**
     * Empty until onCreate sets it to the class name, so any log written earlier would carry an
     * empty tag.
     */
    private String TAG = "";
    private ImageView ivMenuLeft;
    private TextView tv_title;
    private LinearLayout ll_setting_content;
    /**
     * The last page config loaded. compareData changes its items in place, and the version
     * callback redraws from it, so it must be set before either one runs.
     */
    private SettingPageResponse response;
    private Button setting_login_out;
    /**
     * Stays empty if the package lookup fails, and the empty string is then sent to the version
     * check as it is.
     */
    String curVersionName = "";
    /**
     * Built on the first log-out tap and reused after that. Each tap sets its title, text and
     * buttons again.
     */
    private DialogNormal dialogNormal;
    private LoadingView loadingView;

    /**
     * Gets String events on the main thread while this activity is registered. Every value other
     * than "login_exit" is ignored.
     */
    @MainThread
    public void onEventMainThread(String value) {
        if (value.equals("login_exit")) {
            loginStatus();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before setData, because loginStatus writes to the button that initView
        // looks up.
        setContentView(R.layout.setting_new_activity);
        TAG = getClass().getName();
        initView();
        setData();
        setListener();
    }

    private void initView() {
        ivMenuLeft = (ImageView) findViewById(R.id.ivMenuLeft);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_setting_content = (LinearLayout) findViewById(R.id.ll_setting_content);
        setting_login_out = (Button) findViewById(R.id.setting_login_out);
    }

    private void setData() {
        loginStatus();
        myOptions();
    }

    /**
     * 设置页面
     */
    private void myOptions() {
        // Built once and reused, so a repeated load starts the same indicator again.
        if (loadingView == null) {
            loadingView = new LoadingView(this);
        }
        loadingView.start();
        addJob(NetmonitorManager.myOptions("options", new RestCallBackLLms<SettingPageResponse>() {
            @Override
            public void failure(RestError error) {
                loadingView.stop();
                ToastUtils.showToastShort(error.msg);
            }

            @Override
            public void success(SettingPageResponse settingPageResponse) {
                loadingView.stop();
                // A reply that arrives but is not a success stops the indicator without drawing
                // rows, and the version check is never started.
                if (settingPageResponse.isSuccess()) {
                    loadUserSetting(settingPageResponse);
                }
            }
        }));
    }

    private void loginStatus(){
        // Only the label changes here. What a tap does is decided again in the click listener,
        // from the login state at that moment.
        if (!PhoneInfoUtils.isLoginSuccess(getActivity())) {
            setting_login_out.setText("登录");
        }else{
            setting_login_out.setText("退出登录");
        }
    }

    private void loadUserSetting(SettingPageResponse response) {
        // The rows are drawn first, so the page shows before the version reply arrives. The
        // version reply then draws them all again.
        updateUserSetting(response);
        searchSoftVersion();
    }

    /**
     * 更新我的页面设置控件
     */
    private void updateUserSetting(SettingPageResponse response) {
        // Saved so compareData and the version callback work on this same object.
        this.response = response;
        if (response.cfgData != null && response.cfgData.blocks != null) {
            // The rows are drawn twice, once on load and again after the version check. Clearing
            // first keeps the blocks from showing twice.
            ll_setting_content.removeAllViews();
            LogUtils.d(TAG, "blocks.size()=" + response.cfgData.blocks.size());
            for (int i = 0; i < response.cfgData.blocks.size(); i++) {
                // Each block is wrapped on its own, so a block that throws is skipped and the
                // others still appear.
                try {
                    SettingRow item = response.cfgData.blocks.get(i);
                    SettingEnterNewItemView enterView = new SettingEnterNewItemView(SettingNewActivity.this);
                    enterView.setData(item);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    ll_setting_content.addView(enterView, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            LogUtils.d(TAG, "cfgData or cfgData.blocks is null");
        }
    }

    /**
     * 请求程序版本升级操作
     */
    private void searchSoftVersion() {
        // Must run first, because curVersionName is read when the request is built.
        getCurrentVersion();
        addJob(NetmonitorManager.checkVersion(curVersionName, new RestCallBackLLms<Check_Version_Response>() {

            @Override
            public void success(Check_Version_Response response) {
                // A reply that is not a success gets the same label as "no new version". Example:
                // success with newVersion true sets the row text to "有新版本"; any other reply sets
                // "已经是最新版".
                if (response.isSuccess()) {
                    if (response.newVersion) {
                        compareData(0, "有新版本");
                    } else {
                        compareData(0, "已经是最新版");
                    }
                } else {
                    compareData(0, "已经是最新版");
                }
                // Redraws from the saved response, so the changed version row becomes visible. If
                // the first load gave no usable blocks, compareData did nothing and this redraw
                // only logs.
                updateUserSetting(SettingNewActivity.this.response);
            }

            @Override
            public void failure(RestError error) {
                // On failure nothing is redrawn, and the rows keep their first render with no
                // version text.
                ConnectNetErrorShow.showErrorMsg(error);
            }
        }));
    }

    /**
     * 存储版本升级信息
     */
    private void compareData(int versionStatus, String version) {
        // Returns early when there is no config or no blocks. The version result is then dropped.
        if (response == null || response.cfgData == null || response.cfgData.blocks == null || !(response.cfgData.blocks.size() > 0))
            return;
        for (SettingRow settingRow : response.cfgData.blocks) {
            if (settingRow.rows != null && settingRow.rows.size() > 0) {
                for (SettingItem item : settingRow.rows) {
                    // Only the first item whose openType is 126 gets the status and label, and the
                    // search stops there. The callers shown always pass versionStatus 0.
                    if (item.openType == 126) {
                        item.versionStatus = versionStatus;
                        item.iconName2 = version;
                        return;
                    }
                }
            }
        }
    }

    /**
     * 设置事件处理
     */
    private void setListener() {
        setting_login_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is recorded on every tap, whether the user is logging in or logging
                // out.
                UserAction.updateAction(getClass().getName(), "BTN_WD_LOGOUT");
                // If the user is logged out, the tap opens the login dialog and no dialog about
                // logging out appears.
                if (!PhoneInfoUtils.isLoginSuccess(getActivity())) {
                    // 登录
                    MainUtils.showLoginDialog(SettingNewActivity.this);
                    return;
                } else {
                    if (dialogNormal == null) {
                        dialogNormal = new DialogNormal(getActivity());
                    }
                    dialogNormal.setTitle("温馨提示");
                    dialogNormal.setContent("确认注销当前号码？", Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    dialogNormal.setLeftBtn(R.string.cenal, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogNormal.dismiss();
                        }
                    });
                    dialogNormal.setRightBtn("注销", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogNormal.dismiss();
                            // The server log-out runs in the background. Both callbacks clear the
                            // verification code, and the local wipe below goes ahead at once
                            // without waiting for the reply.
                            NetmonitorManager.loginOut(new RestCallBackLLms<BaseResponse>() {

                                @Override
                                public void success(BaseResponse response) {
                                    ShareManager.setValue(getActivity(),
                                            Constant.APPTHREE_VERIFY_CODE, "");
                                }

                                @Override
                                public void failure(RestError error) {
                                    ConnectNetErrorShow.showErrorMsg(error);
                                    ShareManager.setValue(getActivity(),
                                            Constant.APPTHREE_VERIFY_CODE, "");
                                }
                            });
                            ShareManager.setValue(getActivity(),
                                    Constant.APPTHREE_USER_CITY_CODE, "");
                            // The login state is stored as 15 here, while the separate
                            // "login_status" key below is set to 0.
                            ShareManager.setInt(getActivity(),
                                    Constant.APPTHREE_LOGIN_STATE, 15);
                            ShareManager.setValue("smsToken", "");
                            ShareManager.setValue(App.getInstance(),
                                    "sim_phone", "");
                            ShareManager.setValue(getActivity(),
                                    Constant.APPTHREE_LOGIN_TIME, "");
                            ShareManager.setValue(getActivity(),
                                    "appthree_user_phone_fare", "");
                            ShareManager.setValue(getActivity(),
                                    Constant.USER_FLOW, "");
                            ShareManager.setLong(getActivity(),
                                    "app_d_value_key", 0L);
                            ShareManager.setValue(getActivity(),
                                    Constant.MY_MEAL, "");
                            ShareManager.setValue(getActivity(),
                                    "appthree_best_fresh_meal", "");
                            ShareManager.setLong(getActivity(),
                                    Constant.USER_STAR_TIEM, 0L);
                            ShareManager.setValue(getActivity(),
                                    Constant.USER_STAR_VALUE, "");

                            ShareManager.setValue(getActivity(),
                                    "nickName", "");
                            ShareManager.setValue(getActivity(),
                                    "head", "");
                            ShareManager.setValue(getActivity(),
                                    "headId", "");
                            ShareManager.setInt(
                                    "login_status",
                                    0);
                            ShareManager.setValue(getActivity(),
                                    Constants.USER_PROFILE, "");
                            // sso
                            ShareManager.setValue(getActivity(),
                                    Constants.APPTHREE_USER_ACCOUNT, "");
                            ShareManager.setBooleanValue(getActivity(),
                                    Constants.SP_MCLOUDSSO_LOGIN_STATE, false);
                            ShareManager.setValue(Constant.APPTHREE_USER_ACCOUNT, "");
                            // These are static, process-wide caches, so they are reset here along
                            // with the stored account data.
                            MonthFlowLayout.chartList.clear();
                            HistoryAllBillFragment.setResponse(null);
                            // Each SDK logs out only when its instance or app context exists. This
                            // avoids a call on a null object.
                            if (CMAllMediaHelper.getInstance().getAppContext() != null) {
                                CMAllMediaHelper.getInstance().logout(getActivity());
                            }
                            if (MCloudSDK.getInstance() != null) {
                                MCloudSDK.getInstance().logout();
                            }
                            NetTrafficService.d_value = 0;
                            NetTrafficService.setResponseNull();
                            //清空cookie
                            App.removeCookie(getActivity());
                            WebViewUtils.clearWebViewCache1();
                            // The result code 200 and the TabChangeEvent(-2) are both sent before
                            // finish(), so the caller and the subscribers learn about the log-out.
                            setResult(200);
                            EventBus.getDefault().post(new TabChangeEvent(-2));
                            finish();
                        }
                    });
                    dialogNormal.show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on each resume and unregistered only in onDestroy, so events still arrive
        // while the screen is paused.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * 获取标签值
     */
    private String getTagValue() {
        // Builds a comma-separated tag. Logged in, it reads
        // "ver<code>,Android,<phone>,<city>,<ustat>". Logged out, the phone and city parts are
        // left out, giving "ver<code>,Android,<ustat>".
        StringBuilder sb = new StringBuilder();
        sb.append("ver" + ChannelGetUtil.getClientVersionCode(this));
        sb.append(",");
        sb.append("Android,");
        if (PhoneInfoUtils.isLoginSuccess(this)) {
            sb.append(PhoneInfoUtils.getLoginPhoneNum(this));
            sb.append(",");
            sb.append(PhoneInfoUtils.getTelCityCodeXml(this));
            sb.append(",");
        }
        sb.append(ChannelGetUtil.getUstat(this));
        return sb.toString();
    }

    /**
     * 获取当前apk版本号
     */
    private void getCurrentVersion() {
        PackageInfo info;
        try {
            // Flag 0 asks only for the basic package info, and the version name comes from it.
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
            curVersionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
    }
}
