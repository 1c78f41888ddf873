/*
 * Runs the transfer requests through McsTestEnv.run after a login. In the first test a first-stage
 * upload opens an upload task, two part uploads send the first 4000 bytes and then the rest, the
 * stored cloud file is compared with the source, a download URL is requested, and a download
 * continues a local copy that holds the first 6000 bytes. The second test runs
 * FileDownloadOperation for a file planted in the account and waits on a latch for its final
 * event. Local files live in a TemporaryFolder rule, so each test gets fresh files that JUnit
 * deletes afterwards.
 */
package com.huawei.mcs.cloud.trans;


import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.trans.download.FileDownloadOperation;
import com.huawei.mcs.cloud.trans.info.UploadContentInfo;
import com.huawei.mcs.cloud.trans.info.pcdownload.PcDownloadFileInput;
import com.huawei.mcs.cloud.trans.request.DownloadRequest;
import com.huawei.mcs.cloud.trans.request.PcDownloadFileRequest;
import com.huawei.mcs.cloud.trans.request.PcUploadFileRequest;
import com.huawei.mcs.cloud.trans.request.PcUploadFileStageOneRequest;
import com.huawei.mcs.cloud.trans.upload.input.PcUploadFileInput;
import com.huawei.mcs.cloud.trans.upload.request.PcUploadFileRequestInput;
import com.huawei.mcs.cloud.trans.info.download.DownloadRequestInput;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.support.McsTestEnv;
import com.huawei.mcs.util.CommonUtil;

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

