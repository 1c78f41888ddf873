/*
 * Eagerly created singleton that reconciles LocalFileTable rows for a sync catalog with the disk.
 * Rows whose file can no longer be read are deleted, and modification-time mismatches are logged.
 * The catalog's local directory is then walked, and a row with state 0 is inserted for each
 * collected path that has no row yet.
 */
package com.chinamobile.mcloud.sdk.album.backup.monitor;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.common.db.autosync.bean.LocalFileInfo;
import com.chinamobile.mcloud.common.db.autosync.bean.SyncDirInfo;
import com.chinamobile.mcloud.common.db.autosync.db.LocalFileTable;
import com.chinamobile.mcloud.common.util.FileUtils;
import com.chinamobile.mcloud.common.util.log.LogUtil;
import com.chinamobile.mcloud.sdk.album.backup.syncdir.SyncDirManager;
import com.huawei.tep.utils.FileInfoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WatchedDirManager {
    private static final String TAG = "WatchedDirManager";
    private static WatchedDirManager INSTANCE = new WatchedDirManager();

    private WatchedDirManager() {
    }

    public static WatchedDirManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized, so only one reconciliation runs at a time on the shared instance.
     */
    public synchronized void checkRoot(Context context, String catalogID, Handler handler) {
        List<LocalFileInfo> list = LocalFileTable.getListByRoot(context, catalogID);

        checkFiles(context, catalogID, handler, list);
    }

    private void checkFiles(Context context, String catalogID, Handler handler,
                            List<LocalFileInfo> list) {
        LogUtil.d(TAG, "checkFiles start");
        long s = System.currentTimeMillis();
        for (LocalFileInfo fileInfo : list) {

            // Rows in file state 1 or 2 are skipped without checking the disk.
            if (fileInfo.getFileState() == 2
                    || fileInfo.getFileState() == 1) {
                continue;
            }
            FileInfoUtil.FileInfo fi = FileInfoUtil.getFileInfo(fileInfo.getPath());
            // When no file info can be read for the path, the row is removed.
            if (fi == null) {
                LogUtil.i(TAG, "Delete file: " + fileInfo.getPath());
                LocalFileTable.deleteLocalDir(context, fileInfo.getPath());
            } else if (fi.getMtime() != fileInfo.getModifyTime()) {
                {
                    LogUtil.d(TAG, "Update file: " + fileInfo.getPath() + ", " + fileInfo.getModifyTime()
                            + "], new [" + fi.getiNode() + ", " + fileInfo.getModifyTime() + ":" + fi.getMtime() + "]");
                }
            }
        }

        String dirPath = SyncDirManager.getInstance().getLocalPathByCatalogId(catalogID);
        File top = new File(dirPath);
        // 1000 is only the initial capacity; the list grows as needed.
        List<String> filePaths = new ArrayList<>(1000);
        collectFiles(top, filePaths);
        SyncDirInfo sdi = SyncDirManager.getInstance().getByCatalogId(catalogID);
        for (String path : filePaths) {
            // Only paths without a row are inserted, so running the check again adds no
            // duplicates. The stored modify time is the file's current mtime.
            if (LocalFileTable.getLocalFile(context, path) == null) {
                FileInfoUtil.FileInfo fi = FileInfoUtil.getFileInfo(path);
                if (fi != null) {
                    if (LocalFileTable.insertLocalFile(context, catalogID, path, 0, fi.getMtime())) {
                        // The "true" line is logged only for incremental catalogs whose file is
                        // newer than the catalog start time; failed inserts log "false".
                        if (sdi.isIncrement() && fi.getMtime() > sdi.getStartTime()) {
                            LogUtil.i(TAG, "Add file: " + path + "true");
                        }
                    } else {
                        LogUtil.i(TAG, "Add file: " + path + "false");
                    }
                }
            }
        }
        LogUtil.d(TAG, "checkFiles speed time :" + (System.currentTimeMillis() - s) + "ms");
        LogUtil.d(TAG, "checkFiles end");
    }


    /**
     * A file passed as top is added whatever its size. A hidden entry stops descent, but a hidden
     * file top has already been added. Inside directories, subdirectories are recursed and only
     * files longer than zero bytes are added; for example, a 0-byte a.jpg is skipped and a 5 KB
     * b.jpg is kept.
     */
    private void collectFiles(File top, List<String> filePaths) {
        if(top.isFile()) {
            filePaths.add(top.getAbsolutePath());
        }
        if (FileUtils.isHideFile(top)) {
            LogUtil.d(TAG, "Skip hide file :" + top.getAbsolutePath());
            return;
        }
        File[] files = top.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    collectFiles(file, filePaths);
                } else {
                    if (file.length() > 0) {
                        filePaths.add(file.getAbsolutePath());
                    }
                }
            }
        }
    }

}
