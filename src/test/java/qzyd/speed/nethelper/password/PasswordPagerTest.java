package qzyd.speed.nethelper.password;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Service password (menu 42): below the 修改密码/重置密码 tabs the pager shows the page's fields; a tab tap turns the page. */
@RunWith(RobolectricTestRunner.class)
public class PasswordPagerTest {

    @After
    public void stopServer() {
        LocalServers.stop();
    }

    @Test
    public void theFieldsShowBelowTheTabs() throws Exception {
        LocalServers.start();
        Activity screen = ScreensLogin.openEntry(42, "重置服务密码");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vPager);
        assertTrue(pager.getHeight() > 0);
        for (int id : new int[]{R.id.et_phone, R.id.et_id_card, R.id.btn_next}) {
            View field = screen.findViewById(id);
            assertTrue(field.isShown() && field.getHeight() > 0 && field.getBottom() <= pager.getHeight());
        }
        ScreensLogin.tapText(screen, "修改密码");
        assertEquals(0, pager.getCurrentItem());
    }
}
