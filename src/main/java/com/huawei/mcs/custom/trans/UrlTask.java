/*
 * Runs direct URL downloads as a singleton on the shared TransTask engine. Its queue lives in
 * UrlTaskInfoCenter, separate from FileTask's. load rebuilds that queue from the rows returned by
 * queryTypeTwoTasks, and addTask queues one download from a URL to a local path. The protected
 * overrides route the engine's queue operations to UrlTaskInfoCenter. Unlike FileTask, it writes
 * no custom rows and reports no events.
 */
package com.huawei.mcs.custom.trans;

import com.huawei.mcs.base.McsContext;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.base.upload.TransListDb;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.task.TransTask;
import com.huawei.mcs.cloud.trans.task.info.UrlTaskInfoCenter;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.List;

/**
 * 直链transTask
 */
public class UrlTask extends TransTask {
    private static final String TAG = "UrlTask";

    private static UrlTask mInstance = new UrlTask();
    
    
    public static synchronized UrlTask getInstance() {
        return mInstance;
    }
    
    @Override
    public TransNode[] list() {
        return getCurTaskLst();
    }
    
    @Override
    public TransNode[] load() {
        // Clearing before re-adding stops repeated loads from duplicating queued tasks.
        UrlTaskInfoCenter.getInstance().clear();
        TransNode[] transNodes = TransListDb.queryTypeTwoTasks(McsContext.getContext());
        isRunningChange(transNodes);
        TransNode[] transNodeLst = null;
        // When nothing is stored, init is skipped and null is returned.
        if (transNodes != null && transNodes.length != 0) {
            UrlTaskInfoCenter.getInstance().addTasksToWaitQueue(transNodes);
            UrlTaskInfoCenter.getInstance().init();
            transNodeLst = getCurTaskLst();
        }
        return transNodeLst;
    }
    
    /**
     * Returns the one created node. It returns null when url or localPath is null or empty, or
     * when addTasks yields nothing; these failures are only logged.
     */
    public TransNode addTask(String url, String localPath) {
        TransNode transNode = null;
        if (!StringUtil.isNullOrEmpty(url) && !StringUtil.isNullOrEmpty(localPath)) {
            // The single pair goes in as one-element arrays, so at most one node is expected back.
            TransNode[] transNodeLst = addTasks(new String[]{url}, new String[]{localPath}, null, 
                    TransNode.Type.downloadURL, FileNode.Type.all, null);
            if (transNodeLst != null && transNodeLst.length >= 1) {
                transNode = transNodeLst[0];
            }
            else {
                Logger.e(TAG, "transTask, addTask, transNodeLst is null or empty.");
            }
        }
        else {
            Logger.e(TAG, "transTask, addTask, url = "+ url + ", localPath = " + localPath);
        }

        return transNode;
    }


    @Override
    protected void addTaskToMem(TransNode transNode, TransNode.Type transType) {
        // Only downloadURL tasks enter this queue; FileTask queues the file transfer types.
        if (transType == TransNode.Type.downloadURL) {
            UrlTaskInfoCenter.getInstance().addTaskToWaitQueue(transNode);
        }
    }

    @Override
    protected List<TransNode> getTaskToRun() {
        return UrlTaskInfoCenter.getInstance().getUrlTasksToRun();
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected String getTaskKey() {
        return "urlTask";
    }


    @Override
    protected TransNode updateTaskStatusAndPriority(String transId, McsStatus newStatus) {
        return UrlTaskInfoCenter.getInstance().updateTaskStatusAndPriority(transId, newStatus);
    }

    @Override
    protected TransNode updateTaskStatus(String transId, McsStatus newStatus) {
        return UrlTaskInfoCenter.getInstance().updateTaskStatus(transId, newStatus);
    }
    
    @Override
    protected TransNode increaseTaskPriority(String transId) {
        return UrlTaskInfoCenter.getInstance().increaseTaskPriority(transId);
    }

    @Override
    protected TransNode getLowPriorityRunTask(TransNode transNode) {
        // Asks for the last running task of the same type, where FileTask asks its queue for the
        // low-priority one.
        return UrlTaskInfoCenter.getInstance().getLastRunningTask(transNode.type);
    }

    @Override
    protected Long getNewLowPriority() {
        return UrlTaskInfoCenter.getInstance().getNewLowPriority();
    }
    
    @Override
    protected Long getNewHighPriority() {
        return UrlTaskInfoCenter.getInstance().getNewHighPriority();
    }
    
    @Override
    protected TransNode getTransNodeByID(String transId) {
        return UrlTaskInfoCenter.getInstance().getTransNodeByID(transId);
    }

    @Override
    protected TransNode removeTaskInMem(String transId) {
        return UrlTaskInfoCenter.getInstance().removeTaskFromQueue(transId);
    }

    @Override
    protected TransNode stopTaskInMem(String transId) {
        // Pause and hang-up are status changes in the URL queue, to paused and pendding, that also
        // update priority.
        return UrlTaskInfoCenter.getInstance().updateTaskStatusAndPriority(transId, McsStatus.paused);
    }

    @Override
    protected TransNode hungupTaskInMem(String transId) {
        return UrlTaskInfoCenter.getInstance().updateTaskStatusAndPriority(transId, McsStatus.pendding);
    }

    @Override
    protected TransNode[] getCurTaskLst() {
        return UrlTaskInfoCenter.getInstance().getCurTaskLst();
    }

    @Override
    protected int getTaskNumByStatus(McsStatus status) {
        return UrlTaskInfoCenter.getInstance().getTaskNumByStatus(status);
    }

    @Override
    protected TransNode[] getTaskLstByStatus(McsStatus status) {
        return UrlTaskInfoCenter.getInstance().getCurTaskLstByStatus(status);
    }

    @Override
    protected void updateTaskProgress(String taskID, long progress) {
        // Progress is kept only in the in-memory queue here.
        UrlTaskInfoCenter.getInstance().updateTaskProgress(taskID, progress);
    }
}
