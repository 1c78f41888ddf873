/*
 * Checks the message centre's tab pager, how a browser-type notice is read, and delete-all on one
 * tab. Each test starts the local servers and logs in, and the @After method stops the servers.
 * The tab order follows from the asserts: 个人消息 is page 0, 活动消息 is page 1 and 系统公告 is page 2. The
 * notice test writes a message into the encrypted message database before the screen opens. It
 * then finds the system page among the pager's children and clicks the notice's row. Finally it
 * reads the read flag back from the database. The delete test enters selection mode and confirms
 * in the dialog. It then checks the texts left in the whole window.
 */
package qzyd.speed.nethelper.messagecenter;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import java.util.Collections;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import qzyd.speed.nethelper.beans.MessageInfo;
import qzyd.speed.nethelper.database.MessageDBCipherManager;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Message centre (Me → 消息中心): its tabs 个人消息/活动消息/系统公告 sit side by side and a tap on one turns the page. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTabsTest {

    @After
    public void stopServer() {
        LocalServers.stop();
    }

    @Test
    public void tappingATabTurnsThePage() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13800000001");
        Activity screen = ScreensLogin.openEntry(67, "消息中心");
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vPager_recommend);
        // The pager opens on page 1, the middle tab.
        assertEquals(1, pager.getCurrentItem());
        ScreensLogin.tapText(screen, "系统公告");
        assertEquals(2, pager.getCurrentItem());
        ScreensLogin.tapText(screen, "个人消息");
        assertEquals(0, pager.getCurrentItem());
    }

    /** A short 系统公告 of the browser type that came without an address: a tap reads it. */
    @Test
    public void browserNoticeWithoutAddressIsRead() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13800000001");
        MessageInfo notice = new MessageInfo();
        notice.setId(9101);
        notice.setType(5);
        notice.setTitle("网页公告");
        notice.setContent("请在浏览器中查看。");
        notice.setReceiveTime("2026-12-01 09:00:00");
        notice.setJumpType(3);
        // The notice is inserted before the entry opens, so the list loads it when the screen is
        // created.
        MessageDBCipherManager.getInstance(RuntimeEnvironment.getApplication()).insertMessages(Collections.singletonList(notice));
        Activity screen = ScreensLogin.openEntry(67, "消息中心");
        ScreensLogin.waitForText(screen, "网页公告");
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vPager_recommend);
        View system = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Each child is checked, and the last child that is a MessageCenterSystemLayout is
            // kept. If none is found, system stays null and the test fails on the next line.
            system = pager.getChildAt(i) instanceof MessageCenterSystemLayout ? pager.getChildAt(i) : system;
        }
        ListView list = ((PullToRefreshListView) system.findViewById(R.id.lv_message)).getRefreshableView();
        // populateItems makes the ListView create its row views, so getChildAt returns rows
        // without a real layout pass.
        shadowOf(list).populateItems();
        // the list's first row, after its header
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        // The first stored message of type 5, which is the notice inserted above, must now have
        // read type 1.
        assertEquals(1, MessageDBCipherManager.getInstance(RuntimeEnvironment.getApplication()).queryMessagesByType(5).get(0).getReadType());
    }

    /** 选择 → 全部删除 on 活动消息, 确定 in the dialog (it covers the page) by a finger: that tab's message goes, the others stay. */
    @Test
    public void deletingAllOfOneTab() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13800000001");
        Activity screen = ScreensLogin.openEntry(67, "消息中心");
        ScreensLogin.waitForText(screen, "流量节活动");
        ScreensLogin.tapText(screen, "选择");
        ScreensLogin.tapText(screen, "全部删除");
        Dialog confirm = ShadowDialog.getLatestDialog();
        // assertOpaque checks that the dialog's window covers the page behind it.
        ScreensLogin.assertOpaque(confirm.getWindow().getDecorView());
        ScreensLogin.tapText(confirm.getWindow().getDecorView(), "确定");
        assertFalse(confirm.isShowing());
        // texts gathers every text in the window, including other pager pages. So the activity
        // message must be gone while the bill reminder from another tab stays.
        assertFalse(ScreensLogin.texts(screen.getWindow().getDecorView()).contains("流量节活动"));
        assertTrue(ScreensLogin.texts(screen.getWindow().getDecorView()).contains("账单提醒"));
    }
}
