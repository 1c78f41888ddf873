/*
 * RecyclerView adapter for balance entries. Each FeeBalance becomes a card with a bold title, a
 * name and value, an optional action button, and one nested row per entry in its items list.
 * updateFareList swaps the whole list and redraws. Once setFriend_phone stores a non-empty phone,
 * rows bound afterwards keep their button hidden. The button opens the entry's configured target
 * through JumpClassUtil.
 */
package qzyd.speed.bmsh.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.bmsh.meals.widget.MyDetailTextView;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.FeeBalance;
import qzyd.speed.nethelper.utils.JumpClassUtil;

public class NewFareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mCtx;
    private LayoutInflater layoutInflater;
    private List<FeeBalance> mListBean;
    /**
     * When non-empty, the action button is hidden on every row bound afterwards.
     */
    private String friend_phone;

    public void updateFareList(List<FeeBalance> values) {
        mListBean = values;
        notifyDataSetChanged();
    }

    public String getFriend_phone() {
        return friend_phone;
    }

    public void setFriend_phone(String friend_phone) {
        this.friend_phone = friend_phone;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives each row its own type, so a holder is only
        // reused for the same position.
        return position;
    }

    public NewFareAdapter(Context mCtx, List<FeeBalance> values) {
        this.mCtx = mCtx;
        layoutInflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListBean = values;
    }

    @Override
    public int getItemCount() {
        return mListBean == null ? 0 : mListBean.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against parent without attaching it, so RecyclerView receives the proper layout
        // params.
        View inflate = layoutInflater.inflate(R.layout.item_fare, parent, false);
        ViewHolder holder = new ViewHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FeeBalance bean = mListBean.get(position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_un_fee.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        viewHolder.tv_un_fee.setText(bean.title1Str);
        // An empty title2Str hides the button; otherwise the button shows that text unless
        // friend_phone is set.
        if (TextUtils.isEmpty(bean.title2Str)) {
            viewHolder.tv_button.setVisibility(View.GONE);
        } else {
            viewHolder.tv_button.setVisibility(View.VISIBLE);
            viewHolder.tv_button.setText(bean.title2Str);
            if (!TextUtils.isEmpty(friend_phone)) {
                viewHolder.tv_button.setVisibility(View.GONE);
            }
        }
        // A positive amount gets one fixed color, and zero or a negative amount gets the other;
        // e.g. "12.5" takes the first color, while "0" and "-3" take the second. Double.valueOf
        // throws if value is not a number.
        if (Double.compare(Double.valueOf(bean.value), 0) > 0) {
            viewHolder.tv_sum.setTextColor(Color.parseColor("#3072F6"));
        } else {
            viewHolder.tv_sum.setTextColor(Color.parseColor("#ff4f20"));
        }
        viewHolder.tv_fee.setText(bean.name);
        viewHolder.tv_fee.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        viewHolder.tv_sum.setText(bean.value);
        // Clears detail rows left over from a previous bind before adding the current ones, so a
        // reused card does not accumulate rows; items must not be null.
        viewHolder.ll_contaier.removeAllViews();
        for (FeeBalance feeBalance : bean.items) {
            View view = layoutInflater.inflate(R.layout.fare_detail_item, null);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView value = (TextView) view.findViewById(R.id.value);
            name.setText(feeBalance.name);
            value.setText(feeBalance.value);
            viewHolder.ll_contaier.addView(view);
        }
        viewHolder.tv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Integer.valueOf throws if title2OpenType is not an integer string; the remaining
                // arguments are fixed empty strings and 0.
                new JumpClassUtil(mCtx, Integer.valueOf(bean.title2OpenType), bean.title2Str, bean.title2OpenUrl, "", 0, "", "").gotoJump();
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_un_fee;
        TextView tv_button;
        TextView tv_fee;
        MyDetailTextView tv_sum;
        LinearLayout ll_contaier;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_un_fee = (TextView) itemView.findViewById(R.id.tv_un_fee);
            tv_button = (TextView) itemView.findViewById(R.id.tv_button);
            tv_fee = (TextView) itemView.findViewById(R.id.tv_fee);
            tv_sum = (MyDetailTextView) itemView.findViewById(R.id.tv_sum);
            ll_contaier = (LinearLayout) itemView.findViewById(R.id.ll_contaier);
        }
    }
}
