/*
 * Binds a list of FeeBalance name and value pairs to rows of item_fee_balance, reusing row views
 * through a ViewHolder kept in each view's tag. Every row except the last shows a divider. The
 * setImageCircle flag switches all rows between a circle marker with 35dp left padding and no
 * marker with 50dp, and the right padding is 30dp in both cases.
 */
package qzyd.speed.nethelper.feeBalance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.FeeBalance;
import qzyd.speed.nethelper.utils.Utils;

public class FeeBalanceItemAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        // The constructor keeps the caller's list by reference, so a null list fails here, and
        // later edits to the list appear after notifyDataSetChanged.
        return mItems.size();
    }

    public final class ViewHolder {

        public TextView tv_fee_value;
        public TextView tv_fee_name;
        public View v_fee_split;
        public ImageView circle;
        public LinearLayout fee_layout;

    }

    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<FeeBalance> mItems;
    private boolean flag = false;

    public FeeBalanceItemAdapter(Context context, ArrayList<FeeBalance> mItems) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mItems = mItems;
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Scratch values only, rewritten on every getView call.
     */
    private int mLeft;
    private int mRight;
    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_fee_balance, null);
            holder.tv_fee_name = (TextView) convertView.findViewById(R.id.tv_fee_name);
            holder.tv_fee_value = (TextView) convertView.findViewById(R.id.tv_fee_value);
            holder.v_fee_split = convertView.findViewById(R.id.v_fee_split);
            holder.circle = (ImageView) convertView.findViewById(R.id.circle);
            holder.fee_layout = (LinearLayout)convertView.findViewById(R.id.fee_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FeeBalance feeBalance = mItems.get(position);
        holder.tv_fee_name.setText(feeBalance.name);
        holder.tv_fee_value.setText(feeBalance.value);
        // Compares against the current size, so after an item is appended the old last row gains
        // its divider once it is rebound.
        if (position != mItems.size() - 1){
            holder.v_fee_split.setVisibility(View.VISIBLE);
        }else {
            holder.v_fee_split.setVisibility(View.GONE);
        }
        // Both branches set padding and visibility because a recycled row may carry the other
        // state.
        if (flag){
            mLeft = Utils.dp2px(mContext, 35);
            mRight = Utils.dp2px(mContext, 30);
            holder.fee_layout.setPadding(mLeft,0,mRight,0);
            holder.circle.setVisibility(View.VISIBLE);
        }else {
            mLeft = Utils.dp2px(mContext, 50);
            mRight = Utils.dp2px(mContext, 30);
            holder.fee_layout.setPadding(mLeft,0,mRight,0);
            holder.circle.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Only stores the flag. Rows already bound keep their look until getView runs again, for
     * example after notifyDataSetChanged.
     */
    public void setImageCircle(boolean flag){
        this.flag = flag;
    }

}
