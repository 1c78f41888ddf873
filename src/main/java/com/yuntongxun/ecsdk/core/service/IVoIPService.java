/*
 * Binder calls by which the app side controls calls in the SDK service: placing a call or a
 * callback, accepting, rejecting, pausing, resuming and releasing calls, sending DTMF digits,
 * switching media type, toggling camera, speaker and microphone, moving render rectangles and
 * enabling raw data hooks. Many of them are addressed by a call id string. Events go the other way
 * through the IVoIPServiceCallback registered with setCallback. The nested Stub is the base class
 * an implementation extends.
 */
package com.yuntongxun.ecsdk.core.service;

import android.app.PendingIntent;
import android.graphics.Rect;
import com.yuntongxun.ecsdk.core.setup.InnerCallBackEntity;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Call control of the SDK service: make, answer, reject, release, pause calls; DTMF; media switches.
 * Binder interface in the AIDL form; the Stub answers in the service's own process (asInterface
 * hands back the local object).
 */
public interface IVoIPService extends IInterface {

    void setIncomingCallIntent(PendingIntent pendingIntent) throws RemoteException;

    void setVideoType(int type) throws RemoteException;

    int setLocalCamera(String callId, boolean on) throws RemoteException;

    int setSoftSpeak(String callId, boolean on) throws RemoteException;

    int resetMicCapture(String callId, boolean on) throws RemoteException;

    int resetVideoView(String callId, String vid) throws RemoteException;

    int setLocalShareDevice(String callid, boolean on) throws RemoteException;

    int setRequestKeyFrameMode(int mode) throws RemoteException;

    String makeCall(String callType, String called) throws RemoteException;

    String makeCallBack(InnerCallBackEntity callBack) throws RemoteException;

    void setProcessDataEnabled(String callid, boolean bAudio, boolean bVideo) throws RemoteException;

    int setCaptureDataCallbackEnabled(boolean bAudio, boolean bVideo) throws RemoteException;

    void rejectCall(String callId, int reason) throws RemoteException;

    String getValue(String key) throws RemoteException;

    int setBeautyFilter(boolean ontoff) throws RemoteException;

    void releaseCall(String callId) throws RemoteException;

    String pauseCall(String callId) throws RemoteException;

    String resumeCall(String callId) throws RemoteException;

    void releaseCurrentCall() throws RemoteException;

    void acceptCall(String callId) throws RemoteException;

    int acceptCallForResult(String callId) throws RemoteException;

    int setCodecRed(boolean on) throws RemoteException;

    String getData(int type, String param1) throws RemoteException;

    void sendDTMF(String callid, char c) throws RemoteException;

    void requestSwitchCallMediaType(String callid, String callType) throws RemoteException;

    void responseSwitchCallMediaType(String callid, String action) throws RemoteException;

    /**
     * Addresses a render by account rather than by call id, matching the render events of
     * IVoIPServiceCallback.
     */
    void changeDestRect(String account, Rect dst) throws RemoteException;

    int stopAudioRecord(String callid) throws RemoteException;

    String getRemoteUser() throws RemoteException;

    void setCallback(IVoIPServiceCallback listener) throws RemoteException;

    void unregisterCallback(IVoIPServiceCallback cb) throws RemoteException;

    abstract class Stub extends Binder implements IVoIPService {

        private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.IVoIPService";

        public Stub() {
            // Registering this object under the descriptor is what lets asInterface find it
            // through queryLocalInterface.
            attachInterface(this, DESCRIPTOR);
        }

        public static IVoIPService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IVoIPService) {
                return (IVoIPService) iin;
            }
            // A null binder, or one without a local IVoIPService under this descriptor (such as a
            // binder from another process), gives null. Callers must therefore share a process
            // with the Stub.
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
