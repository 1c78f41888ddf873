/*
 * Pages album backup file lists from the server into the local database and hands the growing
 * in-memory list to a BackupDataCallback. startBackup requests a server range, and onFilesLoaded
 * clears the table for a fresh load and saves the page. The SAVE_SUCCESS result triggers a
 * database read starting at the size of the in-memory list, and READ_SUCCESS merges that page,
 * advances the server range and reports onDataLoaded. When the request fails, onNetFailed reads
 * the next page straight from the database and reports onDataAppended or onNoMoreData. The loading
 * flag makes startBackup return at once while such a chain is in progress.
 */
package com.chinamobile.mcloud.sdk.album.main.backup;

import android.content.Context;

import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.common.util.DateUtil;
import com.huawei.mcs.cloud.file.data.ContentInfo;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * @desc: 相册备份数据管理类
 */
public class AlbumBackupDataManager implements AlbumBackupDBHelper.DbResultCallback, AlbumBackupNetRequestHelper.NetRequestCallback {
    private static final String TAG = "AlbumBackupDataManager";

    /**
     * startNumber and endNumber form the range sent to the server, with endNumber kept at
     * startNumber + pageSize - 1. After a page of n rows startNumber grows by n, for example from
     * 1..200 to 201..400.
     */
    private int startNumber = 1;
    private int endNumber;
    private int pageSize = 200;
    private int totalCount;

    Context context;
    private AlbumBackupNetRequestHelper netHelper;
    private AlbumBackupDBHelper dbHelper;
    BackupDataCallback callback;

    private int contentType;
    private boolean incremental = true;
    private boolean allFetched = false;
    /**
     * Blocks startBackup until a read succeeds or fails, a save fails, or a delete completes.
     */
    private boolean loading = false;

    /**
     * The list passed to every data callback; its size is also the offset of the next database
     * read.
     */
    private ArrayList<FileBase> fileBases;

    public interface BackupDataCallback {
        /**
         * 远端数据加载完成回调
         */
        void onDataLoaded(int contentType, boolean allFetched, ArrayList<FileBase> fileBases);

        /**
         * 网络请求失败后从本地数据库读取数据完成回调
         */
        void onDataAppended(int contentType, boolean allFetched, ArrayList<FileBase> fileBases);

        void onNoMoreData(int contentType);
    }


    public AlbumBackupDataManager(Context context, BackupDataCallback callback) {
        this.context = context;
        this.callback = callback;
        netHelper = new AlbumBackupNetRequestHelper(context, this);
        dbHelper = new AlbumBackupDBHelper(context, this);
        fileBases = new ArrayList<>();
    }


    /**
     * 开始进行远端及本地数据获取
     *
     * @param type        数据类型
     * @param incremental 是否增量操作
     */
    public void startBackup(int type, boolean incremental) {

        // A call made while a chain is in progress is dropped entirely, including its type and
        // incremental flag.
        if (loading) {
            return;
        }

        contentType = type;
        this.incremental = incremental;
        // 非增量操作时，将存储列表清零
        loading = true;
        // A non-incremental start resets the range to 1..pageSize and clears the list and
        // allFetched. The following save then empties the table first, and the read starts at
        // offset 0.
        if (!incremental) {
            startNumber = 1;
            endNumber = pageSize;
            allFetched = false;
            fileBases.clear();
        }
        netHelper.requestBackupFiles(MCloudSDK.getPhoneNumber(), type, startNumber, endNumber);
    }

    /**
     * 远端数据加载完成回调
     */
    @Override
    public void onFilesLoaded(int count, int contentType, List<ContentInfo> list) {
        // A response without a content list marks everything as fetched. Saving null makes
        // AlbumBackupDBHelper report SAVE_SUCCESS straight away, so the chain still reads the next
        // page from the database and reports it.
        if (list == null) {
            Logger.i(TAG, "getBackupFileSuccess but list is null, alldatas is Fetched");
            allFetched = true;
            if (!incremental) {
                dbHelper.clearFileBases(contentType);
            }
            dbHelper.saveFileBases(contentType, (ArrayList<FileBase>) null);
            return;
        }

        totalCount = count;
        Logger.i(TAG, "getBackupFileSuccess: count" + count + "   list.size:" + list.size() + "   startNum:" + startNumber + "  isFetchAll: " + allFetched);
        ArrayList<FileBase> fileBases = convertToFileBases(list);
        Logger.e(TAG, " Net FirstFileID: " + (fileBases.isEmpty() ? "" : fileBases.get(0).getContentID()));
        // Clearing runs synchronously before the save is queued, so on a fresh load the table
        // holds only this page when it is read back.
        if (!incremental) {
            dbHelper.clearFileBases(contentType);
        }
        dbHelper.saveFileBases(contentType, fileBases);
    }

    /**
     * 远端数据获取失败回调，改为读取数据库
     */
    @Override
    public void onNetFailed() {
        Logger.i(TAG, "net getBackupFail, start to read db");
        // Reads from where the in-memory list ends. fromBackup false routes the result to
        // onDataAppended or onNoMoreData instead of onDataLoaded, and loading stays set until that
        // read reports back.
        dbHelper.readFileBases(false, contentType, fileBases == null ? 0 : fileBases.size(), pageSize);
    }


