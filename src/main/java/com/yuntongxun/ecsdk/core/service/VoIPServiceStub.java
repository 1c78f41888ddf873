/*
 * Binder service stub for voice and video calls. Incoming IPC requests are logged, checked and
 * passed on to the native call service, the call setup service, or static ICallBytesNative calls.
 * Events from the native layer arrive through the OnCallEvent methods and the rendering relays.
 * They go into the static sCallbackProxy, which delivers each one to every remote listener in
 * mCallbackList. The proxy reaches that list through the static INSTANCE, which the constructor
 * sets and destroy clears. setNativeVoIPServiceImpl must run before any request that uses
 * mServiceImpl or mCallSetupServiceImpl, because those fields start null and are used without
 * checks.
 */
package com.yuntongxun.ecsdk.core.service;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.Logger;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoipMediaChangedInfo;
import com.yuntongxun.ecsdk.core.InnerCallBytes;
import com.yuntongxun.ecsdk.core.RetValueSerialNumber;
import com.yuntongxun.ecsdk.core.ThirdPluginDataCache;
import com.yuntongxun.ecsdk.core.call.CallBytesServiceImpl;
import com.yuntongxun.ecsdk.core.call.CallSetupServiceImpl;
import com.yuntongxun.ecsdk.core.call.NativeVoIPServiceImpl;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.jni.ICallBytesNative;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.setup.CallEvents;
import com.yuntongxun.ecsdk.core.setup.InnerCallBackEntity;
import com.yuntongxun.ecsdk.core.voip.OnPermissionCallback;
import com.yuntongxun.ecsdk.core.voip.ViESurfaceRenderer;
import com.yuntongxun.ecsdk.core.voip.VideoCaptureDeviceInfoAndroid;

/**
 * Serves as the binder endpoint for clients and also as the listener for native call events, so
 * one object links both directions.
 */
public class VoIPServiceStub extends IVoIPService.Stub implements NativeVoIPServiceImpl.OnCallEvent {

    private static final String TAG = ECLogger.getLogger(VoIPServiceStub.class);

    /**
     * Most recently constructed stub, read by the static proxy to find mCallbackList; null before
     * construction and after destroy, and while null, broadcasts deliver nothing.
     */
    private static VoIPServiceStub INSTANCE;

    /**
     * Both service fields stay null until setNativeVoIPServiceImpl; the forwarding methods
     * dereference them directly and would throw NullPointerException if called earlier.
     */
    private NativeVoIPServiceImpl mServiceImpl;
    private CallSetupServiceImpl mCallSetupServiceImpl;

	/**
	 * Stays null when native library loading fails in the constructor.
	 */
	private CallBytesServiceImpl mCallBytesServiceImpl;


    /**
     * Holds the remote listeners; RemoteCallbackList drops listeners whose process has died and
     * allows only one beginBroadcast/finishBroadcast pass at a time.
     */
    private final RemoteCallbackList<IVoIPServiceCallback> mCallbackList
            = new RemoteCallbackList<IVoIPServiceCallback>();

    /**
     * Lets broadcastCallback apply one callback method to each listener in turn; it declares
     * RemoteException so a failure can be caught per listener.
     */
    private interface ServiceCallbackWrapper {
        void call(IVoIPServiceCallback cb) throws RemoteException;
    }

    /**
     * INSTANCE is assigned before the bytes service is initialised, so any callback that init
     * delivers through sCallbackProxy already finds this instance's list.
     */
    public VoIPServiceStub() {
        INSTANCE = this;
        try {
            mCallBytesServiceImpl = CallBytesServiceImpl.init(YuntxPushCore.getContext(), sCallbackProxy);
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            ECLogger.printErrStackTrace(TAG, unsatisfiedLinkError, "get UnsatisfiedLinkError on CallBytesServiceImpl init");
        }
    }


