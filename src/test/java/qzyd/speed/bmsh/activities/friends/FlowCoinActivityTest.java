package qzyd.speed.bmsh.activities.friends;

import android.app.Activity;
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
 * The flow-coin page shows the user's gold as the server counts it.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowCoinActivityTest {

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
    public void showsServerGold() throws Exception {
        // entry 100 (flow coins) opens the coins page with 13800000001's gold from the server
        final Activity coins = ScreensLogin.openEntry(100, "流量币");
        assertEquals(FlowCoinActivity_.class, coins.getClass());
        final TextView number = (TextView) coins.findViewById(R.id.number);
        ScreensLogin.idleUntil(() -> number.getText().length() > 0);
        assertEquals("120.5", number.getText().toString());
    }
}
