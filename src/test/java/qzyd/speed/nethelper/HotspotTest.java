package qzyd.speed.nethelper;

import android.app.Activity;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import qzyd.speed.nethelper.billrecharge.BillRechargeMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Personal hotspot (home entry 20): the screen opens with its native scanner library (the stand-in
 * built from stubs/native) and shows the logged-in user's number.
 */
@RunWith(RobolectricTestRunner.class)
public class HotspotTest {

    @Before
    public void setUp() throws Exception {
        stubs.server.LocalServers.start();
        ScreensLogin.login("13800000001");
    }

    @After
    public void tearDown() {
        stubs.server.LocalServers.stop();
    }

    @Test
    public void hotspotEntryOpensTheUsersHotspotPage() throws Exception {
        Activity screen = ScreensLogin.openEntry(20, "我是热点");
        assertEquals(MyApActivity.class, screen.getClass());
        ScreensLogin.waitForText(screen, "我是热点");
        ScreensLogin.waitForText(screen, "138");
        // the server's balance (58.30 yuan, nothing owed)
        ScreensLogin.waitForText(screen, "58.30元");
    }

    /** The fare on the hotspot page is a row a person taps to top up. */
    @Test
    public void fareRowOpensTheTopUp() throws Exception {
        Activity screen = ScreensLogin.openEntry(20, "我是热点");
        ScreensLogin.waitForText(screen, "58.30元");
        View fare = screen.findViewById(R.id.ll_phone_fare_ap);
        assertTrue(fare.isShown() && fare.getHeight() > 0);
        fare.performClick();
        assertEquals(BillRechargeMainActivity.class.getName(),
                ScreensLogin.nextStarted(screen).getComponent().getClassName());
    }
}
