package qzyd.speed.nethelper;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in by SMS code: type the number, ask for the code; a wrong code is refused on screen, the code the server sent
 * logs the number in and opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginBySmsCodeTest {

    /**
     * Number logged in by the second test; the first test asks for a code for a different number.
     */
    private static final String PHONE = "13800000001";

    @Before
    public void startServer() {
        LocalServers.start();
    }

    @After
    public void stopServer() {
        LocalServers.stop();
    }

    /** The right code with 我已阅读并同意 left unticked: refused with 请同意用户声明, nobody logged in. */
    @Test
    public void withoutTheAgreementTickedTheCodeDoesNotLogIn() throws Exception {
        final LoginSmsActivity2 login = Robolectric.buildActivity(LoginSmsActivity2.class, new Intent()).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_num)).setText("13900000002");
        login.findViewById(R.id.btn_get_check_num).performClick();
        // The code request is asynchronous; waiting until the server holds a code for this number
        // makes sure there is one to type.
        ScreensLogin.idleUntil(() -> LocalServers.lastCode("13900000002") != null);
        ((EditText) login.findViewById(R.id.et_check_num)).setText(LocalServers.lastCode("13900000002"));
        // Cleared so that a toast shown earlier cannot satisfy the wait below.
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        final Context app = RuntimeEnvironment.getApplication();
        // Waits for either outcome, a toast or a login, so the wait ends whichever happens, and
        // the asserts below then tell which one it was.
        ScreensLogin.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null || PhoneInfoUtils.isLoginSuccess(app));
        assertEquals("请同意用户声明", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(PhoneInfoUtils.isLoginSuccess(app));
    }

    @Test
    public void theCodeTheServerSentLogsInAndAWrongOneIsRefused() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        final LoginSmsActivity2 login = Robolectric.buildActivity(LoginSmsActivity2.class, new Intent()).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_num)).setText(PHONE);
        login.findViewById(R.id.btn_get_check_num).performClick();
        ScreensLogin.idleUntil(() -> LocalServers.lastCode(PHONE) != null);
        String code = LocalServers.lastCode(PHONE);

        // Without this tick the login is refused with 请同意用户声明, as the first test shows.
        login.findViewById(R.id.cb_agree).performClick(); // 我已阅读并同意
        ((EditText) login.findViewById(R.id.et_check_num)).setText(code.equals("111111") ? "222222" : "111111");
        // The code typed just before never equals the sent one: 222222 when the server sent
        // 111111, otherwise 111111.
        login.findViewById(R.id.btn_login).performClick();
        ScreensLogin.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(PhoneInfoUtils.isLoginSuccess(app));

        ((EditText) login.findViewById(R.id.et_check_num)).setText(code);
        login.findViewById(R.id.btn_login).performClick();
        // One-element array, so the lambda, which can only capture effectively final locals, can
        // hand the started intent out.
        final Intent[] next = {null};
        // getNextStartedActivity removes the intent it returns, so the intent is stored in the
        // same call that tests it.
        ScreensLogin.idleUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
        assertEquals(NewMainActivity_.class.getName(), next[0].getComponent().getClassName());
        assertTrue(PhoneInfoUtils.isLoginSuccess(app));
        // Checks that the number stored for the login is the one typed, not merely that some login
        // happened.
        assertEquals(PHONE, PhoneInfoUtils.getLoginPhoneNum(app));
    }
}
