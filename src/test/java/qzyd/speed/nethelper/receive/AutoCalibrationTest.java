/*
 * Logs in against the local stub server the way the app does, then checks that one minute tick,
 * once calibration is due, caches the server's plan usage and stores the correction to the phone's
 * own count. logIn must finish first: it asks the server for an SMS code, reads that code back
 * from LocalServers, logs in, and writes the login preferences. The test then resets the static
 * NetTrafficService.d_value and the last-calibration time, fires MinuteReceiver directly, and
 * polls until the cached response appears.
 */
package qzyd.speed.nethelper.receive;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.Get_Check_Num_Response;
import qzyd.speed.nethelper.https.response.Login_App_Response;
import qzyd.speed.nethelper.https.response.User_Flows_Response;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Automatic traffic calibration: on the minute tick, once the calibration interval has passed, the
 * plan usage is fetched from the server, cached, and the difference to the phone's own count is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoCalibrationTest {

    /**
     * The same number is used for the code request, for LocalServers.lastCode and for the login,
     * so the code read back belongs to this request.
     */
    private static final String PHONE = "13800000001";

    @Before
    public void startServer() {
        // Each test runs against the stub server started here and stopped after it.
        LocalServers.start();
    }

    @After
    public void stopServer() {
        LocalServers.stop();
    }

    /**
     * Polls the condition and runs pending main-looper tasks between polls, so callbacks posted to
     * the main looper get to run. The 20 ms sleep gives background threads time to progress.
     */
    private static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            // The deadline is checked only after the condition is false, so a condition that turns
            // true at the last poll still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Logs in with an SMS code the way the splash does (LaunchActivity.starLogin). */
    private static void logIn(final Context app) throws Exception {
        PhoneInfoUtils.setLoginPhoneNum(PHONE, app);
        // One-element arrays let the anonymous callbacks and lambdas write a result back, since
        // captured locals must be effectively final.
        final boolean[] sent = {false};
        NetmonitorManager.getCheckNum(PHONE, new RestCallBackLLms<Get_Check_Num_Response>() {
            @Override
            public void success(Get_Check_Num_Response r) {
                sent[0] = r.isSuccess();
            }

            @Override
            public void failure(RestError error) {
            }
        });
        idleUntil(() -> sent[0]);
        final Login_App_Response[] login = {null};
        // The code exists only after the getCheckNum response has arrived, which is why the wait
        // on sent comes before this call.
        NetmonitorManager.loginApp(PHONE, LocalServers.lastCode(PHONE), 2, new RestCallBackLLms<Login_App_Response>() {
            @Override
            public void success(Login_App_Response r) {
                login[0] = r;
            }

            @Override
            public void failure(RestError error) {
            }
        });
        idleUntil(() -> login[0] != null);
        assertTrue(login[0].isSuccess());
        // These preferences are the state a successful login leaves behind, written before the
        // tick fires.
        ShareManager.setValue(app, Constant.APPTHREE_VERIFY_CODE, login[0].verify_code);
        ShareManager.setValue(app, Constant.APPTHREE_USER_CITY_CODE, login[0].home_city);
        ShareManager.setInt(app, Constant.APPTHREE_LOGIN_STATE, PhoneInfoUtils.LOGIN_STATE_SUCCESS);
    }

    @Test
    public void minuteTickFetchesThePlanUsageAndCalibrates() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        logIn(app);
        // d_value is static, so it is set explicitly rather than trusting its value from earlier
        // code.
        NetTrafficService.d_value = 0;
        // A last-calibration time of 0 means the interval has passed for any current clock, so the
        // tick must calibrate.
        ShareManager.setLong(app, Constant.USER_FLOW_TIEM, 0L); // never calibrated

        new MinuteReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_TICK));
        idleUntil(() -> MainUtils.getLocationUserFlowResponse(app, false) != null);

        User_Flows_Response cached = MainUtils.getLocationUserFlowResponse(app, false);
        assertNotNull(cached.gprs_item);
        // A positive usage keeps the next assertion meaningful: with 0 it would match the reset
        // d_value without any calibration.
        assertTrue(cached.gprs_item.used_flow > 0);
        // nothing counted on this phone yet: the whole plan usage is the correction
        assertEquals(cached.gprs_item.used_flow, NetTrafficService.d_value);
        assertEquals(cached.gprs_item.used_flow, ShareManager.getLong(app, Constant.APP_D_VALUE));
        // The stored calibration time moves from 0 to the time of this calibration.
        assertTrue(ShareManager.getLong(app, Constant.USER_FLOW_TIEM) > 0);
    }
}
