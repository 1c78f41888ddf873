/*
 * Calls CtidAuthLauncher.startAuth three times on one Robolectric activity and collects every
 * result in answers. With no matching package, it expects one immediate refusal. After a package,
 * an activity and an intent filter for the action are registered, it expects an activity started
 * for result. It then expects RESULT_OK with a data extra to give code 0 and that value, and
 * RESULT_CANCELED to give code -1 and a null value.
 */
package app.auth.ctid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import cn.galtatix.lib_identify.third.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Launching the CTID app for the cyber-ID info: refused when the app is missing, otherwise its
 * answer comes back through the callback.
 */
@RunWith(RobolectricTestRunner.class)
public class CtidAuthLauncherTest {

    /**
     * Results in arrival order; indexes 0, 1 and 2 match the three startAuth calls.
     */
    private final List<Result<String>> answers = new ArrayList<>();

    @Test
    public void missingAppThenInstalledAppAnswers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CtidAuthLauncher.startAuth(activity, answers::add);
        // The refusal arrives synchronously, with no looper idling needed.
        assertEquals(1, answers.size());
        assertEquals("未安装CTID应用程序", answers.get(0).msg);

        Application app = RuntimeEnvironment.getApplication();
        PackageInfo ctid = new PackageInfo();
        ctid.packageName = "cn.galtatix.ctid";
        // Registers the package, then an activity with a filter for the action and the default
        // category, so an implicit intent for that action resolves to that activity.
        shadowOf(app.getPackageManager()).installPackage(ctid);
        ComponentName info = new ComponentName("cn.galtatix.ctid", "cn.galtatix.ctid.InfoActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(info);
        IntentFilter filter = new IntentFilter("cn.galtatix.ctid.CTIDINFO");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(info, filter);

        CtidAuthLauncher.startAuth(activity, answers::add);
        // Runs any posted work on the main looper so the launch has happened before the started
        // intent is read.
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals("cn.galtatix.ctid.CTIDINFO", started.intent.getAction());
        // Still one answer, since nothing is reported until a result comes back.
        assertEquals(1, answers.size());
        // receiveResult delivers the result to the activity as if the started activity had
        // finished with it.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("data", "CTID-INFO-123"));
        assertEquals(2, answers.size());
        assertEquals(0, answers.get(1).code);
        assertEquals("CTID-INFO-123", answers.get(1).value);

        // the user backs out of the CTID app
        CtidAuthLauncher.startAuth(activity, answers::add);
        ShadowLooper.idleMainLooper();
        started = shadowOf(activity).getNextStartedActivityForResult();
        // A cancel with no data intent is expected to produce a result with no value.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(-1, answers.get(2).code);
        assertNull(answers.get(2).value);
    }
}
