/*
 * After an SSO login in setUp, exercises token refresh and logout against the account state in the
 * cloud. Result is a callback that records a terminal event and releases its latch. The first test
 * runs refresh and then logout on the same account, in that order, and compares the account's
 * token before and after each step. The second test blanks the stored token, runs a forced
 * refresh, and uses a latch of two to show that the callback reports exactly one terminal event.
 */
package com.huawei.mcs.custom.login;


import com.huawei.mcs.auth.callback.AuthCallback;
import com.huawei.mcs.auth.info.AuthInfo;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.support.McsTestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import stubs.mcs.CloudApi;
import stubs.mcs.CloudState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/** Token refresh and logout: AuthRefresh and AuthLogout after an SSO login. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TokenRefreshLogoutTest {
    private static final String PHONE = "13800000001";

    @Before
    public void setUp() throws Exception {
        McsTestEnv.init();
        assertEquals(McsEvent.success, McsTestEnv.login(PHONE, McsTestEnv.ssoToken(PHONE), McsTestEnv.SSO_KEY));
    }

    /**
     * One instance serves one operation: its latch counts down once, so a reused instance would
     * not wait again.
     */
    private static final class Result implements AuthCallback {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<McsEvent> event = new AtomicReference<McsEvent>();

        @Override
        public int authCallback(Object obj, McsOperation op, McsEvent e, McsParam param, AuthInfo info) {
            if (e == McsEvent.success || e == McsEvent.error) {
                event.set(e);
                done.countDown();
            }
            return 0;
        }
    }

    @Test
    public void refreshReplacesTheTokenAndLogoutEndsTheSession() throws Exception {
        CloudState.Account account = CloudApi.state().accounts.get(PHONE);
        String first = account.token;

        Result refreshed = new Result();
        new AuthRefresh(this, refreshed, true).exec();
        McsTestEnv.await(refreshed.done);
        assertEquals(McsEvent.success, refreshed.event.get());
        // The refresh must issue a token different from the first one and write that same token to
        // user_token.
        assertNotEquals(first, account.token);
        assertEquals(account.token, McsConfig.get("user_token"));

        Result loggedOut = new Result();
        new AuthLogout(this, loggedOut, true).exec();
        McsTestEnv.await(loggedOut.done);
        assertEquals(McsEvent.success, loggedOut.event.get());
        // Logout clears the account's token in the cloud state. That is how the test sees that the
        // session has ended there.
        assertNull(account.token);
    }

    /** A forced refresh with no stored token ends in its one error: nothing is sent that could answer again. */
    @Test
    public void aForcedRefreshWithoutATokenEndsInOneError() throws Exception {
        McsConfig.setString("user_token", "");
        // The count of 2 is never expected to reach zero. A second terminal callback would make
        // await return true, and the assertion below would fail.
        final CountDownLatch ends = new CountDownLatch(2);
        final AtomicReference<McsEvent> first = new AtomicReference<McsEvent>();
        new AuthRefresh(this, new AuthCallback() {
            @Override
            public int authCallback(Object obj, McsOperation op, McsEvent e, McsParam param, AuthInfo info) {
                if (e == McsEvent.success || e == McsEvent.error) {
                    // compareAndSet keeps the first terminal event even if a later one arrives.
                    first.compareAndSet(null, e);
                    ends.countDown();
                }
                return 0;
            }
        }, true).exec();
        // This is read straight after exec without waiting, so the error must already have been
        // reported by the time exec returns.
        assertEquals(McsEvent.error, first.get());
        assertFalse(ends.await(3, TimeUnit.SECONDS));
    }
}
