/*
 * Edits the user's nickname, which starts from the "nick_name" extra, and saves it to the server
 * when the commit button is pressed. Empty names and names whose measured length is over 16 are
 * rejected with a toast. A successful save stores the name in ShareManager and returns result code
 * 10 with a "nick" extra.
 */
package qzyd.speed.bmsh.activities.my.friends;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.manager.FriendManager;
import qzyd.speed.bmsh.model.PersonalSettingBean;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.response.BaseNewResponse;
import qzyd.speed.bmsh.utils.FriendPhoneUtils;
import qzyd.speed.bmsh.views.widget.NavBar;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.ToastUtils;

@EActivity(R.layout.personal_nickname_activity)
public class PersonalNickSettingActivity extends BaseActivity{

    @ViewById(R.id.navBar)
    NavBar mNavBar;

    @ViewById(R.id.nick_name)
    TextView mNickName;

    @Extra("nick_name")
    String mExtraNickName;

    @AfterViews
    void initView(){
        setView();
        setListener();
    }

    private void setView(){
        mNickName.setText(mExtraNickName);
    }

    private void setListener(){
        mNavBar.setOnMenuClickListener(new NavBar.OnMenuClickListener() {
            @Override
            public void onLeftMenuClick(View view) {
                finish();
            }
        });
    }

    @Click(R.id.commit_btn)
    void setClick(View view){
        switch (view.getId()){
            case R.id.commit_btn:
                commit();
                break;

            default:
                break;

        }
    }

    private void commit(){
        String content = mNickName.getText().toString().trim();
        // The length is measured by FriendPhoneUtils.length on the trimmed text, so a name of only
        // spaces counts as empty.
        int length = FriendPhoneUtils.length(content);
        if (length == 0) {
            ToastUtils.showToastShort("昵称不能为空");
        } else {
            // A measured length of 16 is accepted and 17 is rejected.
            if (length > 0 && length > 16) {
                ToastUtils.showToastShort("昵称不能超过8位（16位中英文字符）");
            }else{
                showProgress();
                PersonalSettingBean bean = new PersonalSettingBean();
                bean.setNickName(mNickName.getText().toString().trim());
                // The call is passed to addJob, and the progress indicator is closed in both
                // callbacks.
                addJob(FriendManager.saveBmshUserInfo(bean, new RestNewCallBack<BaseNewResponse>() {
                    @Override
                    public void success(BaseNewResponse stringContentEntity) {
                        closeProgress();
                        ToastUtils.showToastShort("用户更换昵称");
                        Intent intent = new Intent();
                        // The name is read again from the field when the response arrives, and the
                        // same trimmed text goes into the result and into ShareManager under
                        // FriendPhoneUtils.NICKNAME.
                        intent.putExtra("nick", mNickName.getText().toString().trim());
                        ShareManager.setValue(getActivity(), FriendPhoneUtils.NICKNAME, mNickName.getText().toString().trim());
                        setResult(10, intent);
                        finish();
                    }

                    @Override
                    public void failure(RestError error) {
                        closeProgress();
                        ToastUtils.showToastShort(error.msg);
                    }
                }));
            }
        }
    }
}
