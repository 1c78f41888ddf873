/*
 * Runs file download, upload and photo shoot transfers as a singleton on the shared TransTask
 * engine. It keeps its in-memory queue in FileTaskInfoCenter and its persisted rows in
 * TransListDb. The put and get methods queue tasks through addTasks, giving a batch ID to any call
 * with more than one file. They then pass the result to TimeLineManager, which stores custom rows
 * that are later used to report a finished batch as one event. load rebuilds the queue from the
 * database, and the protected overrides route the engine's queue operations to FileTaskInfoCenter.
 */
package com.huawei.mcs.custom.trans;

import com.huawei.mcs.base.McsContext;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.base.constant.TransConstant;
import com.huawei.mcs.cloud.trans.base.upload.TransListDb;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.task.TransTask;
import com.huawei.mcs.cloud.trans.task.info.FileTaskInfoCenter;
import com.huawei.mcs.cloud.trans.task.info.TransTaskManager;
import com.huawei.mcs.custom.trans.base.db.HiCloudSdkTransListCustDb;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class FileTask extends TransTask {
    private static final String TAG = "FileTask";

    /**
     * Created once when the class loads; getInstance hands back this same object, so all callers
     * share one queue.
     */
    private static FileTask mInstance = new FileTask();


    public static synchronized FileTask getInstance() {
        return mInstance;
    }

    @Override
    public TransNode[] list() {
        // Reads only the in-memory queue, so it reflects what load and later additions placed in
        // FileTaskInfoCenter, not the database.
        return getCurTaskLst();
    }

    @Override
    public TransNode[] load() {
        // Clearing first stops a second load from queueing the same stored rows twice.
        FileTaskInfoCenter.getInstance().clear();
        TransNode[] transNodes = TransListDb.queryFileTasks(McsContext.getContext());
        // Event IDs must be attached before the nodes are queued, so the queued nodes carry them
        // in their fields map.
        setTransListCustInfo(transNodes);
        isRunningChange(transNodes);
        TransNode[] transNodeLst = null;
        // When no rows are stored, init is skipped and null is returned rather than an empty
        // array.
        if (transNodes != null && transNodes.length != 0) {
            FileTaskInfoCenter.getInstance().addTasksToWaitQueue(transNodes);
            FileTaskInfoCenter.getInstance().init();
            transNodeLst = getCurTaskLst();
        }
        return transNodeLst;
    }

    public void clear() {
        FileTaskInfoCenter.getInstance().clear();
    }

    /**
     * For each node, looks up its custom row by task ID. When that row has a non-empty space
     * value, it copies that value into fields under "EventID", creating the map if needed. Nodes
     * without a row are left unchanged, and a null or empty array is only logged.
     */
    private void setTransListCustInfo(TransNode[] nodes) {
        if (nodes != null && nodes.length != 0) {
            for (int i = 0; i < nodes.length; ++i) {
                // Runs one database query per node, so the cost grows with the number of stored
                // tasks.
                com.huawei.mcs.cloud.trans.base.upload.model.TransTask transListCustModel = HiCloudSdkTransListCustDb.queryByTransID(McsContext.getContext(), nodes[i].id);
                if (transListCustModel != null && !StringUtil.isNullOrEmpty(transListCustModel.space)) {
                    if (nodes[i].fields == null) {
                        nodes[i].fields = new HashMap<String, String>();
                    }
                    // The space column holds the event ID, because genFileCustModel in
                    // TimeLineManager writes eventId into it.
                    nodes[i].fields.put("EventID", transListCustModel.space);
                }
            }
        } else {
            Logger.d(getTAG(), "setTransListCustInfo null");
        }
    }

    @Override
    public void startTask(String transId, boolean autoRunNext) {
        super.startTask(transId, autoRunNext);
    }

    @Override
    public void pauseTask(String transId) {
        super.pauseTask(transId);
    }

    @Override
    public void deleteTask(String[] transIds) {
        super.deleteTask(transIds);
        // Removes the custom rows of the deleted tasks, then checks whether a batch is now
        // finished and can be reported.
        TimeLineManager.doTasksDelete(transIds);
    }

    /**
     * Unlike deleteTask, this clears stored tasks and custom rows by type rather than by ID, and
     * it reports no events.
     */
    public void deleteAll(String[] transIds, int type) {
        clearFileTask(transIds, type);
        TimeLineManager.doTasksAllDelete(type);
    }

    private void clearFileTask(String[] transIds, int type) {
        Logger.i(getTAG(), "transTask, deleteTask");
        // A null or empty ID array skips the cancel and database delete here, but deleteAll still
        // wipes the custom rows of that type.
        if (!CommonUtil.isArrayEmpty(transIds)) {
            for (String transId : transIds) {
                TransNode item = removeTaskInMem(transId);
                if (item == null) {
                    Logger.d(getTAG(), "transTask, deleteTask, removeTaskInMem return null");
                    // IDs that are no longer in the queue, including duplicates, are skipped with
                    // a debug log.
                    continue;
                }
                // Any running transfer is cancelled before its local file is deleted.
                TransTaskManager.cancelTask(item);
                deleteLocalFile(item);
            }
            // Deletes every stored task of this type, not only the listed IDs, then lets the
            // engine start whatever is still waiting.
            TransListDb.deleteTasksByType(McsContext.getContext(), type);
            autoRunAllTask();
        }
    }

    /**
     * Queues downloads and records custom rows through TimeLineManager. Returns null for null or
     * empty input.
     */
    public TransNode[] getFiles(FileNode[] arFileNode, String extInfo, String fromWhere, String eventId) {
        TransNode[] transNodeLst = null;
        if (arFileNode != null && arFileNode.length != 0) {
            Logger.i(getTAG(), "transTask, getFiles, size = " + arFileNode.length);
            // For example, three files share one random UUID. A single file gets null and gets a
            // custom row only if fromWhere or eventId is non-empty.
            String batchID = arFileNode.length > 1 ? UUID.randomUUID().toString() : null;
            transNodeLst = addTasks(arFileNode, null, TransNode.Type.download, FileNode.Type.all, batchID, eventId);
            TimeLineManager.doFileTaskAdded(arFileNode, extInfo, transNodeLst, fromWhere, eventId);
        }

        return transNodeLst;
	}

	/**
	 * Same flow as getFiles, but it queues uploads.
	 */
	public TransNode[] putFiles(FileNode[] arFileNode, String extInfo, String fromWhere, String eventId) {
        TransNode[] transNodeLst = null;
        if (arFileNode != null && arFileNode.length != 0) {
            Logger.i(getTAG(), "transTask, putFiles, size = " + arFileNode.length);
            String batchID = arFileNode.length > 1 ? UUID.randomUUID().toString() : null;
            transNodeLst = addTasks(arFileNode, null, TransNode.Type.upload, FileNode.Type.all, batchID, eventId);
            TimeLineManager.doFileTaskAdded(arFileNode, extInfo, transNodeLst, fromWhere, eventId);
        }

        return transNodeLst;
	}

    /**
     * Upload variant without an event ID, so the custom rows it writes have a null space.
     */
    public TransNode[] putPhotos(FileNode[] arFileNode, TransConstant.Quality quality,String extInfo, String fromWhere) {
        TransNode[] transNodeLst = null;
        if (arFileNode != null && arFileNode.length != 0) {
            Logger.i(getTAG(), "transTask, putPhotos, size = " + arFileNode.length);
            String batchID = arFileNode.length > 1 ? UUID.randomUUID().toString() : null;
            transNodeLst = addTasks(arFileNode, null, TransNode.Type.upload, FileNode.Type.all, batchID);
            TimeLineManager.doFileTaskAdded(arFileNode, extInfo, transNodeLst, fromWhere);
        }

        return transNodeLst;
    }

    /**
     * Uses the same batching rule for photo shoot tasks but writes no custom rows, so these tasks
     * never appear in autoReportEvent's batch scan.
     */
    public TransNode[] shootPhotos(FileNode[] arFileNode, String extInfo, String fromWhere) {
        TransNode[] transNodeLst = null;
        if (arFileNode != null && arFileNode.length != 0) {
            Logger.i(getTAG(), "transTask, shootPhotos, size = " + arFileNode.length);
            String batchID = arFileNode.length > 1 ? UUID.randomUUID().toString() : null;
            transNodeLst = addTasks(arFileNode, null, TransNode.Type.shoot, FileNode.Type.photo, batchID);
        }

        return transNodeLst;
    }

    public void startAll(boolean forceStart, TransNode.Type type) {
        Logger.d(TAG, "transTask, startAll, forceStart = " + forceStart);
        // Only a forced start sets status to running; otherwise the current status is kept.
        if (forceStart) {
            status = McsStatus.running;
        }
        // Marks in-memory tasks of this type to start and sets their database rows to waiting
        // before autoRunAllTask picks from getTaskToRun.
        startRunningTasks();
        FileTaskInfoCenter.getInstance().startAllTask(type);
        TransListDb.markTasksWaitingByType(McsContext.getContext(), type);

        super.autoRunAllTask();
    }

    /**
     * Same sequence as the typed overload, but applied to every file task.
     */
    public void startAll(boolean forceStart) {
        Logger.d(TAG, "transTask, startAll, forceStart = " + forceStart);
        if (forceStart) {
            status = McsStatus.running;
        }
        startRunningTasks();
        FileTaskInfoCenter.getInstance().startAllTask();
        TransListDb.markTasksWaiting(McsContext.getContext());

        super.autoRunAllTask();
    }

    public void pauseAll() {
        Logger.d(TAG, "transTask, pauseAll");
        // Updates queue state and resets interrupted rows before cancelling the active download
        // and upload transfers.
        FileTaskInfoCenter.getInstance().stopAllTask();
        TransListDb.resetInterruptedTasks(McsContext.getContext());
        TransTaskManager.cancelByType(TransNode.Type.download);
        TransTaskManager.cancelByType(TransNode.Type.upload);
    }

    public void pauseAll(TransNode.Type type) {
        Logger.d(TAG, "transTask, pauseAll");
        FileTaskInfoCenter.getInstance().stopAllTask(type);
        TransListDb.resetTasksByType(McsContext.getContext(), type);
        // Download cancels downloads; every other type cancels uploads.
        if (type == TransNode.Type.download) {
            TransTaskManager.cancelByType(TransNode.Type.download);
        } else {
            TransTaskManager.cancelByType(TransNode.Type.upload);
        }
    }

    @Override
    protected void doTaskFinish(String taskId, String contentID) {
        super.doTaskFinish(taskId, contentID);
        if (!StringUtil.isNullOrEmpty(contentID)) {
            HiCloudSdkTransListCustDb.updateContentID(McsContext.getContext(), taskId, contentID);
        }
        com.huawei.mcs.cloud.trans.base.upload.model.TransTask transListCustModel = HiCloudSdkTransListCustDb.queryByTransID(McsContext.getContext(), taskId);
        if (transListCustModel != null && (StringUtil.isNullOrEmpty(transListCustModel.batchId) || "IGNORE_EVENT".equals(transListCustModel.space))) {
            HiCloudSdkTransListCustDb.deleteByTransID(McsContext.getContext(), taskId);
        }
        TimeLineManager.autoReportEvent();
    }

    @Override
    protected List<TransNode> getTaskToRun() {
        return FileTaskInfoCenter.getInstance().getFileTaskToRun();
    }

    @Override
    protected TransNode updateTaskStatusAndPriority(String transId, McsStatus newStatus) {
        return FileTaskInfoCenter.getInstance().updateTaskStatusAndPriority(transId, newStatus);
    }

    @Override
    protected TransNode updateTaskStatus(String transId, McsStatus newStatus) {
        return FileTaskInfoCenter.getInstance().updateTaskStatus(transId, newStatus);
    }

    @Override
    protected TransNode increaseTaskPriority(String transId) {
        return FileTaskInfoCenter.getInstance().increaseTaskPriority(transId);
    }

    @Override
    protected TransNode getLowPriorityRunTask(TransNode transNode) {
        // Only the node's transfer type is passed on to the queue lookup.
        return FileTaskInfoCenter.getInstance().getLowPriorityRunTask(transNode.type);
    }

    @Override
    protected TransNode getTransNodeByID(String transId) {
        return FileTaskInfoCenter.getInstance().getTransNodeByID(transId);
    }

    @Override
    protected TransNode removeTaskInMem(String transId) {
        return FileTaskInfoCenter.getInstance().removeTaskFromQueue(transId);
    }

    @Override
    protected TransNode stopTaskInMem(String transId) {
        // Pausing and hanging up are both queue status changes that also update priority, to
        // paused and pendding respectively.
        return FileTaskInfoCenter.getInstance().updateTaskStatusAndPriority(transId, McsStatus.paused);
    }

    @Override
    protected TransNode hungupTaskInMem(String transId) {
        return FileTaskInfoCenter.getInstance().updateTaskStatusAndPriority(transId, McsStatus.pendding);
    }

    @Override
    protected TransNode[] getCurTaskLst() {
        return FileTaskInfoCenter.getInstance().getCurTaskLst();
    }

    @Override
    protected int getTaskNumByStatus(McsStatus status) {
        return FileTaskInfoCenter.getInstance().getTaskNumByStatus(status);
    }

    @Override
    protected Long getNewLowPriority() {
        return FileTaskInfoCenter.getInstance().getNewLowPriority();
    }

    @Override
    protected Long getNewHighPriority() {
        return FileTaskInfoCenter.getInstance().getNewHighPriority();
    }

    @Override
    protected TransNode[] getTaskLstByStatus(McsStatus status) {
        return FileTaskInfoCenter.getInstance().getCurTaskLstByStatus(status);
    }

    @Override
    protected void updateTaskProgress(String taskID, long progress) {
        FileTaskInfoCenter.getInstance().updateTaskProgress(taskID, progress);
    }

    @Override
    protected void addTaskToMem(TransNode taskNode, TransNode.Type fileType) {
        // Other transfer types are not queued here; UrlTask's addTaskToMem accepts downloadURL.
        if (fileType == TransNode.Type.download || fileType == TransNode.Type.upload || fileType == TransNode.Type.shoot) {
            FileTaskInfoCenter.getInstance().addTaskToWaitQueue(taskNode);
        }
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected String getTaskKey() {
        // Key that names this task kind to the base engine, distinct from UrlTask's "urlTask".
        return "fileTask";
    }

}
