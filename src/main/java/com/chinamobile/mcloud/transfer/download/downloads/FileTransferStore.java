package com.chinamobile.mcloud.transfer.download.downloads;

import android.content.Context;

import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.transfer.TransferTaskManager;
import com.chinamobile.mcloud.transfer.db.finished.DBTransFinishedUtil;
import com.chinamobile.mcloud.transfer.download.TransferListener;
import com.chinamobile.mcloud.transfer.task.TransferTaskInfo;

/**
 * Keeps the record of download tasks: a finished download goes into the finished list of the
 * signed-in user; the download item (keyed by cloud file id) is marked loading (1) while it runs,
 * failed (2) when it fails, and dropped when it is done.
 */
public class FileTransferStore implements TransferListener {

    private final Context context;

    public FileTransferStore(Context context) {
        this.context = context.getApplicationContext();
    }

    private TransferTaskManager manager() {
        return TransferTaskManager.getInstance(context);
    }

    @Override
    public void onAdded(TransferTaskInfo task) {
        manager().putDownloadItem(task.getFileId(), 1);
    }

    @Override
    public void onStateChanged(TransferTaskInfo task, boolean progressChanged) {
    }

    @Override
    public void onPaused(TransferTaskInfo task) {
    }

    @Override
    public void onResumed(TransferTaskInfo task) {
        manager().putDownloadItem(task.getFileId(), 1);
    }

    @Override
    public void onCompleted(TransferTaskInfo task) {
        DBTransFinishedUtil.insertFinished(context, task, MCloudSDK.getPhoneNumber());
        manager().removeDownloadItem(task.getFileId());
    }

    @Override
    public void onFailed(TransferTaskInfo task) {
        manager().putDownloadItem(task.getFileId(), 2);
    }

    @Override
    public void onCancelled(TransferTaskInfo task) {
    }

    @Override
    public void onSpeedUpdated(TransferTaskInfo task) {
    }
}
