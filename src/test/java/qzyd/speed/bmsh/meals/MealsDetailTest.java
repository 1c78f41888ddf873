package qzyd.speed.bmsh.meals;

import android.content.Intent;
import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import qzyd.speed.bmsh.activities.NewMainActivity;
import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.bmsh.fragment.BaseFragment;
import qzyd.speed.bmsh.fragment.views.SuperViewPager;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import qzyd.speed.nethelper.utils.MainUtils;
import stubs.server.AppServer;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The package detail of the user (entry 22): the data page loads first and shows the server's data figures (13800000001:
 * 7.19GB left of 10.49GB, 3.30GB used) and its package group; the voice page loads when the user turns to it.
 */
@RunWith(RobolectricTestRunner.class)
public class MealsDetailTest {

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
    public void pagesLoadWhenShown() throws Exception {
        final MealsDetailActivity meals = (MealsDetailActivity) ScreensLogin.openEntry(22, "套餐详情");
        final SuperViewPager pager = (SuperViewPager) meals.findViewById(R.id.view_pager);
        ScreensLogin.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() >= 2);
        ScreensLogin.idleUntil(() -> loaded(meals, NewUserFLowDetailFragment.class));
        assertTrue(pager.getCurrentItem() == 0);
        final Fragment data = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        ScreensLogin.idleUntil(() -> data.getView() != null && ScreensLogin.texts(data.getView()).contains("总流量"));
        List<String> shown = ScreensLogin.texts(data.getView());
        for (String figure : new String[]{"剩余流量", "7.19", "总流量", "10.49", "已用流量", "3.30"}) {
            assertTrue(figure + " not in " + shown, shown.contains(figure));
        }
        // the package list: the server's one group of data packages
        final RecyclerView packages = (RecyclerView) data.getView().findViewById(R.id.recycler_view);
        ScreensLogin.idleUntil(() -> packages.getAdapter() != null && packages.getAdapter().getItemCount() == 1);

