package qzyd.speed.bmsh.activities.my;

import android.content.Intent;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The short-video page shows the title it was opened with and plays the address the server hands
 * out for the user (with the user's token).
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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("from", "视频");
        final VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        assertEquals("视频", ((TextView) video.findViewById(cn.galtatix.lib_open.R.id.tvTitle)).getText().toString());
        final WebView web = (WebView) video.findViewById(R.id.miguWebView);
        ScreensLogin.idleUntil(() -> web.getUrl() != null && web.getUrl().contains("/wap/partner/game.html"));
        assertTrue(web.getUrl(), web.getUrl().contains("token="));
    }
}
