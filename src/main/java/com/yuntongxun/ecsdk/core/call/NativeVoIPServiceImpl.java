/*
 * Connects the native VoIP engine with the app. Outgoing calls, answers, rejects and hang-ups go
 * down through IVoIPNative, and engine events come back through onVoIPServiceCallback, which init
 * registers by name and JNI signature. Events are routed to helpers that update shared call state:
 * mCallEntry, mCallRunningType, the incoming and outgoing call-id lists, and several flags. The
 * helpers play ring, busy and hangup tones through RingPlayer and finally reach OnCallEvent
 * through dispatchCallEvent, unless an OnPretreatmentCallEvent consumes the event first. Incoming
 * calls are announced through a PendingIntent or a permission-guarded broadcast. Most release and
 * incoming handling runs under a lock on the class object or on the id lists.
 */
package com.yuntongxun.ecsdk.core.call;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.yuntongxun.ecsdk.CameraCapability;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;
import com.yuntongxun.ecsdk.VoipMediaChangedInfo;
import com.yuntongxun.ecsdk.core.CallHelper;
import com.yuntongxun.ecsdk.core.ECPacketDefineAction;
import com.yuntongxun.ecsdk.core.IService;
import com.yuntongxun.ecsdk.core.base.sound.RingPlayer;
import com.yuntongxun.ecsdk.core.call.voip.CallServiceUserData;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.Base64;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.platformtools.MD5;
import com.yuntongxun.ecsdk.core.service.VoIPServiceStub;
import com.yuntongxun.ecsdk.core.setup.CallEvents;
import com.yuntongxun.ecsdk.core.setup.InnerCallBackEntity;
import com.yuntongxun.ecsdk.core.setup.UserAgent;
import com.yuntongxun.ecsdk.core.voip.AudioUtil;
import com.yuntongxun.ecsdk.core.voip.OnPermissionCallback;
import com.yuntongxun.ecsdk.core.voip.VideoCaptureDeviceInfoAndroid;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 呼叫相关接口
 */
public class NativeVoIPServiceImpl extends IService implements OnPermissionCallback {

    private static final String TAG = ECLogger.getLogger(NativeVoIPServiceImpl.class);

    /**
     * Names what the call service is currently busy with; each constant carries a readable label
     * used in log lines and by getCallServiceTaskName.
     */
    enum InnerCallRunningType {

        RUNNING_TYPE_NONE("SDK idle"),
        RUNNING_TYPE_INTERCOM("intercom"),
        RUNNING_TYPE_VoIP("Audio/Video Call"),
        RUNNING_TYPE_CHAT_ROOM("Chat room"),
        RUNNING_TYPE_VIDEO_CONFERENCE("Video Conference");

        private String mValue;

        private InnerCallRunningType(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }

    }

    /**
     * Busy state for the whole service: any value other than RUNNING_TYPE_NONE makes
     * isCallServiceBusy true, which rejects incoming calls and fails new outgoing ones, and
     * dispatchCallEvent delivers to OnCallEvent only when the effective type is RUNNING_TYPE_VoIP.
     */
    private InnerCallRunningType mCallRunningType = InnerCallRunningType.RUNNING_TYPE_NONE;

    /**
     * PendingIntent fired with the incoming-call extras; dispatchIncomingCall reloads it from
     * YuntxPushCore right before each use.
     */
    private PendingIntent mCallPendingIntent = YuntxPushCore.getCallIntent();
    private OnPretreatmentCallEvent mOnPretreatmentCallEvent;
    /**
     * Static, so it is shared by every instance; setVideoType writes it, a release event resets it
     * to 0, and enableVideoView and nativeMakeCall read it to choose between single-stream and
     * double-stream video.
     */
    private static int sVideoType = ECVoIPCallManager.VideoType.NORMAL.ordinal();

    /**
     * Permission a receiver must hold to get the incoming-call broadcast sent by
     * notifyIncomingCall.
     */
    public static final String PERMISSION_INCOMING_CALL = YuntxPushCore.getPackageName() + ".permission.INCOMING_CALL";

    protected OnCallEvent mCallback;
    /**
     * Ids of tracked calls. The incoming list holds at most one id because setIncomingVoIPCallId
     * refuses a second one, and onCallReleased treats both lists being empty as nothing to
     * release; the third-party list is only read by isInThirdCall and cleared by release.
     */
    private final LinkedList<String> incomingCallIDArray = new LinkedList<String>();
    private final LinkedList<String> outgoingCallIDArray = new LinkedList<String>();
    private final LinkedList<String> thirdCallIDArray = new LinkedList<String>();
    private boolean isInComming = false;
    private boolean isAnswer = false;
    /**
     * Set by rejectCall and releaseCall and cleared on incoming and proceeding events; while it is
     * true, onCallReleased skips the hangup tone.
     */
    private boolean isHangupBySelf = false;
    /**
     * Describes the current call and is reused across calls through reset, which keeps its
     * lastCallTime; it stays null until resetCallEntry first runs for an outgoing or incoming
     * call.
     */
    private InnerCallEntry mCallEntry;
    private InnerCallEntry mThirdEntry;
    /**
     * Last raw event code passed to onVoIPServiceCallback; it is only written in this class.
     */
    private int mLatestEvent = EVENT_MAKE_CALL_NONE;

    /**
     * Field initializers run after the superclass constructor, so mContext can already be read
     * here; isHoldSystemCall reads the telephony call state through this manager.
     */
    private TelephonyManager mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    private RingPlayer mRingPlayer;
    /**
     * mIsStartPlayHangup is true during the one-second hangup tone window so that another release
     * does not stop the tone; mIsCallReleased starts true, and acceptCall refuses until an
     * incoming or proceeding event clears it.
     */
    private boolean mIsStartPlayHangup = false;
    private boolean mIsCallReleased = true;
    /**
     * Bound to the looper of the constructing thread, so the delayed hangup release posted by
     * onCallReleased runs on that thread.
     */
    private Handler mRingHandler = new Handler();
    private OnMeetingDelegate mDelegate;
    private CallSetupServiceImpl mCallSetup;

    /**
     * Microphone focus callback that only logs the result.
     */
    private AudioUtil.MicFocusCallback micFocusCallback = new AudioUtil.MicFocusCallback() {
        @Override
        public void resultCallback(AudioUtil.MicFocusResult result) {
            Log.e("third", "resultCallback" + result.name());
        }
    };

