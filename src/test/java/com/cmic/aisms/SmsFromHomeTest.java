package com.cmic.aisms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.aisms.core.report.LocationUtil2;
import com.cmic.aisms.activity.ASSMSActivity;
import com.cmic.aisms.activity.ASSMSListDetailActivity;
import com.cmic.aisms.activity.ASSmsItemDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ContentProviderController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

/**
 * A logged-in user taps the smart-SMS entry (JT59): the inbox lists the service numbers of the phone's messages (one
 * without a logo under its initial, its name beside it) and a tap opens the thread. With smart SMS turned on in the
 * common settings, a new SMS pops up its card over the screen, and tapping the card opens the message under its
 * sender's name.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsFromHomeTest {

    private Application app;
    private TestSmsProvider sms;

    @Before
    public void setUp() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13800000001");
        app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECEIVE_MMS,
                Manifest.permission.SEND_SMS, Manifest.permission.CALL_PHONE);
        Shadows.shadowOf((android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE))
                .setDeviceId("860000000000001");
        // the phone's messages
        sms = Robolectric.buildContentProvider(TestSmsProvider.class).create("sms").get();
        ContentProviderController.of(sms).create("mms-sms");
        Robolectric.buildContentProvider(TestContactsProvider.class).create(android.provider.ContactsContract.AUTHORITY);
        long now = System.currentTimeMillis();
        sms.add(1, 11, "10086", "尊敬的客户，截至5月20日，您的话费余额为36.50元，本月已消费21.30元。", now - 1000);
        sms.add(2, 13, "13812345678", "晚上一起吃饭", now - 3000);
    }

    @After
    public void tearDown() {
        LocalServers.stop();
    }

    @Test
    public void jt59OpensTheInboxWithServiceThreadsAndATapOpensTheThread() throws Exception {
        sms.add(3, 14, "95588", "您尾号1234的账户收入1000.00元", System.currentTimeMillis() - 2000);
        Activity inbox = ScreensLogin.openEntry(59, "智能短信");
        assertEquals(ASSMSActivity.class, inbox.getClass());
        ScreensLogin.waitForText(inbox, "中国移动");
        // a service number without a logo shows its initial, with its name right of it
        ScreensLogin.waitForText(inbox, "工商银行");
        ArrayList<View> found = new ArrayList<>();
        inbox.getWindow().getDecorView().findViewsWithText(found, "工商银行", View.FIND_VIEWS_WITH_TEXT);
        View name = found.get(0);
        View initial = ((View) name.getParent()).findViewById(R.id.tv_avatar_cover);
        assertTrue(initial.isShown());
        assertTrue(name.getLeft() >= initial.getRight());
        assertFalse(ScreensLogin.texts(inbox.getWindow().getDecorView()).toString().contains("晚上一起吃饭"));

        ScreensLogin.clickText(inbox, "中国移动");
        Intent thread = ScreensLogin.nextStarted(inbox);
        assertEquals(ASSMSListDetailActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("10086", thread.getStringExtra("port"));
        assertEquals(11L, thread.getLongExtra("thread_id", 0));
    }

    /**
     * Lets android.widget.Filter run as on the phone (filtering on its worker thread, results on the main thread):
     * Robolectric's own shadow filters at once inside filter(), where the Letv list's second pass would recurse.
     */
    @Implements(android.widget.Filter.class)
    public static class PhoneFilter {
    }

    /** On a phone whose model names Letv the inbox is built from the phone's threads and their addresses. */
    @Test
    @Config(shadows = PhoneFilter.class)
    public void onALetvPhoneJt59ListsTheServiceThreads() throws Exception {
        ShadowBuild.setModel("Letv X500");
        Activity inbox = ScreensLogin.openEntry(59, "智能短信");
        ScreensLogin.waitForText(inbox, "中国移动");
        assertFalse(ScreensLogin.texts(inbox.getWindow().getDecorView()).toString().contains("晚上一起吃饭"));
    }

    @Test
    public void newSmsPopsUpItsCardAndTheCardOpensTheMessage() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildActivity(NewMainActivity_.class).setup();
        // the user turns smart SMS on in the common settings
        Activity settings = ScreensLogin.openEntry(123, "通用设置");
        CheckBox smartSms = (CheckBox) settings.findViewById(qzyd.speed.nethelper.R.id.icon_message_switch);
        if (!smartSms.isChecked()) {
            smartSms.performClick();
        }
        // and has opened the smart-SMS inbox once, which fetches the card templates
        ScreensLogin.openEntry(59, "智能短信");
        ScreensLogin.idleUntil(() -> LocationUtil2.loadLastUpdateTime(app) > 0);

        String body = "尊敬的客户，截至6月3日，您的话费余额为8.60元，本月已消费52.40元。";
        sms.add(3, 11, "10086", body, System.currentTimeMillis());
        WindowManager wm = (WindowManager) app.getSystemService(android.content.Context.WINDOW_SERVICE);
        final ShadowWindowManagerImpl windows = Shadow.extract(wm);
        final View[] popped = {null};
        ScreensLogin.idleUntil(() -> {
            for (View w : windows.getViews()) {
                if (w.findViewById(R.id.popsms_layout_content) != null) {
                    popped[0] = w;
                }
            }
            return popped[0] != null;
        });
        View card = popped[0];
        List<String> shown = ScreensLogin.texts(card);
        assertTrue(shown.toString(), shown.contains("话费余额提醒"));
        assertTrue(shown.toString(), String.join("|", shown).contains("8.60"));

        while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
            // the screens opened before
        }
        View figure = find(card, "8.60");
        while (!figure.hasOnClickListeners()) {
            figure = (View) figure.getParent();
        }
        figure.performClick();
        Intent detail = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(ASSmsItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity message = Robolectric.buildActivity(ASSmsItemDetailActivity.class, detail).setup().get();
        assertEquals(body, ((TextView) message.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("中国移动", ((TextView) message.findViewById(R.id.tv_name)).getText().toString());
        assertNotNull(((ImageView) message.findViewById(R.id.iv_back)).getDrawable());
        assertFalse(windows.getViews().contains(card));
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }
}
