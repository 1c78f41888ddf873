package qzyd.speed.nethelper;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.Callable;

import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The flash ad on the splash: the splash fetches the current flash ad and keeps it; the next start
 * shows it with its own countdown (showTime) and a skip button that goes straight on to the main
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    @Before
    public void startServer() {
        LocalServers.start();
    }

    @After
    public void stopServer() {
        LocalServers.stop();
    }

    private static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void theKeptFlashAdIsShownWithItsCountdownAndCanBeSkipped() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShareManager.setBooleanValue(app, "appthree_app_is_first_time_11", false);
        PhoneInfoUtils.setLoginPhoneNum("13800000001", app);
        ShareManager.setInt(app, Constant.APPTHREE_LOGIN_STATE, PhoneInfoUtils.LOGIN_STATE_SUCCESS);
        ShareManager.setValue(app, Constant.APPTHREE_USER_CITY_CODE, "591");

        // first start: no ad kept yet, the plain splash; the flash ad is fetched and kept
        ActivityController<LaunchActivity> first = Robolectric.buildActivity(LaunchActivity.class, launcher()).setup();
        assertEquals(View.VISIBLE, first.get().findViewById(R.id.type_one).getVisibility());
        idleUntil(() -> ShareManager.getValue(app, "loading").contains("开屏：流量节"));
        first.pause().stop().destroy();

        // next start: the kept ad, its 3 s countdown and the skip button
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class, launcher()).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.type_two).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.type_one).getVisibility());
        assertEquals("3 s", ((TextView) splash.findViewById(R.id.tv_left_time)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // its picture, loaded as the kept ad is of today (the server's time, yyyyMMdd…)
        final ImageView picture = (ImageView) splash.findViewById(R.id.iv_adver_up);
        idleUntil(() -> picture.getDrawable() != null);

        splash.findViewById(R.id.rl_skip).performClick(); // 跳过
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewMainActivity_.class.getName(), next.getComponent().getClassName());
        assertFalse(ShareManager.getBooleanValue(app, "appthree_app_is_first_time_11", true));
    }

    /** a first start, no ad kept yet: the plain splash counts down to the main screen once the ad is fetched */
    @Test
    public void theFirstStartCountsDownToTheMainScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShareManager.setBooleanValue(app, "appthree_app_is_first_time_11", false);
        PhoneInfoUtils.setLoginPhoneNum("13800000001", app);
        ShareManager.setInt(app, Constant.APPTHREE_LOGIN_STATE, PhoneInfoUtils.LOGIN_STATE_SUCCESS);
        ShareManager.setValue(app, Constant.APPTHREE_USER_CITY_CODE, "591");

        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class, launcher()).setup().get();
        idleUntil(() -> ShareManager.getValue(app, "loading").contains("开屏：流量节"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.type_one).getVisibility());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewMainActivity_.class.getName(), next.getComponent().getClassName());
    }
}
