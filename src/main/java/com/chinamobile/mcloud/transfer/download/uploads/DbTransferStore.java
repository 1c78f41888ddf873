package com.chinamobile.mcloud.transfer.download.uploads;

import android.content.Context;

import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.transfer.TransferTaskManager;
import com.chinamobile.mcloud.transfer.db.TransferDbFacade;
import com.chinamobile.mcloud.transfer.db.finished.DBTransFinishedUtil;
import com.chinamobile.mcloud.transfer.download.TransferListener;
import com.chinamobile.mcloud.transfer.task.TransferTaskInfo;

import java.io.File;

/**
 * Keeps the record of upload tasks: a finished upload goes into the finished list of the
 * signed-in user, its pending record is deleted and the file's modification time is remembered
 * (so an unchanged file is not uploaded again); the upload item (keyed by local path) is marked
 * loading (1) while it runs and failed (2) when it fails.
 */
public class DbTransferStore implements TransferListener {

    private final Context context;

    public DbTransferStore(Context context) {
        this.context = context.getApplicationContext();
    }

    private TransferTaskManager manager() {
        return TransferTaskManager.getInstance(context);
    }

    @Override
    public void onAdded(TransferTaskInfo task) {
        manager().putUploadItem(task.getLocalPath(), 1);
    }

    @Override
    public void onStateChanged(TransferTaskInfo task, boolean deleteCloud) {
        TransferDbFacade.deleteTaskByLocalPath(context, task.getLocalPath());
    }

    @Override
    public void onPaused(TransferTaskInfo task) {
    }

    @Override
    public void onResumed(TransferTaskInfo task) {
        manager().putUploadItem(task.getLocalPath(), 1);
    }

    @Override
    public void onCompleted(TransferTaskInfo task) {
        DBTransFinishedUtil.insertFinished(context, task, MCloudSDK.getPhoneNumber());
        TransferDbFacade.deleteTaskByLocalPath(context, task.getLocalPath());
        if (task.getLocalPath() != null) {
            manager().recordModifiedTime(task.getLocalPath(), new File(task.getLocalPath()).lastModified());
        }
        manager().removeUploadItem(task.getLocalPath());
    }

    @Override
    public void onFailed(TransferTaskInfo task) {
        manager().putUploadItem(task.getLocalPath(), 2);
    }

    @Override
    public void onCancelled(TransferTaskInfo task) {
    }

    @Override
    public void onSpeedUpdated(TransferTaskInfo task) {
    }
}
