/*
 * Drives the call-detail screens under Robolectric against the local servers, logged in as PHONE.
 * Robolectric does not launch the screens an activity starts, so each test reads the next started
 * intent and builds that activity itself. ScreensLogin.idleUntil waits for each server reply to
 * reach the views. The first test goes through the hub's 详单 page and its password and SMS check to
 * the call list and its number search. The other two open the search page with a hand-built
 * response and pass the identity check on the all-bills page.
 */
package qzyd.speed.nethelper.billlAllList;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import qzyd.speed.bmsh.fragment.BusinessInquiriesActivity;
import qzyd.speed.bmsh.fragment.historyAllBill.HistoryAllBillFragment;
import qzyd.speed.bmsh.fragment.views.SuperViewPager;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import qzyd.speed.nethelper.dialog.DialogLoginView;
import qzyd.speed.nethelper.https.response.UserBillDetailListResponse;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Call-detail search: the home page's usage hub (BusinessInquiriesActivity, opened by the home GPRS page) has the
 * 详单 page; it asks the service password and an SMS code, then lists the bill types of the month; 通话详单 lists the
 * number's calls from the server, and 查找 searches them by number.
 */
@RunWith(RobolectricTestRunner.class)
public class CallDetailTest {

    /**
     * The logged-in number; SMS codes are read back from the local server under it, and the
     * identity screen shows it masked.
     */
    private static final String PHONE = "13800000001";

    @Before
    public void start() throws Exception {
        LocalServers.start();
        ScreensLogin.login(PHONE);
        // the checked bill index is kept in static fields once a check passes
        HistoryAllBillActivity.setResponse(null);
        // Both classes are reset, so every test starts unchecked and meets the login form or
        // identity screen it expects.
        HistoryAllBillFragment.setResponse(null);
    }

    @After
    public void stop() {
        LocalServers.stop();
    }

