/*
 * Implements the VoIP call and setup manager interfaces as a client of two service binders. Most
 * methods forward to IVoIPService or IVoIPSetupService, turn a RemoteException into a log entry
 * and a fallback value, and get asynchronous results back through mServiceCallback, which posts
 * listener calls to the UI thread or finds the waiting listener by serial number in CallBackMgr.
 * Video display is tracked in two maps keyed by account, one of views and one of renderers, plus
 * the RENDER_SELF key for the local preview; the view setters fill them and the service's
 * onInitSurfaceView, deleteRender and deleteAllCaptureRender callbacks update them. Remote frames
 * arrive through onReDraw, large ones in 256 KiB segments, and local camera frames through
 * onPreviewFrame; both are drawn by ECOpenGlRender instances or handed to an
 * OnFrameChangeListener. One instance is shared through getInstance until destroy clears it.
 */
package com.yuntongxun.ecsdk.core.call;

import android.app.Activity;
import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.yuntongxun.ecsdk.CallStatisticsInfo;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.NetworkStatistic;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;
import com.yuntongxun.ecsdk.VoipMediaChangedInfo;
import com.yuntongxun.ecsdk.core.IVoipBridge;
import com.yuntongxun.ecsdk.core.InnerCallBytes;
import com.yuntongxun.ecsdk.core.RetValueSerialNumber;
import com.yuntongxun.ecsdk.core.ThirdPluginDataCache;
import com.yuntongxun.ecsdk.core.VideoCaptureController;
import com.yuntongxun.ecsdk.core.VoipUtils;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.model.CallBackMgr;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.service.IVoIPService;
import com.yuntongxun.ecsdk.core.service.IVoIPServiceCallback;
import com.yuntongxun.ecsdk.core.service.IVoIPSetupService;
import com.yuntongxun.ecsdk.core.setup.CallEvents;
import com.yuntongxun.ecsdk.core.setup.InnerCallBackEntity;
import com.yuntongxun.ecsdk.core.setup.UserAgent;
import com.yuntongxun.ecsdk.core.video.IRender;
import com.yuntongxun.ecsdk.core.video.OnCameraPreviewFrameCallback;
import com.yuntongxun.ecsdk.core.video.OnSurfaceHolderChangedCallback;
import com.yuntongxun.ecsdk.core.video.SurfaceRenderer;
import com.yuntongxun.ecsdk.pcloud.VideoDataCB;
import com.yuntongxun.ecsdk.pcloud.VoiceDataCB;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.voip.video.ECCaptureView;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlRender;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;
import com.yuntongxun.ecsdk.voip.video.ICapture;

import java.util.HashMap;

/**
 * 控制VoIP 通话的类,用于处理对电话的一些操作, 例如 拨打电话,接听,挂断，回拨等， 然后通过AIDL 来设置相应的操作
 * 并且给UI实现监听接口， 当有操作触发后,通过监听接口来通知UI
 */
public class CallController implements ECVoIPCallManager, ECVoIPSetupManager, SurfaceRenderer.OnViewHolderListener,OnCameraPreviewFrameCallback {

    private static final String TAG = ECLogger.getLogger(CallController.class);

    /**
     * Binder to the call service; the constructor registers mServiceCallback on it, and destroy
     * unregisters it and sets the field to null.
     */
    private IVoIPService mCallService;

    /**
     * Binder to the setup service used for audio, camera, codec, ringtone, recording and
     * statistics calls; the constructor assigns it only after setCallback has returned.
     */
    private IVoIPSetupService mCallSetupService;

    /**
     * Receives the three-party member video requests and cancels; while it is null those requests
     * end without any call or listener result.
     */
    protected IVoipBridge bridge;

    /**
     * Remote video view last stored by setInnerRemoteView; makeCall binds it to the dialed number,
     * initSurfaceRender binds it to incoming-call accounts, and drawRemoteViewRecordFrame compares
     * new views against it.
     */
    private SurfaceView mRemoteView;

    /**
     * View for the remote shared stream, registered in the view map under the fixed key
     * remote_view.
     */
    private SurfaceView mRemoteShareView;

    /**
     * Local capture surface for non-OpenGL previews; setPreviewView stores any view that is not an
     * ECOpenGlView here, null included, and initCaptureSurface hands it to the capture controller.
     */
    private SurfaceView mCaptureSurface;

    /**
     * Its presence alone decides isSupportVideo, so every setter guarded by that check does
     * nothing until setSurfaceCapture supplies a controller.
     */
    private VideoCaptureController mViewCapture;

    /**
     * UI listener for call events; the UI-event callbacks test it before posting and test it again
     * inside the posted Runnable.
     */
    private OnVoIPListener mCallListener;

    /**
     * Map key for the local preview's renderer and view, kept apart from the account keys used for
     * remote parties.
     */
    private static final String RENDER_SELF = "com.yuntongxun.glRender_self";

    /**
     * Set by setProcessDataEnabled and consulted in onCallProcessData for each audio or video
     * buffer the service passes in.
     */
    private OnCallProcessDataListener mCallProcessDataListener;

    /**
     * Stored by resumeCall before the service call is made.
     */
    private OnResumeCallListener onResumeCallListener;

    /**
     * Stored by pauseCall before the service call is made.
     */
    private OnPauseCallListener onPauseCallListener;

    /**
     * Receives raw audio and video from onAudioDataCb and onVideoDataCb, which call it directly on
     * the binder thread.
     */
    private OnMediaDataCallBackListener callBackListener;

    /**
     * Account to renderer: the ECOpenGlRender of an OpenGL view, or a SurfaceRenderer built by
     * initSurfaceRender; RENDER_SELF holds the local preview renderer.
     */
    private HashMap<String , IRender> mRenders = new HashMap<String , IRender>();

    /**
     * Account to the view its renderer draws into; each setter removes any old entry for the
     * account before putting the new one.
     */
    private HashMap<String , SurfaceView> mRenderViews = new HashMap<String , SurfaceView>();

    /**
     * TextureView capture target, passed together with mCaptureSurface to the capture controller
     * when the preview is not OpenGL.
     */
    private TextureView mTextureView;

    /**
     * True while a SurfaceRenderer's holder exists, as reported through mCallback; onDrawBitmap
     * draws nothing while it is false.
     */
    private boolean mHolderReady = false;

    /**
     * When set, remote and preview frames go to this listener and the renderers are bypassed.
     */
    private OnFrameChangeListener mOnFrameChangeListener;

    /**
     * Cleared for the duration of setGlDisplayWindow so onReDraw and onPreviewFrame drop frames
     * while views and renderers are being swapped.
     */
    private boolean isGlSurfaceReady = true;

    /**
     * Holds the value given to putValue under the key rotation; destroy sets the map to null, and
     * putValue and getRotation both test for that.
     */
    private HashMap<String,Integer> map = new HashMap<String, Integer>();

    /**
     * Last complete remote frame, redrawn into a newly supplied remote view by
     * drawRemoteViewRecordFrame; nulled on call release and recreated by onReDraw.
     */
    private DataBytes mRemoteDataBytes = new DataBytes();

    /**
     * Cleared by setShowRemoteView(false); onReDraw then drops remote frames right after sizing
     * its buffer, so neither the listener nor a renderer sees them.
     */
    private boolean isShowRemote = true;
    
    /**
     * Set by controlRemoteVideoEnable; when false, onPreviewFrame also stops drawing or forwarding
     * the local preview.
     */
    private boolean isShowSelf = true;

    /**
     * Shared instance: getInstance creates it, destroy clears it and injectMockController replaces
     * it.
     */
    private static CallController sInstance = null;

    public void setBridge(IVoipBridge bridge) {
        ECLogger.d(TAG,"setbridge-----");
        this.bridge = bridge;
    }

    /**
     * Installing a capture controller is what turns on video support for the whole class, since
     * isSupportVideo only tests this field.
     */
    public void setSurfaceCapture(VideoCaptureController capture) {
        mViewCapture = capture;
    }

    /**
     * Only checks that a capture controller is installed; neither the device nor either service is
     * asked.
     */
    public boolean isSupportVideo() {
        boolean isSupport = mViewCapture !=null;
        ECLogger.d(TAG, " isSupport video %b ", isSupport);
        return isSupport;
    }

    /**
     * Forwarded only when video is supported; otherwise the flag is dropped rather than kept for a
     * later controller.
     */
    @Override
    public void setNeedCapture(boolean need) {
        if(isSupportVideo()) {
            mViewCapture.setNeedCapture(need);
        }
    }

    /**
     * Only stores the flag; it takes effect on the next onReDraw, where false drops remote frames
     * before they reach a listener or renderer.
     */
    @Override
    public void setShowRemoteView(boolean isShow) {
         isShowRemote = isShow;
    }

    /**
     * Enables whether the local video is sent to the remote side.
     * @param enable [default is on]
     */
    @Override
    public void controlRemoteVideoEnable(boolean enable) {
        // isShowSelf also gates onPreviewFrame, so turning transmission off hides the local
        // preview as well.
        isShowSelf = enable;
        if(isSupportVideo() && mViewCapture != null) {
            mViewCapture.setTransRemote(enable);
        }
    }

    /**
     * Returns the setup service's result, or -9 when the binder call throws.
     */
    @Override
    public int setMagicSound(String callId, boolean magicSoundOn, int pitch, int tempo)
    {
        try {
            return mCallSetupService.setMagicSound(callId, magicSoundOn, pitch, tempo);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setMagicSound");
            return -9;
        }
    }

