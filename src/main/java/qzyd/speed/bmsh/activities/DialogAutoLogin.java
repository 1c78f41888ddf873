/*
 * Shows a login prompt that touching outside the window does not close, with two choices: exit the
 * app or log in again. On creation it zeroes the traffic counter in NetTrafficService and its
 * stored copy, resets the login state and wires both buttons. Either button clears the cached
 * account data in ShareManager, empties MonthFlowLayout's chart list and logs out of MCloudSDK
 * when an instance exists. Exit then clears cookies, while re-login opens LoginActivity_ and posts
 * an event. Both call App.clossApp and finish this activity.
 */
package qzyd.speed.bmsh.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.common.sdk.MCloudSDK;

import qzyd.speed.bmsh.activities.login.LoginActivity_;
import qzyd.speed.bmsh.constants.Constants;
import qzyd.speed.bmsh.utils.EventBusUtils;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.layout.MonthFlowLayout;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.sharepreferences.ShareManager;

/**
 * 自动登录对话用户的选择窗口：如果用户选择重新登录这按下重新登录，如果用户选择退出应用，则首页应用首页就关闭
 */
public class DialogAutoLogin extends BaseActivity {

    private LinearLayout llbtns;

    private LinearLayout llBtnLeft, llBtnRight;

    private Button btnLeft, btnRight;

    private TextView title, tvMessage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_auto_login);
        // Touches outside the window do not finish this activity, so leaving it by touch takes one
        // of the two buttons.
        setFinishOnTouchOutside(false);
        // The static counter and the long stored under app_d_value_key are zeroed together here,
        // and again in each button handler, so the two start equal at zero.
        NetTrafficService.d_value = 0;
        ShareManager.setLong(this,"app_d_value_key",0);
        initView();
    }

    private void initView() {
        //把登录状态变量重置：不除去Cokie
        ShareManager.setInt(this, Constant.APPTHREE_LOGIN_STATE, 15);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        //把登录状态变量重置：不除去Cokie
        ShareManager.setInt(this, Constant.APPTHREE_LOGIN_STATE, 15);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("温馨提示");
        // The button row is shown here, and each of the two button containers is made visible
        // further down.
        llbtns = (LinearLayout) findViewById(R.id.ll_btns);
        llbtns.setVisibility(View.VISIBLE);
        btnLeft = (Button) findViewById(R.id.btn_left);
        llBtnLeft = (LinearLayout) findViewById(R.id.ll_btn_left);
        llBtnLeft.setVisibility(View.VISIBLE);
        //设置退出应用的按钮
        btnLeft.setText("退出应用");
        // Exit path: clears the same keys as re-login, plus login_status and the saved account. It
        // then calls App.clossApp, removes cookies and finishes this activity.
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //把一下登录的相关信息清除
                ShareManager.setValue(DialogAutoLogin.this, Constant.APPTHREE_VERIFY_CODE, "");
                ShareManager.setValue(DialogAutoLogin.this, Constant.APPTHREE_USER_CITY_CODE, "");
                ShareManager.setInt(DialogAutoLogin.this, Constant.APPTHREE_LOGIN_STATE, 15);
                ShareManager.setValue(DialogAutoLogin.this, Constant.APPTHREE_LOGIN_TIME, "");
                ShareManager.setValue(DialogAutoLogin.this, "appthree_user_phone_fare", "");
                ShareManager.setValue(DialogAutoLogin.this,Constant.USER_FLOW,"");
                ShareManager.setLong(DialogAutoLogin.this,"app_d_value_key",0);
                ShareManager.setValue(DialogAutoLogin.this, Constant.MY_MEAL, "");
                ShareManager.setValue(DialogAutoLogin.this, "appthree_best_fresh_meal", "");
                // This line runs only on exit. It uses the ShareManager overload that takes no
                // Context.
                ShareManager.setInt("login_status", 0);
                ShareManager.setValue(DialogAutoLogin.this, "nickName", "");
                ShareManager.setValue(DialogAutoLogin.this, "head", "");
                ShareManager.setValue(DialogAutoLogin.this, "headId", "");
                ShareManager.setValue(DialogAutoLogin.this, Constants.USER_PROFILE,"");
                ShareManager.setValue(getActivity(), Constants.APPTHREE_USER_ACCOUNT, "");
                // The chart list is static and shared with MonthFlowLayout, so clearing it drops
                // chart data cached for the account that was logged in.
                MonthFlowLayout.chartList.clear();
                NetTrafficService.d_value =0;
                // getInstance is checked for null first, so logout runs only when an SDK instance
                // exists.
                if(MCloudSDK.getInstance()!=null) {
                    MCloudSDK.getInstance().logout();
                }
                App.clossApp();
                App.removeCookie(getActivity());
                finish();
            }
        });

        btnRight = (Button) findViewById(R.id.btn_right);
        llBtnRight = (LinearLayout) findViewById(R.id.ll_btn_right);
        llBtnRight.setVisibility(View.VISIBLE);
        //设置重新登录的按钮
        btnRight.setText("重新登录");
        // Re-login path: unlike exit, it leaves login_status, the saved account and cookies as
        // they are.
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //把一下登录的相关信息清除
                ShareManager.setValue(DialogAutoLogin.this, Constant.APPTHREE_VERIFY_CODE, "");
                ShareManager.setValue(DialogAutoLogin.this, Constant.APPTHREE_USER_CITY_CODE, "");
                ShareManager.setInt(DialogAutoLogin.this, Constant.APPTHREE_LOGIN_STATE, 15);
                ShareManager.setValue(DialogAutoLogin.this, Constant.APPTHREE_LOGIN_TIME, "");
                ShareManager.setValue(DialogAutoLogin.this, "appthree_user_phone_fare", "");
                ShareManager.setValue(DialogAutoLogin.this,Constant.USER_FLOW,"");
                ShareManager.setLong(DialogAutoLogin.this,"app_d_value_key",0);
                ShareManager.setValue(DialogAutoLogin.this, Constant.MY_MEAL, "");
                ShareManager.setValue(DialogAutoLogin.this, "appthree_best_fresh_meal", "");
                ShareManager.setValue(DialogAutoLogin.this, "nickName", "");
                ShareManager.setValue(DialogAutoLogin.this, "head", "");
                ShareManager.setValue(DialogAutoLogin.this, "headId", "");
                ShareManager.setValue(DialogAutoLogin.this, Constants.USER_PROFILE,"");
                MonthFlowLayout.chartList.clear();
                NetTrafficService.d_value =0;
                if(MCloudSDK.getInstance()!=null) {
                    MCloudSDK.getInstance().logout();
                }
                // The login screen is started before App.clossApp and finish run, so the request
                // is made while this activity is still alive.
                Intent intent = new Intent(DialogAutoLogin.this, LoginActivity_.class);
                startActivity(intent);
                // Sends the string life_module through EventBusUtils to any subscriber listening
                // for it.
                EventBusUtils.post("life_module");
                App.clossApp();
                finish();
            }
        });
    }

    /**
     * 设置提示文字
     *
     * @param message
     */
    public void setMessage(String message) {
        // tvMessage is only assigned in initView during onCreate. Calling this method before then
        // throws a NullPointerException.
        tvMessage.setText(message);
    }
}
