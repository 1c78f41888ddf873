/*
 * Tests the bridge between an H5 page and the app inside ATWebActivity. Each test opens the web
 * entry, reads the WebViewClient from the WebView's shadow, and calls shouldOverrideUrlLoading
 * directly with a "url:" request, as the page would when navigating. It then checks either the
 * javascript: answer loaded back into the page or the intent that was started.
 */
package qzyd.speed.nethelper;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * H5 business page (entry type 7 → ATWebActivity): a page asks the app for the user's data by navigating to
 * "url:{json}"; the app answers into the page with javascript:callWeb({...}) carrying the logged-in number.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageBridgeTest {

    /**
     * A fresh stub server and a login before each test make a phone number and verify code
     * available to the bridge.
     */
    @Before
    public void startServer() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13800000001");
    }

    @After
    public void stopServer() {
        // Stopping the servers lets the next test start them again from nothing.
        LocalServers.stop();
    }

    @Test
    public void pageAsksForTheUserAndGetsTheLoggedInNumber() throws Exception {
        ElementConf conf = new ElementConf();
        // Open type 7 routes the entry to the web screen.
        conf.openType = 7;
        conf.iconName = "流量节";
        conf.openUrl = "http://app.example:6001/wap/activity/flowfest.html";
        Activity screen = ScreensLogin.openEntry(conf);
        assertEquals(ATWebActivity.class, screen.getClass());
        final WebView web = (WebView) screen.findViewById(R.id.wvWebView);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("flowfest.html"));

        WebViewClient client = shadowOf(web).getWebViewClient();
        // The JSON is URL-encoded after the "url:" prefix, the same way a page would put it in a
        // link.
        String ask = "url:" + URLEncoder.encode("{\"serviceName\":\"getUserInfo\"}", "utf-8");
        // A true result means the app handled the request itself instead of letting the WebView
        // load it.
        assertTrue(client.shouldOverrideUrlLoading(web, ask));
        // The answer arrives asynchronously, so the test polls until a javascript: URL has been
        // loaded.
        ScreensLogin.idleUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:callWeb("));
        String answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer, answer.contains("\"phone_no\":\"13800000001\""));
        assertTrue(answer, answer.contains("\"serviceName\":\"getUserInfo\""));
        // The answer also carries the stored verify code, read through the screen's context.
        assertTrue(answer, answer.contains(PhoneInfoUtils.getVerifyCode(screen)));
    }

    /** The page asks to share straight to channel 6 (邮箱): the mail composer opens with the text and link. */
    @Test
    public void pageSharesByEmailInTheMailComposer() throws Exception {
        ElementConf conf = new ElementConf();
        conf.openType = 7;
        conf.iconName = "流量节";
        conf.openUrl = "http://app.example:6001/wap/activity/flowfest.html";
        Activity screen = ScreensLogin.openEntry(conf);
        WebView web = (WebView) screen.findViewById(R.id.wvWebView);
        String ask = "url:" + URLEncoder.encode("{\"serviceName\":\"directShare\",\"channel_type\":6,"
                + "\"info\":\"流量节\",\"shareUrl\":\"http://app.example:6001/wap/activity/flowfest.html\"}", "utf-8");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ask);
        Intent mail = ScreensLogin.nextStarted(screen);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        // The text is the info followed directly by the share link, with no separator between
        // them.
        assertEquals("流量节http://app.example:6001/wap/activity/flowfest.html", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
