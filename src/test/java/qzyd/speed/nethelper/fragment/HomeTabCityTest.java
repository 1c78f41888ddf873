package qzyd.speed.nethelper.fragment;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

import static org.junit.Assert.assertTrue;

/** The home page of a logged-in Xiamen number (13900000002): the server's rows for its city. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabCityTest {

    @Before
    public void startServer() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13900000002");
    }

    @After
    public void stopServer() {
        LocalServers.stop();
    }

    /** The Xiamen special area (rowType 21) is built with the others, its element named in the server's colour. */
    @Test
    public void homeTabShowsTheCitysSpecialArea() throws Exception {
        NewMainActivity_ main = Robolectric.buildActivity(NewMainActivity_.class, new Intent()).setup().get();
        final ViewGroup rows = (ViewGroup) main.getSupportFragmentManager().findFragmentById(R.id.fl_show).getView()
                .findViewById(R.id.ll_contaier);
        ScreensLogin.idleUntil(() -> ScreensLogin.texts(rows).contains("话费充值"));
        assertTrue(ScreensLogin.texts(rows).toString(), ScreensLogin.texts(rows).contains("鼓浪屿流量包"));
    }
}
