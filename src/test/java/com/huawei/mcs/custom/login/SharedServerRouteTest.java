package com.huawei.mcs.custom.login;

import android.app.Application;

import com.chinamobile.mcloud.common.base.Constants;
import com.huawei.mcs.base.McsContext;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.support.McsTestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;

/**
 * The setting: with nethelper.server from LocalServers, the addresses MCSManager takes from Constants lead the
 * sign-in to the shared stand-in server, and its answer names the file/message API on the same server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SharedServerRouteTest {

    @After
    public void tearDown() {
        LocalServers.stop();
    }

    @Test
    public void loginThroughTheSettingReachesTheCloudStandIn() throws Exception {
        int port = LocalServers.start();
        Application app = RuntimeEnvironment.getApplication();
        McsContext.initContext(app);
        McsConfig.init(app);
        // as MCSManager.init does
        Constants.resetEnv(true);
        McsConfig.setString("addr_aas", Constants.AAS_URL_HTTP + "/");
        McsConfig.setString("addr_aas_https", Constants.AAS_URL_HTTPS + "/");

        assertEquals(McsEvent.success, McsTestEnv.login("13800000111", "sso-token-route", McsTestEnv.SSO_KEY));
        assertEquals("http://127.0.0.1:" + port + "/", McsConfig.get("addr_rif"));
    }
}
