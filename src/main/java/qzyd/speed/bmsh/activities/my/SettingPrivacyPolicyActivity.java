/*
 * Shows two privacy switches, one for the phone number and one for the nickname, each stored as
 * the string "1" for on and "0" for off. On start the switches are drawn from the cached values,
 * then redrawn from the server's copy, which also updates the cache. A tap works out the new value
 * and sends both flags, plus the cached wifi_video value. The field, the drawing and the cache for
 * the tapped switch change only in the success callback.
 */
package qzyd.speed.bmsh.activities.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.activities.manager.SettingManager;
import qzyd.speed.bmsh.activities.my.model.UserSettingInfo;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.request.UserSettingRequest;
import qzyd.speed.bmsh.network.response.UserSettingResponse;
import qzyd.speed.bmsh.utils.Tool;
import qzyd.speed.bmsh.views.widget.NavBar;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.ToastUtils;

/**
 * 隐私策略
 */

public class SettingPrivacyPolicyActivity extends BaseActivity implements View.OnClickListener {
    NavBar navBar;
    Button  byNickNameCb,byPhoneCb;
    /**
     * Holds "1" or "0". Any other value draws the switch as off, and a tap sends it to the server
     * unchanged.
     */
    String phoneStatusStr;
    String nickNameStatusStr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_setting_privacy_policy);
        initView();
        // The cached values are drawn right away so the switches don't flash while the server
        // request runs.
        phoneStatusStr = ShareManager.getValue(getActivity(), "by_phone_no");
        nickNameStatusStr = ShareManager.getValue(getActivity(), "by_nick_name");
        if (phoneStatusStr.equals("1")){
            byPhoneCb.setBackgroundResource(R.drawable.icon_remind_switch_on);
        }else {
            byPhoneCb.setBackgroundResource(R.drawable.icon_remind_switch_off);
        }
        if (nickNameStatusStr.equals("1")){
            byNickNameCb.setBackgroundResource(R.drawable.icon_remind_switch_on);
        }else {
            byNickNameCb.setBackgroundResource(R.drawable.icon_remind_switch_off);
        }
        getUserSetting();
    }

    /**
     * On success this overwrites both fields and all three cache keys. On failure nothing changes,
     * and the cached state stays on screen.
     */
    void getUserSetting() {
        LogUtils.d("devlog", "getUserSetting: ");
        SettingManager.getUserSetting(new RestNewCallBack<UserSettingInfo>() {
            @Override
            public void success(UserSettingInfo response) {
                if (response != null && response.getContent() != null) {
                    LogUtils.d("devlogdevlog", "success: ");
                    LogUtils.d("devlogdevlog", "success: " + response.getContent().getByNickname() + response.getContent().getByPhoneNo() + response.getContent().getWifiVideo());
                    phoneStatusStr = response.getContent().getByPhoneNo();
                    nickNameStatusStr = response.getContent().getByNickname();
                    if(phoneStatusStr.equals("1")){
                        byPhoneCb.setBackgroundResource(R.drawable.icon_remind_switch_on);
                    }else{
                        byPhoneCb.setBackgroundResource(R.drawable.icon_remind_switch_off);
                    }
                    if(nickNameStatusStr.equals("1")){
                        byNickNameCb.setBackgroundResource(R.drawable.icon_remind_switch_on);
                    }else{
                        byNickNameCb.setBackgroundResource(R.drawable.icon_remind_switch_off);
                    }
                    // The server's values are cached so the next launch starts from them and
                    // updateUserSetting can read wifi_video.
                    ShareManager.setValue(SettingPrivacyPolicyActivity.this, "by_nick_name", response.getContent().getByNickname());
                    ShareManager.setValue(SettingPrivacyPolicyActivity.this, "by_phone_no", response.getContent().getByPhoneNo());
                    ShareManager.setValue(SettingPrivacyPolicyActivity.this, "wifi_video", response.getContent().getWifiVideo());
                }
            }

            @Override
            public void failure(RestError error) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    void initView() {
        navBar = (NavBar) findViewById(R.id.navBar);
        byPhoneCb = (Button) findViewById(R.id.by_phone_cb);
        byNickNameCb = (Button) findViewById(R.id.by_nickname_cb);
        byNickNameCb.setOnClickListener(this);
        byPhoneCb.setOnClickListener(this);
        navBar.setOnMenuClickListener(new NavBar.OnMenuClickListener() {
            @Override
            public void onLeftMenuClick(View view) {
                finish();
            }
        });
    }
    /**
     * Sends the full record, because the server receives both flags and wifi_video together. Only
     * the side chosen by isPhone is applied on screen on success, and the flag for the other side
     * is sent at its current value.
     */
    void updateUserSetting(final String phoneStatusStr, final String nickNameStr, final boolean isPhone) {
        UserSettingRequest request = new UserSettingRequest();
        // wifi_video is not changed on this screen. It is sent back as cached so the update leaves
        // it as it was.
        String wifiStatus = ShareManager.getValue(App.getInstance().getApplicationContext(), "wifi_video");
        request.setByNickname(nickNameStr);
        request.setByPhoneNo(phoneStatusStr);
        request.setWifiVideo(wifiStatus);
        addJob(SettingManager.updateUserSetting(request, new RestNewCallBack<UserSettingResponse>() {
            @Override
            public void success(UserSettingResponse response) {
                closeProgress();
                LogUtils.d("devlog","上传设置成功");
                // The drawing changes only for "0" or "1". Any other value is still stored in the
                // field and the cache.
                if (isPhone){
                    if (phoneStatusStr.equals("0")){
                        byPhoneCb.setBackgroundResource(R.drawable.icon_remind_switch_off);
                    }else if (phoneStatusStr.equals("1")){
                        byPhoneCb.setBackgroundResource(R.drawable.icon_remind_switch_on);
                    }
                    SettingPrivacyPolicyActivity.this.phoneStatusStr = phoneStatusStr;
                    ShareManager.setValue(App.getInstance(), "by_phone_no", phoneStatusStr);
                }else{
                    if (nickNameStr.equals("0")){
                        byNickNameCb.setBackgroundResource(R.drawable.icon_remind_switch_off);
                    }else if (nickNameStr.equals("1")){
                        byNickNameCb.setBackgroundResource(R.drawable.icon_remind_switch_on);
                    }
                    nickNameStatusStr = nickNameStr;
                    ShareManager.setValue(App.getInstance().getApplicationContext(), "by_nick_name", nickNameStr);
                }
                ToastUtils.showToastShort("修改成功");
            }

            @Override
            public void failure(RestError error) {
                // The field is left as it was, so the switch keeps its old state and the next tap
                // tries the same toggle again.
                closeProgress();
                ToastUtils.showToastShort("未修改成功，上传服务器失败!");
            }
        }));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.by_phone_cb:
                // A tap within 1000 ms of the previous one is dropped, so one double tap can't
                // send two toggles.
                if (!Tool.isFastClick(1000L)) {
                    showProgress();
                    // Flips "1" to "0" and "0" to "1". Example: a stored "1" sends "0", and once
                    // the server accepts it the switch draws as off.
                    String newPhoneStatus = phoneStatusStr;
                    if (phoneStatusStr.equals("1")){
                        newPhoneStatus = "0";
                    }else if (phoneStatusStr.equals("0")){
                        newPhoneStatus = "1";
                    }
                    // The field, the switch drawing and the cache
                    // change only once the server accepts it.
                    updateUserSetting(newPhoneStatus, nickNameStatusStr, true);
                }
                break;
            case R.id.by_nickname_cb:
                if (!Tool.isFastClick(1000L)) {
                    showProgress();
                    String newNickNameStatus = nickNameStatusStr;
                    if (nickNameStatusStr.equals("1")){
                        newNickNameStatus = "0";
                    }else if (nickNameStatusStr.equals("0")){
                        newNickNameStatus = "1";
                    }
                    // The phone flag goes with the request at its current value, and isPhone is
                    // false so only the nickname switch updates.
                    updateUserSetting(phoneStatusStr, newNickNameStatus, false);
                }
                break;
        }
    }
}
