/*
 * Shows a friend's or the user's own bill records in a RecyclerView, one item_bill row per
 * AccountNewBean. The list comes from the constructor or updateFareList, and getItemCount and
 * onBindViewHolder read it by position. Binding fills the title and sum texts and attaches a
 * nested NewOtherBillInfoAdapter built from one of the bean's two detail lists. The friend_phone
 * value given at construction decides whether the action button, which navigates through
 * JumpClassUtil, can appear at all.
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

import java.text.DecimalFormat;
import java.util.List;

import qzyd.speed.bmsh.meals.widget.MyDetailTextView;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.AccountNewBean;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.widget.CustomExpandableListView;

public class NewOtherHistoryFriendBillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing rows, read by position. It may be null, in which case the adapter reports zero rows.
     */
    private List<AccountNewBean> mListBean;
    /**
     * Overwritten on every bind, so it only refers to the detail adapter of the most recently
     * bound row.
     */
    private NewOtherBillInfoAdapter mInfoAdapter;
    private Context mCtx;
    private LayoutInflater layoutInflater;
    /**
     * Fixed at construction. When non-empty, every row's action button is hidden.
     */
    private String friend_phone;

    /**
     * Keeps the given list reference rather than copying it, then rebinds every visible row.
     */
    public void updateFareList(List<AccountNewBean> list) {
        mListBean = list;
        notifyDataSetChanged();
    }

    /**
     * Each position is its own view type, so a holder is only reused for the position it was
     * created for. All types inflate the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public NewOtherHistoryFriendBillAdapter(Context mCtx, List<AccountNewBean> mListBean, String friend_phone) {
        this.mCtx = mCtx;
        this.mListBean = mListBean;
        this.friend_phone = friend_phone;
        layoutInflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return (mListBean == null) ? 0 : mListBean.size();
    }

    /**
     * Every view type, including 0 and 1, inflates item_bill without attaching it, because
     * RecyclerView adds the row itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        switch (viewType){
            case 0:
            case 1:
            default:
                View  inflate = layoutInflater.inflate(R.layout.item_bill, parent, false);
                holder = new ViewHolder(inflate);
                break;
        }


        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AccountNewBean bean = mListBean.get(position);
        final ViewHolder holderView = (ViewHolder) holder;
        holderView.tv_un_fee.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        holderView.tv_un_fee.setText(TextUtils.isEmpty(bean.getTitle1Str())?"":bean.getTitle1Str());
        // The name, amount and colour are only set when a sum object exists.
        if(bean.getByxxfmxSum() != null) {
            String strName = bean.getByxxfmxSum().getName();
            holderView.tv_fee.setText(TextUtils.isEmpty(strName)?"":strName);
            holderView.tv_fee.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // The value is divided by 1000 and shown with two decimals, so 12340 shows "12.34" and
            // -2500 shows "-2.50".
            holderView.tv_sum.setText(""+formateNumber(bean.getByxxfmxSum().getValue()/1000.0f));
            // Zero and positive amounts get the first colour, and negative amounts get the second.
            if(bean.getByxxfmxSum().getValue() >= 0L){
                holderView.tv_sum.setTextColor(Color.parseColor("#3072F6"));
            }else {
                holderView.tv_sum.setTextColor(Color.parseColor("#ffff4f20"));
            }
        }

        // An empty second title hides the button, and otherwise the title becomes its text.
        if(TextUtils.isEmpty(bean.getTitle2Str())) {
            holderView.tv_button.setVisibility(View.GONE);
        }else {
            holderView.tv_button.setVisibility(View.VISIBLE);
            holderView.tv_button.setText(bean.getTitle2Str());
        }

        // Runs after the title check so that a non-empty friend_phone overrides it. Even a row
        // with a second title shows no button, for example when a phone number was passed in.
        if(!TextUtils.isEmpty(friend_phone)){//好友账单通过传过来的手机号进行判断
            holderView.tv_button.setVisibility(View.GONE);
        }

        // The listener is still attached when the button is hidden. On click it passes this row's
        // open type, title and URL to JumpClassUtil.
        holderView.tv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new JumpClassUtil(mCtx,Integer.valueOf(bean.getTitle2OpenType()),bean.getTitle2Str(),bean.getTitle2OpenUrl(),"",0,"","").gotoJump();
            }
        });

        // Passing null removes the default group arrow of the expandable list.
        holderView.el_bill_info.setGroupIndicator(null);
        // The byxxfmx list is preferred and byrzmx is the fallback. A null adapter is set when
        // both lists are null or empty.
        if(bean.getByxxfmxList() != null && bean.getByxxfmxList().size() > 0) {
            mInfoAdapter = new NewOtherBillInfoAdapter(mCtx, bean.getByxxfmxList());
        }else if(bean.getByrzmxList() != null && bean.getByrzmxList().size() > 0){
            mInfoAdapter = new NewOtherBillInfoAdapter(mCtx, bean.getByrzmxList());
        }else {
            mInfoAdapter = null;
        }


        holderView.el_bill_info.setAdapter(mInfoAdapter);
        holderView.el_bill_info.setChildDivider(ContextCompat.getDrawable(mCtx, R.drawable.transparent));
    }

    /*
    保留两位小数
     */
    private String formateNumber(double number){
        // The pattern "0.00" pads or rounds to two decimals, so 3.5 gives "3.50". The separator
        // follows the default locale.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(number);
    }


    /**
     * Caches the row's child views, looked up by id once when the row is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_un_fee, tv_button, tv_fee;
        MyDetailTextView tv_sum;
        ImageView iv_click;
        CustomExpandableListView el_bill_info;
        LinearLayout has_layout, ll_chart;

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
