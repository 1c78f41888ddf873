package com.huawei.mcs.cloud.file;


import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.file.data.creatcatalog.CreatCatalogInput;
import com.huawei.mcs.cloud.file.data.diskinfo.GetDiskInfoInput;
import com.huawei.mcs.cloud.file.data.getcontentinfobytype.GetContentInfoByTypeInput;
import com.huawei.mcs.cloud.file.request.CreatCatalog;
import com.huawei.mcs.cloud.file.request.GetContentInfosByType;
import com.huawei.mcs.cloud.file.request.GetDiskInfo;
import com.huawei.mcs.cloud.file.request.GetAllContentInfosBySuffix;
import com.huawei.mcs.cloud.file.data.getallcontentinfosbysuffix.GetAllContentInfosBySuffixInput;
import com.huawei.mcs.support.McsTestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import stubs.mcs.CloudApi;
import stubs.mcs.CloudState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Job "File/catalog operations": disk info, create catalog, content by type, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CloudFileOpsTest {
    private static final String PHONE = "13800000031";
    private CloudState.Account account;

    @Before
    public void setUp() throws Exception {
        McsTestEnv.init();
        assertEquals(McsEvent.success, McsTestEnv.login(PHONE, "sso-token-file", McsTestEnv.SSO_KEY));
        account = CloudApi.state().accounts.get(PHONE);
    }

    private static McsEvent run(McsRequest request) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<McsEvent> got = new AtomicReference<McsEvent>();
        request.callback = new McsCallback() {
            @Override
            public int mcsCallback(Object invoker, McsRequest req, McsEvent event, McsParam param) {
                if (event == McsEvent.success || event == McsEvent.error) {
                    got.set(event);
                    done.countDown();
                }
                return 0;
            }
        };
        request.send();
        McsTestEnv.await(done);
        return got.get();
    }

    private CreatCatalog mkdir(String name) throws InterruptedException {
        CreatCatalog c = new CreatCatalog("mkdir", null);
        c.input = new CreatCatalogInput();
        c.input.parentcatalogID = account.rootId;
        c.input.newcatalogName = name;
        c.input.ownerMSISDN = PHONE;
        c.input.manualRename = 1;
        run(c);
        return c;
    }

    @Test
    public void diskInfoCatalogsAndContentsComeFromWhatTheAccountHolds() throws Exception {
        // two pictures and a document stored in the cloud
        account.files.put("f1", newFile("f1", "a.jpg", 300));
        account.files.put("f2", newFile("f2", "b.png", 200));
        account.files.put("f3", newFile("f3", "c.txt", 50));

        GetDiskInfo disk = new GetDiskInfo("disk", null);
        disk.input = new GetDiskInfoInput();
        disk.input.msisdn = PHONE;
        assertEquals(McsEvent.success, run(disk));
        assertEquals(account.diskSize / (1024 * 1024), disk.output.diskInfo.diskSize); // MB
        assertEquals((account.diskSize - 550) / (1024 * 1024), disk.output.diskInfo.freeDiskSize);

        CreatCatalog made = mkdir("Holiday");
        assertEquals("Holiday", made.output.catalogInfo.catalogName);
        assertEquals(account.rootId, made.output.catalogInfo.parentCatalogID);
        // the same name again is renamed by the server, as asked (manualRename = 1)
        assertEquals("Holiday(1)", mkdir("Holiday").output.catalogInfo.catalogName);

        GetContentInfosByType pictures = new GetContentInfosByType("pics", null);
        pictures.input = new GetContentInfoByTypeInput();
        pictures.input.msisdn = PHONE;
        pictures.input.contentType = 1;
        pictures.input.startNumber = 1;
        pictures.input.endNumber = 20;
        assertEquals(McsEvent.success, run(pictures));
        assertEquals(2, pictures.output.getDiskResult.nodeCount);
        assertEquals(2, pictures.output.getDiskResult.contentList.list.size());

        // the album's query by suffix: only the png
        GetAllContentInfosBySuffix png = new GetAllContentInfosBySuffix("png", null);
        png.input = new GetAllContentInfosBySuffixInput();
        png.input.msisdn = PHONE;
        png.input.contentSuffix = "png";
        png.input.startNumber = 1;
        png.input.endNumber = 20;
        assertEquals(McsEvent.success, run(png));
        assertEquals(1, png.output.getDiskResult.contentList.list.size());
        assertEquals("f2", png.output.getDiskResult.contentList.list.get(0).contentID);
    }

    @Test
    public void aRequestWithoutSessionIsRefused() throws Exception {
        account.token = "revoked";
        GetDiskInfo disk = new GetDiskInfo("disk", null);
        disk.input = new GetDiskInfoInput();
        disk.input.msisdn = PHONE;
        assertEquals(McsEvent.error, run(disk));
        assertEquals(McsError.McsError, disk.result.mcsError);
        assertEquals("200000401", disk.result.mcsCode);
        assertNull(disk.output);
    }

    private static CloudState.CloudFile newFile(String id, String name, int size) {
        CloudState.CloudFile f = new CloudState.CloudFile();
        f.id = id;
        f.name = name;
        f.suffix = name.substring(name.indexOf('.') + 1);
        f.type = name.endsWith(".txt") ? 5 : 1;
        f.size = size;
        f.data = new byte[size];
        f.createTime = "2026120" + size;
        f.parentId = "00019700101000000001";
        return f;
    }
}
