/*
 * Shows three on/off switches, for push messages, SMS notices and auto update on WIFI, and keeps
 * each one in step with stored preferences. onCreate binds the views, loads the stored values into
 * the switches, and only then attaches the change listeners. Each listener writes the new value
 * back to storage and records a statistics event; the push switch also resumes or stops JPush and
 * refreshes its tags.
 */
package qzyd.speed.bmsh.activities.my;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.jpush.android.api.JPushInterface;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.utils.EventBusUtils;
import qzyd.speed.bmsh.views.widget.NavBar;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.event.CheckChangeEvent;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.sharepreferences.SPAppBase;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.ChannelGetUtil;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.stat.xmlstat.UserAction;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

/**
 * 通用设置
 */
public class CommonSettingActivity extends BaseActivity
{


    private NavBar mNavBar;// 头部
    private CheckBox push_switch;// 等于消息推送总开关
    private CheckBox message_switch;// 短信开关
    private CheckBox update_switch;// WIFI下自动更新开关


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_setting_activity);
        initView();
        // Runs before initListener, so the setChecked calls in setData happen while no listener is
        // attached, and nothing is written or logged on open.
        setData();
        initListener();
    }

    private void initView()
    {
        mNavBar = (NavBar) findViewById(R.id.navBar);
        push_switch = (CheckBox) findViewById(R.id.icon_push_switch);
        message_switch = (CheckBox) findViewById(R.id.icon_message_switch);
        update_switch = (CheckBox) findViewById(R.id.icon_update_switch);
    }

    private void setData()
    {
        // Defaults to on when nothing has been stored.
        update_switch.setChecked(ShareManager.getBooleanValue(this, Constant.WIFI_UPDATE, true));
        message_switch.setChecked(SPAppBase.hasSmartSmsOpen());
        push_switch.setChecked(SPAppBase.getPushSwitch());
    }

    private void initListener()
    {
        mNavBar.setOnMenuClickListener(new NavBar.OnMenuClickListener()
        {

            @Override
            public void onLeftMenuClick(View v)
            {
                finish();
            }
        });

        update_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
               ShareManager.setBooleanValue(CommonSettingActivity.this, Constant.WIFI_UPDATE, isChecked);
                GroupAction.updateMyselfEvent("BTN_WD_SYS_MLXSJ");
			}
		});

		push_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Only turning push off needs a login; turning it on goes through without one.
                // When a logged-out user switches it off, the switch is set back to on and the
                // login dialog appears; that setChecked re-enters this listener with isChecked
                // true, which takes the else branch.
                if (!PhoneInfoUtils.isLoginSuccess(getActivity()) && !isChecked){
					push_switch.setChecked(true);
					MainUtils.showLoginDialog(CommonSettingActivity.this);
				}else{
                    GroupAction.updateMyselfEvent("BTN_WD_SYS_XXTSKG");
                    SPAppBase.setPushSwitch(isChecked);
                    UserAction.updateAction("CommonSettingActivity", "BTN_SYS_XXTSKG");
                    if (isChecked) {
                        // Resuming also resends the tag string, so the push service gets the
                        // current version, login and ustat values.
                        JPushInterface.resumePush(getActivity());
                        PushUtil.setTag(getActivity(), getTagValue());
                    } else {
                        JPushInterface.stopPush(getActivity());
                    }
                }
            }

        });


        message_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Broadcasts the new SMS state under the key "CheckSmsOpen", then stores it.
                EventBusUtils.post(new CheckChangeEvent("CheckSmsOpen", isChecked));
                SPAppBase.setSmartSmsOpenStatus(isChecked);
                // 设置按钮上传
                GroupAction.updateMyselfEvent("BTN_WD_SYS_DXTZ");
            }

        });
    }

    /**
     * Builds a comma-separated tag list: version tag, platform, then phone number and city code
     * when logged in, and finally the ustat value. Example: version code 12 with no login gives
     * "ver12,Android," followed by the ustat value.
     */
    private String getTagValue(){
        StringBuilder tagBuilder = new StringBuilder();
        tagBuilder.append("ver" + ChannelGetUtil.getClientVersionCode(this));
        tagBuilder.append(",");
        tagBuilder.append("Android,");
        //是否登录了
        if (PhoneInfoUtils.isLoginSuccess(this)){
            tagBuilder.append(PhoneInfoUtils.getLoginPhoneNum(this));
            tagBuilder.append(",");
            tagBuilder.append(PhoneInfoUtils.getTelCityCodeXml(this));
            tagBuilder.append(",");
        }
        tagBuilder.append(ChannelGetUtil.getUstat(this));
        return tagBuilder.toString();
    }

}
