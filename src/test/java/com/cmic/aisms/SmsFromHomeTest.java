package com.cmic.aisms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.cmic.aisms.activity.ASSMSActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ContentProviderController;

import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

/** A logged-in user taps the smart-SMS entry (JT59): the inbox lists the service numbers of the phone's messages. */
@RunWith(RobolectricTestRunner.class)
public class SmsFromHomeTest {

    @Before
    public void setUp() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13800000001");
    }

    @After
    public void tearDown() {
        LocalServers.stop();
    }

    @Test
    public void jt59OpensTheInboxWithServiceThreads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECEIVE_MMS,
                Manifest.permission.SEND_SMS, Manifest.permission.CALL_PHONE);
        Shadows.shadowOf((android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE))
                .setDeviceId("860000000000001");
        // the phone's messages
        TestSmsProvider sms = Robolectric.buildContentProvider(TestSmsProvider.class).create("sms").get();
        ContentProviderController.of(sms).create("mms-sms");
        Robolectric.buildContentProvider(TestContactsProvider.class).create(android.provider.ContactsContract.AUTHORITY);
        long now = System.currentTimeMillis();
        sms.add(1, 11, "10086", "尊敬的客户，截至5月20日，您的话费余额为36.50元，本月已消费21.30元。", now - 1000);
        sms.add(2, 13, "13812345678", "晚上一起吃饭", now - 3000);

        Activity inbox = ScreensLogin.openEntry(59, "智能短信");
        assertEquals(ASSMSActivity.class, inbox.getClass());
        ScreensLogin.waitForText(inbox, "中国移动");
        assertFalse(ScreensLogin.texts(inbox.getWindow().getDecorView()).toString().contains("晚上一起吃饭"));
    }
}
