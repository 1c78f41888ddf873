/*
 * Drives the customer-service chat through a voice call and a video call to the agent under
 * Robolectric, with LocalServers running. setUp enables VoIP RTC, binds the RTC SDK's service,
 * signs in through CMAllMediaHelper and opens ChatActivity. Each test goes through call(), which
 * presses a "more" menu item, checks which call screen the chat asks to start, builds that screen
 * from the same intent and waits until Voip's call service reports the call answered. The tests
 * then press the screen's buttons and check the result the screen finishes with. tearDown resets
 * the SDK state that outlives a test in the JVM.
 */
package com.melvera.voiprtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvera.cmallmedialib.beans.InterfaceServiceUserInfo;
import com.melvera.cmallmedialib.utils.ronglian.Voip;
import com.melvera.cmallmediaui.CMAllMediaHelper;
import com.melvera.cmallmediaui.ChatScreens;
import com.melvera.cmallmediaui.ui.ChatActivity;
import com.melvera.cmallmediaui.widget.CMChatInputMenu;
import com.melvera.voiprtc.ui.VideoCallActivity;
import com.melvera.voiprtc.ui.VoipVoiceActivity;
import com.yuntongxun.ecsdk.ECDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import stubs.server.LocalServers;

/** From the chat's "more" menu the user calls the agent (voice or video): the call screen opens, is answered, hangs up. */
@RunWith(RobolectricTestRunner.class)
public class ChatCallTest {

    /**
     * The chat screen from setUp; call() searches its fragment's views and reads the activities
     * this activity asks to start.
     */
    private ChatActivity chat;

