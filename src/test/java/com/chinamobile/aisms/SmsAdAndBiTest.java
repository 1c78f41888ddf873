package com.chinamobile.aisms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.chinamobile.aisms.core.SmsSdkManager;
import com.chinamobile.aisms.core.report.LocationUtil2;
import com.chinamobile.aisms.sdk.AISMSOption;
import com.chinamobile.aisms.sdk.AISMSSDK;
import com.chinamobile.aisms.sdk.MessageData;
import com.chinamobile.aisms.sdk.SmsAdEventListener;
import com.chinamobile.aisms.sdk.SmsTemplateData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import stubs.server.LocalServers;
import stubs.server.SmsTemplateApi;

/**
 * The ads the template server attaches to a message open their link; a port with none is reported again once the
 * refresh interval has passed; BI records reach the BI server.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsAdAndBiTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        LocalServers.start();
        app = RuntimeEnvironment.getApplication();
        AISMSSDK.getInstance().init(app, new AISMSOption());
        waitFor(() -> LocationUtil2.loadLastUpdateTime(app) > 0);
    }

    @After
    public void tearDown() {
        LocalServers.stop();
    }

    /**
     * Polls every 50 ms for up to 10 s. On timeout it returns quietly, so the assertion that
     * follows is what reports the failure.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void adOfTheTemplateOpensItsLink() throws Exception {
        MessageData sms = new MessageData(31, "10086", "尊敬的客户，截至5月20日，您的话费余额为3.50元，本月已消费21.30元。", 5000L);
        SmsTemplateData data = AISMSSDK.getInstance().smsParsing2Data(app, sms, false);
        assertNotNull(data.smsTemplateTextAds);
        // The first text ad attached to the parsed balance message; its title is set by the
        // template server.
        SmsTemplateData.SmsTemplateTextAd ad = data.smsTemplateTextAds.get(0);
        assertEquals("充值缴费", ad.adTitle);
        final String[] opened = new String[2];
        // The listener must be called before smsAdHandle returns, because the results are checked
        // right after it with no waiting.
        AISMSSDK.getInstance().smsAdHandle(app, ad, new SmsAdEventListener() {
            @Override
            public void openUrl(int eventId, String type, String url) {
                opened[0] = type;
                opened[1] = url;
            }
        });
        assertEquals("url", opened[0]);
        assertEquals("http://app.example:6001/FNllms/recharge.html", opened[1]);
    }

    @Test
    public void portWithoutAdsIsReportedAgainAfterTheRefreshInterval() throws Exception {
        // the host's refresh interval for unmatched ad ports: 1 s
        SmsSdkManager.getInstance().setUploadMismatchAdPeriod(app, 1000);
        MessageData sms = new MessageData(41, "95588", "您尾号6617的账户6月2日支出1,200.00元，余额3,456.78元。【工商银行】", 6000L);
        AISMSSDK.getInstance().smsParsing2Data(app, sms, false);
        // The first parse reports the port that has no ad exactly once.
        waitFor(() -> SmsTemplateApi.adPorts().size() == 1);
        assertEquals("[95588]", SmsTemplateApi.adPorts().toString());

        // 2.1 s is more than twice the 1 s interval, so the second parse of the same message falls
        // after the interval and the port is reported a second time.
        Thread.sleep(2100);
        AISMSSDK.getInstance().smsParsing2Data(app, sms, false);
        waitFor(() -> SmsTemplateApi.adPorts().size() == 2);
        assertEquals("[95588, 95588]", SmsTemplateApi.adPorts().toString());
    }

    @Test
    public void activeRecordIsUploadedToTheBiServer() throws Exception {
        AISMSSDK.getInstance().biActiveWrite(app);
        Thread.sleep(300);
        AISMSSDK.getInstance().uploadBI(app);
        waitFor(() -> SmsTemplateApi.biLines().stream().anyMatch(l -> l.startsWith("active|")));
        assertTrue(SmsTemplateApi.biLines().toString(), SmsTemplateApi.biLines().stream().anyMatch(l -> l.startsWith("active|")));
    }
}
