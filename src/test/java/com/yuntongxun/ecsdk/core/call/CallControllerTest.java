package com.yuntongxun.ecsdk.core.call;


import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.LoggedInSdk;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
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

/** A logged-in app places a voice call through the SDK: it rings, is answered, takes keys and is hung up. */
@RunWith(RobolectricTestRunner.class)
public class CallControllerTest {

    private final List<String> states = new ArrayList<>();

    @Before
    public void logIn() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // the app's incoming-call screen (any activity will do for the SDK)
        LoggedInSdk.start("13800000001", "app-key-1", android.app.PendingIntent.getActivity(app, 0,
                new android.content.Intent(app, android.app.Activity.class), android.app.PendingIntent.FLAG_MUTABLE));
    }

    @org.junit.After
    public void shutDown() {
        ECDevice.unInitial();
    }

    @Test
    public void voiceCallRingsIsAnsweredAndReleased() {
        ECVoIPCallManager calls = ECDevice.getECVoIPCallManager();
        calls.setOnVoIPCallListener(new ECVoIPCallManager.OnVoIPListener() {
            @Override
            public void onCallEvents(ECVoIPCallManager.VoIPCall call) {
                states.add(call.callState + (call.reason != 0 && call.reason != 200 ? ":" + call.reason : ""));
            }
        });
        String callId = calls.makeCall(ECVoIPCallManager.CallType.VOICE, "10086001");
        assertNotNull(callId);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("[ECCALL_PROCEEDING, ECCALL_ALERTING, ECCALL_ANSWERED]", states.toString());

        calls.sendDTMF(callId, '1');
        calls.sendDTMF(callId, '0');
        assertEquals("10", IVoIPNative.sentDtmf(callId));

        ECVoIPSetupManager setup = ECDevice.getECVoIPSetupManager();
        setup.enableLoudSpeaker(true);
        setup.setMute(true);
        assertTrue(setup.getLoudSpeakerStatus());
        assertTrue(setup.getMuteStatus());

        calls.releaseCall(callId);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("ECCALL_RELEASED", states.get(states.size() - 1).split(":")[0]);

        // a call without a number is refused by the SDK (170002) and never reaches the engine
        states.clear();
        calls.makeCall(ECVoIPCallManager.CallType.VOICE, "");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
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
        String engineCall = IVoIPNative.incomingCall("10086001", 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        android.content.Intent screen = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull("the SDK opens the app's incoming-call screen", screen);
        assertEquals(engineCall, screen.getStringExtra("com.ccp.phone.callId"));
        assertEquals("10086001", screen.getStringExtra("com.ccp.phone.caller"));

        calls.acceptCall(engineCall);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("ECCALL_ANSWERED", states.get(states.size() - 1));
        assertEquals("EC_INCOMING", directions.get(directions.size() - 1));
        calls.releaseCall(engineCall);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // the next call is rejected: it ends without being answered
        states.clear();
        String second = IVoIPNative.incomingCall("10086002", 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        calls.rejectCall(second, 3);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("ECCALL_RELEASED", states.get(states.size() - 1).split(":")[0]);
        assertTrue(!states.contains("ECCALL_ANSWERED"));
    }
}
