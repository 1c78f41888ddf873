package com.chinamobile.mcloud.common.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.chinamobile.mcloud.common.R;

import com.chinamobile.mcloud.contact.activity.ContactActivity;
import com.chinamobile.mcloud.sdk.album.main.AlbumBackupActivity;
import com.chinamobile.mcloud.sms.SmsActivity;
import com.huawei.mcs.base.config.McsConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.nethelper.ScreensLogin;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import stubs.mcs.CloudApi;
import stubs.server.LocalServers;

/**
 * Init + SSO sign-in to the cloud as the app does it: the main screen initialises MCloudSDK; the home
 * entry "相册备份" (JumpClassUtil 83 → CloudUtils.launchAlbumCheck) finds no cloud session, takes an
 * operator token for the phone's SIM (AuthnHelper), signs in with it (loginSSO) and opens the album;
 * then the contacts and SMS entries (56, 57) open their screens, the contacts one under its title.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudFromHomeTest {
    private static final String PHONE = "13800000001";
    private static final String IMSI = "460001234567801";

    @After
    public void stop() {
        LocalServers.stop();
    }

    @Test
    public void homeEntriesSignInToTheCloudAndOpenTheBackupScreens() throws Exception {
        LocalServers.start();
        ScreensLogin.login(PHONE);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(IMSI);
        MCloudSDK.getInstance().isLoggedIn = false; // a new user of the cloud
        McsConfig.setString("user_token", "");

        Robolectric.buildActivity(NewMainActivity_.class).setup();
        final Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Intent opened = tap(home, 83, "相册备份");
        assertEquals(AlbumBackupActivity.class.getName(), opened.getComponent().getClassName());
        Robolectric.buildActivity(AlbumBackupActivity.class, opened).setup();
        assertTrue(MCloudSDK.getInstance().checkIsLogined());
        assertEquals(CloudApi.state().accounts.get(PHONE).token, McsConfig.get("user_token"));

        // signed in now, contacts and SMS backup (entries 56, 57) open at once once their permission is held
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_SMS);
        Intent contacts = tap(home, 56, "通讯录备份");
        assertEquals(ContactActivity.class.getName(), contacts.getComponent().getClassName());
        assertEquals(SmsActivity.class.getName(), tap(home, 57, "短信备份").getComponent().getClassName());
        // the contacts screen is titled as its entry
        Activity contactScreen = Robolectric.buildActivity(ContactActivity.class, contacts).setup().get();
        assertEquals("通讯录备份", ((TextView) contactScreen.findViewById(R.id.tv_title_title)).getText().toString());
    }

    /** A SIM of another number than the logged-in one: its operator token is refused and the album stays shut. */
    @Test
    public void aTokenForAnotherNumberIsRefused() throws Exception {
        LocalServers.start();
        ScreensLogin.login(PHONE);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567802");
        MCloudSDK.getInstance().isLoggedIn = false;
        McsConfig.setString("user_token", "");

        Robolectric.buildActivity(NewMainActivity_.class).setup();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ElementConf entry = new ElementConf();
        entry.openType = 83;
        entry.iconName = "相册备份";
        new JumpClassUtil(home, JumpClassUtil.HOMECLICK, entry).gotoJump();
        ScreensLogin.idleUntil(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(MCloudSDK.getInstance().checkIsLogined());
        assertEquals("", McsConfig.get("user_token"));
    }

    /** Taps a home entry and returns the screen it opens. */
    private static Intent tap(final Activity home, int openType, String name) throws Exception {
        ElementConf entry = new ElementConf();
        entry.openType = openType;
        entry.iconName = name;
        new JumpClassUtil(home, JumpClassUtil.HOMECLICK, entry).gotoJump();
        // the SDK also calls up the cloud app by its url scheme (no screen named), and the splash may still
        // open the main screen late: neither is this entry's
        final Intent[] opened = {null};
        ScreensLogin.idleUntil(() -> {
            Intent next = shadowOf(home).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && !next.getComponent().getClassName().contains("NewMainActivity")) {
                opened[0] = next;
            }
            return opened[0] != null;
        });
        return opened[0];
    }
}
