package qzyd.speed.bmsh.activities.forest;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

/**
 * Data forest (entry 65) of a user who owns the watch-dog (13900000002: 12.0 gold, 0.5 in the tank): the page works
 * as for anybody with a profile; tapping the tank collects it.
 */
@RunWith(RobolectricTestRunner.class)
public class ForestDogOwnerTest {

    @Before
    public void start() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13900000002");
    }

    @After
    public void stop() {
        LocalServers.stop();
    }

    @Test
    public void aDogOwnerCollectsTheFlowTank() throws Exception {
        final ForestActivity forest = (ForestActivity) ScreensLogin.openEntry(65, "流量森林");
        final TextView gold = (TextView) forest.findViewById(R.id.availableGold_tv);
        final TextView tank = (TextView) forest.findViewById(R.id.gold_ll_tv);
        ScreensLogin.idleUntil(() -> "12.0".equals(gold.getText().toString()) && "0.5".equals(tank.getText().toString()));
        // the page ignores taps within 2 s of the app's last one (Tool.isFastClick)
        Thread.sleep(2000);
        forest.findViewById(R.id.gold_ll).performClick();
        ScreensLogin.idleUntil(() -> "12.5".equals(gold.getText().toString()) && "0.0".equals(tank.getText().toString()));
    }
}
