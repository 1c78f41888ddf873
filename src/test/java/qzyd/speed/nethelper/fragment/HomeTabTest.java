/*
 * Drives the main activity under Robolectric against local stub servers, which are started before
 * and stopped after each test, and checks that the home tab holds the home fragment. It then pumps
 * the main looper until the server-configured rows appear and confirms the banner's picture is as
 * tall as its band. Finally it clicks a hot-business cell and, with nobody logged in, expects the
 * login screen to be the next activity started.
 */
package qzyd.speed.nethelper.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.bmsh.activities.login.LoginActivity_;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home dashboard: the main screen opens on tab 0, the home page (HomeSixFragment, as the app's version is 600),
 * which shows the rows the server configures; a hot-business entry opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Before
    public void startServer() {
        LocalServers.start();
    }

    @After
    public void stopServer() {
        LocalServers.stop();
    }

    /**
     * Depth-first, pre-order search that returns the first TextView whose whole text equals the
     * given string exactly; partial matches do not count, and it returns null when no view in the
     * subtree matches.
     */
    private static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void homeTabShowsTheServerRowsAndOpensAnEntry() throws Exception {
        NewMainActivity_ main = Robolectric.buildActivity(NewMainActivity_.class, new Intent()).setup().get();
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fl_show);
        // The message is the actual fragment (or "null"), so a failure shows what sat in the
        // fl_show container instead.
        assertTrue(String.valueOf(home), home instanceof HomeSixFragment);

        ViewGroup rows = (ViewGroup) home.getView().findViewById(R.id.ll_contaier);
        View entry = null;
        // The rows come from a server reply delivered asynchronously, so this polls for at most 15
        // seconds of wall-clock time: each pass drains the main looper, sleeps 20 ms so background
        // work can post back, then searches again. A timeout leaves entry null and the assertion
        // below reports it.
        long end = System.currentTimeMillis() + 15000;
        while (entry == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            entry = findText(rows, "话费充值");
        }
        assertNotNull("the hot-business row from the server is on the home page", entry);
        assertNotNull(findText(rows, "流量查询"));
        // the banner's picture fills its band
        final ViewGroup band = (ViewGroup) rows.findViewById(R.id.md_gallery);
        // The banner's image views are added and measured only after data arrives, so without this
        // wait the height comparison below could run before any child exists.
        ScreensLogin.idleUntil(() -> band.getChildCount() > 0 && band.getChildAt(0).getHeight() > 0);
        assertEquals(band.getHeight(), band.getChildAt(0).findViewById(R.id.iv_item).getHeight());

        // the entry's cell carries the click (JumpClassUtil); with nobody logged in it asks for a login first
        ((View) entry.getParent()).performClick();
        // Runs the work the click posted before the next started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
        ((HomeSixFragment) home).srollTop();
    }
}
