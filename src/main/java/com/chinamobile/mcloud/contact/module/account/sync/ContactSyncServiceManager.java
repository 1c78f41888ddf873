/*
 * Starts and binds an auto-sync service in an external contacts app over AIDL, and passes that
 * service's callbacks on to one weakly held ContactSyncListener. shouldStartSync either opens the
 * external app's sync tab (legacy version) or starts and binds the service (new version). On
 * connection the service is reset first and then given syncCallback. Each callback looks up the
 * listener when it is called and does nothing once that listener is gone; onDeliverError also does
 * nothing while serviceClosed is true. The singleton keeps only the application context, so the
 * connection and the callbacks are not tied to any caller.
 */
package com.chinamobile.mcloud.contact.module.account.sync;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.chinamobile.contacts.autosync.ContactAutoSyncService;
import com.chinamobile.contacts.autosync.aidl.ContactSyncCallback;
import com.chinamobile.mcloud.contact.module.account.ContactBackupGate;
import com.chinamobile.mcloud.contact.module.account.ContactCounter;
import com.chinamobile.mcloud.contact.module.account.ContactsAppHelper;
import com.chinamobile.mcloud.contact.module.account.PackageChecker;
import com.chinamobile.mcloud.contact.module.api.sync2.ContactSyncListener;
import com.huawei.tep.utils.Logger;

import java.lang.ref.WeakReference;

public class ContactSyncServiceManager {
    /**
     * volatile, so that the double-checked read in getInstance sees a fully built object.
     */
    private static volatile ContactSyncServiceManager instance;
    private Context appContext;
    private ServiceConnection connection;
    /**
     * Held weakly, so the manager never keeps the listener alive; after it is collected, callbacks
     * are dropped.
     */
    private WeakReference<ContactSyncListener> listenerRef;
    /**
     * When true, onDeliverError does not pass errors to the listener.
     */
    private boolean serviceClosed = false;
    public ContactAutoSyncService syncService;
    public ContactSyncCallback syncCallback;

    /**
     * Returns null when no listener was ever set, after clearListener, or once the referent has
     * been collected.
     */
    private ContactSyncListener getListener() {
        return this.listenerRef == null ? null : this.listenerRef.get();
    }

