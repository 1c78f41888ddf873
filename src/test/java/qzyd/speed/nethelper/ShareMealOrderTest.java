/*
 * Runs three data-sharing flows under Robolectric against the local servers, logging in as
 * 13800000001 before each test and stopping the servers after it. Robolectric only records the
 * intents that activities start, so each test builds the next screen itself from the intent the
 * previous one left behind. Server answers come back asynchronously, so every check that depends
 * on them first waits on the main looper.
 */
package qzyd.speed.nethelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.nethelper.database.DBFJMobileHelp;
import qzyd.speed.nethelper.dialog.DialogNormal;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opening data sharing (the page JumpClassUtil 17 opens for a number without a sharing pool): 去开通 lists the
 * shareable packages from the server; one is ordered from its detail page and the share-order completion page
 * (OrderCompletionActivity) confirms it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareMealOrderTest {

    @Before
    public void startServer() throws Exception {
        // The servers are started before the login, so the login's requests have something to
        // answer them.
        LocalServers.start();
        ScreensLogin.login("13800000001");
    }

    @After
    public void stopServer() {
        LocalServers.stop();
    }

    @Test
    public void ordersAShareablePackage() throws Exception {
        // The opening page is built directly from this intent rather than reached through a home
        // entry.
        Intent open = new Intent().putExtra("icon_name", "流量共享").putExtra("is_family", 0);
        Activity start = Robolectric.buildActivity(OpenShareMealActivity.class, open).setup().get();
        ScreensLogin.clickText(start, "去开通流量共享");
        // nextStarted hands back the intent the click started; nothing is launched, so the next
        // line builds the list screen from it.
        Intent next = ScreensLogin.nextStarted(start);
        assertEquals(ShareMealListActivity.class.getName(), next.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(ShareMealListActivity.class, next).setup().get();
        // Waiting for the package name ensures the list has been filled from the server before
        // position 0 is clicked.
        ScreensLogin.waitForText(list, "20元2GB流量包");

        ((AdapterView<?>) list.findViewById(R.id.gvImgs)).performItemClick(null, 0, 0);
        // Position 0 is the 20元2GB package, so its click starts that package's detail page.
        Activity detail = Robolectric.buildActivity(BestProductDetailActivity.class, ScreensLogin.nextStarted(list)).setup().get();
        ScreensLogin.waitForText(detail, "次月起生效，国内通用。");
        ((CheckBox) detail.findViewById(R.id.cbSeeExplain)).setChecked(true);
        detail.findViewById(R.id.btnOrderProduct).performClick();
        // The confirm dialog appears only after the order press has been handled, so the test
        // idles until a showing DialogNormal is the latest dialog before pressing its btn_right.
        ScreensLogin.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogNormal
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();

        Intent done = ScreensLogin.nextStarted(detail);
        assertEquals(OrderCompletionActivity.class.getName(), done.getComponent().getClassName());
        Activity completion = Robolectric.buildActivity(OrderCompletionActivity.class, done).setup().get();
        ScreensLogin.waitForText(completion, "您已成功订购20元2GB流量包。");
    }

    /** The pool's 添加 (JumpClassUtil 17): a typed number is taken, confirmed, and becomes a member at the server. */
    @Test
    public void aTypedMemberJoinsThePool() throws Exception {
        // the main screen's start fetches the number-segment database the typed number is checked in
        Robolectric.buildActivity(NewMainActivity_.class).setup();
        // The typed number is checked against the number-segment database, so the test waits until
        // that database recognises it before typing.
        ScreensLogin.idleUntil(() -> DBFJMobileHelp.getInstance().isMobile("13700000003"));
        Activity pool = ScreensLogin.openEntry(17, "流量共享");
        assertEquals(ShareFlowActivity.class, pool.getClass());
        // The existing member's number showing means the pool has loaded, so 添加 acts on a filled
        // page.
        ScreensLogin.waitForText(pool, "13900000002");
        pool.findViewById(R.id.tv_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_manual_add).performClick();
        Dialog typing = ShadowDialog.getLatestDialog();
        ((EditText) typing.findViewById(R.id.et_name)).setText("13700000003");
        typing.findViewById(R.id.btn_add).performClick();
        // btn_add puts the typed number into the dialog's list and btn_sure submits it, which is
        // why the confirm then counts exactly 1 member.
        typing.findViewById(R.id.btn_sure).performClick();

        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定添加1位共享成员吗？", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        confirm.findViewById(R.id.tv_member_select_ok).performClick();
        ScreensLogin.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogNormal);
        assertTrue(ScreensLogin.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString()
                .contains("13700000003添加成功"));
        // Each recorded request pairs the path with the answer code, and 0000 is taken as the
        // server's success.
        assertTrue(LocalServers.requests().contains("client/orderMemberShareFlow 0000"));
    }

    /** The pool's 管理 (JumpClassUtil 17): the main number removes its member, is told so, and the member is gone. */
    @Test
    public void theMainNumberRemovesAMember() throws Exception {
        Activity pool = ScreensLogin.openEntry(17, "流量共享");
        ScreensLogin.waitForText(pool, "13900000002");
        pool.findViewById(R.id.tp_chareView).findViewById(R.id.iv_manage).performClick();
        Activity manage = Robolectric.buildActivity(FrienfManageActivity.class, ScreensLogin.nextStarted(pool)).setup().get();
        ListView rows = (ListView) manage.findViewById(R.id.ls_list);
        // populateItems makes the list's rows real children. Index 1 is deleted, and the wait
        // below expects the list to hold one row afterwards, down from two.
        shadowOf(rows).populateItems();
        rows.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        // Both the removal notice and the shrunken adapter are awaited, because the dialog can
        // show before the list is refreshed.
        ScreensLogin.idleUntil(() -> ScreensLogin.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .toString().contains("已删除共享成员陈东(13900000002)") && rows.getAdapter().getCount() == 1);
        assertFalse(ScreensLogin.texts(manage.getWindow().getDecorView()).contains("13900000002"));
    }
}
