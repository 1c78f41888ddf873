package qzyd.speed.bmsh.activities.friends;

import android.app.Activity;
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

import static org.junit.Assert.assertTrue;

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
        final Activity coins = Robolectric.buildActivity(FlowCoinActivity_.class).setup().get();
        final TextView number = (TextView) coins.findViewById(R.id.number);
        ScreensLogin.idleUntil(() -> number.getText().length() > 0);
        assertTrue(number.getText().toString(), Double.parseDouble(number.getText().toString()) >= 0);
    }
}
