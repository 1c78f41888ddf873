/*
 * Process-wide singleton holding the shared state of one album backup or restore run: a state
 * code, the latest progress value, the latest counts map, a BackupMsg, and the backup and restore
 * listener registries. The registries are fetched once in the constructor, and their
 * notifyProgress methods write progress and counts back here while broadcasting. Callers can
 * therefore either register callbacks through the add/remove methods or poll the getters. isBusy
 * and getStatusText are derived only from the status code.
 */
package com.chinamobile.mcloud.sdk.album.progress;

import com.chinamobile.mcloud.sdk.album.backup.BackupCallback;
import com.huawei.mcs.cloud.msg.operation.BackupMsg;

import java.util.Map;

/**
 * 备份与恢复管理器类
 */
public class BackupManager {
    public static final int STATE_IDLE = 0;//空闲
    public static final int STATE_READY = 1;//准备
    public static final int STATE_BACKUP = 2;//备份中
    public static final int STATE_RESTORE = 3;//恢复中
    public static final int STATE_WAITING_NETWORK = 4;//等待网络
    private static volatile BackupManager INSTANCE;//备份与恢复管理器实例
    private BackupListeners backupListeners;//备份监听者
    private RestoreListeners restoreListeners;//恢复监听者
    /**
     * volatile so a state change made on one thread is seen by threads reading isBusy or
     * getStatusText.
     */
    private volatile int status = STATE_IDLE;//当前状态
    /**
     * Last value written by a notifier: a 0..1 fraction from backup progress, or a whole percent
     * 0..100 from restore progress.
     */
    private float progress;
    /**
     * Set from RestoreProgress.toMap, holding keys "progress" and "total" or empty when the
     * restore total is 0; null until the first restore progress event.
     */
    private Map<String, Integer> counts;
    private BackupMsg backupMsg;//备份用消息定义

    /**
     * 获取备份与恢复管理器实例
     * @return manager
     */
    public static BackupManager getInstance() {
        if (INSTANCE == null) {
            synchronized (BackupManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BackupManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 私有构造函数，初始化监听者对象
     */
    private BackupManager() {
        // Shares the listener singletons, so registrations made here reach the same lists the
        // notifiers iterate.
        backupListeners = BackupListeners.getInstance();
        restoreListeners = RestoreListeners.getInstance();
    }

    /**
     * 获取备份消息
     * @return BackupMsg
     */
    public BackupMsg getBackupMsg() {
        return backupMsg;
    }

    /**
     * 设置备份消息
     * @param backupMsg
     */
    public void setBackupMsg(BackupMsg backupMsg) {
        this.backupMsg = backupMsg;
    }

    /**
     * 添加备份监听者
     * @param backupCallback
     */
    public void addBackupListener(BackupCallback<BackupProgress> backupCallback) {
        backupListeners.addListener(backupCallback);
    }

    public void removeBackupListener(BackupCallback<BackupProgress> backupCallback) {
        backupListeners.removeListener(backupCallback);
    }

    public void addRestoreListener(BackupCallback<RestoreProgress> restoreCallback) {
        restoreListeners.addListener(restoreCallback);
    }

    public void removeRestoreListener(BackupCallback<RestoreProgress> backupCallback) {
        restoreListeners.removeListener(backupCallback);
    }

    public BackupListeners getBackupListeners() {
        return backupListeners;
    }

    public RestoreListeners getRestoreListeners() {
        return restoreListeners;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * 当前是否正在备份或恢复
     *
     * @return boolean
     */
    public boolean isBusy() {
        // Depends on the numeric order of the state constants: BACKUP (2), RESTORE (3) and
        // WAITING_NETWORK (4) count as busy, while IDLE and READY do not. Any new state with a
        // value of 2 or more becomes busy too.
        return status >= BackupManager.STATE_BACKUP;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public Map<String, Integer> getCounts() {
        return counts;
    }

    public void setCounts(Map<String, Integer> counts) {
        this.counts = counts;
    }

    /**
     * 获取状态文本
     * @return string
     */
    public String getStatusText() {
        // IDLE, READY and any unknown code yield an empty string.
        return status == STATE_BACKUP ? "正在备份" : (status == STATE_RESTORE ? "正在恢复" : (status == STATE_WAITING_NETWORK ? "等待网络" : ""));
    }
}
