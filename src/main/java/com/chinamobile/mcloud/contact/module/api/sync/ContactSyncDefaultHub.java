/*
 * Keeps one process-wide list of progress callbacks and passes each sync event to them in the
 * order they were added. SyncTaskManager routes events here when its state is
 * STATE_SYNCING_DEFAULT or higher. Each progress event is first recorded on SyncTaskManager, and
 * only then do the listeners see it.
 */
package com.chinamobile.mcloud.contact.module.api.sync;

import com.chinamobile.mcloud.contact.model.ContactProgress;
import com.chinamobile.mcloud.contact.module.api.ContactTaskCallback;
import com.huawei.mcs.base.constant.McsError;

import java.util.ArrayList;

public class ContactSyncDefaultHub {

    /**
     * Created lazily by getInstance. SyncTaskManager fetches it in a field initializer, so both
     * share the same object.
     */
    private static ContactSyncDefaultHub instance;

    private ArrayList<ContactTaskCallback<ContactProgress>> listeners = new ArrayList<>();

    public static ContactSyncDefaultHub getInstance() {
        if (instance == null) {
            synchronized (ContactSyncDefaultHub.class) {
                if (instance == null) {
                    instance = new ContactSyncDefaultHub();
                }
            }
        }
        return instance;
    }

    /**
     * Null is ignored. The same listener can be added twice, and it is then called twice for each
     * event.
     */
    public void addListener(ContactTaskCallback<ContactProgress> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * ArrayList.remove drops only the first equal entry, so a listener that was added twice needs
     * two removals.
     */
    public void removeListener(ContactTaskCallback<ContactProgress> listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public void notifyStart() {
        // The size is read again on every pass, so a listener added from inside a callback is also
        // called in this same pass.
        for (int i = 0; i < listeners.size(); i++) {
            ContactTaskCallback<ContactProgress> callback = listeners.get(i);
            if (callback != null) {
                callback.onStart();
            }
        }
    }

    public void notifyProgress(ContactProgress contactProgress) {
        // The value is stored on SyncTaskManager before any listener runs, so its getProgress is
        // already current inside the callbacks. A null contactProgress throws here, before any
        // listener is called.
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
