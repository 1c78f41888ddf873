/*
 * Checks that TicketLogin issues a service ticket for the current session token and refuses a
 * token that is not one. setUp points INFO_CYTXL_URL at the local base URL and signs in. ticket()
 * fills appid, gateway, type and credential, sends the request, and waits for success or error
 * before it returns the request so that its output can be read.
 */
package com.huawei.mcs.custom.ticket;


import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.custom.ticket.request.TicketLogin;
import com.huawei.mcs.support.McsTestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;

import stubs.mcs.CloudApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Tickets for custom requests: TicketLogin turns the cloud session into a service ticket. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TicketLoginTest {
    private static final String PHONE = "13800000001";

    @Before
    public void setUp() throws Exception {
        String base = McsTestEnv.init();
        // Ticket requests go to the INFO_CYTXL_URL address. It is set to the same base with a
        // trailing slash, like the other addresses McsTestEnv configures.
        McsConfig.setString(McsConfig.INFO_CYTXL_URL, base + "/");
        assertEquals(McsEvent.success, McsTestEnv.login(PHONE, McsTestEnv.ssoToken(PHONE), McsTestEnv.SSO_KEY));
    }

    private static TicketLogin ticket(String credential) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        TicketLogin t = new TicketLogin("ticket", new McsCallback() {
            @Override
            public int mcsCallback(Object invoker, McsRequest req, McsEvent event, McsParam param) {
                if (event == McsEvent.success || event == McsEvent.error) {
                    done.countDown();
                }
                return 0;
            }
        });
        t.appid = "contacts";
        t.gateway = "1";
        t.type = "1";
        t.credential = credential;
        // The callback releases the latch on error as well, so a refused ticket still returns and
        // its output can be inspected.
        t.send();
        McsTestEnv.await(done);
        return t;
    }

    @Test
    public void theSessionTokenGivesATicketAndAForeignTokenDoesNot() throws Exception {
        // The credential is the token that the setUp login saved under user_token.
        TicketLogin ok = ticket(McsConfig.get("user_token"));
        assertEquals("0", ok.output.errorCode);
        // A granted ticket starts with "ST-" and carries the signed-in account's userId.
        assertTrue(ok.output.data.st.startsWith("ST-"));
        assertEquals(CloudApi.state().accounts.get(PHONE).userId, ok.output.data.id);

        TicketLogin refused = ticket("not-a-session");
        // The refusal shows up as error code "401" in the parsed output, not as an exception.
        assertEquals("401", refused.output.errorCode);
    }
}
