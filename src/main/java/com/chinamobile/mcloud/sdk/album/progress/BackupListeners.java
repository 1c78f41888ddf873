/*
 * Process-wide registry of backup-progress callbacks that broadcasts backup lifecycle events. Each
 * notify method walks the list by index and forwards one event to every non-null callback in
 * registration order. notifyProgress also stores the overall fraction in BackupManager first, so
 * the latest value can be polled without registering. The instance accessor and add/remove are
 * package-private, so code outside this package registers through BackupManager, which obtains
 * this singleton in its constructor.
 */
package com.chinamobile.mcloud.sdk.album.progress;

import com.chinamobile.mcloud.sdk.album.backup.BackupCallback;
import com.huawei.mcs.base.constant.McsError;

import java.util.ArrayList;

/**
 * 备份进度监听通知类
 */
public class BackupListeners {
    /**
     * volatile makes a fully constructed instance visible to other threads once the double-checked
     * lock in getInstance assigns it.
     */
    private static volatile BackupListeners INSTANCE;
    /**
     * Plain ArrayList with no locking; duplicates are kept, so one callback added twice receives
     * every event twice.
     */
    private ArrayList<BackupCallback<BackupProgress>> listeners;

    /**
     * 私有构造函数，初始化监听器列表
     */
    private BackupListeners() {
        listeners = new ArrayList<>();
    }

    /**
     * 获取备份进度监听器实例
     *
     * @return BackupListeners
     */
    static BackupListeners getInstance() {
        if (INSTANCE == null) {
            synchronized (BackupListeners.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BackupListeners();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 添加监听器
     *
     * @param listener
     */
    void addListener(BackupCallback<BackupProgress> listener) {
        if (listener != null) {
            // Null callbacks are dropped here, so nulls never enter the list.
            listeners.add(listener);
        }
    }

    /**
     * 移除监听器
     *
     * @param listener
     */
    void removeListener(BackupCallback<BackupProgress> listener) {
        if (listener != null) {
            // ArrayList.remove(Object) removes only the first equal entry, so a callback added
            // twice needs two removals.
            listeners.remove(listener);
        }
    }

    public void notifyStart() {
        for (int i = 0; i < listeners.size(); i++) {
            BackupCallback<BackupProgress> listener = listeners.get(i);
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    public void notifyProgress(BackupProgress progress) {
        // Writes the 0..1 fraction from BackupProgress into the manager's shared progress field
        // before any callback runs.
        BackupManager.getInstance().setProgress(progress.getProgress());
        for (int i = 0; i < listeners.size(); i++) {
            BackupCallback<BackupProgress> listener = listeners.get(i);
            if (listener != null) {
                listener.onResult(progress);
            }
        }
    }

    public void notifyPause() {
        for (int i = 0; i < listeners.size(); i++) {
            BackupCallback<BackupProgress> listener = listeners.get(i);
            if (listener != null) {
                listener.onStop();
            }
        }
    }

    public void notifySuccess(BackupProgress result) {
        for (int i = 0; i < listeners.size(); i++) {
            BackupCallback<BackupProgress> listener = listeners.get(i);
            if (listener != null) {
                listener.onSuccess(result);
            }
        }
    }

    public void notifyError(McsError error) {
        for (int i = 0; i < listeners.size(); i++) {
            BackupCallback<BackupProgress> listener = listeners.get(i);
            if (listener != null) {
                listener.onError(error);
            }
        }
    }


    /**
     * Delivered to each callback as onRetry.
     */
    public void notifyFinish() {
        for (int i = 0; i < listeners.size(); i++) {
            BackupCallback<BackupProgress> listener = listeners.get(i);
            if (listener != null) {
                listener.onRetry();
            }
        }
    }

}
