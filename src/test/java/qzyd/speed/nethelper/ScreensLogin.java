package qzyd.speed.nethelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.https.response.Get_Check_Num_Response;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the screens' tests: logs a number in the way the app does on its splash (SMS code from the stand-in server,
 * delivered as the SMS observer's broadcast), and runs the main looper until a condition holds.
 */
public final class ScreensLogin {

    private ScreensLogin() {
    }

    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * The support library's LocalBroadcastManager is a static singleton: left from the test before, it would hand the
     * splash's receiver that test's Application (and its deleted data dir) as context. A new process starts without one.
     */
    public static void forgetBroadcasts() throws Exception {
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static void login(String phone) throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        ShareManager.setBooleanValue(app, "appthree_app_is_first_time_11", false);
        PhoneInfoUtils.setLoginPhoneNum(phone, app);
        final boolean[] sent = {false};
        NetmonitorManager.getCheckNum(phone, new RestCallBackLLms<Get_Check_Num_Response>() {
            @Override
            public void success(Get_Check_Num_Response response) {
                sent[0] = response.isSuccess();
            }

            @Override
            public void failure(RestError error) {
            }
        });
        idleUntil(() -> sent[0]);
        String code = LocalServers.lastCode(phone);
        assertNotNull(code);
        final LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent sms = new Intent("android.action.get_checknum");
        sms.putExtra("CHECK_NUM", code);
        LocalBroadcastManager.getInstance(app).sendBroadcast(sms);
        idleUntil(() -> PhoneInfoUtils.isLoginSuccess(app));
    }

    /** logs phone in and waits for the new session's code: after a login before, the app may still count as logged in */
    public static void loginAgain(String phone) throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        final String old = PhoneInfoUtils.getVerifyCode(app);
        login(phone);
        idleUntil(() -> !old.equals(PhoneInfoUtils.getVerifyCode(app)));
    }

    /** Taps a home/menu entry of the given open type (what JumpClassUtil does for it) and returns the screen it starts. */
    public static Activity openEntry(ElementConf conf) throws Exception {
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        while (shadowOf(host).getNextStartedActivity() != null) {
            // starts made before (the splash opening the main screen) are not this entry's
        }
        new JumpClassUtil(host, JumpClassUtil.HOMECLICK, conf).gotoJump();
        // the splash may still open the main screen late; that start is skipped
        return open(nextStarted(host));
    }

    /** the screen the app started with this intent, set up */
    public static Activity open(Intent next) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** the text the stand-in server serves at url (what a WebView loading it would show) */
    public static String served(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    public static Activity openEntry(int openType, String name) throws Exception {
        ElementConf conf = new ElementConf();
        conf.openType = openType;
        conf.iconName = name;
        return openEntry(conf);
    }

    /** the window's content (a dialog's layout) draws an opaque background of its own */
    public static void assertOpaque(View window) {
        View root = ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(PixelFormat.OPAQUE, root.getBackground().getOpacity());
    }

    /** every text shown under root */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** waits until some shown text on the screen contains text */
    public static void waitForText(final Activity screen, final String text) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            for (String t : texts(screen.getWindow().getDecorView())) {
                if (t.contains(text)) {
                    return;
                }
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("\"" + text + "\" not shown; shown: " + texts(screen.getWindow().getDecorView()));
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** taps the nearest clickable view around the shown text (a menu cell, a list row) */
    public static void clickText(Activity screen, String text) {
        View hit = find(screen.getWindow().getDecorView(), text);
        assertNotNull("\"" + text + "\" not shown", hit);
        while (!hit.hasOnClickListeners()) {
            hit = (View) hit.getParent();
        }
        hit.performClick();
    }

    /** touches the screen where the shown text is drawn, as a finger does (see {@link #tap(View)}) */
    public static void tapText(Activity screen, String text) {
        tapText(screen.getWindow().getDecorView(), text);
    }

    public static void tapText(View root, String text) {
        View hit;
        do {
            hit = find(root, text);
            assertNotNull("\"" + text + "\" not shown", hit);
            intoSight(hit);
            // a refresh that came in meanwhile drew the text anew: the finger lands on what shows it now
        } while (!hit.isAttachedToWindow());
        touch(hit);
    }

    /**
     * scrolls the view into sight and touches its window at the view's middle, as a finger does: whatever is drawn
     * there and takes touches gets the tap (a 0 px high row can't be hit)
     */
    public static void tap(View v) {
        intoSight(v);
        touch(v);
    }

    private static void intoSight(View v) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        View window = v.getRootView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** waits for the next screen the app starts (skipping the splash's late start of the main screen, and the main
     * screen's call on the cloud app, which comes when its login answers) */
    public static Intent nextStarted(Activity from) throws Exception {
        final Intent[] next = {null};
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && !(next[0].getComponent() != null && next[0].getComponent().getClassName().contains("NewMainActivity"))
                && !"hecaiyun_callup".equals(next[0].getScheme()));
        return next[0];
    }

    /** the next screen of this app started: like {@link #nextStarted}, also skipping the calls on other apps (the main
     * screen behind calls up the cloud app) */
    public static Intent nextScreen(Activity from) throws Exception {
        final Intent[] next = {null};
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && next[0].getComponent() != null && !next[0].getComponent().getClassName().contains("NewMainActivity"));
        return next[0];
    }
}
