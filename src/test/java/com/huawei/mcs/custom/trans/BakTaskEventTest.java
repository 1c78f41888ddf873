/*
 * Backs up one small photo through BakTask with a capture time, then checks both the stored cloud
 * file and the event the account receives afterwards. The test writes an 8-byte file, initialises
 * the BakTask from getInstance with a callback, queues the photo with backupPhotosWithTime, and
 * only then calls exec. The latch releases on success or error. The event arrives separately from
 * that callback, so the test polls the account's event list for up to 10 seconds before it checks
 * it.
 */
package com.huawei.mcs.custom.trans;

import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.base.constant.TransConstant;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.support.McsTestEnv;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.mcs.CloudApi;
import stubs.mcs.CloudState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Events: a photo backup through BakTask, called as the album's auto backup calls it
 * (BackupTaskManager.backupWithTime), puts the photo into the cloud and, once its batch is done,
 * reports the backup event naming its cloud content (TimeLineManager → NewEvent).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BakTaskEventTest {
    private static final String PHONE = "13800000001";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        McsTestEnv.init();
        assertEquals(McsEvent.success, McsTestEnv.login(PHONE, McsTestEnv.ssoToken(PHONE), McsTestEnv.SSO_KEY));
    }

    @Test
    public void aFinishedPhotoBackupIsReportedAsAnEvent() throws Exception {
        File photo = tmp.newFile("beach.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        }
        CloudState.Account account = CloudApi.state().accounts.get(PHONE);

        final CountDownLatch done = new CountDownLatch(1);
        BakTask task = BakTask.getInstance();
        // init comes before backupPhotosWithTime and exec, so the callback is in place before any
        // work is queued or started.
        task.init(this, new TransCallback() {
            @Override
            public int transCallback(Object invoker, McsOperation op, McsEvent event, McsParam param, TransNode[] nodes) {
                if (event == McsEvent.success || event == McsEvent.error) {
                    done.countDown();
                }
                return 0;
            }
        });
        // The three arrays line up by index: target folder, local path and capture time. One entry
        // backs up the single photo into the account's root folder.
        task.backupPhotosWithTime(new String[]{account.rootId}, new String[]{photo.getAbsolutePath()},
                new String[]{"20261201080000"}, null, TransConstant.Quality.original, false);
        task.exec();
        assertTrue("backup gave no result", done.await(30, TimeUnit.SECONDS));

        // Taking the first value assumes the backup left exactly one file in the account.
        CloudState.CloudFile stored = account.files.values().iterator().next();
        assertEquals("beach.jpg", stored.name);
        long end = System.currentTimeMillis() + 10000;
        // The event can arrive after the callback has fired. The loop checks every 100 ms until
        // the list is no longer empty or 10 seconds have passed.
        while (account.events.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertEquals(1, account.events.size());
        String event = account.events.get(0);
        // objectNum 1 matches the single photo, and the obj row must carry the id the cloud
        // assigned to that file.
        assertTrue(event, event.contains("<objectNum>1</objectNum>"));
        // a backup row names the content the cloud gave the photo (its name stays empty)
        assertTrue(event, event.contains("<obj>|1|" + stored.id + "|"));
    }
}
