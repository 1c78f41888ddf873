package qzyd.speed.nethelper.pointExchange;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import qzyd.speed.nethelper.StandInAnswersTest;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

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

    /** The 90-day tier's minimum is the rule's (100 in the data file), not a fixed 1000: 500 points go on to confirm. */
    @Test
    public void ninetyDaysTakeTheirMinimumFromTheRules() throws Exception {
        Activity screen = Robolectric.buildActivity(UserPointExchangeActivity.class, new Intent()).setup().get();
        final View root = screen.getWindow().getDecorView();
        ScreensLogin.idleUntil(() -> {
            TabPointFlowLayout tab = StandInAnswersTest.viewOf(root, TabPointFlowLayout.class);
            return tab != null && "1260".equals(((EditText) tab.findViewById(R.id.exchange_point)).getText().toString());
        });
        TabPointFlowLayout flow = StandInAnswersTest.viewOf(root, TabPointFlowLayout.class);
        ((EditText) flow.findViewById(R.id.exchange_point)).setText("500");
        ((RadioButton) flow.findViewById(R.id.rb_ninty)).setChecked(true);
        flow.findViewById(R.id.tv_exchange).performClick();
        assertNotEquals("90天档至少需要1000积分才能兑换", ShadowToast.getTextOfLatestToast());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm != null && confirm.isShowing());
    }
}
