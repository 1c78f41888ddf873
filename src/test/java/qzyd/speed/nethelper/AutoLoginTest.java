package qzyd.speed.nethelper;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.Get_Check_Num_Response;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Auto-login on the splash: when the SMS code for the stored number arrives (the local broadcast the
 * SMS observer sends), the splash logs in with it at the server and opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    private static final String PHONE = "13800000001";

    @Before
    public void startServer() throws Exception {
        ScreensLogin.forgetBroadcasts();
        LocalServers.start();
    }

    @After
    public void stopServer() {
        LocalServers.stop();
    }

    /** Runs the main looper (without moving the clock) until the condition holds. */
    private static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void smsCodeLogsInAndOpensTheMainScreen() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        ShareManager.setBooleanValue(app, "appthree_app_is_first_time_11", false);
        PhoneInfoUtils.setLoginPhoneNum(PHONE, app);
        assertFalse(PhoneInfoUtils.isLoginSuccess(app));

        final boolean[] sent = {false};
        NetmonitorManager.getCheckNum(PHONE, new RestCallBackLLms<Get_Check_Num_Response>() {
            @Override
            public void success(Get_Check_Num_Response response) {
                sent[0] = response.isSuccess();
            }

            @Override
            public void failure(RestError error) {
            }
        });
        idleUntil(() -> sent[0]);
        String code = LocalServers.lastCode(PHONE);
        assertNotNull(code);

        final LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent sms = new Intent("android.action.get_checknum");
        sms.putExtra("CHECK_NUM", code);
        LocalBroadcastManager.getInstance(app).sendBroadcast(sms);

        // background threads that sleep move Robolectric's clock, so the splash countdown may open the main screen
        // before the login answer is in: wait for the login, then take the last screen the splash opened
        idleUntil(() -> PhoneInfoUtils.isLoginSuccess(app) && shadowOf(launch).peekNextStartedActivity() != null);
        Intent next = null;
        for (Intent started; (started = shadowOf(launch).getNextStartedActivity()) != null; ) {
            next = started;
        }
        assertEquals(NewMainActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(PhoneInfoUtils.isLoginSuccess(app));
        assertFalse(PhoneInfoUtils.getVerifyCode(app).isEmpty());
        assertEquals(591, PhoneInfoUtils.getTelCityCodeXml(app));
        assertTrue(JPushInterface.getTags().contains(PHONE));
    }

    @Test
    public void aRefusedCodeShowsTheServersReasonAndLeavesTheUserLoggedOut() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        ShareManager.setBooleanValue(app, "appthree_app_is_first_time_11", false);
        PhoneInfoUtils.setLoginPhoneNum(PHONE, app);

        ActivityController<LaunchActivity> splash = Robolectric.buildActivity(LaunchActivity.class).setup();
        final LaunchActivity launch = splash.get();
        Intent sms = new Intent("android.action.get_checknum");
        sms.putExtra("CHECK_NUM", "000000"); // not the code the server sent
        LocalBroadcastManager.getInstance(app).sendBroadcast(sms);

        // the server refuses the code: its reason is shown, nobody is logged in, and when the splash
        // countdown ends the main screen opens in its logged-out state
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(PhoneInfoUtils.isLoginSuccess(app));
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(NewMainActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());
        splash.destroy(); // (its SMS-code receiver sits in the process-wide LocalBroadcastManager until then)
    }
}
