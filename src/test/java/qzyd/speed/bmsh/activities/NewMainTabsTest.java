package qzyd.speed.bmsh.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import qzyd.speed.bmsh.activities.friends.FlowExchangeActivity_;
import qzyd.speed.bmsh.activities.my.MyFragment;
import qzyd.speed.bmsh.activities.my.SearchActivity2;
import qzyd.speed.bmsh.fragment.tab.LifeModuleFragment;
import qzyd.speed.bmsh.fragment.tab.ShowMoreFragment;
import qzyd.speed.nethelper.AboutActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main tab host as a logged-in user sees it: the tab names come from the server's tab list,
 * the service tab lists the server's service groups, its search field opens the search screen,
 * the life tab opens, and the Me tab shows the account page (nickname, star level, the forest's coins).
 */
@RunWith(RobolectricTestRunner.class)
public class NewMainTabsTest {

    @Before
    public void start() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13800000001");
    }

    @After
    public void stop() {
        LocalServers.stop();
    }

    /** the service groups (rowType 31) the stand-in's data file gives the More tab */
    private static int serviceGroups() throws Exception {
        int n = 0;
        try (java.io.Reader in = new java.io.InputStreamReader(
                new java.io.FileInputStream(System.getProperty(LocalServers.DATA_PROPERTY, "stubs/data/appserver.json")), "utf-8")) {
            for (com.google.gson.JsonElement row : new com.google.gson.JsonParser().parse(in).getAsJsonObject()
                    .getAsJsonArray("moreRows")) {
                if (row.getAsJsonObject().get("rowType").getAsInt() == 31) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void tabsFollowServerAndOpenTheirPages() throws Exception {
        final NewMainActivity main = Robolectric.buildActivity(NewMainActivity_.class).setup().get();
        final TextView busText = (TextView) main.findViewById(R.id.bus_text);
        // "服务" is the name the server gives the second tab; the layout's own default is "福利".
        ScreensLogin.idleUntil(() -> "服务".equals(busText.getText().toString()));
        assertEquals("我的", ((TextView) main.findViewById(R.id.my_text)).getText().toString());

        main.findViewById(R.id.bus_layout).performClick();
        ScreensLogin.idleUntil(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ShowMoreFragment));
        final ShowMoreFragment more = (ShowMoreFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShowMoreFragment).findFirst().get();
        ScreensLogin.idleUntil(() -> more.getView() != null
                && ((RecyclerView) more.getView().findViewById(R.id.rv_title)).getAdapter() != null);
        RecyclerView titles = (RecyclerView) more.getView().findViewById(R.id.rv_title);
        assertEquals("service groups listed", serviceGroups(), titles.getAdapter().getItemCount());
        RecyclerView services = (RecyclerView) more.getView().findViewById(R.id.rv_item);
        // each group: its header row and its services
        assertTrue(services.getAdapter().getItemCount() > 2 + 2);
        assertTrue(main.findViewById(R.id.bus_text).isSelected());

        more.getView().findViewById(R.id.to_search).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity2.class.getName(), search.getComponent().getClassName());

        main.findViewById(R.id.enti_layout).performClick();
        ScreensLogin.idleUntil(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof LifeModuleFragment && f.isVisible()));
        assertTrue(main.findViewById(R.id.enti_text).isSelected());

        main.findViewById(R.id.my_layout).performClick();
        ScreensLogin.idleUntil(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MyFragment && f.isVisible()));
        assertTrue(main.findViewById(R.id.my_text).isSelected());
        final TextView nick = (TextView) main.findViewById(R.id.my_nike_name);
        ScreensLogin.idleUntil(() -> "晓晓".equals(nick.getText().toString()));
        // the account card: the server's star level, and the coin row shows the forest's gold
        ScreensLogin.waitForText(main, "四星级");
        ScreensLogin.waitForText(main, "120.5");
    }

    /**
     * The service tab offers an entry for each service that only a menu type opens: scrolled through, it shows
     * them all; a tap on its group and then on 夜间断网 opens the night cut-off page, and search finds it by its name.
     */
    @Test
    public void serviceTabOffersTheMenuOnlyServices() throws Exception {
        final NewMainActivity main = Robolectric.buildActivity(NewMainActivity_.class).setup().get();
        main.findViewById(R.id.bus_layout).performClick();
        ScreensLogin.waitForText(main, "来电提醒");
        RecyclerView services = (RecyclerView) main.findViewById(R.id.rv_item);
        java.util.Set<String> shown = new java.util.HashSet<>();
        for (int p = 0; p < services.getAdapter().getItemCount(); p++) {
            services.scrollToPosition(p);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            shown.addAll(ScreensLogin.texts(services));
        }
        for (String name : ("锁屏流量 流量提醒 夜间断网 流量校准 清空流量统计 充值记录 套餐详情 自选套餐 流量共享 流量代付 代付邀请 4G加速 "
                + "流量安心锁 应用加速 个人热点 重置服务密码 修改服务密码 个人信息 通知设置 权限设置 分享应用 更多菜单 全部服务 通讯录备份 "
                + "短信备份 相册备份 智能短信 在线客服 短视频 网络身份证").split(" ")) {
            assertTrue(name + " not in " + shown, shown.contains(name));
        }
        ScreensLogin.tapText(main.findViewById(R.id.rv_title), "流量工具");
        ScreensLogin.waitForText(main, "夜间断网");
        ScreensLogin.tapText(main, "夜间断网");
        assertEquals(qzyd.speed.nethelper.SetOfNightBreakActivity.class.getName(), ScreensLogin.nextScreen(main).getComponent().getClassName());

        SearchActivity2 search = Robolectric.buildActivity(SearchActivity2.class).setup().get();
        ((EditText) search.findViewById(R.id.search_et)).setText("夜间断网");
        search.findViewById(R.id.search_btn).performClick();
        final View results = search.findViewById(R.id.search_result_rv);
        ScreensLogin.idleUntil(() -> ScreensLogin.texts(results).contains("夜间断网"));
        android.widget.ListView rows = (android.widget.ListView) results.findViewById(R.id.lsv_flow);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertEquals(qzyd.speed.nethelper.SetOfNightBreakActivity.class.getName(), ScreensLogin.nextScreen(search).getComponent().getClassName());
    }

    /**
     * The Me tab as a person uses it: a tap on its coin cell opens the gold exchange with the coins shown, and the tab
     * scrolls down to its menu rows, where a tap on 关于 opens the about page.
     */
    @Test
    public void meTabCoinCellAndMenuRowsOpenTheirScreens() throws Exception {
        final NewMainActivity main = Robolectric.buildActivity(NewMainActivity_.class).setup().get();
        main.findViewById(R.id.my_layout).performClick();
        ScreensLogin.waitForText(main, "120.5");
        ScreensLogin.tapText(main, "金币");
        Intent exchange = ScreensLogin.nextStarted(main);
        assertEquals(FlowExchangeActivity_.class.getName(), exchange.getComponent().getClassName());
        assertEquals("120.5", exchange.getStringExtra("coin"));

        ScreensLogin.waitForText(main, "关于");
        ScreensLogin.tapText(main, "关于");
        assertEquals(AboutActivity.class.getName(), ScreensLogin.nextStarted(main).getComponent().getClassName());
    }

    /** 服务密码登录 as another number, reached from the main screen (exit set): the Me tab then shows that number's profile. */
    @Test
    public void passwordLoginAsAnotherNumberRefreshesTheMeTab() throws Exception {
        final NewMainActivity main = Robolectric.buildActivity(NewMainActivity_.class).setup().get();
        main.findViewById(R.id.my_layout).performClick();
        ScreensLogin.idleUntil(() -> main.findViewById(R.id.my_nike_name) != null
                && "晓晓".equals(((TextView) main.findViewById(R.id.my_nike_name)).getText().toString()));
        final TextView nick = (TextView) main.findViewById(R.id.my_nike_name);

        LoginSevicePsdOldActivity login = Robolectric.buildActivity(LoginSevicePsdOldActivity.class,
                new Intent().putExtra("exit", true).putExtra("has_sim", true)).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_num)).setText("13900000002");
        ((EditText) login.findViewById(R.id.et_check_num)).setText("246802");
        login.findViewById(R.id.btn_login).performClick();
        ScreensLogin.idleUntil(() -> "东哥".equals(nick.getText().toString()));
    }

    /**
     * The Me tab's family and coupon cards of 13800000001: its own family (林晓的家, one member) and its coupons; the
     * family card's 添加成员 opens the family's management.
     */
    @Test
    public void meTabShowsTheFamilyAndCouponCards() throws Exception {
        final NewMainActivity main = Robolectric.buildActivity(NewMainActivity_.class).setup().get();
        main.findViewById(R.id.my_layout).performClick();
        ScreensLogin.idleUntil(() -> main.findViewById(R.id.card_layout1) != null
                && main.findViewById(R.id.card_layout1).isShown() && main.findViewById(R.id.card_layout).isShown());
        ScreensLogin.waitForText(main, "林晓的家");
        ScreensLogin.waitForText(main, "添加成员");
        ScreensLogin.waitForText(main, "我的卡券");
        // the card's add row opens the family's management (screens the tab started before are passed by)
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        ScreensLogin.clickText(main, "添加成员");
        assertEquals(qzyd.speed.nethelper.home.HomeManageActivity.class.getName(),
                ScreensLogin.nextStarted(main).getComponent().getClassName());
    }

    /**
     * The life tab's header from the server: the weather (degrees with the one unit the header adds) on the left,
     * which opens the weather page, the date and its lunar day on the right; the tab loads the server's page.
     */
    @Test
    public void lifeTabShowsTheWeatherAndCalendarAndLoadsItsPage() throws Exception {
        final NewMainActivity main = Robolectric.buildActivity(NewMainActivity_.class).setup().get();
        main.findViewById(R.id.enti_layout).performClick();
        ScreensLogin.idleUntil(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof LifeModuleFragment && f.isVisible()));
        final View page = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LifeModuleFragment).findFirst().get().getView();
        final TextView weather = (TextView) page.findViewById(R.id.tv_wether);
        ScreensLogin.idleUntil(() -> weather.getText().length() > 0);
        assertTrue(weather.getText().toString(), weather.getText().toString().matches("\\d+°"));
        assertTrue(((TextView) page.findViewById(R.id.right_time1)).getText().toString().matches(".+月.+"));
        String loaded = shadowOf((WebView) page.findViewById(R.id.wvWebView)).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("/wap/life/index.html"));

        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens opened before the tap
        }
        page.findViewById(R.id.left_layout).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertTrue(String.valueOf(opened.getExtras()), String.valueOf(opened.getExtras()).contains("weather.html"));
    }
}
