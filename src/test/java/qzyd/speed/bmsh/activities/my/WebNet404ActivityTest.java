package qzyd.speed.bmsh.activities.my;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The page-not-found screen shows, under its title bar, the server's hint, a refresh link and the businesses it
 * recommends instead.
 */
@RunWith(RobolectricTestRunner.class)
public class WebNet404ActivityTest {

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
    public void showsHintAndRecommendations() throws Exception {
        final WebNet404Activity page = Robolectric.buildActivity(WebNet404Activity.class).setup().get();
        final TextView title = (TextView) page.findViewById(R.id.title_tv);
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.error_recommend_rv);
        ScreensLogin.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertTrue(title.getText().toString().contains("页面走丢了"));
        // the title bar on top, and a refresh link a person can read and tap
        TextView refresh = (TextView) page.findViewById(R.id.refresh_tv);
        assertEquals("刷新", refresh.getText().toString());
        assertTrue(refresh.getWidth() > 0);
        assertTrue(page.findViewById(R.id.navBar404).getBottom() <= list.getTop());
    }
}
