package qzyd.speed.bmsh.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import qzyd.speed.bmsh.fragment.flow.UserFlowDetalFragment;
import qzyd.speed.bmsh.fragment.orderBussiness.OrderBussinessMainFragment2;
import qzyd.speed.bmsh.fragment.views.SuperViewPager;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.UserOrderBussiness;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The business inquiries hub: its pages come from the server's tab list, the page asked for by
 * "flag" opens first and loads when shown, and another page loads when the user turns to it.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessInquiriesTest {

    @Before
    public void start() throws Exception {
        LocalServers.start();
        ScreensLogin.loginAgain("13800000001");
    }

    @After
    public void stop() {
        LocalServers.stop();
        System.clearProperty(LocalServers.DATA_PROPERTY);
    }

    @Test
    public void pagesLoadWhenShown() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessInquiriesActivity.class).putExtra("flag", 23);
        final BusinessInquiriesActivity hub = Robolectric.buildActivity(BusinessInquiriesActivity.class, intent).setup().get();
        final SuperViewPager pager = (SuperViewPager) hub.findViewById(R.id.view_pager);
        ScreensLogin.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 8);
        assertEquals("page " + pager.getCurrentItem() + " of " + pager.getAdapter().getPageTitle(pager.getCurrentItem()), 2, pager.getCurrentItem());
        ScreensLogin.idleUntil(() -> {
            OrderBussinessMainFragment2 ordered = find(hub, OrderBussinessMainFragment2.class);
            return ordered != null && ordered.isFirst && ordered.rootView != null;
        });

        pager.setCurrentItem(0, false);
        ScreensLogin.idleUntil(() -> {
            UserFlowDetalFragment flow = find(hub, UserFlowDetalFragment.class);
            return flow != null && flow.isFirst && flow.getUserVisibleHint();
        });
    }

    /**
     * Entry 10 (points) opens the hub on its 积分 page; every page turned to shows 13800000001's figures from the
     * server: data left/total, last month's bill, the ordered businesses, the call-detail check for the user's number,
     * balances, minutes, points, and the overview of them all.
     */
    @Test
    public void entry10WalksThePagesWithTheServersFigures() throws Exception {
        final BusinessInquiriesActivity hub = (BusinessInquiriesActivity) ScreensLogin.openEntry(10, "积分");
        final SuperViewPager pager = (SuperViewPager) hub.findViewById(R.id.view_pager);
        ScreensLogin.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 8);
        assertEquals("积分", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        String[][] shown = {
                {"10.49GB", "7.19GB"},
                {"66.20元"},
                {"当前已订购套餐"},
                {"138****0001", "获取验证码"},
                {"58.30", "10.00"},
                {"剩余180分钟", "总量300分钟"},
                {"1260"},
                {"总余额: 68.30", "58.3", "66.2", "1260"},
        };
        for (int i = shown.length - 1; i >= 0; i--) {
            pager.setCurrentItem(i, false);
            final Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            for (final String text : shown[i]) {
                ScreensLogin.idleUntil(() -> page.getView() != null && ScreensLogin.texts(page.getView()).contains(text));
            }
            if (i == 2) {
                // a list of the ordered page (the first in its view tree): the user's value-added businesses
                final ListView ordered = (ListView) page.getView().findViewById(R.id.historyListView);
                ScreensLogin.idleUntil(() -> ordered.getAdapter() != null && ordered.getAdapter().getCount() > 0);
                List<String> names = new ArrayList<>();
                for (int k = 0; k < ordered.getAdapter().getCount(); k++) {
                    names.add(((UserOrderBussiness) ordered.getAdapter().getItem(k)).name);
                }
                assertEquals("[来电显示, 139邮箱]", names.toString());
            }
        }
    }

    /**
     * The usage page (flag 22): the 套餐内 row of 13800000001 shows what is left of it (6.80GB of 10.00GB) with a bar of
     * 68, and its groups are one 流量 tab beside 共享.
     */
    @Test
    public void usagePageShowsEachPackagesRemainder() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessInquiriesActivity.class).putExtra("flag", 22);
        final BusinessInquiriesActivity hub = Robolectric.buildActivity(BusinessInquiriesActivity.class, intent).setup().get();
        // the rows are made at the list's next layout: wait for its adapter's rows, then lay them out
        ScreensLogin.idleUntil(() -> hub.findViewById(R.id.lsv_flow) != null && ((ListView) hub.findViewById(R.id.lsv_flow)).getCount() > 0);
        ListView list = (ListView) hub.findViewById(R.id.lsv_flow);
        org.robolectric.Shadows.shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        assertEquals("6.80GB", ((TextView) row.findViewById(R.id.tv_remind)).getText().toString());
        assertEquals(68, ((ProgressBar) row.findViewById(R.id.pb_flow)).getProgress());
        ViewGroup tabs = (ViewGroup) hub.findViewById(R.id.rg_tab);
        assertEquals(2, tabs.getChildCount());
        assertEquals("流量", ((TextView) tabs.getChildAt(0)).getText().toString());
    }

    /**
     * A tab whose open type has no page here (105, second in the server's list) is left out: the eight pages keep their
     * own tab names, and flag 10 opens the points page.
     */
    @Test
    public void tabWithoutAPageIsLeftOut() throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/data/appserver.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray tabs = new JsonArray();
        for (JsonElement t : data.getAsJsonArray("packageTabs")) {
            tabs.add(t);
            if (tabs.size() == 1) {
                JsonObject unknown = new JsonObject();
                unknown.addProperty("tabName", "新业务");
                unknown.addProperty("openType", "105");
                tabs.add(unknown);
            }
        }
        data.add("packageTabs", tabs);
        File file = File.createTempFile("appserver", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        LocalServers.stop();
        System.setProperty(LocalServers.DATA_PROPERTY, file.getPath());
        LocalServers.start();
        ScreensLogin.loginAgain("13800000001");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessInquiriesActivity.class).putExtra("flag", 10);
        final BusinessInquiriesActivity hub = Robolectric.buildActivity(BusinessInquiriesActivity.class, intent).setup().get();
        final SuperViewPager pager = (SuperViewPager) hub.findViewById(R.id.view_pager);
        ScreensLogin.idleUntil(() -> pager.getAdapter() != null);
        assertEquals(8, pager.getAdapter().getCount());
        assertEquals("账单", pager.getAdapter().getPageTitle(1));
        assertEquals("积分", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        final Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        ScreensLogin.idleUntil(() -> page.getView() != null && ScreensLogin.texts(page.getView()).contains("1260"));
    }

    /** Data used beyond the package (the stand-in's data file says so): the overview's data card says it is exceeded. */
    @Test
    public void overviewShowsTheDataUsedBeyondThePackage() throws Exception {
        // every package used up, the first 1GB beyond it
        serveUsedKB(10485760 + 1048576, 512000);
        final BusinessInquiriesActivity hub = (BusinessInquiriesActivity) ScreensLogin.openEntry(10, "积分");
        final SuperViewPager pager = (SuperViewPager) hub.findViewById(R.id.view_pager);
        ScreensLogin.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 8);
        pager.setCurrentItem(7, false);
        final Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(7);
        ScreensLogin.idleUntil(() -> page.getView() != null && ScreensLogin.texts(page.getView()).contains("已超出"));
    }

    /** An account in arrears (its balance below 0 in the stand-in's data file): the overview's fee card shows the 欠费 row. */
    @Test
    public void overviewShowsTheArrears() throws Exception {
        serveBalance(-20);
        final BusinessInquiriesActivity hub = (BusinessInquiriesActivity) ScreensLogin.openEntry(10, "积分");
        final SuperViewPager pager = (SuperViewPager) hub.findViewById(R.id.view_pager);
        ScreensLogin.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 8);
        pager.setCurrentItem(7, false);
        final Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(7);
        ScreensLogin.idleUntil(() -> page.getView() != null && ScreensLogin.texts(page.getView()).contains("总余额: -10.00"));
        assertTrue(ScreensLogin.texts(page.getView().findViewById(R.id.feebalance_layout)).contains("欠费"));
    }

    /**
     * Bars by band: 13800000001's packages with 75% and 25% left (the server's data file changed) are drawn on the
     * usage page in blue and in orange, the colours of their texts.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void usagePageColoursEachBarByItsBand() throws Exception {
        serveUsedKB(2621440, 384000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessInquiriesActivity.class).putExtra("flag", 22);
        final BusinessInquiriesActivity hub = Robolectric.buildActivity(BusinessInquiriesActivity.class, intent).setup().get();
        ScreensLogin.idleUntil(() -> hub.findViewById(R.id.lsv_flow) != null && ((ListView) hub.findViewById(R.id.lsv_flow)).getCount() > 1);
        ListView list = (ListView) hub.findViewById(R.id.lsv_flow);
        org.robolectric.Shadows.shadowOf(list).populateItems();
        int[] colours = {0xFF3072F6, 0xFFFFB720};
        for (int i = 0; i < colours.length; i++) {
            // laid out at the width of a 720 px screen (populateItems lays the list out 100 px wide)
            View row = list.getChildAt(i);
            row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            row.layout(0, 0, 720, row.getMeasuredHeight());
            ProgressBar bar = (ProgressBar) row.findViewById(R.id.pb_flow);
            Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
            bar.draw(new Canvas(drawn));
            assertEquals(colours[i], ((TextView) row.findViewById(R.id.tv_remind)).getCurrentTextColor());
            assertEquals("bar " + i, colours[i], drawn.getPixel(bar.getWidth() / 10, bar.getHeight() / 2));
            assertEquals("bar " + i + " ends where its share does", 0xFFE5E5E5, drawn.getPixel(bar.getWidth() * 9 / 10, bar.getHeight() / 2));
        }
    }

    /** The usage page's eight tab names show whole (the bar scrolls), and a finger on one turns to its page. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void usagePageShowsEveryTabNameWhole() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessInquiriesActivity.class).putExtra("flag", 22);
        final BusinessInquiriesActivity hub = Robolectric.buildActivity(BusinessInquiriesActivity.class, intent).setup().get();
        final TabLayout tabs = (TabLayout) hub.findViewById(R.id.tab_layout);
        ScreensLogin.idleUntil(() -> tabs.getTabCount() == 8 && tabs.isLaidOut());
        shadowOf(Looper.getMainLooper()).idle();
        List<TextView> names = new ArrayList<>();
        collectTexts(tabs, names);
        assertEquals(8, names.size());
        for (TextView name : names) {
            float needed = name.getPaint().measureText(name.getText().toString());
            assertTrue(name.getText() + " cut", name.getWidth() - name.getTotalPaddingLeft() - name.getTotalPaddingRight() >= needed);
        }
        ScreensLogin.tapText(hub, "综合查询");
        assertEquals(5, ((SuperViewPager) hub.findViewById(R.id.view_pager)).getCurrentItem());
    }

    private static void collectTexts(View v, List<TextView> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Restarts the stand-in servers on a copy of their data file where 13800000001 has used usedKB of each package, and
     * logs it in again.
     */
    private static void serveUsedKB(long... usedKB) throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/data/appserver.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement a : data.getAsJsonArray("accounts")) {
            if ("13800000001".equals(a.getAsJsonObject().get("msisdn").getAsString())) {
                for (int i = 0; i < usedKB.length; i++) {
                    a.getAsJsonObject().getAsJsonArray("data").get(i).getAsJsonObject().addProperty("usedKB", usedKB[i]);
                }
            }
        }
        File file = File.createTempFile("appserver", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        LocalServers.stop();
        System.setProperty(LocalServers.DATA_PROPERTY, file.getPath());
        LocalServers.start();
        ScreensLogin.loginAgain("13800000001");
    }

    /** As serveUsedKB, with 13800000001's cash balance set to yuan. */
    private static void serveBalance(double yuan) throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/data/appserver.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement a : data.getAsJsonArray("accounts")) {
            if ("13800000001".equals(a.getAsJsonObject().get("msisdn").getAsString())) {
                a.getAsJsonObject().addProperty("balance", yuan);
            }
        }
        File file = File.createTempFile("appserver", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        LocalServers.stop();
        System.setProperty(LocalServers.DATA_PROPERTY, file.getPath());
        LocalServers.start();
        ScreensLogin.loginAgain("13800000001");
    }

    private static <T extends Fragment> T find(BusinessInquiriesActivity hub, Class<T> type) {
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }
}
