package qzyd.speed.nethelper.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.nethelper.FamilyResultActicity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import qzyd.speed.nethelper.database.DBFJMobileHelp;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Family network (JumpClassUtil 31) of its main number: add a member with a relation. */
@RunWith(RobolectricTestRunner.class)
public class FamilyMemberRelationTest {

    @Before
    public void startServer() {
        LocalServers.start();
    }

    @After
    public void stopServer() {
        LocalServers.stop();
    }

    /**
     * Family network (31) of its main number: the member added by number gets the relation picked from the list (儿子)
     * and takes effect next month (次月生效); the server keeps that relation as it was sent and answers with the member
     * taking effect next month, and the family screen shows the relation when it reloads the members.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void familyMemberKeepsThePickedRelation() throws Exception {
        ScreensLogin.login("13800000001");
        // the main screen's start fetches the number-segment database the member's number is checked in
        Robolectric.buildActivity(NewMainActivity_.class).setup();
        ScreensLogin.idleUntil(() -> {
            try {
                return DBFJMobileHelp.getInstance().isMobile("13800000007");
            } catch (RuntimeException notYetWhole) {
                return false;
            }
        });
        final Activity manage = ScreensLogin.openEntry(31, "家庭V网");
        assertEquals(HomeManageActivity.class, manage.getClass());
        ScreensLogin.waitForText(manage, "林晓的家");

        // add member: the picker, its manual entry, then the relation list
        manage.findViewById(R.id.btAddMember).performClick();
        // the picker shows its count and 下一步 within the screen, and 手动添加 takes a finger
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.findViewById(R.id.tv_addressList_hint).getHeight() > 0);
        int[] next = new int[2];
        picker.findViewById(R.id.btn_nexts).getLocationInWindow(next);
        assertTrue(next[1] + picker.findViewById(R.id.btn_nexts).getHeight() <= picker.getHeight());
        // the picker and its manual entry cover the page under them, and their buttons show something
        ScreensLogin.assertOpaque(picker);
        assertNotNull(((ImageButton) picker.findViewById(R.id.ivbtn_search)).getDrawable());
        assertNotNull(((ImageButton) picker.findViewById(R.id.ivbtn_cancel)).getDrawable());
        ScreensLogin.tapText(picker, "手动添加");
        Dialog manual = ShadowDialog.getLatestDialog();
        ScreensLogin.assertOpaque(manual.getWindow().getDecorView());
        EditText number = (EditText) manual.findViewById(R.id.et_name);
        assertEquals("请输入手机号码", number.getHint().toString());
        // a number added and taken back with its 删除 is not among those added
        number.setText("13700000031");
        manual.findViewById(R.id.btn_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ScreensLogin.tapText(manual.getWindow().getDecorView(), "删除");
        number.setText("13800000007");
        manual.findViewById(R.id.btn_add).performClick();
        manual.findViewById(R.id.btn_sure).performClick();
        Dialog relations = ShadowDialog.getLatestDialog();
        // the count is of the numbers about to be added
        assertEquals("本次将添加1位成员", ((TextView) relations.findViewById(R.id.tv_content)).getText().toString());
        ListView rows = (ListView) relations.findViewById(R.id.ls_list);
        shadowOf(rows).populateItems();
        rows.getChildAt(1).findViewById(R.id.tv_relation).performClick();
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("儿子", pick.getListView().getAdapter().getItem(3));
        shadowOf(pick.getListView()).performItemClick(3);
        shadowOf(rows).populateItems();
        assertEquals("儿子", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_relation)).getText().toString());
        // from next month on, and confirmed with 确定
        ScreensLogin.tapText(rows.getChildAt(1), "次月生效");
        ScreensLogin.tapText(relations.getWindow().getDecorView(), "确定");

        // the result screen's done button sends the family screen back to the server's members
        Intent result = ScreensLogin.nextStarted(manage);
        assertEquals(FamilyResultActicity.class.getName(), result.getComponent().getClassName());
        Activity done = Robolectric.buildActivity(FamilyResultActicity.class, result).setup().get();
        // the member's row reads the server's status 1 as 成功
        ScreensLogin.idleUntil(() -> ScreensLogin.texts(done.getWindow().getDecorView()).contains("成功"));
        ScreensLogin.waitForText(done, "次月生效");
        // the count is of the numbers sent, whatever the server answered for each
        assertEquals("本次提交1个号码，办理结果如下", ((TextView) done.findViewById(R.id.tv_content)).getText().toString());
        done.findViewById(R.id.btComplent).performClick();
        shadowOf(manage).receiveResult(result, shadowOf(done).getResultCode(), null);
        final ListView members = (ListView) manage.findViewById(R.id.lvMember);
        ScreensLogin.idleUntil(() -> members.getAdapter().getCount() == 4);
        shadowOf(members).populateItems();
        List<String> shown = ScreensLogin.texts(members);
        assertTrue(shown.toString(), shown.contains("13800000007"));
        assertTrue(shown.toString(), shown.contains("儿子"));
    }

    /** the family network (31) opened by its main number, its three member rows laid out */
    private static Activity openWithItsMembers() throws Exception {
        Activity manage = ScreensLogin.openEntry(31, "家庭V网");
        final ListView members = (ListView) manage.findViewById(R.id.lvMember);
        ScreensLogin.idleUntil(() -> members.getAdapter() != null && members.getAdapter().getCount() == 3);
        shadowOf(members).populateItems();
        return manage;
    }

