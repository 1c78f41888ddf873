/*
 * Interface for VoIP calls. The app registers an OnVoIPListener to receive each state change as a
 * VoIPCall. Most operations name the call by a callId string. Results arrive through int or String
 * return values, or through listener interfaces, several of which declare nothing beyond IListener
 * or ISubListener.
 */
package com.yuntongxun.ecsdk;

import android.view.SurfaceView;

import com.yuntongxun.ecsdk.core.IListener;
import com.yuntongxun.ecsdk.core.ISubListener;

/**
 * VoIP calls of the RTC SDK: make, answer, reject, release, pause and resume a call; DTMF; call
 * data; call-back and three-party calls. Call states reach the OnVoIPListener as VoIPCall events.
 */
public interface ECVoIPCallManager {

    enum CallType { VOICE, VIDEO, DIRECT, SHARE, CISCO_DOUBLE_CURRENT_CALL, POLYCOM_DOUBLE_CURRENT_CALL, POLYCOM_SWITCH_DOUBLE_CURRENT_CALL }

    /**
     * The states a VoIPCall can carry; createCall always sets ECCALL_FAILED.
     */
    enum ECCallState {
        ECCALL_PROCEEDING, ECCALL_ALERTING, ECCALL_ANSWERED, ECCALL_PAUSED, ECCALL_PAUSED_BY_REMOTE,
        ECCALL_RELEASED, ECCALL_FAILED, ECCALL_TRANSFERED, ECCALL_AUDIO_PERMISSION
    }

    enum ECCallDirect { EC_OUTGOING, EC_INCOMING }

    enum VideoType { NORMAL, DOUBLE_STREAM }

    enum MediaChangeType { PASSBYSERVER, P2P }

    enum SwitchMediaTypeAction { REQUEST, RESPONSE }

    /** One state change of a call. */
    class VoIPCall {
        public String callId;
        public ECCallState callState;
        public CallType callType;
        public String caller;
        public String called;
        public ECCallDirect direct;
        /**
         * Reason code of the state change; for calls built by createCall it holds the error code.
         */
        public int reason;

        /** An outgoing call that failed before it was placed (reason = error code). */
        public static VoIPCall createCall(CallType callType, String called, String callId, int reason) {
            VoIPCall call = new VoIPCall();
            call.callType = callType;
            call.called = called;
            call.callId = callId;
            call.reason = reason;
            // Direction and state are fixed here, so every call made by createCall is outgoing and
            // failed.
            call.direct = ECCallDirect.EC_OUTGOING;
            call.callState = ECCallState.ECCALL_FAILED;
            return call;
        }

        @Override
        public String toString() {
            // Caller and called are left out of the text.
            return "VoIPCall{" + callId + ", " + callState + ", " + callType + ", " + direct + ", reason=" + reason + "}";
        }
    }

    /** A call-back request: the server rings the caller, then the called number. */
    class CallBackEntity {
        /**
         * Caller and called numbers of the call-back, each with its own serial-number field.
         */
        public String caller;
        public String called;
        public String callerSerNum;
        public String calledSerNum;
    }

    /**
     * Only onCallEvents must be implemented; the other callbacks default to doing nothing.
     */
    interface OnVoIPListener {
        void onCallEvents(VoIPCall call);

        default void onDtmfReceived(String callId, char dtmf) {
        }

        default void onVideoRatioChanged(VideoRatio videoRatio) {
        }

        default void onMediaDestinationChanged(VoipMediaChangedInfo info) {
        }

        default void onSwitchCallMediaTypeRequest(String callId, CallType type) {
        }

        default void onSwitchCallMediaTypeResponse(String callId, CallType type) {
        }
    }

    /**
     * Declares nothing beyond ISubListener.
     */
    interface OnThirdMemberVideoListener extends ISubListener {
    }

    interface OnMakeCallBackListener extends IListener {
        void onMakeCallback(ECError error, String caller, String called);
    }

    interface OnPauseCallListener extends ISubListener {
    }

    interface OnResumeCallListener extends ISubListener {
    }

    interface OnSendCmdListener extends ISubListener {
    }

    interface OnThreeInviteListener extends ISubListener {
    }

    interface OnFrameChangeListener {
        /**
         * Gets a remote video frame for an account as raw bytes, with its width, height and
         * length.
         */
        void onRemoteVideoFrameEvent(String account, byte[] frame, int width, int height, int length);
    }

    interface OnCallProcessDataListener {
        /**
         * Gets call data bytes, with received telling their direction, and returns a byte array.
         */
        byte[] onCallProcessData(byte[] data, boolean received);
    }

    interface OnCallProcessMultiDataListener extends OnCallProcessDataListener {
        /**
         * Adds a video-data callback of the same shape to the data listener.
         */
        byte[] onCallProcessVideoData(byte[] data, boolean received);
    }

    void setOnVoIPCallListener(OnVoIPListener listener);

    String makeCall(CallType callType, String number);

    void makeCallBack(CallBackEntity callBackEntity, OnMakeCallBackListener listener);

    void acceptCall(String callId);

    /**
     * Same request as acceptCall, but returns an int result instead of nothing.
     */
    int acceptCallForResult(String callId);

    void rejectCall(String callId, int reason);

    void releaseCall(String callId);

    /** A key pressed during the call (menus of the far end). */
    void sendDTMF(String callId, char dtmf);

    /**
     * Returns an int result at once; the listener is a sub-listener for the later outcome.
     */
    int pauseCall(String callId, OnPauseCallListener listener);

    int resumeCall(String callId, OnResumeCallListener listener);

    void requestSwitchCallMediaType(String callId, CallType mediaType);

    void responseSwitchCallMediaType(String callId, SwitchMediaTypeAction mediaAction);

    /**
     * The two booleans turn the audio and video parts on or off separately for one call.
     */
    void setProcessDataEnabled(String callId, boolean enabledAudio, boolean enabledVideo, OnCallProcessDataListener listener);

    /**
     * Reads user data of the call, chosen by the int type.
     */
    String getUserData(int type, String callId);

    String getCallSid(String callId);

    String getCurrentCall();

    CallType getCallType(String callId);

    String queryCall();

    void setVideoType(VideoType videoType);

    /**
     * Invites a target, with a display name, into the three-party conference confId.
     */
    void inviteJoinThreePartConf(String confId, String target, String displayName, OnThreeInviteListener listener);

    void sendCmdToRest(int cmd, String targetNumber, String userData, OnSendCmdListener listener);

    /**
     * Renders the current third member's video into the given SurfaceView; the cancel method below
     * takes the same kind of listener.
     */
    void requestCurrentThreePartMemberVideo(SurfaceView surfaceView, OnThirdMemberVideoListener listener);

    void cancelCurrentThreePartMemberVideo(OnThirdMemberVideoListener listener);

    void setOnFrameChangeListener(OnFrameChangeListener listener);
}
