/*
 * Row view for a friend list that fills nickname, avatar, level and status from a FriendsModel. A
 * flag picks the mode: 1 shows the action button, the new marker and validation text; 2 shows a
 * checkbox and the phone number. The annotated fields are filled by the generated FriendInfoView_
 * subclass after inflation, so bind needs a view built through it. Avatar loading and status text
 * go through FriendPhoneUtils.
 */
package qzyd.speed.bmsh.views.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import qzyd.speed.bmsh.model.FriendsModel;
import qzyd.speed.bmsh.utils.FriendPhoneUtils;
import qzyd.speed.nethelper.R;

@EViewGroup(R.layout.item_friend_child)
public class FriendInfoView extends RelativeLayout {
    private Context mCtx;

    @ViewById(R.id.friend_layout)
    LinearLayout mFriendLayout;

    @ViewById(com.joker.api.R.id.image)
    ImageView mImage;

    @ViewById(R.id.nick)
    TextView mNick;

    @ViewById(R.id.step)
    TextView mStep;

    @ViewById(R.id.phone)
    TextView mPhone;

    @ViewById(R.id.btn)
    TextView mBtn;

    @ViewById(R.id.cb_aggre)
    CheckBox mBox;

    @ViewById(R.id.iv_new_img)
    ImageView mIsNew;

    public FriendInfoView(Context context) {
        super(context);
        mCtx = context;
    }

    public FriendInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
    }

    public CheckBox getmBox() {
        return mBox;
    }

    public LinearLayout getmFriendLayout() {
        return mFriendLayout;
    }

    public void setmFriendLayout(LinearLayout mFriendLayout) {
        this.mFriendLayout = mFriendLayout;
    }

    public void setmBox(CheckBox mBox) {
        this.mBox = mBox;
    }

    /**
     * Only flags 1 and 2 change the mode views; any other value leaves button, checkbox, marker
     * and phone as the layout or an earlier bind set them, which matters for reused rows.
     */
    public void bind(FriendsModel model, int flag) {
        if (flag == 1){
            mBtn.setVisibility(View.VISIBLE);
            // The new marker shows only when IsNew is exactly "0"; an empty or null value hides
            // it.
            if (!TextUtils.isEmpty(model.getIsNew())
                    && model.getIsNew().equals("0")){
                mIsNew.setVisibility(View.VISIBLE);
            }else {
                mIsNew.setVisibility(View.GONE);
            }
            mPhone.setText(model.getFriendvalidationInfo());
        }else if(flag == 2){
            mBox.setVisibility(View.VISIBLE);
            mPhone.setText(model.getPhone_no());
            // Phone visibility follows FriendAddType only when that value is set: "1" shows it and
            // anything else hides it. An empty value keeps the current visibility.
            if (!TextUtils.isEmpty(model.getFriendAddType())){
                if (model.getFriendAddType().equals("1")){
                    mPhone.setVisibility(View.VISIBLE);
                }else {
                    mPhone.setVisibility(View.GONE);
                }
            }
        }

        // Remarks take priority over the nickname; when both are empty, the nick text is left
        // unchanged.
        if (!TextUtils.isEmpty(model.getFriendRemarks())){
            mNick.setText(model.getFriendRemarks());
        }else if (!TextUtils.isEmpty(model.getNick_name())){
            mNick.setText(model.getNick_name());
        }

        // With no portrait path a bundled default image is loaded; otherwise the base url and the
        // path go to FriendPhoneUtils.
        if (TextUtils.isEmpty(model.getHead_portrait())){
            Glide.with(mCtx).load(R.drawable.icon_portrait_man).into(mImage);
        }else {
            FriendPhoneUtils.getImageResouce(mCtx, mImage,
                    model.getHeadPortraitBaseUrl(), model.getHead_portrait());
        }
        if (!TextUtils.isEmpty(model.getFriendStatus())){
            FriendPhoneUtils.setStatus(model.getFriendStatus(), mBtn);
        }
        // For example, grade 3 gives the label "LV:3".
        mStep.setText("LV:" + model.getGrade());

    }
}
