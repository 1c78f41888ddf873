/*
 * Runs the feedback screen against the local server after a login as 13800000001. It first sends
 * with no topic chosen and expects a toast. It then picks the topic by finding its label anywhere
 * in the view tree and clicking that label's parent. Next it waits for the thanks dialog that
 * follows the server's answer. Only a click on that dialog's 好的 may finish the screen. withText is
 * the one helper; it gives every later step its view by exact visible text.
 */
package qzyd.speed.nethelper;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Feedback (menu entry 47): pick a topic the server offers, write, give a contact; the server takes it and the
 * screen thanks and closes. Without a topic nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Before
    public void startServer() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13800000001");
    }

    @After
    public void stopServer() {
        LocalServers.stop();
    }

    /**
     * Depth-first, pre-order search from root. It returns the first TextView whose whole text
     * equals text, so a label that only contains the text does not match. It returns null when no
     * view in the tree matches.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void feedbackIsSentWithATopic() throws Exception {
        final Activity screen = ScreensLogin.openEntry(47, "意见反馈");
        assertEquals(FeedbackActivity.class, screen.getClass());
        // The topics come from the server, so the test waits for 话费疑问 to be drawn before it fills
        // the form.
        ScreensLogin.waitForText(screen, "话费疑问");

        ((EditText) screen.findViewById(R.id.fb_et_content)).setText("上月话费比平时多了十元");
        ((EditText) screen.findViewById(R.id.inputName)).setText("林晓");
        ((EditText) screen.findViewById(R.id.inputPhone)).setText("13800000001");
        screen.findViewById(R.id.fb_btn_feedback).performClick();
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());

        ((View) withText(screen.getWindow().getDecorView(), "话费疑问").getParent()).performClick();
        screen.findViewById(R.id.fb_btn_feedback).performClick();
        // Both checks are needed: a dialog may exist before the answer arrives, and only one
        // holding 感谢您的反馈 means the server took the feedback.
        ScreensLogin.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "感谢您的反馈") != null);
        Dialog thanks = ShadowDialog.getLatestDialog();
        View ok = withText(thanks.getWindow().getDecorView(), "好的");
        assertNotNull(ok);
        // Checked before the click, so the later assertTrue shows that 好的 is what closes the
        // screen.
        assertFalse(screen.isFinishing());
        ok.performClick();
        assertTrue(screen.isFinishing());
    }
}
