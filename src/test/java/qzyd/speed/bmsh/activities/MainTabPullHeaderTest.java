package qzyd.speed.bmsh.activities;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import qzyd.speed.bmsh.activities.my.MyFragment;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The pull-to-refresh headers of the home and Me tabs: at rest the header takes no room over the tab's content (the
 * code leaves 1 px of it), and a pull down shows the loading picture whole with its hint.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainTabPullHeaderTest {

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
    public void headersTakeNoRoomAtRestAndAPullShowsTheLoadingPicture() throws Exception {
        final NewMainActivity main = Robolectric.buildActivity(NewMainActivity_.class).setup().get();
        final TextView remaining = (TextView) main.findViewById(R.id.tv_remind_flow1);
        ScreensLogin.idleUntil(() -> remaining.length() > 0);
        restAndPull((ViewGroup) main.findViewById(R.id.pullTo), "释放刷新");

        main.findViewById(R.id.my_layout).performClick();
        ScreensLogin.idleUntil(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MyFragment && f.isVisible()));
        MyFragment my = (MyFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyFragment).findFirst().get();
        ScreensLogin.waitForText(main, "晓晓");
        restAndPull((ViewGroup) my.getView().findViewById(R.id.pullTo), "释放即可刷新...");
    }

    private static void restAndPull(ViewGroup pull, String hint) throws Exception {
        // the header is stretched to the screen's height 300 ms after it is made
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View header = pull.getChildAt(0);
        final View content = pull.getChildAt(1);
        // the person is at the top of the tab (the home tab may have scrolled down to its focused notice line)
        content.scrollTo(0, 0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue("header at rest: " + header.getHeight() + " px", header.getHeight() <= 1);
        assertTrue("content starts at " + content.getTop(), content.getTop() <= 1);

        // a person drags the content down by 500 px: the header opens by half of that
        int[] at = new int[2];
        content.getLocationInWindow(at);
        View window = pull.getRootView();
        float x = at[0] + content.getWidth() / 2f;
        float y = at[1] + 100;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, MotionEvent.ACTION_MOVE, x, y + 50 * i, 0));
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue("header pulled: " + header.getHeight() + " px", header.getHeight() >= 200);
        View picture = header.findViewById(R.id.iv_loading1);
        TextView hintView = (TextView) header.findViewById(R.id.tv_refresh_hint);
        assertEquals(hint, hintView.getText().toString());
        Rect shown = new Rect();
        assertTrue(picture.getHeight() > 0 && picture.getGlobalVisibleRect(shown) && shown.height() == picture.getHeight());
        assertTrue(hintView.getGlobalVisibleRect(shown) && shown.height() == hintView.getHeight());
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x, y, 0));
    }
}
