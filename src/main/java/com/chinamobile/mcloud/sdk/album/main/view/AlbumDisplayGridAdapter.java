/*
 * Feeds a RecyclerView with an album list whose adapter positions are offset by one: position 0 is
 * the header view, the last position is the footer view, and each position in between shows list
 * entry position - 1. Each entry is drawn as a date title row or a square thumbnail cell, chosen
 * by the entry's viewType. The header and footer views are the inherited header and footer fields
 * of MCloudRecyclerViewAdapter. Under a GridLayoutManager, thumbnails take one span and every
 * other row spans the full width. Clicks report list indexes to the OnItemClickListener, and only
 * while the recycler view is not refreshing.
 */
package com.chinamobile.mcloud.sdk.album.main.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.common.view.MCloudRecyclerView;
import com.chinamobile.mcloud.common.view.MCloudRecyclerViewAdapter;
import com.chinamobile.mcloud.sdk.album.R;

import java.util.List;

public class AlbumDisplayGridAdapter extends MCloudRecyclerViewAdapter {

    private static final String TAG = "AlbumDisplayGridAdapter";
    /**
     * View type codes returned by getItemViewType; TITLE_VIEW and IMAGE_VIEW are also passed to
     * the listener so it can tell which kind of row was tapped.
     */
    public static final int HEADER_VIEW = 3;
    public static final int IMAGE_VIEW = 2;
    public static final int TITLE_VIEW = 1;
    public static final int FOOTER_VIEW = 4;


    private Context context;
    /**
     * Held by reference, so later changes to the caller's list show up here; entry i sits at
     * adapter position i + 1.
     */
    private List<FileBase> list;
    private OnItemClickListener onItemClickListener;
    protected MCloudRecyclerView recyclerView;
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Only index 0, the screen width, is read, and only once in initPara.
     */
    private int[] screenSize;

    /**
     * The context must be an Activity and the view an MCloudRecyclerView, or the casts throw
     * ClassCastException. The recycler view is stored before initPara runs because initPara reads
     * its padding.
     */
    public AlbumDisplayGridAdapter(Context context, List<FileBase> list, RecyclerView recyclerView) {
        this.context = context;
        this.list = list;
        this.recyclerView = (MCloudRecyclerView) recyclerView;
        screenSize = Util.getScreenSize((Activity) context);
        initPara();
    }