    @Test
    public void passwordAndSmsCodeOpenTheCallsWhichSearchFindsByNumber() throws Exception {
        // the home GPRS page's centre opens the hub on its data page; the user turns to 详单
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessInquiriesActivity.class).putExtra("flag", 22);
        final BusinessInquiriesActivity hub = Robolectric.buildActivity(BusinessInquiriesActivity.class, intent).setup().get();
        final SuperViewPager pager = (SuperViewPager) hub.findViewById(R.id.view_pager);
        // The hub fills its pager asynchronously, so titles are read only once the adapter exists
        // and has pages.
        ScreensLogin.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        int detail = -1;
        // Scans every title; if several read 详单 the last one wins, and detail stays -1 when none
        // does, failing the assertion below.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if ("详单".equals(String.valueOf(pager.getAdapter().getPageTitle(i)))) {
                detail = i;
            }
        }
        assertTrue(detail >= 0);
        pager.setCurrentItem(detail, false);
        final View[] page = {null};
        // The one-element array lets the lambda hand the found view out, as a captured local must
        // be effectively final; waiting ends only when the fragment has a view and its login form
        // is visible.
        ScreensLogin.idleUntil(() -> (page[0] = detailPage(hub)) != null
                && page[0].findViewById(R.id.login_fragment).getVisibility() == View.VISIBLE);
        View root = page[0];

        // SMS code from the server, the service password, 登录
        final String loginCode = LocalServers.lastCode(PHONE);
        // The code was recorded before the click, so the wait ends only once the server issued a
        // new code, not on a stale one.
        root.findViewById(R.id.btn_get_check_num).performClick();
        ScreensLogin.idleUntil(() -> !loginCode.equals(LocalServers.lastCode(PHONE)));
        ((EditText) root.findViewById(R.id.et_check_pwd)).setText("135790");
        ((EditText) root.findViewById(R.id.et_check_num)).setText(LocalServers.lastCode(PHONE));
        View login = root.findViewById(R.id.btn_login);
        assertTrue(login.isClickable());
        login.performClick();
        final ListView types = (ListView) root.findViewById(R.id.billItemList);
        // A passed check loads the month's bill types, seven for this number, and hides the login
        // form.
        ScreensLogin.idleUntil(() -> types.getAdapter() != null && types.getAdapter().getCount() == 7);
        assertEquals(View.GONE, root.findViewById(R.id.login_fragment).getVisibility());

        // 通话详单 (the second type) → the month's calls
        types.performItemClick(null, 1, 1);
        // Position 1 is 通话详单; the click only records the started intent, which is read here and
        // built.
        Intent byType = ScreensLogin.nextStarted(hub);
        assertEquals(HistoryBillByTypeActivity.class.getName(), byType.getComponent().getClassName());
        Activity calls = Robolectric.buildActivity(HistoryBillByTypeActivity.class, byType).setup().get();
        // Rows show the direction and the other number joined by two spaces.
        ScreensLogin.waitForText(calls, "主叫  13900000002");
        ScreensLogin.waitForText(calls, "被叫  059187654321");
        assertEquals(3, ((ListView) calls.findViewById(R.id.billItemList)).getAdapter().getCount());

        // 查找 → search page; by number
        calls.findViewById(R.id.btnTitleRight).performClick();
        Intent searchIntent = ScreensLogin.nextStarted(calls);
        assertEquals(HistoryCallSearchActivity.class.getName(), searchIntent.getComponent().getClassName());
        Activity search = Robolectric.buildActivity(HistoryCallSearchActivity.class, searchIntent).setup().get();
        // Before a search the page lists every call it was given, this number included.
        ScreensLogin.waitForText(search, "13900000002");
        ((EditText) search.findViewById(R.id.et_search)).setText("10086");
        search.findViewById(R.id.btn_search).performClick();
        ScreensLogin.waitForText(search, "主叫  10086");
        // The whole window's text is checked, so the other number must be gone from every row.
        assertFalse(ScreensLogin.texts(search.getWindow().getDecorView()).toString().contains("13900000002"));
    }

    /** The search page opened with calls whose bill period has no start date still lists the calls. */
    @Test
    public void searchListsCallsWithoutABillStartDate() throws Exception {
        // Only the end date is set; the start date is left unset, the case under test.
        UserBillDetailListResponse calls = new UserBillDetailListResponse();
        calls.billEndDate = "20261231";
        // One call row of eleven columns; the second and third, 主叫 and 10086, make up the shown
        // text 主叫  10086.
        calls.data.add(Arrays.asList("", "主叫", "10086", "12-05 08:00:00", "", "60", "福州", "", "本地", "国内通话", "0"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryCallSearchActivity.class).putExtra("LLMS_DATA", calls);
        Activity search = Robolectric.buildActivity(HistoryCallSearchActivity.class, intent).setup().get();
        ScreensLogin.waitForText(search, "主叫  10086");
    }

    /** 详单查询 (all bills): the page asks for the check on the identity screen; passed, it lists the month's bill types. */
    @Test
    public void allBillsOpenAfterTheIdentityCheck() throws Exception {
        // With no passed check the page starts DialogLoginView first, read back as the next
        // started intent.
        HistoryAllBillActivity bills = Robolectric.buildActivity(HistoryAllBillActivity.class).setup().get();
        Intent checkIntent = ScreensLogin.nextStarted(bills);
        assertEquals(DialogLoginView.class.getName(), checkIntent.getComponent().getClassName());
        DialogLoginView check = Robolectric.buildActivity(DialogLoginView.class, checkIntent).setup().get();
        assertEquals("身份认证", ((TextView) check.findViewById(R.id.tvTitle)).getText().toString());
        // 13800000001 keeps its first three and last four digits.
        assertEquals("138****0001", ((TextView) check.findViewById(R.id.et_phone_num)).getText().toString());

        final String before = LocalServers.lastCode(PHONE);
        ScreensLogin.clickText(check, "获取验证码");
        ScreensLogin.idleUntil(() -> LocalServers.lastCode(PHONE) != null && !LocalServers.lastCode(PHONE).equals(before));
        ((EditText) check.findViewById(R.id.et_check_pwd)).setText("135790");
        ((EditText) check.findViewById(R.id.et_check_num)).setText(LocalServers.lastCode(PHONE));
        ScreensLogin.clickText(check, "登录");
        ScreensLogin.idleUntil(check::isFinishing);
        // Logging in finishes the dialog with result code 1, which the bills page is then handed.
        assertEquals(1, shadowOf(check).getResultCode());

        // Results do not pass between separately built activities, so the check's own intent and
        // code are delivered by hand.
        shadowOf(bills).receiveResult(checkIntent, 1, null);
        final ListView types = (ListView) bills.findViewById(R.id.billItemList);
        ScreensLogin.idleUntil(() -> types.getAdapter() != null && types.getAdapter().getCount() == 7);
        ScreensLogin.waitForText(bills, "通话详单");
    }

    /**
     * Returns the view of the first HistoryAllBillFragment that has created one, or null so the
     * caller keeps waiting.
     */
    private static View detailPage(BusinessInquiriesActivity hub) {
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (f instanceof HistoryAllBillFragment && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }
}
