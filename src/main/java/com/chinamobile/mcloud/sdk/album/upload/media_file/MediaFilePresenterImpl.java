/*
 * Drives a three-tab picker (to-upload, uploaded, all) for local pictures or videos in one folder,
 * and queues the chosen files for upload. parseIntent must run first, because it reads the content
 * type and folder, builds the three MediaFileFragment tabs and creates empty lists.
 * startPendingUploads queries the files in a TaskScheduler task and splits them by the loader's
 * uploading and upload-mark maps. It then posts MSG_REFRESH so the handler pushes the lists into
 * the fragments. Fragments report selection changes back through OnItemSelectListener, and
 * submitUpload turns the current tab's selection into FileBase tasks for the transfer module.
 */
package com.chinamobile.mcloud.sdk.album.upload.media_file;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.chinamobile.mcloud.common.dispatch.ModuleDispatcher;
import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.sdk.album.R;
import com.chinamobile.mcloud.sdk.album.upload.media_file.fragment.MediaFileFragment;
import com.chinamobile.mcloud.sdk.album.upload.model.UploadFileInfo;
import com.huawei.tep.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for all three fragments, so selection callbacks from any tab arrive here
 * and go to the single view.
 */
public class MediaFilePresenterImpl implements MediaFileContract.MediaFilePresenter, MediaFileFragment.OnItemSelectListener {
    private static final String TAG = "MediaFilePresenterImpl";
    private MediaFileContract.MediaFileView view;
    private Context context;

    /**
     * Source for the media query and for the uploading and upload-mark maps used to split files
     * between tabs.
     */
    private MediaFileSource loader;

    public MediaFilePresenterImpl(MediaFileContract.MediaFileView view, Context context) {
        this.view = view;
        this.context = context;

        loader = new MediaFileRepository(this.context, MCloudSDK.getPhoneNumber());
    }

    /**
     * May be null when the intent lacks the extra; it is passed unchanged to the fragments and to
     * the media query.
     */
    private String folderId;

    @Override
    public void parseIntent(Intent intent) {
        // Defaults to 1 when the extra is missing; 1 is handled as pictures (limit 100, file type
        // 257) and 2 as videos (limit 30, file type 258).
        contentType = intent.getIntExtra(MediaFileFragment.KEY_CONTENT_TYPE, 1);
        folderId = intent.getStringExtra(MediaFileFragment.KEY_FOLDER_ID);

        // Must follow the two reads above because each fragment is created with contentType and
        // folderId; loadMediaFiles later needs these fragments.
        initFragments();
        initLists();
    }

    @Override
    public void release() {
    }

    /**
     * Filled inside the scheduled task and read by updateView from the handler; toUploadFiles and
     * uploadedFiles keep their identity, while allFiles is replaced on each load.
     */
    private List<UploadFileInfo> toUploadFiles, uploadedFiles, allFiles;
    /**
     * Each flag is true once its list has been pushed to its fragment; updateView clears all three
     * so the next tab switch pushes fresh data.
     */
    private boolean toUploadLoaded = false;
    private boolean uploadedLoaded = false;
    private boolean allLoaded = false;

    /**
     * Records the tab so later loads and refreshes use it; 0 is to-upload, 1 is uploaded, and any
     * other value falls through to the all tab.
     */
    @Override
    public void setCurrentTab(int tab) {
        currentTab = tab;
        if (tab == 0) {
            loadToUploadTab();
        } else if (tab == 1) {
            loadUploadedTab();
        } else {
            loadAllTab();
        }
    }

    private int contentType;
    private MediaFileFragment toUploadFragment, uploadedFragment, allFragment;
    /**
     * Index order 0, 1, 2 matches the TYPE_ constants and the tab numbers, so fragments.get(tab)
     * finds the tab's fragment.
     */
    private List<Fragment> fragments;

    private void initFragments() {
        fragments = new ArrayList<Fragment>();
        toUploadFragment = MediaFileFragment.newInstance(contentType, folderId, MediaFileFragment.TYPE_TO_UPLOAD);
        toUploadFragment.setOnItemSelectListener(this);
        uploadedFragment = MediaFileFragment.newInstance(contentType, folderId, MediaFileFragment.TYPE_UPLOADED);
        uploadedFragment.setOnItemSelectListener(this);
        allFragment = MediaFileFragment.newInstance(contentType, folderId, MediaFileFragment.TYPE_ALL);
        allFragment.setOnItemSelectListener(this);

        fragments.add(toUploadFragment);
        fragments.add(uploadedFragment);
        fragments.add(allFragment);
    }

    private void initLists() {
        allFiles = new ArrayList<>();
        toUploadFiles = new ArrayList<>();
        uploadedFiles = new ArrayList<>();
    }