    /**
     * 回调广播接口代理
     */
    private final static IVoIPServiceCallback sCallbackProxy = new IVoIPServiceCallback.Stub() {

        // Synchronized on the proxy, so broadcasts never overlap; RemoteCallbackList throws
        // IllegalStateException if beginBroadcast is called while another broadcast is still open.
        // INSTANCE is copied into a local once, so a concurrent destroy cannot swap the list in
        // the middle of a pass.
        private synchronized void broadcastCallback(final ServiceCallbackWrapper wrapper) {
            VoIPServiceStub instance = INSTANCE;
            final RemoteCallbackList<IVoIPServiceCallback> callbackList = instance == null
                    ? null : instance.mCallbackList;
            if (callbackList == null) {
                return;
            }

            // beginBroadcast returns a snapshot count of live listeners; getBroadcastItem is only
            // valid between this call and finishBroadcast.
            final int N = callbackList.beginBroadcast();
            try {
                for (int i = 0; i < N; i++) {
                    try {
                        wrapper.call(callbackList.getBroadcastItem(i));
                    } catch (RemoteException e) {
                        ECLogger.printErrStackTrace(TAG, e, "Caught RemoteException in broadcast");
                    } catch (RuntimeException e) {
                        ECLogger.printErrStackTrace(TAG, e, "Caught RuntimeException in broadcast");
                    }
                }
            } finally {
                // Runs in finally so the list is always released; a missed finishBroadcast would
                // make every later beginBroadcast throw.
                callbackList.finishBroadcast();
            }
        }

        // Each callback below copies its arguments into final locals, wraps the matching listener
        // call in a ServiceCallbackWrapper and hands it to broadcastCallback.
        @Override
        public void onDtmfReceived(final String callid, final char keyCode) throws RemoteException {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IVoIPServiceCallback cb) throws RemoteException {
                    cb.onDtmfReceived(callid, keyCode);

                }
            });

        }

        @Override
        public void onCallEvents(final CallEvents voipCall) throws RemoteException {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IVoIPServiceCallback cb) throws RemoteException {
                    cb.onCallEvents(voipCall);


                }
            });

        }

        @Override
        public void onInviteResult(final int state, final int seri) throws RemoteException {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IVoIPServiceCallback cb) throws RemoteException {
                    cb.onInviteResult(state, seri);

                }
            });

        }

        @Override
        public void onCmdSend(final int state, final int seri) throws RemoteException {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IVoIPServiceCallback cb) throws RemoteException {
                    cb.onCmdSend(state, seri);

                }
            });
        }

        @Override
        public void onVideoRatioChanged(final VideoRatio sRatio) throws RemoteException {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IVoIPServiceCallback cb) throws RemoteException {
                    cb.onVideoRatioChanged(sRatio);

                }
            });
        }

        @Override
        public void onPauseCall(final String callId, final int callType, final int error) throws RemoteException {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IVoIPServiceCallback cb) throws RemoteException {
                    cb.onPauseCall(callId, callType, error);

                }
            });
        }

        @Override
        public void onResumeCall(final String callId, final int callType, final int error) throws RemoteException {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IVoIPServiceCallback cb) throws RemoteException {
                    cb.onResumeCall(callId, callType, error);

                }
            });
        }

        @Override
        public void onMediaChanged(final VoipMediaChangedInfo info) throws RemoteException {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IVoIPServiceCallback cb) throws RemoteException {
                    cb.onMediaChanged(info);

                }
            });
        }

        @Override
        public void onThirdIncomingCallReceived(final String callid, final int callType, final String caller) throws RemoteException {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IVoIPServiceCallback cb) throws RemoteException {
                    cb.onThirdIncomingCallReceived(callid, callType, caller);

                }
            });
        }

        @Override
        public void onSwitchCallMediaTypeRequest(final String callid, final String callType) throws RemoteException {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IVoIPServiceCallback cb) throws RemoteException {
                    cb.onSwitchCallMediaTypeRequest(callid, callType);

                }
            });
        }

        @Override
        public void onAudioDataCb(final String message, final byte[] bytesData) throws RemoteException {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IVoIPServiceCallback cb) throws RemoteException {
                    cb.onAudioDataCb(message, bytesData);

                }
            });
        }

        @Override
        public void onVideoDataCb(final String message, final byte[] bytesData) throws RemoteException {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IVoIPServiceCallback cb) throws RemoteException {
                    cb.onVideoDataCb(message, bytesData);

                }
            });
        }

        @Override
        public void onSwitchCallMediaTypeResponse(final String callid, final String callType) throws RemoteException {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IVoIPServiceCallback cb) throws RemoteException {
                    cb.onSwitchCallMediaTypeResponse(callid, callType);

                }
            });
        }

        @Override
        public void onMakeCallback(final int respId, final int reason) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IVoIPServiceCallback cb) throws RemoteException {
                    cb.onMakeCallback(respId, reason);

                }
            });
        }

        @Override
        public void onInitSurfaceView(final String username) throws RemoteException {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IVoIPServiceCallback cb) throws RemoteException {
                    cb.onInitSurfaceView(username);

                }
            });
        }

        @Override
        public void onDrawBitmap(final String username, final Bitmap bitmap, final Rect inRect) throws RemoteException {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IVoIPServiceCallback cb) throws RemoteException {
                    cb.onDrawBitmap(username, bitmap, inRect);

                }
            });
        }

        @Override
        public void SetCoordinates(final String username, final float left, final float top, final float right, final float bottom) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IVoIPServiceCallback cb) throws RemoteException {
                    cb.SetCoordinates(username, left, top, right, bottom);

                }
            });
        }

        @Override
        public void deleteRender(final String username) throws RemoteException {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IVoIPServiceCallback cb) throws RemoteException {
                    cb.deleteRender(username);

                }
            });
        }

        @Override
        public void onThirdReceMessage(final String leave, final int errCode) throws RemoteException {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IVoIPServiceCallback cb) throws RemoteException {
                    cb.onThirdReceMessage(leave, errCode);

                }
            });
        }

        @Override
        public void deleteAllCaptureRender() throws RemoteException {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IVoIPServiceCallback cb) throws RemoteException {
                    cb.deleteAllCaptureRender();

                }
            });

        }

        /**
         * 本地采集数据
         * type实时音频 比特流
         * type 实时视频 比特流
         */
        @Override
        public void onCallProcessData(final boolean isVideo, final InnerCallBytes innerCallBytes) throws RemoteException {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IVoIPServiceCallback cb) throws RemoteException {
                    cb.onCallProcessData(isVideo, innerCallBytes);

                }
            });
        }

        // The isCut argument received here is not passed on; the wrapper decides splitting from
        // length and sets the flag on each chunk itself.
        @Override
        public void onReDraw(final String name, final int width, final int height, final byte[] bytes, final int length, final boolean isCut) throws RemoteException {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IVoIPServiceCallback cb) throws RemoteException {
                    // Frames of 512 KiB or more are sent as several 256 KiB transactions instead
                    // of one large one. bytes must hold at least length bytes, or arraycopy
                    // throws. Every chunk carries the total length, and only the last chunk has
                    // isCut false.
                    if (length >= 512 * 1024) {
                        Logger.e(TAG, "切分--------------准备");//一帧数据大的时候使用流的方式传递
                        final int PER_SIZE = 256 * 1024;
                        // Example: length 614400 gives count 614400 / 262144 = 2 and left 614400 −
                        // 524288 = 90112. That makes two full chunks with isCut true, then a
                        // 90112-byte chunk with isCut false.
                        int count = length / PER_SIZE;
                        int left = length - (PER_SIZE * count);
                        Logger.e(TAG, "left " + left + " count " + count);
                        for (int i = 0; i < count; i++) {// 循环每次传递的数量
                            final byte[] b = new byte[PER_SIZE];
                            System.arraycopy(bytes, i * PER_SIZE, b, 0, PER_SIZE);
                            Logger.e(TAG, "切分--------------开始");
                            cb.onReDraw(name, width, height, b, length, true);
                            Logger.e(TAG, "切分--------------中");
                        }
                        // When length is an exact multiple of PER_SIZE, left is 0 and the final
                        // call sends an empty array with isCut false.
                        byte[] bf = new byte[left];
                        System.arraycopy(bytes, count * PER_SIZE, bf, 0, left);
                        cb.onReDraw(name, width, height, bf, length, false);
                        Logger.e(TAG, "切分--------------完毕" + bytes.toString()+"----"+bytes.length+"字节--"+bytes[100]);
                    } else {
                        // Frames under the threshold go through in one call with the caller's
                        // array unchanged.
                        Logger.e(TAG, "非切分--------------length "+length);
                        cb.onReDraw(name, width, height, bytes, length, false);
                    }
                }
            });
        }

        // Not a broadcast: it returns the answer of the first listener that replies without an
        // exception, and later listeners are not asked. With no listeners, all failing, or no
        // INSTANCE, the result is false. It takes the same proxy lock as broadcastCallback.
        @Override
        public synchronized boolean isUseOpenGL2(String username) throws RemoteException {
            VoIPServiceStub instance = INSTANCE;
            final RemoteCallbackList<IVoIPServiceCallback> callbackList = instance == null
                    ? null : instance.mCallbackList;
            if (callbackList == null) {
                return false;
            }
            int N = callbackList.beginBroadcast();

            try {
                for (int i = 0; i < N; i++) {
                    try {
                        // Returning from inside try still runs the finally block, so the broadcast
                        // is always closed.
                        return callbackList.getBroadcastItem(i).isUseOpenGL2(username);
                    } catch (RemoteException e) {
                        ECLogger.printErrStackTrace(TAG, e, "Caught RemoteException in broadcast");
                    } catch (RuntimeException e) {
                        ECLogger.printErrStackTrace(TAG, e, "Caught RuntimeException in broadcast");
                    }
                }
            } finally {
                callbackList.finishBroadcast();
            }
            return false;
        }
    };

    /**
     * kill unregisters every listener and disables the list, so later setCallback calls add
     * nothing. Clearing INSTANCE turns further proxy broadcasts into no-ops.
     */
    public void destroy() {
        if (mCallbackList != null) {
            mCallbackList.kill();
        }

        if (mServiceImpl != null) {
            mServiceImpl.release();
        }

        INSTANCE = null;
    }


    /**
     * 获取通话业务处理层
     */
    public OnPermissionCallback getCallService() {
        // Returns the native service as its OnPermissionCallback view; null until
        // setNativeVoIPServiceImpl has run.
        return mServiceImpl;
    }

    /**
     * Local entry point to the proxy's first-responder query; any failure gives false.
     */
    public boolean isUseOpenGL2(String account) {
        boolean use = false;
        try {
            use = sCallbackProxy.isUseOpenGL2(account);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return use;
    }

    /**
     * The OnCallEvent methods from here on pass each native event to the proxy for broadcast; a
     * RemoteException is only printed, so native callers never see a failure.
     */
    @Override
    public void onDtmfReceived(String callid, char keyCode) {
        try {
            sCallbackProxy.onDtmfReceived(callid, keyCode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCallEvents(CallEvents voipCall) {
        try {
            sCallbackProxy.onCallEvents(voipCall);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onVideoRatioChanged(VideoRatio sRatio) {
        try {
            sCallbackProxy.onVideoRatioChanged(sRatio);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSwitchCallMediaTypeRequest(String callid, String callType) {
        try {
            sCallbackProxy.onSwitchCallMediaTypeRequest(callid, callType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSwitchCallMediaTypeResponse(String callid, String callType) {
        try {
            sCallbackProxy.onSwitchCallMediaTypeResponse(callid, callType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onMakeCallback(int respId, int reason) {
        try {
            sCallbackProxy.onMakeCallback(respId, reason);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onMediaChanged(VoipMediaChangedInfo info) {
        try {
            sCallbackProxy.onMediaChanged(info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener receives seri first, but the callback interface takes state first, so the
     * arguments are reordered here.
     */
    @Override
    public void onSendCmd(int seri, int state) {
        try {
            sCallbackProxy.onCmdSend(state, seri);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same reordering as onSendCmd: (seri, state) in, (state, seri) out to the proxy.
     */
    @Override
    public void onInviteResult(int seri, int state) {
        try {
            sCallbackProxy.onInviteResult(state, seri);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onThirdReceMessage(String callId, int status) {
        try {
            sCallbackProxy.onThirdReceMessage(callId, status);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPauseCall(String callId, int callType, int error) {
        try {
            sCallbackProxy.onPauseCall(callId, callType, error);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResumeCall(String callId, int callType, int error) {
        try {
            sCallbackProxy.onResumeCall(callId, callType, error);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The native event onThirdIncomingReceived maps to the callback named
     * onThirdIncomingCallReceived.
     */
    @Override
    public void onThirdIncomingReceived(String callid, int callType, String caller) {
        try {
            sCallbackProxy.onThirdIncomingCallReceived(callid, callType, caller);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }


    /**
     * Supplies the two services that most IPC requests forward to; both are replaced on each call.
     */
    public void setNativeVoIPServiceImpl(NativeVoIPServiceImpl serviceImpl, CallSetupServiceImpl callSetupServiceImpl) {
        this.mServiceImpl = serviceImpl;
        this.mCallSetupServiceImpl = callSetupServiceImpl;
    }

    @Override
    public void setIncomingCallIntent(PendingIntent pendingIntent) {
        ECLogger.d(TAG, "set IncomingCall Intent");
        // The intent is stored in the push core instead of in this stub, so it does not depend on
        // the native services being set.
        YuntxPushCore.setCallIntent(pendingIntent);
    }

    @Override
    public void setVideoType(final int type) throws RemoteException {
        ECLogger.d(TAG, "setVideoType " + type);
        mServiceImpl.setVideoType(type);
    }

    @Override
    public int setLocalCamera(String callId, boolean on) throws RemoteException {
        ECLogger.d(TAG, "setLocalCamera " + callId + " on " + on);
        return mServiceImpl.setLocalCamera(callId, on);
    }

    @Override
    public int setSoftSpeak(String callId, boolean on) throws RemoteException {
        ECLogger.d(TAG, "setSoftSpeak " + callId + " on " + on);
        return mServiceImpl.setSoftSpeak(callId, on);
    }

    @Override
    public int resetMicCapture(String callId, boolean on) throws RemoteException {
        ECLogger.d(TAG, "resetMicCapture " + callId + " on " + on);
        return mServiceImpl.resetMicCapture(callId, on);
    }

    @Override
    public int resetVideoView(String callId, String vid) throws RemoteException {
        ECLogger.d(TAG, "resetVideoView " + callId + " remoteView " + vid);

        return mServiceImpl.resetVideoView(callId, vid);
    }

    /**
     * Same forwarding as above but without a log line.
     */
    @Override
    public int setLocalShareDevice(String callid, boolean on) throws RemoteException {
        return mServiceImpl.setLocalShareDevice(callid, on);
    }

    @Override
    public int setRequestKeyFrameMode(int mode) throws RemoteException {
        return mServiceImpl.setRequestKeyFrameMode(mode);
    }

    @Override
    public String makeCall(String callType, String called) throws RemoteException {
        // Camera device info is re-initialised, if an instance exists, before the parameters are
        // even checked.
        if (VideoCaptureDeviceInfoAndroid.sInstance != null) {
            VideoCaptureDeviceInfoAndroid.sInstance.Init();
        }
        // Null or empty parameters, as judged by isNullOrNil, raise IllegalArgumentException.
        // callType must also be the exact name of a CallType constant, or valueOf throws.
        if (ECSDKUtils.isNullOrNil(callType) || ECSDKUtils.isNullOrNil(called)) {
            throw new IllegalArgumentException("call params error callType " + callType + " called "
                    + called);
        }

        return mServiceImpl.makeCall(ECVoIPCallManager.CallType.valueOf(callType), called);
    }

    @Override
    public String makeCallBack(InnerCallBackEntity callBack) throws RemoteException {
        // Unlike makeCall, bad input does not throw; an error value built by RetValueSerialNumber
        // is returned to the caller as the result string.
        if (callBack == null || ECSDKUtils.isNullOrNil(callBack.getCalled())) {
            ECLogger.e(TAG, "call params error callBackEntity " + callBack);
            return RetValueSerialNumber.from(170012);
        }
        return mServiceImpl.makeCallBack(callBack);
    }


    @Override
    public void setProcessDataEnabled(String callid, boolean bAudio, boolean bVideo) throws RemoteException {
        // The native return code is only logged; the caller gets no result.
        int ret = ICallBytesNative.setProcessDataEnabled(bAudio, bVideo);
        ECLogger.d(TAG, "setProcessDataEnabled ret %d ", ret);
    }

    @Override
    public int setCaptureDataCallbackEnabled(boolean bAudio, boolean bVideo) throws RemoteException {
        // Goes straight to the static native call and returns its code, without using
        // mServiceImpl.
        return ICallBytesNative.setCaptureDataCallbackEnabled(bAudio, bVideo);
    }


    @Override
    public void rejectCall(String callId, int reason) throws RemoteException {
        mServiceImpl.rejectCall(callId, reason);
    }

    @Override
    public String getValue(String key) throws RemoteException {

        // Reads from ThirdPluginDataCache, not the native service, so it works before
        // setNativeVoIPServiceImpl.
        return ThirdPluginDataCache.getValue(key);
    }

    @Override
    public int setBeautyFilter(boolean ontoff) throws RemoteException {
        return mServiceImpl.setBeautyFilter(ontoff);
    }

    @Override
    public void releaseCall(String callId) throws RemoteException {
        mServiceImpl.releaseCall(callId);
    }

    @Override
    public String pauseCall(String callId) throws RemoteException {
        return mServiceImpl.pauseCall(callId);
    }

    @Override
    public String resumeCall(String callId) throws RemoteException {

        // Forwards to the service method named resume.
        return mServiceImpl.resume(callId);
    }

    @Override
    public void releaseCurrentCall() throws RemoteException {
        mServiceImpl.releaseCurrentCall();
    }

    @Override
    public void acceptCall(String callId) throws RemoteException {
        // The result of acceptCall is discarded here; acceptCallForResult below returns the same
        // call's result.
        mServiceImpl.acceptCall(callId);
    }

    @Override
    public int acceptCallForResult(String callId) throws RemoteException {
       return mServiceImpl.acceptCall(callId);
    }

    /**
     * 是否开启红区
     *
     * @param on true开启
     */
    @Override
    public int setCodecRed(boolean on) throws RemoteException {
        return mServiceImpl.setCodecRed(on);
    }

    @Override
    public String getData(int type, String param1) throws RemoteException {
        return mServiceImpl.getData(type, param1);
    }

    @Override
    public void sendDTMF(String callid, char c) throws RemoteException {
        // DTMF and media-type switching go through the call setup service, not mServiceImpl.
        mCallSetupServiceImpl.sendDTMF(callid, c);
    }

    @Override
    public void requestSwitchCallMediaType(String callid, String callType) throws RemoteException {
        // callType must match a CallType constant name exactly; otherwise valueOf throws
        // IllegalArgumentException, and null throws NullPointerException.
        mCallSetupServiceImpl.requestSwitchCallMediaType(callid, ECVoIPCallManager.CallType.valueOf(callType));

    }

    @Override
    public void responseSwitchCallMediaType(String callid, String action) throws RemoteException {
        // action must match a SwitchMediaTypeAction constant name exactly, with the same valueOf
        // exceptions as above.
        mCallSetupServiceImpl.responseSwitchCallMediaType(callid, ECVoIPCallManager.SwitchMediaTypeAction.valueOf(action));
    }


    @Override
    public void changeDestRect(String account, Rect dst) throws RemoteException {
        // A null rectangle, or an account with no renderer in the push core, is silently ignored.
        if (dst == null) {
            return;
        }
        ViESurfaceRenderer render = YuntxPushCore.getSurfaceRenderer(account);
        if (render == null) {
            return;
        }
        render.changeDestRect(dst);
    }

    @Override
    public int stopAudioRecord(String callid) throws RemoteException {
        return 999999;
    }

    @Override
    public String getRemoteUser() throws RemoteException {
        return mServiceImpl.getRemoteUser();
    }


    @Override
    public void setCallback(IVoIPServiceCallback listener) throws RemoteException {
        // RemoteCallbackList keys listeners by binder, so registering the same binder again does
        // not add a second entry; after destroy, the list is disabled and the listener is not
        // added.
        mCallbackList.register(listener);
    }

    @Override
    public void unregisterCallback(IVoIPServiceCallback cb) {
        mCallbackList.unregister(cb);
    }


    /**
     * The rendering relays here pass layout and frame events through the same proxy, so every
     * registered listener receives them; a RemoteException is only printed.
     */
    public void setCoordinates(String account, float left, float top, float right, float bottom) {
        try {
            sCallbackProxy.SetCoordinates(account, left, top, right, bottom);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void onInitSurfaceView(String account) {
        try {
            sCallbackProxy.onInitSurfaceView(account);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void onDrawBitmap(String account, Bitmap bitmap, Rect inRect) {
        try {
            sCallbackProxy.onDrawBitmap(account, bitmap, inRect);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void deleteRender(String account) {
        try {
            sCallbackProxy.deleteRender(account);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void deleteAllCaptureRender() {
        try {
            sCallbackProxy.deleteAllCaptureRender();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void onRegisterNativeObject(long client) {

    }

    public void onDeRegisterNativeObject() {

    }

    public void onReDraw(String name, int width, int height, byte[] bytes, int length) {
        try {
            // The flag uses the same 512 KiB threshold as the proxy; the proxy still splits by
            // length and sets isCut on each chunk itself.
            boolean isK = length >= 512 * 1024;
            sCallbackProxy.onReDraw(name, width, height, bytes, length, isK);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
