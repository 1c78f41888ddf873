/*
 * Collects one call state change field by field through its setters, and event() turns it into the
 * app's VoIPCall.
 */
package com.yuntongxun.ecsdk.core.setup;

import com.yuntongxun.ecsdk.ECVoIPCallManager;

/** A call state change as the SDK service hands it to the app side; event() gives the app's VoIPCall. */
public class CallEvents {

    /**
     * Fields left unset stay null, and reason stays 0, in the VoIPCall that event() builds.
     */
    private String callId;
    private String caller;
    private String called;
    private ECVoIPCallManager.CallType callType;
    private ECVoIPCallManager.ECCallState callState;
    private ECVoIPCallManager.ECCallDirect direct;
    private int reason;

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public void setCalled(String called) {
        this.called = called;
    }

    public void setCallType(ECVoIPCallManager.CallType callType) {
        this.callType = callType;
    }

    public void setCallState(ECVoIPCallManager.ECCallState callState) {
        this.callState = callState;
    }

    /**
     * The only getter, so the state can be checked without building a VoIPCall.
     */
    public ECVoIPCallManager.ECCallState getCallState() {
        return callState;
    }

    public void setDirect(ECVoIPCallManager.ECCallDirect direct) {
        this.direct = direct;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    /**
     * Builds a new VoIPCall on every call, copying all seven fields, so changing this object
     * afterwards does not change a VoIPCall handed out earlier.
     */
    public ECVoIPCallManager.VoIPCall event() {
        ECVoIPCallManager.VoIPCall call = new ECVoIPCallManager.VoIPCall();
        call.callId = callId;
        call.caller = caller;
        call.called = called;
        call.callType = callType;
        call.callState = callState;
        call.direct = direct;
        call.reason = reason;
        return call;
    }
}
