/*
 * Feeds a push-SDK custom-message broadcast straight into MyReceiver and inspects the status-bar
 * notification it posts through Robolectric's shadow NotificationManager, including the intent
 * saved in its PendingIntent. A second test calls PushUtil.getIntentAction with no login set up
 * and checks that the login page is targeted and carries the message.
 */
package qzyd.speed.nethelper.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qzyd.speed.bmsh.activities.login.LoginActivity_;
import qzyd.speed.nethelper.ATWebActivity;
import qzyd.speed.nethelper.beans.BeanPushMessage;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push: a custom message from the push service becomes a status-bar notification whose tap opens the
 * message's page (the web page with the user's number filled in), or the login page first when
 * nobody is logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * A jumpType 2 message whose URL holds {phoneNo} and {home_city} placeholders; the first test
     * expects them to be replaced by the stored login number and city code.
     */
    private static final String MESSAGE = "{\"title\":\"流量提醒\",\"content\":\"本月流量已用80%\",\"jumpType\":2,"
            + "\"enterName\":\"流量详情\",\"url\":\"http://app.example:6001/FNllms/wap/flow.html?phone={phoneNo}&city={home_city}\"}";

    /**
     * Uses the push SDK's message-received action and message extra key, so the receiver takes the
     * custom-message path.
     */
    private static Intent received() {
        Intent intent = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
        intent.putExtra("cn.jpush.android.MESSAGE", MESSAGE);
        return intent;
    }

    @Test
    public void customMessageShowsANotificationThatOpensItsPage() {
        Context app = RuntimeEnvironment.getApplication();
        // Login is faked purely through stored preferences, so this test needs no stub server.
        PhoneInfoUtils.setLoginPhoneNum("13800000001", app);
        ShareManager.setInt(app, Constant.APPTHREE_LOGIN_STATE, PhoneInfoUtils.LOGIN_STATE_SUCCESS);
        ShareManager.setValue(app, Constant.APPTHREE_USER_CITY_CODE, "591");

        // Calling onReceive directly runs it synchronously, so the notification exists as soon as
        // it returns.
        new MyReceiver().onReceive(app, received());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looked up by id 8000; any other id would make n null and fail the next assertion.
        Notification n = shadowOf(nm).getNotification(8000);
        assertNotNull(n);
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ATWebActivity.class.getName(), open.getComponent().getClassName());
        // Worked example: {phoneNo} becomes 13800000001 and {home_city} becomes 591, the values
        // stored above.
        assertEquals("http://app.example:6001/FNllms/wap/flow.html?phone=13800000001&city=591", open.getStringExtra("url"));
        assertEquals("流量详情", open.getStringExtra("from"));
    }

    @Test
    public void withoutLoginTheMessageOpensTheLoginPageCarryingIt() {
        Context app = RuntimeEnvironment.getApplication();
        // No login state is stored in this test, so getIntentAction sees nobody logged in.
        BeanPushMessage msg = new BeanPushMessage();
        msg.setJumpType(2);
        msg.setUrl("http://app.example:6001/FNllms/wap/flow.html");

        Intent open = PushUtil.getIntentAction(app, msg);

        assertEquals(LoginActivity_.class.getName(), open.getComponent().getClassName());
        // assertSame requires the very same message instance under "JUMP_DATA", which the login
        // page can act on after logging in.
        assertSame(msg, open.getSerializableExtra("JUMP_DATA"));
    }
}
