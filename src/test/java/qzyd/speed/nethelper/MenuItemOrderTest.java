package qzyd.speed.nethelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import qzyd.speed.bmsh.activities.NewMainActivity;
import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.nethelper.dialog.DialogNormal;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Entries whose product comes in the server item's dynamicParams, tapped in the main screen's service tab (the
 * server's menu rows, group "特色业务"): 58 opens the function order page of the listed product, 115 the order page
 * of the automatic data top-up; each orders the product at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuItemOrderTest {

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
     * 58: the function page shows the product the item names, and 立即开通 opens it after the server's preview; then
     * 管理 and 立即退订 unsubscribe it.
     */
    @Test
    public void functionItemOrdersTheProductOfItsParams() throws Exception {
        Activity page = tap("来电提醒");
        assertEquals(FunctionOrderActivity.class, page.getClass());
        ScreensLogin.waitForText(page, "关机或不在服务区时的来电，开机后以短信告诉您。");
        ScreensLogin.waitForText(page, "3.00元/月");
        page.findViewById(R.id.btn_function_order).performClick();
        Dialog confirm = confirmDialog();
        String preview = ScreensLogin.texts(confirm.getWindow().getDecorView()).toString();
        assertTrue(preview, preview.contains("【来电提醒】将于【" + new java.text.SimpleDateFormat("yyyy年MM月").format(new java.util.Date()) + "】生效"));
        confirm.findViewById(R.id.btn_right).performClick();
        Activity result = resultOf(page);
        ScreensLogin.waitForText(result, "您已成功订购来电提醒");

        // ordered now: its page offers 管理, and 立即退订 unsubscribes it after the server's preview
        Activity again = tap("来电提醒");
        ScreensLogin.waitForText(again, "管理");
        again.findViewById(R.id.btnTitleRight).performClick();
        again.findViewById(R.id.btn_function_order).performClick();
        confirmDialog().findViewById(R.id.btn_right).performClick();
        ScreensLogin.waitForText(resultOf(again), "您已成功退订来电提醒");
    }

    /** 58 refused: the product is ordered from a second page while the first one's preview waits; confirming it is refused, and the page shows the server's message. */
    @Test
    public void refusedFunctionOrderShowsTheServersMessage() throws Exception {
        Activity first = tap("来电提醒");
        ScreensLogin.waitForText(first, "3.00元/月");
        first.findViewById(R.id.btn_function_order).performClick();
        Dialog waiting = confirmDialog();

        Activity second = tap("来电提醒");
        ScreensLogin.waitForText(second, "3.00元/月");
        second.findViewById(R.id.btn_function_order).performClick();
        ScreensLogin.idleUntil(() -> ShadowDialog.getLatestDialog() != waiting && ShadowDialog.getLatestDialog() instanceof DialogNormal
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        resultOf(second);

        waiting.findViewById(R.id.btn_right).performClick();
        ScreensLogin.idleUntil(() -> "您已订购来电提醒".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(first.findViewById(R.id.btn_settinng_refresh).isClickable());
        assertFalse(first.isFinishing());
    }

    /** 115: the automatic top-up of the item's tccodeId is ordered from the package page. */
    @Test
    public void autoTopUpItemOrdersItsPackage() throws Exception {
        Activity page = tap("流量自动加油包");
        assertEquals(BestProductDetailActivity.class, page.getClass());
        ScreensLogin.waitForText(page, "当月流量用尽时自动加订100MB，3元/次。");
        ((CheckBox) page.findViewById(R.id.cbSeeExplain)).setChecked(true);
        page.findViewById(R.id.btnOrderProduct).performClick();
        Dialog confirm = confirmDialog();
        confirm.findViewById(R.id.btn_right).performClick();
        Activity result = resultOf(page);
        ScreensLogin.waitForText(result, "您已成功订购流量自动加油包");
    }

    /** on the main screen's service tab (the server's menu rows), taps the entry; returns the screen it opens */
    private static Activity tap(String name) throws Exception {
        final NewMainActivity main = Robolectric.buildActivity(NewMainActivity_.class).setup().get();
        main.findViewById(R.id.bus_layout).performClick();
        ScreensLogin.waitForText(main, name);
        ScreensLogin.clickText(main, name);
        return ScreensLogin.open(ScreensLogin.nextScreen(main));
    }

    private static Dialog confirmDialog() throws Exception {
        ScreensLogin.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogNormal
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static Activity resultOf(final Activity screen) throws Exception {
        Intent next = ScreensLogin.nextScreen(screen);
        assertEquals(ResultShowlActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ResultShowlActivity.class, next).setup().get();
    }
}
