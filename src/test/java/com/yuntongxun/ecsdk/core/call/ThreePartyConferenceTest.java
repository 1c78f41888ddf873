/*
 * Invites a third party into a call through inviteJoinThreePartConf and collects the error codes
 * its listener receives, in order, in results. After a login and a voice call to a number, three
 * invitations follow. The first goes into the running call, the second has an empty id, and the
 * third goes into the same call after it is released.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.LoggedInSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** During an answered call a third party is invited into a conference; the engine's answer reaches the listener. */
@RunWith(RobolectricTestRunner.class)
public class ThreePartyConferenceTest {

    /**
     * Error codes in arrival order: an accepted request adds two entries, an immediate refusal
     * adds one.
     */
    private final List<Integer> results = new ArrayList<>();

    @Before
    public void logIn() {
        LoggedInSdk.start("13800000001", "app-key-1");
    }

    /**
     * A field initializer, so the listener exists before logIn runs even though it is declared
     * after it.
     */
    private final ECVoIPCallManager.OnThreeInviteListener listener = new ECVoIPCallManager.OnThreeInviteListener() {
        @Override
        public void onResult(ECError error) {
            results.add(error.errorCode);
        }
    };

    @Test
    public void inviteIntoRunningCallAndIntoNone() {
        ECVoIPCallManager calls = ECDevice.getECVoIPCallManager();
        // A call listener is set before makeCall, but its events are ignored.
        calls.setOnVoIPCallListener(new ECVoIPCallManager.OnVoIPListener() {
            @Override
            public void onCallEvents(ECVoIPCallManager.VoIPCall call) {
            }
        });
        String callId = calls.makeCall(ECVoIPCallManager.CallType.VOICE, "10086001");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // accepted for sending (0), then the engine's answer for this request (200)
        calls.inviteJoinThreePartConf(callId, "13900000002", "Li", listener);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("[0, 200]", results.toString());

        // no conference id: refused at once
        results.clear();
        calls.inviteJoinThreePartConf("", "13900000002", "Li", listener);
        // Checked without running the looper, because the refusal is delivered synchronously.
        assertEquals("[170002]", results.toString());

        // a conference that is not running: the engine answers 170404
        results.clear();
        // After the release, callId no longer names a running call.
        calls.releaseCall(callId);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        calls.inviteJoinThreePartConf(callId, "13900000002", "Li", listener);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("[0, 170404]", results.toString());
    }
}
