/*
 * Shows the same bill rows as the owner's history list, except that when a friend's phone number
 * is given, the action button is hidden on every row. Each FeeBalance row gets a bold title and
 * name, an amount colored by sign, and a nested expandable list backed by a new NewBillInfoAdapter
 * built from its items. Tapping the button, where shown, hands the open type, title and URL to
 * JumpClassUtil.
 */
package qzyd.speed.bmsh.meals.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.bmsh.meals.widget.MyDetailTextView;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.FeeBalance;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.widget.CustomExpandableListView;

/**
 * 历史账单adapter
 */
public class NewHistoryFriendBillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mCtx;
    private List<FeeBalance> mListBean;
    /**
     * Replaced on every bind, so it only holds the adapter of the row bound last.
     */
    private NewBillInfoAdapter mInfoAdapter;
    /**
     * Non-empty marks the rows as a friend's bill; it is fixed at construction.
     */
    private String friend_phone;

    private LayoutInflater layoutInflater;

    /**
     * Keeps the caller's list itself, then redraws all rows.
     */
    public void updateFareList(List<FeeBalance> list) {
        this.mListBean = list;
        this.notifyDataSetChanged();

    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are not shared between positions.
        return position;
    }

    public NewHistoryFriendBillAdapter(Context mCtx, List<FeeBalance> list,String friend_phone) {
        this.mCtx = mCtx;
        this.mListBean = list;
        this.friend_phone = friend_phone;
        layoutInflater = (LayoutInflater) mCtx.getSystemService(mCtx.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mListBean == null ? 0 : mListBean.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = layoutInflater.inflate(R.layout.item_bill, parent, false);
        RecyclerView.ViewHolder holder = new ViewHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final FeeBalance bean = mListBean.get(position);
        final ViewHolder holderView = (ViewHolder) holder;
        holderView.tv_un_fee.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        holderView.tv_un_fee.setText(TextUtils.isEmpty(bean.title1Str) ? "" : bean.title1Str + "");
        holderView.tv_fee.setText(TextUtils.isEmpty(bean.name) ? "" : bean.name);
        holderView.tv_fee.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        holderView.tv_sum.setText(TextUtils.isEmpty(bean.value) ? "" : bean.value);
        if (!TextUtils.isEmpty(bean.value)) {
            // A non-empty value must be numeric or Double.parseDouble throws; "0" and above take
            // the first color, "-12.5" takes the second, and an empty value keeps the previous
            // color.
            if (Double.compare(Double.parseDouble(bean.value), 0) >= 0) {
                holderView.tv_sum.setTextColor(Color.parseColor("#3072F6"));
            } else {
                holderView.tv_sum.setTextColor(Color.parseColor("#ffff4f20"));
            }
        }
        if (TextUtils.isEmpty(bean.title2Str)) {
            holderView.tv_button.setVisibility(View.GONE);
        } else {
            holderView.tv_button.setVisibility(View.VISIBLE);
            holderView.tv_button.setText(bean.title2Str);
        }

        // Runs after the title2Str check, so a non-empty friend_phone wins and hides the button
        // even when action text exists.
        if(!TextUtils.isEmpty(friend_phone)){
            holderView.tv_button.setVisibility(View.GONE);
        }

        holderView.tv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Integer.valueOf throws unless title2OpenType is a decimal integer string; it is
                // parsed only when the button is tapped.
                new JumpClassUtil(mCtx, Integer.valueOf(bean.title2OpenType), bean.title2Str, bean.title2OpenUrl, "", 0, "", "").gotoJump();
            }
        });

        holderView.el_bill_info.setGroupIndicator(null); //设置收起、展开不显示箭头
        // Built anew for each bind from the bound row's items.
        mInfoAdapter = new NewBillInfoAdapter(mCtx, bean.items);
        holderView.el_bill_info.setAdapter(mInfoAdapter);

        // Child rows get a transparent divider.
        holderView.el_bill_info.setChildDivider(ContextCompat.getDrawable(mCtx, R.drawable.transparent));

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_un_fee;
        TextView tv_button;
        TextView tv_fee;
        MyDetailTextView tv_sum;
        ImageView iv_click;
        CustomExpandableListView el_bill_info;
        LinearLayout has_layout;
        LinearLayout ll_chart;

        /**
         * Looks up each view of item_bill once per holder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tv_un_fee = (TextView) itemView.findViewById(R.id.tv_un_fee);
            tv_button = (TextView) itemView.findViewById(R.id.tv_button);
            tv_fee = (TextView) itemView.findViewById(R.id.tv_fee);
            tv_sum = (MyDetailTextView) itemView.findViewById(R.id.tv_sum);
            iv_click = (ImageView) itemView.findViewById(R.id.iv_click);
            el_bill_info = (CustomExpandableListView) itemView.findViewById(R.id.el_bill_info);
            has_layout = (LinearLayout) itemView.findViewById(R.id.has_layout);
            ll_chart = (LinearLayout) itemView.findViewById(R.id.ll_chart);
        }

    }
}