    /**
     * 数据库回调
     */
    @Override
    public void onDbResult(boolean fromBackup, AlbumBackupDBHelper.DbResultCode resultCode, ArrayList<FileBase> fileBases) {
        switch (resultCode) {
            case SAVE_SUCCESS:
                Logger.i(TAG, "DB saveSuccess  start to read:  start" + this.fileBases.size() + " offset: " + pageSize);
                // Save results always carry fromBackup true, so a successful save ends in
                // onDataLoaded once this read completes.
                dbHelper.readFileBases(fromBackup, contentType, this.fileBases == null ? 0 : this.fileBases.size(), pageSize);
                break;
            case SAVE_FAIL:
                Logger.i(TAG, "DB saveFail");
                loading = false;
                break;
            case READ_SUCCESS:

                if (fileBases != null && fileBases.size() > 0) {
                    Logger.i(TAG, "DB readSuccess  Size: " + fileBases.size() + " FirstFileID: " + fileBases.get(0).getContentID());
                    // After 200 rows read at offset 0 on a fresh load, startNumber goes from 1 to
                    // 201 and endNumber to 400.
                    startNumber += fileBases.size();
                    endNumber = startNumber + pageSize - 1;
                    mergeFileBases(fileBases);
                } else {
                    Logger.i(TAG, "DB readSuccess  but list is empty");
                }

                if (fromBackup) {
                    callback.onDataLoaded(contentType, allFetched, this.fileBases);
                } else {
                    // When nothing at all has been loaded, onNoMoreData is reported instead of an
                    // empty append.
                    if (this.fileBases.size() != 0) {
                        callback.onDataAppended(contentType, allFetched, this.fileBases);
                    } else {
                        callback.onNoMoreData(contentType);
                    }

                }
                loading = false;
                break;
            case READ_FAIL:
                Logger.i(TAG, "DB readFail");
                loading = false;
                break;
            // loading is cleared before startBackup is called, since startBackup would otherwise
            // return at once. A list emptied by the delete restarts as a full non-incremental
            // load.
            case DELETE_DONE:
                Logger.i(TAG, "DB DELETE_DONE");
                loading = false;
                startBackup(contentType, this.fileBases.size() != 0);
                break;
        }
    }

    /**
     * 合并新拉取的数据和之前已有的数据，并去除重复项
     */
    private void mergeFileBases(ArrayList<FileBase> fileBases) {
        // Appends the new page, then walks the whole list keeping only the first FileBase for each
        // contentID; for example, [a, b] plus [b, c] becomes [a, b, c].
        if (this.fileBases == null) {
            this.fileBases = new ArrayList<>();
        }
        this.fileBases.addAll(fileBases);

        HashMap<String, String> mapList = new HashMap<>();
        Iterator<FileBase> iterator = this.fileBases.iterator();
        while (iterator.hasNext()) {
            FileBase next = iterator.next();
            if (mapList.containsKey(next.getContentID())) {
                Logger.i(TAG, "移除了重复数据 id:" + next.getContentID());
                iterator.remove();
            } else {
                mapList.put(next.getContentID(), "");
            }
        }
    }

    private ArrayList<FileBase> convertToFileBases(List<ContentInfo> contentInfoList) {
        ArrayList<FileBase> fileBases = new ArrayList<>();
        for (int i = 0; i < contentInfoList.size(); i++) {
            ContentInfo contentInfo = contentInfoList.get(i);
            FileBase fileBase = new FileBase();
            fileBase.viewType = 2;
            fileBase.setContentID(contentInfo.contentID);
            fileBase.setName(contentInfo.contentName);
            fileBase.setThumbnailUrl(contentInfo.thumbnailURL);
            fileBase.setBigThumbnailUrl(contentInfo.bigthumbnailURL);
            fileBase.setSize(contentInfo.contentSize);
            fileBase.setPresentHURL(contentInfo.presentHURL);
            fileBase.setPresentLURL(contentInfo.presentLURL);
            fileBase.setPresentURL(contentInfo.presentURL);
            fileBase.setUpdateTime(DateUtil.parseNdDate(contentInfo.updateTime));
            fileBase.setFileType(contentInfo.contentType + "");
            fileBase.setCreateTime(contentInfo.exif.createTime);
            fileBase.setParentCatalogID(contentInfo.parentCatalogId);
            fileBase.setDigest(contentInfo.digest);

            // Drops an entry equal to one already added from this response, as decided by
            // FileBase.equals.
            if (!fileBases.contains(fileBase)) {
                fileBases.add(fileBase);
            }
        }
        return fileBases;
    }

    /**
     * 删除文件后移除数据库对应数据
     */
    public void deleteFromPosition(int toDeletePos) {
        // loading stays set until DELETE_DONE clears it, so no startBackup can run in between. For
        // example, deleting position 150 of 300 keeps indexes 0 to 149, removes database rows from
        // that file's _id upward, and sets the range to 151..350 so the next load refetches from
        // that point.
        loading = true;
        FileBase nextBase = fileBases.get(toDeletePos);
        dbHelper.deleteEarlierFileBases(contentType, nextBase);
        fileBases.subList(toDeletePos, fileBases.size()).clear();
        Logger.i(TAG, "resetOffsetAfterDelete --> deleteposition: " + toDeletePos + "  --realList size after delete: " + fileBases.size() + "  nextFile ID: ");
        startNumber = toDeletePos + 1;
        endNumber = startNumber + pageSize - 1;
    }
}
