/*
 * A singleton that, between start and stop, registers one fixed BackupCallback with BackupManager
 * and turns its events into status strings. Each event is posted to the main looper. The event
 * goes to whichever listener is set when the runnable runs. Progress results are dropped.
 */
package com.chinamobile.mcloud.sdk.album.widget.autobackup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chinamobile.mcloud.sdk.album.backup.BackupCallback;
import com.chinamobile.mcloud.sdk.album.progress.BackupManager;
import com.chinamobile.mcloud.sdk.album.progress.BackupProgress;
import com.huawei.mcs.base.constant.McsError;

/**
 * Tells its listener, on the main thread, each time an album backup run changes state
 * ("start", "stop", "retry", "success", "error") while started.
 */
public class BackupStateMonitor {

    public interface Listener {
        void onStateChanged(String status);
    }

    private static BackupStateMonitor instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    /**
     * Guards start and stop: the callback is added at most once and removed only if it was added.
     */
    private boolean started;

    private final BackupCallback<BackupProgress> callback = new BackupCallback<BackupProgress>() {
        @Override
        public void onStart() {
            post("start");
        }

        // Progress updates are not a state change, so they are ignored.
        @Override
        public void onResult(BackupProgress results) {
        }

        @Override
        public void onStop() {
            post("stop");
        }

        @Override
        public void onRetry() {
            post("retry");
        }

        @Override
        public void onSuccess(BackupProgress result) {
            post("success");
        }

        @Override
        public void onError(McsError error) {
            post("error");
        }
    };

    private BackupStateMonitor() {
    }

    /**
     * Created on first call and shared by all callers afterwards.
     */
    public static synchronized BackupStateMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new BackupStateMonitor();
        }
        return instance;
    }

    /**
     * Replacing or clearing the listener also affects events already posted but not yet run.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        if (!started) {
            started = true;
            BackupManager.getInstance().addBackupListener(callback);
        }
    }

    public synchronized void stop() {
        if (started) {
            started = false;
            BackupManager.getInstance().removeBackupListener(callback);
        }
    }

    /**
     * Posting moves delivery onto the main thread, whatever thread BackupManager reports from.
     */
    private void post(final String status) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read at run time on the main thread, not when the event was
                // posted; a null listener drops the event.
                if (listener != null) listener.onStateChanged(status);
            }
        });
    }
}
