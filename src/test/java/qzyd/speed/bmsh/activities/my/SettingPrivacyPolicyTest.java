package qzyd.speed.bmsh.activities.my;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qzyd.speed.bmsh.activities.manager.SettingManager;
import qzyd.speed.bmsh.activities.my.model.UserSettingInfo;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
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
    }

    @After
    public void stop() {
        LocalServers.stop();
    }

    @Test
    public void phoneSwitchFlipsOnServer() throws Exception {
        final String before = serverByPhone();
        final Activity settings = Robolectric.buildActivity(SettingPrivacyPolicyActivity.class).setup().get();
        ScreensLogin.idleUntil(() -> before.equals(ShareManager.getValue(RuntimeEnvironment.getApplication(), "by_phone_no")));

        settings.findViewById(R.id.by_phone_cb).performClick();
        final String expected = "1".equals(before) ? "0" : "1";
        ScreensLogin.idleUntil(() -> expected.equals(ShareManager.getValue(RuntimeEnvironment.getApplication(), "by_phone_no")));
        assertEquals(expected, serverByPhone());
        assertNotEquals(before, expected);
    }

    private static String serverByPhone() throws Exception {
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
