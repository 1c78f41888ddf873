/*
 * Receives transfer events from the cloud SDK, maps each one to the app's task object, and routes
 * the outcome to one of two listeners: the file-backed store for transfer type 1 and the
 * database-backed store for any other type. transCallback resolves the task through findTask and
 * fills in its size if needed. It then switches on the event to an onX handler, and most handlers
 * first ask TransferTaskManager to broadcast a status change. The progress values and the
 * pendingChecked flag live on this instance, so every task reported through it shares them.
 * onPending also re-drives pending and paused tasks and, once per stretch of pending events,
 * pauses all transfers when the first queued download is larger than free external storage.
 */
package com.chinamobile.mcloud.transfer;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.common.util.FileUtils;
import com.chinamobile.mcloud.common.util.NetworkUtil;
import com.chinamobile.mcloud.common.util.log.LogUtil;
import com.chinamobile.mcloud.transfer.download.TransferListener;
import com.chinamobile.mcloud.transfer.download.downloads.FileTransferStore;
import com.chinamobile.mcloud.transfer.download.uploads.DbTransferStore;
import com.chinamobile.mcloud.transfer.task.TransferTaskInfo;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.custom.trans.FileTask;

import java.util.List;

public class TransferTaskCallback implements  TransCallback {


    private Context context;
    /**
     * Guards the storage check in onPending so that it runs once per stretch of pending events;
     * findTask clears it whenever a reported node is no longer pending.
     */
    private boolean pendingChecked = false;
    /**
     * Previous and latest readings from paramLong[2], kept across calls so that a lower reading
     * never lowers the task's percent; a success sets both back to 0.
     */
    private long lastProgress = 0;
    private long currentProgress = 0;
    private static final String TAG = "TransferTaskCallBack";

    public TransferTaskCallback(Context context) {
        this.context = context;
        // Both listeners are built from the same context, and each handler picks one only by
        // whether getTransferType() is 1 (localStore) or anything else (dbStore).
        dbStore = new DbTransferStore(context);
        localStore = new FileTransferStore(context);
    }

    @Override
    public int transCallback(Object userTask, McsOperation operation, McsEvent event, McsParam param, TransNode[] nodes) {

        LogUtil.d(TAG, "Event : " + event + " nodes.status: " + (nodes != null && nodes.length > 0 ? nodes[0].status : ""));

        // A null nodes array, an empty one or a failing lookup all yield null, and the event is
        // then ignored while 0 is still returned.
        TransferTaskInfo task = findTask(nodes, operation);
        if (task != null) {
            // A size of 0 means the size is not known yet, so it is taken from paramLong[1] when
            // the SDK sends at least two longs; for example, {0, 2048} sets the size to 2048.
            if (task.getSize()==0) {
                if (param.paramLong != null && param.paramLong.length >= 2) {
                    task.setSize(param.paramLong[1]);
                }
            }
            // Any exception thrown by a handler is logged and swallowed, so the SDK callback
            // always returns normally.
            try {
                switch (event) {
                    case success:
                        onSuccess(task);
                        // Resetting the trackers after a success makes the next task's first
                        // progress reading compare against 0.
                        lastProgress = 0;
                        currentProgress = 0;
                        break;
                    case error:
                        onTaskError(task);
                        break;
                    case pendding:
                        onPending();
                        break;
                    // Resumed and paused events both go through onTaskStarted, which broadcasts
                    // the status and may mark the task cancelled in its store.
                    case resumed: {
                        onTaskStarted(task);
                    }
                    break;
                    case paused: {
                        onTaskStarted(task);
                    }
                    break;
                    case canceled:
                        TransferTaskManager.getInstance(context).notifyStatus(task.getTransferType());
                        break;
                    case progress: {
                        if (task != null) {
                            task.updateSpeed();

                            // The progress value is the absolute value of paramLong[2], and the
                            // percent only moves up. With lastProgress at 300, a reading of 400
                            // sets the percent to 400, while a reading of 250 leaves it unchanged
                            // but still becomes the new lastProgress.
                            if (param.paramLong != null && param.paramLong.length >= 3) {
                                currentProgress = Math.abs(param.paramLong[2]);
                                if (currentProgress > lastProgress) {
                                    task.setPercent(currentProgress);
                                }
                                lastProgress = currentProgress;
                                task.setPaused(true);
                            } else {
                                task.setPaused(false);
                            }
                            // Listeners are notified only when updateSpeed() has marked the speed
                            // as changed, so a progress event whose speed did not change sends no
                            // update.
                            if (task.isSpeedUpdated()) {
                                TransferTaskManager.getInstance(context).notifyTaskUpdated(task);
                            }
                        }
                        break;
                    }
                    case started:
                        onTaskStarted(task);
                        break;
                    case sub_started:
                        onSubTaskStarted(task);
                        break;
                }
            } catch (Exception e) {
                LogUtil.d(TAG, "error:" + e.getMessage());
            }
        }

        // The return value is 0 for every event and every outcome.
        return 0;
    }






    /**
     * Broadcasts the status, records completion in the store that matches the transfer type, and
     * then removes the task's node from the manager's map.
     */
    protected void onSuccess(TransferTaskInfo task) {



        if (task != null) {
            TransferTaskManager.getInstance(context).notifyStatus(task.getTransferType());
            if(task.getTransferType() == 1){
                localStore.onCompleted(task);
            }else{
                dbStore.onCompleted(task);
            }
            TransferTaskManager.getInstance(context).removeTaskFromMap(task.getTransNode());

        }

    }



