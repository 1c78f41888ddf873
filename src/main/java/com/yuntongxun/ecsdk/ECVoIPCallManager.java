package com.yuntongxun.ecsdk;

/**
 * VoIP calls of the RTC SDK: make, answer, reject, release a call; call states reach the
 * OnVoIPListener as VoIPCall events.
 */
public interface ECVoIPCallManager {

    enum CallType { VOICE, VIDEO, DIRECT, SHARE, CISCO_DOUBLE_CURRENT_CALL, POLYCOM_DOUBLE_CURRENT_CALL, POLYCOM_SWITCH_DOUBLE_CURRENT_CALL }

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
        public int reason;

        @Override
        public String toString() {
            return "VoIPCall{" + callId + ", " + callState + ", " + callType + ", " + direct + ", reason=" + reason + "}";
        }
    }

    interface OnVoIPListener {
        void onCallEvents(VoIPCall call);
    }

    interface OnThirdMemberVideoListener {
        void onThirdMemberVideo(String callId, String member, boolean open);
    }

    void setOnVoIPCallListener(OnVoIPListener listener);

    String makeCall(CallType callType, String called);

    void answerCall(String callId);

    void rejectCall(String callId, int reason);

    void releaseCall(String callId);

    /** A key pressed during the call (menus of the far end). */
    void sendDTMF(String callId, char dtmf);
}
