/*
 * Feeds folder entries to a RecyclerView, one item per folder showing a cover image, the folder
 * name and the folder path. Each bound item view stores its position as a tag. The adapter itself
 * listens to every item's clicks and reads that tag back to find the folder it passes to the
 * ItemClickListener. Data comes through the second constructor or setFolders.
 */
package com.chinamobile.mcloud.sdk.album.upload.media_folder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloud.common.util.imageloader.GlideImageView;
import com.chinamobile.mcloud.sdk.album.R;
import com.chinamobile.mcloud.sdk.album.upload.model.UploadTaskInfo;

import java.util.List;

public class MediaFolderListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private ItemClickListener clickListener;

    private LayoutInflater inflater;
    /**
     * Stays null until data is given; getItemCount treats null as an empty list.
     */
    private List<UploadTaskInfo> folders;
    private Context context;
    public MediaFolderListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context=context;
    }

    public MediaFolderListAdapter(Context context, List<UploadTaskInfo> folders) {
        this(context);
        this.folders = folders;
    }

    /**
     * Keeps the caller's list reference as is and redraws every item.
     */
    public void setFolders(List<UploadTaskInfo> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFolderViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((FolderViewHolder) holder, position);
    }

    public FolderViewHolder createFolderViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.mcloud_sdk_album_media_folder_list_item_layout,parent,false);
        // The adapter is the click listener for every item view; onClick recovers the position
        // from the view's tag.
        view.setOnClickListener(this);
        return new FolderViewHolder(view);
    }
    public void bindViewHolder(FolderViewHolder holder, int position) {
        UploadTaskInfo folder=folders.get(position);
        // The first content ID is the Glide load model for the cover; with a null or empty ID list
        // the placeholder is shown at once.
        if (folder.getContentIds() != null && folder.getContentIds().size() > 0) {

            Glide.with(context)
                    .asBitmap()
                    .load(folder.getContentIds().get(0))
                    .apply(new RequestOptions()
                            .error(R.drawable.mcloud_sdk_album_pic_placeholde)
                            .placeholder(R.drawable.mcloud_sdk_album_pic_placeholde))
                    .into(holder.avatar);
        } else {
            // Clearing cancels any load still pending from an earlier binding of this recycled
            // view, so an older cover cannot replace the placeholder.
            Glide.with(context).clear(holder.avatar);
            holder.avatar.setImageResource(R.drawable.mcloud_sdk_album_pic_placeholde);
        }
        // Refreshed on every bind because views are recycled; onClick casts it back to int.
        holder.itemView.setTag(position);
        holder.nameText.setText(folder.getFolderName());
        holder.countText.setText(folder.getFolderPath());
    }

    @Override
    public int getItemCount() {
        return folders == null ? 0 : folders.size();
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // For example, a tap on the third cell reads tag 2 and reports folders.get(2) to the
            // listener.
            int position = (int) v.getTag();
            UploadTaskInfo folder = folders.get(position);
            clickListener.onFolderClick(folder);
        }
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public interface ItemClickListener {
        void onFolderClick(UploadTaskInfo folderInfo);
    }

    class FolderViewHolder extends RecyclerView.ViewHolder {
        private GlideImageView avatar;
        private TextView nameText;
        private TextView countText;

        public FolderViewHolder(View itemView) {
            super(itemView);
            avatar=(GlideImageView)itemView.findViewById(R.id.avatar_iv);
            nameText=(TextView)itemView.findViewById(R.id.name_tv);
            countText=(TextView)itemView.findViewById(R.id.count_tv);
        }
    }
}
