package com.huawei.mcs.cloud.devapp;


import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.devapp.data.oprlog.RecordOprLogReq;
import com.huawei.mcs.cloud.devapp.data.userinfo.QryUserExternInfoReq;
import com.huawei.mcs.cloud.devapp.operation.QryUserExternInfo;
import com.huawei.mcs.cloud.devapp.operation.RecordOprLogEx;
import com.huawei.mcs.support.McsTestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import stubs.mcs.CloudApi;
import stubs.mcs.CloudState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job "Device app info, user info, operation log" against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DevAppInfoTest {
    private static final String PHONE = "13800000061";

    @Before
    public void setUp() throws Exception {
        McsTestEnv.init();
        assertEquals(McsEvent.success, McsTestEnv.login(PHONE, "sso-token-dev", McsTestEnv.SSO_KEY));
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

    @Test
    public void operationLogsAreKeptAndUserInfoShowsTheNewestPicture() throws Exception {
        RecordOprLogEx log = new RecordOprLogEx("log", null);
        log.input = new RecordOprLogReq();
        log.input.logs = new String[]{"open|album", "backup|sms"};
        assertEquals(McsEvent.success, run(log));
        CloudState.Account account = CloudApi.state().accounts.get(PHONE);
        assertEquals(Arrays.asList("open|album", "backup|sms"), account.oprLogs);

        CloudState.CloudFile pic = new CloudState.CloudFile();
        pic.id = "p1";
        pic.name = "me.jpg";
        pic.type = 1;
        pic.createTime = "20261201000000";
        account.files.put(pic.id, pic);
        QryUserExternInfo info = new QryUserExternInfo("info", null);
        info.input = new QryUserExternInfoReq();
        info.input.account = PHONE;
        assertEquals(McsEvent.success, run(info));
        assertEquals("p1", info.output.info.portraitId);
        assertTrue(info.output.info.portraitUrl.endsWith("/mcsfile/download/p1"));
    }
}
