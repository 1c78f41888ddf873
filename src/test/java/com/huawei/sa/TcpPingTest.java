/*
 * Checks that a TCP ping to a port nothing listens on reports the 1000 ms ceiling as its latency
 * and a 100% loss rate.
 */
package com.huawei.sa;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.huawei.sa.utils.PingStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;

/**
 * The acceleration effect's TCP ping (TcpPingThread): a server that refuses counts as lost (reachable
 * servers: AccelerationTest.accelerationEffectComparesTcpPingBeforeAndAfter).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TcpPingTest {

    /**
     * join returns after 10 s even if the thread is still pinging, so the assertions see whatever
     * it has measured by then.
     */
    private static TcpPingThread ping(String host, int port) throws InterruptedException {
        TcpPingThread thread = new TcpPingThread(host, port, 5);
        thread.start();
        thread.join(10000);
        return thread;
    }

    @Test
    public void refusedConnectionsCountAsLost() throws Exception {
        int closedPort;
        // Binding to port 0 gets a free port, and closing the socket right away leaves nothing
        // listening there, so connects to it are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        TcpPingThread ping = ping("127.0.0.1", closedPort);

        assertEquals(1000, ping.measureLatency());
        assertEquals("100%", PingStats.lossRate(ping.collectPingTimes()));
    }
}
