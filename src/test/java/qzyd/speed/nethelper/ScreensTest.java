package qzyd.speed.nethelper;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import qzyd.speed.nethelper.beans.ShareChanels;
import qzyd.speed.nethelper.billrecharge.BillRechargeMainActivity;
import qzyd.speed.nethelper.billrecharge.BillRechargePayHistoryActivity;
import qzyd.speed.nethelper.beans.BusinessHallInfo;
import qzyd.speed.nethelper.common.PermissionCameraActivity;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.location.BusinessHallLocationActivity;
import qzyd.speed.nethelper.location.BusinessHallOfferResultActivity;
import qzyd.speed.nethelper.onekey4G.OneKey4GCpMainActivity;
import qzyd.speed.nethelper.onekey4G.OneKey4GMainActivity;
import qzyd.speed.nethelper.sharepreferences.SPAppBase;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.sharepreferences.SPNightBreak;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.messagecenter.MessageCenterActivityNew;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens reached from the home/menu entries (JumpClassUtil open types), opened as a logged-in user taps them:
 * each shows what the server holds for that user.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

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
     * Home WLAN page: for a number with WLAN data the main screen's flow pager holds the WLAN page with the server's
     * figures (2GB, 512MB used: 1GB 512MB left); tapping its centre opens the package usage screen (UserFlowDetalActivity)
     * with the package's figures.
     */
    @Test
    public void homeWlanPageShowsTheFiguresAndOpensTheUsage() throws Exception {
        final qzyd.speed.bmsh.activities.NewMainActivity main =
                Robolectric.buildActivity(qzyd.speed.bmsh.activities.NewMainActivity_.class).setup().get();
        final View[] page = {null};
        ScreensLogin.idleUntil(() -> (page[0] = wlanPage(main.getWindow().getDecorView())) != null
                && ((android.widget.TextView) page[0].findViewById(R.id.tv_remind_used1)).getText().length() > 0);
        View p = page[0];
        assertEquals("1", ((android.widget.TextView) p.findViewById(R.id.tv_remind_flow1)).getText().toString());
        assertEquals("GB", ((android.widget.TextView) p.findViewById(R.id.tv_flow_unit1)).getText().toString());
        assertEquals("512", ((android.widget.TextView) p.findViewById(R.id.tv_remind_flow2)).getText().toString());
        assertEquals("512", ((android.widget.TextView) p.findViewById(R.id.tv_remind_used1)).getText().toString());
        assertEquals("MB", ((android.widget.TextView) p.findViewById(R.id.tv_used_unit1)).getText().toString());
        // the bars are drawn to the share left: WLAN 1.50GB of 2GB, data 7GB195MB of 10GB 500MB
        assertEquals(75, ((android.widget.ProgressBar) p.findViewById(R.id.pb_flow_left)).getProgress());
        View data = viewOf(main.getWindow().getDecorView(), qzyd.speed.nethelper.main.HomeGPRSPage.class);
        assertEquals(68, ((android.widget.ProgressBar) data.findViewById(R.id.pb_flow)).getProgress());

        p.findViewById(R.id.ll_center).performClick();
        Intent next = ScreensLogin.nextStarted(main);
        assertEquals(UserFlowDetalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("position", -1));
        Activity usage = Robolectric.buildActivity(UserFlowDetalActivity.class, next).setup().get();
        // the usage screen's package rows (the stand-in's package answer has no WLAN tab, so its data tab shows)
        ScreensLogin.waitForText(usage, "套餐内国内通用流量");
        ScreensLogin.waitForText(usage, "剩余6.80GB");
        ScreensLogin.waitForText(usage, "总流量10GB 500MB");
    }

    private static View wlanPage(View v) {
        if (v instanceof qzyd.speed.nethelper.main.HomeWLANPage) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = wlanPage(((ViewGroup) v).getChildAt(i));
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** Message centre (67): the user's messages from the server, each on the page of its type. */
    @Test
    public void messageCentreListsTheUsersMessages() throws Exception {
        Activity screen = ScreensLogin.openEntry(67, "消息中心");
        assertEquals(MessageCenterActivityNew.class, screen.getClass());
        ScreensLogin.waitForText(screen, "流量节活动");
        final View decor = screen.getWindow().getDecorView();
        ScreensLogin.idleUntil(() -> ScreensLogin.texts(viewOf(decor, qzyd.speed.nethelper.messagecenter.MessageCenterPersonLayout.class)).contains("账单提醒")
                && ScreensLogin.texts(viewOf(decor, qzyd.speed.nethelper.messagecenter.MessageCenterSystemLayout.class)).contains("系统升级通知"));
    }

    /** Message centre (67): tapping an unread message (the list's first row, after its header) reads it: its badge goes. */
    @Test
    public void messageCentreTapReadsTheMessage() throws Exception {
        Activity screen = ScreensLogin.openEntry(67, "消息中心");
        final View person = viewOf(screen.getWindow().getDecorView(), qzyd.speed.nethelper.messagecenter.MessageCenterPersonLayout.class);
        ScreensLogin.idleUntil(() -> ScreensLogin.texts(person).contains("账单提醒"));
        android.widget.ListView list =
                ((com.handmark.pulltorefresh.library.PullToRefreshListView) person.findViewById(R.id.lv_message)).getRefreshableView();
        shadowOf(list).populateItems();
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_msgitem_isNew).getVisibility());
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        shadowOf(list).populateItems();
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.iv_msgitem_isNew).getVisibility());
    }

    /** Message centre (67), 选择 then 全部删除: the confirm dialog shows its message and just the two buttons it was given. */
    @Test
    public void messageCentreDeleteAsksWithItsTwoButtons() throws Exception {
        Activity screen = ScreensLogin.openEntry(67, "消息中心");
        ScreensLogin.waitForText(screen, "选择");
        ScreensLogin.clickText(screen, "选择");
        ScreensLogin.clickText(screen, "全部删除");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof qzyd.speed.nethelper.dialog.ComDialog && confirm.isShowing());
        assertEquals(Arrays.asList("温馨提示", "确认删除这些消息吗？", "取消", "确定"),
                ScreensLogin.texts(confirm.getWindow().getDecorView()));
    }

    private static View viewOf(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = viewOf(((ViewGroup) v).getChildAt(i), type);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** My business hall (29), opened once the home tab has loaded the points: the user's star level, points, balance and years on the network. */
    @Test
    public void myBusinessHallShowsTheUsersAccount() throws Exception {
        Robolectric.buildActivity(qzyd.speed.bmsh.activities.NewMainActivity_.class).setup();
        ScreensLogin.idleUntil(() -> ShareManager.getInt(RuntimeEnvironment.getApplication(), qzyd.speed.nethelper.constant.Constant.USER_POINT_VALUE, 0) == 1260);
        Activity screen = ScreensLogin.openEntry(29, "营业厅");
        assertEquals(BusinessHallActivity.class, screen.getClass());
        ScreensLogin.waitForText(screen, "四星级");
        ScreensLogin.waitForText(screen, "1260");
        ScreensLogin.waitForText(screen, "话费余额：58.3元");
        // 年网龄: whole years since the account joined (2012-05-18)
        int years = java.time.Period.between(java.time.LocalDate.of(2012, 5, 18), java.time.LocalDate.now()).getYears();
        assertEquals(String.valueOf(years), ((TextView) screen.findViewById(R.id.joinNetworkYear)).getText().toString());
    }

    /** The home title's scan, customer-service and message icons open the scanner, the chat and the message centre. */
    @Test
    public void homeTitleIconsOpenTheirScreens() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        Activity main = Robolectric.buildActivity(qzyd.speed.bmsh.activities.NewMainActivity_.class).setup().get();
        ScreensLogin.idleUntil(() -> main.findViewById(R.id.RightBtnLayout).isShown());
        int[] icons = {R.id.leftBtnLayout1, R.id.RightShareLayout, R.id.RightBtnLayout};
        Class<?>[] screens = {PermissionCameraActivity.class, com.melvera.cmallmediaui.ui.ChatActivity.class, MessageCenterActivityNew.class};
        for (int i = 0; i < icons.length; i++) {
            ScreensLogin.tap(main.findViewById(icons[i]));
            assertEquals(screens[i].getName(), ScreensLogin.nextStarted(main).getComponent().getClassName());
        }
    }

    /** My business hall's 常用业务 row: each entry opens its screen (data, bills, family network, nearby halls). */
    // on a phone-sized screen the row shows without scrolling: scrolled to on the default 470 px window, the hall's
    // sticky header copy came up over the top of the page and a tap could land on it
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void myBusinessHallsCommonRowOpensItsEntries() throws Exception {
        Activity hall = ScreensLogin.openEntry(29, "营业厅");
        ScreensLogin.waitForText(hall, "常用业务");
        String[] names = {"流量查询", "账单查询", "家庭网", "附近营业厅"};
        Class<?>[] screens = {DayFlowActivity.class, qzyd.speed.bmsh.meals.AccountActivity.class,
                qzyd.speed.nethelper.home.HomeManageActivity.class, BusinessHallLocationActivity.class};
        for (int i = 0; i < names.length; i++) {
            ScreensLogin.tapText(hall, names[i]);
            assertEquals(screens[i].getName(), ScreensLogin.nextStarted(hall).getComponent().getClassName());
        }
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

    /** One-key 4G speed-up (18): tapping the circle speeds up; the page counts down and shows the trial used. */
    @Test
    public void oneKey4GCircleSpeedsUp() throws Exception {
        Activity screen = ScreensLogin.openEntry(18, "4G加速");
        ScreensLogin.waitForText(screen, "0/3");
        screen.findViewById(R.id.oneKetJiasuView).performClick();
        ScreensLogin.waitForText(screen, "1/3");
        ScreensLogin.waitForText(screen, "119");
    }

    /** The 4G speed-up's second screen (OneKey4GCpMainActivity, which nothing opens yet): its circle speeds up too. */
    @Test
    public void oneKey4GCpCircleSpeedsUp() throws Exception {
        Activity screen = Robolectric.buildActivity(OneKey4GCpMainActivity.class).setup().get();
        ScreensLogin.waitForText(screen, "0/3");
        screen.findViewById(R.id.oneKetJiasuView).performClick();
        ScreensLogin.waitForText(screen, "1/3");
    }

    /** Hall queue number by scan (61): the scanner hands the scanned hall back to the halls' map, which takes a number there. */
    @Test
    public void hallQueueNumberByScan() throws Exception {
        Activity halls = ScreensLogin.openEntry(61, "营业厅排队");
        assertEquals(BusinessHallLocationActivity.class, halls.getClass());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        halls.findViewById(R.id.btnTitleRight).performClick();
        Intent ask = ScreensLogin.nextStarted(halls);
        Activity permission = Robolectric.buildActivity(PermissionCameraActivity.class, ask).setup().get();
        Intent scan = shadowOf(permission).getNextStartedActivity();
        // the scanner answers the halls' map, for which the permission screen asked
        assertTrue((scan.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        MipcaActivityCaptureActivity scanner = Robolectric.buildActivity(MipcaActivityCaptureActivity.class, scan).setup().get();
        ScreensLogin.waitForText(scanner, "扫码排号");
        scanner.handleDecode("https://hall.example/wait?org_id=FZ002");
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        shadowOf(halls).receiveResult(ask, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        final View[] take = {null};
        ScreensLogin.idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                take[0] = d.isShowing() && take[0] == null ? d.findViewById(R.id.btnRequestWait) : take[0];
            }
            return take[0] != null;
        });
        // the hall also takes bookings: the number tab, then its button
        take[0].getRootView().findViewById(R.id.quhao_tab).performClick();
        take[0].performClick();
        Intent result = ScreensLogin.nextStarted(halls);
        assertEquals(BusinessHallOfferResultActivity.class.getName(), result.getComponent().getClassName());
        BusinessHallInfo hall = (BusinessHallInfo) result.getSerializableExtra("info");
        assertEquals("福州东街口营业厅", hall.name);
        assertEquals("A001", hall.offer_number_id);
        assertTrue(result.getBooleanExtra("offer_result", false));
    }

    /** Night-time network cut-off (51): the switch is saved at once and shows the cut-off times, which its picker sets. */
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

        // the times' picker names the start and the end; its first 小时+ and 确定 move the start to 01:00
        ScreensLogin.tap(times);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<String> shown = ScreensLogin.texts(picker);
        assertTrue(shown.toString(), shown.contains("断网开始时间") && shown.contains("断网结束时间"));
        ScreensLogin.tapText(picker, "小时+");
        ScreensLogin.tapText(picker, "确定");
        ScreensLogin.waitForText(screen, "断网开始时间：01:00");
        assertEquals(1, SPNightBreak.getNightBreakHour());
    }

    /** About (48): the app's version from its package. */
    @Test
    public void aboutShowsTheVersion() throws Exception {
        Activity screen = ScreensLogin.openEntry(48, "关于我们");
        assertEquals(AboutActivity.class, screen.getClass());
        ScreensLogin.waitForText(screen, "6.0.0");
    }

    /** About (48): the service line row a person taps fills the dialer with the number it shows. */
    @Test
    public void aboutServiceLineDialsItsNumber() throws Exception {
        Activity screen = ScreensLogin.openEntry(48, "关于我们");
        View row = screen.findViewById(R.id.tel_layout);
        assertTrue(row.isShown() && row.getHeight() > 0);
        row.performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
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

    /** Family network (31) of its main number: the management page with the family's members. */
    @Test
    public void familyNetworkOpensItsManagement() throws Exception {
        Activity screen = ScreensLogin.openEntry(31, "家庭V网");
        assertEquals(qzyd.speed.nethelper.home.HomeManageActivity.class, screen.getClass());
        ScreensLogin.waitForText(screen, "林晓的家");
        final android.widget.ListView members = (android.widget.ListView) screen.findViewById(R.id.lvMember);
        ScreensLogin.idleUntil(() -> members.getAdapter() != null && members.getAdapter().getCount() == 3);
        // after the list's header: the main number, then its member
        assertEquals("13900000002", ((qzyd.speed.nethelper.https.response.FamilyMembers) members.getAdapter().getItem(2)).msisdn);
    }

    /** Package detail (22) of a family member: the member's data, asked on the main number's session, which stays. */
    @Test
    public void familyMembersPackageIsShown() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new JumpClassUtil(host, 22, "流量查询", "", "", JumpClassUtil.HOMECLICK, "", "", "13900000002", "592").gotoJump();
        Activity screen = Robolectric.buildActivity(qzyd.speed.bmsh.meals.MealsDetailActivity.class, ScreensLogin.nextStarted(host)).setup().get();
        ScreensLogin.waitForText(screen, "62.09");
        ScreensLogin.waitForText(screen, "961.91");
        // the data page may ask after the figures of the package page show
        ScreensLogin.idleUntil(() -> LocalServers.requests().contains("client/myDatas 0000"));
        assertTrue(PhoneInfoUtils.isLoginSuccess(screen));
    }

    /** Recharge (15): the pay channels the server offers are listed in its order (Alipay, then WeChat), the first checked. */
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
        // the first listed way is checked; tapping 微信支付 moves the check to it
        assertEquals(R.drawable.checked_box, mark(screen, R.id.selectBoxZFB));
        assertEquals(R.drawable.checked_gray_box, mark(screen, R.id.selectBoxWechat));
        ScreensLogin.tapText(screen, "微信支付");
        assertEquals(R.drawable.checked_gray_box, mark(screen, R.id.selectBoxZFB));
        assertEquals(R.drawable.checked_box, mark(screen, R.id.selectBoxWechat));
    }

    /** Recharge (15), the 流量充值 tab tapped: its web page is the stand-in's flow recharge page for the user's number. */
    @Test
    public void rechargeFlowTabLoadsThePageOfTheNumber() throws Exception {
        final Activity screen = ScreensLogin.openEntry(15, "充值");
        ScreensLogin.waitForText(screen, "流量充值");
        ScreensLogin.tapText(screen, "流量充值");
        final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) screen.findViewById(R.id.vPager_recommend);
        assertEquals(1, pager.getCurrentItem());
        final android.webkit.WebView web = (android.webkit.WebView) ((android.support.v4.app.FragmentPagerAdapter) pager
                .getAdapter()).getItem(1).getView().findViewById(R.id.wvWebView);
        ScreensLogin.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://"));
        assertTrue(ScreensLogin.served(url).contains("号码：13800000001"));
    }

    /**
     * Recharge (15), 选择联系人 (one number): 东哥 picked, then 小林 found by search and picked instead; 下一步 fills in
     * 小林's number alone.
     */
    @Test
    public void rechargeContactPickedAfterASearchReplacesTheFirst() throws Exception {
        Robolectric.buildContentProvider(Contacts.class).create(android.provider.ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        final Activity screen = ScreensLogin.openEntry(15, "充值");
        ScreensLogin.idleUntil(() -> screen.findViewById(R.id.ivbtn_select) != null);
        screen.findViewById(R.id.ivbtn_select).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        android.widget.ListView list = (android.widget.ListView) picker.findViewById(R.id.lv_addresslist);
        contactRow(list, "东哥").performClick();
        ((TextView) picker.findViewById(R.id.et_search)).setText("小林");
        contactRow(list, "小林").performClick();
        picker.findViewById(R.id.btn_nexts).performClick();
        assertEquals("13700000003", ((TextView) screen.findViewById(R.id.et_search)).getText().toString());
    }

    /** Two contacts whose numbers are in the server's segment list, so the picker lists both once it has that list. */
    public static class Contacts extends qzyd.speed.bmsh.activities.friends.FriendRequestsTest.Contacts {
        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(projection);
            for (String[] contact : new String[][]{{"13900000002", "东哥"}, {"13700000003", "小林"}}) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    row[i] = android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER.equals(projection[i]) ? contact[0] : contact[1];
                }
                c.addRow(row);
            }
            return c;
        }
    }

    private static View contactRow(android.widget.ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof qzyd.speed.nethelper.beans.ContactNameAndNumber
                    && name.equals(((qzyd.speed.nethelper.beans.ContactNameAndNumber) item).getName())) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError(name);
    }

    private static int mark(Activity screen, int id) {
        return shadowOf(((android.widget.ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Recharge (15) by WeChat Pay: the server's default good (50元 at 0.99) costs ￥49.50; the order's payInfo goes to
     * the WeChat SDK, which answers unpaid, and the app reports that result to the server.
     */
    @Test
    public void rechargeByWeChatIsLeftUnpaid() throws Exception {
        final Activity screen = ScreensLogin.openEntry(15, "充值");
        ScreensLogin.waitForText(screen, "￥49.50");
        screen.findViewById(R.id.payWxView).performClick();
        screen.findViewById(R.id.btnRequestFlow).performClick();
        ScreensLogin.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        final Intent[] paid = {null};
        ScreensLogin.idleUntil(() -> (paid[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && paid[0].getComponent().getClassName().endsWith("WXPayEntryActivity"));
        Robolectric.buildActivity(qzyd.speed.nethelper.wxapi.WXPayEntryActivity.class, paid[0]).setup();
        assertEquals("支付失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ScreensLogin.idleUntil(() -> LocalServers.requests().contains("client/pay/clientPayResult 0000"));
        // the app's process restarted while WeChat was in front: the order data set before the payment is gone
        qzyd.speed.nethelper.wxapi.WXPayEntryActivity.setMoneyData(null);
        qzyd.speed.nethelper.wxapi.WXPayEntryActivity.setPayResponse(null);
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        assertTrue(Robolectric.buildActivity(qzyd.speed.nethelper.wxapi.WXPayEntryActivity.class, paid[0]).setup().get().isFinishing());
        assertEquals(toasts + 1, org.robolectric.shadows.ShadowToast.shownToastCount());
        assertEquals("支付失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * Search page: after the home tab has loaded its layout, a word finds the server's modules named with it; a word
     * that names none says so.
     */
    @Test
    public void searchFindsTheServersModules() throws Exception {
        Robolectric.buildActivity(qzyd.speed.bmsh.activities.NewMainActivity_.class).setup();
        ScreensLogin.idleUntil(() -> ShareManager.getValue(RuntimeEnvironment.getApplication(), qzyd.speed.nethelper.constant.Constant.SYSTEM_CONFIG_NEW).contains("unifiedModuleList"));
        Activity search = Robolectric.buildActivity(SearchPageActivity.class).setup().get();
        android.widget.EditText word = (android.widget.EditText) search.findViewById(R.id.et_home_search);
        word.setText("话费");
        word.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        ScreensLogin.waitForText(search, "话费充值");
        ScreensLogin.waitForText(search, "话费查询");

        // a word no module has: the page says so, and the hits of the word before are gone
        word.setText("火星旅行");
        word.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        ScreensLogin.waitForText(search, "没有找到相关服务");
        assertFalse(ScreensLogin.texts(search.getWindow().getDecorView()).contains("话费充值"));
    }

    /** Server-configured menu (60): the entry names a client config; the rows of its blocks are the menu, its title the title bar's. */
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
        assertEquals("更多菜单", ((android.widget.TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
    }

    /** Service menu (70): the server's rows of the more page; an entry tapped there is listed under 最近使用 next time. */
    @Test
    public void moreServicesListTheRowsAndTheLastUsed() throws Exception {
        Activity screen = ScreensLogin.openEntry(70, "更多服务");
        assertEquals(ShowMoreActivity.class, screen.getClass());
        ScreensLogin.waitForText(screen, "办理");
        ScreensLogin.waitForText(screen, "流量包订购");
        assertFalse(ScreensLogin.texts(screen.getWindow().getDecorView()).contains("最近使用"));
        ScreensLogin.clickText(screen, "家庭网");
        assertEquals(qzyd.speed.nethelper.home.HomeManageActivity.class.getName(), ScreensLogin.nextStarted(screen).getComponent().getClassName());

        Activity again = ScreensLogin.openEntry(70, "更多服务");
        ScreensLogin.waitForText(again, "最近使用");
        List<String> shown = ScreensLogin.texts(again.getWindow().getDecorView());
        assertEquals("家庭网", shown.get(shown.indexOf("最近使用") + 1));
    }

    /**
     * Self-selected 4G package (35): the sliders hold the server's data and voice choices with their rates beyond the
     * package; the preselected ones add up in the bottom bar, and ordering them (after the server's preview) opens the
     * result page.
     */
    @Test
    public void selfSelectedPackageAddsUpAndOrders() throws Exception {
        Activity screen = ScreensLogin.openEntry(35, "4G自选套餐");
        assertEquals(OptionalMealActivity.class, screen.getClass());
        ScreensLogin.waitForText(screen, "超出后资费：3元/GB");
        ScreensLogin.waitForText(screen, "超出后资费：0.19元/分钟");
        ScreensLogin.waitForText(screen, "300");
        // both parts are to be chosen: the second choice of each, 3GB (20 yuan) + 300 minutes (18 yuan)
        ScreensLogin.waitForText(screen, "38.0元");
        screen.findViewById(R.id.tv_next).performClick();
        Intent next = ScreensLogin.nextStarted(screen);
        final Activity order = Robolectric.buildActivity(MineOptionActivity.class, next).setup().get();
        ScreensLogin.waitForText(order, "38.0元/月");
        ScreensLogin.waitForText(order, "300分钟(国内)");
        ((CheckBox) order.findViewById(R.id.cbSeeExplain)).setChecked(true);
        order.findViewById(R.id.btnOrderProduct).performClick();
        ScreensLogin.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogNormal && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        String preview = ScreensLogin.texts(confirm.getWindow().getDecorView()).toString();
        assertTrue(preview, preview.contains("3GB国内流量+300分钟通话，共38.00元/月"));
        confirm.findViewById(R.id.btn_right).performClick();
        Activity shown = Robolectric.buildActivity(ResultShowlActivity.class, ScreensLogin.nextStarted(order)).setup().get();
        ScreensLogin.waitForText(shown, "３ＧＢ国内流量＋３００分钟通话");
    }

    /** Notification settings (46): the switch stops and resumes push; resumed, the push tags name this user and city. */
    @Test
    public void noticeSwitchStopsAndResumesPush() throws Exception {
        Activity screen = ScreensLogin.openEntry(46, "消息通知");
        assertEquals(NoticeSetttingActivity.class, screen.getClass());
        CheckBox push = (CheckBox) screen.findViewById(R.id.cb_notice);
        assertTrue(push.isChecked());
        push.performClick();
        assertTrue(JPushInterface.isPushStopped(screen));
        assertFalse(SPAppBase.getPushSwitch());
        push.performClick();
        assertFalse(JPushInterface.isPushStopped(screen));
        assertTrue(SPAppBase.getPushSwitch());
        assertTrue(JPushInterface.getTags().toString(), JPushInterface.getTags().contains("13800000001"));
        assertTrue(JPushInterface.getTags().contains("591"));
    }

    /**
     * Share the app (69): the menu offers the server template's channels; a finger on 复制链接 puts the link on the
     * clipboard, 短信 opens the SMS composer with its text and link.
     */
    @Test
    public void shareAppOffersTheTemplateChannels() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ElementConf conf = new ElementConf();
        conf.openType = 69;
        conf.iconName = "分享";
        new JumpClassUtil(host, JumpClassUtil.HOMECLICK, conf).gotoJump();
        ScreensLogin.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.gv_share_channel) != null);
        GridView channels = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_share_channel);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < channels.getAdapter().getCount(); i++) {
            names.add(((ShareChanels) channels.getAdapter().getItem(i)).channelName);
        }
        assertEquals(Arrays.asList("微信好友", "朋友圈", "QQ好友", "短信", "复制链接"), names);
        ScreensLogin.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制链接");
        // the grid takes the touch as a tap once its pressed state has shown
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("http://app.example:6001/FNllms/wap/share/index.html",
                ((ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        channels.performItemClick(null, 3, 3);
        Intent sms = ScreensLogin.nextStarted(host);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals("查流量、充话费，就用流量助手http://app.example:6001/FNllms/wap/share/index.html",
                sms.getStringExtra("sms_body"));
    }

    /** Permission guide (50): on this (not MIUI) phone the notification row opens the app's system details page. */
    @Test
    public void permissionGuideOpensTheAppDetails() throws Exception {
        Activity screen = ScreensLogin.openEntry(50, "权限设置");
        assertEquals(AuthorityActivity.class, screen.getClass());
        ScreensLogin.clickText(screen, "通知权限");
        Intent details = ScreensLogin.nextStarted(screen);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:" + screen.getPackageName(), details.getDataString());
    }

    /** 139 mailbox (86): the page opens with the SSO id the server issued for this number in its address. */
    @Test
    public void mailboxOpensWithTheServersSsoId() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ElementConf conf = new ElementConf();
        conf.openType = 86;
        conf.iconName = "139邮箱";
        conf.openUrl = "http://html5.mail.10086.cn/?sid={ssoid}";
        new JumpClassUtil(host, JumpClassUtil.HOMECLICK, conf).gotoJump();
        Intent page = ScreensLogin.nextStarted(host);
        assertEquals(ATWebActivity.class.getName(), page.getComponent().getClassName());
        String ssoId = ShareManager.getValue(host, "ssoid");
        assertFalse(ssoId.isEmpty());
        assertEquals("http://html5.mail.10086.cn/?sid=" + ssoId, page.getStringExtra("url"));
        assertTrue(LocalServers.requests().contains("client/mail/getSSOID 0000"));
    }

    /** Dial (121): the item's number goes to the phone's dialer. */
    @Test
    public void dialEntryFillsTheDialer() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ElementConf conf = new ElementConf();
        conf.openType = 121;
        conf.iconName = "客服热线";
        conf.moreConfId = "10086";
        new JumpClassUtil(host, JumpClassUtil.HOMECLICK, conf).gotoJump();
        Intent dial = ScreensLogin.nextStarted(host);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    /** Bus (80): the bus app on the phone is opened at its sign-in with the user's number. */
    @Test
    public void busEntryOpensTheBusAppWithTheNumber() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo bus = new PackageInfo();
        bus.packageName = "com.mygolbs.baminshenghuo";
        shadowOf(app.getPackageManager()).installPackage(bus);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ElementConf conf = new ElementConf();
        conf.openType = 80;
        conf.iconName = "公交";
        new JumpClassUtil(host, JumpClassUtil.HOMECLICK, conf).gotoJump();
        Intent open = ScreensLogin.nextStarted(host);
        assertEquals("com.mygolbs.mybus.LoginNewActivity", open.getComponent().getClassName());
        assertEquals("13800000001", open.getStringExtra("userPhone"));
    }

    /** Tickets (95): the ticket page opens with the sign-in token the service gave for the phone's SIM. */
    @Test
    public void ticketsOpenWithTheSimsSignInToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567801");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ElementConf conf = new ElementConf();
        conf.openType = 95;
        conf.iconName = "购票";
        new JumpClassUtil(host, JumpClassUtil.HOMECLICK, conf).gotoJump();
        Intent page = ScreensLogin.nextStarted(host);
        assertEquals(ATWebActivity.class.getName(), page.getComponent().getClassName());
        String prefix = "http://tickets.example/AppOut/tolifesso.do?scode=YOUR_SCODE&sourceid=YOUR_SOURCE_ID&token=";
        String url = page.getStringExtra("url");
        assertTrue(url, url.startsWith(prefix) && url.length() > prefix.length());
        assertTrue(LocalServers.requests().contains("sso/getTokenImp 103000"));
    }

    /** Tickets (95) tapped twice on the same entry: the second page carries only its own new token. */
    @Test
    public void ticketsTappedTwiceCarryOneToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567801");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ElementConf conf = new ElementConf();
        conf.openType = 95;
        conf.iconName = "购票";
        JumpClassUtil entry = new JumpClassUtil(host, JumpClassUtil.HOMECLICK, conf);
        entry.gotoJump();
        ScreensLogin.nextStarted(host);
        entry.gotoJump();
        String url = ScreensLogin.nextStarted(host).getStringExtra("url");
        String token = url.substring(url.indexOf("&token=") + "&token=".length());
        assertTrue(url, token.startsWith("STK") && token.lastIndexOf("STK") == 0);
    }

    /** A type-19 page: the web page opens and the loading box is gone from the screen it was opened on. */
    @Test
    public void type19PageLeavesNoLoadingBox() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ElementConf conf = new ElementConf();
        conf.openType = 19;
        conf.iconName = "红包";
        conf.openUrl = "/wap/redpacket.html";
        new JumpClassUtil(host, JumpClassUtil.HOMECLICK, conf).gotoJump();
        Intent page = ScreensLogin.nextStarted(host);
        assertEquals(ATWebActivity.class.getName(), page.getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