    /**
     * Replaces any earlier listener. Passing null stores a reference to null, so every callback
     * becomes a no-op.
     */
    public void setListener(ContactSyncListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    public void clearListener() {
        if (this.listenerRef != null) {
            this.listenerRef.clear();
            this.listenerRef = null;
        }
    }

    /**
     * Only the first caller's context is used; later contexts are ignored. The lock is
     * ContactBackupGate's class object, so any other code that synchronizes on it contends with
     * this.
     */
    public static ContactSyncServiceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ContactBackupGate.class) {
                if (instance == null) {
                    instance = new ContactSyncServiceManager(context);
                }
            }
        }
        return instance;
    }

    private ContactSyncServiceManager(Context context) {
        this.appContext = context.getApplicationContext();
        initCallbacks();
    }

    private void initCallbacks() {
        this.connection = new ServiceConnection() {
            @Override // android.content.ServiceConnection
            public void onServiceDisconnected(ComponentName name) {
                Logger.d("rmoss ----onServiceDisconnected NULL!");
                ContactSyncServiceManager.this.syncService = null;
                ContactCounter.reset(ContactSyncServiceManager.this.appContext);
            }

            @Override // android.content.ServiceConnection
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The order matters: the binder is wrapped first, then the service is reset, and
                // only then is the callback registered, so callbacks start after the reset.
                ContactSyncServiceManager.this.syncService = ContactAutoSyncService.Stub.asInterface(service);
                ContactSyncServiceManager.this.initService();
                ContactSyncServiceManager.this.registerCallback();
                Logger.d("rmoss ----onServiceConnected!");
            }
        };
        // Incoming AIDL calls run on binder threads, not the main thread, so listeners get them
        // there.
        this.syncCallback = new ContactSyncCallback.Stub() {
            @Override // com.chinamobile.contacts.autosync.aidl.ContactSyncCallback
            public void httpResponseText(String result) {
                ContactSyncListener listener = ContactSyncServiceManager.this.getListener();
                if (listener != null) {
                    Logger.d("rmoss -----X------> result:" + result);
                    listener.httpResponseText(result, "1");
                }
            }

            @Override // com.chinamobile.contacts.autosync.aidl.ContactSyncCallback
            public int getVersion() {
                Logger.d("rmoss getVersion");
                return 1;
            }

            @Override // com.chinamobile.contacts.autosync.aidl.ContactSyncCallback
            public void onExecuting(int type) {
                ContactSyncListener listener = ContactSyncServiceManager.this.getListener();
                if (listener != null) {
                    // Most callbacks pass the listener's own getAuth() value as the first
                    // argument.
                    listener.onExecuting(listener.getAuth(), type);
                }
            }

            @Override // com.chinamobile.contacts.autosync.aidl.ContactSyncCallback
            public void onPreExecuteAuthSession() {
                ContactSyncListener listener = ContactSyncServiceManager.this.getListener();
                if (listener != null) {
                    listener.onPreExecuteAuthSession(listener.getAuth());
                }
            }

            @Override // com.chinamobile.contacts.autosync.aidl.ContactSyncCallback
            public void onAuthSession(boolean isOpen) {
                ContactSyncListener listener = ContactSyncServiceManager.this.getListener();
                if (listener != null) {
                    listener.onAuthSession(listener.getAuth(), isOpen);
                }
            }

            @Override // com.chinamobile.contacts.autosync.aidl.ContactSyncCallback
            public void onThrowException(int max) {
                ContactSyncListener listener = ContactSyncServiceManager.this.getListener();
                if (listener != null) {
                    listener.onThrowException(listener.getAuth(), max, null);
                }
            }

            @Override // com.chinamobile.contacts.autosync.aidl.ContactSyncCallback
            public void onProgress(int max, int value, int errcode) {
                ContactSyncListener listener = ContactSyncServiceManager.this.getListener();
                if (listener != null) {
                    listener.onProgress(listener.getAuth(), max, value, errcode);
                }
            }

            @Override // com.chinamobile.contacts.autosync.aidl.ContactSyncCallback
            public void onSync(int type, boolean isSmsEvent) {
                ContactSyncListener listener = ContactSyncServiceManager.this.getListener();
                if (listener != null) {
                    listener.onSync(listener.getAuth(), type, isSmsEvent);
                }
            }

            @Override // com.chinamobile.contacts.autosync.aidl.ContactSyncCallback
            public void isRunning() {
                ContactSyncListener listener = ContactSyncServiceManager.this.getListener();
                if (listener != null) {
                    listener.isRuning(listener.getAuth());
                }
            }

            @Override // com.chinamobile.contacts.autosync.aidl.ContactSyncCallback
            public void onDeliverError(int type, int action, String value) {
                ContactSyncListener listener = ContactSyncServiceManager.this.getListener();
                if (listener != null) {
                    // The check happens only after a listener is found; with no listener, the
                    // error is dropped either way.
                    if (ContactSyncServiceManager.this.serviceClosed) {
                        Logger.d("rmoss onDeliverError serviceClosed");
                    } else {
                        listener.onDeliverError(type, action);
                    }
                }
            }
        };
    }

    /**
     * Returns true when the contacts app is not installed. When it is installed and the legacy
     * version is found, its sync tab is opened and false is returned; the legacy check comes
     * first, so it wins if both checks pass. When only the new version is found, the service is
     * started in the background and true is returned at once. When neither is found, it returns
     * true with no other action.
     */
    public boolean shouldStartSync() {
        boolean shouldWait = PackageChecker.isPackageInstalled(this.appContext, "com.chinamobile.contacts.im");
        if (shouldWait) {
            boolean newVersionInstalled = ContactsAppHelper.isNewVersionInstalled(this.appContext);
            boolean legacyVersionInstalled = ContactsAppHelper.isLegacyVersionInstalled(this.appContext);
            if (legacyVersionInstalled) {
                ContactsAppHelper.openSyncTab(this.appContext, "com.chinamobile.contacts.im", "tab_action");
                return false;
            } else if (newVersionInstalled) {
                startSyncService();
            }
        }
        return true;
    }

    /**
     * Checks the new version again. The work runs on a new thread, and the service is bound only
     * if startService returned a component name.
     */
    private void startSyncService() {
        if (ContactsAppHelper.isNewVersionInstalled(this.appContext)) {
            new Thread(new Runnable() {
                @Override // java.lang.Runnable
                @SuppressLint({"WrongConstant"})
                public void run() {
                    Intent intent = new Intent();
                    intent.setClassName("com.chinamobile.contacts.im", "com.chinamobile.contacts.im.service.ContactAutoSyncService");
                    if (ContactSyncServiceManager.this.appContext.startService(intent) != null) {
                        ContactSyncServiceManager.this.appContext.getApplicationContext().bindService(intent, ContactSyncServiceManager.this.connection, 100);
                    }
                }
            }).start();
        }
    }

    /**
     * Asks the bound service to reset its sync; a RemoteException is printed and not rethrown.
     */
    private void initService() {
        if (this.syncService != null) {
            try {
                this.syncService.resetSync();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hands syncCallback to the service so that it can report progress; this does nothing when
     * there is no connection.
     */
    private void registerCallback() {
        if (this.syncService != null) {
            try {
                this.syncService.registerCallback(this.syncCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
