/*
 * Binder calls through which the SDK service drives video capture: choosing a camera device,
 * starting and stopping capture at a given size and frame rate, rotation, release and screen
 * capture, plus handing over frames and native render handles. setCallback registers an
 * ICallServiceCallback for calls in the other direction. The nested Stub is the base class an
 * implementation extends.
 */
package com.yuntongxun.ecsdk.core.service;

import com.yuntongxun.ecsdk.core.voip.AndroidVideoCaptureDevice;
import java.util.List;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Video capture of the SDK service: the engine asks for a camera, capture starts/stops; frames handed on.
 * Binder interface in the AIDL form; the Stub answers in the service's own process (asInterface
 * hands back the local object).
 */
public interface ICallService extends IInterface {

    boolean allocateCamera(int id, long context, String deviceUniqueId, List<AndroidVideoCaptureDevice> videoCaptureDevice) throws RemoteException;

    int startCapture(int width, int height, int framerate) throws RemoteException;

    int stopCapture() throws RemoteException;

    void setPreviewRotation(int rotation) throws RemoteException;

    void release() throws RemoteException;

    void beginScreenCapture() throws RemoteException;

    void setCallback(ICallServiceCallback icb) throws RemoteException;

    void transfData(byte[] frame, int length, int width, int height) throws RemoteException;

    void onProvideCameraFrame(byte[] frame, int length, long nativeObject, boolean sourceEnd) throws RemoteException;

    int onCreateOpenGLNative(long nativeObject, int width, int height) throws RemoteException;

    void onDrawNative(long nativeObject) throws RemoteException;

    abstract class Stub extends Binder implements ICallService {

        private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.ICallService";

        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface find it, which
            // asInterface depends on.
            attachInterface(this, DESCRIPTOR);
        }

        public static ICallService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ICallService) {
                return (ICallService) iin;
            }
            // Only a binder in this process that is registered under the same descriptor is
            // returned. Any other binder, including one from another process, gives null, just as
            // a null binder does.
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
