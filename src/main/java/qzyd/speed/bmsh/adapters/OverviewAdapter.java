/*
 * Backs a RecyclerView with one row per OverviewBean, each row inflated from overview_item. The
 * adapter keeps the list it was given and reports its size, treating null as empty. Its ViewHolder
 * looks up the row's name, totals, directed-flow reminder, estimate, unit and second-level fields
 * once, when the holder is created, so later binds reach them without further lookups.
 */
package qzyd.speed.bmsh.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.bmsh.beans.OverviewBean;
import qzyd.speed.nethelper.R;

public class OverviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference from the constructor and never replaced, so changes to the list appear
     * only after a notify call on this adapter.
     */
    private List<OverviewBean> mListBean;
    private LayoutInflater layoutInflater;
    /**
     * Each position is its own view type, so a holder is only recycled back to the row it was
     * created for; onCreateViewHolder ignores the type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Only the inflater is derived from the context; the context itself is not kept.
     */
    public OverviewAdapter(Context mCtx, List<OverviewBean> list){
        layoutInflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListBean = list;

    }

    @Override
    public int getItemCount() {
        return mListBean == null ? 0 : mListBean.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
        View view = layoutInflater.inflate(R.layout.overview_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        OverviewBean bean = mListBean.get(position);
        ViewHolder holder = (ViewHolder) viewHolder;


    }





    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * 名称
         */
        TextView tv_name;
        /**
         * 总流量
         */
        TextView total_flow;
        /**
         * 滴灌普通
         */
        LinearLayout dixiang_layout;
        /**
         * 提醒流量类型名称
         */
        TextView tv_dingxiang_remind;
        /**
         * 滴灌总流量
         */
        TextView dixiang_total;
        /**
         * 预计名称
         */
        TextView tv_pre_name;
        /**
         * 预计提醒流量
         */
        TextView remind_flow;
        /**
         * 标识类型
         */
        TextView tv_unit_name;
        /**
         * 二级关联
         */
        LinearLayout second_layout;
        /**
         * 二级关联名称
         */
        TextView tv_second_name;
        /**
         * 二级关联流量
         */
        TextView second_flow;
        /**
         * 点击上网 查看详情
         */
        TextView click;


        /**
         * Each field is read from the row layout by id; a view whose class does not match its cast
         * throws ClassCastException here, while an id missing from the layout leaves the field
         * null.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            total_flow = (TextView) itemView.findViewById(R.id.total_flow);
            dixiang_layout = (LinearLayout) itemView.findViewById(R.id.dixiang_layout);

            tv_dingxiang_remind = (TextView) itemView.findViewById(R.id.tv_dingxiang_remind);
            dixiang_total =  (TextView) itemView.findViewById(R.id.dixiang_total);
            tv_pre_name =  (TextView) itemView.findViewById(R.id.tv_pre_name);
            remind_flow =  (TextView) itemView.findViewById(R.id.remind_flow);
            tv_unit_name =  (TextView) itemView.findViewById(R.id.tv_unit_name);


            second_layout =  (LinearLayout) itemView.findViewById(R.id.second_layout);
            tv_second_name =  (TextView) itemView.findViewById(R.id.tv_second_name);
            second_flow =  (TextView) itemView.findViewById(R.id.second_flow);
            click =  (TextView) itemView.findViewById(R.id.click);


        }
    }
}
