/*
 * Shows one friend's profile and the actions on that friend: edit a note, dial, text, recommend,
 * delete, and open the forest screen. The profile comes from the "friend" extra when present.
 * Otherwise setData asks the server for it using the logged-in phone and the "friend_phone" extra,
 * and renders the reply through initInterfaceDetails. The fields model and mFriendPhone are shared
 * state: rendering fills them in, and the click handlers and onActivityResult read or change them.
 * The activity registers on EventBus in initViews and unregisters in onDestroy. A successful
 * delete posts the PhoneModel it sent and closes the screen with result 101.
 */
package qzyd.speed.bmsh.activities.friends;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.activities.forest.ForestFriendActivity;
import qzyd.speed.bmsh.bussiness.BMSHUserBussiness;
import qzyd.speed.bmsh.database.BMSHUserInfoDB;
import qzyd.speed.bmsh.manager.FriendManager;
import qzyd.speed.bmsh.model.FriendsModel;
import qzyd.speed.bmsh.model.PhoneModel;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.requestNew.FriendManager.ContentResponse;
import qzyd.speed.bmsh.network.requestNew.FriendManager.Data;
import qzyd.speed.bmsh.network.response.BaseNewResponse;
import qzyd.speed.bmsh.utils.FriendPhoneUtils;
import qzyd.speed.bmsh.views.widget.NavBar;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.stat.xmlstat.UserAction;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;

@EActivity(R.layout.friend_detail_activity)
public class FriendDetailActvity extends BaseActivity {

    @Extra("is_from_forest")
    int mFriendForest;// 森林界面过来是1，其他过来不是1
    @ViewById(R.id.navBar)
    NavBar mNarBar;
    @ViewById(R.id.nick)
    TextView mNick;
    @ViewById(R.id.phone_layout)
    LinearLayout mPhoneLayout;
    @ViewById(R.id.step_btn)
    Button mStepBtn;
    @Extra("friend")
    FriendsModel model;
    @Extra("friend_phone")
    String mFriendPhone;
    @ViewById(R.id.sex_image)
    ImageView sex_image;

    @ViewById(R.id.txt_phone)
    TextView txt_phone;


    @ViewById(R.id.step)
    TextView step;

    @ViewById(R.id.bianqian)
    TextView bianqian;
    @ViewById(R.id.jingyan)
    TextView jingyan;


    @ViewById(R.id.area)
    TextView area;


    /**
     * This view id comes from another library's R class rather than the app's own.
     */
    @ViewById(com.joker.api.R.id.image)
    CircleImageView image;
    private final int DETAIL = 0;

    private DialogNormal mDialogNormal;
    /**
     * Holds the logged-in user's number, set in initViews. Both the detail request and the delete
     * request send it as the requester.
     */
    private String phone = "";
    private String TAG = "";

