package com.chinamobile.mcloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.chinamobile.mcloud.common.sdk.MCloudInitConfig;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.huawei.mcs.base.config.McsConfig;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * The cloud SDK as NewMainActivity sets it up, with a user signed in (what a successful login
 * leaves: account and token in McsConfig, the logged-in flag).
 */
public final class SignedInSdk {

    private SignedInSdk() {
    }

    public static Activity host(String account) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MCloudInitConfig config = new MCloudInitConfig();
        config.setClientType("561").setChannel("10210500").setVersionCode("1").setCpid("182")
                .setSsoKey("YOUR_SSO_KEY").setSourceId("02800208").setEnableRelease(true).setEnableAdvert(false);
        MCloudSDK.getInstance().init(host, config);
        McsConfig.setString("user_account", account);
        McsConfig.setString("user_token", "token-" + account);
        MCloudSDK.getInstance().isLoggedIn = true;
        ShadowLooper.idleMainLooper();
        while (shadowOf(host).getNextStartedActivity() != null) {
            // init calls up the cloud app by url scheme; not part of what the tests check
        }
        return host;
    }

    /**
     * The SDK set up as NewMainActivity does, pointed at the cloud API stand-in (stubs.mcs.CloudApi) and
     * signed in through loginSSO (CloudUtils' call) with a token the sign-in service issued for the phone (an account
     * of the app's stand-in server). Clear the system property nethelper.server afterwards.
     */
    public static Activity signedInAtStandIn(String phone) throws InterruptedException {
        String token = com.huawei.mcs.support.McsTestEnv.ssoToken(phone);
        java.net.URI base = java.net.URI.create(stubs.mcs.CloudApi.startStandalone());
        System.setProperty("nethelper.server", base.getHost() + ":" + base.getPort());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MCloudInitConfig config = new MCloudInitConfig();
        config.setClientType("561").setChannel("10210500").setVersionCode("1").setCpid("182")
                .setSsoKey("YOUR_SSO_KEY").setSourceId("02800208").setEnableRelease(true).setEnableAdvert(false);
        MCloudSDK sdk = MCloudSDK.getInstance();
        sdk.isLoggedIn = false;
        sdk.init(host, config);
        final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        sdk.loginSSO(new com.chinamobile.mcloud.common.sdk.MCloudLoginConfig().setPassid(phone)
                .setSsoToken(token), new MCloudSDK.Callback() {
            @Override
            public void onPreLogin() {
            }

            @Override
            public void loginAgain(boolean backRet) {
            }

            @Override
            public void onLoginResult(boolean isSuccess, String account) {
                done.countDown();
            }
        });
        if (!done.await(30, java.util.concurrent.TimeUnit.SECONDS) || !sdk.checkIsLogined()) {
            throw new AssertionError("SSO login at the stand-in failed");
        }
        ShadowLooper.idleMainLooper();
        while (shadowOf(host).getNextStartedActivity() != null) {
            // the cloud app call-ups of init and login
        }
        return host;
    }

    /** Runs the main looper until the latch opens (callbacks posted from worker threads). */
    public static boolean await(java.util.concurrent.CountDownLatch latch, long seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (latch.await(50, java.util.concurrent.TimeUnit.MILLISECONDS)) {
                ShadowLooper.idleMainLooper();
                return true;
            }
        }
        return false;
    }

    public static Intent nextStarted(Activity from) {
        ShadowLooper.idleMainLooper();
        return shadowOf(from).getNextStartedActivity();
    }
}
