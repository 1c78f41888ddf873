/*
 * Shows a user's activity feed as a ListView of date groups. Each row holds a date label and a
 * nested RecyclerView listing that date's entries. getView builds a new SubDynamicsAdateper for
 * the group on every bind, and its layout manager refuses to scroll in either direction, so only
 * the outer list scrolls. Each entry's look comes from FriendPhoneUtils.getTextType, with extra
 * styling for operation type "3". Tapping an entry of type 1 to 4 that belongs to another user
 * opens ForestFriendActivity when its status is "0"; otherwise it shows the shared
 * no-longer-friends dialog.
 */
package qzyd.speed.bmsh.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.bmsh.activities.forest.ForestFriendActivity;
import qzyd.speed.bmsh.network.response.LocalQueryUserDynamicList;
import qzyd.speed.bmsh.network.response.QueryUserDynamicList;
import qzyd.speed.bmsh.utils.FriendPhoneUtils;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

public class DynamicsAdapter extends BaseAdapter {
    private List<LocalQueryUserDynamicList> list;
    private Context mCtx;
    private DialogNormal mDialogNormal;
    /**
     * Login phone number of the current user, read once in the constructor and compared with each
     * entry's phone so that tapping one's own entries does nothing.
     */
    private String mPhone;

    /**
     * 更新数据
     */
    public void updateDynamicList(List<LocalQueryUserDynamicList> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public DynamicsAdapter(Context cxt) {
        mCtx = cxt;
        mPhone =  PhoneInfoUtils.getLoginPhoneNum(cxt);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocalQueryUserDynamicList local = list.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mCtx, R.layout.item_dynamics_activity, null);
            viewHolder.mDateTime = (TextView) convertView.findViewById(R.id.date_time);
            viewHolder.mRecyclerView = (RecyclerView) convertView.findViewById(R.id.vertical_recyclerview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mDateTime.setText(local.getDate());
        // With scrolling off in both directions, the inner list does not take gestures away from
        // the scrolling outer list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mCtx) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        viewHolder.mRecyclerView.setLayoutManager(linearLayoutManager);
        // A new inner adapter is created on each bind, so a recycled row always shows the current
        // group's entries.
        viewHolder.mRecyclerView.setAdapter(new SubDynamicsAdateper(local.getList()));
        return convertView;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public LocalQueryUserDynamicList getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0, so ids do not tell groups apart.
        return 0;
    }

    class ViewHolder {
        TextView mDateTime;
        RecyclerView mRecyclerView;
    }

    /**
     * 动态显示信息子布局   recyclerview的stateAdapteperl类
     */
    public class SubDynamicsAdateper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<QueryUserDynamicList.ListBean> mUserDynamicList;
        private LayoutInflater layoutInflater;

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public SubDynamicsAdateper(List<QueryUserDynamicList.ListBean> list) {
            mUserDynamicList = list;
            layoutInflater = (LayoutInflater) mCtx.getSystemService(mCtx.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getItemCount() {
            return mUserDynamicList == null ? 0 : mUserDynamicList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final QueryUserDynamicList.ListBean bean = mUserDynamicList.get(position);
            HolderView holderView = (HolderView) holder;
            // Hides the time when it is empty; the text is still set afterwards, so the hidden
            // view receives the empty value.
            if (!TextUtils.isEmpty(bean.getTime())) {
                holderView.time.setVisibility(View.VISIBLE);
            } else {
                holderView.time.setVisibility(View.GONE);
            }
            holderView.time.setText(bean.getTime());

            if (!TextUtils.isEmpty(bean.getOperationContent())) {
                holderView.action_text.setVisibility(View.VISIBLE);
            } else {
                holderView.action_text.setVisibility(View.GONE);
            }

            holderView.nick_name.setVisibility(View.VISIBLE);
            // getTextType is given the entry, icon, nickname and action text views. The action
            // text is written again further down with the operation content.
            FriendPhoneUtils.getTextType(bean, holderView.mImageView, holderView.nick_name, holderView.action_text);

            // Type "3" entries get a rounded background with 10 pixels of side padding. Content
            // longer than six characters, for example seven, is forced onto one line capped at 6
            // ems and scrolled as an endless marquee. The marquee only runs while the view is
            // selected, hence setSelected.
            if (bean.getOperationType().equals("3")) {
                holderView.action_text.setBackgroundResource(R.drawable.rounded_dynatimac_normal);
                holderView.action_text.setPadding(10, 0, 10, 0);
                if (bean.getOperationContent() != null && bean.getOperationContent().length() > 6) {
                    holderView.action_text.setSingleLine(true);
                    holderView.action_text.setMaxEms(6);
                    holderView.action_text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    holderView.action_text.setMarqueeRepeatLimit(Integer.MAX_VALUE);
                    holderView.action_text.setFocusable(true);
                    holderView.action_text.setFocusableInTouchMode(true);
                    holderView.action_text.setHorizontallyScrolling(true);
                }
                holderView.action_text.setSelected(true);
            }

            // Only entry types 1 to 4 react to taps, and only when the entry has a phone number
            // that differs from the login phone.
            holderView.mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getOperationType().equals("1")
                            || bean.getOperationType().equals("2")
                            || bean.getOperationType().equals("3")
                            || bean.getOperationType().equals("4")) {
                        if (!TextUtils.isEmpty(bean.getPhoneNo())) {
                            if (!bean.getPhoneNo().equals(mPhone)) {
                                // Status "0" opens the friend's page with their phone and nickname
                                // as extras; any other or empty status shows the dialog instead.
                                if (!TextUtils.isEmpty(bean.getStatus())
                                        && bean.getStatus().equals("0")) {
                                    Intent intent = new Intent(mCtx, ForestFriendActivity.class);
                                    intent.putExtra("friendPhone", bean.getPhoneNo());
                                    intent.putExtra("nickName", bean.getNickName());
                                    mCtx.startActivity(intent);
                                } else {
                                    showDialog(bean.getNickName());
                                }
                            }
                        }
                    }
                }
            });

