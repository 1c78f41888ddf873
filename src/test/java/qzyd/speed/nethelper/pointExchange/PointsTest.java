package qzyd.speed.nethelper.pointExchange;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;

/**
 * Points (from the balance head on the home page): the user's points and the gifts they buy from the server; the
 * screen shows what is left after the selected gift, and opens the exchange history.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    @Before
    public void startServer() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13800000001");
    }

    @After
    public void stopServer() {
        LocalServers.stop();
    }

    @Test
    public void showsPointsGiftsAndWhatIsLeft() throws Exception {
        Activity screen = Robolectric.buildActivity(UserPointExchangeActivity.class, new Intent()).setup().get();
        ScreensLogin.waitForText(screen, "1260");
        ScreensLogin.waitForText(screen, "100MB流量");
        ScreensLogin.waitForText(screen, "剩余 : 1060分");
    }

    /** The points screen's 兑换记录 opens the exchange history with its tabs. */
    @Test
    public void exchangeHistoryOpensFromThePointsScreen() throws Exception {
        Activity screen = Robolectric.buildActivity(UserPointExchangeActivity.class, new Intent()).setup().get();
        ScreensLogin.waitForText(screen, "1260");
        ScreensLogin.clickText(screen, "兑换记录");
        Intent next = ScreensLogin.nextStarted(screen);
        assertEquals(PointExchangeHistoryActivity.class.getName(), next.getComponent().getClassName());
        Activity history = Robolectric.buildActivity(PointExchangeHistoryActivity.class, next).setup().get();
        ScreensLogin.waitForText(history, "兑流量");
    }
}
