/*
 * A background thread that sends a batch of TCP probes to one host and port and turns the text
 * results into latencies. run builds pingCount identical targets, stopping early if cancelled. It
 * passes them to TcpPing.probeAll and stores the returned strings. measureLatency copies those
 * strings into pingList and averages their parsed values. collectPingTimes then returns the
 * per-probe values once and clears the copy, so it returns null unless measureLatency ran first.
 */
package com.huawei.sa;

import com.huawei.sa.utils.AppLogger;
import com.huawei.sa.utils.HostTarget;
import com.huawei.sa.utils.PingStats;
import com.huawei.sa.utils.TcpPing;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TcpPingThread extends Thread {
    private static final String tag = TcpPingThread.class.getSimpleName();
    private String host;
    private int port;
    /**
     * Written by cancel and measureLatency from other threads and read inside run's loop, so it is
     * volatile.
     */
    private volatile boolean finished;
    private List<String> pingList = null;
    /**
     * Empty until run replaces it with the probe results.
     */
    private List<String> pingResults = new ArrayList<String>(20);
    private int pingCount;

    public TcpPingThread(String host, int port, int time) {
        this.host = host;
        this.port = port;
        // The number of probe targets to build.
        this.pingCount = time;
    }

    @Override
    public void run() {
        LinkedList<HostTarget> targets = new LinkedList<>();
        try {
            for (int i = 0; i < pingCount; i++) {
                // Cancelling only stops the building of targets; this code does not interrupt
                // probeAll once it starts.
                if (finished) {
                    break;
                }
                HostTarget target = new HostTarget(host, port);
                targets.add(target);
            }
            // For example, pingCount 3 produces three identical targets in a single call.
            pingResults = TcpPing.probeAll(targets);
        } catch (Exception ex) {
            // If probing throws, pingResults keeps its earlier value, which is empty on a first
            // run.
            AppLogger.logException(ex);
        }

        finished = true;
    }

    // Values look like "12ms"; anything else counts as 1000.
    private int parseLatency(String str) {
        // For example, "12ms" gives 12; "abcms" fails in parseNumber and also gives 1000.
        return str.endsWith("ms") ? parseNumber(str.replace("ms", "")) : 1000;
    }

    private int parseNumber(String str) {
        int num;
        try {
            num = Integer.parseInt(str);
        } catch (NumberFormatException ex) {
            num = 1000;
            AppLogger.logException(ex);
        }
        return num;
    }

    public void cancel() {
        this.finished = true;
    }

    public int measureLatency() {
        // This stops run from adding more targets but does not wait for the thread, so the results
        // may still be empty.
        finished = true;
        List<Integer> tmpList = new ArrayList<>(20);
        // A copy, so a later replacement of pingResults does not change the list being averaged.
        pingList = copyList(pingResults);
        int latency = 1000;
        if (pingList.isEmpty()) {
            AppLogger.logMessage(tag, "tcpPingList= null");
        } else {
            AppLogger.logMessage(tag, "tcpPingList= " + pingList.toString());
            for (String ping : pingList) {
                int tmp = parseLatency(ping);
                tmpList.add(tmp);
            }
            AppLogger.logMessage(tag, "tmpList= " + tmpList.toString());
            // For example, ["10ms","30ms","timeout"] becomes [10,30,1000] before PingStats
            // averages it.
            latency = PingStats.average(tmpList);
        }
        return latency;
    }

    public List<Integer> collectPingTimes() {
        List<Integer> list = null;
        if (pingList != null) {
            list = new ArrayList<Integer>(20);
            for (String ping : pingList) {
                list.add(parseLatency(ping));
            }
            // Clearing the copy makes a second call return null until measureLatency runs again.
            reset();
        }
        return list;
    }

    public void reset() {
        pingList = null;
    }

    /**
     * Always returns a new list, which is empty when the source is null.
     */
    private List<String> copyList(List<String> source) {
        List<String> target = new ArrayList<>(20);
        if (source != null) {
            if (!source.isEmpty()) {
                for (String string : source) {
                    target.add(string);
                }
            }
        }
        return target;
    }
}
