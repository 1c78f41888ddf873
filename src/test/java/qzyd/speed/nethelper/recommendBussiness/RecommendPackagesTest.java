/*
 * Drives the recommendation screen against the local stub server, logged in as one number. The
 * first test opens entry type 26 and checks the listed and hidden packages. It then follows one
 * package through detail, the server's order preview and the result page, and reopens the entry to
 * see that package dropped. The server's order state carries over within the test, so the second
 * listing reflects the order. The second test opens by name through type 105 and checks the three
 * tabs and the tab shown first. The third pauses the screen, sends the refresh broadcast, and
 * checks that a new adapter keeps three pages and three tabs.
 */
package qzyd.speed.nethelper.recommendBussiness;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import qzyd.speed.nethelper.BestProductDetailActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ResultShowlActivity;
import qzyd.speed.nethelper.ScreensLogin;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Recommended packages (JumpClassUtil 26, "流量包"): the tab of that open type lists the data packages the number has
 * not ordered; tapping one opens its detail, ordering it (after the server's preview) opens the result page, and the
 * package is no longer offered.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendPackagesTest {

    @Before
    public void startServer() throws Exception {
        LocalServers.start();
        // Every test starts logged in as this number, after the stub server is up.
        ScreensLogin.login("13800000001");
    }

    @After
    public void stopServer() {
        LocalServers.stop();
    }

    @Test
    public void listsThePackagesAndOrdersOne() throws Exception {
        Activity screen = ScreensLogin.openEntry(26, "流量包");
        assertEquals(RecommendBussinessMainActivity.class, screen.getClass());
        // The list loads asynchronously, so each text is waited for rather than read once.
        ScreensLogin.waitForText(screen, "流量加油包");
        ScreensLogin.waitForText(screen, "20元2GB流量包");
        ScreensLogin.waitForText(screen, "20.00元/月");
        ScreensLogin.waitForText(screen, "夜间流量包");
        // ordered already (data file), so not offered
        assertFalse(ScreensLogin.texts(screen.getWindow().getDecorView()).contains("10元500MB流量加油包"));

        AdapterView<?> grid = (AdapterView<?>) screen.findViewById(R.id.gvImgs);
        // Position 0 is the first package, the one the detail screen below shows (20.00元/月,
        // 2048MB, that is 2 GB in MB).
        grid.performItemClick(null, 0, 0);
        // Robolectric records the started intent without launching it, so the detail activity is
        // built from that intent by hand.
        Intent next = ScreensLogin.nextStarted(screen);
        assertEquals(BestProductDetailActivity.class.getName(), next.getComponent().getClassName());

        final Activity detail = Robolectric.buildActivity(BestProductDetailActivity.class, next).setup().get();
        ScreensLogin.waitForText(detail, "次月起生效，国内通用。");
        // the package card: price and contents
        ScreensLogin.waitForText(detail, "20.00元/月");
        ScreensLogin.waitForText(detail, "2048MB");
        ((CheckBox) detail.findViewById(R.id.cbSeeExplain)).setChecked(true);
        detail.findViewById(R.id.btnOrderProduct).performClick();
        // the server's preview of the order, to confirm
        ScreensLogin.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(ScreensLogin.texts(confirm.getWindow().getDecorView()).toString().contains("订购20元2GB流量包，20.00元/月"));
        assertEquals("确认订购", ((Button) confirm.findViewById(R.id.btn_right)).getText().toString());
        // btn_right is the "确认订购" button checked just above.
        confirm.findViewById(R.id.btn_right).performClick();
        Intent result = ScreensLogin.nextStarted(detail);
        assertEquals(ResultShowlActivity.class.getName(), result.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(ResultShowlActivity.class, result).setup().get();
        // the result page shows its text in full-width characters
        ScreensLogin.waitForText(shown, "您已成功订购２０元２ＧＢ流量包");
        // The stub server logs every request, and this entry shows the order actually reached it.
        assertTrue(LocalServers.requests().contains("client/orderProduct 0000"));

        // offered no more
        Activity again = ScreensLogin.openEntry(26, "流量包");
        ScreensLogin.waitForText(again, "夜间流量包");
        // Checked after "夜间流量包" appears, so the reloaded list is complete.
        assertFalse(ScreensLogin.texts(again.getWindow().getDecorView()).contains("20元2GB流量包"));
    }

    /** 105 passes only the entry's name: every tab gets its page, and the tab of that name is shown first. */
    @Test
    public void entryByNameShowsAllTabsFromThatOne() throws Exception {
        final Activity screen = ScreensLogin.openEntry(105, "流量包");
        assertEquals(RecommendBussinessMainActivity.class, screen.getClass());
        final ViewPager pager = (ViewPager) screen.findViewById(R.id.vPager_recommend);
        // Pages arrive asynchronously; the test waits for the adapter with all three.
        ScreensLogin.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tab_layout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(3, tabs.getTabCount());
        // The page shown first is the one whose title matches the name passed in.
        assertEquals("流量包", String.valueOf(pager.getAdapter().getPageTitle(pager.getCurrentItem())));
        ScreensLogin.waitForText(screen, "流量加油包");
    }

    /** The refresh an order sends while its detail screen is on top reloads the tabs once: still 3 pages, each titled. */
    @Test
    public void aRefreshSentWhileAnOrderIsOnTopReloadsTheSameTabs() throws Exception {
        ElementConf conf = new ElementConf();
        conf.openType = 105;
        conf.iconName = "流量包";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // JumpClassUtil is run by hand from a plain host activity, so the test keeps the
        // ActivityController and can pause and resume the screen.
        new JumpClassUtil(host, JumpClassUtil.HOMECLICK, conf).gotoJump();
        ActivityController<RecommendBussinessMainActivity> screen = Robolectric.buildActivity(
                RecommendBussinessMainActivity.class, ScreensLogin.nextStarted(host)).setup();
        final ViewPager pager = (ViewPager) screen.get().findViewById(R.id.vPager_recommend);
        ScreensLogin.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // The first adapter is kept so that its replacement can be detected by identity.
        final PagerAdapter first = pager.getAdapter();

        // Pausing stands in for the order's detail screen lying on top when the refresh arrives.
        screen.pause();
        screen.get().sendBroadcast(new Intent("qzyz.action_refresh_flow_data"));
        // A new adapter instance is the sign that the refresh reloaded the tabs.
        ScreensLogin.idleUntil(() -> pager.getAdapter() != first);
        screen.resume();
        // After the reload there are still three pages and three tabs.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((TabLayout) screen.get().findViewById(R.id.tab_layout)).getTabCount());
    }
}
