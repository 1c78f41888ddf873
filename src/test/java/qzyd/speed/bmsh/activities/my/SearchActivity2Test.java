package qzyd.speed.bmsh.activities.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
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
}
