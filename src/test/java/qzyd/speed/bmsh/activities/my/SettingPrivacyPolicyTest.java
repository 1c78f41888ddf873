/*
 * Tests the by-phone switch of SettingPrivacyPolicyActivity against the local server.
 * serverByPhone asks the server for the current value through SettingManager.getUserSetting. The
 * activity caches the value in ShareManager under by_phone_no, and a tap must flip both the cached
 * and the server value. The second test installs a raw handler that answers the first updateSetup
 * request with a refusal, then expects a later tap to flip the value from where it started.
 */
package qzyd.speed.bmsh.activities.my;

import android.app.Activity;

import com.sun.net.httpserver.HttpExchange;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import qzyd.speed.bmsh.activities.manager.SettingManager;
import qzyd.speed.bmsh.activities.my.model.UserSettingInfo;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import stubs.server.AppServer;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * The privacy settings: the switch "found by phone number" shows the server's value, and tapping
 * it flips the value on the server and in the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingPrivacyPolicyTest {

    @Before
    public void start() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13800000001");
        // Tool keeps its last tap time in a static: a tap of the test before must not make this test's first tap a fast one.
        Thread.sleep(1100);
    }

    @After
    public void stop() {
        LocalServers.stop();
    }

    @Test
    public void phoneSwitchFlipsOnServer() throws Exception {
        final String before = serverByPhone();
        final Activity settings = Robolectric.buildActivity(SettingPrivacyPolicyActivity.class).setup().get();
        // Waits until the activity has cached the server's value, so the tap flips a known value
        // rather than a default.
        ScreensLogin.idleUntil(() -> before.equals(ShareManager.getValue(RuntimeEnvironment.getApplication(), "by_phone_no")));

        settings.findViewById(R.id.by_phone_cb).performClick();
        // Example: if the server held "1", the tap must store "0". Any other starting value, "0"
        // included, expects "1".
        final String expected = "1".equals(before) ? "0" : "1";
        ScreensLogin.idleUntil(() -> expected.equals(ShareManager.getValue(RuntimeEnvironment.getApplication(), "by_phone_no")));
        // Reading the server again checks that the request reached it, not just that the cache
        // changed.
        assertEquals(expected, serverByPhone());
        assertNotEquals(before, expected);
    }

    /** The first tap's request is refused: the next tap still asks for the flipped value, and gets it. */
    @Test
    public void phoneSwitchFlipsAfterARefusedTap() throws Exception {
        final String before = serverByPhone();
        // State shared by the handler and the test. Once the flag is set, handles stops claiming
        // the path, so only one request is refused.
        final boolean[] refused = {false};
        LocalServers.server().onRaw(new AppServer.RawHandler() {
            @Override
            public boolean handles(String path) {
                return !refused[0] && path.endsWith("client/setup/updateSetup");
            }

            @Override
            public void serve(HttpExchange ex) throws java.io.IOException {
                refused[0] = true;
                // The body is a well-formed answer carrying a non-success returnCode over HTTP
                // 200, so the app gets a refusal rather than a transport error.
                byte[] body = "{\"returnCode\":\"9999\",\"returnInfo\":\"失败\"}".getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                // The length is the UTF-8 byte count, not the character count, because 失败 takes
                // more bytes than characters.
                ex.sendResponseHeaders(200, body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        final Activity settings = Robolectric.buildActivity(SettingPrivacyPolicyActivity.class).setup().get();
        ScreensLogin.idleUntil(() -> before.equals(ShareManager.getValue(RuntimeEnvironment.getApplication(), "by_phone_no")));

        settings.findViewById(R.id.by_phone_cb).performClick();
        // The toast shows the refusal has been handled before the second tap is made.
        ScreensLogin.idleUntil(() -> "未修改成功，上传服务器失败!".equals(ShadowToast.getTextOfLatestToast()));
        Thread.sleep(1100);
        settings.findViewById(R.id.by_phone_cb).performClick();
        // The expected value comes from the server's original value, so the test passes only if
        // the refused tap left the value to be flipped from where it began.
        final String expected = "1".equals(before) ? "0" : "1";
        ScreensLogin.idleUntil(() -> expected.equals(ShareManager.getValue(RuntimeEnvironment.getApplication(), "by_phone_no")));
        assertEquals(expected, serverByPhone());
    }

    private static String serverByPhone() throws Exception {
        // Arrays carry the answer out of the callback. done is set on failure as well, so the wait
        // ends and out[0] stays null.
        final String[] out = new String[1];
        final boolean[] done = {false};
        SettingManager.getUserSetting(new RestNewCallBack<UserSettingInfo>() {
            @Override
            public void success(UserSettingInfo response) {
                out[0] = response.getContent().getByPhoneNo();
                done[0] = true;
            }

            @Override
            public void failure(RestError error) {
                done[0] = true;
            }
        });
        ScreensLogin.idleUntil(() -> done[0]);
        return out[0];
    }
}