    /**
     * Family network (31) of its main number: 移除 on its member, in the dialog (it covers the page) 次月生效 and 确定 by a
     * finger: the server's result reads 删除成功, and the row goes.
     */
    @Test
    public void theMainNumberRemovesItsMember() throws Exception {
        ScreensLogin.login("13800000001");
        Activity manage = openWithItsMembers();
        ListView members = (ListView) manage.findViewById(R.id.lvMember);
        ScreensLogin.clickText(manage, "移除");
        View remove = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ScreensLogin.assertOpaque(remove);
        ScreensLogin.tapText(remove, "次月生效");
        ScreensLogin.tapText(remove, "确定");
        ScreensLogin.idleUntil(() -> ScreensLogin.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("删除成功"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertEquals(2, members.getAdapter().getCount());
        shadowOf(members).populateItems();
        assertFalse(ScreensLogin.texts(members).contains("13900000002"));
    }

    /**
     * Family network (31): the member's short number tapped, the wheel (it covers the page) closes by its 取消; tapped
     * again, 523 picked and 确定 tapped: the wheel closes and the server keeps 523 for the member.
     */
    @Test
    public void theWheelsConfirmSetsTheShortNumber() throws Exception {
        ScreensLogin.login("13800000001");
        Activity manage = openWithItsMembers();
        final ListView members = (ListView) manage.findViewById(R.id.lvMember);
        ScreensLogin.tapText(manage, "521");
        ScreensLogin.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.id_relation) != null);
        Dialog wheel = ShadowDialog.getLatestDialog();
        ScreensLogin.assertOpaque(wheel.getWindow().getDecorView());
        ScreensLogin.tapText(wheel.getWindow().getDecorView(), "取消");
        assertFalse(wheel.isShowing());
        ScreensLogin.tapText(manage, "521");
        ScreensLogin.idleUntil(() -> ShadowDialog.getLatestDialog() != wheel
                && ShadowDialog.getLatestDialog().findViewById(R.id.id_relation) != null);
        Dialog again = ShadowDialog.getLatestDialog();
        ScreensLogin.tapText(again.getWindow().getDecorView(), "523");
        ScreensLogin.tapText(again.getWindow().getDecorView(), "确定");
        assertFalse(again.isShowing());
        // the row is redrawn when the server has taken the number
        ScreensLogin.idleUntil(() -> {
            shadowOf(members).populateItems();
            return ScreensLogin.texts(members).contains("523");
        });
        Activity reopened = openWithItsMembers();
        ListView kept = (ListView) reopened.findViewById(R.id.lvMember);
        assertTrue(ScreensLogin.texts(kept).contains("523"));
    }

    /**
     * Family network (31): three numbers typed in, 次月生效 on the last, 删除 on the middle one in the relation list: the
     * last, moved up, still shows 次月生效; 确定: the server adds the two left, the last from next month, and not the one
     * deleted.
     */
    @Test
    public void aNumberDeletedBeforeConfirmingIsNotAdded() throws Exception {
        ScreensLogin.login("13800000001");
        Robolectric.buildActivity(NewMainActivity_.class).setup();
        ScreensLogin.idleUntil(() -> {
            try {
                return DBFJMobileHelp.getInstance().isMobile("13900000009");
            } catch (RuntimeException notYetWhole) {
                return false;
            }
        });
        Activity manage = ScreensLogin.openEntry(31, "家庭V网");
        ScreensLogin.waitForText(manage, "林晓的家");
        manage.findViewById(R.id.btAddMember).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_manual_add).performClick();
        Dialog manual = ShadowDialog.getLatestDialog();
        for (String phone : new String[]{"13800000007", "13700000008", "13900000009"}) {
            ((EditText) manual.findViewById(R.id.et_name)).setText(phone);
            manual.findViewById(R.id.btn_add).performClick();
        }
        manual.findViewById(R.id.btn_sure).performClick();
        Dialog relations = ShadowDialog.getLatestDialog();
        ListView rows = (ListView) relations.findViewById(R.id.ls_list);
        shadowOf(rows).populateItems();
        assertEquals("13700000008", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_phone)).getText().toString());
        ScreensLogin.tapText(rows.getChildAt(3), "次月生效");
        rows.getChildAt(2).findViewById(R.id.tv_operation).performClick();
        shadowOf(rows).populateItems();
        assertEquals("13900000009", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_phone)).getText().toString());
        assertTrue(((RadioButton) rows.getChildAt(2).findViewById(R.id.rbNext)).isChecked());
        ScreensLogin.tapText(relations.getWindow().getDecorView(), "确定");

        Intent result = ScreensLogin.nextStarted(manage);
        Activity done = Robolectric.buildActivity(FamilyResultActicity.class, result).setup().get();
        ScreensLogin.waitForText(done, "本次提交2个号码");
        List<String> shown = ScreensLogin.texts(done.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("13800000007") && shown.contains("13900000009"));
        assertFalse(shown.toString(), shown.contains("13700000008"));
        assertTrue(shown.toString(), shown.contains("次月生效"));
    }
}
