package qzyd.speed.nethelper;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.Get_Check_Num_Response;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import stubs.server.LocalServers;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the screens' tests: logs a number in the way the app does on its splash (SMS code from the stand-in server,
 * delivered as the SMS observer's broadcast), and runs the main looper until a condition holds.
 */
public final class ScreensLogin {

    private ScreensLogin() {
    }

    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static void login(String phone) throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        ShareManager.setBooleanValue(app, "appthree_app_is_first_time_11", false);
        PhoneInfoUtils.setLoginPhoneNum(phone, app);
        final boolean[] sent = {false};
        NetmonitorManager.getCheckNum(phone, new RestCallBackLLms<Get_Check_Num_Response>() {
            @Override
            public void success(Get_Check_Num_Response response) {
                sent[0] = response.isSuccess();
            }

            @Override
            public void failure(RestError error) {
            }
        });
        idleUntil(() -> sent[0]);
        String code = LocalServers.lastCode(phone);
        assertNotNull(code);
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Intent sms = new Intent("android.action.get_checknum");
        sms.putExtra("CHECK_NUM", code);
        LocalBroadcastManager.getInstance(app).sendBroadcast(sms);
        idleUntil(() -> PhoneInfoUtils.isLoginSuccess(app));
    }
}
