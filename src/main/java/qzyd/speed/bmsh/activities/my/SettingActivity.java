/*
 * Shows the settings screen, whose rows come from a server response and whose bottom button acts
 * as login or logout depending on the stored login state. onCreate binds the views, sets the
 * button label, then requests the settings data behind a loading view; on success the rows are
 * built and a version check follows, which tags one row and rebuilds the list from the stored
 * response. Logout asks for confirmation, calls the server, clears many stored preferences and SDK
 * sessions, posts a tab change event and closes with result 200. EventBus registration in onResume
 * and removal in onDestroy let a "login_exit" string event refresh the button label.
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

import com.alibaba.fastjson.JSON;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.melvera.cmallmediaui.CMAllMediaHelper;
import com.huawei.sa.AccelerationSDK;

import de.greenrobot.event.EventBus;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.activities.my.model.TabChangeEvent;
import qzyd.speed.bmsh.constants.Constants;
import qzyd.speed.bmsh.fragment.historyAllBill.HistoryAllBillFragment;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.EventBusUtils;
import qzyd.speed.bmsh.utils.FileUtil;
import qzyd.speed.bmsh.utils.WebViewUtils;
import qzyd.speed.nethelper.HWSpeedUpActivity;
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
import qzyd.speed.nethelper.widget.LoadingView;
import qzyd.speed.nethelper.widget.SettingEnterNewItemView;

/**
 * 设置
 */

public class SettingActivity extends BaseActivity {

    /**
     * Empty until onCreate sets it to the class name; used only as the log tag.
     */
    private String TAG = "";

    private ImageView ivMenuLeft;
    private TextView tv_title;
    private LinearLayout ll_setting_content;
    private Button setting_login_out;
    private DialogNormal dialogNormal;
    /**
     * Last settings response; kept so the version check can write into its items and rebuild the
     * rows from it.
     */
    private SettingPageResponse response;

    private LoadingView loadingView;

