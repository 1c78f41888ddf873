// Stand-in for the wallet CTID service's client types (com.huawei.wallet.idcard.service, part of the
// wallet app, not served): the service interface (in-process binder; no marshalling).
package com.huawei.wallet.idcard.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

public interface ICtidService extends IInterface {

    Result getToken(Request request) throws RemoteException;

    Result initTA() throws RemoteException;

    Result initTANew(int paramOne, int paramTwo) throws RemoteException;

    Result finishTA() throws RemoteException;

    Result isFileExit(String fileType) throws RemoteException;

    Result writeData(String fileType, ParcelFileDescriptor fd) throws RemoteException;

    Result getCapturePhotoCtrlVersion(Request request) throws RemoteException;

    Result getCtidInfo(Request request) throws RemoteException;

    ImageResult getUnsecImageInfo(ImageRequest request) throws RemoteException;

    ImageResult getSecImageInfo(SecImageRequest request) throws RemoteException;

    Result getPinInfo(Request request) throws RemoteException;

    Result download(Request request) throws RemoteException;

    Result delete() throws RemoteException;

    abstract class Stub extends Binder implements ICtidService {
        public static final String DESCRIPTOR = "com.huawei.wallet.idcard.service.ICtidService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICtidService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null here, whereas an AIDL-generated Stub wraps
            // it in a marshalling proxy, so only callers in this same process reach this service.
            return local instanceof ICtidService ? (ICtidService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
