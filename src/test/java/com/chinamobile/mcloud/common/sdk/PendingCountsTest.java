package com.chinamobile.mcloud.common.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.provider.ContactsContract;

import com.chinamobile.mcloud.SignedInSdk;
import com.chinamobile.mcloud.common.module.api.ContactCountCallback;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.contact.ContactBackupRestoreTest.PhoneBook;
import com.chinamobile.mcloud.sdk.album.main.AlbumBackupActivity;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.CountDownLatch;

import stubs.mcs.CloudApi;
import stubs.mcs.CloudState;

/**
 * The disk size and pending counts MCloudSDK offers its host: the account's cloud space (used, total,
 * free), contacts not yet backed up (phone book against the cloud copy) and transfer tasks; signed out,
 * the SDK reports an error instead of counts. A host holding a cloud token signs in with it
 * (loginByToken) and opens the album.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PendingCountsTest {

    @After
    public void tearDown() {
        System.clearProperty("nethelper.server");
        PhoneBook.rows.clear();
    }

    @Test
    public void diskSizeAndContactsNotBackedUpComeFromTheCloud() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        PhoneBook.rows.clear();
        PhoneBook.add("张三", "13900000001");
        PhoneBook.add("李四", "13900000002");
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        SignedInSdk.signedInAtStandIn("13800000001");
        MCloudSDK sdk = MCloudSDK.getInstance();

        final int[] counts = new int[3];
        final McsError[] failed = new McsError[1];
        CountDownLatch done = count(sdk, counts, failed);
        assertTrue("no count", SignedInSdk.await(done, 20));
        assertEquals(null, failed[0]);
        assertEquals(2, counts[0]); // on the phone
        assertEquals(0, counts[1]); // in the cloud
        assertEquals(2, counts[2]); // not backed up
        assertEquals(0, sdk.fetchTransferTaskCount());

        // the disk size the signed-in account has on the server: 10 G, of which a 1.5 G video takes its share
        CloudState.CloudFile video = new CloudState.CloudFile();
        video.id = "f-video";
        video.name = "trip.mp4";
        video.size = 1536L * 1024 * 1024;
        video.parentId = "00019700101000000071";
        CloudApi.state().accounts.get("13800000001").files.put(video.id, video);
        final CountDownLatch sized = new CountDownLatch(2);
        final String[] sizes = new String[5];
        sdk.requestDiskSizeStr(new MCloudSDK.GetDiskSizeStrCallback() {
            @Override
            public void onGetDiskSizeStr(boolean result, String use, String all, String free) {
                sizes[0] = use;
                sizes[1] = all;
                sizes[2] = free;
                sized.countDown();
            }
        });
        sdk.requestDiskSize(new MCloudSDK.GetDiskSizeCallback() {
            @Override
            public void onGetDiskSize(boolean result, int use, int all) {
                sizes[3] = String.valueOf(use);
                sizes[4] = String.valueOf(all);
                sized.countDown();
            }
        });
        assertTrue("disk size gave no result", SignedInSdk.await(sized, 20));
        assertEquals("[1.5G, 10G, 8.5G, 1536, 10240]", java.util.Arrays.toString(sizes));

        sdk.logout();
        done = count(sdk, counts, failed);
        assertTrue(SignedInSdk.await(done, 5));
        assertEquals(McsError.tokenError, failed[0]);
        assertEquals(-1, sdk.fetchTransferTaskCount());
    }

    @Test
    public void aHostHoldingACloudTokenSignsInWithItAndOpensTheAlbum() throws Exception {
        Activity host = SignedInSdk.signedInAtStandIn("13900000002"); // an earlier session left the token with the host
        String token = McsConfig.get("user_token");
        MCloudSDK sdk = MCloudSDK.getInstance();
        sdk.isLoggedIn = false; // the SDK started afresh
        final CountDownLatch in = new CountDownLatch(1);
        sdk.loginByToken(new MCloudLoginConfig().setPassid("13900000002").setSsoToken(token), new MCloudSDK.Callback() {
            @Override
            public void onPreLogin() {
            }

            @Override
            public void loginAgain(boolean backRet) {
            }

            @Override
            public void onLoginResult(boolean isSuccess, String account) {
                in.countDown();
            }
        });
        assertTrue(SignedInSdk.await(in, 20));
        // the contacts sign-up login (TokenLogin.loginWithToken) sends the token the host handed over
        assertEquals(token, Preferences.getInstance(host).optContact().getLoginRcsToken());
        while (shadowOf(host).getNextStartedActivity() != null) {
            // the cloud app call-up of the login
        }
        sdk.enterAlbum(host);
        assertEquals(AlbumBackupActivity.class.getName(), SignedInSdk.nextStarted(host).getComponent().getClassName());
    }

    private static CountDownLatch count(MCloudSDK sdk, final int[] counts, final McsError[] failed) {
        final CountDownLatch done = new CountDownLatch(1);
        sdk.getContactNoBackupCount(new ContactCountCallback() {
            @Override
            public void onSuccess(int local, int cloud, int noBackup) {
                counts[0] = local;
                counts[1] = cloud;
                counts[2] = noBackup;
                done.countDown();
            }

            @Override
            public void onError(McsError error) {
                failed[0] = error;
                done.countDown();
            }
        });
        return done;
    }
}
