package qzyd.speed.nethelper;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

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
}
