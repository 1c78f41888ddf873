package qzyd.speed.nethelper.smsbackup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.UniMsg;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The legacy SMS backup page of a logged-in user, with the app server's SMS backup. */
@RunWith(RobolectricTestRunner.class)
public class LegacyBackupTest {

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
     * Backing up two messages the user picked (sent with an empty msgID, as the client does): the server keeps both,
     * and the page then counts two in the cloud.
     */
    @Test
    public void smsBackupKeepsThePickedMessages() throws Exception {
        final Activity page = Robolectric.buildActivity(SmsBackupActivity.class).setup().get();
        final TextView cloud = (TextView) page.findViewById(R.id.tv_cloud_count);
        ScreensLogin.idleUntil(() -> "0".equals(cloud.getText().toString()));

        page.findViewById(R.id.btn_backup).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        ArrayList<UniMsg> picked = new ArrayList<UniMsg>();
        picked.add(message("10086", "您本月话费账单已出", "20261201093000"));
        picked.add(message("13900000002", "晚上一起吃饭", "20261202183000"));
        App.msgList = picked;
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent());
        // the page checks the picks a moment later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        ScreensLogin.idleUntil(() -> "2".equals(cloud.getText().toString()));
        assertEquals("备份完成，成功2条，重复0条", ShadowToast.getTextOfLatestToast());
    }

    /** Opened offline, the page is not left behind the loading spinner. */
    @Test
    public void offlinePageIsNotLeftLoading() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity page = Robolectric.buildActivity(SmsBackupActivity.class).setup().get();

        assertEquals(View.GONE, page.findViewById(R.id.rl_content).getVisibility());
    }

    /** a received message as the app reads it from the phone's inbox (body in ttl) */
    private static UniMsg message(String from, String body, String time) {
        UniMsg m = new UniMsg();
        m.usr = "13800000001";
        m.drct = "2";
        m.snd = from;
        m.rcv = "13800000001";
        m.ttl = body;
        m.t = time;
        m.rdFlg = "1";
        return m;
    }
}
