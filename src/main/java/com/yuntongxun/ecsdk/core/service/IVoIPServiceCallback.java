/*
 * Events that the SDK service delivers back to the app side over binder: DTMF digits, call state
 * events, invite and command results carrying a serial number, pause and resume outcomes with an
 * error code, media type switch requests and responses, raw audio and video data, and render work
 * addressed by account, such as creating views, drawing bitmaps, setting coordinates and deletion.
 * isUseOpenGL2 is the only method that returns a value to the caller. The nested Stub is the base
 * class the receiving side extends.
 */
package com.yuntongxun.ecsdk.core.service;

import android.graphics.Bitmap;
import android.graphics.Rect;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoipMediaChangedInfo;
import com.yuntongxun.ecsdk.core.InnerCallBytes;
import com.yuntongxun.ecsdk.core.setup.CallEvents;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Call events of the SDK service for the app side (call states, DTMF, media and render events).
 * Binder interface in the AIDL form; the Stub answers in the service's own process (asInterface
 * hands back the local object).
 */
public interface IVoIPServiceCallback extends IInterface {

    void onDtmfReceived(String callid, char dtmf) throws RemoteException;

    void onCallEvents(CallEvents voipCall) throws RemoteException;

    void onInviteResult(int statusCode, int serialNum) throws RemoteException;

    void onCmdSend(int statusCode, int serialNum) throws RemoteException;

    void onVideoRatioChanged(VideoRatio videoRatio) throws RemoteException;

    void onPauseCall(String callid, int callType, int error) throws RemoteException;

    void onResumeCall(String callid, int callType, int error) throws RemoteException;

    void onMediaChanged(VoipMediaChangedInfo info) throws RemoteException;

    void onThirdIncomingCallReceived(String username, int callid, String callerId) throws RemoteException;

    void onSwitchCallMediaTypeRequest(String callid, String cType) throws RemoteException;

    void onAudioDataCb(String callid, byte[] audio) throws RemoteException;

    void onVideoDataCb(String callid, byte[] video) throws RemoteException;

    void onSwitchCallMediaTypeResponse(String callid, String cType) throws RemoteException;

    void onMakeCallback(int serialNum, int error) throws RemoteException;

    void onInitSurfaceView(String account) throws RemoteException;

    void onDrawBitmap(String account, Bitmap bmp, Rect rect) throws RemoteException;

    void SetCoordinates(String account, float x1, float y1, float x2, float y2) throws RemoteException;

    boolean isUseOpenGL2(String account) throws RemoteException;

    void deleteRender(String account) throws RemoteException;

    void onThirdReceMessage(String user_data, int message_type) throws RemoteException;

    void deleteAllCaptureRender() throws RemoteException;

    void onCallProcessData(boolean isVideo, InnerCallBytes data) throws RemoteException;

    void onReDraw(String account, int width, int height, byte[] byteArray, int length, boolean hasMoreSegments) throws RemoteException;

    abstract class Stub extends Binder implements IVoIPServiceCallback {

        private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.IVoIPServiceCallback";

        public Stub() {
            // Registering this object under the descriptor is what lets asInterface find it
            // through queryLocalInterface.
            attachInterface(this, DESCRIPTOR);
        }

        public static IVoIPServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IVoIPServiceCallback) {
                return (IVoIPServiceCallback) iin;
            }
            // A null binder, or one without a local IVoIPServiceCallback under this descriptor
            // (such as a binder from another process), gives null. Callers must therefore share a
            // process with the Stub.
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
