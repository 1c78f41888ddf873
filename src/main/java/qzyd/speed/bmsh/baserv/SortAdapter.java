package qzyd.speed.bmsh.baserv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.nethelper.R;

/**
 * The left list of the service page: one title per group; the checked one is highlighted.
 */
public class SortAdapter extends RecyclerView.Adapter<SortAdapter.SortHolder> {

    private Context mContext;
    private List<String> mList;
    private RvListener mListener;
    private int checkedPosition;

    public SortAdapter(Context context, List<String> list, RvListener listener) {
        mContext = context;
        mList = list;
        mListener = listener;
    }

    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        notifyDataSetChanged();
    }

    @Override
    public SortHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sort_list, parent, false);
        return new SortHolder(view);
    }

    @Override
    public void onBindViewHolder(final SortHolder holder, int position) {
        holder.tvName.setText(mList.get(position));
        boolean checked = position == checkedPosition;
        holder.itemView.setSelected(checked);
        holder.tvName.setSelected(checked);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, v.getId(), holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class SortHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        SortHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_sort_name);
        }
    }
}
