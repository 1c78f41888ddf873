/*
 * Measures latency and loss to a host on its own thread, repeating a probe for a set number of
 * rounds and reporting through a listener. run leads to runRounds, which waits, picks a probe by
 * the ProbeType, fires a Progress event after each round and then a final Success or Cancel. The
 * TCP probe starts several worker threads that each time repeated connects, then merges their
 * counts into the shared result fields; the ICMP probe runs the system ping command and parses its
 * summary lines. The cancelled flag is read by the waits and loops, so a cancel from another
 * thread stops work at the next check.
 */
package com.huawei.mcs.netdetect;

import android.util.Log;

import com.huawei.mcs.netdetect.NetConstants.ProbeType;
import com.huawei.mcs.netdetect.NetConstants.TaskStatus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class NetPinger extends Thread {
    /**
     * Probe settings; with the defaults each TCP round starts 5 workers that each try 2 connects,
     * so one round counts 10 sends.
     */
    protected ProbeType model = ProbeType.Tcp;
    protected String host = "";
    protected int port = 0;
    protected int timeout = 2000;
    protected int rounds = 1;
    protected int threadCount = 5;
    protected int triesPerThread = 2;
    protected int roundDelay = 0;
    protected int threadStartDelay = 200;
    protected int tryInterval = 1000;

    /**
     * sentCount and failCount grow with each TCP or ICMP round and totalDelay with each TCP round;
     * nothing here resets them, so they cover all rounds so far.
     */
    protected int avgDelay = 0;
    protected int maxDelay = 0;
    /**
     * Starts far above any capped time so the first measured minimum replaces it; it keeps this
     * value if no try succeeds.
     */
    protected int minDelay = 1000000000;
    protected int totalDelay = 0;
    protected int sentCount = 0;
    protected int failCount = 0;
    protected int lossPercent = 0;
    final int dummyAvgDelay = 10;
    final int dummyMaxDelay = 10;
    final int dummyMinDelay = 10;
    final int dummySentCount = 10;
    final int dummyLossPercent = 0;
    /**
     * Volatile so a cancel() call from another thread is seen by this thread and by the workers
     * without locking.
     */
    private volatile boolean cancelled = false;
    private PingListener listener = null;

    public interface PingListener {
        int onEvent(Object sender, TaskStatus status);
    }

    public NetPinger(ProbeType netModel, PingListener l) {
        listener = l;
        model = netModel;
    }

    public void cancel() {
        cancelled = true;
    }

    // Sleeps in 100 ms slices until the delay has passed, the task is cancelled or the thread is interrupted.
    private void waitMs(int delay) {
        int slice = 100;
        int i = 0;

        // The loop sleeps in whole slices, so the wait is rounded up: 250 ms sleeps at i = 0, 100
        // and 200, 300 ms in total; a zero or negative delay does not sleep.
        for (i = 0; i < delay; i += slice) {
            if (cancelled) {
                Log.d("netPing", "CANCELED.");
                break;
            }

            // Thread.interrupted clears the interrupt flag, so an interrupt ends this wait only
            // and later waits run normally.
            if (Thread.interrupted()) {
                Log.d("netPing", "interrupted.");
                break;
            }

            try {
                sleep(slice);
            } catch (java.lang.InterruptedException ex) {
                break;
            }
        }
    }

    private void runRounds() {
        int j = 0;
        for (j = 0; j < rounds; j++) {
            waitMs(roundDelay);
            // A cancel seen after the round delay returns at once, with no Progress or final event
            // for this task.
            if (cancelled) {
                return;
            }

            // Http and unlisted models use the TCP probe; System calls runSystemPing, whose body
            // is empty, so that round leaves the results as they were.
            if (ProbeType.Tcp == model) {
                runTcpPing();
            } else if (ProbeType.Icmp == model) {
                runIcmpPing();
            } else if (ProbeType.Dummy == model) {
                runDummy();
            } else if (ProbeType.Http == model) {
                runTcpPing();
            } else if (ProbeType.System == model) {
                runSystemPing();
            } else {
                runTcpPing();
            }

            // Sent once per round after the probe returns, including a TCP round cut short by
            // cancel; the final event is Cancel if the flag was set by then, else Success.
            listener.onEvent(this, TaskStatus.Progress);
        }

        if (cancelled) {
            listener.onEvent(this, TaskStatus.Cancel);
        } else {
            listener.onEvent(this, TaskStatus.Success);
        }
    }

    @Override
    public void run() {
        runRounds();
    }

    /**
     * Fills fixed results without network traffic; runTcpPing also falls back to it when host or
     * port is not usable, and it overwrites sentCount instead of adding to it.
     */
    private void runDummy() {
        avgDelay = dummyAvgDelay;
        maxDelay = dummyMaxDelay;
        minDelay = dummyMinDelay;
        sentCount = dummySentCount;
        lossPercent = dummyLossPercent;
    }

    private void runTcpPing() {
        if (!(PingUtil.isNonEmpty(host) && PingUtil.isValidPort(port))) {
            Log.e("NetPing", "Conflict in tcp ping addr/port: " + host + ":" + port);
            runDummy();
            return;
        }
        int i = 0;
        int j = 0;
        // Workers read host, port, timeout and the cancelled flag of this outer object and keep
        // their own counts.
        TcpPingWorker[] workers = new TcpPingWorker[threadCount];
        for (i = 0; i < threadCount; i++) {
            TcpPingWorker ti = new TcpPingWorker();
            ti.start();
            workers[i] = ti;

            // The wait between starts staggers the connects; a cancel here returns with the
            // started workers still running until they see the flag.
            waitMs(threadStartDelay);
            if (cancelled) {
                return;
            }
        }

        // Collect the results of finished workers until all of them are done.
        j = 0;
        int finalCount = 0;
        // j counts finished workers; a finished worker's slot is set to null so it is merged only
        // once.
        while (j < threadCount) {
            for (i = 0; i < threadCount; i++) {
                if (null == workers[i]) {
                    continue;
                }
                // Reading fields after isAlive returns false sees all of the worker's writes,
                // because a thread's end happens before that check.
                if (!workers[i].isAlive()) {
                    failCount += workers[i].failCount;
                    totalDelay += workers[i].totalRtt;
                    // Each finished worker adds triesPerThread to the sends, whatever number of
                    // tries it actually ran.
                    sentCount += triesPerThread;

                    if (maxDelay < workers[i].maxRtt) {
                        maxDelay = workers[i].maxRtt;
                    }
                    if (minDelay > workers[i].minRtt) {
                        minDelay = workers[i].minRtt;
                    }

                    j++;
                    workers[i] = null;
                }
            }

            waitMs(threadStartDelay);
            if (cancelled) {
                return;
            }

            // Polls at threadStartDelay intervals; the 10000-poll cap bounds the loop, about 2000
            // s with the 200 ms default, if a worker never ends.
            finalCount++;
            if (finalCount > 10000) {
                break;
            }
        }

        // Example from the cumulative totals: 10 sends, 3 failures and 700 ms total give avgDelay
        // 700 / 7 = 100 and lossPercent 3 * 100 / 10 = 30; when every send failed avgDelay is 0
        // and loss is 100.
        if (sentCount <= failCount) {
            avgDelay = 0;
        } else {
            avgDelay = totalDelay / (sentCount - failCount);
        }
        lossPercent = failCount * 100 / sentCount;
    }

    protected class TcpPingWorker extends Thread {
        public int failCount = 0;
        public int maxRtt = 0;
        public int minRtt = 1000000000;
        public int avgRtt = 0;

        private long lastRtt = 0;
        private long totalRtt = 0;

        private void probeTcp() {
            int i = 0;
            // Resets its counters so each run starts clean; minRtt starts high so the first
            // success sets it.
            lastRtt = 0;
            maxRtt = 0;
            minRtt = 1000000000;
            totalRtt = 0;
            failCount = 0;
            for (i = 0; i < triesPerThread; i++) {
                // A negative return means the connect failed; otherwise the time, at most 2000 ms,
                // goes into the totals.
                lastRtt = PingUtil.tcpConnectTime(host, port, timeout);
                if (cancelled) {
                    return;
                }

                if (lastRtt < 0) {
                    failCount++;
                } else {
                    totalRtt += lastRtt;
                    if (maxRtt < lastRtt) {
                        maxRtt = (int) lastRtt;
                    }
                    if (minRtt > lastRtt) {
                        minRtt = (int) lastRtt;
                    }
                }

                // The wait follows every try including the last, so a worker runs for about
                // triesPerThread times (connect time plus tryInterval).
                waitMs(tryInterval);
                if (cancelled) {
                    return;
                }
            }

            // Example: 2 tries with 1 failure and one 150 ms success give avgRtt 150; all failures
            // leave it 0.
            if (triesPerThread <= failCount) {
                avgRtt = 0;
            } else {
                avgRtt = (int) (totalRtt / (triesPerThread - failCount));
            }
        }

        @Override
        public void run() {
            probeTcp();
        }
    }

    private void runSystemPing() {
    }

    private void runIcmpPing() {
        // The ping count equals the TCP probe's send count, threadCount * triesPerThread (10 with
        // defaults); the arguments go to exec as an array, so no shell parses them.
        String[] command = {"ping", "-c", String.valueOf(threadCount * triesPerThread), host};
        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec(command);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = null;
            while (true) {
                line = reader.readLine();
                if (line == null) break;
                // Returning here still runs the finally block, which closes the reader and
                // destroys the process.
                if (cancelled) {
                    return;
                }

                // Summary line: "<n> packets transmitted, <m> received, ... packet loss ..."
                if (line.contains("packet loss")) {
                    // With a line such as "10 packets transmitted, 8 received, 20% packet loss",
                    // the text before " packets" gives 10 sends and the count after " transmitted,
                    // " (14 characters) up to " received" gives 8, so failCount grows by 2.
                    int i = line.indexOf(" packets");
                    int sentRTT = 0;
                    Log.d("IcmpPing", line.substring(0, i));
                    sentRTT = Integer.parseInt(line.substring(0, i));
                    sentCount += sentRTT;
                    i = line.indexOf(" transmitted, ");
                    int j = line.indexOf(" received");
                    failCount += sentRTT - Integer.parseInt(line.substring(i + 14, j));
                    Log.d("IcmpPing", line.substring(i + 14, j));
                }

                // Round-trip line: "... = min/avg/max/... ms", integer parts only.
                if (line.contains("avg")) {
                    // With a line such as "rtt min/avg/max/mdev = 12.345/23.456/34.567/5.678 ms",
                    // the search from index 1 finds "=", k + 2 skips "= ", and each value runs up
                    // to its "." giving min 12, avg 23, max 34; these overwrite earlier rounds
                    // instead of merging.
                    int k = line.indexOf("=", 1);
                    int m = line.indexOf(".", k);
                    minDelay = Integer.parseInt(line.substring(k + 2, m));

                    k = line.indexOf("/", m);
                    m = line.indexOf(".", k);
                    avgDelay = Integer.parseInt(line.substring(k + 1, m));

                    k = line.indexOf("/", m);
                    m = line.indexOf(".", k);
                    maxDelay = Integer.parseInt(line.substring(k + 1, m));
                }
            }

            // When nothing has been counted, lossPercent is left as it was.
            if (sentCount > 0) {
                lossPercent = failCount * 100 / sentCount;
            }
        } catch (IOException e) {
            Log.e("", "IOException occurs");
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                Log.e("", "IOException occurs");
            }
            if (process != null) {
                process.destroy();
            }
        }
    }
}
