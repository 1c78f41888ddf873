/*
 * Edits the user's personal signature. The text passed in as the sign extra is preloaded, and
 * pressing save checks its length and posts it to the profile service. On success the trimmed text
 * is returned to the caller with result code 18; on failure an error toast is shown and the page
 * stays open.
 */
package qzyd.speed.bmsh.activities.my.friends;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import qzyd.speed.nethelper.utils.ToastUtils;

/**
 * 个性签名页面
 */
@EActivity(R.layout.personal_sign_activity)
public class PersonalSIgnActivity extends BaseActivity {

    @ViewById(R.id.navBar)
    NavBar mNarBar;

    @ViewById(R.id.save)
    Button mSave;

    @ViewById(R.id.edit_text)
    EditText mEdit;

    @Extra("sign")
    String mSign;

    @AfterViews
    void initView(){
        // Prefills the editor so the user edits the existing signature rather than starting empty.
        mEdit.setText(mSign);
        initListener();
    }


    private void initListener() {
        mNarBar.setOnMenuClickListener(new NavBar.OnMenuClickListener() {
            @Override
            public void onLeftMenuClick(View v) {
                finish();
            }
        });
    }

    @Click(R.id.save)
    void setClick(View v){
        switch (v.getId()){
            case R.id.save:
                String et = mEdit.getText().toString().trim();
                // Leading and trailing whitespace is trimmed before the check. Text whose
                // FriendPhoneUtils length exceeds 60 is rejected with a toast, and nothing is
                // sent.
                if (FriendPhoneUtils.length(et) <= 60){
                    PersonalSettingBean bean = new PersonalSettingBean();
                    // Only the signature is set on the bean.
                    bean.setPersonSign(et);
                    commit(bean);
                }else {
                    ToastUtils.showToastShort("字符超出，请重新输入");
                }
                break;
        }
    }

    private void commit(PersonalSettingBean bean){
        showProgress();
        addJob(FriendManager.saveBmshUserInfo(bean, new RestNewCallBack<BaseNewResponse>() {
            @Override
            public void success(BaseNewResponse baseResponse) {
                closeProgress();
                ToastUtils.showToastShort("保存成功");
                Intent intent = new Intent();
                // The text is read again from the editor when the response arrives, rather than
                // taken from the value that was sent.
                intent.putExtra("sign",mEdit.getText().toString().trim());
                setResult(18,intent);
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
