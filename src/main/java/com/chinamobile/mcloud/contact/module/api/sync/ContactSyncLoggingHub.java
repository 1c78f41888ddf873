/*
 * Fans contact-sync events out to the callbacks registered while SyncTaskManager is in
 * STATE_SYNCING_LOGGED. It works like the other hubs, but progress delivery also writes trace
 * lines to the debug log. The trace tags continue the step that SyncTaskManager logs just before
 * it calls this hub, which lets one progress event be followed through the log.
 */
package com.chinamobile.mcloud.contact.module.api.sync;

import com.chinamobile.mcloud.contact.model.ContactProgress;
import com.chinamobile.mcloud.contact.module.api.ContactTaskCallback;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;

public class ContactSyncLoggingHub {

    /**
     * Single shared instance, made on the first getInstance call. SyncTaskManager holds the same
     * object.
     */
    private static ContactSyncLoggingHub instance;

    private ArrayList<ContactTaskCallback<ContactProgress>> listeners = new ArrayList<>();

    public static ContactSyncLoggingHub getInstance() {
        if (instance == null) {
            synchronized (ContactSyncLoggingHub.class) {
                if (instance == null) {
                    instance = new ContactSyncLoggingHub();
                }
            }
        }
        return instance;
    }

    /**
     * Null is dropped. The same callback added twice is notified twice.
     */
    public void addListener(ContactTaskCallback<ContactProgress> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Removes one occurrence per call, the first equal one.
     */
    public void removeListener(ContactTaskCallback<ContactProgress> listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public void notifyStart() {
        // Because size() is checked on each iteration, a listener added by a callback still runs
        // in this loop.
        for (int i = 0; i < listeners.size(); i++) {
            ContactTaskCallback<ContactProgress> callback = listeners.get(i);
            if (callback != null) {
                callback.onStart();
            }
        }
    }

    public void notifyProgress(ContactProgress contactProgress) {
        // Progress is written to SyncTaskManager before logging and delivery. A null
        // contactProgress throws here.
        SyncTaskManager.getInstance().setProgress(contactProgress.getProgress());
        // Logs the listener count, for example size: 0 when nobody is registered, in which case no
        // per-callback line follows.
        Logger.d("synctrace contact_sync_2 onProgress: size: " + listeners.size());
        for (int i = 0; i < listeners.size(); i++) {
            ContactTaskCallback<ContactProgress> callback = listeners.get(i);
            if (callback != null) {
                // One trace line is written for each non-null callback, just before that callback
                // receives the progress.
                Logger.d("synctrace contact_sync_3 onProgress");
                callback.onProgress(contactProgress);
            }
        }
    }

    public void notifyComplete() {
        for (int i = 0; i < listeners.size(); i++) {
            ContactTaskCallback<ContactProgress> callback = listeners.get(i);
            if (callback != null) {
                callback.onFinish();
            }
        }
    }

    public void notifySuccess(ContactProgress contactProgress) {
        for (int i = 0; i < listeners.size(); i++) {
            ContactTaskCallback<ContactProgress> callback = listeners.get(i);
            if (callback != null) {
                callback.onSuccess(contactProgress);
            }
        }
    }

    public void notifyError(McsError error) {
        for (int i = 0; i < listeners.size(); i++) {
            ContactTaskCallback<ContactProgress> callback = listeners.get(i);
            if (callback != null) {
                callback.onError(error);
            }
        }
    }
}
