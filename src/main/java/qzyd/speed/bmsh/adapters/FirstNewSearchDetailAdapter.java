/*
 * Lists first-level search results in a RecyclerView, one row per item showing its genera text.
 * updateFareList replaces the items and redraws. Tapping a row whose genera is non-empty passes
 * that item to the FristSearchListener registered through setListener.
 */
package qzyd.speed.bmsh.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.bmsh.network.response.SearchResponse;
import qzyd.speed.bmsh.utils.RemindStatusComparator;
import qzyd.speed.nethelper.R;

public class FirstNewSearchDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SearchResponse.FirstSearchData> mListBean;
    private Context mCtx;
    private LayoutInflater layoutInflater;
    private RemindStatusComparator statusComparator = new RemindStatusComparator();
    private FristSearchListener listener;

    public FirstNewSearchDetailAdapter(Context ctx, List<SearchResponse.FirstSearchData> list) {
        mCtx = ctx;
        mListBean = list;
        layoutInflater = (LayoutInflater) ctx.getSystemService(mCtx.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Needs to be set before a row is tapped, because the row click handler calls it directly.
     */
    public void setListener(FristSearchListener listener){
        this.listener = listener;
    }
    /**
     * 更新数据
     */
    public void updateFareList(List<SearchResponse.FirstSearchData> list) {
        this.mListBean = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are only reused for the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return mListBean == null ? 0 : mListBean.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = layoutInflater.inflate(R.layout.first_item_search, parent, false);
        ViewHolder holder = new ViewHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SearchResponse.FirstSearchData bean = mListBean.get(position);
        ViewHolder holderView = (ViewHolder) holder;
        // The text and click listener are cleared first, so a null item or an empty genera leaves
        // the row blank and not clickable, even on a reused holder.
        holderView.first_search_name_tv.setText("");
        holderView.first_search_layout.setOnClickListener(null);
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getGenera())) {
                holderView.first_search_name_tv.setText(TextUtils.isEmpty(bean.getGenera()) ? "" : bean.getGenera());
                holderView.first_search_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(bean);
                    }
                });
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout first_search_layout;
        TextView first_search_name_tv;
        ImageView first_img;
        public ViewHolder(View itemView) {
            super(itemView);
            first_search_layout = (LinearLayout) itemView.findViewById(R.id.first_search_layout);
            first_search_name_tv = (TextView) itemView.findViewById(R.id.first_search_name_tv);
            first_img = (ImageView) itemView.findViewById(R.id.first_img);
        }
    }

    /**
     * Callback that receives the tapped first-level search item.
     */
    public interface FristSearchListener{
        void onItemClick(SearchResponse.FirstSearchData firstSearchData);
    }
}
