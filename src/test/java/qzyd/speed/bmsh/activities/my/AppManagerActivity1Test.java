package qzyd.speed.bmsh.activities.my;

import android.app.Activity;
import android.widget.LinearLayout;

import org.robolectric.shadows.ShadowToast;

import qzyd.speed.bmsh.activities.NewMainActivity;
import qzyd.speed.bmsh.activities.NewMainActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

import static org.junit.Assert.assertFalse;

/**
 * Managing "my life services": the blocks of services the server configures are drawn.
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

    /**
     * The Me tab's life shortcuts (the configured ones: 话费充值, 营业厅, 公交) lead to the manager, which offers the whole
     * catalogue; adding 积分兑换 and 账单查询 (five picks) is saved, and the Me tab shows the saved picks when it loads again.
     */
    @Test
    public void pickedShortcutsAreKept() throws Exception {
        final NewMainActivity main = Robolectric.buildActivity(NewMainActivity_.class).setup().get();
        main.findViewById(R.id.my_layout).performClick();
        ScreensLogin.waitForText(main, "公交");
        assertFalse(ScreensLogin.texts(main.findViewById(R.id.ll_life)).contains("积分兑换"));
        main.findViewById(R.id.tv_more).performClick();
        final Activity manager = Robolectric.buildActivity(AppManagerActivity1_.class, ScreensLogin.nextStarted(main)).setup().get();
        ScreensLogin.waitForText(manager, "账单查询");
        ScreensLogin.clickText(manager, "编辑");
        ScreensLogin.waitForText(manager, "积分兑换");
        ScreensLogin.clickText(manager, "积分兑换");
        ScreensLogin.waitForText(manager, "账单查询");
        ScreensLogin.clickText(manager, "账单查询");
        ScreensLogin.clickText(manager, "完成");
        ScreensLogin.idleUntil(() -> "编辑完成".equals(ShadowToast.getTextOfLatestToast()));

        final NewMainActivity again = Robolectric.buildActivity(NewMainActivity_.class).setup().get();
        again.findViewById(R.id.my_layout).performClick();
        ScreensLogin.waitForText(again, "积分兑换");
        ScreensLogin.waitForText(again, "账单查询");
    }
}
