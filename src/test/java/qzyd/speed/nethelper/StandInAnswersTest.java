package qzyd.speed.nethelper;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.bmsh.fragment.BusinessInquiriesActivity;
import qzyd.speed.bmsh.fragment.pointExchange.UserPointExchangeFragment;
import qzyd.speed.bmsh.meals.AccountActivity;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.https.response.Client_Token_Response;
import qzyd.speed.nethelper.layout.TabShareLayout;
import qzyd.speed.nethelper.main.HomeWLANPage;
import qzyd.speed.nethelper.onekey4G.OneKey4GLimitView;
import qzyd.speed.nethelper.widget.BannerHomeView;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Pages whose figures come from the stand-in server, opened as a logged-in user opens them: the traffic lock's
 * states, the pool members' usage on the owner's usage page, the home rows 账单查询 and 积分兑换, and the 活动 banner's pages.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInAnswersTest {

    @Before
    public void startServer() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13800000001");
    }

    @After
    public void stopServer() {
        LocalServers.stop();
    }

    public static <T extends View> T viewOf(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T hit = viewOf(((ViewGroup) v).getChildAt(i), type);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** The traffic lock page (24) as it opens, once the server's state is in. */
    private static OneKey4GLimitView lockPage() throws Exception {
        Activity screen = ScreensLogin.openEntry(24, "流量安心锁");
        final OneKey4GLimitView lock = viewOf(screen.getWindow().getDecorView(), OneKey4GLimitView.class);
        ScreensLogin.idleUntil(() -> shown(lock) != null);
        return lock;
    }

    /** the button of the one layout that shows */
    private static String shown(View lock) {
        return lock.findViewById(R.id.limitInitLayout).getVisibility() == View.VISIBLE ? "开启安心锁"
                : lock.findViewById(R.id.limitStartLayout).getVisibility() == View.VISIBLE ? "暂停"
                : lock.findViewById(R.id.limitPauseLayout).getVisibility() == View.VISIBLE ? "恢复" : null;
    }

    /** taps the button shown and waits for the page to show the next state */
    private static String press(String button) throws Exception {
        final OneKey4GLimitView lock = lockPage();
        assertEquals(button, shown(lock));
        ScreensLogin.tapText(lock, button);
        ScreensLogin.idleUntil(() -> !button.equals(shown(lock)));
        return shown(lock);
    }

    /** JT24: never locked offers the lock; locked offers 暂停; paused offers 恢复; resumed is locked; cancelled offers the lock again (each as the page shows it when opened again). */
    @Test
    public void trafficLockShowsEachState() throws Exception {
        assertEquals("暂停", press("开启安心锁"));
        assertEquals("恢复", press("暂停"));
        assertEquals("暂停", press("恢复"));
        assertEquals("暂停", shown(lockPage()));
        // the page has no cancel button: the app's own cancel call, as the server's other clients make it
        final boolean[] done = {false};
        NetmonitorManager.getClientToken(new RestCallBackLLms<Client_Token_Response>() {
            @Override
            public void success(Client_Token_Response t) {
                NetmonitorManager.oneKeyLimitCancel(t.token, new RestCallBackLLms<BaseResponse>() {
                    @Override
                    public void success(BaseResponse r) {
                        done[0] = r.isSuccess();
                    }

                    @Override
                    public void failure(RestError error) {
                    }
                });
            }

            @Override
            public void failure(RestError error) {
            }
        });
        ScreensLogin.idleUntil(() -> done[0]);
        assertEquals("开启安心锁", shown(lockPage()));
    }

    /** Home → usage (the centre of the home's WLAN page, as ScreensTest opens it): the package usage screen. */
    static Activity openUsage() throws Exception {
        final Activity main = Robolectric.buildActivity(NewMainActivity_.class).setup().get();
        final HomeWLANPage[] page = {null};
        ScreensLogin.idleUntil(() -> (page[0] = viewOf(main.getWindow().getDecorView(), HomeWLANPage.class)) != null
                && page[0].findViewById(R.id.ll_center).hasOnClickListeners());
        page[0].findViewById(R.id.ll_center).performClick();
        Intent next = ScreensLogin.nextStarted(main);
        assertEquals(UserFlowDetalActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(UserFlowDetalActivity.class, next).setup().get();
    }

    /** The owner's 共享 tab: the member's own usage (13900000002 used 985000 KB of the 10997760 KB pool) and its bar. */
    @Test
    public void shareTabShowsEachMembersUsage() throws Exception {
        Activity usage = openUsage();
        final TabShareLayout[] share = {null};
        ScreensLogin.idleUntil(() -> (share[0] = viewOf(usage.getWindow().getDecorView(), TabShareLayout.class)) != null);
        ((ViewPager) share[0].getParent()).setCurrentItem(1, false);
        ScreensLogin.idleUntil(() -> ScreensLogin.texts(share[0]).contains("陈东自己使用"));
        assertTrue(ScreensLogin.texts(share[0]).toString(), ScreensLogin.texts(share[0]).contains("共享961.91MB"));
        View row = ((ViewGroup) share[0].findViewById(R.id.lsv_share)).getChildAt(0);
        // 8% of the row's width (1 px when nothing is used)
        assertTrue(row.findViewById(R.id.pb_flow).getLayoutParams().width > 1);
    }

    /** The home tab's 热门业务 row: 账单查询 opens the bills, 积分兑换 the query pages on their 积分 (points exchange) page. */
    @Test
    public void homeRowsOpenTheBillsAndThePointsExchange() throws Exception {
        final NewMainActivity_ main = Robolectric.buildActivity(NewMainActivity_.class).setup().get();
        ScreensLogin.waitForText(main, "积分兑换");
        ScreensLogin.clickText(main, "账单查询");
        assertEquals(AccountActivity.class.getName(), ScreensLogin.nextStarted(main).getComponent().getClassName());

        ScreensLogin.clickText(main, "积分兑换");
        Intent next = ScreensLogin.nextStarted(main);
        assertEquals(BusinessInquiriesActivity.class.getName(), next.getComponent().getClassName());
        final BusinessInquiriesActivity hub = Robolectric.buildActivity(BusinessInquiriesActivity.class, next).setup().get();
        final ViewPager pager = (ViewPager) hub.findViewById(R.id.view_pager);
        ScreensLogin.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0
                && "积分".equals(String.valueOf(pager.getAdapter().getPageTitle(pager.getCurrentItem()))));
        Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        assertTrue(String.valueOf(page), page instanceof UserPointExchangeFragment);
        ScreensLogin.waitForText(hub, "1260");
    }

    /** The home tab's 活动 banner: each slide (流量节, 宽带新装) opens its web page at a full address the stand-in serves. */
    @Test
    public void homeBannerOpensServedPages() throws Exception {
        final NewMainActivity_ main = Robolectric.buildActivity(NewMainActivity_.class).setup().get();
        final BannerHomeView[] banner = {null};
        ScreensLogin.idleUntil(() -> (banner[0] = viewOf(main.getWindow().getDecorView(), BannerHomeView.class)) != null);
        ViewPager slides = (ViewPager) banner[0].findViewById(R.id.md_gallery);
        String[] names = {"流量节", "宽带新装"};
        for (int i = 0; i < names.length; i++) {
            // a swipe to the slide (the first stands at 1), then a finger on it
            slides.setCurrentItem(i + 1, false);
            ScreensLogin.tap(slides);
            Intent web = ScreensLogin.nextStarted(main);
            assertEquals(ATWebActivity.class.getName(), web.getComponent().getClassName());
            assertTrue(ScreensLogin.served(web.getStringExtra("url")).contains(names[i]));
        }
    }
}
