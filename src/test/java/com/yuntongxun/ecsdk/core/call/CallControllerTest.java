/*
 * Exercises ECVoIPCallManager with three calls. One is a call to an empty number. The other two
 * are incoming calls raised through IVoIPNative.incomingCall: one is accepted and released, the
 * other rejected. Before each test, LoggedInSdk.start logs in with a PendingIntent for the
 * incoming-call screen, and after each test ECDevice.unInitial resets the SDK. The listeners turn
 * each call event into a state string in states, adding the reason only when it is neither 0 nor
 * 200.
 */
package com.yuntongxun.ecsdk.core.call;


import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.LoggedInSdk;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The call branches the chat's call screens don't take (those: com.melvera.voiprtc.ChatCallTest): a call
 * without a number, and an incoming call answered, then one rejected.
 */
@RunWith(RobolectricTestRunner.class)
public class CallControllerTest {

    /**
     * A new list for each test instance; it holds strings such as ECCALL_ANSWERED or
     * ECCALL_FAILED:170002.
     */
    private final List<String> states = new ArrayList<>();

    @Before
    public void logIn() {
        // FLAG_MUTABLE is given explicitly, since newer Android levels require a PendingIntent to
        // state its mutability.
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // the app's incoming-call screen (any activity will do for the SDK)
        LoggedInSdk.start("13800000001", "app-key-1", android.app.PendingIntent.getActivity(app, 0,
                new android.content.Intent(app, android.app.Activity.class), android.app.PendingIntent.FLAG_MUTABLE));
    }

    @org.junit.After
    public void shutDown() {
        // Ends the SDK so that the next test's login binds a new service.
        ECDevice.unInitial();
    }

    @Test
    public void aCallWithoutANumberIsRefusedBeforeTheEngine() {
        ECVoIPCallManager calls = ECDevice.getECVoIPCallManager();
        calls.setOnVoIPCallListener(new ECVoIPCallManager.OnVoIPListener() {
            @Override
            public void onCallEvents(ECVoIPCallManager.VoIPCall call) {
                // Reasons 0 and 200 are left off, so a normal answer reads ECCALL_ANSWERED and
                // this refusal reads ECCALL_FAILED:170002.
                states.add(call.callState + (call.reason != 0 && call.reason != 200 ? ":" + call.reason : ""));
            }
        });
        // refused by the SDK (170002); it never reaches the engine
        calls.makeCall(ECVoIPCallManager.CallType.VOICE, "");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Exactly one event is expected: the failure.
        assertEquals("[ECCALL_FAILED:170002]", states.toString());
    }

    @Test
    public void incomingCallOpensTheCallScreenAndIsAnsweredThenRejected() {
        ECVoIPCallManager calls = ECDevice.getECVoIPCallManager();
        final List<String> directions = new ArrayList<>();
        calls.setOnVoIPCallListener(new ECVoIPCallManager.OnVoIPListener() {
            @Override
            public void onCallEvents(ECVoIPCallManager.VoIPCall call) {
                states.add(call.callState + (call.reason != 0 && call.reason != 200 ? ":" + call.reason : ""));
                directions.add(String.valueOf(call.direct));
            }
        });
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // IVoIPNative raises an incoming call from this caller and returns its call id.
        String engineCall = IVoIPNative.incomingCall("10086001", 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The SDK starts the PendingIntent given at login, with the call id and the caller in
        // com.ccp.phone extras.
        android.content.Intent screen = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull("the SDK opens the app's incoming-call screen", screen);
        assertEquals(engineCall, screen.getStringExtra("com.ccp.phone.callId"));
        assertEquals("10086001", screen.getStringExtra("com.ccp.phone.caller"));

        calls.acceptCall(engineCall);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("ECCALL_ANSWERED", states.get(states.size() - 1));
        // The direction is recorded for each event, and the last one must be incoming.
        assertEquals("EC_INCOMING", directions.get(directions.size() - 1));
        // Released before the second call so that the two calls do not overlap.
        calls.releaseCall(engineCall);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // the next call is rejected: it ends without being answered
        states.clear();
        String second = IVoIPNative.incomingCall("10086002", 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Rejected with reason 3 before any accept.
        calls.rejectCall(second, 3);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The reason suffix is cut off, so any release reason passes.
        assertEquals("ECCALL_RELEASED", states.get(states.size() - 1).split(":")[0]);
        assertTrue(!states.contains("ECCALL_ANSWERED"));
    }
}
