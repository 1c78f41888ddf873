/*
 * Checks the two steps of resetting the service password. find() searches the view tree depth
 * first for the first view of a given class. The first test builds PasswordActivity directly, with
 * position 1 and no server. It leaves out the ID number and checks for a toast with no step
 * change. It then fills all three fields and sees the second step replace the first. The second
 * test goes through entry 42 with the local server running and submits the code 000000. It then
 * waits for the server's refusal toast.
 */
package qzyd.speed.nethelper.password;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Service password reset: the reset tab asks for number, ID number and SMS code; "next" goes on to the new password.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    /**
     * The root itself is returned if it matches. Otherwise the children are searched in order, and
     * null is returned when nothing in the tree matches.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void nextNeedsAllThreeThenShowsTheNewPasswordStep() {
        // Position 1 makes the pager open on the reset tab.
        Intent intent = new Intent().putExtra("position", 1);
        PasswordActivity activity = Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();
        // This runs the tasks posted to the main looper within 200 ms, before the pager is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vPager);
        assertEquals(1, pager.getCurrentItem());

        View root = activity.getWindow().getDecorView();
        TabResetPasswordFirst first = find(root, TabResetPasswordFirst.class);
        assertNotNull(first);
        ((EditText) first.findViewById(R.id.et_phone)).setText("13800000001");
        first.findViewById(R.id.btn_next).performClick();
        // With only the number filled in, the toast asks for the ID number and the second step
        // does not appear.
        assertEquals("请输入证件号码", ShadowToast.getTextOfLatestToast());
        assertNull(find(root, TabResetPasswordSecond.class));

        ((EditText) first.findViewById(R.id.et_id_card)).setText("350102199001011234");
        ((EditText) first.findViewById(R.id.et_check_num)).setText("123456");
        first.findViewById(R.id.btn_next).performClick();
        assertNotNull(find(root, TabResetPasswordSecond.class));
        // The second step takes the first step's place in the view tree, so the first step can no
        // longer be found.
        assertNull(find(root, TabResetPasswordFirst.class));
    }

    /** Reset (42) with a wrong SMS code: the server's refusal shows. */
    @Test
    public void aWrongCodeShowsTheServersRefusal() throws Exception {
        // The server is started here, and the finally block stops it even when the wait fails.
        LocalServers.start();
        try {
            Activity activity = ScreensLogin.openEntry(42, "重置服务密码");
            View root = activity.getWindow().getDecorView();
            TabResetPasswordFirst first = find(root, TabResetPasswordFirst.class);
            ((EditText) first.findViewById(R.id.et_phone)).setText("13800000001");
            ((EditText) first.findViewById(R.id.et_id_card)).setText("350102199001011234");
            ((EditText) first.findViewById(R.id.et_check_num)).setText("000000");
            first.findViewById(R.id.btn_next).performClick();
            TabResetPasswordSecond second = find(root, TabResetPasswordSecond.class);
            ((EditText) second.findViewById(R.id.et_first)).setText("246810");
            ((EditText) second.findViewById(R.id.et_second)).setText("246810");
            second.findViewById(R.id.btn_confir).performClick();
            // idleUntil keeps running the looper until the latest toast shows the server's message
            // that the code is wrong or has expired.
            ScreensLogin.idleUntil(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            LocalServers.stop();
        }
    }
}
