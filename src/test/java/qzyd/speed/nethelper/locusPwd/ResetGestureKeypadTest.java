/*
 * Types a service password on the keypad of the gesture-reset screen. The test saves a pattern so
 * that the personal-info entry goes through the unlock screen. It taps the forget row and builds
 * the reset activity from the intent that was started. It then taps digit keys and the delete key,
 * reading the result back from the GridPasswordView.
 */
package qzyd.speed.nethelper.locusPwd;

import android.app.Activity;
import android.content.Intent;

import com.jungly.gridpasswordview.GridPasswordView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.widget.LockPatternView;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;

/** 忘记手势密码 → the reset asks for the service password on its own keypad: tapping the keys types it, 删除 takes one back. */
@RunWith(RobolectricTestRunner.class)
public class ResetGestureKeypadTest {

    @After
    public void stopServer() {
        LocalServers.stop();
    }

    @Test
    public void theKeysTypeThePassword() throws Exception {
        // The server is started inside the test, and the @After method stops it even when an
        // assertion fails.
        LocalServers.start();
        ScreensLogin.login("13800000001");
        // Four cells (0,0), (1,0), (2,0) and (2,1) meet the four-point minimum, so the lock counts
        // as set.
        App.getInstance().getLockPatternUtils().saveLockPattern(Arrays.asList(LockPatternView.Cell.of(0, 0),
                LockPatternView.Cell.of(1, 0), LockPatternView.Cell.of(2, 0), LockPatternView.Cell.of(2, 1)));
        Activity unlock = UnlockGestureTest.openPersonalInfo();
        ScreensLogin.tapText(unlock, "忘记手势密码");
        Intent next = ScreensLogin.nextStarted(unlock);
        // The activity is built from the captured intent, so any extras it carries reach the reset
        // screen.
        Activity reset = Robolectric.buildActivity(ResetGenstureBeforeActivity.class, next).setup().get();

        ScreensLogin.tapText(reset, "1");
        ScreensLogin.tapText(reset, "3");
        ScreensLogin.tapText(reset, "5");
        GridPasswordView password = (GridPasswordView) reset.findViewById(R.id.pwdInputView);
        assertEquals("135", password.getPassWord());
        // Delete removes only the last digit, so "135" becomes "13".
        ScreensLogin.tapText(reset, "删除");
        assertEquals("13", password.getPassWord());
    }
}
