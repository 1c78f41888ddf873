/*
 * Runs the TCP probe against a local port that was opened and then closed at once, and checks that
 * every attempt counts as both sent and failed. The helper configures 2 threads of 2 tries each
 * with a one-second timeout, starts the pinger, and waits up to 20 seconds for a Success or Cancel
 * status.
 */
package com.huawei.mcs.netdetect;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Network detection's TCP probe (NetPinger) against a closed port (a reachable server: NetDetectionTest). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NetPingerTest {

    private static NetPinger ping(String host, int port) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        NetPinger p = new NetPinger(NetConstants.ProbeType.Tcp, new NetPinger.PingListener() {
            @Override
            public int onEvent(Object sender, NetConstants.TaskStatus status) {
                if (status == NetConstants.TaskStatus.Success || status == NetConstants.TaskStatus.Cancel) {
                    done.countDown();
                }
                return 0;
            }
        });
        p.host = host;
        p.port = port;
        // 2 threads times 2 tries gives the 4 attempts asserted below.
        p.threadCount = 2;
        p.triesPerThread = 2;
        p.threadStartDelay = 100;
        p.tryInterval = 0;
        p.timeout = 1000;
        p.start();
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return p;
    }

    @Test
    public void aClosedPortLosesEverything() throws Exception {
        int closed;
        // Port 0 lets the system pick a free port. Closing the socket straight away leaves nothing
        // listening there, so connects to it fail.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closed = s.getLocalPort();
        }
        NetPinger down = ping("127.0.0.1", closed);
        // Every attempt was sent and every one failed: 4 of 4.
        assertEquals(4, down.sentCount);
        assertEquals(4, down.failCount);
    }
}
