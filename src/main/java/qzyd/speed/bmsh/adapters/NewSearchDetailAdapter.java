/*
 * Shows search results in a RecyclerView, one row per SearchInfosBean, each row inflated from
 * search_new_item and holding a UserSearchShowView. On bind, a row's business configs are sorted
 * in place by RemindStatusComparator and passed to that view as its sub-list, and the row's image
 * and name are set. A tap on a sub-item reaches the adapter through SearchSecondListener and is
 * passed on to the SearchListener registered with setListener. updateFareList swaps the backing
 * list and redraws every row.
 */
package qzyd.speed.bmsh.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import qzyd.speed.bmsh.network.response.SearchResponse;
import qzyd.speed.bmsh.utils.RemindStatusComparator;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.widget.UserSearchShowView;

public class NewSearchDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mCtx;
    private List<SearchResponse.SearchInfosBean> mListBean;
    private LayoutInflater layoutInflater;


    private SearchListener listener;

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the given list by reference rather than copying it; a null list makes getItemCount
     * report zero rows.
     */
    public void updateFareList(List<SearchResponse.SearchInfosBean> list) {
        mListBean = list;
        notifyDataSetChanged();
    }


    /**
     * Returning the position gives every row its own view type, so RecyclerView only hands a
     * recycled holder back to the same position; onCreateViewHolder ignores the type and inflates
     * the same layout for all of them.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public NewSearchDetailAdapter(Context mCtx, List<SearchResponse.SearchInfosBean> list) {
        this.mCtx = mCtx;
        mListBean = list;
        layoutInflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return mListBean == null ? 0 : mListBean.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.search_new_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SearchResponse.SearchInfosBean bean = mListBean.get(position);
        ViewHolder holder = (ViewHolder) viewHolder;

        // A null bean leaves the holder's views as they were set by any earlier bind.
        if (null != bean) {

            // A null or empty config list empties the sub-list.
            if(bean.getBusinessConfigs()!=null&&bean.getBusinessConfigs().size()>0){
                List<SearchResponse.SearchInfosBean.BusinessConfigsBean> configsBeen = bean.getBusinessConfigs();
                if (configsBeen != null && configsBeen.size() > 0) {

                    // Collections.sort reorders the bean's own config list, so the sorted order
                    // stays in the response data after this bind.
                    Collections.sort(configsBeen, remindStatusComparator);
                    holder.userSearchhowView.setListDateNew(configsBeen);
                    holder.userSearchhowView.setSecondListener(new UserSearchShowView.SearchSecondListener() {
                        @Override
                        public void onSecondItemClick(SearchResponse.SearchInfosBean.BusinessConfigsBean configsBean) {
                            // The listener field is read when the click happens, so a listener set
                            // after binding still receives clicks; with none set the click is
                            // dropped.
                            if (listener != null) {
                                listener.onItemClick(configsBean);
                            }

                        }
                    });
                }
            } else {
                holder.userSearchhowView.setListDateNew(new ArrayList<SearchResponse.SearchInfosBean.BusinessConfigsBean>());
            }

            holder.userSearchhowView.setImageTitle(bean.getBusinessImg());
            holder.userSearchhowView.setTitleName(bean.getBusinessName());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        UserSearchShowView userSearchhowView;

        public ViewHolder(View itemView) {
            super(itemView);
            userSearchhowView = (UserSearchShowView) itemView.findViewById(R.id.ufv_best);
        }
    }
    /**
     * One comparator instance is shared by every bind.
     */
    private RemindStatusComparator remindStatusComparator = new RemindStatusComparator();

    public interface SearchListener {

       void onItemClick(SearchResponse.SearchInfosBean.BusinessConfigsBean configsBeen);


    }
}
