/*
 * Logs in against local stub servers and opens the cyber-ID home. It swipes the only card row left
 * with synthetic touch events sent to the window, taps the unbind button and then the dialog's
 * confirm, and waits for the empty state. The servers must run before login and are stopped after
 * the test.
 */
package qzyd.speed.bmsh.identity.activity;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;

/** Unbinding a card on the cyber-ID home (a class of its own: the identity server keeps its cards for the JVM). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IdentityCardUnbindTest {

    @After
    public void stop() {
        // Stopping after each test lets the next test class start its own servers.
        LocalServers.stop();
    }

    /** The card's row swiped left shows 解绑; tapped, the dialog asks, 确定 unbinds the card on the server: none is left. */
    @Test
    public void aSwipedCardIsUnbound() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13800000001");
        IdentityHomeActivity home = Robolectric.buildActivity(IdentityHomeActivity.class).setup().get();
        final RecyclerView cards = (RecyclerView) home.findViewById(R.id.recycler_view);
        // The list fills asynchronously, so the test waits until exactly one row is laid out
        // before reading getChildAt(0).
        ScreensLogin.idleUntil(() -> cards.getChildCount() == 1);
        View name = cards.getChildAt(0).findViewById(R.id.tv_name);
        // at receives the name view's window coordinates, and y is its vertical centre.
        int[] at = new int[2];
        name.getLocationInWindow(at);
        float y = at[1] + name.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = home.getWindow().getDecorView();
        // The down point is 10 px in from the name's right edge and the move ends 10 px in from
        // its left edge, so the drag covers the name's width minus 20 px. For example, a width of
        // 300 gives a 280 px drag to the left.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + name.getWidth() - 10, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, at[0] + 10, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, at[0] + 10, y, 0));
        ScreensLogin.tapText(home, "解绑");
        // The confirm button lives in the dialog's own window, not the activity's, so the search
        // starts from the dialog's decor view.
        ScreensLogin.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The empty layout shows only once the server has answered the unbind.
        ScreensLogin.idleUntil(() -> home.findViewById(R.id.empty_layout).isShown());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }
}