        pager.setCurrentItem(1, false);
        ScreensLogin.idleUntil(() -> loaded(meals, NewSumInfoDetailFragment.class));
    }

    /**
     * Entry 104 (voice use) opens the package detail on its voice page, which shows 13800000001's minutes from the
     * server (300 in the package, 120 used, 180 left) under the server's labels, and the package item.
     */
    @Test
    public void entry104ShowsTheVoicePackage() throws Exception {
        final MealsDetailActivity meals = (MealsDetailActivity) ScreensLogin.openEntry(104, "语音查询");
        final SuperViewPager pager = (SuperViewPager) meals.findViewById(R.id.view_pager);
        ScreensLogin.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() >= 2);
        assertEquals(1, pager.getCurrentItem());
        final Fragment voice = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        assertTrue(voice instanceof NewSumInfoDetailFragment);
        ScreensLogin.idleUntil(() -> voice.getView() != null && ScreensLogin.texts(voice.getView()).contains("套餐内国内主叫"));
        List<String> shown = ScreensLogin.texts(voice.getView());
        for (String figure : new String[]{"剩余(分钟)", "180", "总量(分钟)", "300", "已用(分钟)", "120", "剩余180分钟"}) {
            assertTrue(figure + " not in " + shown, shown.contains(figure));
        }
    }

    /** The SMS page (the last, after data and voice) counts 13800000001's SMS package in 条: 100 in all, 88 left. */
    @Test
    public void smsPageCountsMessages() throws Exception {
        final MealsDetailActivity meals = (MealsDetailActivity) ScreensLogin.openEntry(22, "套餐详情");
        final SuperViewPager pager = (SuperViewPager) meals.findViewById(R.id.view_pager);
        ScreensLogin.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() >= 3);
        int last = pager.getAdapter().getCount() - 1;
        pager.setCurrentItem(last, false);
        final Fragment sms = ((FragmentPagerAdapter) pager.getAdapter()).getItem(last);
        assertTrue(sms instanceof NewMessageInfoDetailFragment);
        ScreensLogin.idleUntil(() -> sms.getView() != null && ScreensLogin.texts(sms.getView()).contains("套餐内点对点短信"));
        List<String> shown = ScreensLogin.texts(sms.getView());
        assertTrue(shown.toString(), shown.contains("剩余88条") && shown.contains("总量100条"));
    }

    /**
     * A family member's package (the web page's bridge passes friend_phone): the data page shows the member's figures
     * readable, the package rows under 套餐内流量 take their height, the tab titles are whole, and the back button shows
     * and closes the page.
     */
    @Test
    public void aMembersPackageShows() throws Exception {
        Intent member = new Intent(RuntimeEnvironment.getApplication(), MealsDetailActivity.class)
                .putExtra("friend_phone", "13900000002").putExtra("position", 0);
        MealsDetailActivity meals = Robolectric.buildActivity(MealsDetailActivity.class, member).setup().get();
        final SuperViewPager pager = (SuperViewPager) meals.findViewById(R.id.view_pager);
        ScreensLogin.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() >= 2);
        final Fragment data = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        ScreensLogin.idleUntil(() -> data.getView() != null && ScreensLogin.texts(data.getView()).contains("总流量")
                && ScreensLogin.texts(data.getView()).contains("套餐内国内通用流量"));
        for (int id : new int[]{R.id.tv_remind_flow_value, R.id.tv_sum_flow_value, R.id.tv_used_flow_value}) {
            TextView figure = (TextView) data.getView().findViewById(id);
            assertTrue(figure.getText() + " not readable", figure.isShown() && figure.getHeight() > 0 && figure.length() > 0);
        }
        final ListView rows = (ListView) data.getView().findViewById(R.id.lsv_flow);
        ScreensLogin.idleUntil(() -> rows.getChildCount() > 0);
        View row = rows.getChildAt(0);
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        ShadowLooper.idleMainLooper();
        Rect seen = new Rect();
        assertTrue("row seen " + seen, row.getGlobalVisibleRect(seen) && seen.height() == row.getHeight());

        TabLayout tabs = (TabLayout) meals.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView title = (TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_title);
            assertTrue(title.getText() + " cut to " + title.getHeight(), title.getHeight() >= title.getLineHeight());
        }

        ImageView back = (ImageView) meals.findViewById(R.id.ivMenuLeft);
        assertTrue(back.getDrawable() != null && back.getWidth() > 0);
        back.performClick();
        assertTrue(meals.isFinishing());
    }

    /** A member's data use that the server fails to give: the package detail still shows the data and voice pages. */
    @Test
    public void aMembersPagesShowWhenTheDataUseFails() throws Exception {
        LocalServers.server().onRaw(new AppServer.RawHandler() {
            @Override
            public boolean handles(String path) {
                return path.endsWith("/client/mySumDatas");
            }

            @Override
            public void serve(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            }
        });
        Intent member = new Intent(RuntimeEnvironment.getApplication(), MealsDetailActivity.class)
                .putExtra("friend_phone", "13900000002").putExtra("position", 0);
        MealsDetailActivity meals = Robolectric.buildActivity(MealsDetailActivity.class, member).setup().get();
        final SuperViewPager pager = (SuperViewPager) meals.findViewById(R.id.view_pager);
        ScreensLogin.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() >= 2);
    }

    /**
     * 服务 → 套餐详情 → the WLAN tab, tapped as a finger does, names 13800000001's WLAN figures (1.50GB left of 2.00GB, 512.00MB used)
     * under the server's labels, with its title and its package list.
     */
    @Test
    public void wlanPageNamesItsFigures() throws Exception {
        // the tabs follow the data use the main screen keeps (WLAN among it)
        final NewMainActivity main = Robolectric.buildActivity(NewMainActivity_.class).setup().get();
        ScreensLogin.idleUntil(() -> MainUtils.getLocationUserFlowResponse(main, false) != null);
        ScreensLogin.tap(main.findViewById(R.id.bus_layout));
        ScreensLogin.waitForText(main, "套餐与共享");
        ScreensLogin.tapText(main, "套餐与共享");
        ScreensLogin.waitForText(main, "套餐详情");
        ScreensLogin.tapText(main, "套餐详情");
        final MealsDetailActivity meals = (MealsDetailActivity) ScreensLogin.open(ScreensLogin.nextScreen(main));
        ScreensLogin.waitForText(meals, "WLAN");
        ScreensLogin.tapText(meals, "WLAN");
        final SuperViewPager pager = (SuperViewPager) meals.findViewById(R.id.view_pager);
        final Fragment wlan = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        assertTrue(wlan instanceof NewWlanFlowDetailFragment);
        ScreensLogin.idleUntil(() -> wlan.getView() != null && ScreensLogin.texts(wlan.getView()).contains("2.00"));
        ScreensLogin.idleUntil(() -> ScreensLogin.texts(wlan.getView()).contains("WLAN流量"));
        List<String> shown = ScreensLogin.texts(wlan.getView());
        for (String text : new String[]{"1.50", "剩余流量", "总流量", "512.00", "已用流量", "套餐内WLAN", "WLAN流量套餐"}) {
            assertTrue(text + " not in " + shown, shown.contains(text));
        }
        // the bar shows the share left: 1.50GB of 2.00GB
        assertEquals(75, ((ProgressBar) wlan.getView().findViewById(R.id.pb_flow)).getProgress());
    }

    /** True once the page of this type has been shown and has asked for its data. */
    private static boolean loaded(MealsDetailActivity meals, Class<? extends BaseFragment> type) throws Exception {
        Field isFirst = BaseFragment.class.getDeclaredField("isFirst");
        isFirst.setAccessible(true);
        for (Fragment f : meals.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getUserVisibleHint() && isFirst.getBoolean(f)) {
                return true;
            }
        }
        return false;
    }
}
