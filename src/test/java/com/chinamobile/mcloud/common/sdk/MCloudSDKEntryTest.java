package com.chinamobile.mcloud.common.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.chinamobile.mcloud.contact.activity.ContactActivity;
import com.chinamobile.mcloud.sdk.album.main.AlbumBackupActivity;
import com.chinamobile.mcloud.sdk.launcher.MCloudSDKLauncherActivity;
import com.chinamobile.mcloud.sms.SmsActivity;
import com.chinamobile.mcloud.transfer.TransferListActivity;
import com.huawei.mcs.base.config.McsConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The cloud SDK as the app joins it: NewMainActivity initialises MCloudSDK with the app's config,
 * CloudUtils then opens the album, contacts and SMS screens through it once the user is signed in.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MCloudSDKEntryTest {

    private Activity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        MCloudInitConfig config = new MCloudInitConfig();
        // The values NewMainActivity.initMcloudSdk passes.
        config.setClientType("561").setChannel("10210500").setVersionCode("1").setCpid("182")
                .setSsoKey("YOUR_SSO_KEY").setSourceId("02800208").setEnableRelease(true).setEnableAdvert(false);
        MCloudSDK.getInstance().init(host, config);
        MCloudSDK.getInstance().isLoggedIn = false;
        // init also calls up the cloud app by its url scheme; that intent is not under test here.
        ShadowLooper.idleMainLooper();
        while (shadowOf(host).getNextStartedActivity() != null) {
        }
    }

    private void signedIn(String account) {
        // What a successful login leaves behind: the account and token in McsConfig and the flag.
        McsConfig.setString("user_account", account);
        McsConfig.setString("user_token", "token-" + account);
        MCloudSDK.getInstance().isLoggedIn = true;
    }

    private Intent nextStarted() {
        ShadowLooper.idleMainLooper();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void entriesOpenNothingUntilSignedInThenTheModuleScreens() {
        MCloudSDK sdk = MCloudSDK.getInstance();
        McsConfig.setString("user_account", "");
        assertFalse(sdk.checkIsLogined());
        sdk.enterAlbum(host);
        sdk.enterContact(host);
        sdk.enterSms(host);
        assertNull(nextStarted());

        signedIn("13800000001");
        assertTrue(sdk.checkIsLogined());
        sdk.enterAlbum(host);
        assertEquals(AlbumBackupActivity.class.getName(), nextStarted().getComponent().getClassName());
        sdk.enterContact(host);
        assertEquals(ContactActivity.class.getName(), nextStarted().getComponent().getClassName());
        sdk.enterSms(host);
        assertEquals(SmsActivity.class.getName(), nextStarted().getComponent().getClassName());
        sdk.enterTransferList(host);
        assertEquals(TransferListActivity.class.getName(), nextStarted().getComponent().getClassName());
        sdk.launch(host);
        Intent launcher = nextStarted();
        assertNotNull(launcher);
        assertEquals(MCloudSDKLauncherActivity.class.getName(), launcher.getComponent().getClassName());
    }
}
