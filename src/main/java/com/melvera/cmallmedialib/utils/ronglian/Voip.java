/*
 * Logs the user in to the RTC SDK, places voice or video calls and follows their state. login
 * starts the SDK if needed and reports one answer through LoginListener; startCallAction goes to
 * the single CallService, which registers itself for call events, tracks mCallStatus and callId,
 * and hands each event of its current call to the IVoipCallBack set with
 * setVoipRtcCallBackRonglian. callEnd clears the id and views, after which events of that call are
 * dropped.
 */
package com.melvera.cmallmedialib.utils.ronglian;

import android.content.Context;

import com.melvera.cmallmedialib.CMConstant;
import com.melvera.cmallmedialib.utils.CmosLog;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.voip.video.ECCaptureView;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;

/**
 * Voice and video calls with an agent over the RTC SDK: starts the call, keeps its state for the
 * call screens and hands call events to the screen that registered.
 */
public class Voip {

    /**
     * Values of mCallStatus: IDLE means no call, RELEASED a call that ended or is being hung up
     * but has not yet been cleared by callEnd.
     */
    public static final int STATUS_IDLE = -1;
    public static final int STATUS_RELEASED = 0;
    public static final int STATUS_PROCEEDING = 1;
    public static final int STATUS_ALERTING = 2;
    public static final int STATUS_ANSWERED = 3;

    private static CallService callService;
    /**
     * The one screen that gets call events; setting a new one replaces the old, and null stops
     * delivery.
     */
    private static IVoipCallBack callBack;

    /** Told once the RTC login is answered (online or not). */
    public interface LoginListener {
        void onLogin(boolean online, int code);
    }

    /**
     * Starts the RTC SDK (its service is bound) and logs the user in: user id, the app key and the
     * token (the customer-service company id). Calls work once the SDK answers CONNECT_SUCCESS.
     */
    public static void login(Context context, final String userId, final String appKey, final String token,
                             final LoginListener listener) {
        final Context app = context.getApplicationContext();
        ECDevice.InitListener init = new ECDevice.InitListener() {
            @Override
            public void onInitialized() {
                ECInitParams params = ECInitParams.createParams();
                params.setUserid(userId);
                params.setAppKey(appKey);
                params.setToken(token);
                params.setOnDeviceConnectListener(new ECDevice.OnECDeviceConnectListener() {
                    // Kept per login, so the listener hears at most one answer even if the state
                    // changes again later.
                    private boolean told;

                    @Override
                    public void onConnect() {
                    }

                    @Override
                    public void onDisconnect(ECError error) {
                    }

                    @Override
                    public void onConnectState(ECDevice.ECConnectState state, ECError error) {
                        CmosLog.d("Voip", "rtc " + state + " " + (error == null ? "" : error.errorCode));
                        // CONNECTING is in-between, so the first other state decides:
                        // CONNECT_SUCCESS reports online, any other state offline, with the error
                        // code or 0 when no error came.
                        if (state == ECDevice.ECConnectState.CONNECTING || told) {
                            return;
                        }
                        told = true;
                        if (listener != null) {
                            listener.onLogin(state == ECDevice.ECConnectState.CONNECT_SUCCESS,
                                    error == null ? 0 : error.errorCode);
                        }
                    }
                });
                // Checked after the connect listener is attached; invalid parameters report
                // offline with -1 and no login is tried.
                if (!params.validate()) {
                    if (listener != null) {
                        listener.onLogin(false, -1);
                    }
                    return;
                }
                ECDevice.login(params);
            }

            @Override
            public void onError(Exception exception) {
                CmosLog.e("Voip", "rtc init failed " + exception);
                if (listener != null) {
                    listener.onLogin(false, -1);
                }
            }
        };
        // An SDK already started, for example by an earlier login, goes straight to login;
        // otherwise init runs once initial reports back.
        if (ECDevice.isInitialized()) {
            init.onInitialized();
        } else {
            ECDevice.initial(app, init);
        }
    }

    public static void logout() {
        if (ECDevice.isInitialized()) {
            ECDevice.logout(ECDevice.NotifyMode.NOT_NOTIFY, null);
        }
    }

    public static synchronized CallService getCallService() {
        if (callService == null) {
            callService = new CallService();
        }
        return callService;
    }

    public static void setVoipRtcCallBackRonglian(IVoipCallBack back) {
        callBack = back;
    }

    /** Calls number (type VOICE or VIDEO); callIn marks a call the agent started. */
    public static void startCallAction(Context context, ECVoIPCallManager.CallType callType, String nickName,
                                       String number, String phone, boolean callIn) {
        // Only the call type, number and callIn reach the call service; nickName and phone are not
        // passed on.
        getCallService().start(context, callType, number, callIn);
    }

    public static class CallService implements ECVoIPCallManager.OnVoIPListener {
        public int mCallStatus = STATUS_IDLE;
        private String callId;
        private boolean callIn;
        private ECVoIPCallManager.CallType callType;
        private ECCaptureView mCaptureView;
        private ECOpenGlView localView;
        private ECOpenGlView remoteView;
        /**
         * true means the far end is in the large window; switchMaxSizeRemote flips it and callEnd
         * resets it.
         */
        private boolean maxSizeRemote = true;

