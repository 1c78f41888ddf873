package qzyd.speed.nethelper;

import android.app.Activity;
import android.app.Dialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import qzyd.speed.nethelper.home.HomeManageActivity;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;

/**
 * A member of another number's family network and shared data pool (13900000002, in 13800000001's): the entries
 * open the member's screens with the main number's family and pool.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyMemberTest {

    @Before
    public void startServer() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13900000002");
    }

    @After
    public void stopServer() {
        LocalServers.stop();
    }

    /** Family network (31): the member sees the main number's family. */
    @Test
    public void familyNetworkShowsTheMainNumbersFamily() throws Exception {
        Activity screen = ScreensLogin.openEntry(31, "家庭V网");
        assertEquals(HomeManageActivity.class, screen.getClass());
        ScreensLogin.waitForText(screen, "13800000001");
        ScreensLogin.waitForText(screen, "林晓的家");
    }

    /**
     * Shared pool (17): the member's page of the main number's pool with the day it joined and what it used (985000KB
     * of the pool's 10997760KB); managing it, the member leaves the pool (退出共享), and the server no longer lists it there.
     */
    @Test
    public void sharedPoolMemberLeavesThePool() throws Exception {
        Activity screen = ScreensLogin.openEntry(17, "流量共享");
        assertEquals(ShareFlawedActivity.class, screen.getClass());
        ScreensLogin.waitForText(screen, "您正在使用13800000001共享的流量");
        ScreensLogin.waitForText(screen, "-01  00:00:00");
        ScreensLogin.waitForText(screen, "962MB(8.96%)");
        screen.findViewById(R.id.tv_manage).performClick();
        Activity manage = Robolectric.buildActivity(FlawedManageActivity.class, ScreensLogin.nextStarted(screen)).setup().get();
        ScreensLogin.tapText(manage, "退出共享");
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_right).performClick();
        Activity done = Robolectric.buildActivity(ExitShareActivity.class, ScreensLogin.nextStarted(manage)).setup().get();
        ScreensLogin.waitForText(done, "您已成功退出13800000001的共享池");
        // no longer in a pool: asked again, the server sends it to opening a pool of its own
        done.findViewById(R.id.tv_add).performClick();
        assertEquals(Have4GOpenShareActivity.class.getName(), ScreensLogin.nextStarted(done).getComponent().getClassName());
    }

    /** The Me tab's family card of a member: the main number's name and masked number, and the member's short number. */
    @Test
    public void meTabFamilyCardShowsTheMainNumber() throws Exception {
        final qzyd.speed.bmsh.activities.NewMainActivity main =
                Robolectric.buildActivity(qzyd.speed.bmsh.activities.NewMainActivity_.class).setup().get();
        main.findViewById(R.id.my_layout).performClick();
        ScreensLogin.waitForText(main, "138****0001");
        ScreensLogin.waitForText(main, "晓晓");
        ScreensLogin.waitForText(main, "短号 521");
    }
}
