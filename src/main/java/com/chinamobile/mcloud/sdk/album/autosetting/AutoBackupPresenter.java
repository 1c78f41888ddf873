/*
 * Presenter for the auto-backup settings screen. It turns backup on or off and changes the
 * backed-up folders through the BackupManager and BackupTaskManager singletons. Its
 * package-private notify methods are called from the activity's backup listener and pass each
 * event on to the attached AutoBackupView. Every notify method drops the event silently when no
 * view is attached.
 */
package com.chinamobile.mcloud.sdk.album.autosetting;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.chinamobile.mcloud.common.base.mvp.MvpBasePresenter;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.sdk.album.backup.BackupManager;
import com.chinamobile.mcloud.sdk.album.progress.BackupProgress;
import com.chinamobile.mcloud.sdk.album.sync.BackupTaskManager;
import com.huawei.mcs.base.constant.McsError;

import java.util.Arrays;
import java.util.List;

public class AutoBackupPresenter extends MvpBasePresenter<AutoBackupView> {

    public AutoBackupPresenter(Context context) {
        super(context);
    }

    @UiThread
    public boolean setAutoBackup(boolean isBackup) {
        if (isBackup) {
            BackupManager.getInstance(mContext).startBackup();
        } else {
            BackupManager.getInstance(mContext).stopBackup();
        }
        // Returns the requested state unchanged, so the caller persists and displays exactly what
        // it asked the manager to do.
        return isBackup;
    }

    public void refreshBackup() {
        BackupManager.getInstance(mContext).fetchBackupList();
    }

    public void updateBackupPaths(String paths) {
        // Splits a semicolon-separated list, for example "DCIM;Pictures" becomes [DCIM, Pictures].
        List<String> path = Arrays.asList(paths.split(";"));
        // Backup is stopped before the task manager's folder list changes. It is started again
        // only if the stored auto-backup flag is on, so the new folders take effect without
        // switching backup on when the user has it off.
        BackupManager.getInstance(mContext).stopBackup();

        BackupTaskManager.getInstance(mContext).setDirs(path);
        if (Preferences.getInstance(mContext).optAlbum().getIsAutoBackup()) {
            BackupManager.getInstance(mContext).startBackup();
        }
    }

    public static long daysBetween(long now, long value) {
        // Counts whole days, rounded down: a gap of 90,000,000 ms gives 1. A value later than now
        // gives -1, and less than a day gives 0.
        return now < value ? -1 : (now - value) / (1000 * 60 * 60 * 24);
    }

    void notifyStart() {
        if (getView() != null) {
            getView().onBackupStart();
        }
    }

    void notifyProgress(@NonNull BackupProgress progress) {
        if (getView() != null) {
            getView().onProgress(progress);
        }
    }

    void notifyWaiting() {
        if (getView() != null) {
            getView().onWaiting();
        }
    }

    void notifyNoWifi() {
        if (getView() != null) {
            getView().onNoWifi();
        }
    }

    void notifyCancel() {
        if (getView() != null) {
            getView().onCancel2();
        }
    }

    void notifySuccess(@NonNull BackupProgress progress) {
        if (getView() != null) {
            getView().onSuccess2(progress);
        }
    }

    void notifyError(McsError e) {
        if (getView() != null) {
            getView().onError2(e);
        }
    }
}
