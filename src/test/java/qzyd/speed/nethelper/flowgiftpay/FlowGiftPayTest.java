/*
 * Checks the data-gift screens against the local server. The first test lets the main screen
 * download the number-segment database and waits until the file's SQLite header shows it complete.
 * It then picks the second package, sends it to a typed number with the service password, and
 * checks the result page and the payment history. The second test logs in as the friend to post an
 * ask, switches back, pays that ask and finds it marked paid. Each screen another one starts is
 * built from the started intent, and the password goes into the dialog's first EditText.
 */
package qzyd.speed.nethelper.flowgiftpay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;

import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ResultShowlActivity;
import qzyd.speed.nethelper.ScreensLogin;
import qzyd.speed.nethelper.beans.HelpRechargeFlowInfo;
import qzyd.speed.nethelper.database.DBFJMobileDao;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.request.HelpRechargeDoAskData;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.widget.SelectFlowGridView;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Data gift (JumpClassUtil 14 / 34): send a package to a friend, paid with the service password; and pay a package a
 * friend asked for (the received-asks page). The result page shows what the server did.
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
    public void sendsAPackageToAFriend() throws Exception {
        ScreensLogin.login("13800000001");
        // the main screen's start fetches the number-segment database (zipmobile.db) the friend's number is checked in
        Robolectric.buildActivity(NewMainActivity_.class).setup();
        // The database file the wait below reads until the download is whole.
        final File segments = DBFJMobileDao.getInstance(RuntimeEnvironment.getApplication()).getDbFileRoute();
        ScreensLogin.idleUntil(() -> whole(segments));
        final Activity screen = ScreensLogin.openEntry(14, "流量赠送");
        assertEquals(FlowGiftPayActivity.class, screen.getClass());
        final SelectFlowGridView grid = (SelectFlowGridView) screen.findViewById(R.id.selectFlowView);
        ScreensLogin.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
        // Before any click the first package is the selected one.
        HelpRechargeFlowInfo first = grid.getCurrentSelectFlowPkg();
        assertEquals(first, grid.getAdapter().getItem(0));
        // the second package (20元2GB) costs 20 yuan
        grid.performItemClick(null, 1, 1);
        assertEquals(grid.getAdapter().getItem(1), grid.getCurrentSelectFlowPkg());
        // Selecting another package leaves the first one's isDefault at 0.
        assertEquals(0, first.isDefault);
        ScreensLogin.waitForText(screen, "20元");

        screen.findViewById(R.id.tv_name).performClick();
        ((EditText) screen.findViewById(R.id.et_search)).setText("13900000002");
        // Requesting the gift opens the password dialog before anything is sent.
        screen.findViewById(R.id.btnRequestFlow).performClick();
        typeServicePassword("135790");
        Activity result = resultOf(screen);
        // The result text uses full-width digits and letters for the number and package.
        ScreensLogin.waitForText(result, "您已成功为１３９０００００００２赠送２０元２ＧＢ流量包");
        // The local server logged the doHelp call with code 0000.
        assertTrue(LocalServers.requests().contains("client/helpRecharge/doHelp 0000"));

        // 充值记录 lists the payment
        screen.findViewById(R.id.seeHistoryView).performClick();
        Activity history = Robolectric.buildActivity(HelpFlowPayHistoryActivity.class, ScreensLogin.nextStarted(screen)).setup().get();
        ScreensLogin.waitForText(history, "13900000002");
        ScreensLogin.waitForText(history, "已付款");
    }

    @Test
    public void paysWhatAFriendAskedFor() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        // the friend asks this number for the 2GB package (what the app's ask page sends)
        ScreensLogin.login("13900000002");
        ArrayList<HelpRechargeDoAskData> friends = new ArrayList<HelpRechargeDoAskData>();
        friends.add(new HelpRechargeDoAskData("13800000001", "小明"));
        final boolean[] asked = {false};
        // Posts the friend's ask for package P202 to 13800000001; success sets asked[0] from the
        // response, while a failure leaves it false so the wait below does not end.
        NetmonitorManager.helpRechargeDoAsk("小红", "P202", 1, friends, new RestCallBackLLms<BaseResponse>() {
            @Override
            public void success(BaseResponse response) {
                asked[0] = response.isSuccess();
            }

            @Override
            public void failure(RestError error) {
            }
        });
        ScreensLogin.idleUntil(() -> asked[0]);
        // Switches back to the paying number before the asks page opens.
        ScreensLogin.loginAgain("13800000001");

        final Activity screen = ScreensLogin.openEntry(34, "求流量");
        assertEquals(FlowGiftPayActivity.class, screen.getClass());
        ScreensLogin.waitForText(screen, "未付款");
        ListView asks = (ListView) screen.findViewById(R.id.historyListView);
        asks.performItemClick(null, 0, 0);
        // Tapping the first ask starts AskFlowGiftListActivity.
        Intent open = ScreensLogin.nextStarted(screen);
        assertEquals(AskFlowGiftListActivity.class.getName(), open.getComponent().getClassName());
        Activity ask = Robolectric.buildActivity(AskFlowGiftListActivity.class, open).setup().get();
        ScreensLogin.waitForText(ask, "13900000002");
        ((ListView) ask.findViewById(R.id.askFlowListView)).getChildAt(0).findViewById(R.id.btn_send).performClick();
        typeServicePassword("135790");
        Activity result = resultOf(ask);
        ScreensLogin.waitForText(result, "您已成功为１３９０００００００２赠送２０元２ＧＢ流量包");

        // no longer open
        Activity again = ScreensLogin.openEntry(34, "求流量");
        // Reopening the entry shows the ask as paid.
        ScreensLogin.waitForText(again, "已付款");
    }

    /** types the password into the verification dialog (what its keyboard does) */
    private static void typeServicePassword(String password) throws Exception {
        // the verification dialog (DialogInputPassword) holds the password grid
        ScreensLogin.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.pwdInputView) != null);
        // Waits until the newest dialog is showing and holds the password grid, as it opens only
        // after the tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = editText(dialog.findViewById(R.id.pwdInputView));
        input.setText(password);
    }

    /**
     * Depth-first: returns v if it is an EditText, else the first EditText among its descendants
     * in child order, or null if none.
     */
    private static EditText editText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    /** the downloaded file is whole: as long as its SQLite header says (page size × page count) */
    private static boolean whole(File db) throws Exception {
        // The SQLite header fills the first 100 bytes; a shorter file is incomplete, and the check
        // keeps the reads at 16 and 28 inside the buffer.
        if (db.length() < 100) {
            return false;
        }
        ByteBuffer header = ByteBuffer.wrap(Files.readAllBytes(db.toPath()));
        // Big-endian page size at offset 16, masked unsigned, times page count at offset 28; e.g.
        // 4096 × 25 pages means whole only at exactly 102400 bytes.
        return db.length() == (header.getShort(16) & 0xffff) * (long) header.getInt(28);
    }

    /**
     * Reads the next screen the given one started, checks it is ResultShowlActivity and builds it
     * from that intent.
     */
    private static Activity resultOf(final Activity screen) throws Exception {
        Intent next = ScreensLogin.nextStarted(screen);
        assertEquals(ResultShowlActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ResultShowlActivity.class, next).setup().get();
    }
}
