// Stand-in for the AIDL interfaces of the contacts app's auto-sync service (the app is not installed here).
package com.chinamobile.contacts.autosync;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.chinamobile.contacts.autosync.aidl.ContactSyncCallback;
import com.chinamobile.icloud.im.sync.model.Auth;

/**
 * The contacts app's auto-sync service, reached over binder.
 */
public interface ContactAutoSyncService extends IInterface {

    boolean isAccountEnabled(String account) throws RemoteException;

    boolean checkAuth(Auth auth) throws RemoteException;

    int getSyncState(Auth auth) throws RemoteException;

    void startSync(Auth auth) throws RemoteException;

    void stopSync(Auth auth) throws RemoteException;

    void clearSyncData(Auth auth) throws RemoteException;

    void resetSync() throws RemoteException;

    void registerCallback(ContactSyncCallback callback) throws RemoteException;

    /**
     * Generated AIDL Stubs call attachInterface in their constructor, but this one does not, so
     * queryLocalInterface finds none of its instances.
     */
    abstract class Stub extends Binder implements ContactAutoSyncService {
        static final String DESCRIPTOR = "com.chinamobile.contacts.autosync.ContactAutoSyncService";

        /**
         * The local service when the binder is one; otherwise a proxy whose calls fail, since the
         * remote protocol of the contacts app is not available.
         */
        public static ContactAutoSyncService asInterface(final IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ContactAutoSyncService) return (ContactAutoSyncService) local;
            // Generated AIDL code returns a proxy here that forwards each call through transact,
            // but this stub's proxy throws RemoteException from every method instead.
            return new ContactAutoSyncService() {
                private RemoteException unavailable() {
                    return new RemoteException("contacts auto-sync service not available");
                }

                @Override public boolean isAccountEnabled(String account) throws RemoteException { throw unavailable(); }
                @Override public boolean checkAuth(Auth auth) throws RemoteException { throw unavailable(); }
                @Override public int getSyncState(Auth auth) throws RemoteException { throw unavailable(); }
                @Override public void startSync(Auth auth) throws RemoteException { throw unavailable(); }
                @Override public void stopSync(Auth auth) throws RemoteException { throw unavailable(); }
                @Override public void clearSyncData(Auth auth) throws RemoteException { throw unavailable(); }
                @Override public void resetSync() throws RemoteException { throw unavailable(); }
                @Override public void registerCallback(ContactSyncCallback callback) throws RemoteException { throw unavailable(); }
                @Override public IBinder asBinder() { return binder; }
            };
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
