/*
 * Opens the usage hub straight from an explicit intent carrying flag 22, logged in as the pool
 * owner 13800000001. It then finds the pool view anywhere in the hub's window. The link's intent
 * is only recorded, not launched, so the test builds the bill activity from that intent itself. It
 * then waits for two charge names and their amounts from the server's bill. find walks the view
 * tree the way withText does elsewhere, matching by class instead of text.
 */
package qzyd.speed.nethelper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qzyd.speed.bmsh.fragment.BusinessInquiriesActivity;
import qzyd.speed.nethelper.layout.TabShareLayout;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;

/**
 * Past bills: the home page's usage hub (BusinessInquiriesActivity, opened by the home GPRS page) shows, for the owner
 * of a shared data pool, the pool page; its 历史账单 opens the bill page with the server's last bill.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoricalBillTest {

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
    public void poolPageOpensTheLastMonthsBill() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessInquiriesActivity.class).putExtra("flag", 22);
        // The hub is built directly from this intent instead of through the home GPRS page.
        final BusinessInquiriesActivity hub = Robolectric.buildActivity(BusinessInquiriesActivity.class, intent).setup().get();
        final TabShareLayout[] pool = {null};
        // The one-element array lets the lambda hand out the view it found. find runs again on
        // each pass because the pool view appears only after the hub loads. isShown also needs
        // every ancestor to be visible.
        ScreensLogin.idleUntil(() -> (pool[0] = find(hub.getWindow().getDecorView())) != null && pool[0].isShown());
        ScreensLogin.waitForText(hub, "我共享的流量池");

        pool[0].findViewById(R.id.tv_history).performClick();
        Intent bill = ScreensLogin.nextStarted(hub);
        assertEquals(HistoricalBillActivity.class.getName(), bill.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(HistoricalBillActivity.class, bill).setup().get();
        ScreensLogin.waitForText(page, "套餐及固定费");
        ScreensLogin.waitForText(page, "58.00元");
        ScreensLogin.waitForText(page, "语音通信费");
        ScreensLogin.waitForText(page, "3.20元");
    }

    /**
     * Depth-first search that returns the first TabShareLayout met, the root itself included. It
     * returns null when the tree has none.
     */
    private static TabShareLayout find(View v) {
        if (v instanceof TabShareLayout) {
            return (TabShareLayout) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TabShareLayout hit = find(((ViewGroup) v).getChildAt(i));
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }
}
