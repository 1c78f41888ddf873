/*
 * Starts the QoS service with JSON parameters naming a speed server and a no-speed server. It then
 * polls the main looper until the statistics callback has delivered two onStart results, one per
 * path. The service's threads add to the results list while the test reads it, hence the
 * copy-on-write list. setUp resets the local servers and the acceleration stub's records. tearDown
 * stops the service before the servers. Two further tests call stop and the network-change handler
 * with no session started.
 */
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
 * (accelerated) and the no-speed server, then one statistics result per path with delay and loss
 * (unanswered probes count as lost), handed to the statistics callback the speed-up screen
 * registers; the session's reports go to the acquisition server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameQosMeasureTest {

    /**
     * JUnit builds a new test instance per test method, so results from one test never reach
     * another.
     */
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

    /**
     * Builds one game server over TCP at the speed address, derives the request URL from the speed
     * address and port, and takes the network type from value 4. getJsonString turns them into the
     * string that start() takes.
     */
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
        // The callback is registered before start so the first result cannot be missed; only
        // onStart records anything.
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
        long end = System.currentTimeMillis() + 30000;
        // Waits up to 30 seconds and stops early once both results are in; the deadline itself
        // fails nothing, so a timeout shows up in the size assertion.
        while (started.size() < 2 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void stopInJobModeBeforeAnyStartDoesNotCrash() {
        // Job mode is set only around this stop call and reset to DEFAULT in finally, so an
        // exception here leaves other tests on the default mode.
        GameQosService.setStartMode(QosStartMode.JOB_SERVICE);
        try {
            GameQosService.stop(RuntimeEnvironment.getApplication());
        } finally {
            GameQosService.setStartMode(QosStartMode.DEFAULT);
        }
    }

    @Test
    public void emptyQosRequestWithoutSessionDoesNotCrash() {
        // An empty string goes to the network-change handler while no session exists; the test
        // passes if no exception escapes.
        QosServiceMain.getInstance().handleNetworkRatChange("");
    }

    @Test
    public void measuresDelayAndLossOfBothPaths() throws Exception {
        int closedPort;
        // Binding port 0 takes a free UDP port from the OS, and closing the socket at once leaves
        // a port nobody listens on, so every no-speed probe goes unanswered.
        try (java.net.DatagramSocket s = new java.net.DatagramSocket(0)) {
            closedPort = s.getLocalPort();
        }
        // the speed server answers every probe; on the no-speed path nothing answers
        measure(params("203.0.113.2", 5007, "127.0.0.1", closedPort));

        // The first result is read as the speed path and the second as the no-speed path, so the
        // test relies on that arrival order.
        assertEquals(started.toString(), 2, started.size());
        JSONObject acc = new JSONObject(started.get(0));
        JSONObject noAcc = new JSONObject(started.get(1));
        assertTrue(acc.getBoolean("STAT_ACC_FLAG"));
        // 40 probes per path: the speed path loses none, while the no-speed path loses all 40,
        // giving a loss rate of 40 / 40 = 1.0.
        assertEquals(40, acc.getInt("NUMBER_OF_PACKETS"));
        assertEquals(0, acc.getInt("NUMBER_OF_LOST_PACKETS"));
        assertTrue(acc.getLong("AVG_RTT") >= 0);
        // The stub's echo count is checked only as a lower bound of the 40 probes.
        assertTrue(AccelerationServer.udpEchoes() >= 40);
        assertEquals(false, noAcc.getBoolean("STAT_ACC_FLAG"));
        assertEquals(40, noAcc.getInt("NUMBER_OF_LOST_PACKETS"));
        assertEquals(1.0, noAcc.getDouble("TOTAL_PACKET_LOST_RATE"), 1e-9);
        assertTrue(QosServiceMain.isQosEnabled());

        // the session's start report reaches the acquisition server
        long end = System.currentTimeMillis() + 20000;
        // Reports are sent apart from the statistics, so this waits up to 20 more seconds; if none
        // arrives, get(0) throws an index error instead of an assertion failure.
        while (AccelerationServer.reports().isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Only the first report's header is checked, for the game and session ids that params()
        // set.
        JSONObject header = new JSONObject(AccelerationServer.reports().get(0)).getJSONObject("header");
        assertEquals("com.example.game", header.getString("GAME_ID"));
        assertEquals("session-1", header.getString("QOS_SESSION_ID"));
    }
}
