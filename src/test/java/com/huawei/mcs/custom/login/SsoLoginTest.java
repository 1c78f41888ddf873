/*
 * Checks two ways an SSO login through McsTestEnv.login must fail: a valid token presented with
 * the wrong key, and an invented token sent with pintype 2.
 */
package com.huawei.mcs.custom.login;


import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.support.McsTestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.mcs.CloudApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Token/SSO login: SsoLoginOperation against the cloud API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SsoLoginTest {
    private String base;

    @Before
    public void setUp() {
        base = McsTestEnv.init();
    }

    @Test
    public void aClientWithAnotherSsoKeyCannotReadTheAnswer() throws Exception {
        // The token saved before the failed login. The assertions below require the failure to
        // leave user_token unchanged and never to store the account's token.
        String before = McsConfig.get("user_token");
        assertEquals(McsEvent.error, McsTestEnv.login("13900000002", McsTestEnv.ssoToken("13900000002"), "NOT_THE_KEY"));
        assertNotEquals(CloudApi.state().accounts.get("13900000002").token, McsConfig.get("user_token"));
        assertEquals(before, McsConfig.get("user_token"));
    }

    /** A made-up token as a third-party one (pintype 2, as MCloudSDK.loginSSO passes it on) is refused. */
    @Test
    public void aMadeUpThirdPartyTokenIsRefused() throws Exception {
        // The real SSO key is used here, so the refusal comes from the token itself and not from a
        // key mismatch.
        assertEquals(McsEvent.error, McsTestEnv.login("13900000002", "made-up-token", McsTestEnv.SSO_KEY, "2"));
    }
}
