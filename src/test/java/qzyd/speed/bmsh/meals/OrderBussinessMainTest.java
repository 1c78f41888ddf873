/*
 * Robolectric tests of the ordered-businesses screens, run against the local stub servers with
 * 13800000001 logged in. Two tests open entry 23 and wait until the tab layout holds two tabs,
 * because the tabs are filled asynchronously. They then read each tab's title from its custom view
 * and each page's business names through names(). The last test builds the other
 * OrderBussinessMainActivity, in the orderBussiness package, and checks the join date and the
 * whole years on the network.
 */
package qzyd.speed.bmsh.meals;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import qzyd.speed.nethelper.beans.UserOrderBussiness;
import qzyd.speed.nethelper.https.response.TabItemBanner;
import qzyd.speed.nethelper.https.response.TabItems;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;

/**
 * Ordered businesses (entry 23): one tab per group the server returns, named by the server, each listing the
 * user's ordered businesses of that group (13800000001: a data package; caller ID and the 139 mailbox); the older
 * page heads them with the account's join date.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderBussinessMainTest {

    @Before
    public void start() throws Exception {
        // Servers come up before the login, and stop() shuts them down after every test, so each
        // test starts from fresh server state.
        LocalServers.start();
        ScreensLogin.login("13800000001");
    }

    @After
    public void stop() {
        LocalServers.stop();
    }

    /**
     * Reads the page's historyListView adapter in order and casts each item to UserOrderBussiness;
     * the fragment's view must already exist, because getView() is null before it is created.
     */
    private static List<String> names(Fragment page) {
        ListView list = (ListView) page.getView().findViewById(R.id.historyListView);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((UserOrderBussiness) list.getAdapter().getItem(i)).name);
        }
        return out;
    }

    @Test
    public void tabsListTheServersOrderedBusinesses() throws Exception {
        final OrderBussinessMainActivity screen = (OrderBussinessMainActivity) ScreensLogin.openEntry(23, "已订业务");
        final TabLayout tabs = screen.tabLayout;
        // The tabs arrive later, so waiting for a count of 2 keeps the title lookups from failing
        // on missing tabs.
        ScreensLogin.idleUntil(() -> tabs.getTabCount() == 2);
        assertEquals("我的套餐", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tab_title)).getText());
        assertEquals("增值业务", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_title)).getText());
        // The assertions rely on the fragment list order matching the tabs: index 0 is the first
        // group's page and index 1 the second.
        List<Fragment> pages = screen.getSupportFragmentManager().getFragments();
        assertEquals("[10元500MB流量加油包]", names(pages.get(0)).toString());

        // Selecting the tab must also move the pager to item 1, which shows the tabs and pager are
        // linked.
        tabs.getTabAt(1).select();
        assertEquals(1, ((android.support.v4.view.ViewPager) screen.findViewById(R.id.vPager_recommend)).getCurrentItem());
        assertEquals("[来电显示, 139邮箱]", names(pages.get(1)).toString());
    }

    /** a group's page given a tab whose items hold a banner shows the banner above its list */
    @Test
    public void aPageGivenABannerShowsIt() throws Exception {
        final OrderBussinessMainActivity screen = (OrderBussinessMainActivity) ScreensLogin.openEntry(23, "已订业务");
        ScreensLogin.idleUntil(() -> screen.tabLayout.getTabCount() == 2);
        TabItemBanner banner = new TabItemBanner();
        banner.id = "b1";
        banner.openTitle = "流量加油包";
        TabItems items = new TabItems();
        items.setTabItemBannerList(new ArrayList<TabItemBanner>(Arrays.asList(banner)));
        Bundle args = new Bundle();
        args.putSerializable("items", items);
        OrderBussinesFragmentActivity page = new OrderBussinesFragmentActivity();
        // The new page copies the first page's business data, so the only thing that differs is
        // the banner given in its arguments.
        page.setUserOrderBussinessWithType(((OrderBussinesFragmentActivity) screen.getSupportFragmentManager().getFragments().get(0)).getUserOrderBussinessWithType());
        page.setArguments(args);
        // commitNow adds the page synchronously, so its view exists for the visibility check on
        // the next line.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.bannerView).getVisibility());
    }

    /** The ordered-businesses page of the usage tabs: the account's join date and its whole years on the network. */
    @Test
    public void pageShowsTheJoinDateAndYears() throws Exception {
        final android.app.Activity screen = org.robolectric.Robolectric.buildActivity(
                qzyd.speed.nethelper.orderBussiness.OrderBussinessMainActivity.class).setup().get();
        ScreensLogin.waitForText(screen, "2012-05-18");
        java.util.Calendar now = java.util.Calendar.getInstance();
        // Calendar months count from 0, so the join day encodes as 4*100+18 = 418. Day 17 of month
        // 4 gives 417 < 418, so a year is subtracted because the anniversary has not come yet; 418
        // or later keeps the plain difference.
        int years = now.get(java.util.Calendar.YEAR) - 2012
                - (now.get(java.util.Calendar.MONTH) * 100 + now.get(java.util.Calendar.DAY_OF_MONTH) < 4 * 100 + 18 ? 1 : 0);
        assertEquals(String.valueOf(years), ((TextView) screen.findViewById(R.id.joinNetworkYear)).getText().toString());
    }
}
