/*
 * Holds the callbacks that receive contact-sync events while SyncTaskManager is in
 * STATE_SYNCING_CONTACT, and calls them in the order they were registered. Listeners register
 * through addListener and are reached only when SyncTaskManager forwards an event. Each progress
 * event updates SyncTaskManager's stored progress before any listener sees it.
 */
package com.chinamobile.mcloud.contact.module.api.sync;

import com.chinamobile.mcloud.contact.model.ContactProgress;
import com.chinamobile.mcloud.contact.module.api.ContactTaskCallback;
import com.huawei.mcs.base.constant.McsError;

import java.util.ArrayList;

public class ContactSyncListenerHub {

    /**
     * Lazily created. It is the same object that SyncTaskManager.getListenerHub returns.
     */
    private static ContactSyncListenerHub instance;

    private ArrayList<ContactTaskCallback<ContactProgress>> listeners = new ArrayList<>();

    public static ContactSyncListenerHub getInstance() {
        if (instance == null) {
            synchronized (ContactSyncListenerHub.class) {
                if (instance == null) {
                    instance = new ContactSyncListenerHub();
                }
            }
        }
        return instance;
    }

    /**
     * Null listeners are skipped. Duplicates are kept, so one callback added twice is notified
     * twice.
     */
    public void addListener(ContactTaskCallback<ContactProgress> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Only the first matching entry is removed, so duplicates stay registered until each one is
     * removed.
     */
    public void removeListener(ContactTaskCallback<ContactProgress> listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public void notifyStart() {
        // The loop bound is re-read each time, so a callback registered during notification is
        // reached in the same loop.
        for (int i = 0; i < listeners.size(); i++) {
            ContactTaskCallback<ContactProgress> callback = listeners.get(i);
            if (callback != null) {
                callback.onStart();
            }
        }
    }

    public void notifyProgress(ContactProgress contactProgress) {
        // A null contactProgress fails at getProgress, before any listener is called. Otherwise
        // the shared progress value is updated first.
        SyncTaskManager.getInstance().setProgress(contactProgress.getProgress());
        for (int i = 0; i < listeners.size(); i++) {
            ContactTaskCallback<ContactProgress> callback = listeners.get(i);
            if (callback != null) {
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
