package qzyd.speed.bmsh.activities.my;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import qzyd.speed.nethelper.ATWebActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import qzyd.speed.nethelper.recommendBussiness.RecommendBussinessMainActivity;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Searching the services: a text that names services lists them and becomes the user's own
 * recent search; a text that names none says so; clearing the history empties it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivity2Test {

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
    public void searchListsMatchesAndKeepsHistory() throws Exception {
        final SearchActivity2 search = Robolectric.buildActivity(SearchActivity2.class).setup().get();
        final RecyclerView results = (RecyclerView) search.findViewById(R.id.search_result_rv);
        final LinearLayout history = (LinearLayout) search.findViewById(R.id.search_history_layout);

        ((EditText) search.findViewById(R.id.search_et)).setText("查询");
        search.findViewById(R.id.search_btn).performClick();
        ScreensLogin.idleUntil(() -> results.getVisibility() == View.VISIBLE);
        assertTrue(results.getAdapter().getItemCount() > 0);
        ScreensLogin.idleUntil(() -> history.getChildCount() > 0);
        assertEquals("查询", ((TextView) history.getChildAt(0)).getText().toString());

        ((EditText) search.findViewById(R.id.search_et)).setText("没有这种业务");
        search.findViewById(R.id.search_btn).performClick();
        final View empty = search.findViewById(R.id.search_empty);
        ScreensLogin.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, results.getVisibility());
        ScreensLogin.idleUntil(() -> history.getChildCount() > 0
                && "没有这种业务".equals(((TextView) history.getChildAt(0)).getText().toString()));

        search.findViewById(R.id.search_history_del).performClick();
        ScreensLogin.idleUntil(() -> history.getChildCount() == 0);
    }

    /**
     * A row opens with its name, type, url and id only: the entries whose jump needs the element's dynamicParams or
     * menu id are not offered. A product is offered in the list that shows it: 来电提醒 in the business list; 流量自动加油包
     * (no list shows it), 来电显示 (ordered: the lists leave it out), 更多菜单 and 个人信息 list nothing.
     */
    @Test
    public void offersOnlyRowsThatOpen() throws Exception {
        for (String name : new String[]{"流量自动加油包", "来电显示", "更多菜单", "个人信息"}) {
            assertEquals(name, View.VISIBLE, search(name).findViewById(R.id.search_empty).getVisibility());
        }
        Intent next = openOnlyRow("来电提醒");
        assertEquals(RecommendBussinessMainActivity.class.getName(), next.getComponent().getClassName());
        ScreensLogin.waitForText(ScreensLogin.open(next), "关机或不在服务区时的来电");
    }

    /**
     * Rows as the home offers them (591): the ended 已结束的活动 and 592's 鼓浪屿流量包 are not offered; 宽带新装 opens its
     * web page at a full address the stand-in serves.
     */
    @Test
    public void offersRowsInForceForTheCityAtServedAddresses() throws Exception {
        for (String name : new String[]{"活动", "鼓浪屿"}) {
            assertEquals(name, View.VISIBLE, search(name).findViewById(R.id.search_empty).getVisibility());
        }
        Intent web = openOnlyRow("宽带");
        assertEquals(ATWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(ScreensLogin.served(web.getStringExtra("url")).contains("宽带新装"));
    }

    /** searches text, which finds one row, and taps it: the screen it opens */
    private static Intent openOnlyRow(String text) throws Exception {
        SearchActivity2 search = search(text);
        ListView rows = (ListView) search.findViewById(R.id.search_result_rv).findViewById(R.id.lsv_flow);
        assertEquals(1, rows.getAdapter().getCount());
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        return ScreensLogin.nextScreen(search);
    }

    /** the search screen after searching text, once it shows the results or that there are none */
    private static SearchActivity2 search(String text) throws Exception {
        SearchActivity2 search = Robolectric.buildActivity(SearchActivity2.class).setup().get();
        ((EditText) search.findViewById(R.id.search_et)).setText(text);
        search.findViewById(R.id.search_btn).performClick();
        final View results = search.findViewById(R.id.search_result_rv);
        final View empty = search.findViewById(R.id.search_empty);
        ScreensLogin.idleUntil(() -> results.getVisibility() == View.VISIBLE || empty.getVisibility() == View.VISIBLE);
        return search;
    }
}
