/*
 * Tests the launch flow under Robolectric: the splash screen, its countdown, and the route it
 * picks from saved login and first-run state. Each test builds LaunchActivity from a launcher
 * intent and moves the main looper's clock forward to let the countdown expire. It then reads the
 * next activity from the shadow, and where a following screen is involved, builds that screen from
 * the same intent. Shared state lives in the application's preferences through ShareManager and
 * PhoneInfoUtils, so any seeding has to happen before the splash is built.
 */
package qzyd.speed.nethelper;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: splash with version and countdown, first run through the agreement and the guide to the
 * main screen; a logged-in user goes straight to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * Builds the MAIN plus LAUNCHER intent that a normal app start delivers, so the splash takes
     * its usual cold-start path.
     */
    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void firstRunGoesThroughAgreementAndGuideToMain() {
        // Nothing is seeded here, so the first-run flag is read with its default of true and the
        // user counts as logged out.
        Context app = RuntimeEnvironment.getApplication();
        // setup() runs create, start and resume, so the version label, the service start and the
        // posted countdown all exist before the assertions run.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, launcherIntent()).setup().get();

        assertTrue(((TextView) launch.findViewById(R.id.tv_versionName)).getText().toString().startsWith("V"));
        // the splash starts the traffic monitor
        Intent service = shadowOf(launch).getNextStartedService();
        assertEquals(NetTrafficService.class.getName(), service.getComponent().getClassName());
        // The extra is checked against an exact value, which must match what the traffic service
        // is started with elsewhere.
        assertEquals(10013, service.getIntExtra("service_net_hangle", -1));

        // the 2 s countdown shows and has not run out yet
        ShadowLooper.idleMainLooper();
        assertEquals("2 s", ((TextView) launch.findViewById(R.id.tv_left_time1)).getText().toString());
        assertNull(shadowOf(launch).getNextStartedActivity());
        // at its last second the next screen opens
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(ProtocalActivity.class.getName(), next.getComponent().getClassName());
        // The splash must finish itself, otherwise Back would return to it.
        assertTrue(launch.isFinishing());

        // Both permissions are granted before the agreement screen is built, so the run models a
        // user who has already allowed them.
        shadowOf((Application) app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Building from the intent the splash started keeps whatever extras it passed along.
        ProtocalActivity protocol = Robolectric.buildActivity(ProtocalActivity.class, next).setup().get();
        protocol.findViewById(R.id.agree_btn).performClick();
        next = shadowOf(protocol).getNextStartedActivity();
        assertEquals(MyGuideActivity.class.getName(), next.getComponent().getClassName());
        // STAR_FROM set to true tells the guide that it was opened from the start flow.
        assertTrue(next.getBooleanExtra(Constant.STAR_FROM, false));

        MyGuideActivity guide = Robolectric.buildActivity(MyGuideActivity.class, next).setup().get();
        guide.findViewById(R.id.vStart).performClick();
        next = shadowOf(guide).getNextStartedActivity();
        assertEquals(NewMainActivity_.class.getName(), next.getComponent().getClassName());
        // The getter's default is true, so this passes only if the guide actually wrote false to
        // the first-run flag.
        assertFalse(ShareManager.getBooleanValue(app, "appthree_app_is_first_time_11", true));
    }

    @Test
    public void loggedInUserGoesStraightToMain() {
        Context app = RuntimeEnvironment.getApplication();
        ShareManager.setBooleanValue(app, "appthree_app_is_first_time_11", false);
        PhoneInfoUtils.setLoginPhoneNum("13800000001", app);
        ShareManager.setInt(app, Constant.APPTHREE_LOGIN_STATE, PhoneInfoUtils.LOGIN_STATE_SUCCESS);
        // Confirms the seeded login is recognised before the splash reads it.
        assertTrue(PhoneInfoUtils.isLoginSuccess(app));

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, launcherIntent()).setup().get();
        // Three seconds covers the whole two-second countdown in a single step.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(NewMainActivity_.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void changedSimClearsTheSessionButKeepsTheFirstRunFlag() {
        Context app = RuntimeEnvironment.getApplication();
        ShareManager.setBooleanValue(app, "appthree_app_is_first_time_11", false);
        PhoneInfoUtils.setLoginPhoneNum("13800000001", app);
        ShareManager.setInt(app, Constant.APPTHREE_LOGIN_STATE, PhoneInfoUtils.LOGIN_STATE_SUCCESS);
        // the SIM the user logged in with is not the one in the phone now
        ShareManager.setValue(app, Constant.APPTHREE_USER_IMSI, "460001234567890");
        // Asserted up front so the test really begins with a SIM mismatch.
        assertTrue(PhoneInfoUtils.IsChangPhoneSIM(app));

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, launcherIntent()).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(launch).getNextStartedActivity();

        // After the splash, the session has been dropped, the first-run flag is still false so the
        // agreement is skipped, and the SIM check no longer reports a change.
        assertFalse(PhoneInfoUtils.isLoginSuccess(app));
        assertFalse(ShareManager.getBooleanValue(app, "appthree_app_is_first_time_11", true));
        assertFalse(PhoneInfoUtils.IsChangPhoneSIM(app));
        // not logged in any more: the main screen opens in its login state
        assertEquals(NewMainActivity_.class.getName(), next.getComponent().getClassName());
        // The GET_CHECKNUM extra is what sends the main screen into its login state.
        assertTrue(next.hasExtra(LaunchActivity.GET_CHECKNUM));
    }

    @Test
    public void decliningTheAgreementClosesTheAppAndClearsTheSession() {
        Context app = RuntimeEnvironment.getApplication();
        PhoneInfoUtils.setLoginPhoneNum("13800000001", app);
        ShareManager.setInt(app, Constant.APPTHREE_LOGIN_STATE, PhoneInfoUtils.LOGIN_STATE_SUCCESS);
        // A logged-in session with a stored verify code, but no first-run flag, so the flag still
        // defaults to true and the agreement appears.
        ShareManager.setValue(app, Constant.APPTHREE_VERIFY_CODE, "session");

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, launcherIntent()).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(ProtocalActivity.class.getName(), next.getComponent().getClassName());
        ProtocalActivity protocol = Robolectric.buildActivity(ProtocalActivity.class, next).setup().get();

        protocol.findViewById(R.id.ungree_btn).performClick(); // 不同意
        // Declining finishes the agreement screen without starting another, which closes the app.
        assertTrue(protocol.isFinishing());
        assertNull(shadowOf(protocol).getNextStartedActivity());
        assertFalse(PhoneInfoUtils.isLoginSuccess(app));
        // The verify code is cleared along with the login state.
        assertEquals("", ShareManager.getValue(app, Constant.APPTHREE_VERIFY_CODE));
        // still a first run: the next start shows the agreement again
        assertTrue(ShareManager.getBooleanValue(app, "appthree_app_is_first_time_11", true));
    }
}
