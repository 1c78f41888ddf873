/*
 * Drives one template message from the test SMS store into an overlay card. The test starts the
 * SDK and waits until its saved last-update time is nonzero, then adds a message. It calls the
 * content observer's onChange directly and drains the main looper so the card's window gets added.
 * The card is found in the shadow window manager's list of added views, and a recursive walk
 * collects its visible texts. A second onChange for the same row must leave the window count at
 * one.
 */
package com.cmic.aisms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.chinamobile.aisms.core.report.LocationUtil2;
import com.chinamobile.aisms.sdk.AISMSOption;
import com.chinamobile.aisms.sdk.AISMSSDK;
import com.cmic.aisms.observer.SmsContentObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServers;

/** A new SMS in the provider: the observer the main screen creates pops up its card (once). */
@RunWith(RobolectricTestRunner.class)
public class SmsPopCardTest {

    private TestSmsProvider sms;

    @Before
    public void setUp() {
        LocalServers.start();
        sms = Robolectric.buildContentProvider(TestSmsProvider.class).create("sms").get();
    }

    @After
    public void tearDown() {
        LocalServers.stop();
    }

    /**
     * Depth-first walk that appends the text of each visible TextView in child order; only the
     * view's own visibility is checked, so a visible TextView inside a hidden parent still counts.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void newTemplateSmsPopsUpItsCardOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Overlay drawing has to be allowed before the card appears, because the card is added as
        // a window of its own.
        ShadowSettings.setCanDrawOverlays(true);
        AISMSSDK.getInstance().init(app, new AISMSOption());
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 seconds, draining main-looper tasks between sleeps; the loop also
        // ends at the deadline without failing, so a timeout only shows later as a missing or
        // wrong card.
        while (LocationUtil2.loadLastUpdateTime(app) == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        sms.add(21, 31, "10086", "尊敬的客户，截至6月1日，您的话费余额为12.80元，本月已消费40.00元。", System.currentTimeMillis());

        SmsContentObserver observer = new SmsContentObserver(app, new Handler(Looper.getMainLooper()));
        // Calling onChange by hand, instead of relying on the notifyChange that add() sends, fixes
        // when the query runs; idling the looper then runs whatever the observer posted to its
        // main-thread handler.
        observer.onChange(false);
        ShadowLooper.idleMainLooper();

        WindowManager wm = (WindowManager) app.getSystemService(android.content.Context.WINDOW_SERVICE);
        List<View> windows = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews();
        // Exactly one window is expected, so the card must be the only view the window manager
        // holds at this point.
        assertEquals(1, windows.size());
        List<String> shown = new ArrayList<>();
        texts(windows.get(0), shown);
        String all = String.join("|", shown);
        assertTrue(all, all.contains("话费余额提醒"));
        assertTrue(all, all.contains("12.80"));

        // the same message again does not pop up a second card
        observer.onChange(false);
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews().size());
    }
}
