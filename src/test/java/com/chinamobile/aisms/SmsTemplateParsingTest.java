package com.chinamobile.aisms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.chinamobile.aisms.core.report.LocationUtil2;
import com.chinamobile.aisms.sdk.AISMSOption;
import com.chinamobile.aisms.sdk.AISMSSDK;
import com.chinamobile.aisms.sdk.MessageData;
import com.chinamobile.aisms.sdk.SmsTemplateData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import stubs.server.LocalServers;

/**
 * Parsing rules the template cards rest on: groups a template joins into one value, a verification code
 * recognised without a template, and text no template matches (a message parsed into its card: the
 * thread screen in com.cmic.aisms.SmartSmsInboxTest).
 */
@RunWith(RobolectricTestRunner.class)
public class SmsTemplateParsingTest {

    private Application app;

    @Before
    public void setUp() {
        LocalServers.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        LocalServers.stop();
    }

    private void initAndWaitForTemplates() throws Exception {
        AISMSSDK.getInstance().init(app, new AISMSOption());
        long end = System.currentTimeMillis() + 10000;
        while (LocationUtil2.loadLastUpdateTime(app) == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("templates downloaded", LocationUtil2.loadLastUpdateTime(app) > 0);
    }

    @Test
    public void groupsJoinAndUnknownTextStaysUnparsed() throws Exception {
        initAndWaitForTemplates();
        // "3,4" joins two groups of the bank template into one value
        MessageData bank = new MessageData(8, "95588", "您尾号1234的账户5月20日10:30支出人民币200.00元，余额1,800.00元。", 1000L);
        SmsTemplateData data = AISMSSDK.getInstance().smsParsing2Data(app, bank, false);
        assertEquals("支出200.00", data.smsKeyInfos.get(2).value);
        // a verification code is recognised without a template
        MessageData code = new MessageData(9, "1069000", "【某应用】您的验证码是482913，5分钟内有效。", 1000L);
        SmsTemplateData codeData = AISMSSDK.getInstance().smsParsing2Data(app, code, false);
        assertEquals(121, codeData.smsTemplateType);
        assertEquals("482913", codeData.smsKeyInfos.get(0).value);
        // a text no template matches gives no template
        MessageData other = new MessageData(10, "10086", "欢迎使用", 1000L);
        SmsTemplateData none = AISMSSDK.getInstance().smsParsing2Data(app, other, false);
        assertTrue(none == null || none.templateId == null);
    }
}
