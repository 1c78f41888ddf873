package qzyd.speed.bmsh.baserv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.ElementConf;

/**
 * The right grid of the service page: a group header (enable == 0: title and the group's banner)
 * followed by the group's services (icon and name).
 */
public class ClassifyDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ITEM = 1;

    private Context mContext;
    private List<ElementConf> mList;
    private RvListener mListener;

    public ClassifyDetailAdapter(Context context, List<ElementConf> list, RvListener listener) {
        mContext = context;
        mList = list;
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).enable == 0 ? TYPE_TITLE : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_TITLE) {
            return new TitleHolder(inflater.inflate(R.layout.item_classify_title, parent, false));
        }
        return new ItemHolder(inflater.inflate(R.layout.item_classify_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ElementConf conf = mList.get(position);
        if (holder instanceof TitleHolder) {
            TitleHolder titleHolder = (TitleHolder) holder;
            titleHolder.tvTitle.setText(conf.iconName2);
            if (TextUtils.isEmpty(conf.bannerimg)) {
                titleHolder.ivBanner.setVisibility(View.GONE);
                titleHolder.ivBanner.setOnClickListener(null);
            } else {
                titleHolder.ivBanner.setVisibility(View.VISIBLE);
                ImageLoader.loadAdImage(conf.bannerimg, titleHolder.ivBanner);
                titleHolder.ivBanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        click(v, holder);
                    }
                });
            }
        } else {
            ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.tvName.setText(conf.iconName);
            ImageLoader.loadImage(conf.defaultIcon, itemHolder.ivIcon);
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click(v, holder);
                }
            });
        }
    }

    private void click(View v, RecyclerView.ViewHolder holder) {
        if (mListener != null) {
            mListener.onItemClick(v, v.getId(), holder.getAdapterPosition());
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView ivBanner;

        TitleHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_classify_title);
            ivBanner = (ImageView) itemView.findViewById(R.id.iv_classify_banner);
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;

        ItemHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_classify_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_classify_name);
        }
    }
}
