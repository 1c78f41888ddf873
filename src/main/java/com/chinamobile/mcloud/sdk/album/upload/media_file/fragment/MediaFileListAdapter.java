/*
 * Binds UploadFileInfo items to square grid cells. Glide loads each thumbnail, icons show the
 * uploading, selected or unselected state, a mask layer shows the item's uploaded flag, and a
 * video badge is shown for content type 2. Every cell click goes to one OnItemClickListener with
 * the clicked view, and the fragment maps the view back to a position. The adapter keeps the list
 * object given to its constructor and refills that same list in setMediaFiles.
 */
package com.chinamobile.mcloud.sdk.album.upload.media_file.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloud.common.util.DensityUtil;
import com.chinamobile.mcloud.sdk.album.R;
import com.chinamobile.mcloud.sdk.album.upload.model.UploadFileInfo;
import com.chinamobile.mcloud.sdk.album.widget.SquareImageView;

import java.util.List;

public class MediaFileListAdapter extends RecyclerView.Adapter<MediaFileListAdapter.ItemViewHolder> implements View.OnClickListener {

    private int mediaType;
    private List<UploadFileInfo> mediaFiles;
    private Context context;
    private LayoutInflater inflater;
    /**
     * One grid column's width in pixels, for example 1080 / 4 = 270; picture loads are decoded at
     * this size.
     */
    private int imageSize;

    private OnItemClickListener itemClickListener;
    private int contentType;

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    public MediaFileListAdapter(Context context, List<UploadFileInfo> mediaFiles, int type, int contentType) {
        this.mediaFiles = mediaFiles;
        this.context = context;
        this.mediaType = type;
        this.contentType = contentType;
        inflater = LayoutInflater.from(context);
        imageSize = DensityUtil.getScreenWidth(context) / MediaFileFragment.SPAN_COUNT;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * The list passed in must be a different object from the adapter's own list, because clearing
     * first would empty both before the copy.
     */
    public void setMediaFiles(List<UploadFileInfo> list) {
        this.mediaFiles.clear();
        this.mediaFiles.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.mcloud_sdk_album_image_file_list_item_layout, null);
        // The adapter is the click listener for every cell and forwards the view itself, not a
        // position.
        view.setOnClickListener(this);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        UploadFileInfo mediaFile = mediaFiles.get(position);

        // Videos load the item's thumbnail URL as a bitmap; pictures load the file path, decoded
        // down to one column's width.
        if (contentType == 2) {
            Glide.with(context)
                    .asBitmap()
                    .load(mediaFile.getThumbnailUrl())
                    .apply(
                            new RequestOptions()
                                    .error(R.drawable.mcloud_sdk_album_video_placeholde)
                                    .placeholder(R.drawable.mcloud_sdk_album_video_placeholde)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(holder.thumbImage);
        } else if (contentType == 1) {
            Glide.with(context)
                    .load(mediaFile.getPath())
                    .apply(
                            new RequestOptions()
                                    .error(R.drawable.mcloud_sdk_album_pic_placeholde)
                                    .placeholder(R.drawable.mcloud_sdk_album_pic_placeholde)
                                    .override(imageSize)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(holder.thumbImage);
        }

        // Reset to visible because the cell may be recycled from one where this icon was hidden,
        // and the uploading branch relies on it.
        holder.selectedIcon.setVisibility(View.VISIBLE);

        // Uploading takes precedence over selection; such a cell shows the uploading icon whatever
        // its selected flag.
        if (mediaFile.getStatus() == 1) {
            holder.unselectedIcon.setVisibility(View.GONE);
            holder.selectedIcon.setImageResource(R.drawable.mcloud_sdk_album_file_uploading_hint);
        } else if (mediaFile.isSelected()) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            holder.unselectedIcon.setVisibility(View.GONE);
            holder.selectedIcon.setImageResource(R.drawable.mcloud_sdk_album_item_selected);
        } else {

            holder.selectedIcon.setVisibility(View.GONE);
            holder.unselectedIcon.setVisibility(View.VISIBLE);
        }

        // The fragment sets this flag on items blocked by the selection limit, and the presenter
        // on files it carries over, so the mask shows the limit state.
        if (mediaFile.isUploaded()) {
            holder.mask.setVisibility(View.VISIBLE);
        } else {
            holder.mask.setVisibility(View.GONE);
        }

        // The video badge is hidden for pictures and shown for videos; other types leave it as the
        // recycled cell had it.
        if (contentType == 1) {
            holder.videoHint.setVisibility(View.GONE);
        } else if (contentType == 2) {
            holder.videoHint.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as an empty grid.
        return mediaFiles == null ? 0 : mediaFiles.size();
    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view);
        }
    }


    /**
     * Caches the cell's views once so binding does not look them up again.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private SquareImageView thumbImage;
        private ImageView selectedIcon;
        private ImageView unselectedIcon;
        private ImageView videoHint;
        private FrameLayout mask;

        public ItemViewHolder(View view) {
            super(view);
            this.thumbImage = (SquareImageView) view.findViewById(R.id.file_avatar_iv);
            this.selectedIcon = (ImageView) view.findViewById(R.id.item_selected_iv);
            this.unselectedIcon = (ImageView) view.findViewById(R.id.item_unselected_iv);
            this.videoHint = (ImageView) view.findViewById(R.id.video_hint_iv);
            this.mask = (FrameLayout) view.findViewById(R.id.mask);
        }
    }
}
