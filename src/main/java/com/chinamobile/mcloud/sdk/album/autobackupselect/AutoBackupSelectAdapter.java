/*
 * Binds folder entries into a grid of cards, each with a cover image, a name, an item count and a
 * selection mark that mirrors the entry's upload-all flag. The owning view passes the list in
 * through setItems and registers a click listener. The adapter only reports clicked positions; the
 * listener flips the flag and asks for a refresh, and the next bind redraws the mark from that
 * flag.
 */
package com.chinamobile.mcloud.sdk.album.autobackupselect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.common.util.imageloader.GlideImageView;
import com.chinamobile.mcloud.sdk.album.R;
import com.chinamobile.mcloud.sdk.album.upload.model.UploadTaskInfo;

import java.util.List;

public class AutoBackupSelectAdapter extends RecyclerView.Adapter<AutoBackupSelectAdapter.ViewHolder>{

    private Context context;

    private LayoutInflater inflater;
    /**
     * Stays null when the one-argument constructor is used, until setItems is called; getItemCount
     * reports 0 meanwhile.
     */
    private List<UploadTaskInfo> items;
    private OnItemClickListener listener;

    public AutoBackupSelectAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public AutoBackupSelectAdapter(Context context, List<UploadTaskInfo> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.mcloud_sdk_album_recycler_view_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(final ViewHolder holder, final int position) {
        // The listener field is read at click time, so a listener set after binding still receives
        // clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener == null) {
                    return;
                }
                // getAdapterPosition is used rather than the bound position, so a recycled or
                // shifted holder reports where it sits now.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
        UploadTaskInfo item = items.get(position);
        List<String> ids = item.getImagePaths();
        if(ids != null && ids.size() > 0) {
            // Only the first image path is loaded, as the folder's cover.
            Glide.with(context).load(ids.get(0)).into(holder.thumbnail);
        }
        holder.nameText.setText(item.getName());
        holder.countText.setText(String.valueOf(item.getCount()));
        // Both branches are needed because holders are reused; otherwise a mark from an earlier
        // item could remain.
        if(item.isUploadAll()) {
            holder.selectedIcon.setSelected(true);
        }
        else {
            holder.selectedIcon.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * The same list object is kept rather than a copy, so flags the caller toggles on its elements
     * appear on the next bind.
     */
    public void setItems(List<UploadTaskInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the four child views once per inflated card, so binding does not search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private GlideImageView thumbnail;
        private ImageView selectedIcon;
        private TextView nameText;
        private TextView countText;
        public ViewHolder(final View itemView) {
            super(itemView);
            thumbnail = (GlideImageView)ViewHelper.findView(itemView, R.id.iv_file);
            selectedIcon = (ImageView)ViewHelper.findView(itemView, R.id.iv_selected);
            nameText = (TextView)ViewHelper.findView(itemView, R.id.tv_name);
            countText = (TextView)ViewHelper.findView(itemView, R.id.tv_count);
        }

    }

    public interface OnItemClickListener {

        /**
         * item被点击
         */
        void onItemClick(int position);
    }
}
