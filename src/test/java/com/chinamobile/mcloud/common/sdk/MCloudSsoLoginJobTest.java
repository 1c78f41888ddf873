package com.chinamobile.mcloud.common.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.TextUtils;

import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.huawei.mcs.base.config.McsConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.net.URI;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import stubs.mcs.CloudApi;

/**
 * Job "sign in to the cloud" (CloudUtils → MCloudSDK.loginSSO): with the SDK set up as
 * NewMainActivity does and pointed at the cloud API stand-in, an SSO login signs the user in with
 * the session the server issued.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MCloudSsoLoginJobTest {
    private static final String PHONE = "13800000011";

    @After
    public void tearDown() {
        System.clearProperty("nethelper.server");
    }

    @Test
    public void ssoLoginSignsTheUserIn() throws Exception {
        URI base = URI.create(CloudApi.startStandalone());
        System.setProperty("nethelper.server", base.getHost() + ":" + base.getPort());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MCloudInitConfig init = new MCloudInitConfig();
        init.setClientType("561").setChannel("10210500").setVersionCode("1").setCpid("182")
                .setSsoKey("YOUR_SSO_KEY").setSourceId("02800208").setEnableRelease(true).setEnableAdvert(false);
        MCloudSDK sdk = MCloudSDK.getInstance();
        sdk.isLoggedIn = false;
        sdk.init(host, init);
        assertFalse(sdk.checkIsLogined());

        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Boolean> ok = new AtomicReference<>();
        final AtomicReference<String> who = new AtomicReference<>();
        MCloudLoginConfig login = new MCloudLoginConfig().setPassid(PHONE).setSsoToken("sso-token-11");
        sdk.loginSSO(login, new MCloudSDK.Callback() {
            @Override
            public void onPreLogin() {
            }

            @Override
            public void loginAgain(boolean backRet) {
            }

            @Override
            public void onLoginResult(boolean isSuccess, String account) {
                ok.set(isSuccess);
                who.set(account);
                done.countDown();
            }
        });
        assertTrue("login gave no result", done.await(30, TimeUnit.SECONDS));

        assertEquals(Boolean.TRUE, ok.get());
        assertEquals(PHONE, who.get());
        assertTrue(sdk.checkIsLogined());
        assertEquals(CloudApi.state().accounts.get(PHONE).token, McsConfig.get("user_token"));
        assertEquals(PHONE, Preferences.getInstance(host.getApplicationContext()).getAccount());

        // the disk size the signed-in account has on the server (10 G, nothing stored yet)
        final CountDownLatch sized = new CountDownLatch(1);
        final String[] size = new String[3];
        sdk.requestDiskSizeStr(new MCloudSDK.GetDiskSizeStrCallback() {
            @Override
            public void onGetDiskSizeStr(boolean result, String use, String total, String free) {
                if (result) {
                    size[0] = use;
                    size[1] = total;
                    size[2] = free;
                }
                sized.countDown();
            }
        });
        assertTrue("disk size gave no result", sized.await(30, TimeUnit.SECONDS));
        assertEquals("10G", size[1]);

        sdk.logout();
        assertFalse(sdk.checkIsLogined());
        // logout() blanks the token at once; the server's answer to the logout, whenever it comes, removes it
        assertTrue(TextUtils.isEmpty(McsConfig.get("user_token")));
    }
}
