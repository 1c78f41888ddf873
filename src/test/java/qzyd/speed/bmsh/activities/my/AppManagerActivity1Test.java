package qzyd.speed.bmsh.activities.my;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Managing "my life services": the blocks of services the server configures are drawn; in edit mode a tapped
 * service is checked.
 */
@RunWith(RobolectricTestRunner.class)
public class AppManagerActivity1Test {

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
    public void drawsServerBlocks() throws Exception {
        final Activity manager = Robolectric.buildActivity(AppManagerActivity1_.class).setup().get();
        final LinearLayout blocks = (LinearLayout) manager.findViewById(R.id.ll_contaier);
        ScreensLogin.idleUntil(() -> blocks.getChildCount() > 0);
    }

    private static View named(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = named(((ViewGroup) v).getChildAt(i), text);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    @Test
    public void shortcutTappedInEditModeIsChecked() throws Exception {
        final Activity manager = Robolectric.buildActivity(AppManagerActivity1_.class).setup().get();
        ScreensLogin.waitForText(manager, "营业厅");
        manager.findViewById(R.id.tvMenuRight).performClick();
        ScreensLogin.waitForText(manager, "营业厅");
        ScreensLogin.clickText(manager, "营业厅");
        // the cell drawn again shows its check mark green
        ScreensLogin.waitForText(manager, "营业厅");
        View cell = named(manager.getWindow().getDecorView(), "营业厅");
        while (cell.getId() != R.id.item_app_view_root) {
            cell = (View) cell.getParent();
        }
        assertEquals(R.drawable.green, shadowOf(cell.findViewById(R.id.my_app_check_icon).getBackground()).getCreatedFromResId());
    }
}
