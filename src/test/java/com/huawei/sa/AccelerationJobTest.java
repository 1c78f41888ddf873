package com.huawei.sa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.huawei.sa.model.AppInfo;
import com.huawei.sa.model.ServerInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import eu.fenrozo.netguard.ServiceSinkhole;
import stubs.qos.AccelerationServer;
import stubs.server.LocalServers;

/**
 * Acceleration for one app, as HWSpeedUpActivity drives the SDK: init with the platform's address,
 * start for a package (the acceleration server grants it, the VPN comes up, the heartbeat runs),
 * then stop (the grant is cancelled at the server).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "eu.fenrozo.netguard",
        shadows = {ShadowServiceSinkhole.class, ShadowVpnBuilder.class})
public class AccelerationJobTest {

    private final List<String> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        LocalServers.start();
        AccelerationServer.reset();
    }

    @After
    public void tearDown() {
        LocalServers.stop();
    }

    private static ServerInfo platform() {
        ServerInfo serverInfo = new ServerInfo();
        serverInfo.setServerIp("203.0.113.10");
        serverInfo.setAccelerateServerPort(18006);
        serverInfo.setHeartBeatServerPort(18010);
        serverInfo.setAcquisitionServerPort(18009);
        return serverInfo;
    }

    private static AppInfo app(String packageName, int type) {
        AppInfo appInfo = new AppInfo();
        appInfo.setType(type);
        appInfo.setPackageName(packageName);
        appInfo.setNeedAccelerationEffects(false);
        return appInfo;
    }

    private AccelerationCallBack record(final String tag) {
        return new AccelerationCallBack() {
            @Override
            protected void onResult(int code, String message) {
                results.add(tag + code + ":" + message);
            }
        };
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startsAndStopsAccelerationForOneApp() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        AccelerationSDK sdk = AccelerationSDK.getInstance();
        assertTrue(sdk.init(context, platform(), "YOUR_APP_ID", "13800000001"));

        sdk.startAcceleration(app("com.example.game", 3), record("start"));
        // the server grants the acceleration; the SDK asks the system for its VPN service
        Intent vpn = null;
        long end = System.currentTimeMillis() + 15000;
        while (vpn == null && System.currentTimeMillis() < end) {
            vpn = shadowOf(context).getNextStartedService();
            Thread.sleep(5);
        }
        assertNotNull("VPN service not started", vpn);
        assertEquals("com.example.game", vpn.getStringExtra("appName"));
        Robolectric.buildService(ServiceSinkhole.class, vpn).create().startCommand(0, 1);

        waitFor(() -> results.contains("start0:Start Success"));
        assertTrue(results.toString(), results.contains("start0:Start Success"));
        assertTrue("VPN engine not running", ShadowServiceSinkhole.runningOn >= 0);
        assertEquals("[com.example.game]", ShadowVpnBuilder.allowedApps.toString());
        List<AccelerationServer.Session> sessions = AccelerationServer.sessions();
        assertEquals(1, sessions.size());
        assertEquals("com.example.game", sessions.get(0).appId);
        assertEquals(3, sessions.get(0).flowType);

        sdk.stopAcceleration(record("stop"));
        waitFor(() -> results.contains("stop0:Stop Success"));
        assertTrue(results.toString(), results.contains("stop0:Stop Success"));
        assertEquals(sessions.get(0).correlationId, AccelerationServer.cancelled().get(0));
        assertTrue(AccelerationServer.sessions().isEmpty());
        assertEquals(-1, ShadowServiceSinkhole.runningOn);

        // release tells the heartbeat server the SDK is gone (RUN_STATUS 3)
        waitFor(() -> sdk.getImpl() != null);
        sdk.release();
        waitFor(() -> !AccelerationServer.heartbeats().isEmpty());
        List<String> beats = AccelerationServer.heartbeats();
        assertFalse("no heartbeat", beats.isEmpty());
        assertEquals(3, JSONObject.parseObject(beats.get(beats.size() - 1)).getIntValue("RUN_STATUS"));
    }
}
