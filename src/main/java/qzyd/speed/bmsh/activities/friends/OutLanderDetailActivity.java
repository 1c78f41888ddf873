/*
 * Shows a read-only profile of the FriendsModel passed in the "friend" extra, with a button that
 * forwards the same model to FriendVerificaitonActivity_. initView reads the login phone, then
 * setView fills the views from the model, then setListener wires the back arrow. When the extra is
 * absent, setView changes nothing and every view keeps its layout state.
 */
package qzyd.speed.bmsh.activities.friends;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.model.FriendsModel;
import qzyd.speed.bmsh.utils.FriendPhoneUtils;
import qzyd.speed.bmsh.views.widget.NavBar;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

@EActivity(R.layout.outlander_detail_activity)
public class OutLanderDetailActivity extends BaseActivity {
    @ViewById(R.id.navBar)
    NavBar mNavBar;
    @ViewById(R.id.image)
    CircleImageView imageView;
    @ViewById(R.id.nick)
    TextView mNick;
    @ViewById(R.id.phone)
    TextView mPhone;
    @ViewById(R.id.sex_image)
    ImageView mSexImage;
    @ViewById(R.id.step)
    TextView step;
    @ViewById(R.id.bianqian)
    TextView bianqian;
    @ViewById(R.id.jingyan)
    TextView jingyan;
    @ViewById(R.id.account_layout)
    LinearLayout mAccountLayout;
    @ViewById(R.id.note_linearlayout)
    LinearLayout mNoteLayout;
    @ViewById(R.id.step_btn)
    Button mStepBtn;
    @Extra("friend")
    FriendsModel mModel;

    private String mNumPhone;
    String mFriendPhone;

    @AfterViews
    void initView() {
        mNumPhone = PhoneInfoUtils.getLoginPhoneNum(this);
        setView();
        setListener();
    }

    private void setView() {
        if (mModel != null) {
            mFriendPhone = mModel.getPhone_no();
            // An empty portrait path loads the bundled head drawable through Glide; otherwise
            // FriendPhoneUtils loads the image from the model's base URL and portrait path.
            if (TextUtils.isEmpty(mModel.getHead_portrait())) {
                Glide.with(this).load(R.drawable.head).into(imageView);
            } else {
                FriendPhoneUtils.getImageResouce(this, imageView, mModel.getHeadPortraitBaseUrl(), mModel.getHead_portrait());

            }
            // The name shown is the remark first, then the nickname; when both are empty mNick
            // keeps its layout text.
            if (!TextUtils.isEmpty(mModel.getFriendRemarks())) {
                mNick.setText(mModel.getFriendRemarks());
            } else if (!TextUtils.isEmpty(mModel.getNick_name())) {
                mNick.setText(mModel.getNick_name());
            }
            // The sex value is compared with two fixed strings, each picking its own drawable,
            // sex_box or sex_gril; any other value hides the icon.
            if (mModel.getSex().equals("男")) {
                mSexImage.setVisibility(View.VISIBLE);
                mSexImage.setBackgroundResource(R.drawable.sex_box);
            } else if (mModel.getSex().equals("女")) {
                mSexImage.setVisibility(View.VISIBLE);
                mSexImage.setBackgroundResource(R.drawable.sex_gril);
            } else {
                mSexImage.setVisibility(View.GONE);
            }
            step.setText("LV:" + mModel.getGrade());
            if (!TextUtils.isEmpty(mModel.getPersonSign())) {
                bianqian.setText(mModel.getPersonSign());
                bianqian.setVisibility(View.VISIBLE);
            } else {
                bianqian.setVisibility(View.GONE);
            }
            jingyan.setText("经验值:" + mModel.getEmpiric_value());
            //friendAddType = 1时候展示手机号
            if (!TextUtils.isEmpty(mModel.getFriendAddType())) {
                if (mModel.getFriendAddType().equals("1")) {
                    mAccountLayout.setVisibility(View.VISIBLE);
                    String phone_no = mModel.getPhone_no();
                    // Only an 11-character number is split 3-4-4, e.g. "12345678901" becomes
                    // "123-4567-8901"; any other length leaves mPhone unchanged while the layout
                    // stays visible.
                    if (!TextUtils.isEmpty(phone_no) && phone_no.length() == 11) {
                        String temp = phone_no.substring(0, 3) + "-" + phone_no.substring(3, 7) + "-" + phone_no.substring(7, 11);
                        mPhone.setText(temp);
                    }
                } else {
                    mAccountLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Click(R.id.step_btn)
    void setClick(View view) {
        switch (view.getId()) {
            case R.id.step_btn:
                Intent intent = new Intent(OutLanderDetailActivity.this, FriendVerificaitonActivity_.class);
                intent.putExtra("friend", mModel);
                startActivity(intent);
                break;
        }
    }


    private void setListener() {
        mNavBar.setOnMenuClickListener(new NavBar.OnMenuClickListener() {
            @Override
            public void onLeftMenuClick(View view) {
                finish();
            }
        });
    }
}
