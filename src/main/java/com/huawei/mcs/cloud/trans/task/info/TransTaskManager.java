/*
 * Routes transfer nodes to upload, download and URL-download task objects by node type, and tracks
 * them in two static maps keyed by node id. runningTasks holds the tasks that count toward the
 * total cap. allTasks holds every task that dispatch created until it is cancelled, stopped or
 * removed, so a paused task can still be cancelled. A node with no tracked task gets a new one
 * only if its info center reports the id. The new task takes the callback registered at that
 * moment under "fileTask", "bakTask" or "urlTask", so registerCallback must run first or the task
 * receives null.
 */
package com.huawei.mcs.cloud.trans.task.info;

import android.text.TextUtils;

import com.huawei.mcs.base.McsContext;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.base.upload.model.TransFileRecord;
import com.huawei.mcs.cloud.trans.base.upload.UploadTaskDb;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.task.transfer.DownloadTask;
import com.huawei.mcs.cloud.trans.task.transfer.DownloadUrlTask;
import com.huawei.mcs.cloud.trans.task.transfer.TransTask;
import com.huawei.mcs.cloud.trans.task.transfer.UploadTask;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TransTaskManager {
    /**
     * Active tasks by node id; stopRunningTask and cancelByType remove entries when pausing,
     * pauseRunningTask does not, and the size is the figure compared with the configured total.
     */
    private static Map<String, TransTask> runningTasks;
    /**
     * Every task built by dispatch, kept after pausing; only cancelTask, stopTask and
     * removeFromAll take entries out.
     */
    private static Map<String, TransTask> allTasks;
    /**
     * One callback per category key, shared by all tasks of that category created after it is
     * registered.
     */
    private static Map<String, TransCallback> callbacks = new HashMap();

    static {
        runningTasks = new HashMap<String, TransTask>();
        allTasks = new HashMap<String, TransTask>();
    }

    /**
     * Replacing a key affects only tasks created afterwards, because each task receives its
     * callback when it is constructed.
     */
    public static void registerCallback(String key, TransCallback callback) {
        callbacks.put(key, callback);
    }

    /**
     * upload and shoot share the upload path; types with no case do nothing.
     */
    public static void dispatch(TransNode transNode) {
        switch (transNode.type) {
            case download:
                runDownloadTask(transNode);

                return;
            case backup:
                runBackupTask(transNode);
                return;
            case upload:
            case shoot:
                runUploadTask(transNode);
                return;
            case downloadURL:
                runUrlTask(transNode);
                return;
            case restore:
                runRestoreTask(transNode);
                return;
            default:
                return;
        }
    }

    /**
     * An id already in runningTasks is simply run again, and the cast requires that it was started
     * by the upload or backup path, both of which build UploadTask; ids unknown to
     * FileTaskInfoCenter are only logged.
     */
    private static void runUploadTask(TransNode transNode) {
        if (runningTasks.containsKey(transNode.id)) {
            ((UploadTask) runningTasks.get(transNode.id)).run();
        } else if (FileTaskInfoCenter.getInstance().isTaskExist(transNode.id)) {
            // The task is put in both maps before run() so its id is already tracked when it
            // starts.
            UploadTask task = new UploadTask(transNode, callbacks.get("fileTask"));
            runningTasks.put(transNode.id, task);
            allTasks.put(transNode.id, task);
            task.run();
        } else {
            Logger.d("TransTaskManager", "transTask, runUploadTask, task not exist, id = " + transNode.id);
        }
    }

    private static void runDownloadTask(TransNode transNode) {
        Logger.d("TransTaskManager", "start run runDownloadUrlTask");
        if (runningTasks.containsKey(transNode.id)) {
            ((DownloadTask) runningTasks.get(transNode.id)).run();
        } else if (FileTaskInfoCenter.getInstance().isTaskExist(transNode.id)) {
            DownloadTask task = new DownloadTask(transNode, callbacks.get("fileTask"));
            runningTasks.put(transNode.id, task);
            allTasks.put(transNode.id, task);
            task.run();
        } else {
            Logger.d("TransTaskManager", "transTask, runDownloadTask, task not exist, id = " + transNode.id);
        }
    }

    /**
     * Backup reuses UploadTask but checks BakTaskInfoCenter and takes the "bakTask" callback;
     * runRestoreTask mirrors this with DownloadTask.
     */
    private static void runBackupTask(TransNode transNode) {
        if (runningTasks.containsKey(transNode.id)) {
            ((UploadTask) runningTasks.get(transNode.id)).run();
        } else if (BakTaskInfoCenter.getInstance().isTaskExist(transNode.id)) {
            UploadTask task = new UploadTask(transNode, callbacks.get("bakTask"));
            runningTasks.put(transNode.id, task);
            allTasks.put(transNode.id, task);
            task.run();
        } else {
            Logger.d("TransTaskManager", "transTask, runBackupTask, task not exist, id = " + transNode.id);
        }
    }

    private static void runRestoreTask(TransNode transNode) {
        if (runningTasks.containsKey(transNode.id)) {
            ((DownloadTask) runningTasks.get(transNode.id)).run();
        } else if (BakTaskInfoCenter.getInstance().isTaskExist(transNode.id)) {
            DownloadTask task = new DownloadTask(transNode, callbacks.get("bakTask"));
            runningTasks.put(transNode.id, task);
            allTasks.put(transNode.id, task);
            task.run();
        } else {
            Logger.d("TransTaskManager", "transTask, runRestoreTask, task not exist, id = " + transNode.id);
        }
    }

    private static void runUrlTask(TransNode transNode) {
        if (runningTasks.containsKey(transNode.id)) {
            ((DownloadUrlTask) runningTasks.get(transNode.id)).run();
        } else if (UrlTaskInfoCenter.getInstance().isTaskExist(transNode.id)) {
            DownloadUrlTask task = new DownloadUrlTask(transNode, callbacks.get("urlTask"));
            runningTasks.put(transNode.id, task);
            allTasks.put(transNode.id, task);
            task.run();
        } else {
            Logger.d("TransTaskManager", "transTask, runRestoreTask, task not exist, id = " + transNode.id);
        }
    }

    /**
     * A tracked task is cancelled and dropped from both maps. For an untracked upload, backup or
     * shoot node, the unfinished database record found by the node file's parent id and local path
     * is set to state 10000, the same value syncFile writes. Untracked download, restore and URL
     * nodes are left alone.
     */
    public static void cancelTask(TransNode node) {
        if (allTasks.containsKey(node.id)) {
            allTasks.get(node.id).cancel();
            allTasks.remove(node.id);
            if (runningTasks.containsKey(node.id)) {
                runningTasks.remove(node.id);
                return;
            }
            return;
        }
        if (node.type == TransNode.Type.upload || node.type == TransNode.Type.backup || node.type == TransNode.Type.shoot) {
            TransFileRecord record = UploadTaskDb.queryUnfinishedByLocalPath(McsContext.getContext(), node.file.parentID, node.localPath);
            if (record != null) {
                UploadTaskDb.updateStateByLocalPath(McsContext.getContext(), record.parentCatalogId, record.localPath, 10000);
            }
        }
    }

    /**
     * Same as the tracked branch of cancelTask, but it returns whether the id was tracked and
     * never touches the database; an id paused through stopRunningTask is still in allTasks, so it
     * returns true.
     */
    public static boolean stopTask(TransNode node) {
        boolean stopped = false;
        if (allTasks.containsKey(node.id)) {
            allTasks.get(node.id).cancel();
            allTasks.remove(node.id);
            if (runningTasks.containsKey(node.id)) {
                runningTasks.remove(node.id);
            }
            stopped = true;
        }
        return stopped;
    }

    /**
     * Returns the record count from updateStatesIn, or 0 without any database call when either
     * path is null or empty.
     */
    public static int syncFile(String path, String localPath) {
        int num = 0;
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(localPath)) {
            num = UploadTaskDb.updateStatesIn(McsContext.getContext(), path, localPath, 10000);
        }
        return num;
    }

    /**
     * Drops the id without pausing the task; allTasks keeps it.
     */
    public static void removeRunning(TransNode transNode) {
        if (runningTasks.containsKey(transNode.id)) {
            runningTasks.remove(transNode.id);
        }
    }

    /**
     * Forgets the task without cancelling it, after which cancelTask takes its database path for
     * upload-side types.
     */
    public static void removeFromAll(TransNode transNode) {
        if (allTasks.containsKey(transNode.id)) {
            allTasks.remove(transNode.id);
        }
    }

    /**
     * Pauses, then removes from runningTasks so the task no longer counts toward the cap; it stays
     * in allTasks for a later cancel.
     */
    public static void stopRunningTask(TransNode transNode) {
        if (runningTasks.containsKey(transNode.id)) {
            runningTasks.get(transNode.id).pause();
            runningTasks.remove(transNode.id);
        }
    }

    /**
     * Pauses, rather than cancels, each running task of the given type. Ids are gathered first and
     * removed after the loop, since removing from the map while iterating its key set would throw
     * ConcurrentModificationException.
     */
    public static void cancelByType(TransNode.Type type) {
        Iterator<String> itera = runningTasks.keySet().iterator();
        List<String> idList = new ArrayList();
        while (itera.hasNext()) {
            String id = itera.next();
            TransTask task = runningTasks.get(id);
            if (type == task.node.type) {
                idList.add(id);
                task.pause();
            }
        }
        for (String id : idList) {
            runningTasks.remove(id);
        }
    }

    /**
     * The paused task stays in runningTasks and still counts toward isTotalTaskFull.
     */
    public static void pauseRunningTask(TransNode transNode) {
        if (runningTasks.containsKey(transNode.id)) {
            runningTasks.get(transNode.id).pause();
        }
    }

    public static int getRunningTaskCount() {
        return runningTasks.size();
    }

    public static boolean isTotalTaskFull() {
        Logger.d("TransTaskManager", "transTask, checkTotalTaskNum, curRunningTaskNum = " + runningTasks.size());
        // The cap is read from config on every call, and a missing or non-numeric value makes
        // Integer.valueOf throw NumberFormatException; with a cap of 3, three running tasks return
        // true.
        int maxTotal = Integer.valueOf(McsConfig.get("HiCloud_TransTask_MaxTotal")).intValue();
        if (runningTasks.size() >= maxTotal) {
            return true;
        }
        return false;
    }
}