        void start(Context context, ECVoIPCallManager.CallType type, String number, boolean in) {
            callType = type;
            callIn = in;
            ECVoIPCallManager manager = ECDevice.getECVoIPCallManager();
            if (manager == null) {
                // the RTC SDK is not up (not logged in): no call
                CmosLog.e("Voip", "RTC SDK not logged in, no call");
                mCallStatus = STATUS_IDLE;
                callId = null;
                return;
            }
            manager.setOnVoIPCallListener(this);
            if (type == ECVoIPCallManager.CallType.VIDEO) {
                // For video the capture view is made from the application context and set before
                // the call is placed; for voice mCaptureView keeps whatever it held, which is null
                // after callEnd.
                mCaptureView = new ECCaptureView(context.getApplicationContext());
                ECDevice.getECVoIPSetupManager().setCaptureView(mCaptureView);
            }
            // The status is set before makeCall; a null id from the SDK puts it back to IDLE, so a
            // failed start leaves no call to accept or release.
            mCallStatus = STATUS_PROCEEDING;
            callId = manager.makeCall(type, number);
            if (callId == null) {
                mCallStatus = STATUS_IDLE;
            }
        }

        @Override
        public void onCallEvents(ECVoIPCallManager.VoIPCall call) {
            CmosLog.d("Voip", "call event " + call);
            // events of a call already ended here (callEnd) are not handed on
            if (callId == null || !callId.equals(call.callId)) {
                return;
            }
            // Maps SDK states to STATUS_ values; other states leave mCallStatus as it was but
            // still reach the screen.
            switch (call.callState) {
                case ECCALL_PROCEEDING:
                    mCallStatus = STATUS_PROCEEDING;
                    break;
                case ECCALL_ALERTING:
                    mCallStatus = STATUS_ALERTING;
                    break;
                case ECCALL_ANSWERED:
                    mCallStatus = STATUS_ANSWERED;
                    // Sets the shared CMConstant.isAnswer flag; nothing here sets it back to
                    // false.
                    CMConstant.isAnswer = true;
                    break;
                case ECCALL_RELEASED:
                case ECCALL_FAILED:
                    mCallStatus = STATUS_RELEASED;
                    break;
                default:
                    break;
            }
            // Read once into a local, so a callback replaced during this event does not get only
            // one of the two calls below.
            IVoipCallBack back = callBack;
            if (back != null) {
                back.onCallEvents(call);
                // After the screen gets the event itself, a released or failed call also gets
                // onCallFinish with the SDK reason code.
                if (call.callState == ECVoIPCallManager.ECCallState.ECCALL_RELEASED
                        || call.callState == ECVoIPCallManager.ECCallState.ECCALL_FAILED) {
                    back.onCallFinish(new CallFinishEntry(call.reason));
                }
            }
        }

        public String getCallId() {
            return callId;
        }

        public boolean isCallIn() {
            return callIn;
        }

        public void acceptCall() {
            if (callId != null) {
                ECDevice.getECVoIPCallManager().acceptCall(callId);
            }
        }

        /** Hangs up (the far end gets the release). */
        public void releaseCall() {
            // The status goes to RELEASED before the SDK call, so a second releaseCall does
            // nothing; callId is kept, so the release event from the SDK still reaches the screen.
            if (callId != null && mCallStatus != STATUS_RELEASED) {
                String id = callId;
                mCallStatus = STATUS_RELEASED;
                ECDevice.getECVoIPCallManager().releaseCall(id);
            }
        }

        /** Forgets the ended call. */
        public void callEnd() {
            // After this, events carrying the old id are dropped by onCallEvents.
            callId = null;
            callIn = false;
            mCallStatus = STATUS_IDLE;
            mCaptureView = null;
            localView = null;
            remoteView = null;
            maxSizeRemote = true;
        }

        public void switchSpeaker() {
            // Reads the SDK's current state and sets the opposite; no state is kept here.
            ECDevice.getECVoIPSetupManager().enableLoudSpeaker(!ECDevice.getECVoIPSetupManager().getLoudSpeakerStatus());
        }

        public void switchMute() {
            ECDevice.getECVoIPSetupManager().setMute(!ECDevice.getECVoIPSetupManager().getMuteStatus());
        }

        public boolean getMuteStatus() {
            return ECDevice.getECVoIPSetupManager().getMuteStatus();
        }

        public ECCaptureView getmCaptureView() {
            return mCaptureView;
        }

        public void setGlView(ECOpenGlView local, ECOpenGlView remote) {
            localView = local;
            remoteView = remote;
            // Always passes local first and remote second, whatever maxSizeRemote is.
            ECDevice.getECVoIPSetupManager().setGlDisplayWindow(local, remote);
        }

        public boolean isMaxSizeRemote() {
            return maxSizeRemote;
        }

        /** Swaps which view shows the far end in the large window. */
        public void switchMaxSizeRemote() {
            maxSizeRemote = !maxSizeRemote;
            // With no views set only the flag flips. When true the order is the one setGlView
            // used; when false local and remote swap places, so two calls restore the first
            // layout.
            if (localView != null && remoteView != null) {
                ECDevice.getECVoIPSetupManager().setGlDisplayWindow(maxSizeRemote ? localView : remoteView,
                        maxSizeRemote ? remoteView : localView);
            }
        }
    }
}
