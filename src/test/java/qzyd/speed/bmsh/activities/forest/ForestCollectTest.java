package qzyd.speed.bmsh.activities.forest;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Data forest (entry 65): the page shows the server's gold and flow tank (13800000001: 120.5 gold, 3.5 in the
 * tank); tapping the tank collects it on the server, and the reloaded page shows the gold added and the tank empty.
 */
@RunWith(RobolectricTestRunner.class)
public class ForestCollectTest {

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
    public void collectingTheFlowTankAddsItsGold() throws Exception {
        final ForestActivity forest = (ForestActivity) ScreensLogin.openEntry(65, "流量森林");
        final TextView gold = (TextView) forest.findViewById(R.id.availableGold_tv);
        final TextView tank = (TextView) forest.findViewById(R.id.gold_ll_tv);
        ScreensLogin.idleUntil(() -> "120.5".equals(gold.getText().toString()) && "3.5".equals(tank.getText().toString()));

        // the page ignores taps within 2 s of the app's last one (Tool.isFastClick)
        Thread.sleep(2000);
        ScreensLogin.tapText(forest, "流量槽");
        ScreensLogin.idleUntil(() -> "124.0".equals(gold.getText().toString()) && "0.0".equals(tank.getText().toString()));
        assertEquals("收取了3.5金币", ShadowToast.getTextOfLatestToast());
        assertTrue(LocalServers.requests().contains("client/flowForest/collectGoldCoin 0000"));
    }
}
