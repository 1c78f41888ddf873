package qzyd.speed.bmsh.activities;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import stubs.server.LocalServers;

import static org.junit.Assert.assertFalse;

/**
 * Logging in with the service password: a wrong password is refused; the number's own service
 * password logs it in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSevicePsdOldActivityTest {

    @Before
    public void start() {
        LocalServers.start();
    }

    @After
    public void stop() {
        LocalServers.stop();
    }

    @Test
    public void loginWithServicePassword() throws Exception {
        LoginSevicePsdOldActivity login = Robolectric.buildActivity(LoginSevicePsdOldActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((TextView) login.findViewById(R.id.et_phone_num)).setText("13800000001");

        ((TextView) login.findViewById(R.id.et_check_num)).setText("000000");
        login.findViewById(R.id.btn_login).performClick();
        ScreensLogin.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertFalse(PhoneInfoUtils.isLoginSuccess(RuntimeEnvironment.getApplication()));

        ((TextView) login.findViewById(R.id.et_check_num)).setText("135790");
        login.findViewById(R.id.btn_login).performClick();
        ScreensLogin.idleUntil(() -> PhoneInfoUtils.isLoginSuccess(RuntimeEnvironment.getApplication()));
    }
}
