package com.huawei.mcs.custom.trans;


import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.TransCallback;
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
import java.util.concurrent.atomic.AtomicReference;

import stubs.mcs.CloudApi;
import stubs.mcs.CloudState;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job "Upload with task queue": FileTask (what the transfer screens use) puts a file into the cloud. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FileTaskUploadTest {
    private static final String PHONE = "13800000071";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        McsTestEnv.init();
        assertEquals(McsEvent.success, McsTestEnv.login(PHONE, "sso-token-task", McsTestEnv.SSO_KEY));
    }

    @Test
    public void aQueuedUploadEndsWithTheFileInTheCloud() throws Exception {
        byte[] data = new byte[5000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i % 251);
        }
        File local = tmp.newFile("holiday.jpg");
        try (FileOutputStream out = new FileOutputStream(local)) {
            out.write(data);
        }
        CloudState.Account account = CloudApi.state().accounts.get(PHONE);

        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<McsEvent> last = new AtomicReference<McsEvent>();
        FileTask task = FileTask.getInstance();
        task.init(this, new TransCallback() {
            @Override
            public int transCallback(Object invoker, McsOperation op, McsEvent event, McsParam param, TransNode[] nodes) {
                if (event == McsEvent.success || event == McsEvent.error) {
                    last.set(event);
                    done.countDown();
                }
                return 0;
            }
        });
        FileNode node = new FileNode();
        node.localPath = local.getAbsolutePath();
        node.name = local.getName();
        node.parentID = account.rootId;
        node.size = local.length();
        TransNode[] queued = task.putFiles(new FileNode[]{node}, null, null, null);
        assertEquals(1, queued.length);
        task.exec();
        assertTrue("upload gave no result", done.await(30, TimeUnit.SECONDS));
        assertEquals(McsEvent.success, last.get());

        CloudState.CloudFile stored = account.files.values().iterator().next();
        assertEquals("holiday.jpg", stored.name);
        assertArrayEquals(data, stored.data);
    }
}
