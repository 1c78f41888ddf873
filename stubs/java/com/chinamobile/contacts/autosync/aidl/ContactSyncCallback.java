// Stand-in for the AIDL interfaces of the contacts app's auto-sync service (the app is not installed here).
package com.chinamobile.contacts.autosync.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callbacks the contacts app's auto-sync service sends back during a sync.
 */
public interface ContactSyncCallback extends IInterface {

    void httpResponseText(String result) throws RemoteException;

    int getVersion() throws RemoteException;

    void onExecuting(int type) throws RemoteException;

    void onPreExecuteAuthSession() throws RemoteException;

    void onAuthSession(boolean isOpen) throws RemoteException;

    void onThrowException(int max) throws RemoteException;

    void onProgress(int max, int value, int errcode) throws RemoteException;

    void onSync(int type, boolean isSmsEvent) throws RemoteException;

    void isRunning() throws RemoteException;

    void onDeliverError(int type, int action, String value) throws RemoteException;

    abstract class Stub extends Binder implements ContactSyncCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
