package qzyd.speed.bmsh.activities.my;

import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

import static org.junit.Assert.assertTrue;

/**
 * The short-video page (entry 94) plays the address the server hands out for the user (with the user's token), and
 * the server serves that page.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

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
    public void playsServerAddress() throws Exception {
        // entry 94 (short video)
        final VideoActivity video = (VideoActivity) ScreensLogin.openEntry(94, "短视频");
        final WebView web = (WebView) video.findViewById(R.id.miguWebView);
        ScreensLogin.idleUntil(() -> web.getUrl() != null && web.getUrl().contains("/wap/partner/game.html"));
        assertTrue(web.getUrl(), web.getUrl().contains("token="));
        // what the server serves there (as the WebView's request would reach it): the page, for this number
        String html = ScreensLogin.served(web.getUrl());
        assertTrue(html, html.contains("<h3>短视频</h3>") && html.contains("号码：13800000001"));
    }
}
