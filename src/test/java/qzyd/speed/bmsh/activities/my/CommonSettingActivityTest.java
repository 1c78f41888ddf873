/*
 * Drives the common-settings screen reached through ScreensLogin.openEntry, with the local servers
 * started and a number logged in before each test and the servers stopped after it. After each
 * click the test reads back stored state from SPAppBase, JPushInterface and ShareManager rather
 * than from the views, so it checks what a click saves and not only what the switch shows.
 */
package qzyd.speed.bmsh.activities.my;

import android.app.Activity;
import android.content.Context;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.sharepreferences.SPAppBase;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Common settings (entry 123): the switches start from the stored choices (push and WLAN update on); turning push
 * off stops the push service and is kept, turning it on resumes it; the WLAN-update choice is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonSettingActivityTest {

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
    public void switchesAreKept() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity settings = ScreensLogin.openEntry(123, "通用设置");
        assertEquals(CommonSettingActivity.class, settings.getClass());
        CheckBox push = (CheckBox) settings.findViewById(R.id.icon_push_switch);
        CheckBox update = (CheckBox) settings.findViewById(R.id.icon_update_switch);
        assertTrue(push.isChecked());
        assertTrue(update.isChecked());

        // Two clicks on the same activity check both directions of the push switch: off first,
        // because it starts on, then back on.
        push.performClick();
        assertFalse(SPAppBase.getPushSwitch());
        assertTrue(JPushInterface.isPushStopped(app));
        push.performClick();
        assertTrue(SPAppBase.getPushSwitch());
        assertFalse(JPushInterface.isPushStopped(app));

        update.performClick();
        // The default of true means the assertion fails if the key was never written, so it passes
        // only when the click actually stored false.
        assertFalse(ShareManager.getBooleanValue(app, Constant.WIFI_UPDATE, true));
    }
}
