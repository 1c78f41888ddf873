package com.huawei.mcs.support;

import android.app.Application;

import com.huawei.mcs.auth.callback.AuthCallback;
import com.huawei.mcs.auth.info.AuthInfo;
import com.huawei.mcs.base.McsContext;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.custom.login.SsoLoginOperation;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import stubs.mcs.CloudApi;

/** Sets the MCS SDK up the way MCSManager does, pointed at the cloud API stand-in, signs in, and runs requests. */
public final class McsTestEnv {
    public static final String PHONE = "13800000001";
    public static final String SSO_KEY = "YOUR_SSO_KEY";

    private McsTestEnv() {
    }

    /** The SDK configured for the stand-in; returns its base URL. */
    public static String init() {
        String base = CloudApi.startStandalone();
        Application app = RuntimeEnvironment.getApplication();
        McsContext.initContext(app);
        McsConfig.init(app);
        McsConfig.setString("addr_aas", base + "/");
        McsConfig.setString("addr_aas_https", base + "/");
        McsConfig.setString("addr_rif", base + "/");
        McsConfig.setString("addr_rif_https", base + "/");
        return base;
    }

    /**
     * A sign-in token for the number, as the operator sign-in SDK gets one (SMS code, then token) from the
     * sign-in service of the app's stand-in server, which stays up: the cloud API takes only such tokens.
     */
    public static String ssoToken(String phone) throws InterruptedException {
        stubs.server.LocalServers.start();
        com.cmic.cmccssolibrary.auth.AuthnHelper sso = com.cmic.cmccssolibrary.auth.AuthnHelper
                .getInstance(RuntimeEnvironment.getApplication());
        final AtomicReference<org.json.JSONObject> got = new AtomicReference<org.json.JSONObject>();
        sso.sendSMS(phone, got::set);
        awaitMain(got);
        got.set(null);
        sso.getTokenSms(phone, stubs.server.LocalServers.lastCode(phone), got::set);
        awaitMain(got);
        return got.get().optString("token");
    }

    private static void awaitMain(AtomicReference<?> got) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (got.get() == null && System.currentTimeMillis() < end) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        if (got.get() == null) {
            throw new AssertionError("no answer from the sign-in service");
        }
    }

    /** Signs in through SsoLoginOperation (what MCloudSDK.loginSSO runs); returns the event the operation reported. */
    public static McsEvent login(String phone, String ssoToken, String key) throws InterruptedException {
        return login(phone, ssoToken, key, null);
    }

    /** The same with the pintype that MCloudSDK.loginSSO passes on from its login config (null: the operation's own). */
    public static McsEvent login(String phone, String ssoToken, String key, String pintype) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<McsEvent> got = new AtomicReference<McsEvent>();
        AuthCallback cb = new AuthCallback() {
            @Override
            public int authCallback(Object obj, com.huawei.mcs.base.operation.McsOperation op, McsEvent event,
                                    com.huawei.mcs.base.constant.McsParam param, AuthInfo info) {
                if (event == McsEvent.success || event == McsEvent.error) {
                    got.set(event);
                    done.countDown();
                }
                return 0;
            }
        };
        SsoLoginOperation op = new SsoLoginOperation(new Object(), cb, phone, ssoToken, key, null, "561", "182", "1",
                "10210500");
        if (pintype != null) {
            op.option(java.util.Collections.singletonMap("pintype", pintype));
        }
        op.exec();
        if (!done.await(20, TimeUnit.SECONDS)) {
            throw new AssertionError("login gave no result");
        }
        return got.get();
    }

    /** Waits for a latch, failing the test when nothing arrives. */
    public static void await(CountDownLatch latch) throws InterruptedException {
        if (!latch.await(20, TimeUnit.SECONDS)) {
            throw new AssertionError("no answer from the MCS request");
        }
    }

    /** Sends a request and waits for its end; returns success or error. */
    public static McsEvent run(McsRequest request) throws InterruptedException {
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
}