            // This is set after getTextType and the styling, so the operation content, or an empty
            // string when it is missing, is the text that finally shows.
            holderView.action_text.setText(TextUtils.isEmpty(bean.getOperationContent()) ? "" : bean.getOperationContent());
            // The last entry hides view_layout and every other entry shows it; both states are set
            // because holders are reused.
            if (position == mUserDynamicList.size() - 1) {
                holderView.view_layout.setVisibility(View.GONE);
            } else {
                holderView.view_layout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
            // Inflated against the parent without attaching it, so the RecyclerView's layout
            // params apply to the row.
            View inflate = layoutInflater.inflate(R.layout.item_item_dynamics_activity, parent, false);
            HolderView holder = new HolderView(inflate);
            return holder;
        }

        public class HolderView extends RecyclerView.ViewHolder {
            TextView nick_name;
            TextView action_text;
            TextView time;
            LinearLayout view_layout;
            ImageView mImageView;
            LinearLayout mRoot;

            public HolderView(View itemView) {
                super(itemView);
                nick_name = (TextView) itemView.findViewById(R.id.nick_name);
                action_text = (TextView) itemView.findViewById(R.id.action_text);
                time = (TextView) itemView.findViewById(R.id.time);
                view_layout = (LinearLayout) itemView.findViewById(R.id.view_layout);
                mImageView = (ImageView) itemView.findViewById(R.id.image);
                mRoot = (LinearLayout) itemView.findViewById(R.id.root);
            }
        }
    }

    /**
     *   解除好友关系提示框
     * @param nickName    对方的昵称
     */
    public void showDialog(String nickName) {
        String nick = "您与" + nickName + "已不是好友,不能访问。";
        if (mDialogNormal == null) {
            mDialogNormal = new DialogNormal(mCtx);
        }
        mDialogNormal.setTitle("温馨提示");
        mDialogNormal.setContent(14, nick);
        mDialogNormal.setContent(nick, Gravity.CENTER);
        mDialogNormal.setMiddleBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogNormal.dismiss();
            }
        });
        mDialogNormal.show();
    }
}
