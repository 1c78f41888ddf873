/*
 * Relays restore status events to the registered callbacks in registration order, mirroring the
 * backup relay but with no cancel event. Its single instance is package-private and is reached
 * through TransferStatus, which adds and removes listeners and exposes the instance. Progress
 * events first store their values in TransferStatus, so its progress getters reflect the latest
 * restore report.
 */
package com.chinamobile.mcloud.sms.module.state;

import com.chinamobile.mcloud.sms.module.sync.SmsOperationCallback;
import com.chinamobile.mcloud.sms.sms.model.RestoreModel;
import com.huawei.mcs.base.constant.McsError;

import java.util.ArrayList;

/***
 * Restore接口调用状态回调的中转站,只负责往自身注册的各个监听者转发各种状态,不包含其他任何逻辑
 * */
public class RestoreDispatcher {
    /**
     * Built lazily on the first getInstance call, and the locked recheck keeps two racing first
     * calls from creating two.
     */
    private static RestoreDispatcher instance;
    /**
     * Null callbacks are ignored. A callback added twice is called twice per event, and one remove
     * drops one copy.
     */
    private ArrayList<SmsOperationCallback<RestoreModel>> listeners = new ArrayList<>();

    private RestoreDispatcher() {

    }

    static RestoreDispatcher getInstance() {
        if (instance == null) {
            synchronized (RestoreDispatcher.class) {
                if (instance == null) {
                    instance = new RestoreDispatcher();
                }
            }
        }
        return instance;
    }

    void addListener(SmsOperationCallback<RestoreModel> listener) {
        if (listener != null)
            listeners.add(listener);
    }

    void removeListener(SmsOperationCallback<RestoreModel> listener) {
        if (listener != null)
            listeners.remove(listener);
    }

    public void notifyStart() {
        for (int i = 0; i < listeners.size(); i++) {
            SmsOperationCallback<RestoreModel> listener = listeners.get(i);
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    /**
     * The model must not be null, since progress and progress info are read from it before any
     * listener runs.
     */
    public void notifyProgress(RestoreModel model) {
        TransferStatus.getInstance().setProgress((float) model.getProgress());
        TransferStatus.getInstance().setProgressInfo(model.getProgressInfo());
        for (int i = 0; i < listeners.size(); i++) {
            SmsOperationCallback<RestoreModel> listener = listeners.get(i);
            if (listener != null) {
                listener.onProgress(model);
            }
        }
    }

    /**
     * Pause maps to the callback's onPending.
     */
    public void notifyPause() {
        for (int i = 0; i < listeners.size(); i++) {
            SmsOperationCallback<RestoreModel> listener = listeners.get(i);
            if (listener != null) {
                listener.onPending();
            }
        }
    }

    public void notifySuccess(RestoreModel result) {
        for (int i = 0; i < listeners.size(); i++) {
            SmsOperationCallback<RestoreModel> listener = listeners.get(i);
            if (listener != null) {
                listener.onSuccess(result);
            }
        }
    }

    public void notifyError(McsError error) {
        for (int i = 0; i < listeners.size(); i++) {
            SmsOperationCallback<RestoreModel> listener = listeners.get(i);
            if (listener != null) {
                listener.onError(error);
            }
        }
    }

}
