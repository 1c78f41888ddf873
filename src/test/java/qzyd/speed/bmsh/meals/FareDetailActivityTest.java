/*
 * Opens fare detail through home entry 103 as the stub user, waits until the total shows the
 * server's value, then reads the usable and used figures and counts the balance list. Servers are
 * started and the user logged in before each test, and the servers are stopped after.
 */
package qzyd.speed.bmsh.meals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;

/**
 * Fare detail (entry 103): the header shows the server's balances (13800000001: 58.30 cash + 10.00 gift = 68.30
 * in total, 58.30 usable, 41.70 used this month) and the list its balance items.
 */
@RunWith(RobolectricTestRunner.class)
public class FareDetailActivityTest {

    @Before
    public void start() throws Exception {
        // Login needs the servers running, so they are started first.
        LocalServers.start();
        ScreensLogin.login("13800000001");
    }

    @After
    public void stop() {
        LocalServers.stop();
    }

    @Test
    public void showsTheServersBalances() throws Exception {
        Activity fare = ScreensLogin.openEntry(103, "话费查询");
        assertEquals(FareDetailActivity.class, fare.getClass());
        final TextView total = (TextView) fare.findViewById(R.id.tv_total_fare);
        // Only the total is awaited, since the response arrives asynchronously. The other figures
        // are read without waiting, so they must be filled by the same update.
        ScreensLogin.idleUntil(() -> "68.30".equals(total.getText().toString()));
        assertEquals("58.30", ((TextView) fare.findViewById(R.id.tv_use_fare)).getText().toString());
        assertEquals("41.70", ((TextView) fare.findViewById(R.id.tv_total_faree)).getText().toString());
        // the balance items: cash and gift
        assertEquals(2, ((RecyclerView) fare.findViewById(R.id.fare_recycler_view)).getAdapter().getItemCount());
    }
}