    @Before
    public void setUp() throws Exception {
        // Started before any SDK call, and stopped in tearDown only after the SDK has been shut
        // down.
        LocalServers.start();
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, since Robolectric's application reports permissions as not held until
        // they are granted.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WAKE_LOCK);
        // Overlay permission is reported as granted, like the permissions above.
        ShadowSettings.setCanDrawOverlays(true);
        InterfaceServiceUserInfo info = new InterfaceServiceUserInfo();
        info.setUserName("13800000001");
        info.setPhoneNum("13800000001");
        info.setAppKey("app-key-1");
        info.setCompanyId("company-1");
        // Set before initSDK; the ONLINE check on ECDevice after sign-in expects the RTC side to
        // be up as well.
        CMAllMediaHelper.getInstance().isEnableVoipRTC(app, true);
        // the system binds the RTC SDK's service (Robolectric hands the bound service's binder back)
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, com.yuntongxun.ecsdk.ECClientService.class),
                Robolectric.setupService(com.yuntongxun.ecsdk.ECClientService.class).onBind(new Intent()));
        // failed() leaves ok false, so a refused sign-in is not reported here: waitFor runs its
        // full 10 s and assertTrue then fails without the platform's message.
        final boolean[] ok = {false};
        CMAllMediaHelper.getInstance().initSDK(app, info, new CMAllMediaHelper.LoginCallBack() {
            @Override
            public void success() {
                ok[0] = true;
            }

            @Override
            public void failed(String errorCode, String errorMessage) {
            }
        });
        ChatScreens.waitFor(() -> ok[0]);
        assertTrue(ok[0]);
        // Checks the RTC device, which the calls use, separately from the helper's success
        // callback.
        assertEquals(ECDevice.ECDeviceState.ONLINE, ECDevice.getECDeviceOnlineState());
        // setup() takes the activity through create, start and resume, so the chat fragment's
        // views exist when call() looks for the input menu.
        chat = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class)).setup().get();
        // Runs the main-looper work that those lifecycle steps posted.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() throws Exception {
        // the SDK's state lives on in the JVM: end it as the process would, so the next test binds its new service
        ECDevice.unInitial();
        LocalServers.stop();
        // its call service too keeps this test's call, and each test's clock starts alike: the next test's call would be
        // refused as a repeat within the SDK's 2 s, which a new process's call service (and a later call) is not
        Object service = field(com.yuntongxun.ecsdk.core.network.YuntxPushCore.getCallServiceStub(), "mServiceImpl");
        // getDeclaredField only finds fields declared on the runtime class itself, not inherited
        // ones; if the field is absent, NoSuchFieldException fails the teardown.
        java.lang.reflect.Field entry = service.getClass().getDeclaredField("mCallEntry");
        entry.setAccessible(true);
        // Clearing the entry drops the remembered call, so the next test's call is not counted as
        // a repeat.
        entry.set(service, null);
    }

    /**
     * Reads a private field by name through reflection, under the same rule: only fields declared
     * on owner's own runtime class are found.
     */
    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Presses the "more" menu item {@code itemId}; the call screen it starts, once the agent answered. */
    private <T extends android.app.Activity> T call(int itemId, Class<T> screen) throws Exception {
        // find searches depth first from the fragment's root view and returns the first
        // CMChatInputMenu, or null if there is none.
        CMChatInputMenu input = ChatScreens.find(chat.getChatFragment().getView(), CMChatInputMenu.class);
        View item = null;
        // Walks the more-menu adapter by position; there is no break, so the last position whose
        // id equals itemId wins.
        for (int i = 0; i < input.getMoreMenu().getItemAdapter().getCount(); i++) {
            if (input.getMoreMenu().getItemAdapter().getItemId(i) == itemId) {
                // The view comes from the adapter's getView with no recycled view, not from the
                // grid on screen, so the click fires whatever listener getView attaches.
                item = input.getMoreMenu().getItemAdapter().getView(i, null, input.getMoreMenu());
            }
        }
        assertNotNull("call item " + itemId + " offered", item);
        item.performClick();

        // The chat starts the call screen for a result, so it is read from the shadow's
        // started-for-result queue, and its class must be the screen the caller expects.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        // A call id already exists as soon as the click returns, before the call screen is built.
        assertNotNull(Voip.getCallService().getCallId());
        // Building the screen from the chat's own intent gives it the same extras a real start
        // would deliver.
        T call = Robolectric.buildActivity(screen, started.intent).setup().get();
        // Advances the main looper's clock by one second so that delayed posts from the screen's
        // start run.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // waitFor polls for up to 10 s, and the assertEquals after it reports a call that was
        // never answered.
        ChatScreens.waitFor(() -> Voip.getCallService().mCallStatus == Voip.STATUS_ANSWERED);
        assertEquals(Voip.STATUS_ANSWERED, Voip.getCallService().mCallStatus);
        return call;
    }

    @Test
    public void voiceCallIsAnsweredTakesKeysAndHangsUp() throws Exception {
        // Item 16 must start VoipVoiceActivity; the call id is read now, before hang-up returns
        // the service to idle.
        VoipVoiceActivity call = call(16, VoipVoiceActivity.class);
        String callId = Voip.getCallService().getCallId();
        // the screen shows the running call once the answer broadcast came
        TextView state = call.findViewById(com.melvera.voiprtc.R.id.tv_voip_connect_state);
        // Ready once the state text reads as two-digit minutes and seconds, for example 00:05.
        ChatScreens.waitFor(() -> state.getText().toString().matches("\\d\\d:\\d\\d"));

        // key presses go to the far end
        call.findViewById(com.melvera.voiprtc.R.id.ll_voip_num_one).performClick();
        call.findViewById(com.melvera.voiprtc.R.id.ll_voip_num_zero).performClick();
        // IVoIPNative records the keys sent on this call id in order, so pressing one and then
        // zero gives "10".
        assertEquals("10", com.yuntongxun.ecsdk.core.jni.IVoIPNative.sentDtmf(callId));

        call.findViewById(com.melvera.voiprtc.R.id.btn_voip_hangup).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(call.isFinishing());
        // The voice screen finishes with result code 101 and leaves the call service idle.
        assertEquals(101, Shadows.shadowOf(call).getResultCode());
        assertEquals(Voip.STATUS_IDLE, Voip.getCallService().mCallStatus);
    }

    @Test
    public void videoCallIsAnsweredMutedAndHungUp() throws Exception {
        // Item 17 must start VideoCallActivity.
        VideoCallActivity call = call(17, VideoCallActivity.class);
        assertNotNull("camera view of the video call", Voip.getCallService().getmCaptureView());

        // The effect of the mute button is read back from the call service, not from the screen.
        call.findViewById(com.melvera.voiprtc.R.id.ll_video_mute).performClick();
        assertTrue(Voip.getCallService().getMuteStatus());

        call.findViewById(com.melvera.voiprtc.R.id.ll_video_hand_up).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(call.isFinishing());
        // The video screen finishes with 402 and puts a text in the "content" extra of its result
        // intent, which must end with the given phrase.
        assertEquals(402, Shadows.shadowOf(call).getResultCode());
        String content = Shadows.shadowOf(call).getResultIntent().getStringExtra("content");
        assertTrue(content, content.endsWith("已结束视频通话"));
    }
}
