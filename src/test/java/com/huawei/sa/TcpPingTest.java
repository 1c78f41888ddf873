package com.huawei.sa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.sa.utils.PingStats;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.List;

import stubs.server.LocalServers;

/**
 * The acceleration effect's TCP ping (TcpPingThread, as the SDK runs it against the speed and the
 * no-speed server): connect times of a reachable server, and a server that refuses counts as lost.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TcpPingTest {

    @Before
    public void setUp() {
        LocalServers.start();
    }

    @After
    public void tearDown() {
        LocalServers.stop();
    }

    private static TcpPingThread ping(String host, int port) throws InterruptedException {
        TcpPingThread thread = new TcpPingThread(host, port, 5);
        thread.start();
        thread.join(10000);
        return thread;
    }

    @Test
    public void reachableServerHasLatencyAndNoLoss() throws Exception {
        TcpPingThread ping = ping("203.0.113.2", 5007);
        int latency = ping.measureLatency();
        List<Integer> times = ping.collectPingTimes();

        assertTrue("latency " + latency, latency < 1000);
        assertEquals(5, times.size());
        assertEquals("0%", PingStats.lossRate(times));
    }

    @Test
    public void refusedConnectionsCountAsLost() throws Exception {
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        TcpPingThread ping = ping("127.0.0.1", closedPort);

        assertEquals(1000, ping.measureLatency());
        assertEquals("100%", PingStats.lossRate(ping.collectPingTimes()));
    }
}
