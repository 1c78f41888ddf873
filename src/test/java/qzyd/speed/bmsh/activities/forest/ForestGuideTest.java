/*
 * Checks, under Robolectric against local stub servers with 13800000001 logged in, that a first
 * start of the forest page launches the tips overlay. It then checks that the overlay finishes
 * only on the third tap of its next button and afterwards stores the "key_first_my_forest" flag as
 * false. Last, it checks that the guide button starts GuideActivity showing its title.
 */
package qzyd.speed.bmsh.activities.forest;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import qzyd.speed.nethelper.ShadeForestActivity;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The data forest's help: on the first visit the tips overlay opens and, once read to the end,
 * does not come again; the guide button opens the rules page.
 */
@RunWith(RobolectricTestRunner.class)
public class ForestGuideTest {

    @Before
    public void start() throws Exception {
        // Started before the login call and stopped in stop(), so every test runs against its own
        // server run.
        LocalServers.start();
        ScreensLogin.login("13800000001");
    }

    @After
    public void stop() {
        LocalServers.stop();
    }

    @Test
    public void firstVisitTipsThenGuidePage() throws Exception {
        // setup() takes the page through create, start and resume. Idling the main looper 2 s then
        // runs tasks posted up to that far ahead, so a delayed start of the overlay is recorded
        // before the intents are read.
        ForestActivity forest = Robolectric.buildActivity(ForestActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent shade = null;
        // Drains every started intent and keeps the last one naming ShadeForestActivity. Other
        // starts are skipped, so the assertion does not depend on their order.
        for (Intent next = shadowOf(forest).getNextStartedActivity(); next != null; next = shadowOf(forest).getNextStartedActivity()) {
            if (ShadeForestActivity.class.getName().equals(next.getComponent().getClassName())) {
                shade = next;
            }
        }
        assertTrue("tips overlay on first visit", shade != null);

        // Built from the captured intent, so the overlay gets whatever extras the forest page put
        // in it.
        ShadeForestActivity tips = Robolectric.buildActivity(ShadeForestActivity.class, shade).setup().get();
        TextView next = (TextView) tips.findViewById(R.id.shade_forest_next);
        // Two taps leave the overlay open; the third finishes it.
        next.performClick();
        next.performClick();
        assertFalse(tips.isFinishing());
        next.performClick();
        assertTrue(tips.isFinishing());
        // Read with default true, so false can only come from a stored value written once the tips
        // were read to the end.
        assertFalse(ShareManager.getBooleanValue(RuntimeEnvironment.getApplication(), "key_first_my_forest", true));

        forest.findViewById(R.id.guide_iv).performClick();
        // The guide button's start must be the next one recorded, since the earlier starts were
        // all drained above.
        Intent guide = shadowOf(forest).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        GuideActivity page = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        assertEquals("使用指南", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }
}
