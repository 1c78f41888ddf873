/*
 * Checks the gesture-lock creation screen by feeding patterns straight to its listener instead of
 * using touch events. pattern() turns grid indices 0 to 8 into cells. The test clears any saved
 * lock first. It then draws a pattern that is too short, a pair that does not match, and a
 * matching pair, checking the header text and the saved state after each step.
 */
package qzyd.speed.nethelper.locusPwd;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.widget.LockPatternView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Gesture lock: the pattern is saved only after it is drawn twice the same way, with at least four points.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateGesturePasswordTest {

    /**
     * Each index is split into row index / 3 and column index % 3. For example, 5 gives Cell.of(1,
     * 2) and 7 gives Cell.of(2, 1).
     */
    private static List<LockPatternView.Cell> pattern(int... points) {
        LockPatternView.Cell[] cells = new LockPatternView.Cell[points.length];
        for (int i = 0; i < points.length; i++) {
            cells[i] = LockPatternView.Cell.of(points[i] / 3, points[i] % 3);
        }
        return Arrays.asList(cells);
    }

    @Test
    public void savesThePatternDrawnTwice() {
        App.getInstance().getLockPatternUtils().clearLock();
        CreateGesturePasswordActivity activity = Robolectric.buildActivity(CreateGesturePasswordActivity.class).setup().get();
        TextView head = (TextView) activity.findViewById(R.id.gesturepwd_unlock_text);
        LockPatternView.OnPatternListener drawer = activity.mChooseNewLockPatternListener;

        // These three points are one fewer than the four required, so the header shows the
        // minimum-points hint.
        drawer.onPatternDetected(pattern(0, 1, 2));
        assertTrue(head.getText().toString().contains("至少连接"));

        drawer.onPatternDetected(pattern(0, 1, 2, 5, 8));
        assertEquals("请再次绘制手势密码", head.getText().toString());
        // This pattern differs from the first draw only in its last point (7 instead of 8), so it
        // counts as a mismatch and nothing is saved.
        drawer.onPatternDetected(pattern(0, 1, 2, 5, 7));
        assertEquals("与上次绘制不一致，请重新绘制", head.getText().toString());
        assertFalse(App.getInstance().getLockPatternUtils().savedPatternExists());

        // After the mismatch this starts a fresh pair, and the identical second draw confirms it
        // and finishes the activity.
        drawer.onPatternDetected(pattern(0, 3, 6, 7, 8));
        drawer.onPatternDetected(pattern(0, 3, 6, 7, 8));
        assertTrue(activity.isFinishing());
        assertTrue(App.getInstance().getLockPatternUtils().checkPattern(pattern(0, 3, 6, 7, 8)));
        // The pattern from the failed pair was never stored, so it does not unlock.
        assertFalse(App.getInstance().getLockPatternUtils().checkPattern(pattern(0, 1, 2, 5, 8)));
    }
}
