package qzyd.speed.nethelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.LocalServers;

/**
 * The night-break screen (JT51): while night break is off its times are hidden; switched on, the start time shows
 * above the end time, and tapping them opens the time picker.
 */
@RunWith(RobolectricTestRunner.class)
public class SetOfNightBreakActivityTest {

    @Before
    public void setUp() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13800000001");
    }

    @After
    public void tearDown() {
        LocalServers.stop();
    }

    @Test
    public void timesShowOnlyWhileOnStartAboveEnd() throws Exception {
        Activity screen = ScreensLogin.openEntry(51, "夜间智能断网");
        assertEquals(SetOfNightBreakActivity.class, screen.getClass());
        assertFalse(ScreensLogin.texts(screen.getWindow().getDecorView()).toString().contains("断网开始时间"));

        ScreensLogin.tapText(screen, "夜间智能断网：已关闭");
        View start = screen.findViewById(R.id.tv_break_time_strat);
        View stop = screen.findViewById(R.id.tv_break_time_stop);
        assertTrue(start.isShown() && stop.isShown());
        int[] a = new int[2];
        int[] b = new int[2];
        start.getLocationInWindow(a);
        stop.getLocationInWindow(b);
        assertTrue(a[1] + start.getHeight() <= b[1]);
        ScreensLogin.tap(start);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** In the picker a 6 typed between the two digits of the start's minutes "00" would make 60 minutes: it is refused. */
    @Test
    public void aDigitTypedInsideTheMinutesKeepsThemInRange() throws Exception {
        Activity screen = ScreensLogin.openEntry(51, "夜间智能断网");
        if (!screen.findViewById(R.id.tv_break_time_strat).isShown()) {
            ScreensLogin.tapText(screen, "夜间智能断网：已关闭");
        }
        ScreensLogin.tap(screen.findViewById(R.id.tv_break_time_strat));
        Dialog picker = ShadowDialog.getLatestDialog();
        EditText minutes = (EditText) picker.findViewById(R.id.min_display);
        minutes.getText().insert(1, "6");
        assertEquals("00", minutes.getText().toString());
        ScreensLogin.tap(picker.findViewById(R.id.btn_right));
        assertEquals("断网开始时间：00:00", ((TextView) screen.findViewById(R.id.tv_break_time_strat)).getText().toString());
        // the switch is kept app-wide: left off, as the other case expects to find it
        ((CompoundButton) screen.findViewById(R.id.tb_night_break)).setChecked(false);
    }
}
