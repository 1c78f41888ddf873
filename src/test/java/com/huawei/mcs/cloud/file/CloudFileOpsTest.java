/*
 * Logs in before each test and keeps that account's CloudState entry in a field, so tests can
 * plant files or change the token before running a request through McsTestEnv.run. One test
 * queries contents by suffix and expects only the matching file, one feeds a catalog-sync XML
 * answer straight into SyncDirFileInfoOutput without any request, and one replaces the token to
 * see a request fail with no output. newFile builds stored files whose suffix, type, data and time
 * are derived from the name and size.
 */
package com.huawei.mcs.cloud.file;


import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.cloud.file.data.diskinfo.GetDiskInfoInput;
import com.huawei.mcs.cloud.file.request.GetDiskInfo;
import com.huawei.mcs.cloud.file.request.GetAllContentInfosBySuffix;
import com.huawei.mcs.cloud.file.data.getallcontentinfosbysuffix.GetAllContentInfosBySuffixInput;
import com.huawei.mcs.cloud.file.data.syncdir.SyncDirFileInfoOutput;
import com.huawei.mcs.support.McsTestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import stubs.mcs.CloudApi;
import stubs.mcs.CloudState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * File/catalog operations against the stand-in: content by suffix (auto backup), and a request
 * without session. (Disk info, create catalog and content by type run in the mcloud album and
 * pending-count tests.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CloudFileOpsTest {
    private static final String PHONE = "13800000001";
    /**
     * Reassigned in setUp from CloudApi.state() after every login, so each test starts from the
     * entry for PHONE.
     */
    private CloudState.Account account;

    @Before
    public void setUp() throws Exception {
        McsTestEnv.init();
        assertEquals(McsEvent.success, McsTestEnv.login(PHONE, McsTestEnv.ssoToken(PHONE), McsTestEnv.SSO_KEY));
        account = CloudApi.state().accounts.get(PHONE);
    }

    @Test
    public void contentsBySuffixAreOnlyThoseOfThatSuffix() throws Exception {
        // two pictures and a document stored in the cloud
        account.files.put("f1", newFile("f1", "a.jpg", 300));
        account.files.put("f2", newFile("f2", "b.png", 200));
        account.files.put("f3", newFile("f3", "c.txt", 50));

        // the album auto backup's query by suffix (BackupManager): only the png
        GetAllContentInfosBySuffix png = new GetAllContentInfosBySuffix("png", null);
        png.input = new GetAllContentInfosBySuffixInput();
        png.input.msisdn = PHONE;
        png.input.contentSuffix = "png";
        // The window 1 to 20 is wider than the three stored files, so a single result comes from
        // the suffix filter and not from paging.
        png.input.startNumber = 1;
        png.input.endNumber = 20;
        assertEquals(McsEvent.success, McsTestEnv.run(png));
        assertEquals(1, png.output.getDiskResult.contentList.list.size());
        // f2 is the only file whose suffix newFile set to png; the jpg and txt files must be left
        // out.
        assertEquals("f2", png.output.getDiskResult.contentList.list.get(0).contentID);
    }

    @Test(timeout = 60000)
    public void aSyncedContentKeepsEachOfItsTags() throws Exception {
        // the catalog sync's answer (ListDirOperation) for a picture with two tags
        SyncDirFileInfoOutput out = new SyncDirFileInfoOutput();
        // The answer holds two item elements inside contentTAGList; the assertions expect both
        // kept in order rather than the second overwriting the first.
        out.parseStream(new java.io.ByteArrayInputStream(("<result resultCode=\"0\"><syncDirFileInfoRsp>"
                + "<contentInfoList length=\"1\"><contentInfo><contentID>f9</contentID><contentTAGList length=\"2\">"
                + "<item>家人</item><item>旅行</item></contentTAGList><contentName>d.jpg</contentName></contentInfo>"
                + "</contentInfoList></syncDirFileInfoRsp></result>").getBytes("UTF-8")));
        com.huawei.mcs.cloud.file.data.ContentInfo picture = out.syncDirFileInfoRes.contentInfoList.list.get(0);
        assertEquals(2, picture.contentTAGList.items.size());
        assertEquals("家人", picture.contentTAGList.items.get(0).item);
        assertEquals("d.jpg", picture.contentName);
    }

    @Test
    public void aRequestWithoutSessionIsRefused() throws Exception {
        // The account's token is replaced after login, and the request sent with the earlier
        // session is expected to be refused.
        account.token = "revoked";
        GetDiskInfo disk = new GetDiskInfo("disk", null);
        disk.input = new GetDiskInfoInput();
        disk.input.msisdn = PHONE;
        assertEquals(McsEvent.error, McsTestEnv.run(disk));
        // The refusal comes back as McsError.McsError with the server's code in mcsCode, and no
        // output is parsed.
        assertEquals(McsError.McsError, disk.result.mcsError);
        assertEquals("200000401", disk.result.mcsCode);
        assertNull(disk.output);
    }

    private static CloudState.CloudFile newFile(String id, String name, int size) {
        CloudState.CloudFile f = new CloudState.CloudFile();
        f.id = id;
        f.name = name;
        // The suffix is the text after the first dot, e.g. "a.jpg" gives "jpg"; a name with no dot
        // gives indexOf -1, plus 1 is 0, and so the whole name.
        f.suffix = name.substring(name.indexOf('.') + 1);
        // Only names ending in .txt get type 5; every other name gets 1.
        f.type = name.endsWith(".txt") ? 5 : 1;
        f.size = size;
        // The data array is zero-filled with exactly size bytes, so the stored size and content
        // length agree.
        f.data = new byte[size];
        // createTime is a fixed prefix followed by the size, so files of different sizes get
        // different times.
        f.createTime = "2026120" + size;
        f.parentId = "00019700101000000001";
        return f;
    }
}