    /**
     * The recording methods share one shape: forward to the setup service and return -1 when the
     * binder call throws, printing the stack trace rather than logging through ECLogger.
     */
    @Override
    public int startRecordPlayout(String outputFileName, String caller) {
        int result = -1;
        try {
            result = mCallSetupService.startRecordPlayout(outputFileName, caller);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int stopRecordPlayout(String callId) {
        int result = -1;
        try {
            result = mCallSetupService.stopRecordPlayout(callId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int startRecordMicrophone(String outputFileName) {
        int result = -1;
        try {
            result = mCallSetupService.startRecordMicrophone(outputFileName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;    }

    @Override
    public int stopRecordMicrophone() {
        int result = -1;
        try {
            result = mCallSetupService.stopRecordMicrophone();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int startRecordSendVoice(String outputFileName) {
        int result = -1;
        try {
            result = mCallSetupService.startRecordSendVoice(outputFileName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int stopRecordSendVoice() {
        int result = -1;
        try {
            result = mCallSetupService.stopRecordSendVoice();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Tear-down order is renderers, then views, then the service callback, then listeners and the
     * singleton, so the next getInstance builds a new controller. mCallService becomes null only
     * when unregisterCallback returns normally.
     */
    public void destroy() {
       delAllCaptureRender();
       delAllCaptureView();
        if(mCallService!=null){
            try {
                mCallService.unregisterCallback(mServiceCallback);
                mCallService = null;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // map becomes null here, which putValue and getRotation check for.
        if(map != null) {
            map.clear();
            map = null;
        }
        isShowSelf = true;
        isShowRemote = true;
        mCallListener = null;
        mCallProcessDataListener = null;
        mCallSetupService = null;
        mRemoteView = null;
        sInstance = null;
    }

    /**
     * The arguments are used only on the first call; later calls return the existing instance
     * whatever binders they pass, until destroy clears it.
     */
    public synchronized static CallController getInstance(IVoIPService callService , IVoIPSetupService callSetupService) {
        if(sInstance == null) {
            sInstance = new CallController(callService, callSetupService);
        }
        return sInstance;
    }

    /**
     * Replaces the shared instance directly, without the class lock that getInstance holds.
     */
    public static void injectMockController(CallController controller) {
        sInstance = controller ;
    }


    /**
     * A null call service throws IllegalArgumentException. The callback is registered before
     * mCallSetupService is assigned, so a RemoteException from setCallback leaves the setup
     * service field null.
     */
    protected CallController(IVoIPService callService , IVoIPSetupService callSetupService) {
        try {
            mCallService = callService;
            if(mCallService == null) {
                throw new IllegalArgumentException("IVoIPService null");
            }
            mCallService.setCallback(mServiceCallback);
            mCallSetupService = callSetupService;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setIncomingCallIntent(PendingIntent pendingIntent) {
        try {
            mCallService.setIncomingCallIntent(pendingIntent);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG , e,"get RemoteException on rejectCall");
        }
    }

    /**
     * The enum's ordinal is sent, so the service depends on the constant order of VideoType; a
     * RemoteException is swallowed without a log entry.
     */
    @Override
    public void setVideoType(ECVoIPCallManager.VideoType videoType){
        try {
            ECLogger.d(TAG,"setVideoType "+videoType);
            mCallService.setVideoType(videoType.ordinal());
        } catch (RemoteException e) {
        }
    }

    /**
     * These per-call toggles return the service's value, or -1 with no log entry when the binder
     * call throws.
     */
    @Override
    public int setLocalCamera(String callId, boolean camaraOn) {
        int result = -1;
        try {
            result = mCallService.setLocalCamera(callId, camaraOn);
        } catch (RemoteException e) {
        }
        return result;
    }

    @Override
    public int setSoftSpeak(String callId, boolean softSpeak) {
        int result = -1;
        try {
            result = mCallService.setSoftSpeak(callId, softSpeak);
        } catch (RemoteException e) {
        }
        return result;
    }

    @Override
    public int resetMicCapture(String callId, boolean mic) {
        int result = -1;
        try {
            result = mCallService.resetMicCapture(callId, mic);
        } catch (RemoteException e) {
        }
        return result;
    }

    /**
     * The service call's outcome is not read: 0 only means no RemoteException occurred.
     */
    @Override
    public int resetVideoView(String callId, String callType) {
        int result = -1;
        try {
            mCallService.resetVideoView(callId, callType);
            result = 0;
        } catch (RemoteException e) {
        }
        return result;
    }

    @Override
    public int setLocalShareDevice(String callid, boolean enable) {
        int result = -1;
        try {
            result =  mCallService.setLocalShareDevice(callid, enable);
        } catch (RemoteException e) {
        }
        return result;
    }

    /**
     * Returns -1 in every case without contacting either service.
     */
    @Override
    public int setRequestKeyFrameMode(int keyFrameMode) {
        return -1;
    }

    @Override
    public String makeCall(CallType callType, String number) {
        // The failure event is prepared up front with status 170002, and replaced by one with
        // 171005 for a video call without capture support.
        VoIPCall voipCall = VoIPCall.createCall(callType, number, "",
                170002);
        // A null callType or empty number, missing video support, or a RemoteException all reach
        // the failure path below, which sends the prepared event to mCallListener and returns
        // null; success returns the call id the service gives back.
        if(callType != null && !ECSDKUtils.isNullOrNil(number)) {
            if(callType == CallType.VIDEO && !isSupportVideo()) {
                voipCall = VoIPCall.createCall(callType, number, "",
                        171005);
                ECLogger.e(TAG, "make call fail , not support %s", callType);
            } else {
                try {
                    // Binds the current remote view to the dialed number before dialing, so frames
                    // for that account find a view in the map.
                    if(mRemoteView!=null) {
                        setDisplayView(number, mRemoteView);
                    }
                    return mCallService.makeCall(callType.name(), number);
                } catch (RemoteException e) {
                    ECLogger.printErrStackTrace(TAG , e,"get RemoteException");
                }
            }
        }
        ECLogger.e(TAG, "make call fail called %s callType %s ",number, callType);
        if(mCallListener != null ) {
            mCallListener.onCallEvents(voipCall);
        }
        return null;
    }

    /**
     * Empty confId or target is reported to the listener at once with 170002. Otherwise the
     * listener gets the immediate status from the service result, and when isRetTrue holds it is
     * also stored in CallBackMgr under the serial number, so onInviteResult can call it again
     * later. A RemoteException reports 170013.
     */
    @Override
    public void inviteJoinThreePartConf(String confId, String target, String displayName,OnThreeInviteListener listener) {
        if(ECSDKUtils.isNullOrNil(confId) || ECSDKUtils.isNullOrNil(target)) {
            ECLogger.e(TAG, "inviteJoinThreePartConf fail [param null ]");
            if(listener!=null) {
                listener.onResult(ECSDKUtils.buildError(170002));
            }
            return;
        }

        int statusCode;
        try {
            RetValueSerialNumber serialNum = RetValueSerialNumber.from(mCallSetupService.inviteJoinThreePartConf(confId, target, displayName));
            if(serialNum.isRetTrue()) {
                CallBackMgr.putServiceCallback(serialNum, new CallBackMgr.ServiceCallbackEntry("", listener));
            }
            statusCode = serialNum.getRetvalue();
        } catch (RemoteException e) {
            statusCode = 170013;
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on inviteJoinThreePartConf");
        }
        if(listener!=null) {
            listener.onResult(ECSDKUtils.buildError(statusCode));
        }
    }

    /**
     * Same pattern as inviteJoinThreePartConf, but only targetNumber is checked. The listener is
     * answered immediately and, when isRetTrue holds, again later through onCmdSend.
     */
    @Override
    public void sendCmdToRest(int cmd, String targetNumber, String user_data, OnSendCmdListener l) {
        if(ECSDKUtils.isNullOrNil(targetNumber)) {
            ECLogger.e(TAG, "sendCmdToRest fail [param null ]");
            if(l!=null) {
                l.onResult(ECSDKUtils.buildError(170002));
            }
            return;
        }

        int statusCode;
        try {
            RetValueSerialNumber serialNum = RetValueSerialNumber.from(mCallSetupService.sendCmdToRest(cmd, targetNumber, user_data));
            if(serialNum.isRetTrue()) {
                CallBackMgr.putServiceCallback(serialNum, new CallBackMgr.ServiceCallbackEntry("", l));
            }
            statusCode = serialNum.getRetvalue();

        } catch (RemoteException e) {
            statusCode = 170013;
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on sendCmdToRest");
        }

        if(l!=null) {
            l.onResult(ECSDKUtils.buildError(statusCode));
        }
    }

    /**
     * An empty or null callId returns null, while a RemoteException returns the empty string, so
     * callers meet two different failure values.
     */
    @Override
    public String getUserData(int type, String callId) {
        if( ECSDKUtils.isNullOrNil(callId)) {
            ECLogger.e(TAG, "found callId is null ,then return");
            return null;
        }

        String result = "";
        try {
            result =  mCallService.getData(type, callId);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getUserData");
        }

        return result ;
    }


    @Override
    public void setSrtpEnable(int rtpTrTp, int cryptoType) {
        try {
            mCallSetupService.setSrtpEnable(rtpTrTp,cryptoType);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG,e, "get RemoteException on setSrtpEnable");
        }
    }


    /**
     * 转换会议ROOM ID
    */
    private String formatConferenceId(String roomId) {
        // Keeps a fixed window starting at index 14: 16 characters when the id has at least 30, 8
        // when it has at least 22, else the id unchanged. A 32-character id yields characters 14
        // to 29; a 25-character id yields 14 to 21.
        String conferenceNo = roomId;
        if(roomId.length()>=30) {
            conferenceNo = roomId.substring(14, 30);
        }else if(roomId.length()>=22) {
            conferenceNo = roomId.substring(14, 22);
        }
        return conferenceNo;
    }

    /**
     * Reads a named value from the call service; a RemoteException yields the empty string, which
     * the callers treat as missing.
     */
    private String getValue(String key) {
        String ret = "";
        try {
            ret = mCallService.getValue(key);
        } catch (RemoteException e) {
        }
        return ret;
    }

    /**
     * Reads room, crypto flag and key, port, member, video source and receiver prefix from the
     * service, rejects with 170002 when video source, room, port or member is empty, then
     * normalises member and room before handing everything to the bridge.
     */
    @Override
    public void requestCurrentThreePartMemberVideo(SurfaceView surfaceView, OnThirdMemberVideoListener listener) {
        String roomNo = getValue("roomid");
        String isCrypto = getValue("crypto");
        String cryptoKey = getValue("cryptokey");
        String port = getValue("port");
        String member = getValue("member");
        String videoSource = getValue("videoSource");
        String appPre = getValue("receiverprefix");


        if(ECSDKUtils.isNullOrNil(videoSource)
                || ECSDKUtils.isNullOrNil(roomNo)
                || ECSDKUtils.isNullOrNil(port)
                || ECSDKUtils.isNullOrNil(member)) {
            ECLogger.e(TAG, "sendCmdToRest fail [param null ]");
            if(listener!=null) {
                listener.onResult(ECSDKUtils.buildError(170002));
            }
            return;
        }

        // Unless member starts with 8, is 14 or 16 characters long and starts with the app prefix,
        // it is rewritten as prefix$member; with receiver prefix p, member 1234 becomes p$1234.
        if(!member.startsWith("8") || (member.length()!=14 && member.length()!=16 )
                || !member.startsWith(UserAgent.getAppPrefix())) {
            member = appPre+"$"+ member;
        }

        // Long room ids are shortened by formatConferenceId and the short form is mapped back to
        // the full id in ThirdPluginDataCache; ids under 22 characters pass through unchanged.
        String conferenceNo = roomNo;
        if(roomNo.length()>=30) {
            conferenceNo = formatConferenceId(roomNo);
            ThirdPluginDataCache.putValue(conferenceNo, roomNo);
        }else if(roomNo.length()>=22) {
            conferenceNo = formatConferenceId(roomNo);
            ThirdPluginDataCache.putValue(conferenceNo, roomNo);
        }

        if(bridge!=null) {
            int num = 0;
            // port is non-empty here, but Integer.parseInt still throws NumberFormatException for
            // text that is not a decimal integer.
            num = ECSDKUtils.isNullOrNil(port) ? 0 : Integer.parseInt(port);
            bridge.requestCurrentThreePartMemberVideo(conferenceNo, member,  videoSource, num, isCrypto, cryptoKey, surfaceView, listener);
        }
    }

    /**
     * Repeats the member and room normalisation of requestCurrentThreePartMemberVideo so the
     * bridge receives the same conference number and member for the cancel as for the request.
     */
    @Override
    public void cancelCurrentThreePartMemberVideo(OnThirdMemberVideoListener l) {
        String roomNo = getValue("roomid");
        String port = getValue("port");
        String member = getValue("member");
        String videoSource = getValue("videoSource");
        String appPre = getValue("receiverprefix");
        // This test matches requestCurrentThreePartMemberVideo, which tests against
        // UserAgent.getAppPrefix().
        if(!member.startsWith("8") || (member.length()!=14 && member.length()!=16 )
                || !member.startsWith(UserAgent.getAppPrefix())) {
            member = appPre+"$"+ member;
        }

        String conferenceNo = roomNo;
        if(roomNo.length()>=30) {
            conferenceNo = formatConferenceId(roomNo);
            ThirdPluginDataCache.putValue(conferenceNo, roomNo);
        }else if(roomNo.length()>=22) {
            conferenceNo = formatConferenceId(roomNo);
            ThirdPluginDataCache.putValue(conferenceNo, roomNo);
        }

        // An empty port becomes 0 before the bridge call.
        int num = ECSDKUtils.isNullOrNil(port) ? 0 : Integer.parseInt(port);
        if(bridge!=null) {
            bridge.cancelCurrentThreePartMemberVideo(conferenceNo, member,  videoSource, num, l);
        }

    }

    /**
     * OpenGL previews give the capture controller only the surface and register this class for
     * camera frames, which onPreviewFrame then draws. Other previews let an ICapture view call
     * back into this setup manager, and both the surface and the texture view go to the
     * controller.
     */
    private void initCaptureSurface() {
        if(isSupportVideo()) {
            if(mCaptureSurface instanceof ECOpenGlView) {
                mViewCapture.setCaptureSurface(mCaptureSurface, null);
                mViewCapture.setOnCameraPreviewFrameCallback(this);
            }else {
                // The SurfaceView is preferred as the ICapture target; the TextureView is tried
                // only when the surface is not one.
                if (mCaptureSurface instanceof ICapture) {
                    ICapture _captureView = (ICapture) mCaptureSurface;
                    _captureView.setCallSetupService(this);
                }else if(mTextureView instanceof ICapture){
                    ICapture _captureView = (ICapture) mTextureView;
                    _captureView.setCallSetupService(this);
                }
                mViewCapture.setCaptureSurface(mCaptureSurface, mTextureView);

            }
        }

        // Runs even without video support, but returns early while no RENDER_SELF renderer exists.
        setPreviewFrameCallback();

    }

    /**
     * A null entity or empty called number is reported at once with 170002. On isRetTrue the
     * listener is only stored and answered later by onMakeCallback with the entity's caller and
     * called; otherwise it gets the service's value at once, or 170013 after a RemoteException.
     */
    @Override
    public void makeCallBack(CallBackEntity callBackEntity, OnMakeCallBackListener listener) {
        if(callBackEntity==null)  {
            ECLogger.e(TAG, "make call back fail [callBackEntity null ]");
            if(listener!=null) {
                listener.onMakeCallback(ECSDKUtils.buildError(170002), null, null);
            }
            return;
        }
        if(ECSDKUtils.isNullOrNil(callBackEntity.called)) {
            ECLogger.e(TAG, "make call back fail [called %s ]",callBackEntity.called);
            if(listener!=null) {
                listener.onMakeCallback(ECSDKUtils.buildError(170002), callBackEntity.caller, callBackEntity.called);
            }
            return;
        }


        int statusCode;
        try {
            RetValueSerialNumber serialNum = RetValueSerialNumber.from(mCallService.makeCallBack(InnerCallBackEntity.init(callBackEntity)));
            if(serialNum.isRetTrue()) {
                CallBackMgr.putServiceCallback(serialNum, new CallBackMgr.ServiceCallbackEntry(callBackEntity, listener));
                return;
            }
            statusCode = serialNum.getRetvalue();
        } catch (RemoteException e) {
            statusCode = 170013;
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on makeCallBack");
        }
        if(listener!=null) {
            listener.onMakeCallback(ECSDKUtils.buildError(statusCode), callBackEntity.caller, callBackEntity.called);
        }

    }


    /**
     * rejectCall, releaseCall, acceptCall and sendDTMF forward to the call service and only log a
     * RemoteException; the caller gets no result either way.
     */
    @Override
    public void rejectCall(String callId, int reason) {
        try {
            mCallService.rejectCall(callId , reason);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG , e,"get RemoteException on rejectCall");
        }
    }

    @Override
    public void releaseCall(String callId) {
        try {
            mCallService.releaseCall(callId);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG , e,"get RemoteException on releaseCall");
        }
    }

    @Override
    public void acceptCall(String callid) {
        try {
            mCallService.acceptCall(callid);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG , e,"get RemoteException on acceptCall");
        }
    }

    /**
     * Returns -1 in every case without contacting the service.
     */
    @Override
    public int acceptCallForResult(String callid) {
        return -1;
    }

    @Override
    public void sendDTMF(String callid, char digit) {
        try {
            mCallService.sendDTMF(callid, digit);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG , e,"get RemoteException on sendDTMF");
        }
    }

    /**
     * The enum name is sent as a string, so the service must accept the CallType names.
     */
    @Override
    public void requestSwitchCallMediaType(String callid, CallType mediaType) {
        try {
            mCallService.requestSwitchCallMediaType(callid, mediaType.name());
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG , e,"get RemoteException on requestSwitchCallMediaType");
        }

    }

    @Override
    public void responseSwitchCallMediaType(String callid, SwitchMediaTypeAction mediaAction) {
        try {
            mCallService.requestSwitchCallMediaType(callid, mediaAction.name());
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG , e,"get RemoteException on responseSwitchCallMediaType");
        }

    }


    @Override
    public void setOnVoIPCallListener(OnVoIPListener listener) {
        this.mCallListener = listener;
    }

    /**
     * The listener is stored before the service call, so it stays in place even when enabling
     * fails.
     */
    @Override
    public void setProcessDataEnabled(String callid, boolean enabledAudio,
                                      boolean enabledVideo, OnCallProcessDataListener listener) {

        this.mCallProcessDataListener = listener;
        try {
            mCallService.setProcessDataEnabled(callid , enabledAudio, enabledVideo);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG , e,"get RemoteException on setProcessDataEnabled");
        }
    }

    /**
     * The setup-service settings below return -1 when the binder call throws.
     */
    @Override
    public int setAudioContext() {
        int statusCode = -1;
        try {
             statusCode = mCallSetupService.setAudioContext();
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG , e,"get RemoteException on setAudioContext");
        }
        return statusCode;
    }

    @Override
    public int initDeviceInApp() {
        int statusCode = -1;

        try {
            statusCode = mCallSetupService.initDeviceInApp();
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG , e,"get RemoteException on initDeviceInApp");
        }

        return statusCode;
    }

    @Override
    public int setMute(boolean mute) {
        int statusCode = -1;
        try {
             statusCode= mCallSetupService.setMute(mute);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG , e,"get RemoteException on setMute");
        }
        return statusCode;
    }

    @Override
    public int enableLoudSpeaker(boolean enabled) {
        int statusCode = -1;
        try {
            statusCode = mCallSetupService.enableLoudSpeaker(enabled);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG , e,"get RemoteException on enableLoudSpeaker");
        }
        return statusCode;
    }

    @Override
    public int setPlayoutGain(String callid, float gain) {
        int statusCode = -1;

        try {
            statusCode = mCallSetupService.setPlayoutGain(callid, gain);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return statusCode;
    }

    @Override
    public int setAudioMicrophoneGain(String callid, float gain) {
        int retVal = -1;

        try {
            retVal = mCallSetupService.setAudioMicrophoneGain(callid, gain);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return retVal;
    }

    @Override
    public void stopIncomingMedia() {
        try {
             mCallSetupService.stopIncomingMedia();
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG , e,"get RemoteException on stopIncomingMedia");
        }
    }

    /**
     * Reads user data of type 3 through ECDevice's manager and extracts the servercallid value.
     * With semicolons, each non-empty entry starting with servercallid is split on = and must give
     * exactly two parts; the last match wins. Without a semicolon the whole string must start with
     * servercallid=. For example a=1;servercallid=abc yields abc; null comes back when nothing
     * matches, callid is empty or the manager is absent.
     */
    @Override
    public String getCallSid(String callid) {
       String callSid = null;
        if(ECDevice.getECVoIPCallManager()!=null && !TextUtils.isEmpty(callid)) {
            String data = ECDevice.getECVoIPCallManager().getUserData(3, callid);
            if(!TextUtils.isEmpty(data)) {
                if(data.contains(";")) {
                    String[]dartas = data.split("\\;");
                    if(dartas !=null) {
                        for(int index = 0; index< dartas.length; index++) {
                            String d = dartas[index];
                            if(!TextUtils.isEmpty(d)) {
                                if(d.startsWith("servercallid")) {
                                    String[]servers = d.split("\\=");
                                    if(servers !=null && servers.length==2) {
                                        callSid = servers[1];
                                    }
                                }
                            }
                        }
                    }
                }else {
                    if(data.startsWith("servercallid=")) {
                        String[]servers = data.split("\\=");
                        if(servers !=null&& servers.length==2) {
                            callSid = servers[1];
                        }
                    }
                }
            }
        }else {
            ECLogger.e(TAG,"getCallSid error ,paras is null or sdk do not inited");
        }
        return callSid;
    }

    /**
     * Returns -9 when the binder call throws.
     */
    @Override
    public int setCodecRed(boolean REDOn) {
        int statusCode = -9;
        try {
            statusCode = mCallService.setCodecRed(REDOn);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG , e,"get RemoteException on setCodecRed");
        }
       return statusCode;
    }

    /**
     * false is also what a RemoteException yields, so a failed query looks like a disabled
     * speaker; getMuteStatus behaves the same way.
     */
    @Override
    public boolean getLoudSpeakerStatus() {
        boolean enabled = false;
        try {
            enabled  = mCallSetupService.getLoudSpeakerStatus();
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG , e,"get RemoteException on getLoudSpeakerStatus");
        }
        return enabled;
    }

    @Override
    public int setBeautyFilter(boolean isBeautyFilter) {
        int statusCode = -1;
        try {
            statusCode = mCallService.setBeautyFilter(isBeautyFilter);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return statusCode;
    }

    @Override
    public boolean getMuteStatus() {
        boolean isMuted = false;
        try {
            isMuted = mCallSetupService.getMuteStatus();
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG , e,"get RemoteException on getMuteStatus");
        }
        return isMuted;
    }

    /**
     * A null mode and a RemoteException both end in the failure log and -1.
     */
    @Override
    public int setSrtpEnabled(boolean srtp, SrtpMode mode, int cryptType, String key) {
        try {
            if(mode != null) {
                return mCallSetupService.setSrtpEnabled(srtp , mode.name(), cryptType, key);
            }
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG , e, "get RemoteException on setSrtpEnabled");
        }

        ECLogger.e(TAG, "set srtp enable fail srtp %b srtpMode %s cryptType %d",
                srtp, mode, cryptType);

        return -1;
    }

    @Override
    public String getCurrentCall() {
        String currentCallId = null;
        try {
            currentCallId = mCallSetupService.getCurrentCall();
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG , e,"get RemoteException on getCurrentCall");
        }
        return currentCallId;
    }

    /**
     * An empty answer gives null; a name that CallType does not define makes valueOf throw
     * IllegalArgumentException.
     */
    @Override
    public CallType getCallType(String callid) {
        CallType mediaType = null;

        try {
            String media = mCallSetupService.getCallType(callid);
            if(!ECSDKUtils.isNullOrNil(media)) {
                mediaType = CallType.valueOf(media);
            }
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG , e,"get RemoteException on getCallType");
        }

        return mediaType;
    }

    /**
     * Returns an empty array, not null, when video is unsupported or the binder call throws.
     */
    @Override
    public CameraInfo[] getCameraInfos() {
        if(isSupportVideo()) {
            try {
                return mCallSetupService.getCameraInfos();
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG , e,"get RemoteException on getCameraInfos");
            }
        }

        return new CameraInfo[0];
    }

