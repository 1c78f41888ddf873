/*
 * Base presenter for a picture or video backup tab. It asks AlbumBackupDataManager for files,
 * groups them by date into displayList, and pushes that list to
 * AlbumBackupDisplayWidgetController. Results arrive through the BackupDataCallback methods, which
 * refill the shared pictureList or videoList (fileType 1 or 3) and rebuild the display list. While
 * the tab is shown, a local broadcast receiver reacts to finished transfers and to returns from
 * the viewer. It schedules throttled reloads or local deletions on a main-thread handler.
 * Subclasses supply initTabLayout.
 */
package com.chinamobile.mcloud.sdk.album.main.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.mcloud.common.base.tabpresenter.ITabPresenter;
import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.common.util.DateUtil;
import com.chinamobile.mcloud.common.util.log.LogUtil;
import com.chinamobile.mcloud.common.view.McloudToast;
import com.chinamobile.mcloud.sdk.album.base.AlbumBackupBaseActivity;
import com.chinamobile.mcloud.sdk.album.main.event.ProgressDispatcher;
import com.chinamobile.mcloud.sdk.album.main.backup.AlbumBackupDataManager;
import com.chinamobile.mcloud.sdk.album.main.view.AlbumBackupDisplayWidgetController;
import com.chinamobile.mcloud.sdk.album.viewer.ImageAndVideoViewer;
import com.huawei.tep.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class AlbumBackupBaseTabPresenter implements ITabPresenter, AlbumBackupDataManager.BackupDataCallback, AlbumBackupDisplayWidgetController.ControllerListener {
    private static final String TAG = "AlbumBackupBaseTabPresenter";
    /**
     * Built on the first onShow and reused after that.
     */
    public IntentFilter receiverFilter;
    public final Context context;
    public Handler handler;
    public AlbumBackupDisplayWidgetController displayController;
    private AlbumTransReceiver transReceiver;

    /**
     * Real files interleaved with date header items whose viewType is 1; toDataPosition depends on
     * this layout.
     */
    protected ArrayList<FileBase> displayList;
    public AlbumBackupDataManager dataLoader;
    /**
     * Static, so all instances share these lists, and each constructor replaces them with new
     * empty lists. openImageViewer passes the viewer positions that index these lists.
     */
    public static ArrayList<FileBase> pictureList;
    public static ArrayList<FileBase> videoList;
    public boolean fetched;
    /**
     * The position sent with the viewer's delete broadcast; updateRunnable hands it to
     * dataLoader.deleteFromPosition.
     */
    private int frontDeletePosition = 0;
    private ArrayList<String> deletedContentIds;
    protected int fileType;

    /**
     * toggleSelect raises and lowers this count, each onShow republishes it to ProgressDispatcher,
     * and resetSelectCount zeroes it.
     */
    private int selectCount;
    private RefreshListener refreshListener;
    /**
     * Time of the last request made by either runnable. Together with delayPosted and
     * minIntervalMs, it limits them to roughly one request per second.
     */
    private long lastRequestTime = 0;
    private boolean delayPosted = false;
    private final long minIntervalMs = 1000;

    /**
     * A throttled full reload. Example with lastRequestTime 5000: a run at 5400 is too soon. If no
     * delay is pending, it reposts itself for 1000 ms later; at 6400 the gap is 1400, so the
     * reload runs. If a delay is already pending, it drops any queued updateRunnable and
     * refreshRunnable and reposts for 5000 + 1000 - 5400 + 1 = 601 ms. That lands at 6001, where
     * the gap of 1001 passes the strict greater-than check.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            if (now - lastRequestTime > minIntervalMs) {
                Logger.i(TAG, "requestDataAfterUploadRunnable requestData  -> " + fileType);
                requestData2(fileType, false);
                lastRequestTime = System.currentTimeMillis();
                delayPosted = false;
            } else {
                if (!delayPosted) {
                    handler.postDelayed(refreshRunnable, minIntervalMs);
                    delayPosted = true;
                } else {
                    handler.removeCallbacks(updateRunnable);
                    handler.removeCallbacks(refreshRunnable);
                    handler.postDelayed(refreshRunnable, lastRequestTime + minIntervalMs - now + 1);
                }
            }

        }
    };
    /**
     * A throttled partial update that deletes from frontDeletePosition instead of reloading. It
     * shares lastRequestTime and delayPosted with refreshRunnable. A run that comes too soon while
     * a delay is already pending is dropped, and a later refreshRunnable removes any queued copy.
     */
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            if (now - lastRequestTime > minIntervalMs) {
                Logger.i(TAG, "requestDataAfterUploadRunnable requestData  -> " + fileType);
                dataLoader.deleteFromPosition(frontDeletePosition);
                lastRequestTime = System.currentTimeMillis();
                delayPosted = false;
            } else {
                if (!delayPosted) {
                    handler.postDelayed(updateRunnable, minIntervalMs);
                    delayPosted = true;
                }
            }

        }
    };


    /**
     * dataLoader and displayController must exist before initTabLayout and the first request. This
     * runs inside the superclass constructor, so subclass field initializers have not run yet.
     * fileType is therefore 0 here unless initTabLayout assigns it.
     */
    public AlbumBackupBaseTabPresenter(Context context) {
        this.context = context;
        transReceiver = new AlbumTransReceiver();
        handler = new Handler(Looper.getMainLooper());
        pictureList = new ArrayList<FileBase>();
        videoList = new ArrayList<FileBase>();
        displayList = new ArrayList<FileBase>();
        initComponents();
        initTabLayout();
        requestData2(fileType, false);
    }

    public void initComponents() {
        dataLoader = new AlbumBackupDataManager(context, this);
        displayController = new AlbumBackupDisplayWidgetController(context, this);
    }

    /**
     * A non-append request clears fetched. The loader answers later through onDataLoaded,
     * onDataAppended or onNoMoreData. The refresh listener is told as soon as the request starts,
     * not when data arrives.
     */
    public void requestData2(final int fileType, boolean append) {
        if (!append)
            fetched = false;
        Logger.i(TAG, "requestData() isLoadMore: " + append);
        dataLoader.startBackup(fileType, append);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * openingFile is set when the viewer opens and cleared when it returns. While it is set, a
     * transfer-success broadcast only records needUpdateAll, and the reload is posted when the
     * viewer returns.
     */
    public class AlbumTransReceiver extends BroadcastReceiver {

        boolean openingFile = false;
        boolean needUpdateAll = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("open_image_and_video_viewer_action".equals(intent.getAction())) {
                Logger.i(TAG, "receive a OPEN_IMAGE_AND_VIDEO_VIEWER_ACTION message");
                openingFile = true;
            }
            if ("action_delete_image_and_video_back".equals(intent.getAction())) {
                Logger.i(TAG, "receive a ACTION_DELETE_IMAGE_AND_VIDEO_BACK message");

                // Deletions reported by the viewer are applied right away: the cached list for the
                // current type is pruned by content ID, regrouped and shown on the main thread
                // before any server request.
                boolean delete = intent.getBooleanExtra("is_delete", false);
                if (delete) {
                    frontDeletePosition = intent.getIntExtra("front_delete_position", 0);
                    deletedContentIds = (ArrayList<String>) intent.getSerializableExtra("delete_contentid_list");
                    if (fileType == 1) {
                        //删除
                        removeDeletedItems(pictureList, deletedContentIds);
                        buildDisplayList(pictureList);
                    } else {
                        //删除
                        removeDeletedItems(videoList, deletedContentIds);
                        buildDisplayList(videoList);

                    }
                    //directly delete the items on display
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            displayController.setDatas(fileType, displayList);
                        }
                    });
                }
                openingFile = false;
                // A pending transfer success takes priority, and a full reload replaces the
                // partial update. updateRunnable is posted only when no reload is pending and
                // something was deleted.
                if (needUpdateAll) {
                    Logger.i(TAG, "ACTION_DELETE_IMAGE_AND_VIDEO_BACK isNeedToUpdateAll: " + needUpdateAll);
                    handler.post(refreshRunnable);
                    needUpdateAll = false;
                } else {
                    Logger.i(TAG, "ACTION_DELETE_IMAGE_AND_VIDEO_BACK isNeedToUpdateAll: " + needUpdateAll);
                    boolean del = intent.getBooleanExtra("is_delete", false);
                    if (del) {
                        handler.post(updateRunnable);
                    }
                }
            }
            // If the viewer is closed, the reload is scheduled now. needUpdateAll still stays true
            // until the next viewer return, which then posts one more reload.
            if ("action_trans_success_send".equals(intent.getAction())) {
                Logger.i(TAG, "receive a ACTION_TRANS_SUCCESS_SEND message isOpenningFile:" + openingFile);
                needUpdateAll = true;
                if (!openingFile) {
                    handler.post(refreshRunnable);
                }
            }
        }
    }

    @Override
    public void onShow() {
        if (receiverFilter == null) {
            receiverFilter = new IntentFilter();
            receiverFilter.addAction("action_trans_success_send");
            receiverFilter.addAction("action_delete_image_and_video_back");
            receiverFilter.addAction("open_image_and_video_viewer_action");
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(transReceiver, receiverFilter);
        ProgressDispatcher.getInstance().notifyProgress(selectCount);
    }

    @Override
    public void onHide() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(transReceiver);
    }

    @Override
    public View getView() {
        return displayController.getView();
    }

    public abstract void initTabLayout();

    @Override
    public void onDataLoaded(int fileType, boolean isloadmore, ArrayList<FileBase> realList) {
        replaceListByType(fileType, realList);
        if (realList != null) {
            Logger.i(TAG, "requestData onSuccess: fileType:  " + fileType + "realList Size: " + realList.size() + "  isFetched;" + isloadmore);
            buildDisplayList(realList);
            displayController.setDatas(fileType, displayList);
        }
        displayController.setLoadingDone(1000);
        displayController.stopRefresh(6);
        displayController.stopLoadMore(isloadmore ? 7 : 3);
        ProgressDispatcher.getInstance().notifyCancel();
        ProgressDispatcher.getInstance().notifyCancel();
    }

    /**
     * Only types 1 and 3 have caches; any other type, or a null list, leaves them unchanged.
     * Clearing and refilling keeps the same list objects, so anything holding pictureList or
     * videoList sees the new contents.
     */
    private void replaceListByType(int fileType, ArrayList<FileBase> realList) {
        switch (fileType) {
            case 1:
                if (pictureList != null && realList != null) {
                    pictureList.clear();
                    pictureList.addAll(realList);
                }
                break;
            case 3:
                if (videoList != null && realList != null) {
                    videoList.clear();
                    videoList.addAll(realList);
                }
                break;
        }
    }

    @Override
    public void onDataAppended(int fileType, boolean isloadmore, ArrayList<FileBase> realList) {
        replaceListByType(fileType, realList);
        Logger.i(TAG, "requestData onError");
        if (realList != null) {
            Logger.i(TAG, "requestData onSuccess: fileType:  " + fileType + "  isFetched;" + fetched);
            buildDisplayList(realList);
            displayController.setDatas(fileType, displayList);
        }
        displayController.setLoadingDone(1002);
        displayController.stopRefresh(4);
        displayController.stopLoadMore(4);
    }

    @Override
    public void onNoMoreData(int fileType) {
        displayController.setLoadingDone(1001);
    }

    /**
     * For each ID, it removes only the first item with that content ID and rescans from the start
     * each time, so the cost is the number of IDs times the list size. If either argument is null,
     * it does nothing.
     */
    private void removeDeletedItems(ArrayList<FileBase> dataList, ArrayList<String> deleteContentIds) {
        if (dataList == null || deleteContentIds == null)
            return;
        for (String removeContentId : deleteContentIds) {
            Iterator<FileBase> iterator = dataList.iterator();
            while (iterator.hasNext()) {
                FileBase eachFileBase = iterator.next();
                if (eachFileBase.getContentID().equals(removeContentId)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        requestData2(fileType, false);
    }

    @Override
    public void onLoadMore() {
        requestData2(fileType, true);
    }

    @Override
    public void onClickImage(int position) {
        switch (AlbumBackupBaseActivity.currentMode) {
            case 0:
                openImageViewer(position);
                break;
            default:
                LogUtil.d(TAG, "onClickImage");
        }
    }

    @Override
    public void onClickDate(int position) {

    }

    /**
     * Modes 0 and 1 both become 2 and add one to selectCount; mode 2 goes back to 1 and subtracts
     * one. The count therefore follows the items in mode 2.
     */
    private void toggleSelect(FileBase floatNodeItem) {
        switch (floatNodeItem.getSelectMode()) {
            case 0:
            case 1:
                floatNodeItem.setSelectMode(2);
                selectCount++;
                break;
            case 2:
                floatNodeItem.setSelectMode(1);
                selectCount--;
                break;
            default:
                LogUtil.d(TAG, "selectFileBase");
        }
    }

    public void setSelectMode(int mode) {
        displayController.setSelectMode(mode);
    }

    /**
     * A video opens only if a file exists at localPath + name or at least one present URL is set;
     * otherwise isConverting shows a toast and the viewer stays closed. Pictures, and video
     * positions outside videoList, skip these checks. context must be an Activity because of the
     * cast at launch.
     */
    private void openImageViewer(int groupPos) {

        int newListPos = toDataPosition(groupPos);

        boolean isOpen = true;
        if (fileType == 3) {
            if (videoList != null && videoList.size() > 0) {
                if (newListPos >= 0 && newListPos < videoList.size()) {
                    FileBase fileBase = videoList.get(newListPos);
                    if (fileBase == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(fileBase.getLocalPath())) {
                        String videoPath = fileBase.getLocalPath() + fileBase.getName();
                        boolean exists = new File(videoPath).exists();
                        if (!exists) {
                            isOpen = !isConverting(fileBase);
                        }
                    } else {
                        isOpen = !isConverting(fileBase);
                    }
                }

            }
        }

        if (isOpen) {
            Bundle bundle = new Bundle();
            bundle.putInt("fileType", fileType);
            bundle.putInt("filebase_list_position", newListPos);
            ImageAndVideoViewer.launch((Activity) context, bundle, "ALBUMBACKUPBASETABPRESENTER_ACTION");
        }


    }

    /**
     * Returns true when all three present URLs are empty, which the code treats as still
     * transcoding and reports with a toast.
     */
    private boolean isConverting(FileBase fileBase) {
        boolean ismoni = TextUtils.isEmpty(fileBase.getPresentURL())
                && TextUtils.isEmpty(fileBase.getPresentHURL())
                && TextUtils.isEmpty(fileBase.getPresentLURL());
        if (ismoni) {
            String tag = "正在转码中,请稍后再试...";
            McloudToast.showToast(context, tag);
        }
        return ismoni;
    }

    // Converts a display position to a data position by skipping the date header rows before it
    private int toDataPosition(int groupPos) {
        // Example: for [header, a, b, header, c] and groupPos 4, two headers come before it, so
        // the result is 4 - 2 = 2, the index of c in the raw list.
        int listNumber = groupPos;
        for (int i = 0; i < groupPos; i++) {
            int type = displayList.get(i).viewType;
            if (type == 1) {
                listNumber = listNumber - 1;
            }
        }
        return listNumber;
    }

    /**
     * Rebuilds from scratch and adds a date header whenever an item's display date differs from
     * the previous item's. The input must be sorted by date for each date to get a single header.
     * Example: dates D1, D1, D2 give [header D1, a, b, header D2, c]. It also writes each raw
     * item's date field.
     */
    protected void buildDisplayList(ArrayList<FileBase> rawList) {
        displayList.clear();
        String currentDate = "";
        if (displayList.size() > 0) {
            currentDate = DateUtil.displayDate(displayList.get(displayList.size() - 1).getUpdateTime());
        }
        for (int i = 0; i < rawList.size(); i++) {
            if ((!TextUtils.isEmpty(currentDate)) && currentDate.equals(DateUtil.displayDate(rawList.get(i).getUpdateTime()))) {
                //尾部时间等于 开始时间，不用新增时间
            } else {
                //开始时间和尾部时间不等，则新增一个时间条目
                currentDate = DateUtil.displayDate(rawList.get(i).getUpdateTime());
                FileBase dateItem = new FileBase();
                dateItem.viewType = 1;
                dateItem.date = currentDate;
                displayList.add(dateItem);
            }
            //把文件放入列表
            rawList.get(i).date = DateUtil.displayDate(rawList.get(i).getUpdateTime());
            displayList.add(rawList.get(i));
        }


    }


    public void resetSelectCount() {
        selectCount = 0;
    }

    /**
     * Restarts a non-append load without clearing fetched or notifying the refresh listener,
     * unlike requestData2.
     */
    public void reloadCurrent() {
        dataLoader.startBackup(fileType, false);
    }

    public interface RefreshListener {
        public void onRefresh();
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }
}
