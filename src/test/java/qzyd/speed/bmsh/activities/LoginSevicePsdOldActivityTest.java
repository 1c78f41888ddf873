/*
 * Drives the service-password login screen with Robolectric against the stub servers, which are
 * started before each test and stopped after it. The first test types a number and a wrong
 * password, waits for the screen's toast and checks that the app's login flag stays unset. It then
 * enters the number's own password and waits until the flag is set. The second test taps each
 * alternative login option by its text and checks which screen the resulting intent opens.
 */
package qzyd.speed.bmsh.activities;

import android.content.Intent;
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

import qzyd.speed.nethelper.LoginSmsActivity2;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in with the service password: a wrong password is refused; the number's own service
 * password logs it in. The other ways to log in are offered by name and open their screens.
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
        // Runs one second of the main looper's posted work from setup before the number is typed
        // into the field.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((TextView) login.findViewById(R.id.et_phone_num)).setText("13800000001");

        TextView password = (TextView) login.findViewById(R.id.et_check_num);
        password.setText("000000");
        // Reads the laid-out text rather than getText(), so the check sees the masked form: the
        // six typed digits show as six dots.
        assertEquals("the password shows as dots", "••••••", password.getLayout().getText().toString());
        login.findViewById(R.id.btn_login).performClick();
        // The first toast is the screen's reply to the refused password; only after it does
        // checking the login flag mean anything.
        ScreensLogin.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertFalse(PhoneInfoUtils.isLoginSuccess(RuntimeEnvironment.getApplication()));

        ((TextView) login.findViewById(R.id.et_check_num)).setText("135790");
        login.findViewById(R.id.btn_login).performClick();
        // This wait ends only once the app records a successful login, so the test depends on
        // 135790 being accepted for 13800000001.
        ScreensLogin.idleUntil(() -> PhoneInfoUtils.isLoginSuccess(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void otherLoginWaysOpenTheirScreens() throws Exception {
        LoginSevicePsdOldActivity login = Robolectric.buildActivity(LoginSevicePsdOldActivity.class).setup().get();
        ScreensLogin.clickText(login, "短信验证码登录");
        Intent sms = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginSmsActivity2.class.getName(), sms.getComponent().getClassName());
        assertTrue(sms.getBooleanExtra("has_sim", false));
        // Choosing SMS login also finishes this screen, so the next option needs a freshly built
        // activity.
        assertTrue(login.isFinishing());

        login = Robolectric.buildActivity(LoginSevicePsdOldActivity.class).setup().get();
        ScreensLogin.clickText(login, "本机号码一键登录");
        assertEquals(qzyd.speed.bmsh.activities.login.LoginActivity_.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
