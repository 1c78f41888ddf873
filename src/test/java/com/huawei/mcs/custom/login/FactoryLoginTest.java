/*
 * Builds a login operation through OperationFactory with an original-type password, and checks
 * that it signs in and stores the account's session token. setUp writes the login key, cpid and
 * client type into McsConfig before any operation is created, so they are in place when the login
 * runs. The test attaches a versionCode option before exec. It then waits on a latch that only
 * success or error releases, and compares the token the cloud state holds for the number with the
 * user_token config entry.
 */
package com.huawei.mcs.custom.login;


import com.huawei.mcs.auth.callback.AuthCallback;
import com.huawei.mcs.auth.info.AuthInfo;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.custom.factory.OperationFactory;
import com.huawei.mcs.support.McsTestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import stubs.mcs.CloudApi;

import static org.junit.Assert.assertEquals;

/** custom.login / custom.factory: the login MCSManager.login runs, built by OperationFactory. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FactoryLoginTest {
    private static final String PHONE = "13800000081";

    @Before
    public void setUp() {
        McsTestEnv.init();
        McsConfig.setString("mcloud_login_key", McsTestEnv.SSO_KEY);
        McsConfig.setString("mcloud_login_cpid", "182");
        McsConfig.setString("applicationClientType", "561");
    }

    @Test
    public void factoryLoginWithOriginalPasswordOpensTheSession() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<McsEvent> got = new AtomicReference<McsEvent>();
        AuthCallback cb = new AuthCallback() {
            @Override
            public int authCallback(Object obj, McsOperation op, McsEvent event, McsParam param, AuthInfo info) {
                // Intermediate events are ignored, so got holds the terminal event that released
                // the latch.
                if (event == McsEvent.success || event == McsEvent.error) {
                    got.set(event);
                    done.countDown();
                }
                return 0;
            }
        };
        McsOperation login = OperationFactory.createOperation(this, cb, PHONE, "sso-token-factory", null,
                AuthInfo.PwdType.original, false, null);
        Map<String, String> options = new HashMap<String, String>();
        options.put("versionCode", "1");
        // Options are set before exec so the login runs with them.
        login.option(options);
        login.exec();
        McsTestEnv.await(done);
        assertEquals(McsEvent.success, got.get());
        // A success event alone is not enough: the token saved under user_token must equal the one
        // the cloud state issued for this number.
        assertEquals(CloudApi.state().accounts.get(PHONE).token, McsConfig.get("user_token"));
    }
}