    private void initPara() {
        // Example: a 1080-pixel screen with 12 pixels of padding on each side gives 1056, so each
        // cell is 264 by 264.
        int width = screenSize[0] - recyclerView.getPaddingLeft() -
                recyclerView.getPaddingRight();
        // Integer division drops any remainder. This one params object is shared by every
        // thumbnail container.
        layoutParams = new LinearLayout.LayoutParams(width / 4, width / 4);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        // Header and footer both reuse HeaderViewHolder and wrap the single inherited view, with
        // nothing to bind.
        switch (viewType) {

            case HEADER_VIEW:
                viewHolder = new HeaderViewHolder(header);
                break;
            case FOOTER_VIEW:
                viewHolder = new HeaderViewHolder(footer);
                break;
            case IMAGE_VIEW:
                view = LayoutInflater.from(context).inflate(R.layout.mcloud_sdk_album_list_img_item, parent, false);
                viewHolder = new ImgViewHolder(view);
                break;
            case TITLE_VIEW:
                view = LayoutInflater.from(context).inflate(R.layout.mcloud_sdk_album_list_title_item, parent, false);
                viewHolder = new TitleViewHolder(view);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only title and thumbnail holders are bound; each reads list entry position - 1.
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).tvTime.setText(list.get(position - 1).date);
            //第一个标题不显示分割线
            if (position == 1)
                ((TitleViewHolder) holder).vDivide.setVisibility(View.GONE);
            else
                ((TitleViewHolder) holder).vDivide.setVisibility(View.VISIBLE);
            ((TitleViewHolder) holder).llSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after binding still takes
                    // effect. The index reported is the position captured at bind time, minus one.
                    if (null != onItemClickListener && !recyclerView.isRefreshing()) {
                        onItemClickListener.onItemClick(TITLE_VIEW, position - 1);
                    }
                }
            });
            // Select mode 0 hides both icons, 1 shows the unselected icon and 2 shows the selected
            // one. Any other value leaves whatever a recycled holder showed before.
            switch (list.get(position - 1).getSelectMode()) {
                case 0:
                    ((TitleViewHolder) holder).ivSelectIcon.setVisibility(View.GONE);
                    ((TitleViewHolder) holder).ivUnSelectIcon.setVisibility(View.GONE);
                    break;
                case 1:
                    ((TitleViewHolder) holder).ivSelectIcon.setVisibility(View.GONE);
                    ((TitleViewHolder) holder).ivUnSelectIcon.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    ((TitleViewHolder) holder).ivSelectIcon.setVisibility(View.VISIBLE);
                    ((TitleViewHolder) holder).ivUnSelectIcon.setVisibility(View.GONE);
                    break;
            }

        } else if (holder instanceof ImgViewHolder) {
            //如果是视频,显示视频图标
            ((ImgViewHolder) holder).ivVideoIcon.setVisibility(
                    list.get(position - 1).getFileType().equals("3") ? View.VISIBLE : View.GONE);
            // The placeholder shows until the thumbnail loads, and dontAnimate stops Glide from
            // animating the swap into a recycled view.
            Glide.with(context)
                    .load(list.get(position - 1).getThumbnailUrl())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.mcloud_sdk_album_item_dis_picempty)
                            .dontAnimate())
                    .into(((ImgViewHolder) holder).ivImg);
            if (list.get(position - 1).getFileType().equals("3")) {
                switch (list.get(position - 1).getSelectMode()) {
                    case 0:
                        ((ImgViewHolder) holder).ivSelectIcon.setVisibility(View.GONE);
                        ((ImgViewHolder) holder).ivUnSelectIcon.setVisibility(View.GONE);
                        break;
                    case 1:
                        ((ImgViewHolder) holder).ivSelectIcon.setVisibility(View.GONE);
                        ((ImgViewHolder) holder).ivUnSelectIcon.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        ((ImgViewHolder) holder).ivSelectIcon.setVisibility(View.VISIBLE);
                        ((ImgViewHolder) holder).ivUnSelectIcon.setVisibility(View.GONE);
                        break;
                }
            }
            // Sets the selection icons for every thumbnail, videos included, with the same mode
            // mapping as title rows.
            switch (list.get(position - 1).getSelectMode()) {
                case 0:
                    ((ImgViewHolder) holder).ivSelectIcon.setVisibility(View.GONE);
                    ((ImgViewHolder) holder).ivUnSelectIcon.setVisibility(View.GONE);
                    break;
                case 1:
                    ((ImgViewHolder) holder).ivSelectIcon.setVisibility(View.GONE);
                    ((ImgViewHolder) holder).ivUnSelectIcon.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    ((ImgViewHolder) holder).ivSelectIcon.setVisibility(View.VISIBLE);
                    ((ImgViewHolder) holder).ivUnSelectIcon.setVisibility(View.GONE);
                    break;
            }
            ((ImgViewHolder) holder).ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports IMAGE_VIEW with the list index, not the adapter position.
                    if (null != onItemClickListener && !recyclerView.isRefreshing()) {
                        onItemClickListener.onItemClick(IMAGE_VIEW, position - 1);
                    }
                }
            });
        }
    }


    /**
     * Looks up the title row's views once when the row is inflated, so binding only sets values on
     * them.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTime;
        public View vDivide;
        public ImageView ivUnSelectIcon;
        public ImageView ivSelectIcon;
        public LinearLayout llSelect;

        public TitleViewHolder(View view) {
            super(view);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            vDivide = view.findViewById(R.id.v_divide);
            ivSelectIcon = (ImageView) view.findViewById(R.id.iv_selected);
            ivUnSelectIcon = (ImageView) view.findViewById(R.id.iv_unselected);
            llSelect = (LinearLayout) view.findViewById(R.id.ll_select);
        }
    }

    /**
     * The constructor applies the shared square LayoutParams, so every thumbnail container has the
     * size computed in initPara.
     */
    public class ImgViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImg;
        public FrameLayout frContainer;
        public ImageView ivVideoIcon;
        public ImageView ivUnSelectIcon;
        public ImageView ivSelectIcon;

        private static final String TAG = "ImgViewHolder";

        public ImgViewHolder(View view) {
            super(view);
            ivImg = (ImageView) view.findViewById(R.id.iv_img);
            frContainer = (FrameLayout) view.findViewById(R.id.fr_container);
            ivVideoIcon = (ImageView) view.findViewById(R.id.iv_video_icon);
            ivSelectIcon = (ImageView) view.findViewById(R.id.iv_selected);
            ivUnSelectIcon = (ImageView) view.findViewById(R.id.iv_unselected);
            applyLayoutParams();
        }

        private void applyLayoutParams() {
            frContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Plain holder for the header and footer views.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }
    }


    /**
     * Example with 5 entries: position 0 is the header, 1 to 5 map to entries 0 to 4, and 6 is the
     * footer. An entry whose viewType is neither 1 nor 2 is also given FOOTER_VIEW.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER_VIEW;
        } else if (position == list.size() + 1) {
            return FOOTER_VIEW;
        } else {
            if (list != null && list.size() > 0) {

                if (list.get(position - 1).viewType == 1) {
                    return TITLE_VIEW;
                } else if (list.get(position - 1).viewType == 2) {
                    return IMAGE_VIEW;
                }
            }
            return FOOTER_VIEW;

        }

    }

    @Override
    public int getItemCount() {
        // Adds one position for the header and one for the footer. A null list gives zero
        // positions, so getItemViewType is never asked about it.
        return list == null ? 0 : list.size() + 2;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            //获取原始SpanSizeLookup
            gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    // With a span count of 4, a thumbnail takes 1 span, so four fit in a row,
                    // while header, footer and title rows take all 4.
                    return type != IMAGE_VIEW ? gridLayoutManager.getSpanCount() : 1;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    /**
     * Passing null is allowed; clicks are then ignored.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * viewType is TITLE_VIEW or IMAGE_VIEW, and position is an index into the list, not an adapter
     * position.
     */
    public interface OnItemClickListener {
        public void onItemClick(int viewType, int position);

        public void onItemLongClick(int position);
    }

}
