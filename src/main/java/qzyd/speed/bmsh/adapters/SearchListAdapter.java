/*
 * Feeds a list widget with business config rows, showing at most a caller-set number of them.
 * getCount caps the list size at the count from setShowCount, and getView inflates item_search
 * once per recycled view, caching its two text views in a ViewHolder tag. Each row shows the
 * business name and, only when getEquityselect is non-empty, a remind label.
 */
package qzyd.speed.bmsh.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.bmsh.network.response.SearchResponse;
import qzyd.speed.nethelper.R;

public class SearchListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    private List<SearchResponse.SearchInfosBean.BusinessConfigsBean> configsBeen;
    /**
     * Starts at 0, so getCount reports no rows until setShowCount is called.
     */
    private int count;

    public SearchListAdapter(Context context, List<SearchResponse.SearchInfosBean.BusinessConfigsBean> searchName) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        configsBeen = searchName;
    }

    public void setShowCount(int count) {
        this.count = count;
    }

    public int getShowCount(){
        return getCount();
    }

    /**
     * Only swaps the reference; the list widget redraws after notifyDataSetChanged.
     */
    public void setData(List<SearchResponse.SearchInfosBean.BusinessConfigsBean> getDates) {
        configsBeen = getDates;
    }

    /**
     * Returns the smaller of list size and count: with 5 items, count 3 gives 3 and count 10 gives
     * 5.
     */
    @Override
    public int getCount() {
        return configsBeen.size() > count ? count : configsBeen.size();
    }

    @Override
    public SearchResponse.SearchInfosBean.BusinessConfigsBean getItem(int position) {
        return configsBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_search, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.search_name_tv);
            holder.remind = (TextView) convertView.findViewById(R.id.tv_remind);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SearchResponse.SearchInfosBean.BusinessConfigsBean bean = configsBeen.get(position);
        holder.name.setText(bean.getBusinessName());
        if(TextUtils.isEmpty(bean.getEquityselect())){
            holder.remind.setVisibility(View.GONE);
        }else{
            holder.remind.setVisibility(View.VISIBLE);
        }
        // The text is set even when the label is hidden so a recycled row never keeps the previous
        // row's label.
        holder.remind.setText(TextUtils.isEmpty(bean.getEquityselect()) ? "" : bean.getEquityselect());


        return convertView;
    }


    static class ViewHolder {
        private TextView name;
        private TextView remind;
    }





}