    /**
     * The handler replaces the shared model with msg.obj and re-renders it. It closes the progress
     * indicator for every message, whatever its what value.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeProgress();
            switch (msg.what) {
                case DETAIL:
                    model = (FriendsModel) msg.obj;
                    initDetails(model);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Writes each model field into its view. A null model changes nothing. An empty nick or region
     * leaves the view's previous text, while an empty sex or sign hides its view.
     */
    private void initDetails(FriendsModel model) {


        if (model != null) {
            // The phone extra takes priority. The model's number is used only when the extra is
            // empty, so a later dial or SMS uses whichever number this picks.
            mFriendPhone = TextUtils.isEmpty(mFriendPhone) ? model.getPhone_no() : mFriendPhone;
            if (TextUtils.isEmpty(model.getHead_portrait())) {
                Glide.with(this).load(R.drawable.head).into(image);
            } else {
                FriendPhoneUtils.getImageResouce(this, image, model.getHeadPortraitBaseUrl(), model.getHead_portrait());


            }

            // A friend remark wins over the nick name. When both are empty, mNick keeps whatever
            // text it already had.
            if (!TextUtils.isEmpty(model.getFriendRemarks())) {
                mNick.setText(model.getFriendRemarks());
            } else if (!TextUtils.isEmpty(model.getNick_name())) {
                mNick.setText(model.getNick_name());
            }

            // Only the two exact sex strings show a drawable. Any other or empty value hides the
            // image.
            if (!TextUtils.isEmpty(model.getSex()) && model.getSex().equals("男")) {
                sex_image.setVisibility(View.VISIBLE);
                sex_image.setBackgroundResource(R.drawable.sex_box);
            } else if (!TextUtils.isEmpty(model.getSex()) && model.getSex().equals("女")) {
                sex_image.setVisibility(View.VISIBLE);
                sex_image.setBackgroundResource(R.drawable.sex_gril);
            } else
                sex_image.setVisibility(View.GONE);

            step.setText("LV:" + model.getGrade());

            if (!TextUtils.isEmpty(model.getPersonSign())) {
                bianqian.setText(model.getPersonSign());
                bianqian.setVisibility(View.VISIBLE);
            } else
                bianqian.setVisibility(View.GONE);


            jingyan.setText("经验值:" + model.getEmpiric_value());


            // The phone row is shown only when friendAddType is exactly "1". An 11-character
            // number is split 3-4-4, so "13812345678" shows as "138-1234-5678". Any other length
            // leaves txt_phone unchanged.
            if (!TextUtils.isEmpty(model.getFriendAddType()) && model.getFriendAddType().equals("1")) {
                mPhoneLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(model.getPhone_no())) {
                    String phone_no = model.getPhone_no();
                    if (phone_no.length() == 11) {
                        String temp = phone_no.substring(0, 3) + "-" + phone_no.substring(3, 7) + "-" + phone_no.substring(7, 11);
                        txt_phone.setText(temp);
                    }
                }
            } else {
                mPhoneLayout.setVisibility(View.GONE);
            }


            if (!TextUtils.isEmpty(model.getRegion())) {
                area.setText(model.getRegion());
            }


        }


    }

    /**
     * Applies the same rendering rules as initDetails. It is used for the model that setData
     * receives from the server.
     */
    private void initInterfaceDetails(FriendsModel model) {


        if (model != null) {
            mFriendPhone = TextUtils.isEmpty(mFriendPhone) ? model.getPhone_no() : mFriendPhone;


            if (TextUtils.isEmpty(model.getHead_portrait())) {
                Glide.with(this).load(R.drawable.head).into(image);
            } else {
                FriendPhoneUtils.getImageResouce(this, image, model.getHeadPortraitBaseUrl(), model.getHead_portrait());


            }


            if (!TextUtils.isEmpty(model.getFriendRemarks())) {
                mNick.setText(model.getFriendRemarks());
            } else if (!TextUtils.isEmpty(model.getNick_name())) {
                mNick.setText(model.getNick_name());
            }

            if (!TextUtils.isEmpty(model.getSex()) && model.getSex().equals("男")) {
                sex_image.setVisibility(View.VISIBLE);
                sex_image.setBackgroundResource(R.drawable.sex_box);

            } else if (!TextUtils.isEmpty(model.getSex()) && model.getSex().equals("女")) {
                sex_image.setVisibility(View.VISIBLE);
                sex_image.setBackgroundResource(R.drawable.sex_gril);
            } else
                sex_image.setVisibility(View.GONE);


            step.setText("LV:" + model.getGrade());

            if (!TextUtils.isEmpty(model.getPersonSign())) {
                bianqian.setText(model.getPersonSign());
                bianqian.setVisibility(View.VISIBLE);
            } else
                bianqian.setVisibility(View.GONE);


            jingyan.setText("经验值:" + model.getEmpiric_value());


            if (!TextUtils.isEmpty(model.getFriendAddType()) && model.getFriendAddType().equals("1")) {
                mPhoneLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(model.getPhone_no())) {
                    String phone_no = model.getPhone_no();
                    if (phone_no.length() == 11) {
                        String temp = phone_no.substring(0, 3) + "-" + phone_no.substring(3, 7) + "-" + phone_no.substring(7, 11);
                        txt_phone.setText(temp);
                    }
                }
            } else {
                mPhoneLayout.setVisibility(View.GONE);
            }


            if (!TextUtils.isEmpty(model.getRegion())) {
                area.setText(model.getRegion());
            }


        }


    }


    /**
     * Runs once the views are injected. phone must be read before setData, because the detail
     * request sends it.
     */
    @AfterViews
    void initViews() {
        initEventBus();
        phone = PhoneInfoUtils.getLoginPhoneNum(this);
        TAG = getClass().getName();
        if (model != null) {
            initDetails(model);
        } else {
            setData();
        }
        // A missing extra leaves mFriendForest at 0, so the button is shown.
        if (mFriendForest == 1) {
            mStepBtn.setVisibility(View.GONE);
        } else {
            mStepBtn.setVisibility(View.VISIBLE);
        }
        setListener();
    }

    /**
     * The isRegistered check keeps a repeat call from registering twice, which EventBus rejects
     * with an exception.
     */
    private void initEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * EventBus finds subscriber methods by this name. The empty body ignores every PhoneModel,
     * including the one this activity posts after a delete.
     */
    public void onEventMainThread(final PhoneModel phoneModel) {
    }


    /**
     * Fetches the profile by the user's phone and mFriendPhone. If the reply, its content or its
     * data is null, the progress closes and the views keep their layout defaults.
     */
    private void setData() {
        showProgress();
        addJob(FriendManager.getFriendDetailInfo(phone, mFriendPhone, new RestNewCallBack<ContentResponse<Data<FriendsModel>>>() {
            @Override
            public void success(ContentResponse<Data<FriendsModel>> friendsModelContentEntity) {
                closeProgress();
                if (friendsModelContentEntity != null && friendsModelContentEntity.getContent() != null && friendsModelContentEntity.getContent().getData() != null) {
                    model = friendsModelContentEntity.getContent().getData();
                    initInterfaceDetails(model);
                }
            }

            @Override
            public void failure(RestError error) {
                closeProgress();
                // On failure the server's message is shown as a toast, and the screen stays open
                // with whatever it already showed.
                ToastUtils.showToastShort(error.msg);
            }
        }));
    }

    private void setListener() {
        mNarBar.setOnMenuClickListener(new NavBar.OnMenuClickListener() {
            @Override
            public void onLeftMenuClick(View view) {
                finish();
            }
        });
    }

    /**
     * One handler serves all six clickable ids and switches on the view id. The note and forest
     * branches do nothing while model is still null, for example before the fetch returns.
     */
    @Click({R.id.note_linearlayout, R.id.call_phone, R.id.send_sms, R.id.invate_linearlayout, R.id.detail_linearlayout, R.id.step_btn})
    void setClick(View view) {
        switch (view.getId()) {
            case R.id.note_linearlayout:
                if (model == null) {
                    break;
                }
                String display_name = model.getDisplayNickName();
                UserAction.updateAction(TAG, "BTN_SZBZ");
                // The editor gets the phone and display name and is started with request code 17.
                // onActivityResult answers only that code, and only together with result code 18.
                SetNoteActivity_.IntentBuilder_ builder_ = SetNoteActivity_.intent(this).extra("phone_no", mFriendPhone);
                if (TextUtils.isEmpty(display_name)) {
                    display_name = "";
                }
                builder_.extra("display_name", display_name).startForResult(17);
                break;
            case R.id.call_phone:
                // ACTION_DIAL only fills in the number in the dialer; the user still has to place
                // the call.
                Intent it1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mFriendPhone));
                it1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it1);
                break;
            case R.id.send_sms:
                // The smsto URI addresses the message to the friend, and the body starts empty.
                Uri uri = Uri.parse("smsto:" + mFriendPhone);
                Intent intent2 = new Intent(Intent.ACTION_SENDTO, uri);
                intent2.putExtra("sms_body", "");
                startActivity(intent2);
                break;
            case R.id.invate_linearlayout:
                UserAction.updateAction(TAG, "BTN_TJGHY");
                RecommendFriendActivity_.intent(this).extra("friend", model).start();
                break;
            case R.id.detail_linearlayout:
                UserAction.updateAction(TAG, "BTN_SCHY");
                // The dialog is created once and reused. Its title, text and buttons are set again
                // before each show.
                if (mDialogNormal == null) {
                    mDialogNormal = new DialogNormal(getActivity());
                }
                mDialogNormal.setTitle("温馨提示");
                mDialogNormal.setContent(14, "确定删除好友?");
                mDialogNormal.setContent("确定删除好友?", 17);
                mDialogNormal.setLeftBtn(R.string.cenal, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogNormal.dismiss();
                    }
                });
                mDialogNormal.setRightBtn("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogNormal.dismiss();
                        // The delete request starts only from the confirm button, after the dialog
                        // is dismissed.
                        deletelFriend();
                    }
                });
                mDialogNormal.show();
                break;
            case R.id.step_btn:
                // The action is logged before the null check, so it is recorded even when nothing
                // opens.
                UserAction.updateAction(TAG, "BTN_JRTADLLSL");
                if (model == null) {
                    break;
                }
                Intent intent = new Intent(this, ForestFriendActivity.class);
                intent.putExtra("friendPhone", model.getPhone_no());
                intent.putExtra("nickName", model.getNick_name());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Sends a remove operation for the friend's single number, together with the user's phone and
     * the friend's add type. The steps that follow run only when the server reports success.
     */
    private void deletelFriend() {
        if (model == null) {
            return;
        }
        PhoneModel phoneModel = new PhoneModel();
        if (model != null) {
            List<String> temp = new ArrayList<>();
            temp.add(model.getPhone_no());
            phoneModel.setPhoneNo(phone);
            phoneModel.setFriendPhoneNos(temp);
            phoneModel.setOptType(FriendPhoneUtils.FRIEND_REMOVE);
            phoneModel.setFriendAddType(model.getFriendAddType());
        }

        showProgress();
        addJob(FriendManager.optFriend(phoneModel, new RestNewCallBack<BaseNewResponse>() {
            @Override
            public void success(BaseNewResponse response) {
                closeProgress();
                // The previous screen receives result 101, the local user row is set to status 7,
                // the same PhoneModel is posted on EventBus, and the list is reloaded before the
                // screen closes.
                setResult(101);
                BMSHUserInfoDB.getInstance().updateUserStatus(model.getPhone_no(), 7);
                EventBus.getDefault().post(phoneModel);
                BMSHUserBussiness.getBMSHList();
                finish();
            }

            @Override
            public void failure(RestError error) {
                closeProgress();
                // On failure the error is shown as a toast, and the friend stays on screen with
                // nothing changed locally.
                ToastUtils.showToastShort(error.msg);
            }
        }));

    }

    /**
     * An empty remark shows the nick name instead, but the model stores the empty remark itself.
     * For example, remark "" with nick "Tom" displays "Tom" while friendRemarks becomes "".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 17 && resultCode == 18) {
            String remark = data.getStringExtra("remark");
            String temp = "";
            if (!TextUtils.isEmpty(remark)) {
                temp = remark;
            } else {
                if (model != null) {
                    if (!TextUtils.isEmpty(model.getNick_name())) {
                        temp = model.getNick_name();
                    }
                }
            }
            model.setFriendRemarks(remark);
            model.setDisplayNickName(remark);
            mNick.setText(temp);
        }


        // The super call runs for every request and result code, including the handled note
        // result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
