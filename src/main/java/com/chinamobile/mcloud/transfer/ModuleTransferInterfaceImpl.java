/*
 * Bridges the common module-dispatch interface to this transfer module. Each method gets the
 * TransferTaskManager singleton for the given context and forwards to it, turning FileBase lists
 * into queued transfer tasks and task lists into local paths or ids. Uploads are queued with type
 * 2 and downloads with type 1, the same codes the list screen checks. fetchAllDownloadFiles runs
 * its query on the TaskScheduler but blocks the caller until it finishes.
 */
package com.chinamobile.mcloud.transfer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.chinamobile.mcloud.common.dispatch.module.ModuleTransferInterface;
import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.transfer.image.TransferTaskBuilder;
import com.chinamobile.mcloud.transfer.db.finished.DBTransFinishedUtil;
import com.chinamobile.mcloud.transfer.task.TransferFileInfo;
import com.chinamobile.mcloud.transfer.task.TransferTaskInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class ModuleTransferInterfaceImpl implements ModuleTransferInterface {

    @Override
    public void startTransferActivity(Context context) {
        Intent intent = new Intent(context, TransferListActivity.class);
        // A context that is not an Activity, such as the application context, has no task of its
        // own to launch into, so Android requires FLAG_ACTIVITY_NEW_TASK there. An Activity
        // context starts the list inside its current task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * 添加上传任务
     *
     * @param scene 257 上传到图片目录，其他上传到视频目录
     */
    @Override
    public void addUploadTasks(Context context, List<FileBase> tasks, int scene) {
        String cloudPath = "";
        if (scene == 257) {
            cloudPath = Preferences.getInstance(context.getApplicationContext()).getRemoteImageFolderPath();
        } else {
            cloudPath = Preferences.getInstance(context.getApplicationContext()).getRemoteVideoFolderPath();
        }
        // If the preference path is null or empty, the upload falls back to the same fixed folder
        // id that addDownloadTasks always uses.
        if (TextUtils.isEmpty(cloudPath)) {
            cloudPath = "00019700101000000071";
        }

        // Converts the FileBase list into transfer infos for the chosen cloud folder, then queues
        // them with type 2, the code the list screen treats as upload.
        List<TransferFileInfo> taskInfos = TransferTaskBuilder.buildTasks(tasks, cloudPath, null, 1, -1);
        TransferTaskManager.getInstance(context).addTasks(taskInfos, 2);
    }

    /**
     * 添加下载任务
     */
    @Override
    public void addDownloadTasks(Context context, List<FileBase> tasks) {
        // Downloads never read a preference; they always use this fixed folder id and are queued
        // with type 1.
        String cloudPath = "00019700101000000071";

        List<TransferFileInfo> taskInfos = TransferTaskBuilder.buildTasks(tasks, cloudPath, null, 1, -1);
        TransferTaskManager.getInstance(context).addTasks(taskInfos, 1);

    }

    /**
     * 判断此任务是否在完成列表
     */
    @Override
    public boolean isSucessTask(Context context, String filePath, int type) {
        TransferTaskManager transferTaskManager = TransferTaskManager.getInstance(context);
        // The answer comes from the manager's isFileUnchanged check for this path and type, not
        // from a lookup in the finished-task database.
        return transferTaskManager.isFileUnchanged(filePath, type);
    }

    /**
     * 获取所有正在上传的任务
     */
    @Override
    public List<String> fetchAllUploadingTasks(Context context) {
        List<String> pathsList = new ArrayList<String>();
        // Any exception while reading tasks is printed and swallowed. Callers then get whatever
        // paths were collected before it, possibly an empty list.
        try {
            List<TransferTaskInfo> uploadingList = TransferTaskManager.getInstance(context).getTasks(true);
            for (TransferTaskInfo task : uploadingList) {
                pathsList.add(task.getLocalPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pathsList;
    }

    @Override
    public List<String> fetchAllDownloadingTasks(Context context){
        // Unlike the upload variant, exceptions from the manager here reach the caller.
        List<TransferTaskInfo> mDownloadingTaskInfos = TransferTaskManager.getInstance(context).getTasks(false);
        List<String> pathsList = new ArrayList<String>();
        for (TransferTaskInfo task : mDownloadingTaskInfos) {
            pathsList.add(task.getLocalPath());
        }
        return pathsList;
    }

    @Override
    public int fetchUploadingTaskCount(Context context) {
        return TransferTaskManager.getInstance(context).getTasks(true).size();
    }

    @Override
    public int fetchAllTaskCount(Context context) {
        return TransferTaskManager.getInstance(context).getTaskCount();
    }

    @Override
    public ArrayList<String> fetchAllDownloadFiles(final Context context, final String folder) {
        try {
            // The query runs on the scheduler, but get() below waits for it, so the call is still
            // synchronous for the caller.
            Future<ArrayList<String>> futureTask = TaskScheduler.executeFuture(new Callable<ArrayList<String>>() {
                @Override
                public ArrayList<String> call() {
                    // Starts from the finished content ids stored for this folder, then appends
                    // the file id of every download task held by the manager. addAll does not
                    // remove duplicates, so an id found in both sources appears twice.
                    ArrayList<String> result = DBTransFinishedUtil.queryFinishedContentIds(
                            context.getApplicationContext(),folder);
                    List<TransferTaskInfo> taskInfos = TransferTaskManager.getInstance(context.getApplicationContext()).getTasks(false);
                    List<String> fileIDs = new ArrayList<String>();
                    for (TransferTaskInfo taskInfo : taskInfos) {
                        // Null entries in the manager's list are skipped rather than adding a null
                        // id.
                        if (taskInfo == null) continue;
                        fileIDs.add(taskInfo.getFileId());
                    }
                    result.addAll(fileIDs);
                    return result;
                }
            });
            ArrayList<String> result = futureTask.get();
            return result;
        } catch (Throwable t) {
            // Rethrows whatever get() threw, such as an ExecutionException wrapping the query's
            // failure or an InterruptedException, without a throws clause on this method.
            throw sneakyThrow(t);
        }
    }

    @Override
    public void initTransList(Context context) {
        TransferTaskManager.getInstance(context).initWithPhoneNumber();
    }

    @Override
    public void pauseAllTasks(Context context){
        TransferTaskManager.getInstance(context.getApplicationContext()).pauseAll2(0);
    }

    @Override
    public void startAllTasks(Context context){
        TransferTaskManager.getInstance(context).startAll2(0);
    }

    @Override
    public void clearAllTasksInMemory(Context context) {
        TransferTaskManager.getInstance(context).clearAll();
    }

    @Override
    public void setTransListIsInit(Context context, boolean bInit) {
        TransferTaskManager.getInstance(context).setStarted(bInit);
    }

    // 原样抛出异常，无需声明受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the unchecked cast is erased and
        // the original throwable escapes unchanged. The declared return type only lets callers
        // write throw sneakyThrow(t), so the compiler sees that branch end.
        throw (T) thrown;
    }
}