    /**
     * Delivered on the main thread by EventBus because of the method name; only the "login_exit"
     * string is handled, and a null event would throw on equals.
     */
    @MainThread
    public void onEventMainThread(String event) {
        if (event.equals("login_exit")) {
            loginStatus();
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_new_activity);
        TAG = this.getClass().getName();
        // initView must run first, because setData writes into the button it finds and setListener
        // attaches handlers to those views.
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
     * 根据当前用户登录的状态来判断哪些需要显示
     */
    private void loginStatus() {

        // The same button serves both actions: label "登录" when not logged in, the logout string
        // otherwise; the click handler checks the same condition again.
        if (!PhoneInfoUtils.isLoginSuccess(getActivity())) {
            setting_login_out.setText("登录");
        } else {
            setting_login_out.setText(getString(R.string.logoutStr));
        }
    }

    /**
     * 设置页面
     */
    private void myOptions() {
        // The loading view is created once and reused on later calls; both callbacks stop it, so
        // it never stays spinning after a reply.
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
                // When the reply is not successful nothing is rendered and the version check is
                // skipped.
                if (settingPageResponse.isSuccess()) {
                    loadUserSetting(settingPageResponse);
                }
            }
        }));
    }

    /**
     * Builds the screen from the bundled "options.json" asset instead of the network, parsed with
     * fastjson, then follows the same path as a server reply.
     */
    private void test1() {
        String json = "";
        json = FileUtil.getJson(getActivity(), "options.json");
        SettingPageResponse model1 = JSON.parseObject(json, SettingPageResponse.class);
        loadUserSetting(model1);
    }

    /**
     * Rows are drawn at once, then the version check may redraw them with the version tag filled
     * in.
     */
    private void loadUserSetting(SettingPageResponse response1) {
        updateUserSetting(response1);
        searchSoftVersion();
    }

    /**
     * Also called a second time with the stored response after the version check.
     */
    private void updateUserSetting(SettingPageResponse response1) {
        response = response1;
        if (response.cfgData != null && response.cfgData.blocks != null) {
            // Clearing first makes that second call replace the rows instead of adding a duplicate
            // set.
            ll_setting_content.removeAllViews();
            LogUtils.d(TAG, "blocks.size()=" + response.cfgData.blocks.size());
            for (int i = 0; i < response.cfgData.blocks.size(); i++) {
                // Each block is built inside its own try, so one bad entry is logged and skipped
                // while the remaining blocks still appear.
                try {
                    SettingRow item = response.cfgData.blocks.get(i);
                    SettingEnterNewItemView settingEnterItemView = new SettingEnterNewItemView(this);
                    settingEnterItemView.setData(item);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    ll_setting_content.addView(settingEnterItemView, layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            LogUtils.d(TAG, "cfgData or cfgData.blocks is null");
        }
    }

    private void searchSoftVersion() {
        // Fills curVersionName before it is sent; if the package lookup fails, the empty string is
        // sent.
        getCurrentVersion();
        addJob(NetmonitorManager.checkVersion(curVersionName, new RestCallBackLLms<Check_Version_Response>() {
            @Override
            public void failure(RestError error) {
                ConnectNetErrorShow.showErrorMsg(error);
            }

            @Override
            public void success(Check_Version_Response versionResponse) {
                if (versionResponse.isSuccess()) {
                    if (versionResponse.newVersion) {
                        compareData(1, "有新版本");
                    } else {
                        compareData(0, "已经是最新版");
                    }
                } else {
                    // Any reply that is not successful is shown the same as "already the latest
                    // version".
                    compareData(0, "已经是最新版");
                }
                // Rebuilds the rows so the tag written by compareData becomes visible; on failure
                // there is no rebuild and the rows keep their untagged state.
                updateUserSetting(response);
            }
        }));
    }


    /**
     * Changes the stored response in place rather than the views. Example: given two blocks whose
     * second holds an item with openType 126, that item gets versionStatus 1 and "有新版本" when a new
     * version exists. Returns at once if there is no response or the block list is null or empty.
     */
    private void compareData(int status, String tagValue) {
        if (response == null || response.cfgData == null || response.cfgData.blocks == null || response.cfgData.blocks.size() <= 0) {
            return;
        }

        for (SettingRow sr : response.cfgData.blocks) {
            if (sr.rows != null && sr.rows.size() > 0) {
                for (SettingItem settingItem : sr.rows) {
                    // Only the first item with this openType is updated; the return stops the
                    // search of every later block.
                    if (settingItem.openType == 126) {
                        settingItem.versionStatus = status;
                        settingItem.iconName2 = tagValue;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Version name of the installed package, read by getCurrentVersion.
     */
    String curVersionName = "";

    /**
     * Releases the acceleration SDK instance and clears its cache only when an instance exists;
     * exceptions are swallowed so logout carries on.
     */
    void clearHuawei() {
        try {
            AccelerationSDK mInstance = AccelerationSDK.getInstance();
            if (mInstance != null) {
                mInstance.release();
                HWSpeedUpActivity.cleatHuaweiCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListener() {
        ivMenuLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        /**
         * 退出
         */
        setting_login_out.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                UserAction.updateAction(getClass().getName(), "BTN_WD_LOGOUT");
                // When not logged in the button opens the login dialog instead of logging out.
                if (!PhoneInfoUtils.isLoginSuccess(getActivity())) {

                    MainUtils.showLoginDialog(SettingActivity.this);

                } else {
                    // The dialog is built once and reused; title, content and both buttons are set
                    // again on each click.
                    if (dialogNormal == null) {
                        dialogNormal = new DialogNormal(getActivity());
                    }
                    dialogNormal.setTitle("温馨提示");
                    dialogNormal.setContent("确认退出当前号码？", Gravity.CENTER);

                    dialogNormal.setLeftBtn(R.string.cenal, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialogNormal.dismiss();

                        }
                    });
                    dialogNormal.setRightBtn("退出", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialogNormal.dismiss();
                            // The server logout is asynchronous; the stored verify code is cleared
                            // in both callbacks, while the local clearing below runs at once
                            // without waiting for the reply.
                            NetmonitorManager.loginOut(new RestCallBackLLms<BaseResponse>() {
                                @Override
                                public void failure(RestError error) {
                                    ConnectNetErrorShow.showErrorMsg(error);
                                    ShareManager.setValue(getActivity(), Constant.APPTHREE_VERIFY_CODE, "");

                                }

                                @Override
                                public void success(BaseResponse netmonitorBaseResponse) {
                                    ShareManager.setValue(getActivity(), Constant.APPTHREE_VERIFY_CODE, "");
                                }
                            });

                            // Local session data is wiped before the screen closes: SDK cache,
                            // city, login state, tokens, phone and bill values, package, star
                            // level, nickname, avatar, profile and account.
                            clearHuawei();
                            ShareManager.setValue(getActivity(), Constant.APPTHREE_USER_CITY_CODE, "");
                            ShareManager.setInt(getActivity(), Constant.APPTHREE_LOGIN_STATE, 15);
                            ShareManager.setValue("smsToken", "");
                            ShareManager.setValue(App.getInstance(), "sim_phone", "");
                            ShareManager.setValue(getActivity(), Constant.APPTHREE_LOGIN_TIME, "");
                            ShareManager.setValue(getActivity(), "appthree_user_phone_fare", "");
                            ShareManager.setValue(getActivity(), Constant.USER_FLOW, "");
                            //d值
                            ShareManager.setLong(getActivity(), "app_d_value_key", 0);
                            //我的套餐
                            ShareManager.setValue(getActivity(), Constant.MY_MEAL, "");
                            ShareManager.setValue(getActivity(), "appthree_best_fresh_meal", "");
                            //星级时间
                            ShareManager.setLong(getActivity(), Constant.USER_STAR_TIEM, 0);
                            //星级值
                            ShareManager.setValue(getActivity(), Constant.USER_STAR_VALUE, "");

                            //昵称
                            ShareManager.setValue(getActivity(), "nickName", "");
                            //头像
                            ShareManager.setValue(getActivity(), "head", "");
                            ShareManager.setValue(getActivity(), "headId", "");
                            //UserProfileResponse
                            ShareManager.setValue(getActivity(), Constants.USER_PROFILE, "");
                            ShareManager.setInt("login_status", 0);


                            ShareManager.setValue(getActivity(), Constants.APPTHREE_USER_ACCOUNT, "");
                            ShareManager.setBooleanValue(getActivity(), Constants.SP_MCLOUDSSO_LOGIN_STATE, false);
                            ShareManager.setValue(Constant.APPTHREE_USER_ACCOUNT, "");
                            // Shared static data from the chart layout and history bill screen is
                            // cleared too, so the next user does not see it.
                            MonthFlowLayout.chartList.clear();

                            //清除历史账单
                            HistoryAllBillFragment.setResponse(null);

                            //魔百和SDK登出
                            if (CMAllMediaHelper.getInstance().getAppContext() != null) {
                                CMAllMediaHelper.getInstance().logout(getActivity());
                            }

                            if (MCloudSDK.getInstance() != null) {
                                MCloudSDK.getInstance().logout();
                            }

                            NetTrafficService.d_value = 0;
                            NetTrafficService.setResponseNull();
                            App.removeCookie(getActivity());
                            WebViewUtils.clearWebViewCache1();

                            // Result 200 and the TabChangeEvent(-2) tell the caller and other
                            // screens that logout happened; finish must come last so both are sent
                            // first.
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

    /**
     * Registration happens on each resume and removal only in onDestroy, so events still arrive
     * while the screen is paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }





    /**
     * Builds a comma-separated string such as "ver<code>,Android,<phone>,<city>,<ustat>"; the
     * phone and city parts appear only when logged in.
     */
    private String getTagValue() {
        StringBuilder sb = new StringBuilder();
        sb.append("ver" + ChannelGetUtil.getClientVersionCode(this));
        sb.append(",");
        sb.append("Android" + ",");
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
     * Reads versionName from this app's own package info; on NameNotFoundException the trace is
     * printed and the previous value, empty at first, stays.
     */
    private void getCurrentVersion() {

        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            //当前应用的版本名称
            curVersionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
    }
}
