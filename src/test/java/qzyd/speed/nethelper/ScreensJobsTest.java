package qzyd.speed.nethelper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import qzyd.speed.nethelper.billrecharge.BillRechargeMainActivity;
import qzyd.speed.nethelper.billrecharge.BillRechargePayHistoryActivity;
import qzyd.speed.nethelper.home.HomeOpenActivity;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.onekey4G.OneKey4GMainActivity;
import qzyd.speed.nethelper.sharepreferences.SPNightBreak;
import qzyd.speed.nethelper.messagecenter.MessageCenterActivityNew;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Screens reached from the home/menu entries (JumpClassUtil open types), opened as a logged-in user taps them:
 * each shows what the server holds for that user.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensJobsTest {

    @Before
    public void startServer() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13800000001");
    }

    @After
    public void stopServer() {
        LocalServers.stop();
    }

    /** Message centre (67): the user's messages from the server. */
    @Test
    public void messageCentreListsTheUsersMessages() throws Exception {
        Activity screen = ScreensLogin.openEntry(67, "消息中心");
        assertEquals(MessageCenterActivityNew.class, screen.getClass());
        ScreensLogin.waitForText(screen, "流量节活动");
    }

    /** My business hall (29): the user's star level and points from the server. */
    @Test
    public void myBusinessHallShowsTheUsersAccount() throws Exception {
        Activity screen = ScreensLogin.openEntry(29, "营业厅");
        assertEquals(BusinessHallActivity.class, screen.getClass());
        ScreensLogin.waitForText(screen, "四星级");
        ScreensLogin.waitForText(screen, "1260");
    }

    /** Recharge history (114): the user's recharges from the server. */
    @Test
    public void rechargeHistoryListsTheUsersRecharges() throws Exception {
        Activity screen = ScreensLogin.openEntry(114, "充值记录");
        assertEquals(BillRechargePayHistoryActivity.class, screen.getClass());
        ScreensLogin.waitForText(screen, "2026-11-28 20:15:00");
        ScreensLogin.waitForText(screen, "13800000001");
    }

    /** One-key 4G speed-up (18): the user's number (masked) and the trials the star level allows. */
    @Test
    public void oneKey4GShowsTheUsersTrials() throws Exception {
        Activity screen = ScreensLogin.openEntry(18, "4G加速");
        assertEquals(OneKey4GMainActivity.class, screen.getClass());
        ScreensLogin.waitForText(screen, "138****0001");
        ScreensLogin.waitForText(screen, "四星级4G用户免费体验3次");
    }

    /** Night-time network cut-off (51): the switch is saved at once and shows the cut-off times. */
    @Test
    public void nightBreakSwitchIsSaved() throws Exception {
        Activity screen = ScreensLogin.openEntry(51, "夜间智能断网");
        ToggleButton toggle = (ToggleButton) screen.findViewById(R.id.tb_night_break);
        View times = screen.findViewById(R.id.rl_set_break_time);
        assertFalse(SPNightBreak.getNightView());
        assertEquals(View.GONE, times.getVisibility());
        toggle.performClick();
        assertTrue(SPNightBreak.getNightView());
        assertEquals(View.VISIBLE, times.getVisibility());
        ScreensLogin.waitForText(screen, "断网开始时间：00:00");
    }

    /** About (48): the app's version from its package. */
    @Test
    public void aboutShowsTheVersion() throws Exception {
        Activity screen = ScreensLogin.openEntry(48, "关于我们");
        assertEquals(AboutActivity.class, screen.getClass());
        ScreensLogin.waitForText(screen, "6.0.0");
    }

    /** Shared data pool (17): the members and the shared and used amounts the app works out from the server's pool. */
    @Test
    public void sharedPoolShowsMembersAndAmounts() throws Exception {
        Activity screen = ScreensLogin.openEntry(17, "流量共享");
        assertEquals(ShareFlowActivity.class, screen.getClass());
        ScreensLogin.waitForText(screen, "13900000002");
        ScreensLogin.waitForText(screen, "10GB 500MB");
        ScreensLogin.waitForText(screen, "3GB 305MB");
    }

    /** Family network (31): how many members can still be added. */
    @Test
    public void familyNetworkShowsTheFreePlaces() throws Exception {
        Activity screen = ScreensLogin.openEntry(31, "家庭V网");
        assertEquals(HomeOpenActivity.class, screen.getClass());
        ScreensLogin.waitForText(screen, "还可添加7名家庭成员");
    }

    /** Recharge (15): the pay channels the server offers are listed in its order (Alipay, then WeChat). */
    @Test
    public void rechargeListsThePayChannelsOfTheServer() throws Exception {
        final Activity screen = ScreensLogin.openEntry(15, "充值");
        assertEquals(BillRechargeMainActivity.class, screen.getClass());
        // the recharge fragment's view comes in a later pass of the looper
        ScreensLogin.idleUntil(() -> screen.findViewById(R.id.ll_select) != null
                && ((ViewGroup) screen.findViewById(R.id.ll_select)).getChildCount() == 2);
        final ViewGroup channels = (ViewGroup) screen.findViewById(R.id.ll_select);
        assertEquals(R.id.payZfbView, channels.getChildAt(0).getId());
        assertEquals(R.id.payWxView, channels.getChildAt(1).getId());
        assertEquals(View.VISIBLE, channels.getChildAt(0).getVisibility());
    }

    /** Server-configured menu (60): the entry names a client config; the rows of its blocks are the menu. */
    @Test
    public void moreMenuShowsTheConfiguredRows() throws Exception {
        ElementConf conf = new ElementConf();
        conf.openType = 60;
        conf.iconName = "我的金币";
        conf.moreConfId = "jbCfg";
        Activity screen = ScreensLogin.openEntry(conf);
        assertEquals(MoreMenuActivity.class, screen.getClass());
        ScreensLogin.waitForText(screen, "金币");
        ScreensLogin.waitForText(screen, "消息中心");
        ScreensLogin.waitForText(screen, "意见反馈");
    }
}
