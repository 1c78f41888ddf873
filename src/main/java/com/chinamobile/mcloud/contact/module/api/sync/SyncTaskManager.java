/*
 * Tracks which kind of contact sync is running and routes each start, progress, complete, success
 * or error event to the hub that matches that state. State 2 goes to the listener hub, 3 to the
 * logging hub, and 5 or above to the default hub. States 0, 1 and 4 reach no hub. Callers must set
 * the state before notifying. notifySuccess and notifyError then reset it to STATE_IDLE and
 * STATE_FAILED. The hubs write the last progress fraction back here.
 */
package com.chinamobile.mcloud.contact.module.api.sync;

import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.contact.model.ContactProgress;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.tep.utils.Logger;

/**
 * 联系人同步状态管理，按当前状态分发回调
 */
public class SyncTaskManager {

    public static final int STATE_IDLE = 0;
    public static final int STATE_FAILED = 1;
    /**
     * STATE_SYNCING_RESERVED counts as syncing in isSyncing, but the dispatch methods route none
     * of its events.
     */
    public static final int STATE_SYNCING_CONTACT = 2;
    public static final int STATE_SYNCING_LOGGED = 3;
    public static final int STATE_SYNCING_RESERVED = 4;
    public static final int STATE_SYNCING_DEFAULT = 5;

    private static SyncTaskManager instance;
    private int state = STATE_IDLE;
    /**
     * The hubs are fetched once, when this manager is built. Each is the singleton that its own
     * getInstance returns.
     */
    private ContactSyncListenerHub listenerHub = ContactSyncListenerHub.getInstance();
    private ContactSyncLoggingHub loggingHub = ContactSyncLoggingHub.getInstance();
    private ContactSyncDefaultHub defaultHub = ContactSyncDefaultHub.getInstance();
    /**
     * Receives text through reportMessage. That path does not touch the message field.
     */
    private SimpleCallback<String> messageCallback;

    /**
     * Written by each hub's notifyProgress. It is not reset on success or error, so it keeps the
     * last reported value.
     */
    private float progress;
    private String message;

    public static SyncTaskManager getInstance() {
        if (instance == null) {
            synchronized (SyncTaskManager.class) {
                if (instance == null) {
                    instance = new SyncTaskManager();
                }
            }
        }
        return instance;
    }

    public void notifyStart() {
        // With state 4, none of these branches matches and the event is dropped.
        if (state == STATE_SYNCING_CONTACT) {
            listenerHub.notifyStart();
        } else if (state == STATE_SYNCING_LOGGED) {
            loggingHub.notifyStart();
        } else if (state >= STATE_SYNCING_DEFAULT) {
            defaultHub.notifyStart();
        }

    }

    public void notifyProgress(ContactProgress contactProgress) {
        if (state == STATE_SYNCING_CONTACT) {
            listenerHub.notifyProgress(contactProgress);
        } else if (state == STATE_SYNCING_LOGGED) {
            Logger.d("synctrace contact_sync_1 onProgress");
            loggingHub.notifyProgress(contactProgress);
        } else if (state >= STATE_SYNCING_DEFAULT) {
            defaultHub.notifyProgress(contactProgress);
        }
    }

    /**
     * State is left unchanged. Call this before notifySuccess or notifyError, because afterwards
     * the state is 0 or 1 and the event would reach no hub.
     */
    public void notifyComplete() {
        if (state == STATE_SYNCING_CONTACT) {
            listenerHub.notifyComplete();
        } else if (state == STATE_SYNCING_LOGGED) {
            loggingHub.notifyComplete();
        } else if (state >= STATE_SYNCING_DEFAULT) {
            defaultHub.notifyComplete();
        }
    }

    public void notifySuccess(ContactProgress contactProgress) {
        if (state == STATE_SYNCING_CONTACT) {
            listenerHub.notifySuccess(contactProgress);
        } else if (state == STATE_SYNCING_LOGGED) {
            loggingHub.notifySuccess(contactProgress);
        } else if (state >= STATE_SYNCING_DEFAULT) {
            defaultHub.notifySuccess(contactProgress);
        }
        // The reset happens after dispatch, so the listeners still see the syncing state while
        // they run.
        state = STATE_IDLE;
    }

    public void notifyError(McsError error) {
        if (state == STATE_SYNCING_CONTACT) {
            listenerHub.notifyError(error);
        } else if (state == STATE_SYNCING_LOGGED) {
            loggingHub.notifyError(error);
        } else if (state >= STATE_SYNCING_DEFAULT) {
            defaultHub.notifyError(error);
        }
        // This runs even when no hub was notified, for example when the state was IDLE.
        state = STATE_FAILED;
    }

    /**
     * A null callback means the message is silently dropped.
     */
    public void reportMessage(String msg) {
        if (messageCallback != null) {
            messageCallback.onSuccess(msg);
        }
    }

    public void setMessageCallback(SimpleCallback<String> messageCallback) {
        this.messageCallback = messageCallback;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return this.state;
    }

    public boolean isSyncing() {
        // True for states 2 through 5 and above, including the reserved state 4.
        return this.state >= STATE_SYNCING_CONTACT;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public ContactSyncListenerHub getListenerHub() {
        return listenerHub;
    }

    public ContactSyncLoggingHub getLoggingHub() {
        return loggingHub;
    }

    public ContactSyncDefaultHub getDefaultHub() {
        return defaultHub;
    }

    /**
     * Changed only through setMessage. reportMessage does not store anything here.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
