/*
 * Checks that a download driven by a URL writes the whole remote file to disk, both into a new
 * local file and when it continues a partial local copy, and that a new download refuses a target
 * that already exists. setUp signs in, builds a 3000-byte pattern, registers it as file u1 of the
 * signed-in account in the cloud state, and points url at that file's download path. The download
 * helper runs one DownloadTask and blocks until its callback reports success or error. The test
 * calls it three times in order, and the last call relies on the file that the first call wrote.
 */
package com.huawei.mcs.cloud.trans;


import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.trans.download.DownloadTask;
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
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import stubs.mcs.CloudApi;
import stubs.mcs.CloudState;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Download from a URL (UrlTask → DownloadUrlTask → DownloadTask), new and resumed. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UrlDownloadTest {
    /**
     * The same number is used for login and for the account lookup in setUp, so the file is filed
     * under the account that is signed in.
     */
    private static final String PHONE = "13800000001";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String url;
    private byte[] data;

    @Before
    public void setUp() throws Exception {
        String base = McsTestEnv.init();
        assertEquals(McsEvent.success, McsTestEnv.login(PHONE, McsTestEnv.ssoToken(PHONE), McsTestEnv.SSO_KEY));
        data = new byte[3000];
        for (int i = 0; i < data.length; i++) {
            // Byte i holds the low 8 bits of i*13: byte 20, for example, is 260 mod 256 = 4.
            // Neighbouring bytes differ, so a byte written at the wrong offset shows up as a
            // mismatch in assertArrayEquals.
            data[i] = (byte) (i * 13);
        }
        CloudState.CloudFile f = new CloudState.CloudFile();
        f.id = "u1";
        f.name = "song.mp3";
        f.data = data;
        f.size = data.length;
        f.createTime = "20261201000000";
        CloudApi.state().accounts.get(PHONE).files.put(f.id, f);
        url = base + "/mcsfile/download/u1";
    }

    /**
     * Only the terminal events success and error are recorded and release the latch; progress and
     * other events pass through untouched.
     */
    private static McsEvent download(String url, File local, TransNode.Oper oper) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<McsEvent> got = new AtomicReference<McsEvent>();
        new DownloadTask("url", new TransCallback() {
            @Override
            public int transCallback(Object invoker, McsOperation op, McsEvent event, McsParam param, TransNode[] nodes) {
                if (event == McsEvent.success || event == McsEvent.error) {
                    got.set(event);
                    done.countDown();
                }
                return 0;
            }
        }, url, local.getAbsolutePath(), oper).exec();
        // This fails the test if no terminal event arrives within 20 seconds, so a download that
        // hangs cannot block the run.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return got.get();
    }

    @Test
    public void newAndResumedDownloadsGiveTheWholeFile() throws Exception {
        File fresh = new File(tmp.getRoot(), "fresh.mp3");
        assertEquals(McsEvent.success, download(url, fresh, TransNode.Oper.NEW));
        assertArrayEquals(data, Files.readAllBytes(fresh.toPath()));

        // a copy broken off after 1200 bytes continues from there
        File partial = tmp.newFile("partial.mp3");
        // The 1200 bytes are the first 1200 of the expected data, so a resumed download must fetch
        // only the remaining 1800 bytes to match all 3000.
        try (FileOutputStream out = new FileOutputStream(partial)) {
            out.write(Arrays.copyOf(data, 1200));
        }
        // RESUME on the partial file must append the rest rather than restart. A restart that
        // appended to the existing bytes would give 4200 bytes and fail the array comparison.
        assertEquals(McsEvent.success, download(url, partial, TransNode.Oper.RESUME));
        assertArrayEquals(data, Files.readAllBytes(partial.toPath()));

        // NEW never overwrites an existing file
        assertEquals(McsEvent.error, download(url, fresh, TransNode.Oper.NEW));
    }
}