import stubs.mcs.CloudApi;
import stubs.mcs.CloudState;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Upload/download with resume: the transfer requests against the stand-in, each resumed part way. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TransferResumeTest {
    private static final String PHONE = "13800000001";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        McsTestEnv.init();
        assertEquals(McsEvent.success, McsTestEnv.login(PHONE, McsTestEnv.ssoToken(PHONE), McsTestEnv.SSO_KEY));
    }

    /**
     * Creates the named file in the temporary folder and writes data into it; newFile throws if
     * the name already exists in this test's folder.
     */
    private File file(String name, byte[] data) throws Exception {
        File f = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }

    /**
     * Builds a part upload for bytes from to total - 1 of a total-byte file, e.g. from 4000 of
     * 10000 gives range "4000-9999", contentSize "10000" and contentLength "6000"; from 0 gives
     * range "0-9999" and length "10000".
     */
    private static PcUploadFileInput part(String url, String taskId, long from, long total, File local) {
        PcUploadFileInput in = new PcUploadFileInput();
        in.url = url;
        in.uploadTaskID = taskId;
        in.contentType = "application/octet-stream";
        in.range = from + "-" + (total - 1);
        in.contentSize = String.valueOf(total);
        in.contentLength = String.valueOf(total - from);
        in.localFilePath = local.getAbsolutePath();
        return in;
    }

    @Test
    public void interruptedUploadResumesAndTheFileDownloadsResumedToo() throws Exception {
        byte[] data = new byte[10000];
        for (int i = 0; i < data.length; i++) {
            // The pattern i * 7 + 3, cut to a byte, varies with position, so a resume at the wrong
            // offset would show up in the final comparison.
            data[i] = (byte) (i * 7 + 3);
        }
        File whole = file("photo.jpg", data);

        // first stage: the server opens an upload task for the file
        PcUploadFileStageOneRequest first = new PcUploadFileStageOneRequest("upload", null);
        first.pcUploadFileRequestInput = new PcUploadFileRequestInput();
        first.pcUploadFileRequestInput.ownerMsisdn = PHONE;
        first.pcUploadFileRequestInput.fileCount = 1;
        first.pcUploadFileRequestInput.totalSize = data.length;
        first.pcUploadFileRequestInput.parentCatalogId = CloudApi.state().accounts.get(PHONE).rootId;
        UploadContentInfo content = new UploadContentInfo();
        content.contentName = "photo.jpg";
        content.contentSize = data.length;
        // The digest is the hex MD5 of all 10000 bytes, sent along with the name and size.
        content.digest = CommonUtil.bytesToHex(java.security.MessageDigest.getInstance("MD5").digest(data));
        first.pcUploadFileRequestInput.uploadContentList = new UploadContentInfo[]{content};
        assertEquals(McsEvent.success, McsTestEnv.run(first));
        String taskId = first.pcUploadFileOutput.uploadResult.uploadTaskId;
        String url = first.pcUploadFileOutput.uploadResult.redirectionUrl;
        String contentId = first.pcUploadFileOutput.uploadResult.newContentIdList.list.get(0).contentId;
        // The first stage must report needUpload as "1" for the new content before any part is
        // sent.
        assertEquals("1", first.pcUploadFileOutput.uploadResult.newContentIdList.list.get(0).needUpload);

        // the connection breaks after 4000 bytes: only that part reaches the server
        File cut = file("photo-part.jpg", Arrays.copyOf(data, 4000));
        PcUploadFileRequest p1 = new PcUploadFileRequest("p1", null);
        p1.pcUploadFileInput = part(url, taskId, 0, data.length, cut);
        p1.setLocalPath(cut.getAbsolutePath());
        assertEquals(McsEvent.success, McsTestEnv.run(p1));
        CloudState.Account account = CloudApi.state().accounts.get(PHONE);
        // The upload task's received buffer shows how far the server got, and its length is where
        // the resume starts.
        assertEquals(4000, account.uploads.get(taskId).received.length);

        // resumed from where the server stopped
        PcUploadFileRequest p2 = new PcUploadFileRequest("p2", null);
        // The second part reads from the whole file, with range start 4000 in the input and
        // setRangeStart(4000) on the request agreeing.
        p2.pcUploadFileInput = part(url, taskId, 4000, data.length, whole);
        p2.setLocalPath(whole.getAbsolutePath());
        p2.setRangeStart(4000);
        assertEquals(McsEvent.success, McsTestEnv.run(p2));
        // After the resume the stored file must equal all 10000 source bytes: 4000 from the first
        // part plus 6000 from the second.
        assertArrayEquals(data, account.files.get(contentId).data);

        // download: ask for the URL, then continue a local copy that already holds 6000 bytes
        DownloadRequest ask = new DownloadRequest("dl", null);
        ask.downloadRequestInput = new DownloadRequestInput();
        ask.downloadRequestInput.msisdn = PHONE;
        ask.downloadRequestInput.contentId = contentId;
        assertEquals(McsEvent.success, McsTestEnv.run(ask));

        // The local copy already holds bytes 0 to 5999; localFileOffset 6000 and range bytes=6000-
        // ask for the remaining 4000 to be written after them.
        File local = file("copy.jpg", Arrays.copyOf(data, 6000));
        PcDownloadFileRequest get = new PcDownloadFileRequest("get", null);
        get.pcDownloadFileInput = new PcDownloadFileInput();
        get.pcDownloadFileInput.url = ask.downloadOutput.downloadUrl;
        get.pcDownloadFileInput.localFilePath = local.getAbsolutePath();
        get.pcDownloadFileInput.localFileOffset = 6000L;
        get.pcDownloadFileInput.range = "bytes=6000-";
        assertEquals(McsEvent.success, McsTestEnv.run(get));
        // The whole file must match, so the download has to write at offset 6000 rather than start
        // over from 0.
        assertArrayEquals(data, Files.readAllBytes(local.toPath()));
    }

    @Test
    public void aCloudFileIsDownloadedToThePathAskedFor() throws Exception {
        CloudState.CloudFile f = new CloudState.CloudFile();
        f.id = "d1";
        f.name = "song.mp3";
        f.data = new byte[2000];
        Arrays.fill(f.data, (byte) 7);
        f.size = f.data.length;
        CloudApi.state().accounts.get(PHONE).files.put(f.id, f);

        // the file list's download (DownloadTask → FileDownloadOperation) into the folder the user chose
        File local = new File(tmp.newFolder("mine"), "song.mp3");
        final CountDownLatch done = new CountDownLatch(1);
        new FileDownloadOperation("get", new TransCallback() {
            @Override
            public int transCallback(Object invoker, McsOperation op, McsEvent event, McsParam param, TransNode[] nodes) {
                if (event == McsEvent.success || event == McsEvent.error) {
                    done.countDown();
                }
                return 0;
            }
        }, f.id, local.getAbsolutePath(), TransNode.Oper.NEW).exec();
        // The latch opens on error as well, so the byte comparison below is what shows the
        // download succeeded.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertArrayEquals(f.data, Files.readAllBytes(local.toPath()));
    }
}
