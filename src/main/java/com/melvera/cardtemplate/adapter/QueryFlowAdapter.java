/*
 * Binds a list of remaining-resource records to an ExpandableListView. Each CardRemainBean becomes
 * a group row with a title, remaining and total amounts and a progress bar. Each of its
 * remainItems becomes a child row, and every child row holds a ListView filled by its own
 * ListViewAdapter from that item's secResourcesInfo entries. Group views store their indicator
 * ImageView in mIndicators by position, and setIndicatorState later changes its open or closed
 * drawable through that map. Clicks on a group's indicator area and group expansion are passed to
 * optional listeners set by the host, and units for every amount come from the shared getUnit
 * table.
 */
package com.melvera.cardtemplate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvera.cardtemplate.R;
import com.melvera.cardtemplate.bean.CMQueryFlowDetailBean;

import java.util.List;

public class QueryFlowAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "QueryFlowAdapter";
    /**
     * Maps each group position to the indicator ImageView last bound for it. getGroupView fills it
     * and setIndicatorState reads it.
     */
    private SparseArray<ImageView> mIndicators;
    /**
     * Stays null after the one-argument constructor until setData is called. Every accessor treats
     * null the same as an empty list.
     */
    private List<CMQueryFlowDetailBean.CardRemainBean> mData;
    /**
     * Passed to each nested ListViewAdapter. The row views themselves are inflated from the
     * parent's context instead.
     */
    private Context mContext;

    private OnGroupExpandedListener mOnGroupExpandedListener;
    private OnGroupViewClickListener mOnGroupViewClickListener;

    public QueryFlowAdapter(Context context, List<CMQueryFlowDetailBean.CardRemainBean> data){
        this.mData = data;
        this.mContext = context;

        mIndicators = new SparseArray<ImageView>();
    }

    public QueryFlowAdapter(Context context){
        this.mContext = context;

        mIndicators = new SparseArray<ImageView>();
    }

    /**
     * Replaces the list by reference and asks the view to rebind every row.
     */
    public void setData(List<CMQueryFlowDetailBean.CardRemainBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Only positions whose group view has already been built have an entry in mIndicators. Call
     * this after the group has been shown, for example from the group-click listener.
     */
    public void setIndicatorState(int groupPosition, boolean isExpanded)
    {
        if (isExpanded)
        {
            mIndicators.get(groupPosition).setImageResource(R.drawable.cm_chat_check_calls_open);
        } else
        {
            mIndicators.get(groupPosition).setImageResource(R.drawable.cm_chat_check_calls_close);
        }
    }

    @Override
    public int getGroupCount() {
        // Null data and empty data both give 0 groups.
        return (mData != null && mData.size() > 0) ? mData.size() : 0 ;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose remainItems is null or empty reports 0 children, so expanding it shows
        // nothing.
        return (mData != null && mData.size() > 0) ? (mData.get(groupPosition).remainItems != null && mData.get(groupPosition).remainItems.size() > 0 ? mData.get(groupPosition).remainItems.size() : 0) : 0;
    }

    @Override
    public CMQueryFlowDetailBean.CardRemainBean getGroup(int groupPosition) {
        return (mData != null && mData.size() > 0) ? mData.get(groupPosition) : null;
    }

    @Override
    public CMQueryFlowDetailBean.CardRemainBean.RemainItemsBean getChild(int groupPosition, int childPosition) {
        return (mData != null && mData.size() > 0) ? (mData.get(groupPosition).remainItems != null && mData.get(groupPosition).remainItems.size() > 0 ? mData.get(groupPosition).remainItems.get(childPosition) : null) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The ids are the positions themselves, so an id follows the index rather than the record
        // stored there.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        // Reuses the holder tagged on a recycled row when there is one. Otherwise it inflates
        // item_query_flow and tags a new holder onto it.
        if(convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_query_flow, parent, false);
            viewHolder = new GroupViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder)convertView.getTag();
        }

        //ImageView指示器
        viewHolder.llIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached again on every bind because a recycled row may now show
                // a different group. It reports the groupPosition captured from this call.
                if (mOnGroupViewClickListener!=null){
                    mOnGroupViewClickListener.OnGroupViewClick(groupPosition);
                }
            }
        });
        // The indicator must be registered here, before setIndicatorState reads it back from the
        // map.
        mIndicators.put(groupPosition, viewHolder.ivIndicator);
        setIndicatorState(groupPosition, isExpanded);

        CMQueryFlowDetailBean.CardRemainBean bean = getGroup(groupPosition);
        viewHolder.tvTitleText.setText(bean.resName);
        viewHolder.remainFlowTv.setText(bean.remainRes+getUnit(bean.unit));
        viewHolder.totalFlowTv.setText(bean.totalRes+getUnit(bean.unit));

        viewHolder.tvExtendText.setText(bean.extendText);

        try {
            // Amounts are multiplied by 100 and truncated so that two decimal places survive the
            // int-only ProgressBar: "107.72" becomes 10772. A null value, or one with a thousands
            // separator such as "1,000", makes parseDouble throw. Both values are parsed before
            // either setter runs, so in that case the catch leaves max unchanged and sets progress
            // to 0.
            int lTotalRes = (int)(Double.parseDouble(bean.totalRes) * 100)  ;
            int lRemainRes =  (int)(Double.parseDouble(bean.remainRes) * 100);

            viewHolder.progressBar.setMax(lTotalRes);
            viewHolder.progressBar.setProgress(lRemainRes);
        }catch (Exception e){
            e.printStackTrace();
            viewHolder.progressBar.setProgress(0);
        }

        // The indicator area is visible only when extend is exactly "1". A null or any other value
        // hides it.
        if("1".equals(bean.extend)){
            viewHolder.rlIndicator.setVisibility(View.VISIBLE);
        }else{
            viewHolder.rlIndicator.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;
        if(convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_query_flow_details, parent, false);
            viewHolder = new ChildViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder)convertView.getTag();
        }

        CMQueryFlowDetailBean.CardRemainBean.RemainItemsBean bean = getChild(groupPosition,childPosition);

        // A null or empty remainTitle hides the whole title row, so a recycled row does not keep
        // an older title visible.
        if(!TextUtils.isEmpty(bean.remainTitle)){
            viewHolder.rlRemainTitle.setVisibility(View.VISIBLE);
            viewHolder.tvRemainTitle.setText(bean.remainTitle);
        }else{
            viewHolder.rlRemainTitle.setVisibility(View.GONE);
        }

        // A new adapter is built on every bind and holds this child's secResourcesInfo list. A
        // null list gives an empty nested list.
        ListViewAdapter listAdapter = new ListViewAdapter(mContext,bean.secResourcesInfo);
        viewHolder.mListView.setAdapter(listAdapter);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) { return true; }

    @Override
    public void onGroupExpanded(int groupPosition) {
        Log.d(TAG, "onGroupExpanded() called with: groupPosition = [" + groupPosition + "]");

        // The expandable list calls onGroupExpanded when a group opens, and the position is passed
        // on only if a host listener is set.
        if (mOnGroupExpandedListener!=null){
            mOnGroupExpandedListener.onGroupExpanded(groupPosition);
        }
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        // A collapse is only logged and no listener is told about it.
        Log.d(TAG, "onGroupCollapsed() called with: groupPosition = [" + groupPosition + "]");
    }

    public interface OnGroupExpandedListener{
       void onGroupExpanded(int groupPosition);
    }

    public void setOnGroupExpandedListener(OnGroupExpandedListener onGroupExpandedListener){
        // Replaces any earlier listener. Passing null turns forwarding off.
        this.mOnGroupExpandedListener = onGroupExpandedListener;
    }

    public interface OnGroupViewClickListener{
        void OnGroupViewClick(int groupPosition);
    }

    public void setOnGroupViewClickListener(OnGroupViewClickListener onGroupViewClickListener){
        // Receives clicks on the ll_indicator area of any group row.
        this.mOnGroupViewClickListener = onGroupViewClickListener;
    }

    /**
     * Holds the group row's subviews so findViewById runs once per inflated row.
     */
    private static class GroupViewHolder {
        RelativeLayout rlIndicator;
        LinearLayout llIndicator;
        ImageView ivIndicator;

        TextView remainFlowTv;
        TextView totalFlowTv;

        ProgressBar progressBar;
        TextView tvTitleText;
        TextView tvExtendText;

        public GroupViewHolder(View root){
            this.rlIndicator = (RelativeLayout) root.findViewById(R.id.rl_indicator);
            this.llIndicator = (LinearLayout) root.findViewById(R.id.ll_indicator);
            this.ivIndicator = (ImageView) root.findViewById(R.id.iv_indicator);

            this.remainFlowTv = (TextView) root.findViewById(R.id.tv_remain_flow);
            this.totalFlowTv = (TextView) root.findViewById(R.id.tv_total_flow);

            this.progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
            this.tvTitleText = (TextView) root.findViewById(R.id.tv_title_text);
            this.tvExtendText = (TextView) root.findViewById(R.id.tv_extend_text);
        }
    }

    private static class ChildViewHolder {
        RelativeLayout rlRemainTitle;
        TextView tvRemainTitle;
        ListView mListView;

        public ChildViewHolder(View root){
            this.rlRemainTitle = (RelativeLayout) root.findViewById(R.id.rl_remain_title);
            this.tvRemainTitle = (TextView) root.findViewById(R.id.tv_remain_title);
            this.mListView = (ListView)root.findViewById(R.id.list_view);
        }
    }

    /**
     * An inner (non-static) class, so getView can call the outer adapter's getUnit. Its mContext
     * and mData hide the outer fields of the same names.
     */
    private class ListViewAdapter extends BaseAdapter {

        private Context mContext;
        private List<CMQueryFlowDetailBean.CardRemainBean.RemainItemsBean.SecResourcesInfoBean> mData;

        public ListViewAdapter(Context context, List<CMQueryFlowDetailBean.CardRemainBean.RemainItemsBean.SecResourcesInfoBean> data){
            this.mContext = context;
            this.mData = data;
        }

        @Override
        public int getCount() {
            // A null or empty list counts as 0 rows.
            return (mData != null && mData.size() > 0 ) ? mData.size() : 0;
        }

        @Override
        public CMQueryFlowDetailBean.CardRemainBean.RemainItemsBean.SecResourcesInfoBean getItem(int i) {
            return (mData != null && mData.size() > 0 ) ? mData.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_query_flow_details_info, viewGroup, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            CMQueryFlowDetailBean.CardRemainBean.RemainItemsBean.SecResourcesInfoBean bean = getItem(i);
            viewHolder.tvSecName.setText(bean.secResourcesName) ;
            viewHolder.tvRemainRes.setText(bean.remainRes + getUnit(bean.unit));
            viewHolder.tvTotalRes.setText(bean.totalRes + getUnit(bean.unit));

            try {
                // Uses the same two-decimal scaling and the same parse fallback as the group row.
                int lTotalRes = (int)(Double.parseDouble(bean.totalRes) * 100)  ;
                int lRemainRes =  (int)(Double.parseDouble(bean.remainRes) * 100);

                viewHolder.progressBar.setMax(lTotalRes);
                viewHolder.progressBar.setProgress(lRemainRes);
            }catch (Exception e){
                e.printStackTrace();
                viewHolder.progressBar.setProgress(0);
            }

            return convertView;
        }

        private class ViewHolder {
            TextView tvSecName;
            TextView tvRemainRes;
            TextView tvTotalRes;
            ProgressBar progressBar;

            public ViewHolder(View root){
                this.tvSecName = (TextView) root.findViewById(R.id.sec_name);
                this.tvRemainRes = (TextView) root.findViewById(R.id.tv_remain_res);
                this.tvTotalRes = (TextView) root.findViewById(R.id.tv_total_res);
                this.progressBar =  (ProgressBar) root.findViewById(R.id.progressBar);
            }
        }
    }

    /**
     * Turns a two-digit unit code into the label placed after an amount: "01" gives a minutes
     * label, "02" a count label, "03" KB, "04" MB and "05" G. Any other code, including null,
     * falls back to KB, so "03" and an unknown code look the same.
     */
    private String getUnit(String unit){
        String flowUnit = "KB";

        if("01".equals(unit)){
            flowUnit = "分钟";
        }else if("02".equals(unit)){
            flowUnit = "条";
        }else if("03".equals(unit)){
            flowUnit = "KB";
        }else if("04".equals(unit)){
            flowUnit = "MB";
        }else if("05".equals(unit)){
            flowUnit = "G";
        }

        return flowUnit;
    }
}