    @Override
    public void startPendingUploads() {
        // The query and split run inside a task given to TaskScheduler; the view is touched only
        // later, when the handler receives MSG_REFRESH.
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                // 加载文件列表
                allFiles = loadMediaFiles();
                // 分离文件列表
                splitMediaFileList();
                handler.sendEmptyMessage(MSG_REFRESH);
            }
        });
    }

    // 分离媒体文件，以符合每个分页的媒体文件列表情况
    private void splitMediaFileList() {
        // Cleared first so that a repeated refresh refills the lists instead of appending
        // duplicates.
        toUploadFiles.clear();
        uploadedFiles.clear();
        Logger.d(TAG, "splitMediaFileList");

        // A second query; the statuses set below go on the objects in this result, which fill the
        // to-upload and uploaded tabs.
        List<UploadFileInfo> mediaFiles = loadMediaFiles();

        // 获取上传中的任务
        Map<String, Integer> uploadingMap = loader.getUploadingTaskMap(context);

        // 获取已上传的任务
        Map<String, Integer> uploadedMap = loader.getUploadMarkMap();
        // With no upload marks every file goes to the to-upload tab and the uploading map is not
        // checked, so no file gets status 1 on this path.
        if (uploadedMap.isEmpty()) {
            toUploadFiles.addAll(mediaFiles);
        } else {
            for (UploadFileInfo mediaFile : mediaFiles) {
                // Matching is by path; status 2 sends the file to the uploaded tab, and clearing
                // the uploaded flag removes the grey mask the adapter draws for it.
                if (uploadedMap.containsKey(mediaFile.getPath())) {
                    mediaFile.setStatus(2);
                    uploadedFiles.add(mediaFile);
                    mediaFile.setUploaded(false);
                    continue;
                }

                // Status 1 marks a file as uploading; it stays in the to-upload tab, but the
                // fragment ignores clicks on it and the adapter shows the uploading icon.
                if (uploadingMap.containsKey(mediaFile.getPath())) {
                    mediaFile.setStatus(1);
                    mediaFile.setUploaded(false);
                }

                toUploadFiles.add(mediaFile);
            }
        }
    }

    /**
     * Carries the current tab's selection onto a fresh query: files whose path is in the selected
     * map become selected again, and the rest are masked only if the limit is already reached.
     */
    private List<UploadFileInfo> loadMediaFiles() {
        List<UploadFileInfo> mediaFiles = loader.queryMediaFiles(context, folderId, contentType);
        Map<String, UploadFileInfo> allSelectedMap = ((MediaFileFragment) fragments.get(currentTab)).getSelectedMap();
        if (allSelectedMap != null) {
            // Example: with pictures and 100 paths selected, overLimit is true and every
            // unselected file is masked; with 99 selected it is false and those masks are cleared.
            boolean overLimit = isOverLimit(allSelectedMap);
            for (UploadFileInfo mediaFile : mediaFiles) {
                if (allSelectedMap.containsKey(mediaFile.getPath())) {
                    mediaFile.setSelected(true);
                } else {
                    mediaFile.setUploaded(overLimit);
                }
            }
        }
        return mediaFiles;
    }

    /**
     * Limits are 100 for type 1 and 30 for type 2, matching the fragment's limits for pictures and
     * videos; any other type never reports over limit here.
     */
    private boolean isOverLimit(Map<String, UploadFileInfo> allSelectedMap) {
        return (contentType == 1 && allSelectedMap.size() >= 100)
                || (contentType == 2 && allSelectedMap.size() >= 30);
    }

    /**
     * Runs only from the handler; it updates the three tab counts from the list sizes, treating a
     * null list as 0, then pushes data only to the current tab.
     */
    private void updateView() {
        int noUploadSize = toUploadFiles == null ? 0 : toUploadFiles.size();
        int hasUploadSize = uploadedFiles == null ? 0 : uploadedFiles.size();
        int allSize = allFiles == null ? 0 : allFiles.size();
        view.updateTabCounts(noUploadSize, hasUploadSize, allSize);

        // Resetting the flags lets the other tabs receive the refreshed lists the next time
        // setCurrentTab selects them.
        toUploadLoaded = false;
        uploadedLoaded = false;
        allLoaded = false;
        if (currentTab == 0) {
            loadToUploadTab();
        } else if (currentTab == 1) {
            loadUploadedTab();
        } else {
            loadAllTab();
        }

        view.markSelectAllEnabled();
    }

    /**
     * The guard stops the same list from being pushed again on every switch to this tab before the
     * next refresh.
     */
    private void loadToUploadTab() {
        if (!toUploadLoaded) {
            toUploadFragment.setMediaFiles(toUploadFiles);
            toUploadLoaded = true;
        }
    }

    private void loadUploadedTab() {
        if (!uploadedLoaded) {
            uploadedFragment.setMediaFiles(uploadedFiles);
            uploadedLoaded = true;
        }
    }

    private void loadAllTab() {
        if (!allLoaded) {
            allFragment.setMediaFiles(allFiles);
            allLoaded = true;
        }

    }

    @Override
    public boolean submitUpload(int currentTab, boolean hasWifi, boolean showNoWifiDialog) {
        Logger.d(TAG, "uploadMediaFile");
        List<UploadFileInfo> mediaFileList = getSelectedFiles(currentTab);
        // getSelectedList returns null rather than an empty list when nothing is selected, so null
        // is the normal empty case.
        if (mediaFileList == null || mediaFileList.size() <= 0) {
            if (contentType == 1) {
                view.setMode(R.string.mcloud_sdk_album_unselected_pic);
            } else {
                view.setMode(R.string.mcloud_sdk_album_unselected_video);
            }
            return false;
        }

        // Uploads right away when hasWifi is false or showNoWifiDialog is false; only when both
        // are true does it show the no-Wi-Fi dialog and return false.
        if (!hasWifi || !showNoWifiDialog) {
            uploadOnMobile(currentTab);
            return true;
        } else {
            view.showNoWifiDialog();
            return false;
        }
    }

    private List<FileBase> toFileBaseList(List<UploadFileInfo> mediaFiles) {
        List<FileBase> fileBaseList = new ArrayList<FileBase>();
        for (UploadFileInfo mediaFile : mediaFiles) {
            fileBaseList.add(mediaFile.toFileBase());
        }
        return fileBaseList;
    }

    /**
     * An index outside 0 to 2 makes List.get throw; the null check covers only a null entry in the
     * list.
     */
    private List<UploadFileInfo> getSelectedFiles(int currentTab) {
        MediaFileFragment fragment = (MediaFileFragment) fragments.get(currentTab);
        if (fragment != null) {
            return fragment.getSelectedList();
        }

        return null;
    }


    @Override
    public void toggleSelectAll(int currentTab) {
        Logger.d(TAG, "selectAllMediaFile");
        MediaFileFragment fragment = (MediaFileFragment) fragments.get(currentTab);
        if (fragment != null) {
            fragment.toggleSelectAll();
            reloadTab(currentTab);
        }

    }

    @Override
    public void reloadTab(int index) {
        MediaFileFragment fragment = (MediaFileFragment) fragments.get(index);
        if (fragment != null) {
            view.updateSelectAllText(fragment.isAllSelected());
            view.updateSelectedCount(fragment.getSelectedCount());
        }
    }

    @Override
    public List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public void uploadOnMobile(int currentTab) {
        // submitUpload calls this only after checking that the selection is not empty.
        List<UploadFileInfo> mediaFileList = getSelectedFiles(currentTab);

        // The transfer module receives 257 for content type 1 and 258 for any other type.
        int fileType = (contentType == 1) ? 257 : 258;

        ModuleDispatcher.requestTransferContact().addUploadTasks(context, toFileBaseList(mediaFileList), fileType);

    }

    @Override
    public void onSelectChanged(int selectedCount, boolean selectAllCondition) {
        Logger.d(TAG, "onSelected : " + selectedCount);
        view.updateSelectedCount(selectedCount);

        view.updateSelectAllText(selectAllCondition);

    }

    @Override
    public void onLimitReached() {
        Logger.d(TAG, "outOfLimit");
        if (contentType == 1) {
            view.setMode(R.string.mcloud_sdk_album_pic_num_limit);
        } else if (contentType == 2) {
            view.setMode(R.string.mcloud_sdk_album_video_num_limit);
        }
    }

    /**
     * Guards the permission check, since each fragment calls onAllSelected whenever its view is
     * created and three fragments share this presenter.
     */
    private boolean completed = false;

    @Override
    public void onAllSelected() {
        if (view != null && !completed) {
            completed = true;
            view.checkStoragePermissionAndStart();
        }
    }

    private static final int MSG_REFRESH = 1;

    /**
     * Read by loadMediaFiles inside the scheduled task and by updateView on the handler's thread.
     */
    private int currentTab = 0;

    /**
     * Handler() binds to the Looper of the thread running this initializer, so updateView runs on
     * the thread that constructed the presenter.
     */
    private PresenterHandler handler = new PresenterHandler(this);

    /**
     * Static and holding a weak reference, so a queued message does not keep the presenter and its
     * view in memory.
     */
    static class PresenterHandler extends Handler {
        WeakReference<MediaFilePresenterImpl> ref;

        PresenterHandler(MediaFilePresenterImpl presenter) {
            ref = new WeakReference<MediaFilePresenterImpl>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            MediaFilePresenterImpl presenter = ref.get();
            // Drops the message when the presenter has been collected, its view is null, or the
            // view is a finishing Activity.
            if (isInvalid(presenter)) {
                return;
            }

            switch (msg.what) {
                case MSG_REFRESH:
                    if (presenter.view != null) {
                        presenter.updateView();
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }

        private boolean isInvalid(MediaFilePresenterImpl presenter) {
            // The finishing check applies only when the view object is itself an Activity; other
            // views get only the null checks.
            return presenter == null || presenter.view == null || (presenter.view != null && presenter.view instanceof Activity && ((Activity) presenter.view).isFinishing());

        }
    }


}
