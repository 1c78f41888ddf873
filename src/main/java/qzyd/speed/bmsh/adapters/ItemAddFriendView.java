/*
 * Item view for a friend suggestion, whose view fields are assigned after its layout is inflated
 * and before bind is called. bind fills in the avatar, nickname and getFlowRank text. It also
 * wires the add button to open the verification screen, passing a new FriendsModel that holds only
 * the phone number and add type "1". The touch overrides pass straight through to RelativeLayout.
 */
package qzyd.speed.bmsh.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import qzyd.speed.bmsh.activities.friends.FriendVerificaitonActivity_;
import qzyd.speed.bmsh.model.FriendsModel;
import qzyd.speed.bmsh.utils.GlideApp;
import qzyd.speed.nethelper.R;

@EViewGroup(R.layout.item_forestget_addfriend_gv)
public class ItemAddFriendView extends RelativeLayout{
    /**
     * Used both for Glide loads and to start the verification activity.
     */
    private Context mContext;
    public ItemAddFriendView(Context context) {
        super(context);
        mContext=context;
    }

    public ItemAddFriendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
    }

    /**
     * These fields are assigned by ItemAddFriendView_.onViewChanged once the layout is inflated,
     * so bind must not run before that.
     */
    @ViewById(R.id.iv_head_portrait)
    CircleImageView ivHeadPortrait;
    @ViewById(R.id.tv_name)
    TextView tvName;
    @ViewById(R.id.tv_golds_num)
    TextView tv_golds_num;
    @ViewById(R.id.btn_add_friend)
    Button btnAddriend;

    public void bind(final FriendsModel bmsh) {
        // A non-empty portrait is loaded from the base URL plus the file name, with the default
        // head shown on error; otherwise the default head is loaded directly.
        if (!TextUtils.isEmpty(bmsh.getHead_portrait())) {
            GlideApp.with(mContext).load(bmsh.getHeadPortraitBaseUrl() + bmsh.getHead_portrait()).error(R.drawable.head).into(ivHeadPortrait);
        } else {
            GlideApp.with(mContext).load(R.drawable.head).into(ivHeadPortrait);
        }
        tvName.setText(bmsh.getNick_name());
        tv_golds_num.setText(bmsh.getFlowRank());
        // The listener closes over bmsh, and it is replaced on each bind so a recycled item acts
        // on the friend it currently shows.
        btnAddriend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the phone number and add type "1" are carried over; the rest of bmsh is not
                // passed on.
                FriendsModel friendsModel=new FriendsModel();
                friendsModel.setPhone_no(bmsh.getPhone_no());
                friendsModel.setFriendAddType("1");
                Intent intent=new Intent(mContext, FriendVerificaitonActivity_.class);
                // Sent as the "friend" extra; putExtra accepts an object only if it is Parcelable
                // or Serializable.
                intent.putExtra("friend",friendsModel);
                mContext.startActivity(intent);
            }
        });
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);

    }

}
