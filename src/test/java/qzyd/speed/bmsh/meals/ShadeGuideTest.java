/*
 * Robolectric tests of the guide overlays. open() passes the key as the KEY_START_TYPE extra,
 * builds the activity through setup and drains the main looper. The main-screen test clicks each
 * step's next button, idling between clicks, then checks finishing, result 90 and the stored flag.
 * The Me-tab test checks that its single button finishes the overlay with result 80.
 */
package qzyd.speed.bmsh.meals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qzyd.speed.nethelper.MyShadeActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.sharepreferences.ShareManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The guide overlays, opened as the main screen and the Me tab open them (KEY_START_TYPE): the main screen's steps
 * one after another, then closed with result 90 and not shown again; the Me tab's one step closed with result 80.
 */
@RunWith(RobolectricTestRunner.class)
public class ShadeGuideTest {

    private static Activity open(Class<? extends Activity> type, String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("KEY_START_TYPE", key);
        Activity shade = Robolectric.buildActivity(type, intent).setup().get();
        // Draining the looper runs work posted during creation, so the first step's layout is
        // already shown when the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return shade;
    }

    @Test
    public void mainScreenGuideStepsThrough() {
        Activity shade = open(NewShadeActivity.class, "key_first_main_mobile_2");
        assertTrue(shade.findViewById(R.id.first_layout).isShown());
        shade.findViewById(R.id.btn_next).performClick();
        // The next step becomes visible only after posted work runs, so each click is followed by
        // an idle before its check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shade.findViewById(R.id.second_layout).isShown());
        shade.findViewById(R.id.btn_next2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shade.findViewById(R.id.third_layout).isShown());
        shade.findViewById(R.id.btn_next3).performClick();
        assertTrue(shade.isFinishing());
        assertEquals(90, shadowOf(shade).getResultCode());
        // The read defaults to true, so false can only come from a value the guide stored once
        // finished; a missing key would read true.
        assertFalse(ShareManager.getBooleanValue(App.context, "key_first_main_mobile_2", true));
    }

    @Test
    public void meTabGuideCloses() {
        Activity shade = open(MyShadeActivity.class, "key_first_main_my_mobile");
        assertTrue(shade.findViewById(R.id.btn_next4).isShown());
        shade.findViewById(R.id.btn_next4).performClick();
        assertTrue(shade.isFinishing());
        assertEquals(80, shadowOf(shade).getResultCode());
    }
}
