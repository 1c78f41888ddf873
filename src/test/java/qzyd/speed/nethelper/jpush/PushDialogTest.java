/*
 * Tests the DialogMessage activity, which is built with a BeanPushMessage passed under the extra
 * "pushMsgbean". Each test first logs in through real NetmonitorManager calls to the local stub
 * server: it requests an SMS code, reads back the code the stub issued, logs in with it and stores
 * the login results in ShareManager. A plain message's button opens the main screen. A JUMP_CLIENT
 * message with entry type "17" needs a server round trip before its page opens, so that test waits
 * for the dialog to finish before reading the started intent.
 */
package qzyd.speed.nethelper.jpush;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.ShareFlowActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.BeanPushMessage;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.Get_Check_Num_Response;
import qzyd.speed.nethelper.https.response.Login_App_Response;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-app push dialog (DialogMessage, opened by the main screen for a pushed alert): it shows the
 * message; "查看" opens its page — for a data-sharing push the app first asks the server whether the
 * user is in a shared data pool and opens the matching sharing page.
 */
@RunWith(RobolectricTestRunner.class)
public class PushDialogTest {

    /**
     * Used both to log in and as the main_msisdn the sharing page is expected to receive.
     */
    private static final String PHONE = "13800000001";

    @Before
    public void startServer() {
        LocalServers.start();
    }

    @After
    public void stopServer() {
        LocalServers.stop();
    }

    /**
     * The condition is checked before anything is idled, so one that already holds returns at
     * once; otherwise each pass asserts the 20-second deadline, drains the main looper and sleeps
     * 20 ms, so a condition that never holds fails with "timed out" instead of hanging.
     */
    private static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Logs in with an SMS code the way the splash does. */
    private static void logIn(Context app) throws Exception {
        // The number is stored locally before the requests below are made.
        PhoneInfoUtils.setLoginPhoneNum(PHONE, app);
        // A one-element array lets the anonymous callback record a result, because captured locals
        // must be effectively final.
        final boolean[] sent = {false};
        // failure() ignores the error, so a failed request shows up only as the "timed out"
        // assertion in the idleUntil call below.
        NetmonitorManager.getCheckNum(PHONE, new RestCallBackLLms<Get_Check_Num_Response>() {
            @Override
            public void success(Get_Check_Num_Response r) {
                sent[0] = r.isSuccess();
            }

            @Override
            public void failure(RestError error) {
            }
        });
        idleUntil(() -> sent[0]);
        final Login_App_Response[] login = {null};
        // The code comes from the stub's record for this number, so the login uses exactly the
        // code the server just issued.
        NetmonitorManager.loginApp(PHONE, LocalServers.lastCode(PHONE), 2, new RestCallBackLLms<Login_App_Response>() {
            @Override
            public void success(Login_App_Response r) {
                login[0] = r;
            }

            @Override
            public void failure(RestError error) {
            }
        });
        idleUntil(() -> login[0] != null);
        assertTrue(login[0].isSuccess());
        // The verify code, home city and successful login state are written under the same
        // Constant keys that PushMessageTest sets to mark a user as logged in.
        ShareManager.setValue(app, Constant.APPTHREE_VERIFY_CODE, login[0].verify_code);
        ShareManager.setValue(app, Constant.APPTHREE_USER_CITY_CODE, login[0].home_city);
        ShareManager.setInt(app, Constant.APPTHREE_LOGIN_STATE, PhoneInfoUtils.LOGIN_STATE_SUCCESS);
    }

    @Test
    public void aPlainMessageIsShownAndLookOpensTheMainScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        logIn(app);
        BeanPushMessage msg = new BeanPushMessage();
        msg.setTitle("系统通知");
        msg.setContent("客户端将于今晚升级维护");
        // Jump type 0 gives the message no target page, and the test expects 查看 to fall back to
        // the main screen.
        msg.setJumpType(0);

        DialogMessage dialog = Robolectric.buildActivity(DialogMessage.class,
                new Intent(app, DialogMessage.class).putExtra("pushMsgbean", msg)).setup().get();
        assertEquals("系统通知", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("客户端将于今晚升级维护", ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
        // The time is checked only for being non-empty, since its value depends on the clock.
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_time)).getText().length() > 0);

        dialog.findViewById(R.id.btnLook).performClick();
        Intent next = shadowOf(dialog).getNextStartedActivity();
        assertEquals(NewMainActivity_.class.getName(), next.getComponent().getClassName());
        // After opening the next screen the dialog also finishes itself.
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void aDataSharingPushOpensTheSharingPageTheServerPicks() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        logIn(app);
        BeanPushMessage msg = new BeanPushMessage();
        msg.setTitle("流量共享");
        msg.setContent("邀请家人共享您的4G流量");
        // JUMP_CLIENT with entry type "17" selects the data-sharing entry, whose page is chosen
        // from the server's pool answer.
        msg.setJumpType(PushUtil.JUMP_CLIENT);
        msg.setEnterTypeId("17");
        msg.setEnterName("流量共享");

        DialogMessage dialog = Robolectric.buildActivity(DialogMessage.class,
                new Intent(app, DialogMessage.class).putExtra("pushMsgbean", msg)).setup().get();
        dialog.findViewById(R.id.btnLook).performClick();
        // The sharing page is opened only after the server replies, so reading the started intent
        // straight after the click would find none; finishing marks that the reply has been
        // handled.
        idleUntil(dialog::isFinishing);

        // 13800000001 is the main number of a shared pool (13900000002 shares it): the pool's page
        Intent next = shadowOf(dialog).getNextStartedActivity();
        assertEquals(ShareFlowActivity.class.getName(), next.getComponent().getClassName());
        // is_main is true because the logged-in number is the pool's main number; the default
        // false makes a missing extra fail.
        assertTrue(next.getBooleanExtra("is_main", false));
        assertEquals("13800000001", next.getStringExtra("main_msisdn"));
        assertEquals("流量共享", next.getStringExtra("icon_name"));
    }
}
