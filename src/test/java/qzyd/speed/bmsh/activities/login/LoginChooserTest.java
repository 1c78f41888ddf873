package qzyd.speed.bmsh.activities.login;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import qzyd.speed.bmsh.activities.LoginSevicePsdOldActivity;
import qzyd.speed.nethelper.ATWebActivity;
import qzyd.speed.nethelper.LoginSmsActivity2;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.password.PasswordActivity;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login chooser of a user who is not logged in: "SMS" opens the SMS login, "password" the
 * service-password login, whose "forgot password" opens the password page on its reset tab. The
 * agreement boxes of the chooser and of the SMS login say what is agreed; the one-click intro opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginChooserTest {

    @Before
    public void start() {
        LocalServers.start();
    }

    @After
    public void stop() {
        LocalServers.stop();
    }

    @Test
    public void choicesOpenTheirLoginScreens() {
        LoginActivity chooser = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        while (shadowOf(chooser).getNextStartedActivity() != null) {
            // anything the chooser opened by itself on start
        }

        chooser.findViewById(R.id.txt_sms).performClick();
        assertEquals(LoginSmsActivity2.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());

        chooser.findViewById(R.id.txt_mima).performClick();
        Intent password = shadowOf(chooser).getNextStartedActivity();
        assertEquals(LoginSevicePsdOldActivity.class.getName(), password.getComponent().getClassName());
        assertTrue(chooser.isFinishing());

        LoginSevicePsdOldActivity login = Robolectric.buildActivity(LoginSevicePsdOldActivity.class, password).setup().get();
        login.findViewById(R.id.btn_get_check_num).performClick();
        Intent forgot = shadowOf(login).getNextStartedActivity();
        assertEquals(PasswordActivity.class.getName(), forgot.getComponent().getClassName());
        assertEquals(1, forgot.getIntExtra("position", -1));
    }

    @Test
    public void agreementBoxesSayWhatIsAgreedAndTheIntroOpens() {
        LoginActivity chooser = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        while (shadowOf(chooser).getNextStartedActivity() != null) {
            // anything the chooser opened by itself on start
        }
        assertEquals("我已阅读并同意", ((CheckBox) chooser.findViewById(R.id.cb_aggre)).getText().toString());
        View intro = chooser.findViewById(R.id.login_auth);
        assertTrue(intro.isShown() && intro.getWidth() > 0 && intro.getHeight() > 0);
        intro.performClick();
        Intent page = shadowOf(chooser).getNextStartedActivity();
        assertEquals(ATWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("一键登录简介", page.getStringExtra("from"));

        LoginSmsActivity2 sms = Robolectric.buildActivity(LoginSmsActivity2.class).setup().get();
        assertEquals("我已阅读并同意", ((CheckBox) sms.findViewById(R.id.cb_agree)).getText().toString());
    }
}
