/*
 * Holds the process-wide transfer state for SMS backup and restore: a state code, the latest
 * progress value and per-key progress map, and a BackupMsg reference. The two dispatchers are
 * bound when the singleton is built. Callers register callbacks here, the dispatchers fire them,
 * and each relayed progress event also updates the fields here. The state is whatever setState
 * last stored, with no transition checks.
 */
package com.chinamobile.mcloud.sms.module.state;

import com.chinamobile.mcloud.sms.module.sync.SmsOperationCallback;
import com.chinamobile.mcloud.sms.sms.model.BackupModel;
import com.chinamobile.mcloud.sms.sms.model.RestoreModel;
import com.huawei.mcs.cloud.msg.operation.BackupMsg;

import java.util.Map;

public class TransferStatus {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_BACKING_UP = 2;
    public static final int STATE_RESTORING = 3;
    public static final int STATE_WAITING_NETWORK = 4;

    /**
     * Declared volatile so that the double-checked getInstance publishes a fully built object.
     */
    private static volatile TransferStatus instance;
    private int state = STATE_IDLE;
    private float progress;
    private Map<String,Integer> progressInfo;



    private BackupMsg backupMsg;
    /**
     * Both dispatchers are fetched while this singleton is constructed, so each getter returns the
     * same instance every time.
     */
    private BackupDispatcher backupDispatcher = BackupDispatcher.getInstance();
    private RestoreDispatcher restoreDispatcher = RestoreDispatcher.getInstance();

    private TransferStatus() {

    }

    public BackupMsg getBackupMsg() {
        return backupMsg;
    }

    public void setBackupMsg(BackupMsg backupMsg) {
        this.backupMsg = backupMsg;
    }

    public static TransferStatus getInstance() {
        if (instance == null) {
            synchronized (TransferStatus.class) {
                if (instance == null) {
                    instance = new TransferStatus();
                }
            }
        }
        return instance;
    }

    public void addBackupListener(SmsOperationCallback<BackupModel> listener) {
        backupDispatcher.addListener(listener);
    }

    public void removeBackupListener(SmsOperationCallback<BackupModel> listener) {
        backupDispatcher.removeListener(listener);
    }

    public void addRestoreListener(SmsOperationCallback<RestoreModel> listener) {
        restoreDispatcher.addListener(listener);
    }

    public void removeRestoreListener(SmsOperationCallback<RestoreModel> listener) {
        restoreDispatcher.removeListener(listener);
    }

    public BackupDispatcher getBackupDispatcher() {
        return backupDispatcher;
    }

    public RestoreDispatcher getRestoreDispatcher() {
        return restoreDispatcher;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /**
     * True for backing up, restoring and waiting for network (2 to 4), and false for idle and
     * preparing.
     */
    public boolean isBusy() {
        return state >= STATE_BACKING_UP;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public Map<String, Integer> getProgressInfo() {
        return progressInfo;
    }

    public void setProgressInfo(Map<String, Integer> progressInfo) {
        this.progressInfo = progressInfo;
    }

    /**
     * Returns display text for backing up, restoring or waiting for network. Idle, preparing and
     * any unknown code give an empty string.
     */
    public String getStateText() {
        if (state == STATE_BACKING_UP) {
            return "正在备份";
        } else if (state == STATE_RESTORING) {
            return "正在恢复";
        } else if (state == STATE_WAITING_NETWORK) {
            return "等待网络";
        } else {
            return "";
        }
    }
}
