// Stand-in for the RTC SDK's device (native engine behind ECDevice, not served): a call manager whose
// calls go through their states on the main looper (outgoing: proceeding, alerting, answered by the
// far end; released when either side hangs up), and a setup manager holding speaker/mute state.
package com.yuntongxun.ecsdk;

import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.ecsdk.voip.video.ECCaptureView;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;

import java.util.HashMap;
import java.util.Map;

public class ECDevice {

    /** Delay of each far-end step of an outgoing call (ms). */
    public static long stepDelayMs = 300;

    private static CallManager callManager;
    private static SetupManager setupManager;

    public static synchronized ECVoIPCallManager getECVoIPCallManager() {
        if (callManager == null) {
            callManager = new CallManager();
        }
        return callManager;
    }

    public static synchronized ECVoIPSetupManager getECVoIPSetupManager() {
        if (setupManager == null) {
            setupManager = new SetupManager();
        }
        return setupManager;
    }

    /** The keys sent in a call so far. */
    public static String sentDtmf(String callId) {
        StringBuilder sb = ((CallManager) getECVoIPCallManager()).dtmf.get(callId);
        return sb == null ? "" : sb.toString();
    }

    /** The far end hangs up the call. */
    public static void remoteRelease(String callId) {
        ((CallManager) getECVoIPCallManager()).end(callId, ECVoIPCallManager.ECCallState.ECCALL_RELEASED, 0);
    }

    static final class CallManager implements ECVoIPCallManager {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final Map<String, VoIPCall> calls = new HashMap<>();
        private OnVoIPListener listener;
        private int seq;

        @Override
        public void setOnVoIPCallListener(OnVoIPListener listener) {
            this.listener = listener;
        }

        private void post(final VoIPCall call, final ECCallState state, long delay) {
            main.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!calls.containsKey(call.callId) && state != ECCallState.ECCALL_RELEASED && state != ECCallState.ECCALL_FAILED) {
                        return;
                    }
                    VoIPCall event = new VoIPCall();
                    event.callId = call.callId;
                    event.callType = call.callType;
                    event.caller = call.caller;
                    event.called = call.called;
                    event.direct = call.direct;
                    event.reason = call.reason;
                    event.callState = state;
                    call.callState = state;
                    if (listener != null) {
                        listener.onCallEvents(event);
                    }
                }
            }, delay);
        }

        @Override
        public synchronized String makeCall(CallType callType, String called) {
            VoIPCall call = new VoIPCall();
            call.callId = "call-" + (++seq);
            call.callType = callType;
            call.called = called;
            call.direct = ECCallDirect.EC_OUTGOING;
            if (called == null || called.isEmpty()) {
                // no such number: the call fails at once
                call.reason = 170404;
                post(call, ECCallState.ECCALL_FAILED, 0);
                return call.callId;
            }
            calls.put(call.callId, call);
            post(call, ECCallState.ECCALL_PROCEEDING, 0);
            post(call, ECCallState.ECCALL_ALERTING, stepDelayMs);
            post(call, ECCallState.ECCALL_ANSWERED, 2 * stepDelayMs);
            return call.callId;
        }

        @Override
        public void answerCall(String callId) {
            VoIPCall call = calls.get(callId);
            if (call != null) {
                post(call, ECCallState.ECCALL_ANSWERED, 0);
            }
        }

        @Override
        public void rejectCall(String callId, int reason) {
            end(callId, ECCallState.ECCALL_RELEASED, reason);
        }

        @Override
        public void releaseCall(String callId) {
            end(callId, ECCallState.ECCALL_RELEASED, 0);
        }

        /** Keys pressed in each call, in order. */
        final Map<String, StringBuilder> dtmf = new HashMap<>();

        @Override
        public synchronized void sendDTMF(String callId, char key) {
            if (callId != null && calls.containsKey(callId)) {
                StringBuilder sb = dtmf.get(callId);
                if (sb == null) {
                    sb = new StringBuilder();
                    dtmf.put(callId, sb);
                }
                sb.append(key);
            }
        }

        synchronized void end(String callId, ECCallState state, int reason) {
            VoIPCall call = callId == null ? null : calls.remove(callId);
            if (call != null) {
                call.reason = reason;
                post(call, state, 0);
            }
        }
    }

    static final class SetupManager implements ECVoIPSetupManager {
        private boolean loudSpeaker;
        private boolean mute;
        private ECCaptureView captureView;

        @Override
        public void enableLoudSpeaker(boolean enable) {
            loudSpeaker = enable;
        }

        @Override
        public boolean getLoudSpeakerStatus() {
            return loudSpeaker;
        }

        @Override
        public void setMute(boolean mute) {
            this.mute = mute;
        }

        @Override
        public boolean getMuteStatus() {
            return mute;
        }

        @Override
        public void setCaptureView(ECCaptureView view) {
            captureView = view;
        }

        @Override
        public void setGlDisplayWindow(ECOpenGlView local, ECOpenGlView remote) {
        }
    }
}
