/*
 * App-wide entry point that starts and stops album backup. startBackup and stopBackup first run a
 * check-and-set task on the main scheduler against the shared state in the progress package's
 * BackupManager, a different class with the same simple name. They then hand the result to an
 * io-scheduler observer that starts or force-stops the work in BackupTaskManager. backupPhotos2
 * drives BakTask on a background task. fetchBackupList only logs the outcome of a suffix query.
 */
package com.chinamobile.mcloud.sdk.album.backup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.common.module.taskscheduler.callback.Observer;
import com.chinamobile.mcloud.common.module.taskscheduler.callback.Task;
import com.chinamobile.mcloud.common.module.taskscheduler.schedule.Schedulers;
import com.chinamobile.mcloud.sdk.album.progress.BackupProgress;
import com.chinamobile.mcloud.sdk.album.query.ContentSuffixQuery;
import com.chinamobile.mcloud.sdk.album.sync.BackupTaskCallBack;
import com.chinamobile.mcloud.sdk.album.sync.BackupTaskManager;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.cloud.file.data.getallcontentinfosbysuffix.GetAllContentInfosBySuffixOutput;
import com.huawei.mcs.cloud.trans.base.constant.TransConstant;
import com.huawei.mcs.custom.trans.BakTask;
import com.huawei.tep.utils.Logger;

public class BackupManager {

    /**
     * Only the application context is stored (see the constructor), so the static field does not
     * hold the caller's Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile BackupManager instance;
    private Context context;

    private BackupManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking on a volatile field. Only the first caller's context is used, and
     * contexts passed later are ignored.
     */
    public static BackupManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BackupManager.class) {
                if (instance == null) {
                    instance = new BackupManager(context);
                }
            }
        }
        return instance;
    }

    @UiThread
    public boolean startBackup() {
        // A one-element array lets the anonymous task write a value the enclosing method can read.
        // The returned value is whatever the array holds when subscribe returns, and false if the
        // task has not run by then.
        final boolean[] result = {false};

        // The task runs on the main scheduler and its Boolean is delivered to the observer on the
        // io scheduler.
        TaskScheduler.<Boolean>create(new Task<Boolean>() {
            @Override
            public Boolean run() {
                // A busy backup refuses the start without touching status or listeners.
                if (com.chinamobile.mcloud.sdk.album.progress.BackupManager.getInstance().isBusy()) {
                    result[0] = false;
                } else {
                    boolean allowed = BackupTaskManager.getInstance(context).isNetworkAllowed();
                    // Update backup status: 2 when the network allows it, 4 otherwise
                    int status = allowed ? com.chinamobile.mcloud.sdk.album.progress.BackupManager.STATE_BACKUP : com.chinamobile.mcloud.sdk.album.progress.BackupManager.STATE_WAITING_NETWORK;
                    // Status is set before listeners are notified, so listeners see the new state
                    // when they query it.
                    com.chinamobile.mcloud.sdk.album.progress.BackupManager.getInstance().setStatus(status);

                    // Notify listener
                    if (allowed) {
                        com.chinamobile.mcloud.sdk.album.progress.BackupManager.getInstance().getBackupListeners().notifyStart();
                    } else {
                        // Without network, listeners get a finish notification instead of a start,
                        // yet the result is still true, so the observer still calls
                        // BackupTaskManager.startBackup.
                        com.chinamobile.mcloud.sdk.album.progress.BackupManager.getInstance().getBackupListeners().notifyFinish();
                    }

                    result[0] = true;
                }
                return result[0];
            }
        }).subscribeOn(Schedulers.mainThread()).observeOn(Schedulers.io()).subscribe(new Observer<Boolean>() {
            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                onStartFinished(aBoolean);
            }

            // Only a start accepted by the task reaches BackupTaskManager; a refused start does
            // nothing further.
            public void onStartFinished(@NonNull Boolean start) {
                if (start) {
                    BackupTaskManager.getInstance(context).startBackup();
                }
            }

            // Errors are swallowed; neither the caller nor the listeners learn of them.
            @Override
            public void onError(Throwable e) {
            }
        });

        return result[0];
    }

    /**
     * Runs on a TaskScheduler thread. BakTask must be initialised with a BackupTaskCallBack before
     * the photo paths are queued at original quality, and exec runs last.
     */
    public void backupPhotos2(final String[] bakFilePath, final String[] filename, final String parentPath,
                             final boolean isCheckThumbnailExist, final BackupCallback<BackupProgress> callback) {
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                // The first argument is the enclosing Runnable itself.
                BakTask.getInstance().init(this, new BackupTaskCallBack(context));
                TransConstant.Quality quality = TransConstant.Quality.original;
                BakTask.getInstance().backupPhotos(bakFilePath, filename, parentPath, quality, isCheckThumbnailExist);
                BakTask.getInstance().exec();
            }
        });
    }

    /**
     * The query runs on a background task, and its output is only logged, never stored or
     * returned.
     */
    public void fetchBackupList() {
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                ContentSuffixQuery contentQuery = new ContentSuffixQuery(context);
                contentQuery.loadContentsBySuffix(1, 1, 30, new SimpleCallback<GetAllContentInfosBySuffixOutput>() {

                    @Override
                    public void onSuccess(@NonNull GetAllContentInfosBySuffixOutput output) {
                        logSuccess(output);
                    }

                    public void logSuccess(@NonNull GetAllContentInfosBySuffixOutput output) {
                        Logger.d("devuser getBackup --> onSuccess");
                    }

                    @Override
                    public void onError(McsError error) {
                        Logger.d("devuser getBackup --> onError: " + error.toString());
                    }
                });
            }
        });
    }

    /**
     * Does nothing when no backup is busy. Otherwise it sets idle status and notifies pause on the
     * main scheduler, then force-stops BackupTaskManager from the io observer.
     */
    public void stopBackup() {
        TaskScheduler.<Boolean>create(new Task<Boolean>() {
            @Override
            public Boolean run() {
                if (!com.chinamobile.mcloud.sdk.album.progress.BackupManager.getInstance().isBusy()) {
                    return false;
                }
                // Stop the backup task
                com.chinamobile.mcloud.sdk.album.progress.BackupManager.getInstance().setStatus(com.chinamobile.mcloud.sdk.album.progress.BackupManager.STATE_IDLE);

                // Notify listener
                com.chinamobile.mcloud.sdk.album.progress.BackupManager.getInstance().getBackupListeners().notifyPause();

                return true;
            }
        }).subscribeOn(Schedulers.mainThread()).observeOn(Schedulers.io()).subscribe(new Observer<Boolean>() {
            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                onStopResult(aBoolean);
            }

            public void onStopResult(@NonNull Boolean stop) {
                if (stop) {
                    BackupTaskManager.getInstance(context).forceStopBackup();
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
}
