/*
 * Starts the local servers and logs 13800000001 in before each test, then opens the main screen's
 * life tab and reaches the WebView inside LifeModuleFragment. The test hands that WebView's client
 * a "url:" request carrying a goLogin call with remind 1, which must raise a showing dialog. It
 * runs this twice on the same page: first tapping 重新登录, then tapping 退出应用.
 */
package qzyd.speed.bmsh.fragment.tab;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

import qzyd.speed.bmsh.activities.NewMainActivity;
import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.bmsh.activities.login.LoginActivity_;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Auto-login choice dialog: a life-tab web page asks the app to log in again with a reminder ("goLogin",
 * remind 1). The dialog offers "重新登录" (logs out and opens the login chooser) and "退出应用" (logs out and
 * closes the app's screens).
 */
@RunWith(RobolectricTestRunner.class)
public class LifePageLoginDialogTest {

    @Before
    public void start() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13800000001");
    }

    @After
    public void stop() {
        // Stopping after each test lets the next start begin again from the unchanged data.
        LocalServers.stop();
    }

    private static Dialog pageAsksForLogin(WebView web) throws Exception {
        // The request is "url:" followed by URL-encoded JSON, and a true return shows the client
        // handled it rather than loading it.
        String ask = "url:" + URLEncoder.encode("{\"serviceName\":\"goLogin\",\"remind\":1}", "utf-8");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ask));
        // getLatestDialog returns the most recently shown dialog, so it must be read right after
        // the request.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void reminderDialogLogsOutThenLogsInAgainOrCloses() throws Exception {
        final NewMainActivity main = Robolectric.buildActivity(NewMainActivity_.class).setup().get();
        main.findViewById(R.id.enti_layout).performClick();
        // The tab switch completes later, so the test polls until the fragment is visible.
        ScreensLogin.idleUntil(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof LifeModuleFragment && f.isVisible()));
        LifeModuleFragment life = (LifeModuleFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LifeModuleFragment).findFirst().get();
        WebView web = (WebView) life.getView().findViewById(R.id.wvWebView);
        // Empties main's queue of started intents so that starts made while the tab loaded are not
        // mistaken for the page's.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens opened before the page's call
        }

        Dialog dialog = pageAsksForLogin(web);
        Button again = (Button) dialog.findViewById(R.id.btn_right);
        assertEquals("重新登录", again.getText().toString());
        again.performClick();
        assertFalse(dialog.isShowing());
        assertFalse(PhoneInfoUtils.isLoginSuccess(RuntimeEnvironment.getApplication()));
        // The login screen is read from the application's queue of started activities, not main's.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());

        // The same page asks again after logging out, and a new dialog is shown.
        dialog = pageAsksForLogin(web);
        Button exit = (Button) dialog.findViewById(R.id.btn_left);
        assertEquals("退出应用", exit.getText().toString());
        exit.performClick();
        assertTrue(main.isFinishing());
    }
}
