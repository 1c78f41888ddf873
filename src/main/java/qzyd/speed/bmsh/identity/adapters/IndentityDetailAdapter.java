/*
 * Shows the user's bound identity cards as a RecyclerView list, one row per CardList, with the
 * holder's name and card number masked before display. Data comes from the constructor or
 * updateFareList, and getItemCount and onBindViewHolder both read that list. Each row wires its
 * buttons to the IndentityListener set through setListener. The last row also shows an extra
 * section whose two buttons call listener methods that take no card. The listener is called
 * without a null check, so it must be set before any row can be tapped.
 */
package qzyd.speed.bmsh.identity.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.bmsh.identity.beans.bean.CardList;
import qzyd.speed.bmsh.identity.widgets.HeaderAndFooterRecyclerViewAdapter;
import qzyd.speed.nethelper.R;

/**
 * Keeps the list reference it is given rather than a copy, so changes the caller makes to that
 * list appear after the next notify call.
 */
public class IndentityDetailAdapter extends HeaderAndFooterRecyclerViewAdapter {

    private Context mCtx;
    private List<CardList> mListBean;
    private LayoutInflater layoutInflater;

    private IndentityListener listener;
    public void setListener(IndentityListener listener) {
        this.listener = listener;
    }

    private OnViewClickListener<CardList> mViewClickListeners;

    /**
     * Swaps in a new list reference and redraws every row. A null list shows an empty list,
     * through getItemCount.
     */
    public void updateFareList(List<CardList> list) {
        this.mListBean = list;
        notifyDataSetChanged();
    }

    /**
     * Returning the position gives each row its own view type, so a holder is reused only for the
     * same position. onCreateViewHolder ignores the type and inflates the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public IndentityDetailAdapter(Context ctx, List<CardList> listBean) {
        this.mCtx = ctx;
        this.mListBean = listBean;
        layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached with a null list.
        return mListBean == null ? 0 : mListBean.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        view = layoutInflater.inflate(R.layout.identity_authentication_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The position is always below getItemCount, so get cannot go out of range while the list
        // is unchanged.
        CardList bean = mListBean.get(position);

        ViewHolder holderView = (ViewHolder) holder;


        // Only the last row shows kaitong_layout. Setting GONE in the else branch keeps a row that
        // stops being last, after the list changes, from keeping a visible section when it is
        // bound again.
        if (position == getItemCount() - 1) {
            holderView.kaitong_layout.setVisibility(View.VISIBLE);
        }else{
            holderView.kaitong_layout.setVisibility(View.GONE);
        }

        // A null entry binds nothing, so the row keeps whatever text and listeners it had before.
        if (bean != null) {

            //修改备注
            holderView.iv_modify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onModifyNick(bean);
                }
            });

            // The icon and its container both start the remark edit for the same card, which gives
            // a larger touch area.
            holderView.iv_modify_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onModifyNick(bean);
                }
            });

            //查看授权
            holderView.auth_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(bean);
                }
            });

            //解绑
            holderView.btnTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.delete(view,bean);
                }
            });

            // These two handlers do not use the card. Their views sit in kaitong_layout, which is
            // visible only on the last row.
            holderView.un_kaitong1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.goJumpCam();
                }
            });

            holderView.shouming_layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.goJumShouming();
                }
            });

            // Keeps the first character and puts one asterisk in place of each later one; for
            // example "ABC" becomes "A**". A one-character name is shown unchanged. An empty name
            // leaves tv_name as it was before.
            if (!TextUtils.isEmpty(bean.getName())){
                if (bean.getName().length() > 1){
                    int len = bean.getName().substring(1).length();
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0 ; i < len ; i++){
                        sb.append("*");
                    }
                    holderView.tv_name.setText(bean.getName().substring(0, 1) + sb.toString()) ;
                }else{
                    holderView.tv_name.setText(bean.getName());
                }

            }
            // Empty or null card ids show as blank; other ids are masked by getIndentityWithPwd.
            holderView.tv_identity.setText(TextUtils.isEmpty(bean.getCard_id()) ? "" :  getIndentityWithPwd(bean.getCard_id()));
            holderView.tv_nick.setText(TextUtils.isEmpty(bean.getRemark()) ? "" : bean.getRemark());


        }

    }

    public void addOnViewClickListener(OnViewClickListener<CardList> viewClickListener) {
        this.mViewClickListeners = viewClickListener;
    }

    public interface OnViewClickListener<T> {
        void onItemClick(View view, T t, int position);
    }

    /**
     * Looks up each child view once per inflated row, so binding does no view searches.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name, tv_identity, tv_nick;
        ImageView iv_modify;
        LinearLayout auth_layout, iv_modify_layout;
        Button btnTop;

        LinearLayout kaitong_layout;
        TextView un_kaitong1;
        LinearLayout shouming_layout1;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_identity = (TextView) itemView.findViewById(R.id.tv_identity);
            tv_nick = (TextView) itemView.findViewById(R.id.tv_nick);
            iv_modify = (ImageView) itemView.findViewById(R.id.iv_modify);
            auth_layout = (LinearLayout) itemView.findViewById(R.id.auth_layout);
            iv_modify_layout = (LinearLayout) itemView.findViewById(R.id.iv_modify_layout);
            btnTop = (Button) itemView.findViewById(R.id.btnTop);


            kaitong_layout = (LinearLayout) itemView.findViewById(R.id.kaitong_layout);

            un_kaitong1 = (TextView) itemView.findViewById(R.id.un_kaitong1);
            shouming_layout1 = (LinearLayout) itemView.findViewById(R.id.shouming_layout1);

        }

    }

    /**
     * Callbacks for row actions: the remark icon, the authorization area, the unbind button, and
     * the two buttons in the last row's extra section.
     */
    public interface IndentityListener {

        /**
         * 修改备注
         *
         * @param CARDList
         */
        void onModifyNick(CardList CARDList);

        /**
         * 身份证解绑
         * @param view
         * @param CARDList
         */
        void delete(View view, CardList CARDList);


        /**
         * 查看个人授权
         *
         * @param CARDList
         */
        void onItemClick(CardList CARDList);


        /**
         *
         * 去开通
         */
        void goJumpCam();


        /**
         * Called from shouming_layout1, which is shown only on the last row.
         */
        void goJumShouming();

    }

    /**
     * 获取带*的身份证号
     *
     * @param originPhone
     * @return
     */
    public static String getIndentityWithPwd(String originPhone) {
        String phone = null;
        // Input of 18 or more characters keeps the first character and the character at index 17,
        // with 16 asterisks between them. For example, "A23456789012345678" becomes
        // "A****************8". Any characters after index 17 are dropped. Shorter, empty or null
        // input is returned unchanged.
        if (!TextUtils.isEmpty(originPhone) && originPhone.length() >= 18) {
            StringBuilder builder = new StringBuilder();
            builder.append(originPhone.substring(0, 1));
            builder.append("****************");
            builder.append(originPhone.substring(17, 18));
            phone = builder.toString();
        } else {
            phone = originPhone;
        }
        return phone;
    }

}
