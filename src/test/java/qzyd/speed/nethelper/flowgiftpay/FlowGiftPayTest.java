package qzyd.speed.nethelper.flowgiftpay;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import qzyd.speed.nethelper.beans.HelpRechargeFlowInfo;
import qzyd.speed.nethelper.widget.SelectFlowGridView;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Data gift: the gift screen (JumpClassUtil 14/34) lists the data packages the server offers for gifting, one
 * selected; "to_index" 1 opens the received-invitations page; tapping another package selects it.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowGiftPayTest {

    @Before
    public void startServer() {
        LocalServers.start();
    }

    @After
    public void stopServer() {
        LocalServers.stop();
    }

    @Test
    public void listsGiftPackagesAndOpensTheAskedPage() throws Exception {
        ScreensLogin.login("13800000001");
        Intent intent = new Intent().putExtra("to_index", 1);
        final FlowGiftPayActivity activity = Robolectric.buildActivity(FlowGiftPayActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vPager_recommend);
        assertEquals(1, pager.getCurrentItem());

        final SelectFlowGridView grid = (SelectFlowGridView) activity.findViewById(R.id.selectFlowView);
        assertNotNull(grid);
        ScreensLogin.idleUntil(() -> grid.getAdapter().getCount() > 0);
        HelpRechargeFlowInfo first = grid.getCurrentSelectFlowPkg();
        assertNotNull(first);
        assertEquals(first, grid.getAdapter().getItem(0));

        if (grid.getAdapter().getCount() > 1) {
            grid.performItemClick(null, 1, 1);
            assertEquals(grid.getAdapter().getItem(1), grid.getCurrentSelectFlowPkg());
            assertEquals(0, first.isDefault);
        }
    }
}
