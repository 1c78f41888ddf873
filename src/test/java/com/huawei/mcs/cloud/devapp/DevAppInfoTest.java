/*
 * Logs PHONE in through McsTestEnv before each test, puts a picture file into that account's
 * CloudState, and runs QryUserExternInfo to check that the user info names that file as the
 * portrait and gives a URL that downloads it by its ID.
 */
package com.huawei.mcs.cloud.devapp;


import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.cloud.devapp.data.userinfo.QryUserExternInfoReq;
import com.huawei.mcs.cloud.devapp.operation.QryUserExternInfo;
import com.huawei.mcs.support.McsTestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import stubs.mcs.CloudApi;
import stubs.mcs.CloudState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Device app info and user info against the stand-in (the operation log: mcloud OperationLogUploadTest). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DevAppInfoTest {
    private static final String PHONE = "13800000001";

    @Before
    public void setUp() throws Exception {
        McsTestEnv.init();
        // Login must succeed here, because the test reads the account that CloudApi.state() holds
        // under PHONE.
        assertEquals(McsEvent.success, McsTestEnv.login(PHONE, McsTestEnv.ssoToken(PHONE), McsTestEnv.SSO_KEY));
    }

    @Test
    public void userInfoShowsTheNewestPicture() throws Exception {
        CloudState.Account account = CloudApi.state().accounts.get(PHONE);
        CloudState.CloudFile pic = new CloudState.CloudFile();
        pic.id = "p1";
        pic.name = "me.jpg";
        pic.type = 1;
        pic.createTime = "20261201000000";
        account.files.put(pic.id, pic);
        // No callback is given; McsTestEnv.run returns the final event instead, which the test
        // compares with success.
        QryUserExternInfo info = new QryUserExternInfo("info", null);
        info.input = new QryUserExternInfoReq();
        info.input.account = PHONE;
        assertEquals(McsEvent.success, McsTestEnv.run(info));
        assertEquals("p1", info.output.info.portraitId);
        // Only the end of the URL is checked, so the host part may be whatever the environment
        // serves from.
        assertTrue(info.output.info.portraitUrl.endsWith("/mcsfile/download/p1"));
    }
}
