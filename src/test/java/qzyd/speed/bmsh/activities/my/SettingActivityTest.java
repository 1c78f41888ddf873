/*
 * Covers two settings screens. One test builds SettingActivity directly and drives the logout
 * confirmation through both of its buttons, reading login state from PhoneInfoUtils.isLoginSuccess
 * after each choice. The other opens entry 53 through ScreensLogin, waits for a server-given row,
 * checks that the row's arrow is drawn, and taps the row. Results and started activities are read
 * from Robolectric shadows, not from a real activity stack.
 */
package qzyd.speed.bmsh.activities.my;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import qzyd.speed.bmsh.meals.AccountActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings: logging out asks first; "cancel" keeps the user logged in, "exit" logs out and returns
 * 200. The settings entry (JT53) shows its title and the rows the server gives (with their arrows); a tap on one opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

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
    public void logoutAsksThenLogsOut() throws Exception {
        // the main screen first, as in the app: it starts the SDKs that logging out stops
        Robolectric.buildActivity(qzyd.speed.bmsh.activities.NewMainActivity_.class).setup();
        final Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_login_out).performClick();
        // The latest dialog is the confirmation that the logout click just opened.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // btn_left is the cancel choice: afterwards the user is still logged in and the screen
        // stays open.
        ask.findViewById(R.id.btn_left).performClick();
        assertTrue(PhoneInfoUtils.isLoginSuccess(RuntimeEnvironment.getApplication()));
        assertFalse(settings.isFinishing());

        settings.findViewById(R.id.setting_login_out).performClick();
        // Second round: btn_right confirms the logout. The screen finishes later, so the test
        // polls isFinishing before it reads the result code.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        ScreensLogin.idleUntil(settings::isFinishing);
        assertEquals(200, shadowOf(settings).getResultCode());
        assertFalse(PhoneInfoUtils.isLoginSuccess(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void settingsEntryShowsTheServersRows() throws Exception {
        Activity settings = ScreensLogin.openEntry(53, "设置");
        assertEquals(SettingNewActivity.class, settings.getClass());
        ScreensLogin.waitForText(settings, "账单查询");
        assertTrue(ScreensLogin.texts(settings.getWindow().getDecorView()).contains("设置"));
        // the row's arrow draws
        ArrayList<View> found = new ArrayList<>();
        settings.getWindow().getDecorView().findViewsWithText(found, "账单查询", View.FIND_VIEWS_WITH_TEXT);
        // More than one view may carry the text, and the first one found is taken.
        View row = found.get(0);
        // Climbs one parent per step from the text view until it reaches an ancestor that contains
        // iv_arrow, which is the row.
        while (row.findViewById(R.id.iv_arrow) == null) {
            row = (View) row.getParent();
        }
        ImageView arrow = row.findViewById(R.id.iv_arrow);
        // isShown also requires every ancestor to be visible, and a null drawable would mean the
        // arrow draws nothing.
        assertTrue(arrow.isShown() && arrow.getDrawable() != null);
        // Tapping by text checks that the row opens AccountActivity, read from the intent the
        // shadow recorded.
        ScreensLogin.tapText(settings, "账单查询");
        assertEquals(AccountActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
