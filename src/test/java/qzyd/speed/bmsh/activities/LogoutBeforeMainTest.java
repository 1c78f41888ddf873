package qzyd.speed.bmsh.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

import qzyd.speed.bmsh.activities.login.LoginActivity_;
import qzyd.speed.nethelper.ATWebActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import qzyd.speed.nethelper.jpush.MyReceiver;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging out before the main screen has started the cloud SDK: a tapped push notification opens its web page
 * straight away (no main screen), the page asks for a new login with a reminder, and "重新登录" logs the user out
 * (the cloud SDK's logout included) and opens the login chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutBeforeMainTest {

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
    public void pushedPageAsksForLoginAndTheUserLogsOut() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the splash's start of the main screen: not created here
        }
        Intent tapped = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        tapped.putExtra("cn.jpush.android.EXTRA", "{\"title\":\"活动\",\"jumpType\":2,\"enterName\":\"流量节\","
                + "\"url\":\"http://app.example:6001/FNllms/wap/activity/flowfest.html\"}");
        new MyReceiver().onReceive(app, tapped);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ATWebActivity.class.getName(), open.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(ATWebActivity.class, open).setup().get();

        WebView web = (WebView) page.findViewById(R.id.wvWebView);
        String ask = "url:" + URLEncoder.encode("{\"serviceName\":\"goLogin\",\"remind\":1}", "utf-8");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ask));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_right).performClick();

        assertFalse(dialog.isShowing());
        assertFalse(PhoneInfoUtils.isLoginSuccess(app));
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
    }
}
