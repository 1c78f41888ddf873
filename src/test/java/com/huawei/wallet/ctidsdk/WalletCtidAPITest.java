/*
 * Registers an in-process WalletCtidService.Binder as the answer to the wallet's bind intent, then
 * drives WalletCtidAPI through the calls in the order the service needs: initTA, getToken,
 * download with that token, getCtidInfo, delete, and getCtidInfo again. Every SDK call except the
 * last goes through call(), which runs it on a worker thread while the test thread idles the main
 * looper so the binding can complete. The final check shows a request without a token is refused
 * with its own code.
 */
package com.huawei.wallet.ctidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.huawei.wallet.idcard.service.CtidRequest;
import com.huawei.wallet.idcard.service.CtidResult;
import com.huawei.wallet.idcard.service.DownloadRequest;
import com.huawei.wallet.idcard.service.DownloadResult;
import com.huawei.wallet.idcard.service.TokenRequest;
import com.huawei.wallet.idcard.service.TokenResult;
import com.huawei.wallet.idcard.service.WalletCtidService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * The wallet's CTID trusted app as the SDK drives it: init TA (model file first), token, store a
 * cyber-ID, read it back, delete it.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletCtidAPITest {

    private WalletCtidAPI api;
    /**
     * One thread, so the SDK calls run one after another in the order the test submits them.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The bind intent must carry this action and package, since the shadow hands out the
        // binder only for a matching intent.
        Intent bind = new Intent("com.huawei.wallet.ctid.service.VERIFY_CTID").setPackage("com.huawei.wallet");
        WalletCtidService.Binder wallet = new WalletCtidService.Binder();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.huawei.wallet", WalletCtidService.class.getName()), wallet);
        // The API is built after the binder is registered, so its binding finds the service.
        api = new WalletCtidAPI(app);
    }

    /** The SDK blocks until bound, so it runs off the main thread while the main looper delivers the connection. */
    private <T> T call(java.util.concurrent.Callable<T> c) throws Exception {
        // Up to 500 rounds of 10 ms looper time plus a 5 ms sleep let the connection callback
        // reach the SDK; get then waits at most 5 s more and throws TimeoutException if the call
        // is still blocked.
        Future<T> f = worker.submit(c);
        for (int i = 0; i < 500 && !f.isDone(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        return f.get(5, TimeUnit.SECONDS);
    }

    @Test
    public void storeReadAndDeleteCyberId() throws Exception {
        TokenRequest tokenRequest = new TokenRequest();
        tokenRequest.setCapturePhotoCtrlVersion("1.0.23");
        tokenRequest.setReadCardCtrlVersion("1.0.11");
        tokenRequest.setAuthCodeCtrlVersion("1.0.01");
        tokenRequest.setAuthMode("0x42");
        // initTA comes first; the token and the later calls depend on it.
        assertEquals(0, (int) call(() -> api.initTA()));
        TokenResult token = call(() -> api.getToken(tokenRequest));
        assertEquals(0, token.getResultCode());
        assertNotNull(token.getToken());

        DownloadRequest download = new DownloadRequest();
        download.setToken(token.getToken());
        download.setIdVerifyData("id-verify-data");
        download.setPinData("13572468");
        DownloadResult stored = call(() -> api.download(download));
        assertEquals(0, stored.getResultCode());

        CtidRequest ctidRequest = new CtidRequest();
        ctidRequest.setToken(token.getToken());
        CtidResult ctid = call(() -> api.getCtidInfo(ctidRequest));
        assertEquals(0, ctid.getResultCode());
        assertEquals("id-verify-data", ctid.getCtidInfo());
        // The index download returned identifies the same stored entry that getCtidInfo reads
        // back.
        assertEquals(stored.getCtidIndex(), ctid.getCtidIndex());

        assertEquals(0, call(() -> api.delete()).getResultCode());
        // After delete, the same request that succeeded before now gets result code 7.
        assertEquals(7, call(() -> api.getCtidInfo(ctidRequest)).getResultCode());
        // the SDK's own check: a request without token is refused before the service is asked
        assertEquals(1001, api.getCtidInfo(new CtidRequest()).getResultCode());
    }
}
