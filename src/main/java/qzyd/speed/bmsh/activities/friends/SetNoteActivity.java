/*
 * Edits the remark for the friend number in the "phone_no" extra, with the box prefilled from
 * "display_name". Tapping the right nav text checks the length and sends updateRemark. On success
 * it posts a PhoneModel on the default EventBus and returns the remark to the caller before
 * finishing.
 */
package qzyd.speed.bmsh.activities.friends;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.manager.FriendManager;
import qzyd.speed.bmsh.model.PhoneModel;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.response.BaseNewResponse;
import qzyd.speed.bmsh.utils.FriendPhoneUtils;
import qzyd.speed.bmsh.views.widget.NavBar;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;

/**
 * 设置备注名
 */
@EActivity(R.layout.set_note_activity)
public class SetNoteActivity extends BaseActivity {
    @ViewById(R.id.navBar)
    NavBar mNavBar;
    @ViewById(R.id.edit)
    EditText mEdit;
    /**
     * Friend's number whose remark is changed; the phone field holds the logged-in number, read in
     * setView.
     */
    @Extra("phone_no")
    String PhoneNo;
    @Extra("display_name")
    String mDisplayName;
    private String phone;

    @AfterViews
    void initView() {
        setView();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setView() {
        phone = PhoneInfoUtils.getLoginPhoneNum(this);
        mEdit.setText(mDisplayName);
    }

    private void setListener() {
        mNavBar.setOnMenuClickListener(new NavBar.OnMenuClickListener() {
            @Override
            public void onLeftMenuClick(View view) {
                finish();
            }

            @Override
            public void onRightTextMenuClick(View view) {
                String content = mEdit.getText().toString().trim();
                // The limit uses FriendPhoneUtils.length rather than String.length; above 16 only
                // a toast is shown and no request is sent.
                if (FriendPhoneUtils.length(content) > 16) {
                    ToastUtils.showToastShort("备注不能超过8位（16位中英文字符)");
                } else {
                    setData(content);
                }
            }
        });
    }

    private void setData(final String content) {
        showProgress();
        addJob(FriendManager.updateRemark(phone, PhoneNo, content, new RestNewCallBack<BaseNewResponse>() {
            @Override
            public void success(BaseNewResponse response) {
                closeProgress();
                final PhoneModel model = new PhoneModel();
                model.setPhoneNo(phone);
                model.setFriendPhoneNo(PhoneNo);
                model.setRemark(content);
                // Subscribers on the default bus receive a PhoneModel holding own number, friend
                // number and the new remark.
                EventBus.getDefault().post(model);
                Intent intent = new Intent();
                intent.putExtra("remark", content);
                // Result code 18 carries the trimmed remark under "remark"; on failure the screen
                // stays open and shows the error message.
                setResult(18, intent);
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
