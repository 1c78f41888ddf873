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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import eu.fenrozo.netguard.ServiceSinkhole;
import stubs.qos.AccelerationServer;
import stubs.server.LocalServers;

/**
 * The acceleration SDK's branches beyond the speed-up screen's start/stop (SpeedUpScreenTest): expired
 * rights, the traffic the VPN sees reported to the platform (then release), and the acceleration effect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowVpnBuilder.class, ShadowTunDescriptor.class})
public class AccelerationTest {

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

    private static boolean releaseReported() {
        for (String beat : AccelerationServer.heartbeats()) {
            if (JSONObject.parseObject(beat).getIntValue("RUN_STATUS") == 3) {
                return true;
            }
        }
        return false;
    }

    /** The system destroys the VPN service once it has stopped itself. */
    static void systemEnds(ServiceController<ServiceSinkhole> service) {
        assertTrue("VPN service did not stop itself", shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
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
    public void expiredRightsAreReportedAndNothingStarts() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        AccelerationSDK sdk = AccelerationSDK.getInstance();
        assertTrue(sdk.init(context, platform(), "EXPIRED_PARTNER", "13800000001"));

        sdk.startAcceleration(app("com.example.video", 1), record("start"));
        waitFor(() -> !results.isEmpty());

        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).startsWith("start-1:"));
        JSONObject error = JSONObject.parseObject(results.get(0).substring("start-1:".length()));
        assertEquals(3, error.getIntValue("errorCode"));
        assertEquals("加速权益已到期，请续订续订加速业务或联系客服热线", error.getString("errorMessage"));
        assertTrue(AccelerationServer.sessions().isEmpty());
        assertEquals(null, shadowOf(context).getNextStartedService());
    }

    private static eu.fenrozo.netguard.Packet packet(String from, int port, int protocol, String direction) {
        eu.fenrozo.netguard.Packet p = new eu.fenrozo.netguard.Packet();
        p.saddr = from;
        p.sport = port;
        p.daddr = "10.0.0.2";
        p.dport = 40000;
        p.protocol = protocol;
        p.data = direction;
        return p;
    }

    /** The VPN engine reports a packet it relayed to the service (its logPacket callback). */
    private static void engineReports(ServiceSinkhole service, eu.fenrozo.netguard.Packet packet) {
        ReflectionHelpers.callInstanceMethod(service, "logPacket",
                ReflectionHelpers.ClassParameter.from(eu.fenrozo.netguard.Packet.class, packet));
    }

    @Test
    public void trafficSeenByTheVpnIsReportedToThePlatform() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        AccelerationSDK sdk = AccelerationSDK.getInstance();
        assertTrue(sdk.init(context, platform(), "YOUR_APP_ID", "13800000001"));
        sdk.startAcceleration(app("com.example.game", 3), record("start"));
        ServiceController<ServiceSinkhole> service = deliverVpn(context);
        waitFor(() -> results.contains("start0:Start Success"));
        // the QoS measurement the start began is running (its first reports are in) before anything stops it
        waitFor(() -> AccelerationServer.reports().size() >= 2);
        waitFor(() -> !AccelerationServer.sessions().isEmpty() && AccelerationServer.sessions().get(0).updates > 0);
        // the VPN routes only the accelerated app
        assertEquals("VPN engine not running", 1, SpeedUpScreenTest.engine(service.get())[1]);
        assertEquals("[com.example.game]", ShadowVpnBuilder.allowedApps.toString());
        assertEquals(3, AccelerationServer.sessions().get(0).flowType);
        int updates = AccelerationServer.sessions().get(0).updates;

        // the game's downlink: 3 TCP packets from one server, 1 UDP packet from another; DNS answers
        // and uplink packets do not count
        for (int i = 0; i < 3; i++) {
            engineReports(service.get(), packet("198.51.100.7", 443, 6, "down"));
        }
        engineReports(service.get(), packet("198.51.100.9", 7000, 17, "down"));
        engineReports(service.get(), packet("198.51.100.53", 53, 17, "down"));
        engineReports(service.get(), packet("198.51.100.7", 443, 6, "up"));

        // the SDK reports the flows every 30 s
        ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.SECONDS);
        waitFor(() -> AccelerationServer.sessions().get(0).updates > updates);
        List<String> flows = AccelerationServer.sessions().get(0).flowDestinations;
        assertEquals(flows.toString(), 3, flows.size());
        assertEquals("10.0.0.2/tcp/3", flows.get(0));
        assertEquals("10.0.0.2/udp/1", flows.get(1));
        assertEquals("203.0.113.2/udp/1", flows.get(2));
        // the QoS measurement is told the new servers
        waitFor(() -> !AccelerationServer.qosRequests().isEmpty());
        assertFalse(AccelerationServer.qosRequests().isEmpty());

        sdk.stopAcceleration(record("stop"));
        waitFor(() -> results.contains("stop0:Stop Success"));
        assertEquals(-1, SpeedUpScreenTest.engine(service.get())[2]);
        systemEnds(service);

        // release (the settings screen's) tells the heartbeat server the SDK is gone (RUN_STATUS 3)
        waitFor(() -> sdk.getImpl() != null);
        sdk.release();
        waitFor(AccelerationTest::releaseReported);
        assertTrue("no heartbeat with RUN_STATUS 3: " + AccelerationServer.heartbeats(), releaseReported());
    }

    @Test
    public void accelerationEffectComparesTcpPingBeforeAndAfter() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        AccelerationSDK sdk = AccelerationSDK.getInstance();
        assertTrue(sdk.init(context, platform(), "YOUR_APP_ID", "13800000001"));
        AppInfo app = app("com.example.game", 3);
        app.setNeedAccelerationEffects(true);

        // TCP ping of the no-speed server, the grant, then TCP ping of the speed server
        sdk.startAcceleration(app, record("start"));
        // the SDK times each ping phase on its main-looper handler (2 s)
        long end = System.currentTimeMillis() + 20000;
        while (results.stream().noneMatch(r -> r.startsWith("start1:")) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }

        String effect = results.stream().filter(r -> r.startsWith("start1:")).findFirst().get();
        JSONObject json = JSONObject.parseObject(effect.substring("start1:".length()));
        assertTrue(json.toJSONString(), json.getIntValue("beforeTcp") < 1000);
        assertTrue(json.toJSONString(), json.getIntValue("afterTcp") < 1000);
        assertEquals("0%", json.getString("beforeLossRate"));
        assertEquals("0%", json.getString("afterLossRate"));
        assertEquals(com.huawei.sa.utils.PingStats.reductionPercent(json.getIntValue("beforeTcp"), json.getIntValue("afterTcp")),
                json.getLongValue("result"));
        assertEquals(1, AccelerationServer.sessions().size());

        // then the VPN comes up as usual; stopping ends the grant
        ServiceController<ServiceSinkhole> service = deliverVpn(context);
        waitFor(() -> results.contains("start0:Start Success"));
        // the QoS measurement the start began is running (its first reports are in) before anything stops it
        waitFor(() -> AccelerationServer.reports().size() >= 2);
        sdk.stopAcceleration(record("stop"));
        waitFor(() -> results.contains("stop0:Stop Success"));
        systemEnds(service);
    }

    /** The system starts the VPN service the SDK asked for. */
    private static ServiceController<ServiceSinkhole> deliverVpn(Application context) throws InterruptedException {
        Intent vpn = null;
        long end = System.currentTimeMillis() + 15000;
        while (vpn == null && System.currentTimeMillis() < end) {
            vpn = shadowOf(context).getNextStartedService();
            Thread.sleep(5);
        }
        assertNotNull("VPN service not started", vpn);
        return startVpn(vpn);
    }

    /**
     * Runs the service's onCreate and onStartCommand at once, as the system does: the SDK gives it 1 s to come up. The
     * controller's create() would first draw the screen's pending frame, which on a loaded build machine took longer.
     */
    static ServiceController<ServiceSinkhole> startVpn(Intent vpn) {
        ServiceController<ServiceSinkhole> service = Robolectric.buildService(ServiceSinkhole.class, vpn);
        service.get().onCreate();
        service.get().onStartCommand(vpn, 0, 1);
        return service;
    }
}
