/*
 * Shows a user's gold-coin usage history as a ListView of date groups, reusing the dynamics row
 * layouts. Each row has a date label and a non-scrolling nested RecyclerView of that date's coin
 * records. Every bind creates a SubFlowCoinAdateper for the group's records, which shows each
 * record's time and coin amount. FriendPhoneUtils.getTextCoinType is then given the record along
 * with the icon, nickname and action text views. Tapping a record hands it to the CoinInterface
 * registered through setCoinListener, if one is set.
 */
package qzyd.speed.bmsh.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.bmsh.model.GoldCoinDetailModel;
import qzyd.speed.bmsh.network.response.LocalFlowCoinList;
import qzyd.speed.bmsh.utils.FriendPhoneUtils;
import qzyd.speed.nethelper.R;

/**
 *  用户金币使用明细界面
 */
public class FlowCoinAdapter extends BaseAdapter {
    private List<LocalFlowCoinList> list;
    private Context mCtx;
    /**
     * Receives tapped records; it stays null until setCoinListener is called, and until then taps
     * do nothing.
     */
    CoinInterface coinInterface;
    /**
     * 更新数据
     */
    public void updateCoinList(List<LocalFlowCoinList> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public FlowCoinAdapter(Context cxt) {
        mCtx = cxt;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocalFlowCoinList  local = list.get(position);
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
        // Both scroll directions are disabled so the inner list leaves scrolling to the outer
        // ListView.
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
        // A new inner adapter is made on each bind, so a recycled row shows the current group's
        // records.
        viewHolder.mRecyclerView.setAdapter( new SubFlowCoinAdateper(local.getList()));
        return convertView;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public LocalFlowCoinList getItem(int arg0) {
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
    public class SubFlowCoinAdateper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<GoldCoinDetailModel.BmshUser> mUserDynamicList;
        private LayoutInflater layoutInflater;

        public SubFlowCoinAdateper(List<GoldCoinDetailModel.BmshUser> list) {
            mUserDynamicList = list;
            layoutInflater = (LayoutInflater) mCtx.getSystemService(mCtx.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getItemCount() {
            return mUserDynamicList == null ? 0 : mUserDynamicList.size();
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final GoldCoinDetailModel.BmshUser  bean = mUserDynamicList.get(position);
            HolderView holderView = (HolderView) holder;
            // The time is shown only when createTime is non-empty; the text is set in either case.
            if (!TextUtils.isEmpty(bean.getCreateTime())) {
                holderView.time.setVisibility(View.VISIBLE);
            } else {
                holderView.time.setVisibility(View.GONE);
            }
            holderView.time.setText(bean.getCreateTime());

            // The amount line is hidden when goldNum is empty. Otherwise it reads the amount with
            // an M suffix, so "50" becomes "50M".
            if (!TextUtils.isEmpty(bean.getGoldNum())) {
                holderView.action_text.setVisibility(View.VISIBLE);
            } else {
                holderView.action_text.setVisibility(View.GONE);
            }

            holderView.action_text.setText(TextUtils.isEmpty(bean.getGoldNum()) ? "" : bean.getGoldNum()+"M");
            holderView.nick_name.setVisibility(View.VISIBLE);
            // Called after the amount is set, so anything it writes to action_text replaces that
            // text.
            FriendPhoneUtils.getTextCoinType(bean,  holderView.mImageView, holderView.nick_name, holderView.action_text);

            // The listener field is read at tap time, so a listener set after binding still
            // receives the taps.
            holderView.mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(coinInterface!=null){
                        coinInterface.coin(bean);
                    }
                }
            });

            // Only the last record hides view_layout; both states are set because holders are
            // reused.
            if (position == mUserDynamicList.size() - 1) {
                holderView.view_layout.setVisibility(View.GONE);
            } else {
                holderView.view_layout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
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
    public void setCoinListener(CoinInterface coinInterface){
        this.coinInterface=coinInterface;
    }
    public interface CoinInterface{
        void coin( GoldCoinDetailModel.BmshUser bean);
    }
}
