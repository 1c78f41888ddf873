/*
 * A singleton that adapts BackupListener objects to BackupManager's BackupCallback interface. Each
 * registered listener gets its own wrapper callback. The wrapper is kept in a map so removal can
 * find and unregister exactly that wrapper. isBackingUp only compares BackupManager's status with
 * STATE_BACKUP. Adding and removing are synchronized on the instance, which guards the map.
 */
package com.chinamobile.mcloud.sdk.album.backup.core;

import com.chinamobile.mcloud.sdk.album.backup.BackupCallback;
import com.chinamobile.mcloud.sdk.album.backup.listener.BackupListener;
import com.chinamobile.mcloud.sdk.album.progress.BackupManager;
import com.chinamobile.mcloud.sdk.album.progress.BackupProgress;
import com.huawei.mcs.base.constant.McsError;

import java.util.HashMap;
import java.util.Map;

/**
 * Album backup state for the album screen: whether a backup runs, and BackupListeners fed from the
 * backup progress (BackupManager) while they are registered.
 */
public class AlbumBackupManager {

    private static final AlbumBackupManager INSTANCE = new AlbumBackupManager();

    /**
     * Keyed by the listener as given, so the listener's equals decides duplicates. Each value is
     * the wrapper that was registered with BackupManager.
     */
    private final Map<BackupListener<BackupProgress>, BackupCallback<BackupProgress>> listeners = new HashMap<>();

    public static AlbumBackupManager getInstance() {
        return INSTANCE;
    }

    public boolean isBackingUp() {
        return BackupManager.getInstance().getStatus() == BackupManager.STATE_BACKUP;
    }

    public synchronized void addListener(final BackupListener<BackupProgress> listener) {
        // Null and already-registered listeners are ignored, so each listener is registered once.
        if (listener == null || listeners.containsKey(listener)) return;
        // Event mapping: onResult feeds onProgress, onStop becomes onCancel and onRetry becomes
        // onPending. Start, success and error pass straight through.
        BackupCallback<BackupProgress> callback = new BackupCallback<BackupProgress>() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onResult(BackupProgress results) {
                listener.onProgress(results);
            }

            @Override
            public void onStop() {
                listener.onCancel();
            }

            @Override
            public void onRetry() {
                listener.onPending();
            }

            @Override
            public void onSuccess(BackupProgress result) {
                listener.onSuccess(result);
            }

            @Override
            public void onError(McsError error) {
                listener.onError(error);
            }
        };
        listeners.put(listener, callback);
        BackupManager.getInstance().addBackupListener(callback);
    }

    public synchronized void removeListener(BackupListener<BackupProgress> listener) {
        // For a listener that was never added, the map returns null and nothing is unregistered.
        BackupCallback<BackupProgress> callback = listeners.remove(listener);
        if (callback != null) {
            BackupManager.getInstance().removeBackupListener(callback);
        }
    }
}
