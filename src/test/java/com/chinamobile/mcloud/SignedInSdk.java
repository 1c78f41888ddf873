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
            // init calls up the cloud app by url scheme; not part of the jobs
        }
        return host;
    }

    public static Intent nextStarted(Activity from) {
        ShadowLooper.idleMainLooper();
        return shadowOf(from).getNextStartedActivity();
    }
}
