/*
 * Process-wide registry of restore-progress callbacks, mirroring the backup registry with five
 * events and no finish notifier. Each notify method walks the list by index and forwards the event
 * to every non-null callback in registration order. notifyProgress first stores the whole percent
 * and a fresh counts map in BackupManager, so pollers see the same state the callbacks receive.
 * The instance accessor and add/remove are package-private and are reached through BackupManager.
 */
package com.chinamobile.mcloud.sdk.album.progress;

import com.chinamobile.mcloud.sdk.album.backup.BackupCallback;
import com.huawei.mcs.base.constant.McsError;

import java.util.ArrayList;

/**
 * 恢复进度监听通知类
 */
public class RestoreListeners {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile RestoreListeners INSTANCE;
    /**
     * Unsynchronized ArrayList; duplicate registrations are kept and each one is notified.
     */
    private ArrayList<BackupCallback<RestoreProgress>> listeners;

    /**
     * 私有构造函数，初始化监听器列表
     */
    private RestoreListeners() {
        listeners = new ArrayList<>();
    }

    /**
     * 获取恢复进度监听器实例
     *
     * @return RestoreListeners
     */
    static RestoreListeners getInstance() {
        if (INSTANCE == null) {
            synchronized (RestoreListeners.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RestoreListeners();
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
    void addListener(BackupCallback<RestoreProgress> listener) {
        if (listener != null) {
            // Null callbacks are never stored.
            listeners.add(listener);
        }
    }

    /**
     * 移除监听器
     *
     * @param listener
     */
    void removeListener(BackupCallback<RestoreProgress> listener) {
        if (listener != null) {
            // Removes only the first matching entry.
            listeners.remove(listener);
        }
    }

    public void notifyStart() {
        for (int i = 0; i < listeners.size(); i++) {
            BackupCallback<RestoreProgress> listener = listeners.get(i);
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    public void notifyProgress(RestoreProgress progress) {
        // Stores the integer percent (0..100) as a float in the same manager field that backup
        // uses for a 0..1 fraction.
        BackupManager.getInstance().setProgress((float) progress.getPercent());
        // toMap builds a new map on each call, so the manager holds a snapshot rather than a live
        // view.
        BackupManager.getInstance().setCounts(progress.toMap());
        for (int i = 0; i < listeners.size(); i++) {
            BackupCallback<RestoreProgress> listener = listeners.get(i);
            if (listener != null) {
                listener.onResult(progress);
            }
        }
    }

    public void notifyPause() {
        for (int i = 0; i < listeners.size(); i++) {
            BackupCallback<RestoreProgress> listener = listeners.get(i);
            if (listener != null) {
                listener.onStop();
            }
        }
    }

    public void notifySuccess(RestoreProgress result) {
        for (int i = 0; i < listeners.size(); i++) {
            BackupCallback<RestoreProgress> listener = listeners.get(i);
            if (listener != null) {
                listener.onSuccess(result);
            }
        }
    }

    public void notifyError(McsError error) {
        for (int i = 0; i < listeners.size(); i++) {
            BackupCallback<RestoreProgress> listener = listeners.get(i);
            if (listener != null) {
                listener.onError(error);
            }
        }
    }
}
