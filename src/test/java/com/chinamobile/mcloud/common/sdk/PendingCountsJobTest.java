package com.chinamobile.mcloud.common.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.provider.ContactsContract;

import com.chinamobile.mcloud.SignedInSdk;
import com.chinamobile.mcloud.common.module.api.ContactCountCallback;
import com.chinamobile.mcloud.contact.ContactBackupRestoreJobTest.PhoneBook;
import com.huawei.mcs.base.constant.McsError;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.CountDownLatch;

/**
 * The disk size and pending counts MCloudSDK offers its host: the account's cloud space, contacts not
 * yet backed up (phone book against the cloud copy) and transfer tasks; signed out, the SDK reports an
 * error instead of counts.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PendingCountsJobTest {

    @After
    public void tearDown() {
        System.clearProperty("nethelper.server");
        PhoneBook.rows.clear();
    }

    @Test
    public void diskSizeAndContactsNotBackedUpComeFromTheCloud() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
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

        // the disk size the signed-in account has on the server (10 G, nothing stored yet)
        final CountDownLatch sized = new CountDownLatch(1);
        final String[] total = new String[1];
        sdk.requestDiskSizeStr(new MCloudSDK.GetDiskSizeStrCallback() {
            @Override
            public void onGetDiskSizeStr(boolean result, String use, String all, String free) {
                if (result) {
                    total[0] = all;
                }
                sized.countDown();
            }
        });
        assertTrue("disk size gave no result", SignedInSdk.await(sized, 20));
        assertEquals("10G", total[0]);

        sdk.logout();
        done = count(sdk, counts, failed);
        assertTrue(SignedInSdk.await(done, 5));
        assertEquals(McsError.tokenError, failed[0]);
        assertEquals(-1, sdk.fetchTransferTaskCount());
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
