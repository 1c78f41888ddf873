/*
 * One tab of the media picker: it shows UploadFileInfo items in a four-column grid and tracks the
 * user's picks in a map keyed by file path. The presenter creates each tab with newInstance,
 * pushes files through setMediaFiles and reads the choice through getSelectedList or
 * getSelectedMap. Every selection change goes back through OnItemSelectListener. Selection lives
 * both on each item (isSelected) and in selectedMap. The item's uploaded flag is used as the grey
 * mask the adapter draws over items that can no longer be picked once the limit is reached.
 * onItemClick, toggleSelectAll and setAllSelected keep these in step and refresh the adapter.
 */
package com.chinamobile.mcloud.sdk.album.upload.media_file.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.common.util.DensityUtil;
import com.chinamobile.mcloud.common.util.imageloader.GlideImageLoader;
import com.chinamobile.mcloud.sdk.album.R;
import com.chinamobile.mcloud.sdk.album.base.GridSpacingItemDecoration;
import com.chinamobile.mcloud.sdk.album.upload.model.UploadFileInfo;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MediaFileFragment extends Fragment implements MediaFileListAdapter.OnItemClickListener {

    public static final String KEY_CONTENT_TYPE = "content_type";
    public static final String KEY_FOLDER_ID = "folder_id";
    public static final String KEY_FRAGMENT_TYPE = "fragment_type";
    public static final int TYPE_TO_UPLOAD = 0;
    public static final int TYPE_UPLOADED = 1;
    public static final int TYPE_ALL = 2;

    private static final String TAG = "MediaFileFragment";

    /**
     * Also divides the screen width in the adapter to size picture thumbnails.
     */
    public static final int SPAN_COUNT = 4;
    private RecyclerView recyclerView;

    public String folderId;
    public int contentType;
    public int fragmentType;
    // 是否处于全选状态
    private boolean allSelected = false;

    /**
     * The adapter is built with this list; setMediaFiles later points the field at the caller's
     * list while the adapter copies into the original, so both hold the same items in the same
     * order.
     */
    public List<UploadFileInfo> mediaFiles = new ArrayList<UploadFileInfo>();
    /**
     * Keyed by path, so two items with one path count once; the presenter reads this live map to
     * restore selection after a reload.
     */
    private Map<String, UploadFileInfo> selectedMap = new HashMap<String, UploadFileInfo>();
    private MediaFileListAdapter adapter;
    private OnItemSelectListener onItemSelectListener;
    private LinearLayout emptyHintLayout;
    private LinearLayout loadingLayout;
    private ImageView loadingImage;

    /**
     * Values travel in the arguments bundle, which Android keeps when it re-creates the fragment;
     * onCreate reads them back.
     */
    public static MediaFileFragment newInstance(int contentType, String folderId, int fragmentType) {
        MediaFileFragment fragment = new MediaFileFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CONTENT_TYPE, contentType);
        bundle.putString(KEY_FOLDER_ID, folderId);
        bundle.putInt(KEY_FRAGMENT_TYPE, fragmentType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null unless the fragment came from newInstance, so creating it any other
        // way fails here.
        Bundle bundle = getArguments();
        this.contentType = bundle.getInt(KEY_CONTENT_TYPE);
        this.folderId = bundle.getString(KEY_FOLDER_ID);
        this.fragmentType = bundle.getInt(KEY_FRAGMENT_TYPE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.d(TAG, "onCreateView " + getClass().getName());
        View view = inflater.inflate(R.layout.mcloud_sdk_album_media_file_fragment_content_layout, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.content_lv);

        emptyHintLayout = (LinearLayout) view.findViewById(R.id.empty_hint_layout);
        ImageView emptyHintIv = (ImageView) view.findViewById(R.id.empty_hint_iv);
        TextView emptyHintTv = (TextView) view.findViewById(R.id.empty_hint_tv);

        loadingLayout = (LinearLayout) view.findViewById(R.id.loading_layout);
        loadingImage = (ImageView) view.findViewById(R.id.iv_loading);
        // The loading animation stays visible until setMediaFiles hides it.
        GlideImageLoader.create(loadingImage).loadLocalImage(R.drawable.mcloud_sdk_common_common_loading, 0);

        // Type 2 gets the video empty hint; every other value gets the picture hint.
        if (contentType == 2) {
            emptyHintIv.setImageResource(R.drawable.mcloud_sdk_album_video_empty);
            emptyHintTv.setText(R.string.mcloud_sdk_album_video_empty_hint);
        } else {
            emptyHintIv.setImageResource(R.drawable.mcloud_sdk_album_img_empty);
            emptyHintTv.setText(R.string.mcloud_sdk_album_picture_empty_hint);
        }

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        // The adapter receives whatever list mediaFiles points to now, which includes any files
        // pushed before the view existed.
        adapter = new MediaFileListAdapter(getContext(), mediaFiles, fragmentType, contentType);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT, DensityUtil.dip2px(getContext(), 2.0F), false));
        // The listener must already be set; this call runs on every view creation, and the
        // presenter's own flag makes only the first one act.
        onItemSelectListener.onAllSelected();
        return view;
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    /**
     * Switches on the allSelected flag, not on the real count, so the flag must track what
     * onItemClick computes.
     */
    public void toggleSelectAll() {
        if (!allSelected) {
            selectAllItems();
            allSelected = true;
        } else {
            clearSelection();
            allSelected = false;
        }
    }


    /**
     * 全选未选择的项，超出选择上限的项显示遮罩
     */
    private void selectAllItems() {
        // Example: for pictures with 98 already selected, canSelect is 2, so the first two free
        // items are selected and every later free item is masked; uploading or already selected
        // items are skipped.
        if (mediaFiles != null) {
            List<UploadFileInfo> list = getSelectedList();
            int size = (list == null) ? 0 : list.size();
            int maxSelectCount = getMaxSelectCount();
            int canSelect = maxSelectCount - size;
            for (int i = 0, n = mediaFiles.size(); i < n; i++) {
                UploadFileInfo mediaFile = mediaFiles.get(i);
                if (mediaFile.isSelected() || mediaFile.getStatus() == 1) {
                    continue;
                }
                if (canSelect <= 0) {
                    mediaFile.setUploaded(true);
                } else {
                    canSelect--;
                    mediaFile.setSelected(true);
                    addSelected(mediaFile);
                }
            }
            // Set so that a later setAllSelected(true) returns early instead of redoing the masks.
            selectAllState = true;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Any type other than 1 gets the video limit of 30.
     */
    private int getMaxSelectCount() {
        return contentType == 1 ? 100 : 30;
    }

    public void setOnItemSelectListener(OnItemSelectListener onSelectedListener) {
        this.onItemSelectListener = onSelectedListener;
    }

    /**
     * Before onCreateView the adapter is null, so only the field changes and the grid is built
     * from it later; a null or empty list shows the empty hint.
     */
    public void setMediaFiles(List<UploadFileInfo> files) {
        mediaFiles = files;

        if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
        }

        if (adapter != null) {
            if (files != null && files.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyHintLayout.setVisibility(View.GONE);
                adapter.setMediaFiles(files);
            } else {
                emptyHintLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(View view) {
        try {
            // A view the adapter no longer holds gives a bad position, and the catch below logs
            // the exception that list access throws.
            int position = recyclerView.getChildAdapterPosition(view);
            UploadFileInfo mediaFile = mediaFiles.get(position);
            // Uploading items cannot be picked.
            if (mediaFile.getStatus() == 1) {
                return;
            }
            // selectItem updates the map first; the item's own flag flips only when the limit did
            // not block the change.
            boolean limitReached = this.selectItem(mediaFile);
            if (!limitReached) {
                mediaFile.setSelected(!mediaFile.isSelected());
                adapter.notifyItemChanged(position);

                int selectedCount = (selectedMap == null ? 0: selectedMap.size());

                // Example: for videos with 30 selected, allSelected is true even when the tab has
                // more items; otherwise it is true only when every item is selected.
                allSelected = (isSelectAllLimit(selectedCount) || selectedCount == mediaFiles.size());
                // Masks the remaining free items when the limit or a full selection is reached,
                // and removes the masks when the count drops back.
                this.setAllSelected(allSelected);
                if (onItemSelectListener != null) {
                    onItemSelectListener.onSelectChanged(selectedCount, allSelected);
                }
            } else {
                // Unlike the branch above, this call does not check the listener for null.
                onItemSelectListener.onLimitReached();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.d(TAG, e.getMessage());
        }
    }

    private boolean selectAllState = false;

    /**
     * 全选状态变化时，更新未选择项的遮罩状态
     * @param selectAll 是否全选
     */
    public void setAllSelected(boolean selectAll) {
        // Skips the full-grid refresh when the state has not changed, which is the usual case on a
        // click.
        if (selectAllState == selectAll) {
            return;
        }

        selectAllState = selectAll;
        UploadFileInfo mediaFile;
        for (int i = 0, n = mediaFiles.size(); i < n; i++) {
            mediaFile = mediaFiles.get(i);
            if (mediaFile.getStatus() == 1
                    || mediaFile.isSelected()) {
                continue;
            }
            // True masks each free item and false unmasks it; uploading and selected items keep
            // their current state.
            mediaFile.setUploaded(selectAll);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A put replaces any entry with the same path, so adding an item twice leaves one entry.
     */
    void addSelected(UploadFileInfo selectedFile) {
        if (selectedMap != null) {
            selectedMap.put(selectedFile.getPath(), selectedFile);
        }
    }

    /**
     * 清空
     */
    private void clearSelection() {
        // Does nothing when nothing is selected; otherwise it clears the selected flag and mask on
        // every item, uploading ones included.
        if (selectedMap != null && selectedMap.size() > 0) {
            for (UploadFileInfo mediaFile : mediaFiles) {
                mediaFile.setSelected(false);
                mediaFile.setUploaded(false);
            }
            selectedMap.clear();
            selectAllState = false;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取已选择的列表
     * @return 没有选择项时返回 null
     */
    public List<UploadFileInfo> getSelectedList() {
        // The order follows HashMap iteration, not the grid order.
        List<UploadFileInfo> list = null;
        if (selectedMap != null && selectedMap.size() > 0) {
            list = new ArrayList<UploadFileInfo>();
            Iterator<Map.Entry<String, UploadFileInfo>> itr = selectedMap.entrySet().iterator();
            while (itr.hasNext()) {
                Map.Entry<String, UploadFileInfo> entry = itr.next();
                list.add(entry.getValue());
            }
        }
        return list;
    }

    public Map<String, UploadFileInfo> getSelectedMap() {
        return selectedMap;
    }

    public int getSelectedCount() {
        return selectedMap == null ? 0: selectedMap.size();
    }

    /**
     * 选择项
     * @param item
     * @return 返回 true 表明达到选择上限
     */
    private boolean selectItem(UploadFileInfo item) {
        // Only an unselected item can hit the limit; a selected item is removed from the map and
        // never blocks, and types other than 1 and 2 have no limit here.
        if (!item.isSelected()) {
            int size = selectedMap.size();
            if ((contentType == 1 && size >= 100)
                    || (contentType == 2 && size >= 30)) {

                return true;
            }
            selectedMap.put(item.getPath(), item);
            return false;

        } else {
            if (selectedMap.containsKey(item.getPath())) {
                selectedMap.remove(item.getPath());
            }
            return false;
        }
    }

    public interface OnItemSelectListener {
        void onSelectChanged(int selectedCount, boolean selectAllCondition);
        void onLimitReached();
        void onAllSelected();
    }

    /**
     * True only at exactly the limit, which selectItem and selectAllItems keep from being passed.
     */
    private boolean isSelectAllLimit(int selectedCount) {
        return (contentType == 2 && selectedCount == 30)
                || contentType == 1 && selectedCount == 100;
    }
}
