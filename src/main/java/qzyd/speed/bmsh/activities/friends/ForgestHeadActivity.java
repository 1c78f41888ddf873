/*
 * Pre-fills the nickname, sex and avatar from the optional "personal" extra. Tapping the avatar
 * opens PersonalPortaitActivity for a result, and a returned avatar name replaces the shown image.
 * commit() checks the nickname length, the sex choice and that some avatar exists, either newly
 * chosen or already in the profile. It then saves everything in one request; on success it stores
 * the nickname locally, sets result 11 and finishes.
 */
package qzyd.speed.bmsh.activities.friends;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.activities.my.friends.PersonalPortaitActivity_;
import qzyd.speed.bmsh.manager.FriendManager;
import qzyd.speed.bmsh.model.PersonalModel;
import qzyd.speed.bmsh.model.PersonalSettingBean;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.response.BaseNewResponse;
import qzyd.speed.bmsh.utils.FriendPhoneUtils;
import qzyd.speed.bmsh.utils.GlideApp;
import qzyd.speed.bmsh.views.widget.NavBar;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.ToastUtils;

/**
 * Completing the profile before the data forest (and the QR code) can be used: avatar (picked in
 * PersonalPortaitActivity with head=true), nickname and sex are saved together. On success it
 * returns code 11.
 */
@EActivity(R.layout.forgest_head_activity)
public class ForgestHeadActivity extends BaseActivity {

    /**
     * Request code that both starts the avatar picker and routes its result to onHeadChosen.
     */
    private static final int REQUEST_HEAD = 12;

    @ViewById(R.id.navBar)
    NavBar mNavBar;

    @ViewById(R.id.forgest_head_image)
    ImageView mHeadImage;

    @ViewById(R.id.nick_name)
    EditText mNickName;

    @ViewById(R.id.radio_group)
    RadioGroup mRadioGroup;

    @Extra("personal")
    PersonalModel mPersonal;

    /** Name of the chosen avatar, as the server stores it. */
    private String mHeadName;

    @AfterViews
    void initView() {
        // Without the extra, the fields start empty and no sex is checked, so the user must choose
        // one.
        if (mPersonal != null) {
            mNickName.setText(mPersonal.getNickName());
            // Sex is stored as the Chinese words for female ("女") and male ("男"); any other value
            // leaves both radios unchecked.
            if ("女".equals(mPersonal.getSex())) {
                mRadioGroup.check(R.id.sex_radio2);
            } else if ("男".equals(mPersonal.getSex())) {
                mRadioGroup.check(R.id.sex_radio1);
            }
            if (!TextUtils.isEmpty(mPersonal.getHeadPortrait())) {
                // If the image fails to load, the default head drawable is shown.
                GlideApp.with(this).load(mPersonal.getHeadPortrait()).error(R.drawable.head).into(mHeadImage);
            }
        }
        mNavBar.setOnMenuClickListener(new NavBar.OnMenuClickListener() {
            @Override
            public void onLeftMenuClick(View view) {
                finish();
            }
        });
    }

    @Click(R.id.forgest_head_image)
    void chooseHead() {
        PersonalPortaitActivity_.intent(this).mHead(true).startForResult(REQUEST_HEAD);
    }

    @OnActivityResult(REQUEST_HEAD)
    void onHeadChosen(int resultCode, Intent data) {
        // Only result code 12 with data counts; cancelling the picker keeps any earlier choice.
        if (resultCode == 12 && data != null) {
            // PersonalPortaitActivity puts the avatar's name under "sex_url" and its URL under "sex".
            mHeadName = data.getStringExtra("sex_url");
            GlideApp.with(this).load(data.getStringExtra("sex")).error(R.drawable.head).into(mHeadImage);
        }
    }

    @Click(R.id.commit_btn)
    void commit() {
        final String nickName = mNickName.getText().toString().trim();
        // A nickname that is empty after trimming is rejected, and so is one whose
        // FriendPhoneUtils.length exceeds 16.
        int length = FriendPhoneUtils.length(nickName);
        if (length == 0) {
            ToastUtils.showToastShort("昵称不能为空");
            return;
        }
        if (length > 16) {
            ToastUtils.showToastShort("昵称不能超过8位（16位中英文字符）");
            return;
        }
        final String sex;
        if (mRadioGroup.getCheckedRadioButtonId() == R.id.sex_radio1) {
            sex = "男";
        } else if (mRadioGroup.getCheckedRadioButtonId() == R.id.sex_radio2) {
            sex = "女";
        } else {
            ToastUtils.showToastShort("请选择性别");
            return;
        }
        // An avatar is required unless the existing profile already has one.
        if (TextUtils.isEmpty(mHeadName) && (mPersonal == null || TextUtils.isEmpty(mPersonal.getHeadPortrait()))) {
            ToastUtils.showToastShort("请选择头像");
            return;
        }
        PersonalSettingBean bean = new PersonalSettingBean();
        bean.setNickName(nickName);
        bean.setSex(sex);
        // Only a newly chosen avatar is sent, together with type "0"; otherwise the bean leaves
        // the avatar fields unset.
        if (!TextUtils.isEmpty(mHeadName)) {
            bean.setHeadPortrait(mHeadName);
            bean.setType("0");
        }
        showProgress();
        // addJob lets BaseActivity cancel this request if the screen is destroyed before the reply
        // arrives.
        addJob(FriendManager.saveBmshUserInfo(bean, new RestNewCallBack<BaseNewResponse>() {
            @Override
            public void success(BaseNewResponse response) {
                closeProgress();
                // The nickname is written to shared preferences only after the server has accepted
                // it.
                ShareManager.setValue(getActivity(), FriendPhoneUtils.NICKNAME, nickName);
                // Result code 11 tells the caller that the profile was completed.
                setResult(11, new Intent());
                finish();
            }

            @Override
            public void failure(RestError error) {
                closeProgress();
                // On failure the screen stays open and shows the server's message, so the user can
                // retry.
                ToastUtils.showToastShort(error.msg);
            }
        }));
    }
}
