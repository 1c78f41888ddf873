package com.huawei.gameqos.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.gameqos.service.QosServiceMain;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.qos.AccelerationServer;
import stubs.server.LocalServers;

/**
 * Game QoS measurement as the acceleration SDK starts it: UDP echo probes to the speed
 * (accelerated) and the no-speed server, then one statistics result per path with delay and loss,
 * handed to the statistics callback the speed-up screen registers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameQosMeasureTest {

    private final List<String> started = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        LocalServers.start();
        AccelerationServer.reset();
    }

    @After
    public void tearDown() {
        GameQosService.stop(RuntimeEnvironment.getApplication());
        LocalServers.stop();
    }

    private static String params(String speedIp, int speedPort, String noSpeedIp, int noSpeedPort) {
        GameQosStartParameters p = new GameQosStartParameters();
        p.setGameId("com.example.game");
        p.setQosSessionId("session-1");
        List<Server> servers = new ArrayList<>();
        servers.add(new Server(speedIp, speedPort, SupportedProtocol.TCP));
        p.setGameServerInfo(servers);
        p.setGameDataUploadUrl("http://203.0.113.10:18009/gameqoSend");
        p.setGameSpeedServerIp(speedIp);
        p.setGameSpeedServerIpPort(speedPort);
        p.setGameNoSpeedServerIp(noSpeedIp);
        p.setGameNoSpeedServerIpPort(noSpeedPort);
        p.setGameQosReqUrl("http://" + speedIp + ":" + speedPort + "/gameqosReq");
        p.setDmNetworkRat(NetworkRat.fromValue(4));
        return p.getJsonString();
    }

    private void measure(String params) throws InterruptedException {
        GameQosService.setStatCallback(new StatisticsCallBack() {
            @Override
            public void onStart(String rsp) {
                started.add(rsp);
            }

            @Override
            public void onEnd(String rsp) {
            }

            @Override
            public void onStatus(String rsp) {
            }
        });
        GameQosService.setServiceMode(false);
        GameQosService.setDebug(true);
        GameQosService.start(RuntimeEnvironment.getApplication(), params);
        long end = System.currentTimeMillis() + 20000;
        while (started.size() < 2 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void measuresDelayAndLossOfBothPaths() throws Exception {
        measure(params("203.0.113.2", 5007, "203.0.113.1", 5007));

        assertEquals(started.toString(), 2, started.size());
        JSONObject acc = new JSONObject(started.get(0));
        JSONObject noAcc = new JSONObject(started.get(1));
        assertTrue(acc.getBoolean("STAT_ACC_FLAG"));
        assertEquals(false, noAcc.getBoolean("STAT_ACC_FLAG"));
        for (JSONObject r : new JSONObject[] {acc, noAcc}) {
            assertEquals(40, r.getInt("NUMBER_OF_PACKETS"));
            assertEquals(0, r.getInt("NUMBER_OF_LOST_PACKETS"));
            assertTrue(r.getLong("AVG_RTT") >= 0);
        }
        // every probe was echoed by the stand-in probe server
        assertTrue(AccelerationServer.udpEchoes() >= 80);
        assertTrue(QosServiceMain.isQosEnabled());

        // the session's start report reaches the acquisition server
        long end = System.currentTimeMillis() + 15000;
        while (AccelerationServer.reports().isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        JSONObject header = new JSONObject(AccelerationServer.reports().get(0)).getJSONObject("header");
        assertEquals("com.example.game", header.getString("GAME_ID"));
        assertEquals("session-1", header.getString("QOS_SESSION_ID"));
    }
}
