package qzyd.speed.nethelper.messagecenter;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;

/** Message centre (Me → 消息中心): its tabs 个人消息/活动消息/系统公告 sit side by side and a tap on one turns the page. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTabsTest {

    @After
    public void stopServer() {
        LocalServers.stop();
    }

    @Test
    public void tappingATabTurnsThePage() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13800000001");
        Activity screen = ScreensLogin.openEntry(67, "消息中心");
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vPager_recommend);
        assertEquals(1, pager.getCurrentItem());
        ScreensLogin.tapText(screen, "系统公告");
        assertEquals(2, pager.getCurrentItem());
        ScreensLogin.tapText(screen, "个人消息");
        assertEquals(0, pager.getCurrentItem());
    }
}
