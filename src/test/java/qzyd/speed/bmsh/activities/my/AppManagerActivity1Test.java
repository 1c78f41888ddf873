package qzyd.speed.bmsh.activities.my;

import android.app.Activity;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

/**
 * Managing "my life services": the blocks of services the server configures are drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class AppManagerActivity1Test {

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
    public void drawsServerBlocks() throws Exception {
        final Activity manager = Robolectric.buildActivity(AppManagerActivity1_.class).setup().get();
        final LinearLayout blocks = (LinearLayout) manager.findViewById(R.id.ll_contaier);
        ScreensLogin.idleUntil(() -> blocks.getChildCount() > 0);
    }
}
