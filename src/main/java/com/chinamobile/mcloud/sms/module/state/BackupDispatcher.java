/*
 * Fans backup status events out to the registered callbacks in registration order. The single
 * instance is created lazily and, being package-private, is reached from outside this package only
 * through TransferStatus, whose add and remove methods feed its listener list. Progress events
 * also copy their values into TransferStatus before listeners run, so its progress reflects the
 * latest report.
 */
package com.chinamobile.mcloud.sms.module.state;

import com.chinamobile.mcloud.sms.module.sync.SmsOperationCallback;
import com.chinamobile.mcloud.sms.sms.model.BackupModel;
import com.huawei.mcs.base.constant.McsError;

import java.util.ArrayList;

/***
 * Backup接口调用状态回调的中转站,只负责往自身注册的各个监听者转发各种状态,不包含其他任何逻辑
 * */
public class BackupDispatcher {
    /**
     * Created on the first getInstance call, and the locked recheck stops two racing first calls
     * from each creating one.
     */
    private static BackupDispatcher instance;
    /**
     * Nulls are never added. The same callback can be added twice and is then called twice per
     * event, and one remove drops only one copy.
     */
    private ArrayList<SmsOperationCallback<BackupModel>> listeners = new ArrayList<>();

    private BackupDispatcher() {

    }

    static BackupDispatcher getInstance() {
        if (instance == null) {
            synchronized (BackupDispatcher.class) {
                if (instance == null) {
                    instance = new BackupDispatcher();
                }
            }
        }
        return instance;
    }

    void addListener(SmsOperationCallback<BackupModel> listener) {
        if (listener != null)
            listeners.add(listener);
    }

    void removeListener(SmsOperationCallback<BackupModel> listener) {
        if (listener != null)
            listeners.remove(listener);
    }

    public void notifyStart() {
        // Because size() is re-read each step, a listener added during dispatch is called in the
        // same pass.
        for (int i = 0; i < listeners.size(); i++) {
            SmsOperationCallback<BackupModel> listener = listeners.get(i);
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    /**
     * The model must not be null, since its progress, narrowed to float, and its progress info are
     * read before any listener runs.
     */
    public void notifyProgress(BackupModel model) {
        TransferStatus.getInstance().setProgress((float) model.getProgress());
        TransferStatus.getInstance().setProgressInfo(model.getProgressInfo());
        for (int i = 0; i < listeners.size(); i++) {
            SmsOperationCallback<BackupModel> listener = listeners.get(i);
            if (listener != null) {
                listener.onProgress(model);
            }
        }
    }

    /**
     * Pause is reported through the callback's onPending.
     */
    public void notifyPause() {
        for (int i = 0; i < listeners.size(); i++) {
            SmsOperationCallback<BackupModel> listener = listeners.get(i);
            if (listener != null) {
                listener.onPending();
            }
        }
    }

    public void notifySuccess(BackupModel result) {
        for (int i = 0; i < listeners.size(); i++) {
            SmsOperationCallback<BackupModel> listener = listeners.get(i);
            if (listener != null) {
                listener.onSuccess(result);
            }
        }
    }

    public void notifyError(McsError error) {
        for (int i = 0; i < listeners.size(); i++) {
            SmsOperationCallback<BackupModel> listener = listeners.get(i);
            if (listener != null) {
                listener.onError(error);
            }
        }
    }
    public void notifyCancel() {
        for (int i = 0; i < listeners.size(); i++) {
            SmsOperationCallback<BackupModel> listener = listeners.get(i);
            if (listener != null) {
                listener.onCancel();
            }
        }
    }
}
