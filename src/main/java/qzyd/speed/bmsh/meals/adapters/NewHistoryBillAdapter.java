/*
 * Shows a RecyclerView of bill rows, one per FeeBalance, each with a bold title and name, an
 * amount colored by its sign, an optional action button and a nested expandable list of the bill's
 * items. Binding builds a fresh NewBillInfoAdapter from the row's items and gives it to the row's
 * CustomExpandableListView. Tapping the button passes the row's open type, title and URL to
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
public class NewHistoryBillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mCtx;
    private List<FeeBalance> mListBean;
    /**
     * Replaced on every bind, so it only refers to the adapter of the row bound last.
     */
    private NewBillInfoAdapter mInfoAdapter;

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
        // Each position is its own view type, so a holder is never reused for a different
        // position.
        return position;
    }

    public NewHistoryBillAdapter(Context mCtx, List<FeeBalance> list) {
        this.mCtx = mCtx;
        this.mListBean = list;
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
        // Null or empty title and name both show as an empty string.
        holderView.tv_un_fee.setText(TextUtils.isEmpty(bean.title1Str) ? "" : bean.title1Str + "");
        holderView.tv_fee.setText(TextUtils.isEmpty(bean.name) ? "" : bean.name);
        holderView.tv_fee.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        holderView.tv_sum.setText(TextUtils.isEmpty(bean.value) ? "" : bean.value);
        // A non-empty value must parse as a number, since Double.parseDouble throws otherwise;
        // zero and positive amounts take the first color and negatives the second, so "-3.5" gets
        // the second. An empty value leaves the text color as it was.
        if (!TextUtils.isEmpty(bean.value)) {
            if (Double.compare(Double.parseDouble(bean.value), 0) >= 0) {
                holderView.tv_sum.setTextColor(Color.parseColor("#3072F6"));
            } else {
                holderView.tv_sum.setTextColor(Color.parseColor("#ffff4f20"));
            }
        }
        // With no action text the button is set GONE and takes no room in the row.
        if (TextUtils.isEmpty(bean.title2Str)) {
            holderView.tv_button.setVisibility(View.GONE);
        } else {
            holderView.tv_button.setVisibility(View.VISIBLE);
            holderView.tv_button.setText(bean.title2Str);
        }

        holderView.tv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // title2OpenType must be a decimal integer string because Integer.valueOf throws
                // on anything else; it is read only on tap, so a bad value fails at click time
                // rather than at bind.
                new JumpClassUtil(mCtx, Integer.valueOf(bean.title2OpenType), bean.title2Str, bean.title2OpenUrl, "", 0, "", "").gotoJump();
            }
        });

        holderView.el_bill_info.setGroupIndicator(null); //设置收起、展开不显示箭头
        // A new child adapter is built on every bind, so the nested list always shows the items of
        // the row being bound.
        mInfoAdapter = new NewBillInfoAdapter(mCtx, bean.items);
        holderView.el_bill_info.setAdapter(mInfoAdapter);

        // Child rows are separated by a transparent drawable.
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
