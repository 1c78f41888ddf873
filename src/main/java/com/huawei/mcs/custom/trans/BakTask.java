/*
 * Backup and restore transfers run through one shared instance of this TransTask subclass, which
 * hands every queue query and update to the BakTaskInfoCenter singleton. The backup and restore
 * entry points check the paired input arrays, make sure the batch has an ID, create the nodes
 * through the inherited task-adding code, and then report them to TimeLineManager when the
 * matching McsConfig flag is set (default true). Deleting a batch removes and stops each node,
 * syncs the cloud parent IDs and local paths of tasks that were not stopped, drops the batch rows
 * from TransListDb and restarts scheduling. load() rebuilds the in-memory queue from the database.
 */
package com.huawei.mcs.custom.trans;

import com.huawei.mcs.base.McsContext;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.base.constant.TransConstant;
import com.huawei.mcs.cloud.trans.base.upload.TransListDb;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.task.TransTask;
import com.huawei.mcs.cloud.trans.task.info.BakTaskInfoCenter;
import com.huawei.mcs.cloud.trans.task.info.TransTaskManager;
import com.huawei.mcs.custom.trans.base.db.HiCloudSdkTransListCustDb;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class BakTask extends TransTask {

    private static final String TAG = "BakTask";

    /**
     * Created eagerly when the class loads, so getInstance() always returns this same object; the
     * synchronized modifier only serialises that read.
     */
    private static BakTask mInstance = new BakTask();

    public static synchronized BakTask getInstance() {
        return mInstance;
    }

    @Override
    public void startTask(String id, boolean isBached) {
        super.startTask(id, isBached);
    }

    @Override
    public void pauseTask(String id) {
        super.pauseTask(id);
    }

    /**
     * Runs the inherited deletion first, then tells the timeline about the same task IDs.
     */
    @Override
    public void deleteTask(String[] ids) {
        super.deleteTask(ids);
        TimeLineManager.doTasksDelete(ids);
    }

    /**
     * This overload reports the batch ID to the timeline instead of the task IDs, and
     * deleteTaskByIds also removes the batch's database rows.
     */
    public void deleteTask(String[] ids, String batchID) {
        deleteTaskByIds(ids, batchID);
        TimeLineManager.doTasksDelete(batchID);
    }

    /**
     * A null or empty ids array returns at once, so nothing is synced, no rows are deleted and
     * autoRunAllTask is not called.
     */
    protected void deleteTaskByIds(String[] ids, String batchID) {
        Logger.i(getTAG(), "transTask, deleteTask");
        if (CommonUtil.isArrayEmpty(ids)) {
            return;
        }

        StringBuilder sbContentId = new StringBuilder();
        List<String> idsContentID = new ArrayList<String>();

        StringBuilder sbLocalPath = new StringBuilder();
        List<String> idsPath = new ArrayList<String>();

        TransNode info = null;

        for (String id : ids) {
            // The node is taken out of every queue before the stop is tried, so it no longer
            // appears in getCurTaskLst() even when stopping fails.
            info = BakTaskInfoCenter.getInstance().removeAllTaskFromQueue(id);
            boolean isStopped = TransTaskManager.stopTask(info);

            // Only tasks that were not stopped and are of an upload-like type (upload, backup,
            // shoot) add their cloud parent ID and local path to the sync lists; each value is
            // added once, using the lists to find duplicates.
            if (!isStopped) {
                if (info.type == TransNode.Type.upload || info.type == TransNode.Type.backup
                        || info.type == TransNode.Type.shoot) // 上传
                {
                    if (!idsContentID.contains(info.file.parentID)) {
                        idsContentID.add(info.file.parentID);
                        // The builder collects quoted values each followed by a comma; parent IDs
                        // a and b give "'a','b',".
                        sbContentId.append(quoteSqlLiteral(info.file.parentID) + ",");
                    }
                    if (!idsPath.contains(info.localPath)) {
                        idsPath.add(info.localPath);
                        sbLocalPath.append(quoteSqlLiteral(info.localPath) + ",");
                    }
                }
            }

            // The local file is handled for every node, whether or not it was stopped or added to
            // the sync lists.
            deleteLocalFile(info);
        }

        StringBuilder sbNewContentId = sbContentId;
        if (sbContentId.length() > 0) {
            // Removes the trailing comma, turning "'a','b'," into "'a','b'"; when nothing was
            // collected, syncFile gets two empty strings.
            sbNewContentId = sbNewContentId.deleteCharAt(sbNewContentId.lastIndexOf(","));
        }

        StringBuilder sbNewPath = sbLocalPath;
        if (sbLocalPath.length() > 0) {
            sbNewPath = sbNewPath.deleteCharAt(sbNewPath.lastIndexOf(","));
        }

        TransTaskManager.syncFile(sbNewContentId.toString(), sbNewPath.toString());

        // Rows are deleted by batch ID, not by the ids array, so the batch's other rows are
        // removed too.
        TransListDb.deleteTasksByIdList(McsContext.getContext(), batchID);

        // Restarts scheduling so waiting tasks can take the slots the deleted tasks freed.
        autoRunAllTask();
    }

    /**
     * Wraps the value in single quotes and doubles any quote inside it, so O'Brien becomes
     * 'O''Brien'; String.valueOf turns null into the text 'null'.
     */
    private static String quoteSqlLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    @Override
    public TransNode[] list() {
        return getCurTaskLst();
    }

    public int getSize() {
        return BakTaskInfoCenter.getInstance().getSize();
    }

    /**
     * The queue is cleared first so that calling load again does not add the stored tasks twice.
     */
    @Override
    public TransNode[] load() {
        BakTaskInfoCenter.getInstance().clear();

        TransNode[] tranLst = TransListDb.queryBakTasks(McsContext.getContext());

        // 先复位状态
        isRunningChange(tranLst);

        if (tranLst == null || tranLst.length == 0) {
            // An empty store gives null, not an empty array, so callers must check for null.
            return null;
        }

        BakTaskInfoCenter.getInstance().addTasksToWaitQueue(tranLst);
        // init() is called only after the whole stored list is in the wait queue.
        BakTaskInfoCenter.getInstance().init();

        return getCurTaskLst();
    }

    /**
     * A null batchID is replaced by one random UUID, so every photo in this call shares one batch
     * and can later be deleted together.
     */
    public TransNode[] backupPhotos(String[] paths, String[] keys, String batchID, TransConstant.Quality qulity,
            boolean capacityCheck) {
        if (!checkInput(paths, keys)) {
            Logger.e(getTAG(), "transTask, backupPhotos, checkInput error");
            return new TransNode[] {};
        }

        Logger.i(getTAG(), "transTask, backupPhotos, size = " + paths.length + ", batchID = " + batchID);

        if (batchID == null) {
            batchID = UUID.randomUUID().toString();
        }

        TransNode[] resp = addTasks(paths, keys, null, TransNode.Type.backup, FileNode.Type.photo, batchID);

        if (McsConfig.getBoolean("HiCloud_TimeLine_Backup_Photo", true)) {
            // capacityCheck is passed only to the timeline, and only when the photo flag is on.
            TimeLineManager.doBakTaskAdded(resp, capacityCheck);
        }

        return resp;
    }

    /**
     * exifCreateTimes is read at the same index as paths, so it must have at least as many entries
     * as paths; checkInput checks only paths and keys.
     */
    public TransNode[] backupPhotosWithTime(String[] paths, String[] keys, String[] exifCreateTimes, String batchID,
            TransConstant.Quality qulity,
            boolean capacityCheck) {
        if (!checkInput(paths, keys)) {
            Logger.e(getTAG(), "transTask, backupPhotos, checkInput error");
            return new TransNode[] {};
        }

        Logger.i(getTAG(), "transTask, backupPhotos, size = " + paths.length + ", batchID = " + batchID);

        if (batchID == null) {
            batchID = UUID.randomUUID().toString();
        }

        TransNode[] resp = addTasksWtihTime(paths, keys, exifCreateTimes, null, TransNode.Type.backup,
                FileNode.Type.photo, batchID);
        if (McsConfig.getBoolean("HiCloud_TimeLine_Backup_Photo", true)) {
            TimeLineManager.doBakTaskAdded(resp, capacityCheck);
        }

        return resp;
    }

    /**
     * Walks paths with one index i, pairing each path with keys[i] and exifCreateTimes[i]; each
     * node is queued through addTask before it is collected, and the result keeps the input order.
     */
    private TransNode[] addTasksWtihTime(String[] paths, String[] keys, String[] exifCreateTimes, String[] fileNames,
            TransNode.Type type,
            FileNode.Type mode, String batchID) {
        Logger.i(getTAG(), "transTask, addTasks, start");
        int i = 0;
        List<TransNode> tmp = new ArrayList<TransNode>();

        TransNode info = null;

        for (String path : paths) {
            info = createTaskWithTime(path, keys[i], exifCreateTimes[i], batchID, type, mode);
            addTask(info, type);
            tmp.add(info);
            i++;
        }

        Logger.i(getTAG(), "transTask, addTasks, end");
        return tmp.toArray(new TransNode[tmp.size()]);
    }

    /**
     * The meaning of src depends on the type: a file ID for download or restore, a cloud parent ID
     * for upload or backup, a URL for downloadURL; for other types, such as shoot, src is not
     * stored.
     */
    private TransNode createTaskWithTime(String src, String target, String exifCreateTime, String batchID,
            TransNode.Type type,
            FileNode.Type mode) {
        TransNode info = new TransNode();
        info.id = UUID.randomUUID().toString();
        info.batchID = batchID;
        info.localPath = target;
        info.status = McsStatus.waitting;
        // Getting a new low priority places the task after those already queued.
        info.order = getNewLowPriority();
        info.type = type;
        info.mode = mode;

        FileNode file = new FileNode();

        if (info.type == TransNode.Type.download || info.type == TransNode.Type.restore) {
            file.id = src;
        } else if (info.type == TransNode.Type.upload || info.type == TransNode.Type.backup) {
            file.parentID = src;
        } else if (info.type == TransNode.Type.downloadURL) {
            info.url = src;
        }

        // target becomes the local path of both the node and its file.
        file.localPath = target;

        info.file = file;
        // The fields map is created only when a capture time is given, so nodes without one have
        // no fields map set here.
        if (!StringUtil.isNullOrEmpty(exifCreateTime)) {
            info.fields = new HashMap<String, String>();
            info.fields.put("ExifCreateTime", exifCreateTime);
        }
        return info;
    }

    public TransNode[] backupApp(String[] paths, String[] keys, String batchID, boolean capacityCheck) {
        if (!checkInput(paths, keys)) {
            Logger.e(getTAG(), "transTask, backupApp, checkInput error");
            return new TransNode[] {};
        }

        Logger.i(getTAG(), "transTask, backupApp, size = " + paths.length + ", batchID = " + batchID);

        if (batchID == null) {
            batchID = UUID.randomUUID().toString();
        }

        // Applications use the same backup node type as photos; only the file mode and the config
        // flag differ.
        TransNode[] resp = addTasks(paths, keys, null, TransNode.Type.backup, FileNode.Type.application, batchID);
        if (McsConfig.getBoolean("HiCloud_TimeLine_Backup_App", true)) {
            TimeLineManager.doBakTaskAdded(resp, capacityCheck);
        }
        return resp;
    }

    public TransNode[] backupVideo(String[] paths, String[] keys, String batchID, boolean capacityCheck) {
        if (!checkInput(paths, keys)) {
            Logger.e(getTAG(), "transTask, backupVideo, checkInput error");
            return new TransNode[] {};
        }

        Logger.i(getTAG(), "transTask, backupVideo, size = " + paths.length + ", batchID = " + batchID);

        if (batchID == null) {
            batchID = UUID.randomUUID().toString();
        }

        TransNode[] resp = addTasks(paths, keys, null, TransNode.Type.backup, FileNode.Type.video, batchID);
        if (McsConfig.getBoolean("HiCloud_TimeLine_Backup_Video", true)) {
            TimeLineManager.doBakTaskAdded(resp, capacityCheck);
        }
        return resp;
    }

    /**
     * For a restore, the first array holds cloud file IDs and the second holds local destination
     * paths.
     */
    public TransNode[] restorePhotos(String[] ids, String[] paths, String batchID) {
        if (!checkInput(ids, paths)) {
            Logger.e(getTAG(), "transTask, restorePhotos, checkInput error");
            return new TransNode[] {};
        }

        Logger.i(getTAG(), "transTask, restorePhotos, size = " + ids.length + ", batchID = " + batchID);

        if (batchID == null) {
            batchID = UUID.randomUUID().toString();
        }

        TransNode[] resp = addTasks(ids, paths, null, TransNode.Type.restore, FileNode.Type.photo, batchID);

        if (McsConfig.getBoolean("HiCloud_TimeLine_Restore_Photo", true)) {
            // Restores always report with capacityCheck false.
            TimeLineManager.doBakTaskAdded(resp, false);
        }
        return resp;
    }

    public TransNode[] restoreApp(String[] ids, String[] paths, String batchID) {
        if (!checkInput(ids, paths)) {
            Logger.e(getTAG(), "transTask, restoreApp, checkInput error");
            return new TransNode[] {};
        }

        Logger.i(getTAG(), "transTask, restoreApp, size = " + ids.length + ", batchID = " + batchID);

        if (batchID == null) {
            batchID = UUID.randomUUID().toString();
        }

        TransNode[] resp = addTasks(ids, paths, null, TransNode.Type.restore, FileNode.Type.application, batchID);

        if (McsConfig.getBoolean("HiCloud_TimeLine_Restore_App", true)) {
            TimeLineManager.doBakTaskAdded(resp, false);
        }

        return resp;
    }

    public TransNode[] restoreVideo(String[] ids, String[] paths, String batchID) {
        if (!checkInput(ids, paths)) {
            Logger.e(getTAG(), "transTask, restoreVideo, checkInput error");
            return new TransNode[] {};
        }

        Logger.i(getTAG(), "transTask, restoreVideo, size = " + ids.length + ", batchID = " + batchID);

        if (batchID == null) {
            batchID = UUID.randomUUID().toString();
        }

        TransNode[] resp = addTasks(ids, paths, null, TransNode.Type.restore, FileNode.Type.video, batchID);
        if (McsConfig.getBoolean("HiCloud_TimeLine_Restore_Video", true)) {
            TimeLineManager.doBakTaskAdded(resp, false);
        }
        return resp;
    }

    // ///////////////base/////////////////////

    @Override
    protected void doTaskFinish(String id, String contentID) {
        // The base class finishes the task first; a non-empty cloud content ID is then written to
        // the custom table, and the timeline reports afterwards.
        super.doTaskFinish(id, contentID);

        // 更新数据库
        if (!StringUtil.isNullOrEmpty(contentID)) {
            HiCloudSdkTransListCustDb.updateContentID(McsContext.getContext(), id, contentID);
        }

        TimeLineManager.autoReportEvent();
    }

    @Override
    protected List<TransNode> getTaskToRun() {
        return BakTaskInfoCenter.getInstance().getBakTaskToRun();
    }

    @Override
    protected TransNode updateTaskStatusAndPriority(String id, McsStatus status) {
        return BakTaskInfoCenter.getInstance().updateTaskStatusAndPriority(id, status);
    }

    @Override
    protected TransNode updateTaskStatus(String id, McsStatus status) {
        return BakTaskInfoCenter.getInstance().updateTaskStatus(id, status);
    }

    @Override
    protected TransNode increaseTaskPriority(String id) {
        return BakTaskInfoCenter.getInstance().increaseTaskPriority(id);
    }

    /**
     * The lowest-priority running task is chosen by the file type of the node passed in.
     */
    @Override
    protected TransNode getLowPriorityRunTask(TransNode info) {
        return BakTaskInfoCenter.getInstance().getLowPriorityRunTask(info.file.type);
    }

    @Override
    protected TransNode getTransNodeByID(String id) {
        return BakTaskInfoCenter.getInstance().getTransNodeByID(id);
    }

    @Override
    protected TransNode removeTaskInMem(String taskId) {
        return BakTaskInfoCenter.getInstance().removeTaskFromQueue(taskId);
    }

    @Override
    protected TransNode stopTaskInMem(String taskId) {
        // Stopping in memory marks the task paused and resets its priority in the same update.
        return BakTaskInfoCenter.getInstance().updateTaskStatusAndPriority(taskId, McsStatus.paused);
    }

    @Override
    protected TransNode hungupTaskInMem(String taskId) {
        // Hanging up uses the same update as stopping but sets the pending status.
        return BakTaskInfoCenter.getInstance().updateTaskStatusAndPriority(taskId, McsStatus.pendding);
    }

    @Override
    protected TransNode[] getCurTaskLst() {
        return BakTaskInfoCenter.getInstance().getCurTaskLst();
    }

    @Override
    protected int getTaskNumByStatus(McsStatus status) {
        return BakTaskInfoCenter.getInstance().getTaskNumByStatus(status);
    }

    @Override
    protected Long getNewLowPriority() {
        return BakTaskInfoCenter.getInstance().getNewLowPriority();
    }

    @Override
    protected Long getNewHighPriority() {
        return BakTaskInfoCenter.getInstance().getNewHighPriority();
    }

    @Override
    protected TransNode[] getTaskLstByStatus(McsStatus status) {
        return BakTaskInfoCenter.getInstance().getCurTaskLstByStatus(status);
    }

    @Override
    protected void updateTaskProgress(String id, long complete) {
        BakTaskInfoCenter.getInstance().updateTaskProgress(id, complete);
    }

    /**
     * Only backup and restore nodes enter the wait queue; any other type is ignored here without
     * an error.
     */
    @Override
    protected void addTaskToMem(TransNode task, TransNode.Type type) {
        if (type == TransNode.Type.backup || type == TransNode.Type.restore) {
            BakTaskInfoCenter.getInstance().addTaskToWaitQueue(task);
        }
    }

    @Override
    protected String getTaskKey() {
        return "bakTask";
    }

    @Override
    protected String getTAG() {
        return TAG;
    }
}
