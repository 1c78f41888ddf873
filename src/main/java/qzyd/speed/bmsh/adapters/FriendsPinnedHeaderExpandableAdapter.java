/*
 * Backs an ExpandableListView of friend groups: each InvateFriendModel supplies a group header,
 * and its getFriends() list supplies that group's child rows. getChild, getChildrenCount and both
 * view methods all index into the one groups field, so positions must stay within its current
 * contents. updateList swaps that field wholesale and redraws. Rows are reused when the list
 * passes back a convertView and are inflated otherwise. getHeight and getGroupPostion serve
 * callers that need a pixel offset or the index of a named group.
 */
package qzyd.speed.bmsh.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.joker.api.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import qzyd.speed.bmsh.model.FriendsModel;
import qzyd.speed.bmsh.model.InvateFriendModel;
import qzyd.speed.bmsh.utils.FriendPhoneUtils;

/**
 * 描    述：悬浮头部扩展ExpandableListView
 */

public class FriendsPinnedHeaderExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Set by the caller; in getGroupView a value of 2 selects one header text color and any other
     * value selects the other.
     */
    private int flg;

    /**
     * Stores the caller's list reference as it is and asks the list view to rebind every visible
     * row.
     */
    public void updateList(List<InvateFriendModel> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    List<InvateFriendModel> groups;

    public FriendsPinnedHeaderExpandableAdapter(List<InvateFriendModel> groups, Context context, int flg) {
        super();
        this.groups = groups;
        this.context = context;
        this.flg = flg;
        inflater = LayoutInflater.from(this.context);
    }

    // 重写ExpandableListAdapter中的各个方法
    @Override
    public FriendsModel getChild(int groupPosition, int childPosition) {
        // Indexes straight into the group's friends list, so both positions must lie within the
        // counts reported by getGroupCount and getChildrenCount.
        return groups.get(groupPosition).getFriends().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the child's position within its group, which matches hasStableIds
        // returning false: after updateList the same id can belong to a different friend.
        return childPosition;
    }

    /**
     * Returns the pixel height of all groups before groupPostion, counting 40dp per header plus
     * 64dp per child; childPostion does not change the result. Example at density 2.0 with
     * groupPostion 2 and group sizes 3 and 1: group 0 gives 80 + 3*128 = 464, group 1 gives 80 +
     * 128 = 208, total 672.
     */
    public int getHeight(int groupPostion, int childPostion) {
        int height = 0;
        for (int i = 0; i < groups.size(); i++) {
            // Breaks once i reaches groupPostion, so only groups 0 to groupPostion-1 are summed; a
            // groupPostion of 0 or less yields 0.
            if (groupPostion - 1 < i)
                break;
            int dhei = dip2px(context, 40);
            int chei = 0;
            for (int j = 0; j < groups.get(i).getFriends().size(); j++) {
                chei += dip2px(context, 64);
            }
            height += dhei + chei;
        }
        return height;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        View view;
        // No holder is kept, so the views are looked up again on every bind, even for a recycled
        // row.
        if (convertView != null) {
            view = convertView;
        } else {
            view = createChildrenView();
        }
        CircleImageView mCircleImageView = (CircleImageView) view.findViewById(R.id.image);
        TextView nick = (TextView) view.findViewById(qzyd.speed.nethelper.R.id.nick);
        TextView step = (TextView) view.findViewById(qzyd.speed.nethelper.R.id.step);
        TextView phone_no = (TextView) view.findViewById(qzyd.speed.nethelper.R.id.phone);
        FriendsModel friendsModel = getChild(groupPosition, childPosition);
        // An empty portrait name shows the bundled default drawable; otherwise loading is handed
        // to FriendPhoneUtils with the base URL and the file name.
        if (TextUtils.isEmpty(friendsModel.getHead_portrait())) {
            Glide.with(context).load(qzyd.speed.nethelper.R.drawable.head).into(mCircleImageView);
        } else {
            FriendPhoneUtils.getImageResouce(context, mCircleImageView, friendsModel.getHeadPortraitBaseUrl(), friendsModel.getHead_portrait());
        }
        // Phone visibility changes only when an add type is present: "1" shows the phone and any
        // other value hides it. An empty type leaves whatever state the recycled row had.
        if (!TextUtils.isEmpty(friendsModel.getFriendAddType())) {
            if (friendsModel.getFriendAddType().equals("1")) {
                phone_no.setVisibility(View.VISIBLE);
            } else {
                phone_no.setVisibility(View.GONE);
            }
        }
        step.setText("LV:" + friendsModel.getGrade());
        // Remarks take priority over the nickname; if both are empty the nick text is left alone,
        // so a recycled row keeps its previous name.
        if (!TextUtils.isEmpty(friendsModel.getFriendRemarks())) {
            nick.setText(friendsModel.getFriendRemarks());
        } else if (!TextUtils.isEmpty(friendsModel.getNick_name())) {
            nick.setText(friendsModel.getNick_name());
        }
        // The phone text is reset on every bind, which clears stale text on reused rows.
        if (!TextUtils.isEmpty(friendsModel.getPhone_no())) {
            phone_no.setText(friendsModel.getPhone_no());
        } else {
            phone_no.setText("");
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // With an empty list there is no group to index, so this returns 0.
        if (groups.size() == 0) {
            return 0;
        } else {
            return groups.get(groupPosition).getFriends().size();
        }

    }

    @Override
    public InvateFriendModel getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Only this method treats a null list as empty; the other accessors dereference groups
        // directly.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Returns the first group whose getSpName matches index ignoring case, or -1 when none does.
     * Example: with names "A" and "b", the input "B" returns 1. Every name checked before a match
     * must be non-null.
     */
    public int getGroupPostion(String index) {
        for (int j = 0; j < getGroupCount(); j++) {
            String type = groups.get(j).getSpName();
            if (type.toLowerCase().equals(index.toLowerCase())) {
                return j;
            }
        }
        return -1;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        View view;
        if (convertView != null) {
            view = convertView;
        } else {
            view = createGroupView();
        }
        LinearLayout mLinearLayout = (LinearLayout) view.findViewById(qzyd.speed.nethelper.R.id.linear_layout);
        TextView group_typename = (TextView) view.findViewById(qzyd.speed.nethelper.R.id.groupTypeName);
        if (flg == 2) {
            group_typename.setTextColor(Color.parseColor("#353b4a"));
        } else {
            group_typename.setTextColor(Color.parseColor("#62d4d9"));
        }
        InvateFriendModel model = getGroup(groupPosition);
        // Both checks run in order, so a group with a spName overrides the type-name text and gets
        // a white background instead of gray. A group with neither keeps the recycled view's text
        // and background.
        if (!TextUtils.isEmpty(model.getFriendTypeName())) {
            group_typename.setText(model.getFriendTypeName());
            mLinearLayout.setBackgroundResource(qzyd.speed.nethelper.R.color.common_background_gray);
        }
        if (!TextUtils.isEmpty(model.getSpName())) {
            group_typename.setText(model.getSpName());
            mLinearLayout.setBackgroundResource(qzyd.speed.nethelper.R.color.common_white);
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable, so child clicks are delivered.
        return true;
    }

    private View createGroupView() {
        // Inflated with a null parent, so layout params declared on the XML root are not applied.
        View view = inflater.inflate(qzyd.speed.nethelper.R.layout.item_friends_parent, null);
        return view;
    }

    private View createChildrenView() {
        View mView = inflater.inflate(qzyd.speed.nethelper.R.layout.item_friend_child, null);
        return mView;
    }

    /**
     * Converts dp to pixels, adding 0.5 before truncating to round to the nearest pixel; e.g. 40dp
     * at density 1.5 gives 60.5, which becomes 60.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