    @Override
    public void setNatTraversal(boolean enabled) {
        try {
            mCallSetupService.setNatTraversal(enabled);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG , e,"get RemoteException on setNatTraversal");
        }
    }

    /**
     * Forwards the scale through the setup service's setNetSize.
     */
    @Override
    public void setAudioCodecPacsizeScale(float p) {
        try {
            mCallSetupService.setNetSize(p);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG , e,"get RemoteException on setAudioCodecPacsizeScale");
        }
    }


    /**
     * Both public overloads pass formView false, so an ECCaptureView also gets the parameters;
     * this one uses a change of 1.
     */
    @Override
    public void selectCamera(int camera, int priority, int fps,
                             Rotate rotate , boolean flip) {
        ECLogger.d(TAG,"VoIPSetupManager selectCamera1");
        selectCamera(camera, priority, fps, rotate, flip, false, 1f);
    }

    @Override
    public void selectCamera(int camera, int priority, int fps, Rotate rotate, boolean flip, float change) {
        ECLogger.d(TAG,"VoIPSetupManager selectCamera2");
        selectCamera(camera, priority, fps, rotate, flip, false, change);
    }

    @Override
    public void setScreenCaptureActivity(Activity activity) {
        if(mViewCapture!=null) {
            ECLogger.d(TAG,"setScreenCaptureActivity");
            mViewCapture.setScreenCaptureActivity(activity);
        }
    }

    /**
     * Order: apply parameters to an ECCaptureView unless formView is set, mark the capture surface
     * ready, then send the selection to the setup service with the rotation as its enum name.
     * Without video support nothing happens; a null rotate becomes ROTATE_AUTO.
     */
    public void selectCamera(int camera, int priority, int fps,
                             Rotate rotate , boolean flip, boolean formView,float change) {

        if(!isSupportVideo()) {
            ECLogger.e(TAG, "selectCamera fail, not support video");
            return;
        }

         if(rotate==null) {
             rotate = Rotate.ROTATE_AUTO;
         }

        try {
            if(!formView) {

                if(mCaptureSurface instanceof ECCaptureView) {
                    ECLogger.d(TAG, "selectCamera setCaptureParams fps "+fps);
                    ECCaptureView _captureView = (ECCaptureView) mCaptureSurface;
                    _captureView.setCaptureParams(camera, priority, fps, rotate);
                }
            }

            if(mViewCapture!=null) {
                mViewCapture.setSurfaceReady();
            }

            ECLogger.d(TAG,"VoIPSetupManager selectCamera3");
            if (mCallSetupService != null) {
                mCallSetupService.selectCamera(camera, priority, fps, rotate.name(), flip,change);
            }else {
                ECLogger.e(TAG,"selectCamera mCallSetupService is null");
            }
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on selectCamera");
        }
    }


    /**
     * Passes null as the remote view, so any remote view set earlier is replaced by null.
     */
    @Override
    public void setVideoView(SurfaceView view) {
        if(isSupportVideo()) {
            setVideoView(null, view);
        }
    }

    /**
     * Each view setter ends with enableVideoView, which rebinds the capture surface and tells the
     * service whether a remote view is present.
     */
    @Override
    public void setVideoView(SurfaceView remote, SurfaceView surfaceView) {
        if(isSupportVideo()) {
            setPreviewView(surfaceView);
            setInnerRemoteView(remote);
            enableVideoView();
        }
    }

    /**
     * Adds the share view under remote_view before enableVideoView runs.
     */
    @Override
    public void setVideoView(SurfaceView remoteView, SurfaceView localView, SurfaceView remoteShareView) {
        if(isSupportVideo()) {
            setPreviewView(localView);
            setInnerRemoteView(remoteView);
            setRemoteShareView(remoteShareView);
            enableVideoView();
        }
    }
    /**
     * Snapshots return the service's value, or -1 when the binder call throws.
     */
    @Override
    public int getLocalVideoSnapshot(String callId, String localFile) {
        int statusCode = -1;
        try {
            statusCode = mCallSetupService.getLocalVideoSnapshot(callId,localFile);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getLocalVideoSnapshot");
        }
        return statusCode;
    }

    @Override
    public int getRemoteVideoSnapshot(String callId, String remoteFile) {
       int statusCode = -1;
        try {
            statusCode = mCallSetupService.getRemoteVideoSnapshot(callId,remoteFile);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getRemoteVideoSnapshot");
        }

        return statusCode;
    }

    /**
     * The TextureView becomes the capture target; unlike setCaptureView(TextureView), this also
     * replaces the remote view.
     */
    @Override
    public void setNewVideoView(SurfaceView remote, TextureView localView) {
        if(isSupportVideo()) {
            this.mTextureView = localView;
            setInnerRemoteView(remote);
            enableVideoView();
        }
    }

    /**
     * Sets the capture surface directly, without the OpenGL test in setPreviewView, so an
     * ECOpenGlView passed here is not registered under RENDER_SELF.
     */
    @Override
    public void setCaptureView(SurfaceView surfaceView) {
        if(isSupportVideo()) {
            this.mCaptureSurface = surfaceView;
            enableVideoView();
        }
    }

    @Override
    public void setCaptureView(TextureView view) {
        if(isSupportVideo()) {
            this.mTextureView = view;
            enableVideoView();
        }
    }

    @Override
    public void setRemoteView(SurfaceView view) {
        if(isSupportVideo()) {
            setInnerRemoteView(view);
            enableVideoView();
        }
    }

    /**
     * No isSupportVideo check here, unlike the other view setters.
     */
    @Override
    public void setRemoteView(String account,ECOpenGlView openGlView) {
        setDisplayViewConf(account,openGlView);
    }

    /**
     * Like setDisplayView but typed for ECOpenGlView, so no cast can fail; returns true in every
     * case.
     */
    public synchronized boolean setDisplayViewConf(String account, ECOpenGlView displayView) {
        ECLogger.e(TAG,"setDisplayViewConf");
        if (mRenderViews.containsKey(account)) {
              mRenderViews.remove(account);
        }
        if(ECOpenGlView.UseOpenGL2(displayView))
        {
            ECOpenGlRender glRender = displayView.getRenderer();
            if(glRender != null) {
                mRenders.put(account, glRender);
                ECLogger.d(TAG,"setDisplayView init glRender %s , size %d " , glRender, mRenders.size());
            }
        }
        mRenderViews.put(account, displayView);
        return true;
    }

    /**
     * isGlSurfaceReady stays false for the whole swap, so frames arriving meanwhile are dropped.
     * The stored frame is drawn before setInnerRemoteView because drawRemoteViewRecordFrame skips
     * the view already held in mRemoteView.
     */
    @Override
    public void setGlDisplayWindow(ECOpenGlView selfView, ECOpenGlView remoteView) {
        ECLogger.d(TAG,"setGlDisplayWindow" );
        if(isSupportVideo()) {
            isGlSurfaceReady = false;
            setPreviewView(selfView);
            /** 恢复远端渲染的最后记录帧数据 */
            drawRemoteViewRecordFrame(remoteView);
            setInnerRemoteView(remoteView);
            enableVideoView();
            isGlSurfaceReady = true;
        }
    }

    /**
     * Same swap as the two-view form, with the remote share view also bound; selfShareView is not
     * used.
     */
    @Override
    public void setGlDisplayWindow(ECOpenGlView selfView, ECOpenGlView remoteView,ECOpenGlView selfShareView, ECOpenGlView remoteShareView) {
        ECLogger.d(TAG,"setGlDisplayWindow2" );
        if(isSupportVideo()) {
            isGlSurfaceReady = false;
            setPreviewView(selfView);
            /** 恢复远端渲染的最后记录帧数据 */
            drawRemoteViewRecordFrame(remoteView);
            setInnerRemoteView(remoteView);
            setRemoteShareView(remoteShareView);
            enableVideoView();
            isGlSurfaceReady = true;
        }
    }

    /**
     * Paints the last saved remote frame into a newly supplied view so it shows a picture before
     * the next frame arrives. The current view, a null view or no saved frame skips the draw.
     */
    private void drawRemoteViewRecordFrame(ECOpenGlView remoteView) {
        if(remoteView == mRemoteView){
        ECLogger.w(TAG, "drawRemoteViewRecordFrame mRemoteView equals remoteView");
        return;
        }
        if(mRemoteDataBytes!=null && remoteView != null) {
            ECOpenGlRender render = remoteView.getRenderer();
            render.renderFrame(mRemoteDataBytes.frameData, mRemoteDataBytes.width, mRemoteDataBytes.height, mRemoteDataBytes.length);
        }else {
            ECLogger.w(TAG, "drawRemoteViewRecordFrame mRemoteDataBytes is null");
        }
    }

    /**
     * An ECOpenGlView registers its renderer and itself under RENDER_SELF; any other view, null
     * included, becomes the capture surface.
     */
    private synchronized void setPreviewView(SurfaceView selfView){
        if(selfView != null && selfView instanceof ECOpenGlView) {
            ECOpenGlView glView = (ECOpenGlView) selfView;
            ECOpenGlRender glRender = glView.getRenderer();
            if(glRender != null) {
                mRenders.put(RENDER_SELF, glRender);
            }
            mRenderViews.put(RENDER_SELF, selfView);
        }else{
            mCaptureSurface = selfView;
        }
    }

    /**
     * The view is bound under the account the service reports as the remote user; with no remote
     * user yet it is only stored, and initSurfaceRender can bind it later for an incoming call.
     */
    private void setInnerRemoteView(SurfaceView remoteView) {
        ECLogger.d(TAG, "setInnerRemoteView--");
        this.mRemoteView = remoteView;
        String userId = getCallRemoter();
        ECLogger.d(TAG, "setInnerRemoteView user %s ",userId);
        if(!ECSDKUtils.isNullOrNil(userId)) {
            setDisplayView(userId,remoteView);
        }
    }

    /**
     * The share view always goes under the key remote_view, whatever account sends it.
     */
    private void setRemoteShareView(SurfaceView remoteShareView) {
        ECLogger.d(TAG, "setRemoteShareView--");
        this.mRemoteShareView = remoteShareView;
        String userId = "remote_view";
        ECLogger.d(TAG, "setInnerRemoteView remoterShare %s ",userId);
        if(!ECSDKUtils.isNullOrNil(userId)) {
            setDisplayView(userId,remoteShareView);
        }
    }

    /**
     * Returns null when the service throws.
     */
    private String getCallRemoter() {
        String remoter = null;
        try {
            remoter = mCallService.getRemoteUser();
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getCallRemoter");
        }
        return remoter;
    }

    /**
     * The service learns whether a remote view is set and whether it uses OpenGL; the returned
     * string is null on a RemoteException and is not read by the callers in this class.
     */
    private String enableVideoView() {
        initCaptureSurface();
        String statusCode = null;
        try {
            statusCode =  mCallSetupService.enableVideoView(mRemoteView!=null, ECOpenGlView.UseOpenGL2(mRemoteView));
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setVideoView");
        }
        return statusCode;
    }


    /**
     * Replaces any view for the account; OpenGL views also put their renderer, overwriting any
     * earlier renderer for the account. displayView must be a SurfaceView or the cast throws
     * ClassCastException.
     */
    public synchronized boolean setDisplayView(String account, View displayView) {

        if (mRenderViews.containsKey(account)) {
            mRenderViews.remove(account);
        }

        if(ECOpenGlView.UseOpenGL2(displayView))
        {
            ECOpenGlRender glRender = ((ECOpenGlView) displayView).getRenderer();
            if(glRender != null) {
                mRenders.put(account, glRender);
                ECLogger.d(TAG,"setDisplayView init glRender %s , size %d " , glRender,mRenders.size());
            }
        }

        mRenderViews.put(account, (SurfaceView)displayView);

        return true;
    }

    /**
     * Registers only the renderer and leaves the view map alone; an empty account or null view
     * does nothing.
     */
    public synchronized void insertLocalView(String account, ECOpenGlView glOpenView){
        if (TextUtils.isEmpty(account))
            return;
        if (glOpenView == null)
            return;
        if (ECOpenGlView.UseOpenGL2(glOpenView))
        {
            ECOpenGlRender glRender = glOpenView.getRenderer();
            if(glRender != null) {
                mRenders.put(account, glRender);
            }
        }
    }

    /**
     * Same steps as setDisplayViewConf, returning true in every case.
     */
    public synchronized boolean setGLDisplayView(String account, ECOpenGlView displayView) {
        if (mRenderViews.containsKey(account)) {
            mRenderViews.remove(account);
        }

        if(ECOpenGlView.UseOpenGL2(displayView))
        {
            ECOpenGlRender glRender = displayView.getRenderer();
            if(glRender != null) {
                mRenders.put(account, glRender);
            }
        }
        mRenderViews.put(account, (SurfaceView)displayView);

        return true;
    }

    @Override
    public void setVoIPCallUserInfo(VoIPCallUserInfo userInfo) {
        // A null user info is logged and not sent.
        if(userInfo == null) {
            ECLogger.e(TAG, "set call user info fail user info null");
            return;
        }
        try {
            mCallSetupService.setVoIPCallUserInfo(userInfo);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setVoIPCallUserInfo");
        }
    }


    /** A remote video surface changed size: the engine's renderer of that account draws into the new rectangle. */
    @Override
    public void changeDestRect(String user, Rect rect) {
        try {
            if (mCallService != null) {
                mCallService.changeDestRect(user, rect);
            }
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on changeDestRect");
        }
    }

    /**
     * These sound flags are not stored: the setters do nothing and the getters return false.
     */
    @Override
    public void setIncomingSoundEnabled(boolean enabled) {

    }


    @Override
    public boolean isIncomingSoundEnabled() {
        return false;
    }


    @Override
    public void setOutgoingSoundEnabled(boolean enabled) {

    }


    @Override
    public boolean isOutgoingSoundEnabled() {
        return false;
    }


    @Override
    public void setDisconnectSoundEnabled(boolean enabled) {

    }


    @Override
    public boolean isDisconnectSoundEnabled() {
        return false;
    }

    /**
     * Set the type of ringing for an incoming call
     */
    @Override
    public void setInComingRingUrl(boolean enabled, String type) {
        // The second argument tells the service which ring the type applies to; incoming, outgoing
        // and busy tones share setCallRingToneUri.
        try {
            mCallSetupService.setCallRingToneUri(enabled, "InComing" , type);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setInComingRingUrl");
        }
    }

    /**
     * Set the ringing type for the outgoing call
     */
    @Override
    public void setOutGoingRingUrl(boolean enabled, String type) {
        try {
            mCallSetupService.setCallRingToneUri(enabled, "OutGoing" , type);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setOutGoingRingUrl");
        }
    }

    /**
     * Set the ringing type for hanging up the call
     */
    @Override
    public void setHangUpRingUrl(boolean enabled, String type) {
        // Unlike the other ring setters, this goes through setHangUpRingToneUri.
        try {
            mCallSetupService.setHangUpRingToneUri(enabled, "HangUp" , type);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setOutGoingRingUrl");
        }
    }

    /**
     * When the call can not be secretary or negative feedback cannot be connected to use the call busy tone
     */
    @Override
    public void setBusyRingTone(boolean enabled, String type) {
        try {
            mCallSetupService.setCallRingToneUri(enabled, "Disconnect", type);
        } catch (RemoteException e) {
           ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setBusyRingTone");
        }
    }

    /**
     * mute Incoming call ringtoneUrl
     */
    @Override
    public void setIncomingCallRingSilent() {
        // Silencing is sent as a disabled entry with the Ring_silent tag and an empty type.
        try {
            mCallSetupService.setCallRingToneUri(false , "Ring_silent", "");
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setIncomingCallRingSilent");
        }
    }

    /**
     * A null type or mode, or a RemoteException, gives the failure log and -1.
     */
    @Override
    public int setAudioConfigEnabled(AudioType type, boolean enabled, AudioMode mode) {
        try {
            if(type != null && mode!=null) {
                return mCallSetupService.setAudioConfigEnabled(type.name(), enabled, mode.name());
            }
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setAudioConfigEnabled");
        }

        ECLogger.e(TAG, "set audio config enable fail type %s enabled %b mode %s", type, enabled, mode);

        return -1;
    }

    /**
     * A null type or a RemoteException gives false after logging, the same as a disabled config.
     */
    @Override
    public boolean getAudioConfig(AudioType type) {
        try {
            if(type != null) {
                return mCallSetupService.getAudioConfig(type.name());
            }
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getAudioConfig");
        }
        ECLogger.e(TAG, "get audio config mode fail type %s ", type);
        return false;
    }

    /**
     * A null type, an empty service answer and a RemoteException all return null; a non-empty
     * answer that AudioMode does not define makes valueOf throw IllegalArgumentException.
     */
    @Override
    public AudioMode getAudioConfigMode(AudioType type) {
        AudioMode audioMode = null;

        if(type!=null) {
            try {
                String result = mCallSetupService.getAudioConfigMode(type.name());
                if(ECSDKUtils.isNullOrNil(result)) {
                    return audioMode;
                }
                return AudioMode.valueOf(result);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getAudioConfigMode");
            }
        }

        ECLogger.e(TAG, "get audio config mode fail type %s ", type);

        return audioMode ;
    }

    /**
     * Ignored when video is unsupported.
     */
    @Override
    public void setVideoBitRates(int bitRate) {
       if(isSupportVideo()) {
           try {
               mCallSetupService.setVideoBitRates(bitRate);
           } catch (RemoteException e) {
               ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setVideoBitRates");
           }
       }
    }

    /**
     * Returns right after a successful call, so the failure log is reached only for a null type or
     * a RemoteException.
     */
    @Override
    public void setCodecEnabled(Codec type, boolean enabled) {
        try {
            if (type != null) {
                mCallSetupService.setCodecEnabled(type.name(), enabled);
                return;
            }
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getCodecEnabled");
        }

        ECLogger.e(TAG, "set codec enable fail codec %s enabled %b", type, enabled);
    }

    @Override
    public boolean getCodecEnabled(Codec type) {
        try {
            if (type != null) {
               return mCallSetupService.getCodecEnabled(type.name());
            }
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getCodecEnabled");
        }

        ECLogger.e(TAG, "get codec enable fail codec %s ", type);

        return false;
    }

    /**
     * An empty callid or a RemoteException returns null after logging.
     */
    @Override
    public CallStatisticsInfo getCallStatistics(String callid, boolean video) {
        if(!ECSDKUtils.isNullOrNil(callid)){
            try {
                return mCallSetupService.getCallStatistics(callid, video);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getCallStatistics");
            }
        }

        ECLogger.e(TAG, "get call statistics fail callid %s isVideo %b", callid, video);

        return null;
    }

    @Override
    public NetworkStatistic getNetworkStatistic(String callid) {
        if(!ECSDKUtils.isNullOrNil(callid)) {
            try {
               return mCallSetupService.getNetworkStatistic(callid);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getNetworkStatistic");
            }
        }
        ECLogger.e(TAG, "get network statistics fail callid %s ", callid);

        return null;
    }

    /**
     * An empty callid returns -1 and reports 170002 to the listener. Otherwise the listener is
     * stored and the return is 0 when isRetTrue holds, the service's value when it does not, or
     * 170013 after a RemoteException.
     */
    @Override
    public int pauseCall(String callid, OnPauseCallListener listener) {
        int statusCode;

        if(ECSDKUtils.isNullOrNil(callid)) {
            statusCode = -1;
            if(listener!=null) {
                listener.onResult(ECSDKUtils.buildError(170002));
            }
        }else {
            onPauseCallListener = listener;
            try {
                RetValueSerialNumber retValueSerialNumber = RetValueSerialNumber.from(mCallService.pauseCall(callid));
                statusCode = retValueSerialNumber.isRetTrue() ? 0 : retValueSerialNumber.getRetvalue();
            } catch (RemoteException e) {
                statusCode = 170013;
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on pauseCall");
            }
        }

        return statusCode;
    }

    /**
     * Mirrors pauseCall for resuming: same codes, same listener storage.
     */
    @Override
    public int resumeCall(String callid, OnResumeCallListener listener) {
        int statusCode;

        if(ECSDKUtils.isNullOrNil(callid)) {
            statusCode = -1;
            if(listener!=null) {
                listener.onResult(ECSDKUtils.buildError(170002));
            }
        }else {
            onResumeCallListener = listener;
            try {
                RetValueSerialNumber retValueSerialNumber = RetValueSerialNumber.from(mCallService.resumeCall(callid));
                statusCode = retValueSerialNumber.isRetTrue() ? 0 : retValueSerialNumber.getRetvalue();
            } catch (RemoteException e) {
                statusCode = 170013;
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on resumeCall");
            }
        }

        return statusCode;
    }

    /**
     * Returns 0 when the binder call throws.
     */
    @Override
    public int getStreamType() {
       int type = 0;
        try {
            type = mCallSetupService.getStreamType();
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getStreamType");
        }
        return type;
    }

    /**
     * Returns 0 on a RemoteException, the same value a successful stop may give.
     */
    private int stopAudioRecord(String callId) {
        int retValue = 0;

        try {
            retValue = mCallService.stopAudioRecord(callId);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on stopAudioRecord");
        }

        return retValue;
    }

    /**
     * Returns null on a RemoteException.
     */
    @Override
    public String queryCall() {
       String ret = null;
        try {
            ret = mCallSetupService.queryCall();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * These profile and sound settings return -1 when the binder call throws.
     */
    @Override
    public int setEasyMagicSound(String callId, boolean magicSoundOn, int indexType) {
        int ret = - 1;
        try {
            ret = mCallSetupService.setEasyMagicSound(callId,magicSoundOn, indexType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public int setLevelIdc(int profile_idc, int profile_compatibility, float level_idc, int profile_iop) {
        int ret = - 1;

        try {
            ret = mCallSetupService.setLevelIdc(profile_idc, profile_compatibility, level_idc, profile_iop);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public int setSDPProfile(int in_profile_level_id_0, int in_profile_level_id_4) {
        int ret = - 1;

        try {
            ret = mCallSetupService.setSDPProfile(in_profile_level_id_0, in_profile_level_id_4);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * 恢复EGL Surfaceview,目前留一个接口。
     * 防止创建的surfaceview有异常等待EGL重新绑定。
     * @param account 注册的用户账号
     * @return 已经保存绑定的surfaceRender数量
     */
    public int resetSurfaceRender(String account){
        // Reattaches the mapped view and holder callback to a SurfaceRenderer for the account;
        // other renderer types are put back as they are. Returns the renderer count, or 0 when the
        // map is null.
        if(mRenders == null)
            return 0;
        if(mRenders.containsKey(account)) {
            IRender render = mRenders.get(account);
            if(render instanceof SurfaceRenderer){
                ((SurfaceRenderer) render).setSurfaceView(mRenderViews.get(account),mCallback);
            }
            mRenders.put(account,render);
        }
        return mRenders.size();
    }

    private void handleReceThirdMessage(String user_data, int cmd) {
    }


    /**
     * Only the view map is cleared; renderers stay.
     */
    private synchronized void delAllCaptureView() {
        if(mRenderViews == null || mRenderViews.isEmpty()) {
            return;
        }
        mRenderViews.clear();
    }


    /**
     * Returns true only when a view was actually removed for a non-empty account.
     */
    private synchronized boolean delCaptureView(String account) {
        if(ECSDKUtils.isNullOrNil(account) || mRenderViews==null || mRenderViews.isEmpty()) {
            return false;
        }
        SurfaceView view = mRenderViews.remove(account);
        if (view == null) {
            ECLogger.e(TAG, "del capture view error , view null by %s", account);
        } else
        {
            ECLogger.d(TAG, "del capture view by %s", account);
            return true;
        }
        return false;
    }

    private synchronized void delAllCaptureRender() {
        if(mRenders == null || mRenders.isEmpty()) {
            return;
        }
        mRenders.clear();
        int size = mRenders.size();
        ECLogger.d(TAG, "delAllCaptureRender size %d ", size);
    }

    /**
     * Removes the account's renderer and calls delete on it; true only when one existed.
     */
    private synchronized boolean delCaptureRender(String account) {
        if(ECSDKUtils.isNullOrNil(account) || mRenders==null || mRenders.isEmpty()) {
            return false;
        }
        IRender iRender = mRenders.remove(account);
        if (iRender == null) {
            ECLogger.e(TAG, "del capture render error , iRender null by %s", account);
        } else {
            iRender.delete();
            ECLogger.d(TAG, "del capture render by %s", account);
            return true;
        }
        return false;
    }

    /**
     * Service-to-client callback registered in the constructor and called on binder threads.
     * Call-event listeners are reached through ECHandlerHelper.postRunnOnUI, while raw media, data
     * processing and rendering bookkeeping run on the calling thread. buffer, segmentIndex and
     * length_rec carry frame reassembly state between onReDraw calls.
     */
    private final IVoIPServiceCallback mServiceCallback = new IVoIPServiceCallback.Stub() {

        // Reassembly buffer for remote frames; reallocated when the announced length changes and
        // nulled on call release.
        private byte[] buffer;
        private int segmentIndex = 0;
        private int length_rec = 0;
        // Logs when the UI listener is gone; used inside posted runnables because the listener can
        // be cleared after the post.
        private boolean isCallbackNil(OnVoIPListener listener) {
            boolean isNil = listener == null;
            if(isNil) {
                ECLogger.e(TAG, "notify ui fail , cb null");
            }
            return isNil;
        }

        // The listener is checked before posting and again on the UI thread, because destroy or
        // setOnVoIPCallListener can clear it in between.
        @Override
        public void onDtmfReceived(final String callid, final char dtmf) throws RemoteException {
            if(mCallListener==null) {
                ECLogger.e(TAG, "notify ui error ,callback null" );
                return;
            }
            ECHandlerHelper.postRunnOnUI(new Runnable(){

                @Override
                public void run() {
                    if(isCallbackNil(mCallListener)) {
                        return;
                    }
                    mCallListener.onDtmfReceived(callid ,dtmf);
                    ECLogger.d(TAG, "notify ui success" );
                }
            });

        }

        @Override
        public void onCallEvents(final CallEvents voipCall) throws RemoteException {
            if(mCallListener==null) {
                ECLogger.e(TAG, "notify ui error ,callback null" );
                return;
            }

            // On release the reassembly buffer and saved remote frame are dropped on the binder
            // thread before the UI post, so the previous call's frame is not reused and the next
            // frame allocates a fresh buffer.
            if (voipCall != null) {
                ECCallState callState = voipCall.getCallState();
                if(callState == ECCallState.ECCALL_RELEASED) {
                    buffer = null;
                    mRemoteDataBytes = null;
                }
            }

            ECHandlerHelper.postRunnOnUI(new Runnable() {

                @Override
                public void run() {
                    if(isCallbackNil(mCallListener)) {
                        return;
                    }
                    if (voipCall != null) {
                        ECCallState callState = voipCall.getCallState();
                        if(callState == ECCallState.ECCALL_RELEASED) {

                        }
                    }
                    // A null CallEvents reaches the listener as null.
                    mCallListener.onCallEvents(voipCall != null ? voipCall.event() : null);
                    ECLogger.d(TAG, "notify ui success" );
                }
            });

        }

        // Looks up the listener that inviteJoinThreePartConf stored under this serial number; a
        // missing entry or a listener of another type is logged and ignored.
        @Override
        public void onInviteResult(final int statusCode, int serialNum) throws RemoteException {
            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNum);

            if(entry==null
                    || entry.listener==null
                    || !(entry.listener instanceof OnThreeInviteListener)) {
                ECLogger.e(TAG, "notify UI error callback null");
                return;
            }

            final OnThreeInviteListener listener = (OnThreeInviteListener) entry.listener;

            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(ECSDKUtils.buildError(statusCode));
                    ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
                }
            });
        }


        // Same lookup as onInviteResult, for the listener that sendCmdToRest stored.
        @Override
        public void onCmdSend(final int statusCode, int serialNum) throws RemoteException {
            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNum);

            if(entry==null
                    || entry.listener==null
                    || !(entry.listener instanceof OnSendCmdListener)) {
                ECLogger.e(TAG, "notify UI error callback null");
                return;
            }

            final OnSendCmdListener listener = (OnSendCmdListener) entry.listener;

            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(ECSDKUtils.buildError(statusCode));
                    ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
                }
            });
        }

        @Override
        public void onVideoRatioChanged(final VideoRatio videoRatio)
                throws RemoteException {
            if(mCallListener==null) {
                ECLogger.e(TAG, "notify ui error ,callback null" );
                return;
            }
            ECHandlerHelper.postRunnOnUI(new Runnable(){

                @Override
                public void run() {
                    if(isCallbackNil(mCallListener)) {
                        return;
                    }
                    mCallListener.onVideoRatioChanged(videoRatio);
                    ECLogger.d(TAG, "notify ui success" );
                }
            });

        }

        @Override
        public void onPauseCall(String callid, int callType, int error) throws RemoteException {
        }

        @Override
        public void onResumeCall(String callid, int callType, int error) throws RemoteException {
        }

        @Override
        public void onMediaChanged(final VoipMediaChangedInfo info) throws RemoteException {
            if(mCallListener==null) {
                ECLogger.e(TAG, "notify ui error ,callback null" );
                return;
            }


            ECHandlerHelper.postRunnOnUI(new Runnable() {

                @Override
                public void run() {
                    if(isCallbackNil(mCallListener)) {
                        return;
                    }
                    mCallListener.onMediaDestinationChanged(info);
                    ECLogger.d(TAG, "notify ui success" );
                }
            });

        }

        // Only the listener check runs; nothing is delivered to the UI.
        @Override
        public void onThirdIncomingCallReceived(final String username,final int callid,final String callerId) throws RemoteException {
            if(mCallListener==null) {
                ECLogger.e(TAG, "notify ui error ,callback null" );
                return;
            }
        }

        // A media type name that CallType does not define makes valueOf throw on the UI thread;
        // null passes through as null.
        @Override
        public void onSwitchCallMediaTypeRequest(final String callid, final String cType) throws RemoteException {
            if(mCallListener==null) {
                ECLogger.e(TAG, "notify ui error ,callback null" );
                return;
            }
            ECHandlerHelper.postRunnOnUI(new Runnable() {

                @Override
                public void run() {
                    if(isCallbackNil(mCallListener)) {
                        return;
                    }
                    mCallListener.onSwitchCallMediaTypeRequest(callid, cType != null ? CallType.valueOf(cType) : null);
                    ECLogger.d(TAG, "notify ui success" );
                }
            });
        }

        // Called on the binder thread, not posted; the extra parameters come from VoipUtils for
        // this callid.
        @Override
        public void onAudioDataCb(String callid, byte[] audio) throws RemoteException {
            if(callBackListener == null) {
                ECLogger.e(TAG,"onAudioDataCb error cb is null");
                return;
            }

            if(ECSDKUtils.isNullOrNil(callid) || (audio == null)){
                ECLogger.e(TAG,"onAudioDataCb error data is null");
                return;
            }

            VoiceDataCB data = VoipUtils.getVoiceData(callid);
            callBackListener.onAudioCallBack(audio,data);
        }

        @Override
        public void onVideoDataCb(String callid, byte[] video) throws RemoteException {
            if(callBackListener == null) {
                ECLogger.e(TAG,"onVideoDataCb error cb is null");
                return;
            }

            if(ECSDKUtils.isNullOrNil(callid) || (video == null)){
                ECLogger.e(TAG,"onVideoDataCb error data is null");
                return;
            }

            VideoDataCB data = VoipUtils.getVideoData(callid);
            callBackListener.onVideoCallBack(video,data);
        }

        @Override
        public void onSwitchCallMediaTypeResponse(final String callid, final String cType) throws RemoteException {
            if(mCallListener==null) {
                ECLogger.e(TAG, "notify ui error ,callback null" );
                return;
            }

            ECHandlerHelper.postRunnOnUI(new Runnable() {

                @Override
                public void run() {
                    if(isCallbackNil(mCallListener)) {
                        return;
                    }
                    mCallListener.onSwitchCallMediaTypeResponse(callid, cType != null ? CallType.valueOf(cType) : null);
                    ECLogger.d(TAG, "notify ui success" );
                }
            });

        }

        // The stored entity supplies the caller and called numbers passed to the listener; a null
        // entity gives null for both. The cast matches what makeCallBack stored under this serial
        // number.
        @Override
        public void onMakeCallback(int serialNum, int error) throws RemoteException {
            CallBackMgr.ServiceCallbackEntry callbackEntry = CallBackMgr.getServiceCallback(serialNum);

            if(callbackEntry==null
                    || callbackEntry.listener==null
                    || !(callbackEntry.listener instanceof OnMakeCallBackListener)){
                ECLogger.e(TAG,"notify UI error callback null");
                return;
            }

            final OnMakeCallBackListener listener = (OnMakeCallBackListener) callbackEntry.listener;
            CallBackEntity  entity = (CallBackEntity) callbackEntry.obj;
            final String caller = entity !=null ? entity.caller : null;
            final String called = entity !=null ? entity.called : null;

            final int statusCode = error;
            ECHandlerHelper.postRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    listener.onMakeCallback(ECSDKUtils.buildError(statusCode), caller, called);
                    ECLogger.d(TAG, "notify UI success serialNum %d",serialNum );
                }
            });
        }

        // The service asks for a software renderer for the account; the returned count is only
        // logged.
        @Override
        public void onInitSurfaceView(String account) throws RemoteException {
            int count = initSurfaceRender(account);
            ECLogger.d(TAG,"onInitSurfaceView capture account %s , size %d",account,count);
        }

        // Holds the controller lock as well, matching the synchronized map methods of the outer
        // class. Incoming-call accounts are bound to mRemoteView first; then a new SurfaceRenderer
        // replaces any renderer for the account, attached to the mapped view, with mCallback
        // tracking its holder.
        synchronized int initSurfaceRender(String account) {
            synchronized (CallController.this) {
            if(ECSDKUtils.isIncomingCall(account)) {
                mRenderViews.put(account, mRemoteView);
            }
            SurfaceRenderer render = new SurfaceRenderer(account,CallController.this);
            render.setSurfaceView(mRenderViews.get(account),mCallback);
            mRenders.put(account, render);
            return mRenders.size();
            }
        }

        // Drawing is posted to the UI thread, and skipped while mHolderReady is false or when the
        // account's renderer is not a SurfaceRenderer.
        @Override
        public synchronized void onDrawBitmap(String account,final Bitmap bmp,final Rect rect) throws RemoteException {
            IRender iRender = mRenders.get(account);
            if (iRender == null) {
                return;
            }

            if (iRender instanceof SurfaceRenderer) {
                final SurfaceRenderer mSurfaceRenderer = (SurfaceRenderer) iRender;
                if (mHolderReady) {
                    ECHandlerHelper.postRunnOnUI(new Runnable() {
                        @Override
                        public void run() {
                            mSurfaceRenderer.onDrawBitmap(bmp, rect);
                        }
                    });
                }
            }
        }

        // Runs on the binder thread; only a SurfaceRenderer receives the coordinates.
        @Override
        public void SetCoordinates(String account, float x1, float y1, float x2, float y2) {
            IRender iRender = mRenders.get(account);
            if (iRender == null) {
                ECLogger.e(TAG, "on SetCoordinates error , iRender null by %s", account);
                return;
            }

            if (iRender instanceof SurfaceRenderer) {
                final SurfaceRenderer mSurfaceRenderer = (SurfaceRenderer) iRender;
                mSurfaceRenderer.SetCoordinates(x1, y1, x2, y2);
            }
        }

        // True only when the account's view passes UseOpenGL2 and its renderer is an
        // ECOpenGlRender; an OpenGL view with no renderer gives false.
        @Override
        public boolean isUseOpenGL2(String account) throws RemoteException {
            boolean useOpenGL = false;

            if(mRenderViews.containsKey(account)
                    && ECOpenGlView.UseOpenGL2(mRenderViews.get(account))) {
                IRender iRender = mRenders.get(account);
                if (iRender == null) {
                ECLogger.e(TAG, "isUseOpenGL2 error ----- , iRender null by %s", account);
                    return useOpenGL;
                }

                useOpenGL = iRender instanceof ECOpenGlRender;
            }else {
                ECLogger.e(TAG, "isUseOpenGL2 ----- , %b by %s", useOpenGL, account);
            }
            Log.d(TAG,"isUseOpenGL2--"+useOpenGL );
            return useOpenGL;
        }

        // Removes the view first, then the renderer, which delCaptureRender also deletes.
        @Override
        public void deleteRender(String account) throws RemoteException {
            delCaptureView(account);
            delCaptureRender(account);
        }

        @Override
        public void onThirdReceMessage(String user_data, int message_type) throws RemoteException {
            handleReceThirdMessage(user_data, message_type);
        }

        // Clears every renderer and view and detaches both surfaces from the capture controller;
        // the remote view and capture surface fields are nulled, so views must be set again before
        // the next video call draws.
        @Override
        public void deleteAllCaptureRender() throws RemoteException {
            delAllCaptureRender();
            delAllCaptureView();
            mRemoteView = null;
            mCaptureSurface = null;
            if(mViewCapture!=null) {
                mViewCapture.setCaptureSurface(null, null);
            }
            mCaptureSurface = null;
        }

        // Audio buffers go to onCallProcessData and its result is written into data.outBytes;
        // video buffers are processed only by an OnCallProcessMultiDataListener, otherwise
        // outBytes is left as it was. A transDirection of 1 becomes the boolean argument true.
        @Override
        public void onCallProcessData(boolean isVideo, InnerCallBytes data) throws RemoteException {

            if(data == null) {
                ECLogger.e(TAG, "onCallProcessData ERROR : InnerCallBytes NULL");
                return;
            }

            if(mCallProcessDataListener == null) {
                return;
            }

            if(!isVideo) {
                data.outBytes = mCallProcessDataListener.onCallProcessData(data.inBytes, data.transDirection == 1);
                return;
            }

            if(mCallProcessDataListener instanceof OnCallProcessMultiDataListener) {
                OnCallProcessMultiDataListener listener = (OnCallProcessMultiDataListener) mCallProcessDataListener;
                data.outBytes = listener.onCallProcessVideoData(data.inBytes, data.transDirection == 1);
            }
        }

        // Zeroes every byte of the given array in place.
        private void flush(byte[] inputBytes){
            for(int i=0;i<inputBytes.length;i++)
                inputBytes[i]=0;
        }

        // Frames are dropped during an OpenGL view swap and, after the buffer is sized, while
        // remote display is off. Frames under 512 KiB are drawn or handed on directly; larger ones
        // are assembled in buffer from 256 KiB segments and used only when the last segment
        // arrives. A frame listener, when set, takes the frame instead of mRemoteDataBytes and the
        // renderer.
        @Override
        public void onReDraw(String account, int width, int height,
                             byte[] byteArray, int length, boolean hasMoreSegments) throws RemoteException {
            if(!isGlSurfaceReady)
                return;

                // buffer is reused while the length stays the same, so the frame saved in
                // mRemoteDataBytes shares its bytes with later frames of that length.
                if(buffer == null || length_rec != length) {
                    length_rec = length;
                    buffer = new byte[length];
                }

                if (!isShowRemote) {
                    /** 控制是否显示远端视频 */
                    return;
                }
                // Recreated here after a call release set it to null.
                if (mRemoteDataBytes == null) {
                    mRemoteDataBytes = new DataBytes();
                }

            // Example: length 600000 gives num 2; the two earlier segments land at offsets 0 and
            // 262144, and the last one, 75712 bytes, at 524288.
            if(length >= (1<<19)) {	// 512 * 1024
                int num = length / (1<<18);	// length / (256 * 1024)
                // hasMoreSegments is true for all but the last segment. segmentIndex keeps its
                // value across calls and decides where each of those segments lands, so segments
                // must arrive in order.
                if (hasMoreSegments) {
                    System.arraycopy(byteArray, 0, buffer, segmentIndex * (1 << 18), byteArray.length);
                    segmentIndex++;
                } else {
                    // A segment with hasMoreSegments false is the last one. It completes the frame
                    // and resets segmentIndex to 0 for the next frame.
                    System.arraycopy(byteArray, 0, buffer, num * (1 << 18), byteArray.length);
                    segmentIndex = 0;

                    if(mOnFrameChangeListener!=null) {
                        mOnFrameChangeListener.onRemoteVideoFrameEvent(account, buffer, width, height,length);
                    }else {

                        if (mRemoteDataBytes != null) {
                            mRemoteDataBytes.init(buffer, width, height, length);
                        }

                        // Only an ECOpenGlRender draws byte frames; a SurfaceRenderer for the
                        // account is ignored here.
                        IRender iRender = mRenders.get(account);
                        if (iRender == null) {
                            ECLogger.e(TAG, "onReDraw error , iRender null by %s", account);
                            return;
                        }

                        if(iRender instanceof ECOpenGlRender) {
                            ECOpenGlRender _iRender = (ECOpenGlRender) iRender;
                            _iRender.renderFrame(buffer, width, height, length);
                        }
                    }
                }

            }else{
                // Small frames go to the listener as received and are not saved for redraw.
                if(mOnFrameChangeListener!=null) {
                    mOnFrameChangeListener.onRemoteVideoFrameEvent(account, byteArray, width, height ,length);
                    return;
                }
                if (mRemoteDataBytes != null) {
                    mRemoteDataBytes.init(byteArray, width, height, length);
                }


                IRender iRender = mRenders.get(account);
                if (iRender == null) {
                    ECLogger.e(TAG, "onReDraw error , iRender null by %s", account);
                    return;
                }

                if(iRender instanceof ECOpenGlRender) {
                    ECOpenGlRender _iRender = (ECOpenGlRender) iRender;
                    _iRender.renderFrame(byteArray, width, height, length);
                }
            }
        }
    };

    /**
     * Holds the last remote frame and its size for redraw; init stores the array reference, not a
     * copy of the bytes.
     */
    static class DataBytes {
        byte[] frameData;
        int width;
        int height;
        int length;

        public DataBytes() {
        }

        public void init(byte[] frameData, int width, int height,int length) {
            this.frameData = frameData;
            this.width = width;
            this.height = height;
            this.length = length;
        }
    }


    /**
     * Shared with each SurfaceRenderer through setSurfaceView; a null holder marks drawing as not
     * ready.
     */
    public final OnSurfaceHolderChangedCallback mCallback = new OnSurfaceHolderChangedCallback() {
        @Override
        public void onSurfaceHolderChanged(SurfaceHolder holder) {
            mHolderReady = holder != null;
        }
    };

    /**
     * Local camera frames are dropped while transmission is disabled, during an OpenGL swap, or
     * for null data. A frame listener receives them with a null account; otherwise the RENDER_SELF
     * renderer draws them when it is an ECOpenGlRender, using the array's own length.
     */
    @Override
    public void onPreviewFrame(byte[] data, int width, int height,int rotationDegrees) {

        if(!isShowSelf) {
            return;
        }

        if(!isGlSurfaceReady)
            return;

        if(data == null) {
            ECLogger.e(TAG, "onPreviewFrame error , data null");
            return;
        }

        if(mOnFrameChangeListener!=null) {
            mOnFrameChangeListener.onRemoteVideoFrameEvent(null ,data, width, height,rotationDegrees);
            return;
        }

        IRender iRender = mRenders.get(RENDER_SELF);
        if (iRender != null) {
                if(iRender instanceof ECOpenGlRender) {
                ECOpenGlRender _iRender = (ECOpenGlRender) iRender;
                    _iRender.renderCapture(data,width,height,data.length, rotationDegrees);
            }
            if(mCallListener != null) {
            }
        }
    }

    /**
     * The type argument is ignored; each value is stored under rotation.
     */
    @Override
    public void putValue(String type , Integer num) {
        if(map!=null) {
            map.put("rotation",num);
        }
    }

    private Integer getRotation() {
        return map == null ? 0 : map.get("rotation");
    }

    /**
     * Registers this class for camera frames only when the preview renderer is OpenGL. Needs
     * mViewCapture set; in this class it is reached through initCaptureSurface from
     * enableVideoView, whose callers first check isSupportVideo.
     */
    void setPreviewFrameCallback() {
          IRender iRender = mRenders.get(RENDER_SELF);
            if (iRender == null) {
              ECLogger.d(TAG, "onPreviewFrame error , iRender null by %s", RENDER_SELF);
            return;
          }

        if (iRender instanceof ECOpenGlRender) {
            mViewCapture.setOnCameraPreviewFrameCallback(this);
        }
    }

    /**
     * Also registers this class for camera frames, so preview frames reach the listener even
     * without an OpenGL preview renderer.
     */
    @Override
    public void setOnFrameChangeListener(OnFrameChangeListener l) {
       this.mOnFrameChangeListener = l;
        if(mViewCapture!=null) {
            mViewCapture.setOnCameraPreviewFrameCallback(this);
        }
    }

    @Override
    public void setConferenceView(String rtspUrl ,ECOpenGlView glView) {
    }

    /**
     * Returns null on a RemoteException.
     */
    @Override
    public String getStatsReports() {
        String result = null;
        try {
            result = mCallSetupService.getStatsReports();
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getStatsReports");
        }
        return result;
    }

    /**
     * The listener is stored before enabling, and onAudioDataCb and onVideoDataCb call it on the
     * binder thread.
     */
    @Override
    public void setCaptureDataCallbackEnabled(boolean audio,boolean video, OnMediaDataCallBackListener l) {
        this.callBackListener = l;
        try {
            mCallService.setCaptureDataCallbackEnabled(audio,video);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setCaptureDataCallbackEnabled");
        }
    }


}