    /**
     * Creates the ring player and registers it with YuntxPushCore; the audio manager comes from
     * YuntxPushCore's context rather than from the context passed in.
     */
    protected NativeVoIPServiceImpl(Context context) {
        super(context);
        mRingPlayer = new RingPlayer(context);
        YuntxPushCore.setRingPlayer(mRingPlayer);
        audioManager = (AudioManager) YuntxPushCore.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    private AudioManager audioManager;

    public void setCallEventListener(OnCallEvent callback) {
        mCallback = callback;
    }

    /**
     * Clears the call-id lists and the invite user data, then drops every listener, entry, setup
     * and context reference held here.
     */
    public void release() {
        CallServiceUserData.release();
        if (incomingCallIDArray != null) {
            incomingCallIDArray.clear();
        }
        if (outgoingCallIDArray != null) {
            outgoingCallIDArray.clear();
        }
        if (thirdCallIDArray != null) {
            thirdCallIDArray.clear();
        }
        mDelegate = null;
        mTelephonyManager = null;
        mCallEntry = null;
        mThirdEntry = null;
        mCallback = null;
        mCallPendingIntent = null;
        mOnPretreatmentCallEvent = null;
        mCallSetup = null;
        mContext = null;
    }

    protected void stopCallRingPlay() {
        if (mRingPlayer != null )mRingPlayer.stop();
    }

    public void stopIncomingMedia() {
        stopCallRingPlay();
    }

    /**
     * Chooses the tone for a call event. Answer, release, and alerting on a DIRECT call stop any
     * tone; proceeding starts the outgoing ringback; incoming starts the ring; a failed outgoing
     * call on the current entry may play a busy tone. On one device brand, certain models first
     * force the audio mode and use other playback arguments.
     */
    protected void onCallRingTone(final InnerCallEntry inCall, int event, int error) {
        if (event == EVENT_CALL_ANSWERED || event == EVENT_CALL_RELEASED
                || (event == EVENT_CALL_ALERTING && inCall.callType == ECVoIPCallManager.CallType.DIRECT)) {
            stopCallRingPlay();
        } else if (event == EVENT_CALL_PROCEEDING) { // 呼出
            if(mRingPlayer != null) {
                ECLogger.d(TAG, "begin player outgoing ogg");
                if(android.os.Build.BRAND.equalsIgnoreCase("Freescale")) {
                    ECLogger.d(TAG, "adapter for car device outgoing");
                    if(android.os.Build.MODEL.equalsIgnoreCase("XE1109S") || android.os.Build.MODEL.equalsIgnoreCase("XUI")||android.os.Build.MODEL.equalsIgnoreCase("XE1103H")){
                        if(audioManager != null){
                            // Mode 0 is AudioManager.MODE_NORMAL, applied before the ringback
                            // starts on these models.
                            audioManager.setMode(0);
                            int mode =audioManager.getMode();
                            ECLogger.e(TAG, "getmode out =" + mode);
                        }
                        mRingPlayer.startPlayCustomRing(RingPlayer.CallRing.OUTGOING, 100,3);
                    }else{
                       mRingPlayer.startPlayCustomRing(RingPlayer.CallRing.INCOMING, 100,-1);
                    }
                }else{
                    mRingPlayer.startPlayCustomRing(RingPlayer.CallRing.OUTGOING,100,0);
                }

            }
        }  else if(event == EVENT_CALL_INCOMING) { // 呼入
            if(mRingPlayer != null) {
                mRingPlayer.isStart = true;
                if(android.os.Build.BRAND.equalsIgnoreCase("Freescale")) {
                    ECLogger.d(TAG, "adapter for car device incoming");
                    if(android.os.Build.MODEL.equalsIgnoreCase("XE1109S") || android.os.Build.MODEL.equalsIgnoreCase("XE1103H")){
                        if(audioManager != null){
                            int mode =audioManager.getMode();
                            ECLogger.e(TAG, "getmode incoming =" + mode);
                            audioManager.setMode(0);
                            mode =audioManager.getMode();
                            ECLogger.e(TAG, "getmode incoming = after" + mode);
                        }
                        mRingPlayer.startPlayCustomRing(RingPlayer.CallRing.INCOMING, 100,3);
                    }else{
                        mRingPlayer.startPlayCustomRing(RingPlayer.CallRing.INCOMING, 100,2);
                    }
                }else{
                    mRingPlayer.startPlayCustomRing(RingPlayer.CallRing.INCOMING,100,2);
                }

            }
        }else if(event == EVENT_MAKE_CALL_FAILED) { // 呼出失败提示音
            // Failures for any call other than the current entry play nothing.
            if (inCall != mCallEntry) {
                return;
            }
            stopCallRingPlay();
            // Only the two reject codes that nativeReject produces lead to a busy tone; any other
            // failure reason ends here after the ring is silenced.
            if(error == 175486 || error == 175603){
                // onMakeCallFailed has already set the type to NONE. Setting it back to VoIP lets
                // releaseCallId, reached when the busy tone completes, dispatch the release event,
                // because it skips dispatch while the type is NONE.
                mCallRunningType = InnerCallRunningType.RUNNING_TYPE_VoIP;
                // When the busy tone finishes, the call is released through the single-argument
                // onCallReleased, whose event -1 never plays a hangup tone.
                mRingPlayer.setOnRingPlayerCompleteListener(new RingPlayer.OnRingPlayerCompleteListener() {
                    @Override
                    public void onRingPlayerComplete() {
                        if (inCall != null) {
                            onCallReleased(inCall.callId);
                        }
                    }
                });
                // Re-applies the current loudspeaker state before the busy tone plays.
                boolean LoudSpeakerStatus = mCallSetup.getLoudSpeakerStatus();
                mCallSetup.enableLoudSpeaker(LoudSpeakerStatus);
                boolean ret;
                if(android.os.Build.BRAND.equalsIgnoreCase("Freescale")) {
                    ECLogger.d(TAG, "adapter for car device busy");
                    if(android.os.Build.MODEL.equalsIgnoreCase("XE1109S") || android.os.Build.MODEL.equalsIgnoreCase("XE1103H")){
                        if(audioManager != null){
                            int mode =audioManager.getMode();
                            ECLogger.e(TAG, "getmode busy =" + mode);
                        }
                        ret = mRingPlayer.startPlayCustomRing(RingPlayer.CallRing.BUSY,100,3);
                    }else{
                        ret = mRingPlayer.startPlayCustomRing(RingPlayer.CallRing.BUSY,100,-1);
                    }
                }else{
                    ret = mRingPlayer.startPlayCustomRing(RingPlayer.CallRing.BUSY,0,0);
                }

                // If the busy tone did not start, the call is released at once instead of waiting
                // for the completion listener.
                if(!ret && inCall != null) {
                    onCallReleased(inCall.callId);
                }
            }
        }
    }

    /**
     * Builds the service, sets the listener and the default camera, and registers the native
     * callback last. The registration names onVoIPServiceCallback with JNI signature (int, String,
     * String, int) returning void, so renaming that method or changing its parameters stops event
     * delivery.
     */
    public static NativeVoIPServiceImpl init(Context context, VoIPServiceStub servicePoxy) {

        AudioModeSetting.initDefault();
        NativeVoIPServiceImpl mService = new NativeVoIPServiceImpl(context);
        mService.setCallEventListener(servicePoxy);
        mService.initCameraFacingFrontPreferably();
        IVoIPNative.setVoIPCallBackParams(mService, "onVoIPServiceCallback",
                "(ILjava/lang/String;Ljava/lang/String;I)V");
        return mService;
    }

    public void setCallSetupServiceImpl(CallSetupServiceImpl callSetupServiceImpl) {
        mCallSetup = callSetupServiceImpl;
    }

    /**
     * True when no pretreatment handler is set; otherwise the handler decides whether video views
     * are set up.
     */
    private boolean isCaptureFlag() {
        return mOnPretreatmentCallEvent == null || mOnPretreatmentCallEvent.isCaptureFlag();
    }

    /**
     * Clears the shared render state and asks the call service stub, when one exists, to delete
     * every capture render.
     */
    private void delCaptureRender() {
        YuntxPushCore.clearRender();
        VoIPServiceStub callServiceStub = YuntxPushCore.getCallServiceStub();
        if(callServiceStub != null){
            callServiceStub.deleteAllCaptureRender();
        }
    }

    /**
     * Points the native video view at the remote party of the current call and returns the view
     * name, prefixed for incoming calls. It returns null unless there is a VIDEO call entry, the
     * capture flag allows it and the remote user is known. When sVideoType matches neither NORMAL
     * nor DOUBLE_STREAM, nothing is set.
     */
    private String enableVideoView() {

        String remoteView = null;
        if (mCallEntry == null) {
            ECLogger.e(TAG, "video view is null or CallEntry null");
            return remoteView;
        }
        if (mCallEntry.callType != ECVoIPCallManager.CallType.VIDEO) {
            return remoteView;
        }
        String mCaptureUser = mCallEntry.getCaptureUser();
        if (isCaptureFlag() && !ECSDKUtils.isNullOrNil(mCaptureUser)) {
            if (sVideoType == ECVoIPCallManager.VideoType.NORMAL.ordinal()) {
                return setVideoViewUser(mCallEntry.isIncomingCall, mCaptureUser);
            } else if (sVideoType == ECVoIPCallManager.VideoType.DOUBLE_STREAM.ordinal()) {
                return setVideoViewDoubleStream(mCallEntry.isIncomingCall, mCaptureUser, null, "remote_view", null);
            }
        }
        ECLogger.d(TAG, " video view is null.");
        return remoteView;
    }

    /**
     * Single-stream variant of enableVideoView with no result; the closing log line runs whether
     * or not a view was set.
     */
    private void enableDoubleStringVideoView() {
        if (mCallEntry == null) {
            ECLogger.e(TAG, "video view is null or CallEntry null");
            return;
        }
        if (mCallEntry.callType != ECVoIPCallManager.CallType.VIDEO) {
            return;
        }
        String mCaptureUser = mCallEntry.getCaptureUser();
        if (isCaptureFlag() && !ECSDKUtils.isNullOrNil(mCaptureUser)) {
            setVideoViewUser(mCallEntry.isIncomingCall, mCaptureUser);
        }
        ECLogger.d(TAG, " video view is null.");
    }

    public static final int EVENT_MAKE_CALL_NONE = -1;
    /**
     * Outgoing call failed; the native callback carries the reason in its state argument.
     */
    public static final int EVENT_MAKE_CALL_FAILED = 1;
    // 有呼叫进入
    public static final int EVENT_CALL_INCOMING = 2;
    // 激活响铃
    public static final int EVENT_CALL_ALERTING = 3;
    // 主动激活前台
    public static final int EVENT_CALL_ANSWERED = 4;
    // 停止呼叫
    public static final int EVENT_CALL_PAUSED = 5;
    // 远程暂停媒体流
    public static final int EVENT_CALL_REMOTE_PAUSED = 6;
    // 呼叫释放
    public static final int EVENT_CALL_RELEASED = 7;
    // 呼叫迁移  目前不使用
    public static final int EVENT_CALL_TRANSFERRED = 8;
    // 用户录音/权限被拿掉
    public static final int EVENT_PERMISSION = Integer.MIN_VALUE;
    // 响铃进度
    public static final int EVENT_CALL_PROCEEDING = 10;
    // 发送视频请求响应事件
    public static final int EVENT_CALL_VIDEO_UPDATE_REQUEST = 11;
    // 视频请求结果
    public static final int EVENT_CALL_VIDEO_UPDATE_RESPONSE = 12;
    // 视频宽高信息变化
    public static final int EVENT_CALL_VIDEO_WIDTH_HEIGHT = 13;
    // 点对点回电状态
    public static final int CALL_STATE_CALL_BACK = 14;
    // DTMF按键音
    public static final int EVENT_DTMF_RECEIVED = 15;
    // 视频比例变化
    public static final int EVENT_STATE_CALL_VIDEO_RATIO = 16;
    // 三方呼叫
    public static final int THIRD_INVITE = 90023;
    // 三方命令
    public static final int CMD_REST = 90024;
    // 视频设置相关配置
    public static final int EVENT_MDEIA_CHANGED = 288;
    /**
     * 暂停呼叫
     */
    public static final int PAUSE_CALL = 90030;
    /**
     * 恢复呼叫
     */
    public static final int RESUME_CALL = 90031;

    /**
     * Entry point for native events, registered by name in init. id is normally the call id, and
     * message is a payload whose form depends on the event. Because of the fall-through chain, a
     * proceeding event also sets isAnswer, and proceeding, alerting, answered and paused are each
     * dispatched with code 200.
     */
    public void onVoIPServiceCallback(int event, String id,
                                      String message, int state) {

        ECLogger.d(TAG, "CallService :: event %d ,id %s ,message %s ,state %d ",
                event, ECSDKUtils.nullAsNil(id), ECSDKUtils.nullAsNil(message), state);
        mLatestEvent = event;
        switch (event) {
            case PAUSE_CALL:
                // Pause and resume events carry a JSON message whose "type" field becomes the call
                // type, or 0 when it is absent or malformed.
                int callType = parseCallType(message);
                handlePauseCall(id, callType, state);
                break;
            case RESUME_CALL:
                int callType2 = parseCallType(message);
                handleResumeCall(id, callType2, state);
                break;
            case EVENT_CALL_INCOMING:
                // A new incoming call clears the local-hangup and hangup-tone flags and marks the
                // call as not released, which acceptCall requires.
                isHangupBySelf = false;
                mIsStartPlayHangup = false;
                mIsCallReleased = false;
                CallHelper.IncomingCall incomingCall = CallHelper.dealIncomingCall(message);
                // An unparsable incoming message drops the event without notifying anyone.
                if (incomingCall == null) {
                    ECLogger.e(TAG, "deal incomingCall error %s ", message);
                    return ;
                }
                onIncomingCallReceived(incomingCall);
                break;
            case EVENT_CALL_PROCEEDING:
                mIsCallReleased = false;
                isHangupBySelf = false;
                ECLogger.e(TAG, "deal incomingCall error %s ", message);
                // falls through
            case EVENT_CALL_ALERTING:
            case EVENT_CALL_ANSWERED:
                synchronized (NativeVoIPServiceImpl.class) {
                    isAnswer = true;
                }
                // falls through
            case EVENT_CALL_PAUSED:
                dispatchCallEvent(mCallRunningType, event, 200);
                break;
            case EVENT_MAKE_CALL_FAILED:
                mIsStartPlayHangup = false;
                onMakeCallFailed(id, state);
                break;
            case EVENT_CALL_RELEASED:
                // Resets the shared video type to 0, so the next call uses that value unless
                // setVideoType is called again.
                sVideoType = 0;
                // Passing EVENT_CALL_RELEASED rather than -1 lets the hangup tone play when the
                // remote side ended the call.
                onCallReleased(id, EVENT_CALL_RELEASED);
                break;
            case EVENT_CALL_VIDEO_UPDATE_REQUEST:
            case EVENT_CALL_VIDEO_UPDATE_RESPONSE:
                // Both video update events share one handler; the event code selects request or
                // response, and state 1 means video.
                onSwitchCallMediaType(event == EVENT_CALL_VIDEO_UPDATE_REQUEST, id, state);
                break;
            case EVENT_DTMF_RECEIVED:
                // The DTMF key arrives as an int in state and is narrowed to a char; for example,
                // 49 becomes '1'.
                onDtmfReceived(id, (char) state);
                break;
            case EVENT_STATE_CALL_VIDEO_RATIO:
                // 视频比例变化
                onCallVideoRatioChanged(id, message);
                break;
            case EVENT_MDEIA_CHANGED:
                onMediaChanged(id, message);
                break;
            case CALL_STATE_CALL_BACK:
                // message holds a number, parsed with -1 as the default, and state is passed
                // through as the transaction id.
                onServiceMakeCallBack(
                        ECSDKUtils.getInt(message, -1), state);
                break;
            case THIRD_INVITE:
                // message holds the result code, defaulting to -1 when it is not a number, and
                // state holds the transaction id.
                onInvite(ECSDKUtils.getInt(message, -1), state);
                break;
            case CMD_REST:
                // Same argument layout as THIRD_INVITE: the code comes from message and the
                // transaction id from state.
                onCmdResult(ECSDKUtils.getInt(message, -1), state);
                break;
            default:
                break;
        }
    }

    private void handleResumeCall(String callId, int callType, int state) {
        if(mCallback == null) {
            ECLogger.e(TAG, "handleResumeCall error callback null ");
            return;
        }
        mCallback.onResumeCall(callId, callType, state);
    }

    /**
     * Forwards to OnCallEvent; with no listener the event is only logged.
     */
    private void handlePauseCall(String callId, int callType, int state) {
        if(mCallback == null) {
            ECLogger.e(TAG, "handlePauseCall error callback null ");
            return;
        }
        mCallback.onPauseCall(callId, callType, state);
    }

    /**
     * Returns the "type" field of a JSON message, or 0 when the field is missing or the text is
     * not valid JSON; for example, {"type":1} gives 1.
     */
    private int parseCallType(String jsonString) {
        int callType = 0;
        try{
            JSONObject mJson = new JSONObject(jsonString);
            if(mJson.has("type")) {
                callType = mJson.getInt("type");
            }
        }catch (JSONException e) {
        }
        return callType;
    }

    /**
     * The listener takes the transaction id first and the code second, the reverse of this
     * method's parameters.
     */
    private void onCmdResult(int code, int transactionId) {
        if (null != mCallback) {
            mCallback.onSendCmd(transactionId, code);
        }
    }

    private void onInvite(int code, int transactionId) {
        if (null != mCallback) {
            mCallback.onInviteResult(transactionId, code);
        }
    }

    /**
     * Forwards a third-party message to the listener; nothing happens when none is set.
     */
    public void onReceThirdMessage(String callId, int state) {
        if (null != mCallback) {
            mCallback.onThirdReceMessage(callId, state);
        }
    }

    /**
     * The parsed info may be null, and it is still handed to the listener in that case.
     */
    private void onMediaChanged(String id, String message) {
        VoipMediaChangedInfo changedInfo = CallHelper.parseMediaChange(message);
        if (changedInfo != null) {
            changedInfo.setCallId(id);
        }

        if(mCallback == null) {
            ECLogger.e(TAG, "notify onMediaChanged error callback null ");
            return;
        }
        mCallback.onMediaChanged(changedInfo);
    }

    /**
     * Builds a fresh outgoing entry with the local user from UserAgent as caller; callId and
     * lastCallTime are left for the caller to fill.
     */
    private InnerCallEntry getInnerCall(ECVoIPCallManager.CallType callType, String called) {
        InnerCallEntry inCall = new InnerCallEntry();
        inCall.callType = callType;
        inCall.called = called;
        inCall.caller = UserAgent.getUserid();
        inCall.isIncomingCall = false;
        return inCall;
    }

    /**
     * Starts an outgoing call and returns an id in every case. When the call fails before reaching
     * the engine, the result is a placeholder id, the MD5 of the current millisecond time;
     * otherwise it is the engine's id, which may be empty. Failures are dispatched with 170486
     * when busy or on a phone call, 170020 when calls come too fast, and 170015 when the engine
     * returns no id.
     */
    protected String makeCallByRunningType(ECVoIPCallManager.CallType callType, String called,
                                           InnerCallRunningType runningType) {
        String callid = null;
        final InnerCallEntry inCall = getInnerCall(callType, called);
        callid = MD5.getMessageDigest(String.valueOf(ECSDKUtils.nowMilliSecond()).getBytes());
        inCall.callId = callid;
        if (isCallServiceBusy()) {
            ECLogger.d(TAG, "call busy ,runningType %s , callId %s",
                    mCallRunningType.getValue(), getCurrentCallId());
            dispatchCallEvent(mCallRunningType, EVENT_MAKE_CALL_FAILED, inCall, 170486);
            return callid;
        }
        // An active phone call on the device also counts as busy; the failure is dispatched with
        // no explicit type, so dispatchCallEvent falls back to mCallRunningType.
        if (isHoldSystemCall()) {
            ECLogger.e(TAG, "call busy [ isHoldSystemCall %b ]", isHoldSystemCall());
            dispatchCallEvent(EVENT_MAKE_CALL_FAILED, inCall, 170486);
            return callid;
        }
        // resetCallEntry clears the fields but keeps lastCallTime, which is copied into the new
        // entry before it replaces the old one, so the rate limit spans calls.
        resetCallEntry();
        inCall.lastCallTime = mCallEntry.lastCallTime;
        mCallEntry = inCall;
        // Rate limit: a new call needs a gap larger than CALL_LIMIT ms since the previous attempt.
        // With lastCallTime 10000 and now 11500, the gap is 1500 and the call fails with 170020;
        // at 12001 it passes. The first call passes because lastCallTime starts at 0, and abs also
        // accepts a clock that moved backwards.
        if (Math.abs(System.currentTimeMillis() - mCallEntry.lastCallTime) > CALL_LIMIT) {
            mCallEntry.lastCallTime = System.currentTimeMillis();
            // The video view and invite user data are prepared before the engine is asked to dial.
            enableVideoView();
            CallServiceUserData.setUserDataForInvite();
            // The running type must be set before setOutgoingVoIPCallId, which refuses ids while
            // the type is NONE.
            mCallRunningType = runningType;
            setSpeakerOn(false);
            setMute(false);
            mIsStartPlayHangup = false;
            String callId = nativeMakeCall(callType.ordinal(), called);
            mCallEntry.callId = callId;
            ECLogger.i(TAG, "makeCallByRunningType callId %s , runningType %s",
                    callId, mCallRunningType.getValue());
            if (ECSDKUtils.isNullOrNil(callId)) {
                // The engine gave no id, so the service goes idle again; the failure is dispatched
                // with the requested type because mCallRunningType is already NONE.
                mCallRunningType = InnerCallRunningType.RUNNING_TYPE_NONE;
                dispatchCallEvent(runningType, EVENT_MAKE_CALL_FAILED, mCallEntry, 170015);
            } else {
                // Cancels any pending mOnCallRelease, which reads mCallEntry.callId and would
                // otherwise release this new call.
                if (YuntxPushCore.getHandler() != null)
                    YuntxPushCore.getHandler().removeCallbacks(mOnCallRelease);
                setOutgoingVoIPCallId(callId);
                ECLogger.d(TAG, "makeCallByRunningType success , callId : %s , runningType %s", callId, mCallRunningType.getValue());
            }
            callid = callId;
        } else {
            dispatchCallEvent(EVENT_MAKE_CALL_FAILED, mCallEntry, 170020);
        }
        return callid;
    }

    /**
     * Minimum gap in milliseconds between two outgoing call attempts.
     */
    protected static final int CALL_LIMIT = 2000;

    /**
     * Picks a default camera: the first camera whose name contains "Camera i, Facing front,
     * Orientation " for its own index i, else index 0. It then takes the first capability of at
     * least 153600 pixels and caps the frame rate at 15. Any exception, such as an empty camera
     * array failing at index 0, leaves the camera unselected.
     */
    private void initCameraFacingFrontPreferably() {
        try {
            CameraInfo[] cameInfos = getCameraInfos();
            if (cameInfos == null) {
                return;
            }
            ECLogger.e(TAG, "found cameinfos size is " + cameInfos.length);
            int findex = 0;
            final int size = cameInfos.length;
            //选取摄像头
            for (int i = 0; i < size; i++) {
                CameraInfo cameraInfo = cameInfos[i];
                if (cameraInfo != null && ECSDKUtils.nullAsNil(cameraInfo.name).contains("Camera " + i + ", Facing front, Orientation ")) {
                    findex = i;
                    break;
                }
            }
            //设置分辩率
            CameraCapability[] caps = cameInfos[findex].caps;
            if (caps == null) {
                return;
            }
            int mCameraCapabilityIndex = comportCapabilityIndex(caps);
            int mFps = caps[mCameraCapabilityIndex].maxFPS;
            // 限制发送
            final int PRODUCT_LIMIT_UPSTREAM_FPS = 15;
            if (mFps > PRODUCT_LIMIT_UPSTREAM_FPS) {
                mFps = PRODUCT_LIMIT_UPSTREAM_FPS;
            }
            ECLogger.d(TAG, "initCameraFacingFront selectCamera");
            selectCamera(
                    findex
                    , mCameraCapabilityIndex
                    , mFps
                    , ECVoIPSetupManager.Rotate.ROTATE_AUTO
                    , false
                    , 1f);

        } catch (Exception e) {
        }
    }

    /**
     * Returns the index of the first capability whose width times height reaches 153600, or 0 if
     * none does; for example, 320x240 (76800) is skipped and 640x480 (307200) is chosen. List
     * order decides which match wins.
     */
    private int comportCapabilityIndex(CameraCapability[] caps) {
        if (caps == null) {
            return 0;
        }
        final int size = caps.length;
        final int CAPABILITY = 153600;
        int mCameraCapabilityIndex = 0;
        for (int i = 0; i < size; i++) {
            final CameraCapability c = caps[i];
            if ((c.width * c.height) >= CAPABILITY) {
                mCameraCapabilityIndex = i;
                break;
            }
        }
        return mCameraCapabilityIndex;
    }

    /**
     * state 1 maps to VIDEO and any other value to VOICE; the listener receives the enum name as a
     * string.
     */
    private void onSwitchCallMediaType(boolean request, String callId, int state) {
        if(mCallback == null) {
            ECLogger.e(TAG, "notify switch media type error callback null ");
            return;
        }
        ECVoIPCallManager.CallType callType = state == 1 ? ECVoIPCallManager.CallType.VIDEO : ECVoIPCallManager.CallType.VOICE;
        if (request) {
            mCallback.onSwitchCallMediaTypeRequest(callId, callType.name());
        } else {
            mCallback.onSwitchCallMediaTypeResponse(callId, callType.name());
        }
        ECLogger.d(TAG, "notify switch media type request %b , callid %s , callType %s", request, callId, callType);
    }

    /**
     * Does nothing until setCallSetupServiceImpl has supplied the setup service.
     */
    protected void setSpeakerOn(boolean on) {
        if (mCallSetup != null) {
            mCallSetup.enableLoudSpeaker(on);
        }
    }

    protected void setMute(boolean on) {
        if (mCallSetup != null) {
            mCallSetup.setMute(on);
        }
    }

    /**
     * When a pretreatment handler is set, its running type overwrites the local one; failure and
     * release handling call this first so they act on that type.
     */
    private void syncCallRunningType() {
        if (mOnPretreatmentCallEvent != null) {
            mCallRunningType = mOnPretreatmentCallEvent.getCallServiceRunningType();
        }
    }

    /**
     * Returns the text after the last match of key, which TextUtils.split treats as a regular
     * expression; for example, "sud=abc" with key "sud=" splits into "" and "abc" and gives "abc".
     * Empty input yields an empty array, so reading index 0 throws and null is returned; null
     * input also ends in null.
     */
    public String getLastwords(String input, String key)
    {
        try {
            String[] splits = TextUtils.split(input, key);
            int length = splits.length -1;
            if(length < 0) {
                length = 0;
            }

            String value = splits[length];

            return value;
        }catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Handles a new incoming call under the class lock. It validates the id and caller, rejects
     * the call when busy or on a phone call, decodes the Base64 "sud=" field of the remote user
     * data, fills mCallEntry, announces the call and records its id. If announcing or recording
     * fails, the service returns to idle and the id is dropped from the lists.
     */
    private void onIncomingCallReceived(CallHelper.IncomingCall call) {

        synchronized (NativeVoIPServiceImpl.class) {
            isInComming = true;
            // User data is read with selector 2 for this call id and split on ";" into fields, one
            // of which may start with "sud=".
            String userData = CallServiceUserData.getUserData(2, call.callId);
            final String[] remote = ECSDKUtils.split(userData, ";");
            if (ECSDKUtils.isNullOrNil(call.callId) || ECSDKUtils.isNullOrNil(call.caller)) {
                ECLogger.i(TAG, "onIncomingCallReceived :: error callType %s or callId %s or caller %s empty , then ignore the call request",
                        call.mCallType, call.callId, call.caller);
                return;
            }
            ECLogger.i(TAG, "onIncomingCallReceived :: callType %s , callId %s , caller %s",
                    call.mCallType, call.callId, call.caller);
            if (isCallServiceBusy()) {
                // rejectCall sets isHangupBySelf and passes 170486, which nativeReject turns into
                // 175486.
                rejectCall(call.callId, 170486);
                return;
            }
            if (isHoldSystemCall()) {
                ECLogger.e(TAG, "call busy ,[isHoldSystemCall %B ]", isHoldSystemCall());
                rejectCall(call.callId, 170486);
                return;
            }

            boolean isFind = false;
            //检出是否有sud域，有就解码处理
            if(remote != null && remote.length > 0) {
                int findex = 0;
                for (int i = 0 ;i < remote.length ; i++) {
                    if(remote[i].startsWith("sud=")) {
                        findex = i;
                        isFind = true;
                        break;
                    }
                }

                if(isFind) {
                    // Only the first "sud=" field is decoded. Its value is replaced by "sud=" plus
                    // the decoded bytes read with the platform default charset, and a decode error
                    // leaves the field unchanged.
                    String sud = getLastwords(remote[findex], "sud=");
                    if(!ECSDKUtils.isNullOrNil(sud)) {
                        try {
                            byte[] decode = Base64.decode(sud);

                            if(!ECSDKUtils.isNullOrNil(decode)) {
                                remote[findex] = "sud="+new String(decode);
                            }
                        }catch (Exception e) {
                            ECLogger.printErrStackTrace(TAG, e, "get decode" +
                                    "exception on dealIncomingCalldata in sud");
                        }
                    }
                }
            }
            // The entry must be filled before enableVideoView and dispatchIncomingCall, which both
            // read it.
            resetCallEntry();
            mCallEntry.caller = call.caller;
            mCallEntry.callType = call.mCallType;
            mCallEntry.callId = call.callId;
            mCallEntry.isIncomingCall = true;
            enableVideoView();
            boolean dispatchIncomingCall = dispatchIncomingCall(remote);
            // setIncomingVoIPCallId runs only after a successful announcement; it returns false
            // and releases the call when another incoming id is already held.
            if (dispatchIncomingCall && setIncomingVoIPCallId(call.callId)) {
                mCallRunningType = InnerCallRunningType.RUNNING_TYPE_VoIP;
                ECLogger.d(TAG, "handle incoming call success , runningType %s", mCallRunningType.getValue());
            } else {
                mCallRunningType = InnerCallRunningType.RUNNING_TYPE_NONE;
                ECLogger.d(TAG,"handle incoming call error , runningType %s", mCallRunningType.getValue());
                // Removes the id from the lists if it was stored, so later releases do not treat
                // it as active.
                isCallIdUpwards(call.callId);
            }
        }
    }

    private boolean isCallIng() {
        return mCallRunningType == InnerCallRunningType.RUNNING_TYPE_VoIP;
    }

    private boolean isInThirdCall() {
        return thirdCallIDArray.size() > 0 ;
    }

    /**
     * True only when user data is present and the meeting delegate claims the invite.
     */
    private boolean onHandleCallEvent(ECVoIPCallManager.CallType callType, String caller, String callId,
                                      String[] anies) {
        return anies != null && mDelegate != null
                && mDelegate.onCallInviteArrived(callType, caller, callId, anies);
    }

    /**
     * Reports a failed outgoing call. The running type is captured after syncing with the
     * pretreatment handler and then reset to NONE. The failure is dispatched with the captured
     * type only when the id matches the current entry; failures for older calls are only logged.
     */
    private void onMakeCallFailed(String callId, int reason) {
        syncCallRunningType();
        InnerCallRunningType runningType = mCallRunningType;
        mCallRunningType = InnerCallRunningType.RUNNING_TYPE_NONE;
        if (mCallEntry != null && callId != null && callId.equals(mCallEntry.callId)) {
            if (dispatchMakeCallFailed(callId, reason)) {
                ECLogger.d(TAG, "make call fail , runningType %s", runningType.getValue());
            } else {
                dispatchCallEvent(runningType, EVENT_MAKE_CALL_FAILED, reason);
            }
        } else {
            ECLogger.e(TAG, "Could not handle call fail event , current call id %s fail id %s ",
                    mCallEntry == null ? "" : mCallEntry.callId, callId);
        }
    }

    /**
     * True when neither the incoming nor the outgoing list holds an id.
     */
    private boolean isReleased() {
        return (incomingCallIDArray != null && incomingCallIDArray.size() == 0) &&
                (outgoingCallIDArray != null && outgoingCallIDArray.size() == 0);
    }

    /**
     * Releases a call under the class lock. With no tracked ids it only stops the ring. If callId
     * matches the oldest tracked id (outgoing first, then incoming), the call is marked released
     * and the ring stopped, unless a hangup tone is already playing. A remote hang-up with the
     * hangup ring enabled plays the tone and delays releaseCallId by 1000 ms; other cases release
     * at once.
     */
    private void onCallReleased(final String callId, int event) {

        synchronized (NativeVoIPServiceImpl.class) {
            if(isReleased()) {
                if (mRingPlayer != null) {
                    mRingPlayer.stop();
                }
                return;
            }
            String callIdbefore;
            if( outgoingCallIDArray == null  || outgoingCallIDArray.size() <= 0 ) {
                callIdbefore = incomingCallIDArray.get(0);
            } else {
                callIdbefore = outgoingCallIDArray.get(0);
            }

            if ("".equals(callIdbefore) || null == callIdbefore  ||  callId.equals(callIdbefore)){
                ECLogger.i(TAG ,"onCallReleased avalible call id");
                mIsCallReleased =true;
                // A hangup tone from an earlier release is still running; returning here leaves
                // its delayed task to finish the cleanup.
                if(mIsStartPlayHangup) {
                    return;
                }
                ECLogger.i(TAG, "onCallReleased stop RingPlayer");
                mRingPlayer.stop();
            }
            if (mRingPlayer.isEnableRing(RingPlayer.CallRing.HANGUP) && event == EVENT_CALL_RELEASED && !isHangupBySelf) {
                isInComming = false;
                isAnswer = false;
                mRingPlayer.setOnHangUpRingPlayerCompleteListener(new RingPlayer.OnHangUpRingPlayerCompleteListener() {
                    @Override
                    public void onHangUpRingPlayerComplete() {
                        ECLogger.i(TAG, "onCallReleased play hangup complete");
                    }
                });
                ECLogger.i(TAG, "onCallReleased start play hangup");
                mRingPlayer.startPlayCustomRing(RingPlayer.CallRing.HANGUP, 100,3);
                mIsStartPlayHangup = true;
                // The delayed task clears the tone flags and releases the id on mRingHandler's
                // thread, outside the class lock.
                mRingHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsStartPlayHangup = false;
                        isHangupBySelf = false;
                        releaseCallId(callId);
                    }
                }, 1000);
            } else {
                releaseCallId(callId);
                isInComming = false;
                isAnswer = false;
            }

        }
    }

    /**
     * Releases with event -1, which never plays the hangup tone.
     */
    private void onCallReleased(String callId) {
        onCallReleased(callId, -1);
    }
    /**
     * Final cleanup for a call id. When isCallIdUpwards finds the id in a list, this stops the
     * ring, resets the video view, speaker and mute, dispatches the release event, and clears the
     * entry and renders. For an unknown id it only clears the invite user data and the pending
     * mOnCallRelease.
     */
    private void releaseCallId(String callId) {
        if (YuntxPushCore.getHandler() != null) {
            YuntxPushCore.getHandler().removeCallbacks(mOnCallRelease);
        }
        CallServiceUserData.clearUserDataForInvite();
        ECLogger.d(TAG, "onCallReleased :: call id %s", callId);
        boolean isUpwards = isCallIdUpwards(callId);
        ECLogger.d(TAG, "onCallReleased :: call id %s , isUpwards %B", callId, isUpwards);
        if (isUpwards) {
            stopCallRingPlay();

            syncCallRunningType();
            setVideoViewUser(false, null);
            setSpeakerOn(false);
            setMute(false);
            ECLogger.i(TAG, "onCallReleased :: Being release runningType %s ", mCallRunningType.getValue());
            // The type is captured and set to NONE before dispatch so listeners see an idle
            // service; no event is sent when the service was already idle.
            if (mCallRunningType != InnerCallRunningType.RUNNING_TYPE_NONE) {
                InnerCallRunningType runningType = mCallRunningType;
                mCallRunningType = InnerCallRunningType.RUNNING_TYPE_NONE;
                dispatchCallEvent(runningType, EVENT_CALL_RELEASED, 200);
            }
            // The entry is reset only after dispatch because createEvents reads caller and callId
            // from it.
            if (mCallEntry != null) {
                mCallEntry.reset();
            }
            delCaptureRender();
        }
    }
    /**
     * Hangs up the current entry's call; when that id is null or empty, releaseCall dispatches a
     * release with reason -1 instead of calling the engine.
     */
    public void releaseCurrentCall() {
        ECLogger.e("releaseCurrentCall", "releaseCurrentCall ......");
        releaseCall(getCurrentCallId());
    }
    /**
     * Returns whether callId is in either list and, on a match, clears that whole list rather than
     * just the id. Each list is checked under its own lock. If anything throws, the result is true
     * so the caller still runs its cleanup.
     */
    private boolean isCallIdUpwards(String callId) {
        boolean isUpwards = false;
        try {
            synchronized (incomingCallIDArray) {
                if (incomingCallIDArray.size() > 0) {
                    for (String element : incomingCallIDArray) {
                        if (element.equals(callId)) {
                            isUpwards = true;
                            incomingCallIDArray.clear();
                            ECLogger.i(TAG, "onCallReleased:: removed incoming call id success, it's call id: %s, size = %d", callId, incomingCallIDArray.size());
                        } else {
                            ECLogger.i(TAG, "onCallReleased:: removed incoming call id failed, it's no equals, call id: %s , first = %s", callId, element);
                        }
                    }
                }
            }
            synchronized (outgoingCallIDArray) {
                if (outgoingCallIDArray.size() > 0) {
                    for (String element : outgoingCallIDArray) {
                        if (element.equals(callId)) {
                            isUpwards = true;
                            outgoingCallIDArray.clear();
                            ECLogger.i(TAG, "onCallReleased:: removed outgoing call id success, it's call id: %s, size = %d", callId, incomingCallIDArray.size());
                        } else {
                            ECLogger.i(TAG, "onCallReleased:: removed outgoing call id failed, it's no equals" + "call id: %s , first = %s",
                                    callId, element);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception ");
            isUpwards = true;
        }

        return isUpwards;
    }

    /**
     * Announces the current incoming call to the app. Returns false when the entry lacks a caller
     * or id, or when the PendingIntent has been cancelled; on success the incoming ring starts.
     * The intent carries call type, id, caller and, when present, the remote user-data fields.
     */
    private boolean dispatchIncomingCall(String[] remote) {
        if(VideoCaptureDeviceInfoAndroid.sInstance != null){
            VideoCaptureDeviceInfoAndroid.sInstance.Init();
        }
        boolean ret = true;
        if (mCallEntry == null || ECSDKUtils.isNullOrNil(mCallEntry.caller)
                || ECSDKUtils.isNullOrNil(mCallEntry.callId)) {
            if(mCallEntry != null) {
                ECLogger.d(TAG, "dispatch incoming call error caller %s , callId %s ", mCallEntry.caller, mCallEntry.callId);
            }else{
                ECLogger.d(TAG, "dispatch incoming call error caller null , callId null ");
            }
            return false;
        }
        IVoIPNative.enableRingBackTone(mCallEntry.callId);
        mCallPendingIntent = YuntxPushCore.getCallIntent();
        Intent callAction = new Intent();
        callAction.putExtra("com.ccp.phone.call_type", mCallEntry.callType);
        callAction.putExtra("com.ccp.phone.callId", mCallEntry.callId);
        callAction.putExtra("com.ccp.phone.caller", mCallEntry.caller);
        if (remote != null) {
            callAction.putExtra("com.ccp.phone.remote", remote);
            ECLogger.i(TAG, " get remote caller params: %s", ECSDKUtils.arrayToString(remote, ","));
        }
        // The PendingIntent path is skipped when no intent is set and on one manufacturer's 5.1.1
        // release; the broadcast from notifyIncomingCall is used instead.
        if (mCallPendingIntent != null && !isHuaweiMobileVersion511()) {
            ECLogger.e(TAG, "Call PendingIntent send.");
            try {
                mCallPendingIntent.send(mContext, 0, callAction);
            } catch (PendingIntent.CanceledException e) {
                ECLogger.printErrStackTrace(TAG, e, "got an PendingIntent.CanceledException");
                ret = false;
            }
        } else {
            ECLogger.e(TAG, "Call PendingIntent null , then send broadcast.");
            ret = notifyIncomingCall(mContext, callAction);
        }

        if (ret) {
            onCallRingTone(mCallEntry, EVENT_CALL_INCOMING, 200);
        }
        return ret;
    }

    /**
     * True for a single manufacturer when the OS release string is exactly 5.1.1.
     */
    private boolean isHuaweiMobileVersion511() {
        boolean manufacturer = android.os.Build.MANUFACTURER.equalsIgnoreCase("HUAWEI");
        return manufacturer && "5.1.1".equalsIgnoreCase(android.os.Build.VERSION.RELEASE);
    }

    /**
     * Broadcasts the call intent with action ACTION_CALL and option type 1 to receivers holding
     * PERMISSION_INCOMING_CALL, and returns false only for a null context. On one device model a
     * sticky broadcast is sent instead, and setFlags there replaces the new-task flag with
     * FLAG_INCLUDE_STOPPED_PACKAGES.
     */
    public static boolean notifyIncomingCall(Context context, Intent callAction) {
        if (context == null) {
            ECLogger.e(TAG, "context null , then ignore.");
            return false;
        }
        Intent sendIntent = new Intent(ECPacketDefineAction.ACTION_CALL);
        sendIntent.putExtras(callAction);
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.putExtra("sdk_notify_option_type", 1);
        if (android.os.Build.BRAND.equalsIgnoreCase("nubia") && android.os.Build.MODEL.equalsIgnoreCase("NX403A")) {
            sendIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            context.sendStickyBroadcast(sendIntent);
        } else {
            context.sendBroadcast(sendIntent, PERMISSION_INCOMING_CALL);
        }
        return true;
    }

    /**
     * Creates the entry on first use, then clears it; lastCallTime survives the reset.
     */
    private void resetCallEntry() {
        if (mCallEntry == null) {
            mCallEntry = new InnerCallEntry();
        }
        mCallEntry.reset();
    }

    /**
     * Same create-then-clear pattern for the third-party entry.
     */
    private void resetThirdCallEntry() {
        if (mThirdEntry == null) {
            mThirdEntry = new InnerCallEntry();
        }
        mThirdEntry.reset();
    }

    /**
     * Returns the remote party's view name, prefixed with INCOMING_TAG for incoming calls so it
     * matches the name setVideoViewUser registers; for example, caller "u1" on an incoming call
     * gives "IncomingCall:u1".
     */
    public String getRemoteUser() {
        if (mCallEntry == null) {
            return null;
        }
        String user = mCallEntry.getCaptureUser();
        if (mCallEntry.isIncomingCall) {
            user = getInComingRemoteViewHolderUser(user);
        }
        ECLogger.i(TAG, "[getRemoteUser] userId: %s ", user);
        return user;
    }

    /**
     * Mutable record of one call, reused across calls. reset clears the direction, the three
     * identities and the type (back to VOICE), but keeps lastCallTime, which the rate limit in
     * makeCallByRunningType relies on.
     */
    public class InnerCallEntry {
        public ECVoIPCallManager.CallType callType;
        public String caller;
        public String called;
        public String callId;
        public boolean isIncomingCall = false;
        public long lastCallTime;

        public void reset() {
            isIncomingCall = false;
            callType = ECVoIPCallManager.CallType.VOICE;
            caller = null;
            called = null;
            callId = null;
        }

        /**
         * The remote party: the caller for incoming calls, the called party for outgoing ones.
         */
        public String getCaptureUser() {
            return isIncomingCall ? caller : called;
        }
    }

    /**
     * Prefix that marks the view name of an incoming call's remote user.
     */
    private static final String INCOMING_TAG = "IncomingCall:";

    /**
     * Adds an outgoing id only when it is non-empty and a call type is running, and returns false
     * otherwise; duplicate ids are not checked.
     */
    private boolean setOutgoingVoIPCallId(String callId) {
        boolean result = false;
        if (!ECSDKUtils.isNullOrNil(callId) &&  mCallRunningType != null && mCallRunningType != InnerCallRunningType.RUNNING_TYPE_NONE) {
            synchronized (outgoingCallIDArray) {
                if (!TextUtils.isEmpty(callId)) {
                    result = outgoingCallIDArray.add(callId);
                    ECLogger.d(TAG, "setOutgoingVoIPCallId :: add callId in outgoingCallIDArray %s , %s", callId, outgoingCallIDArray);
                    return result;
                }
            }
        }
        ECLogger.e(TAG, "setOutgoingVoIPCallId :: error put outgoingCallIDArray %s , %s", callId, outgoingCallIDArray);
        return result;
    }

    /**
     * Holds at most one incoming id. When one is already stored, the new call is released and
     * false is returned, which makes onIncomingCallReceived fall back to idle.
     */
    private boolean setIncomingVoIPCallId(String callId) {
        boolean result = false;
        if (!ECSDKUtils.isNullOrNil(callId)) {
            synchronized (incomingCallIDArray) {
                if (incomingCallIDArray.size() > 0) {
                    releaseCall(callId);
                } else {
                    result = incomingCallIDArray.add(callId);
                    ECLogger.d(TAG, "setIncomingVoIPCallId :: add callId in incomingCallIDArray %s , %s", result, incomingCallIDArray);
                }
            }
            return result;
        }
        ECLogger.e(TAG, "setIncomingVoIPCallId :: error put incomingCallIDArray %s , %s", callId, incomingCallIDArray);
        return result;
    }


    /**
     * Chooses single-stream or double-stream video for later calls; the value stays until a
     * release event resets it.
     */
    public void setVideoType(int videoType) {
        ECLogger.d(TAG, "nativeMakeCall setVideoType : videotype %d", videoType);
        sVideoType = videoType;
    }

    private int getVideoTypeInner(){
        return sVideoType;
    }

    /**
     * Maps the public call type to the engine's type code. A VIDEO call with the DOUBLE_STREAM
     * video type becomes 7, as does one other double-current type. Two further special types
     * become 6 and 8, and SHARE becomes 5. Any other type passes its own ordinal, so a VIDEO call
     * with normal video uses VIDEO's ordinal.
     */
    private String nativeMakeCall(int callType, String accountSid) {
        String called = ECSDKUtils.nullAsNil(accountSid);
        ECLogger.d(TAG, "nativeMakeCall callType %d , videotype %d, called %s",
                callType, getVideoTypeInner(), called);
        if (callType == ECVoIPCallManager.CallType.VIDEO.ordinal()
                && getVideoTypeInner() == ECVoIPCallManager.VideoType.DOUBLE_STREAM.ordinal()){
            ECLogger.d(TAG, "nativeMakeCall final callType is 7 ... 1");
            return IVoIPNative.makeCall(7, accountSid);
        } else if(callType == ECVoIPCallManager.CallType.CISCO_DOUBLE_CURRENT_CALL.ordinal()){
            ECLogger.d(TAG, "nativeMakeCall final callType is 7 ... 2");
            return IVoIPNative.makeCall(7, accountSid);
        } else if (callType == ECVoIPCallManager.CallType.POLYCOM_DOUBLE_CURRENT_CALL.ordinal()) {
            ECLogger.d(TAG, "nativeMakeCall final callType is 6");
            return IVoIPNative.makeCall(6, accountSid);
        } else if (callType == ECVoIPCallManager.CallType.POLYCOM_SWITCH_DOUBLE_CURRENT_CALL.ordinal()) {
            ECLogger.d(TAG, "nativeMakeCall final callType is 8");
            return IVoIPNative.makeCall(8, accountSid);
        } else if (callType == ECVoIPCallManager.CallType.SHARE.ordinal()) {
            ECLogger.d(TAG, "nativeMakeCall final callType is 5");
            return IVoIPNative.makeCall(5, accountSid);
        } else {
            return IVoIPNative.makeCall(callType, accountSid);
        }
    }
    /**
     * 呼叫语音对讲
     *
     * @param callType 呼叫类型
     * @param called   被叫号码
     */
    public String makeCall(ECVoIPCallManager.CallType callType, String called) {
        ECLogger.d(TAG, "makeCall:: callType %s , called %s ", callType.name(), called);
        // Calls made through this public method always run as RUNNING_TYPE_VoIP.
        return makeCallByRunningType(callType, called, InnerCallRunningType.RUNNING_TYPE_VoIP);
    }

    /**
     * Rejects a call and marks the hang-up as local, so no hangup tone plays on release. An empty
     * id instead reports a release with reason -1 for the current entry. The ring stops only when
     * the id is the current call.
     */
    public void rejectCall(String callId, int reason) {
        isHangupBySelf = true;
        if (ECSDKUtils.isNullOrNil(callId)) {
            ECLogger.e(TAG, "rejectCall error callid %s ", callId);
            if (mCallEntry != null) {
                dispatchCallEvent(mCallRunningType, EVENT_CALL_RELEASED, mCallEntry, -1);
            }
            return;
        }
        if (mCallEntry != null && mCallEntry.callId != null && callId.equals(mCallEntry.callId)) {
            stopCallRingPlay();
        }
        nativeReject(callId, reason);
        return;
    }

    /**
     * Normalises the reason before calling the engine: 170486 becomes 175486, and any value other
     * than 175486 or 486 becomes 175603. So 170486 gives 175486, 486 stays 486, and 0 gives
     * 175603.
     */
    protected int nativeReject(String callId, int reason) {
        if (170486 == reason) {
            reason = 175486;
        }
        if ((175486 != reason) && (486 != reason)) {
            reason = 175603;
        }
        int ret = IVoIPNative.rejectCall(callId, reason);
        ECLogger.d(TAG, "rejectCall ret %d , callId %s , reason %d ", ret, callId, reason);
        return ret;
    }

    /**
     * 结束呼叫
     */
    public void releaseCall(String callId) {
        // Ends the call in the engine with reason 0, then runs onCallReleased with event -1, so
        // the release is normally dispatched at once with no hangup tone.
        ECLogger.d(TAG, "releaseCall start callId %s",callId);
        isHangupBySelf = true;
        CallServiceUserData.clearUserDataForInvite();
        if (ECSDKUtils.isNullOrNil(callId)) {
            ECLogger.e(TAG, "releaseCall error callId %s ", callId);
            if (mCallEntry != null)
                dispatchCallEvent(null, EVENT_CALL_RELEASED, mCallEntry, -1);
            return;
        }
        if (mCallEntry != null && mCallEntry.callId != null && callId.equals(mCallEntry.callId)) {
            stopCallRingPlay();
        }
        int ret = nativeReleaseCall(callId);
        ECLogger.d(TAG, "releaseCall ret %d , callId %s ", ret, callId);
        onCallReleased(callId);
    }

    private int nativeReleaseCall(String callId) {
        return nativeReleaseCall(callId, 0);
    }

    private int nativeReleaseCall(String callId, int reason) {
        return IVoIPNative.releaseCall(callId, reason);
    }

    /**
     * Fallback release for the current call, using event RELEASED so the hangup-tone rules apply.
     * makeCallByRunningType and releaseCallId cancel it on YuntxPushCore's handler, and it does
     * nothing when there is no current call id.
     */
    public Runnable mOnCallRelease = new Runnable() {


        @Override
        public void run() {

            if(mCallEntry == null || ECSDKUtils.isNullOrNil(mCallEntry.callId)) {
                ECLogger.e(TAG, "onCallRelease delayMillis over 11s error call id null.");
                return;
            }
            ECLogger.v(TAG, "onCallRelease delayMillis over 11s .");
            onCallReleased(mCallEntry.callId, EVENT_CALL_RELEASED);

        }
    };

    /**
     * 接受请求
     */
    public int acceptCall(String callId) {
        // Answers with the current entry's media type. The result is -1 when the id is empty,
        // there is no entry, or the call was already released; otherwise it is 0, and the engine's
        // result is only logged.
        int status = 0;
        if (ECSDKUtils.isNullOrNil(callId) || mCallEntry == null || mIsCallReleased) {
            ECLogger.e(TAG, "acceptCall error callId %s ", callId);
            status = -1;
            return status;
        }
        stopCallRingPlay();
        int callType = mCallEntry.callType.ordinal();
        int ret = IVoIPNative.acceptCall(callId, callType);
        ECLogger.d(TAG, "acceptCall ret %d , callId %s , callType %d", ret, callId, callType);
        return status;
    }

    public void setVoIPCallPendingIntent(PendingIntent pendingIntent) {
        this.mCallPendingIntent = pendingIntent;
    }

    private boolean isHoldSystemCall() {
        // True while the telephony state is OFFHOOK, meaning a phone call is dialing, active or on
        // hold; false once release has dropped the manager.
        return mTelephonyManager != null
                && mTelephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK;
    }

    /**
     * 获取当前正在进行中的Call Id
     */
    public String getCurrentCallId() {
        return mCallEntry != null ? mCallEntry.callId : null;
    }

    protected boolean isCallServiceBusy() {
        // Null-tolerant busy check used by both the outgoing and incoming paths to refuse a second
        // call.
        return mCallRunningType != null && mCallRunningType != InnerCallRunningType.RUNNING_TYPE_NONE;
    }

    protected String getCallServiceTaskName() {
        return mCallRunningType == null ? "" : mCallRunningType.getValue();
    }

    /**
     * 获取当前呼叫类型
     */
    public ECVoIPCallManager.CallType getCallType() {
        // Asks the engine for the type of the current call id. A result of -1 falls back to the
        // entry's own type, and any other value indexes CallType.values(); an out-of-range value
        // throws, is caught, and gives null.
        try {
            if (mCallEntry == null) {
                return null;
            }
            int localCallType = IVoIPNative.getCallType(ECSDKUtils.nullAsNil(mCallEntry.callId));
            return localCallType == -1 ? mCallEntry != null ? mCallEntry.callType : null
                    : ECVoIPCallManager.CallType.values()[localCallType];
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception on getCallType");
        }
        return null;
    }

    private String getInComingRemoteViewHolderUser(String user) {
        return INCOMING_TAG + user;
    }

    /**
     * Registers the user whose remote video the native view shows, adding INCOMING_TAG for
     * incoming calls, and returns the name used; releaseCallId passes null to clear it.
     */
    public String setVideoViewUser(boolean isIncomingCall, String user) {
        ECLogger.i(TAG, "[setVideoViewUser] userId: %s ", user);
        if (isIncomingCall) {
            user = getInComingRemoteViewHolderUser(user);
        }
        IVoIPNative.setVideoView(user);
        return user;
    }

    public int setLocalShareDevice(String screenName, boolean create) {
        return IVoIPNative.setLocalShareDevice(screenName, create);
    }

    public int setRequestKeyFrameMode(int mode) {
        return IVoIPNative.setRequestKeyFrameMode(mode);
    }

    /**
     * Double-stream variant: the remote camera name, prefixed for incoming calls, and the remote
     * screen name go to the native view, with empty strings in the two local slots.
     */
    public String setVideoViewDoubleStream(boolean isIncomingCall, String remoteCamera,
                                           String localeCamera, String remoteScreen, String localeSreen) {
        ECLogger.i(TAG, "[setVideoViewDoubleStream] remoteId: %s " +
                        "localId: %s remoteShareId: %s localShareId %s",
                remoteCamera, localeCamera, remoteScreen, localeSreen);
        if (isIncomingCall) {
            remoteCamera = getInComingRemoteViewHolderUser(remoteCamera);
        }
        IVoIPNative.setVideoViewFull(remoteCamera, "", remoteScreen, "");
        return remoteCamera;
    }

    public void selectCamera(int cameraIndex, int capabilityIndex, int fps,
                             ECVoIPSetupManager.Rotate rotate, boolean localView, float scale) {
        ECLogger.i(TAG, "[selectCamera] cameraIndex: %d , capabilityIndex: %d , fps: %d ," +
                        " rotate: %s ,  force: %B",
                cameraIndex, capabilityIndex, fps, rotate, localView);
        // The rotate value is passed as its ordinal, so the engine depends on the declaration
        // order of ECVoIPSetupManager.Rotate.
        IVoIPNative.selectCamera(cameraIndex, capabilityIndex, fps, rotate.ordinal() , localView, scale);
    }

    public CameraInfo[] getCameraInfos() {
        return IVoIPNative.getCameraInfo();
    }

    /**
     * Translates an event code to the pretreatment handler's action code; events without a
     * counterpart give -1.
     */
    private int getCallEventAction(int event) {
        int eAction = -1;
        switch (event) {
            case EVENT_CALL_ALERTING:
                eAction = OnPretreatmentCallEvent.ACTION_CALL_ALERTING;
                break;
            case EVENT_CALL_PROCEEDING:
                eAction = OnPretreatmentCallEvent.ACTION_CALL_PROCEEDING;
                break;
            case EVENT_MAKE_CALL_FAILED:
                eAction = OnPretreatmentCallEvent.ACTION_CALL_FAILED;
                break;
            case EVENT_CALL_ANSWERED:
                eAction = OnPretreatmentCallEvent.ACTION_CALL_ANSWERED;
                break;
            case EVENT_CALL_RELEASED:
                eAction = OnPretreatmentCallEvent.ACTION_CALL_RELEASE;
                break;
            case EVENT_PERMISSION:
                eAction = OnPretreatmentCallEvent.ACTION_PERMISSION;
                break;
            default:
                break;
        }
        return eAction;
    }

    /**
     * Here it only logs and returns false, so onMakeCallFailed falls through to dispatchCallEvent;
     * a subclass may override it to handle the failure itself.
     */
    protected boolean dispatchMakeCallFailed(String callId, int reason) {
        ECLogger.e(TAG, "dispatchMakeCallFailed callId %s ,reason %d ", callId, reason);
        return false;

    }

    /**
     * Dispatches for the current entry.
     */
    public boolean dispatchCallEvent(InnerCallRunningType type, int event, int error) {
        return dispatchCallEvent(type, event, mCallEntry, error);
    }

    /**
     * Dispatches with no explicit type, so the current running type applies.
     */
    public boolean dispatchCallEvent(int event, InnerCallEntry entry, int reason) {
        return dispatchCallEvent(null, event, entry, reason);
    }

    /**
     * Routes one event. A pretreatment handler sees it first; if the handler returns true,
     * dispatch stops there with true. Otherwise only the VoIP running type is handled: tones are
     * updated except for DIRECT calls, the device vibrates 300 ms on answer, and the listener
     * receives a CallEvents built from entry. Any other type returns false without notifying
     * anyone.
     */
    public boolean dispatchCallEvent(InnerCallRunningType type, int event, InnerCallEntry entry, int reason) {
        boolean ret = true;

        if (mOnPretreatmentCallEvent != null
                && mOnPretreatmentCallEvent.dispatchCallServiceEvent(getCallEventAction(event), mCallEntry.callId, reason)) {
            ECLogger.d(TAG, "dispatch call event for meeting .");
            return ret;
        }
        type = type == null ? mCallRunningType : type;
        if (type == InnerCallRunningType.RUNNING_TYPE_VoIP) {
            if (entry.callType != ECVoIPCallManager.CallType.DIRECT) {
                onCallRingTone(entry, event, reason);
            }
            // A missing vibrate permission throws SecurityException, which is logged so the
            // listener is still notified.
            try {
                if (event == EVENT_CALL_ANSWERED && YuntxPushCore.getContext() != null) {
                    Vibrator vibrator = (Vibrator) YuntxPushCore.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(300);
                }
            } catch (SecurityException e) {
                ECLogger.e(TAG, "GET SecurityException", e);
            }
            if (mCallback != null) {
                mCallback.onCallEvents(createEvents(event, entry, reason));
            }
            ECLogger.d(TAG, "dispatch call event for voip . \uff0c mCallback %s ", mCallback);
            return ret;
        }
        ret = false;
        ECLogger.d(TAG, "dispatch call event fail type %s .", type);
        return ret;
    }

    /**
     * Stores the nickname and phone number for later invite user data; a null argument changes
     * nothing.
     */
    public void setVoIPCallUserInfo(VoIPCallUserInfo voIPCallUserInfo) {
        if (voIPCallUserInfo != null) {
            final String username = voIPCallUserInfo.getNickName();
            final String number = voIPCallUserInfo.getPhoneNumber();
            CallServiceUserData.setUsername(username);
            CallServiceUserData.setUserPhone(number);
            ECLogger.d(TAG, "set user info nickname %s , phone %s ", username, number);
        }
    }

    /**
     * Starts a callback call through the engine; null fields become empty strings, and the user
     * data is empty with a maxCallTime of 0.
     */
    public String makeCallBack(InnerCallBackEntity callBackEntity) {
        String caller = ECSDKUtils.nullAsNil(callBackEntity.getCaller());
        String called = ECSDKUtils.nullAsNil(callBackEntity.getCalled());
        String callerSerNum = ECSDKUtils.nullAsNil(callBackEntity.getCallerSerNum());
        String calledSerNum = ECSDKUtils.nullAsNil(callBackEntity.getCalledSerNum());
        String userData = "";
        int maxCallTime = 0;
        return IVoIPNative.makeCallBack(caller, called, callerSerNum, calledSerNum, userData, maxCallTime);
    }

    /**
     * s is the result code parsed from the native message, or -1 when that message is not a
     * number.
     */
    private void onServiceMakeCallBack(int s, int transactionId) {
        if (mCallback == null) {
            ECLogger.e(TAG, "notify remote error , callback null");
            return;
        }
        mCallback.onMakeCallback(s, transactionId);
    }

    private void onDtmfReceived(String callId, char dtmf) {
        if (mCallback != null) {
            mCallback.onDtmfReceived(callId, dtmf);
        }
    }

    /**
     * Parses a ratio change and stamps it with the call id. Meeting ratios go to the meeting
     * delegate first. If the delegate declines, or the ratio is not a meeting one, a missing
     * account is filled with the current call's remote party before the listener is told. An
     * unparsable ratio or a null id is dropped.
     */
    private void onCallVideoRatioChanged(String callId, String ratio) {
        final VideoRatio sRatio = CallHelper.dealVideoRatio(ratio);
        if (callId == null || sRatio == null) {
            ECLogger.e(TAG, "Ratio change error callId %s , ratio %s ", callId, ratio);
            return;
        }
        sRatio.setCallId(callId);
        if (sRatio.isMeeting() && onHandleCallVideoRatio(sRatio)) {
            ECLogger.d(TAG, "dispatch video ratio success ");
            return;
        }
        if (mCallEntry != null && ECSDKUtils.isNullOrNil(sRatio.getAccount())) {
            sRatio.setAccount(mCallEntry.isIncomingCall ? mCallEntry.caller : mCallEntry.called);
        }
        if (mCallback == null) {
            ECLogger.e(TAG, "notify Ratio change error callback null ");
            return;
        }
        mCallback.onVideoRatioChanged(sRatio);
        ECLogger.d(TAG, "notify Ratio change success callid %s ", sRatio.getCallId());
    }

    /**
     * False when no delegate is set or the delegate does not accept the ratio.
     */
    private boolean onHandleCallVideoRatio(final VideoRatio ratio) {
        boolean ret = true;
        if (mDelegate == null || !mDelegate.onReceiveCallVideoRatioChanged(ratio)) {
            ECLogger.e(TAG, "dispatch video ratio error , mDelegate %s", mDelegate);
            ret = false;
        }
        return ret;
    }

    /**
     * Listener for call events and results; init sets it to the service stub.
     */
    public interface OnCallEvent {
        void onCallEvents(CallEvents event);

        void onSwitchCallMediaTypeRequest(String arg1, String type);

        void onSwitchCallMediaTypeResponse(String arg1,String type);

        void onMakeCallback(int s, int arg);

        void onDtmfReceived(String callId, char dtmf);

        void onVideoRatioChanged(VideoRatio ratio);

        /**
         * 三方呼叫
         */
        void onInviteResult(int transactionId, int code);

        /**
         * 执行命令
         */
        void onSendCmd(int transactionId, int code);

        /**
         * 写入数据
         */
        void onThirdReceMessage(String message, int type);

        /*
         *  第三方呼叫邀请
         */
        void onThirdIncomingReceived( String caller,int app, String userdata);

        /*
         * 媒体类型请求
         */
        void onMediaChanged(VoipMediaChangedInfo info);

        void onPauseCall(String callId, int callType ,int error);

        void onResumeCall(String callId, int callType ,int error);
    }

    /**
     * Optional handler that may consume call events before they reach OnCallEvent, decides whether
     * video views are set, and supplies the running type.
     */
    public interface OnPretreatmentCallEvent {
        int ACTION_CALL_PROCEEDING = 2;
        int ACTION_CALL_ALERTING = 3;
        int ACTION_CALL_ANSWERED = 4;
        int ACTION_CALL_FAILED = 5;
        int ACTION_CALL_RELEASE = 6;
        int ACTION_PERMISSION = 7;

        boolean dispatchCallServiceEvent(int action, String callId, int error);

        boolean isCaptureFlag();

        InnerCallRunningType getCallServiceRunningType();

    }

    /**
     * Delegate that may take over incoming invites and meeting video-ratio changes; returning true
     * means it handled them.
     */
    public interface OnMeetingDelegate {
        boolean onCallInviteArrived(ECVoIPCallManager.CallType type, String caller,
                                    String version, String[] anies);

        boolean onReceiveCallVideoRatioChanged(VideoRatio ratio);
    }


    /**
     * Reports lost audio permission as EVENT_PERMISSION with reason 170010 for the current call;
     * without a call entry nothing is sent.
     */
    @Override
    public void onPermissionFail() {
        ECLogger.e(TAG, "Permission die");
        if (mCallEntry == null) {
            ECLogger.e(TAG, "mCallEntry NULL");
            return;
        }
        dispatchCallEvent(mCallRunningType, EVENT_PERMISSION, 170010);
    }


    /**
     * Recording controls pass straight to the engine and return its result code.
     */
    public int startRecordPlayout(String callId, String filePath) {
        return IVoIPNative.startRecordPlayout(callId, filePath);
    }

    public int stopRecordPlayout(String callId) {
        return IVoIPNative.stopRecordPlayout(callId);
    }

    public int startRecordMicrophone(String filePath) {
        return IVoIPNative.startRecordMicrophone(filePath);
    }

    public int stopRecordMicrophone() {
        return IVoIPNative.stopRecordMicrophone();
    }

    public int startRecordSendVoice(String filePath) {
        return IVoIPNative.startRecordSendVoice(filePath);
    }

    public int stopRecordSendVoice() {
        return IVoIPNative.stopRecordSendVoice();
    }

    public int setBeautyFilter(boolean enable) {
        return IVoIPNative.setBeautyFilter(enable);
    }

    /**
     * The flag reaches the engine as 1 or 0.
     */
    public int setCodecRed(boolean result) {
        ECLogger.d(TAG, "setCodecRed =" + result);
        return IVoIPNative.setCodecRed(result ? 1 : 0);
    }

    public String getData(int userData, String callId) {

        return IVoIPNative.getUserData(userData, callId);
    }

    /**
     * Pause and resume return the engine's string result unchanged.
     */
    public String pauseCall(String callId) {
        ECLogger.d(TAG, "pauseCall by callid ->" + callId);
        return IVoIPNative.pauseCall(callId);
    }

    public String resume(String callId) {
        ECLogger.d(TAG, "resumeCall by callid ->" + callId);
        return IVoIPNative.resumeCall(callId);
    }

    /**
     * Resets the native video view for callId to the current entry's remote party, without the
     * INCOMING_TAG prefix; a current entry must exist.
     */
    public int resetVideoView(String callId,String other) {
        ECLogger.d(TAG, "resetVideoView by callid ->" + callId);
        String mCaptureUser = mCallEntry.getCaptureUser();
        Log.i("resetVideoView", "mCallEntry.getCaptureUser() " + mCaptureUser);

        return IVoIPNative.resetVideoView(callId,mCaptureUser);
    }

    public int setLocalCamera(String callId, boolean on) {
        ECLogger.d(TAG, "setLocalCamera by callid ->" + callId);

        return IVoIPNative.setLocalCamera(callId,on);
    }

    public int setSoftSpeak(String callId,boolean on) {
        ECLogger.d(TAG, "setSoftSpeak by callid ->" + callId);
        return IVoIPNative.setSoftSpeak(callId,on);
    }
    public int resetMicCapture(String callId, boolean state) {
        ECLogger.d(TAG, "resetMicCapture by callid ->" + callId);
        return IVoIPNative.resetMicCapture(callId,state);
    }

    public void setOnPretreatmentCallEvent(OnPretreatmentCallEvent onPretreatmentCallEvent) {
        this.mOnPretreatmentCallEvent = onPretreatmentCallEvent;
    }

    public void setOnMeetingDelegate(OnMeetingDelegate onMeetingDelegate) {
        this.mDelegate = onMeetingDelegate;
    }

    /**
     * Builds the listener event. Direction follows isIncomingCall, and with a null entry only the
     * state and reason are set.
     */
    private CallEvents createEvents(int event, InnerCallEntry entry, int reason) {
        CallEvents rlt = new CallEvents();
        if(entry != null) {
            rlt.setCaller(entry.caller);
            rlt.setCallId(entry.callId);
            rlt.setCalled(entry.called);
            rlt.setCallType(entry.callType);
            rlt.setDirect(entry.isIncomingCall ? ECVoIPCallManager.ECCallDirect.EC_INCOMING : ECVoIPCallManager.ECCallDirect.EC_OUTGOING);
        }
        rlt.setCallState(getCallStatus(event));
        rlt.setReason(reason);

        return rlt;
    }

    /**
     * Maps an event code to the public call state: incoming and alerting both map to ALERTING, and
     * unknown codes are logged and give null. On one device brand, answering also switches certain
     * models to MODE_IN_COMMUNICATION, and failure or release calls the ring player's setMode.
     */
    private ECVoIPCallManager.ECCallState getCallStatus(int event) {
        ECVoIPCallManager.ECCallState state = null;
        switch (event) {
            case EVENT_CALL_PROCEEDING:
                state = ECVoIPCallManager.ECCallState.ECCALL_PROCEEDING;
                break;
            case EVENT_CALL_INCOMING:
            case EVENT_CALL_ALERTING:
                state = ECVoIPCallManager.ECCallState.ECCALL_ALERTING;
                break;
            case EVENT_CALL_ANSWERED:
                if(android.os.Build.BRAND.equalsIgnoreCase("Freescale")) {
                    if(android.os.Build.MODEL.equalsIgnoreCase("XE1109S") || android.os.Build.MODEL.equalsIgnoreCase("XE1103H")){
                        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                        ECLogger.e(TAG, "setmode 3 for car");
                    }
                    ECLogger.d(TAG, "adapter SetAudioMode for Freescale");
                }
                state = ECVoIPCallManager.ECCallState.ECCALL_ANSWERED;
                break;
            case EVENT_CALL_PAUSED:
                state = ECVoIPCallManager.ECCallState.ECCALL_PAUSED;
                break;
            case EVENT_CALL_REMOTE_PAUSED:
                state = ECVoIPCallManager.ECCallState.ECCALL_PAUSED_BY_REMOTE;
                break;
            case EVENT_MAKE_CALL_FAILED:
                if(mRingPlayer != null && android.os.Build.BRAND.equalsIgnoreCase("Freescale")) {
                    mRingPlayer.setMode();
                }
                state = ECVoIPCallManager.ECCallState.ECCALL_FAILED;
                break;
            case EVENT_CALL_RELEASED:
                if(mRingPlayer != null && android.os.Build.BRAND.equalsIgnoreCase("Freescale")) {
                    mRingPlayer.setMode();
                }
                state = ECVoIPCallManager.ECCallState.ECCALL_RELEASED;
                break;
            case EVENT_PERMISSION:
                state = ECVoIPCallManager.ECCallState.ECCALL_AUDIO_PERMISSION;
                break;
            default:
                ECLogger.e(TAG, "handle callState error , event %d", event);
                break;
        }
        return state;
    }
}
