/*
 * Feeds a RecyclerView with one row per package item, each row holding a UserFlowShowView that is
 * filled from that item's area type, area data and area name. The list and the text shown for
 * unlimited allowances are kept in fields and read only when a row is bound.
 */
package qzyd.speed.bmsh.meals.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.Get_PackageInfo_items;
import qzyd.speed.nethelper.widget.UserFlowShowView;

/**
 * 流量明细
 */
public class NewFlowDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mCtx;
    private List<Get_PackageInfo_items> mListBean;
    /**
     * Passed to every row at bind time, so changing it redraws nothing until rows are bound again,
     * for example after updateFareList.
     */
    private String unlimitedShowStr; //不限做赠送时的显示内容

    private LayoutInflater layoutInflater;

    /**
     * Keeps the caller's list itself rather than a copy, then redraws every row.
     */
    public void updateFareList(List<Get_PackageInfo_items> list) {
        this.mListBean = list;
        this.notifyDataSetChanged();

    }


    public void setUnlimitedShowStr(String unlimitedShowStr) {
        this.unlimitedShowStr = unlimitedShowStr;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each position its own view type, so a holder is only reused
        // for that same position.
        return position;
    }

    public NewFlowDetailAdapter(Context mCtx, List<Get_PackageInfo_items> list) {
        this.mCtx = mCtx;
        this.mListBean = list;
        layoutInflater = (LayoutInflater) mCtx.getSystemService(mCtx.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return mListBean == null ? 0 : mListBean.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = layoutInflater.inflate(R.layout.meals_item, parent, false);
        RecyclerView.ViewHolder holder = new ViewHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Get_PackageInfo_items bean = mListBean.get(position);
        final ViewHolder holderView = (ViewHolder) holder;
        holderView.userFlowShowView.setArea_type(bean.area_type);
        holderView.userFlowShowView.setListDateNew(bean.area_datas, unlimitedShowStr);
        holderView.userFlowShowView.setTitleName(bean.area_name);

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        UserFlowShowView userFlowShowView;

        public ViewHolder(View itemView) {
            super(itemView);
            userFlowShowView = (UserFlowShowView) itemView.findViewById(R.id.ufv_best);

        }

    }
}