    /**
     * Besides broadcasting the status, this marks the task cancelled in its store when its type
     * code is 2, its node is still pending, or the node's mode is searchByExt; any other started
     * task changes no stored state here.
     */
    protected void onTaskStarted(TransferTaskInfo task) {
        if (task != null) {
            TransferTaskManager.getInstance(context).notifyStatus(task.getTransferType());
            if (task.getTypeCode() == 2 ||
                    task.getTransNode().status == McsStatus.pendding||
                    task.getTransNode().mode == FileNode.Type.searchByExt) {
                if(task.getTransferType() == 1){
                    localStore.onCancelled(task);
                }else{
                    dbStore.onCancelled(task);
                }
            }
        }
    }

    /**
     * transCallback never calls this. isTip decides whether a status broadcast goes out, and
     * isDeleteCloud is passed on to the store. Type 1 tasks are also dropped from the download
     * items by file id, other tasks from the upload items by local path, and both kinds from the
     * task map.
     */
    protected void onTaskDelete(TransferTaskInfo task, boolean isTip,boolean isDeleteCloud) {
        if (task != null) {
            if (isTip) {
                TransferTaskManager.getInstance(context).notifyStatus(task.getTransferType());
            }
            if(task.getTransferType() == 1){
                localStore.onStateChanged(task,isDeleteCloud);
                TransferTaskManager.getInstance(context).removeDownloadItem(task.getFileId());
                LogUtil.d("downloadItems", "onTaskDelete remove from downItes contentid: " + task.getFileId());
            }else{
                dbStore.onStateChanged(task,isDeleteCloud);
                TransferTaskManager.getInstance(context).removeUploadItem(task.getFileInfo().getLocalPath());
            }
            TransferTaskManager.getInstance(context).removeTaskFromMap(task.getTransNode());

        }
    }

    /**
     * 子任务启动
     */
    protected void onSubTaskStarted(TransferTaskInfo task) {
        // A sub-task start is recorded as paused in the store for the task's transfer type.
        if (task != null) {
            TransferTaskManager.getInstance(context).notifyStatus(task.getTransferType());
            if(task.getTransferType() == 1){
                localStore.onPaused(task);
            }else{
                dbStore.onPaused(task);
            }
        }
    }

    protected void onTaskError(TransferTaskInfo task) {
        if (task != null) {
            TransferTaskManager.getInstance(context).notifyStatus(task.getTransferType());
            // The tag holds the SDK's mcsCode, copied in findTask, so the log shows the failure
            // code.
            LogUtil.i(TAG,"task failed error code: " +task.getTag());
            if(task.getTransferType() == 1){
                localStore.onFailed(task);
            }else{
                dbStore.onFailed(task);
            }
        }
    }

    protected void onPending() {
        TransferTaskManager.getInstance(context).notifyQueueChanged();
        // Every pending or paused task passes through onTaskStarted, so each one gets a status
        // broadcast and pending ones are marked cancelled; a null or empty list does nothing.
        resumePendingTasks();


        // The storage check runs only when at least one task exists, and only once until findTask
        // sees a node that is not pending.
        if(!pendingChecked && TransferTaskManager.getInstance(context).getAllTasks().size() > 0) {
            pendingChecked = true;
            // Without a network connection the check is skipped and the storage counts as not
            // full.
            boolean isSdcardFull = NetworkUtil.checkNetwork(context) ? isStorageInsufficient() : false;

            if (isSdcardFull) {
                TransferTaskManager.getInstance(context).pauseAll2(3);
            }
        }
    }


    /**
     * Only nodes[0] is looked up. Its mcsCode, when non-empty, becomes the task tag used in error
     * logging, and a non-pending status re-arms the storage check.
     */
    protected TransferTaskInfo findTask(TransNode[] nodes, McsOperation operation) {
        TransferTaskInfo task = null;
        try {
            if (nodes != null) {
                task = TransferTaskManager.getInstance(context).toTransferTask(nodes[0]);
                if (task != null && task.getTransNode().status != McsStatus.pendding)
                    pendingChecked = false;

                if (task != null && !TextUtils.isEmpty(nodes[0].result.mcsCode)) {
                    task.setTag(nodes[0].result.mcsCode);
                }
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "error:" + e.getMessage());
        }
        return task;
    }

    /**
     * Compares only the first download node in the SDK's list with free external storage; for
     * example, a 500 MB download with 300 MB free gives true. When the list has no download, or
     * any exception occurs, the result is false.
     */
    protected boolean isStorageInsufficient() {

        try {

            boolean isInsufficent = false;
            TransNode[] nodess = FileTask.getInstance().list();
            long pendingSize = 0;
            boolean isPending = false;
            // 只比较列表中第一个下载任务的大小
            for (TransNode node : nodess) {
                if (node.type == TransNode.Type.download) {
                    pendingSize = node.file.size;
                    isPending = true;
                    break;
                }
            }

            if (isPending && pendingSize > FileUtils.getAvailableExternalMemorySize()) {
                isInsufficent = true;
            }

            return isInsufficent;
        } catch (Exception e) {
            LogUtil.d(TAG, "error:" + e.getMessage());
        }
        return false;
    }

    protected void resumePendingTasks() {
        List<TransferTaskInfo> tasks = TransferTaskManager.getInstance(context).getAllTasks();
        if (tasks != null && tasks.size() > 0) {
            for (TransferTaskInfo task : tasks) {
                if (task.getTransNode().status == McsStatus.pendding || task.getTransNode().status == McsStatus.paused){

                    onTaskStarted(task);
                }
            }
        }
    }



    /**
     * Database-backed listener, used whenever the transfer type is not 1.
     */
    private TransferListener dbStore;
    /**
     * File-backed listener, used for transfer type 1.
     */
    private TransferListener localStore;
}
