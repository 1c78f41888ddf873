package com.chinamobile.aisms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServers;

/** Templates come from the template server; a message is parsed into data and a card by the template's rule. */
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

    private static void texts(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void messageIsParsedByTheDownloadedTemplate() throws Exception {
        initAndWaitForTemplates();
        MessageData sms = new MessageData(7, "10086", "尊敬的客户，截至5月20日，您的话费余额为36.50元，本月已消费21.30元。", System.currentTimeMillis());

        SmsTemplateData data = AISMSSDK.getInstance().smsParsing2Data(app, sms, false);
        assertNotNull(data);
        assertEquals("T10086001", data.templateId);
        assertEquals(3, data.smsKeyInfos.size());
        assertEquals("5月20日", data.smsKeyInfos.get(0).value);
        assertEquals("36.50", data.smsKeyInfos.get(1).value);
        assertEquals("21.30", data.smsKeyInfos.get(2).value);

        ViewGroup parent = new FrameLayout(app);
        View card = AISMSSDK.getInstance().smsParsing2View(app, parent, null, sms, null);
        assertNotNull(card);
        List<String> shown = new ArrayList<>();
        texts(card, shown);
        assertTrue(shown.toString(), shown.contains("话费余额提醒"));
        assertTrue(shown.toString(), shown.contains("36.50"));
        assertTrue(shown.toString(), shown.contains("话费余额(元)"));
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
