package com.yuntongxun.ecsdk.core.service;

import com.yuntongxun.ecsdk.core.voip.AndroidVideoCaptureDevice;
import java.util.List;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The app side's camera for the SDK service: allocate, start/stop capture, rotation, screen capture.
 * Binder interface in the AIDL form; the Stub answers in the service's own process (asInterface
 * hands back the local object).
 */
public interface ICallServiceCallback extends IInterface {

    boolean allocateCamera(int id, long context, String deviceUniqueId, List<AndroidVideoCaptureDevice> videoCaptureDevice) throws RemoteException;

    int startCapture(int width, int height, int framerate) throws RemoteException;

    int stopCapture() throws RemoteException;

    void setPreviewRotation(int rotation) throws RemoteException;

    void release() throws RemoteException;

    void beginScreenCapture() throws RemoteException;

    abstract class Stub extends Binder implements ICallServiceCallback {

        private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.ICallServiceCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICallServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ICallServiceCallback) {
                return (ICallServiceCallback) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
