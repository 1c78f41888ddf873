/*
 * Checks on its own thread whether a network target answers, trying one probe up to maxRounds
 * times until a try gives a positive time. Before each try the listener is asked for the delay to
 * wait, which lets it pace or stop the loop, and after the loop it gets one final Cancel, Fail or
 * Success event. The probe is chosen by the ProbeType: a TCP connect, an address reachability
 * check, an HTTP fetch whose body must contain a configured string, or a fixed value. cancel may
 * be called from another thread and is seen at the next check.
 */
package com.huawei.mcs.netdetect;

import android.util.Log;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.netdetect.NetConstants.ProbeType;
import com.huawei.mcs.netdetect.NetConstants.TaskStatus;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetSniffer extends Thread {
    protected ProbeType model = ProbeType.Tcp;
    protected String host = "";
    protected int port = 0;
    protected int timeout = 2000;
    /**
     * Up to 10 tries by default; result holds the last probe's time in ms, or -1 for a failed try.
     */
    protected int maxRounds = 10;
    protected int result = 0;
    /**
     * Overwritten by the listener's answer before each try.
     */
    private int retryDelay = 500;
    private volatile boolean cancelled = false;
    private SnifferListener listener = null;

    public interface SnifferListener {
        int onSniffEvent(Object sender, TaskStatus status);
    }

    public NetSniffer(ProbeType netModel, SnifferListener l) {
        model = netModel;
        listener = l;
    }

    public void cancel() {
        cancelled = true;
    }

    // Sleeps in 100 ms slices until the delay has passed, the task is cancelled or the thread is interrupted.
    private void waitMs(int delay) {
        int slice = 100;
        int i = 0;

        // Whole slices are slept, so a 250 ms request sleeps 300 ms.
        for (i = 0; i < delay; i += slice) {
            if (cancelled) {
                Log.d("netPing", "CANCELED.");
                break;
            }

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

    private int sniffSystem() {
        return PingUtil.pingAddress(host, timeout);
    }

    // Fetches the configured URL; succeeds only if the body contains the configured magic string.
    private int sniffHttp() {
        // The local result string shadows the int field of the same name; only ret is returned.
        int ret = -1;
        Logger.d("NetSniffer", "start snifferHttp.");
        HttpURLConnection connection = null;
        InputStreamReader isr = null;
        String result = null;
        try {
            // The sniffer URL is preferred and the detect URL is the fallback; with neither, -1 is
            // returned before the body check below runs.
            String snifferUrl = McsConfig.get("NET_SNIFFER_URL");
            if (StringUtil.isNullOrEmpty(snifferUrl)) {
                snifferUrl = McsConfig.get("NET_DETECT_URL");
                if (StringUtil.isNullOrEmpty(snifferUrl)) {
                    Logger.d("NetSniffer", "snifferUrl is null.");
                    return ret;
                }
            }
            Logger.d("NetSniffer", "snifferUrl = " + snifferUrl);
            // The time covers the connect and the full body read, and is clamped to 0..2000 ms, so
            // a 3500 ms fetch reports 2000.
            long startTime = System.currentTimeMillis();
            URL url = new URL(snifferUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            isr = new InputStreamReader(connection.getInputStream());
            BufferedReader br = new BufferedReader(isr);
            StringBuffer temp = new StringBuffer();
            String line;
            while ((line = br.readLine()) != null) {
                temp.append(line);
            }
            result = temp.toString();
            long endTime = System.currentTimeMillis();
            ret = (int) (endTime - startTime);
            if (ret < 0) {
                ret = 0;
            }
            if (ret > 2000) {
                ret = 2000;
            }
        } catch (Exception e) {
            // Any exception in the fetch gives -1, and a failure to close the reader also turns a
            // measured time into -1.
            e.printStackTrace();
            ret = -1;
        } finally {
            if (null != connection) {
                connection.disconnect();
            }
            if (null != isr) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    ret = -1;
                }
            }
        }
        Logger.d("NetSniffer", "get snifferHttp result = " + result);
        // A missing body or one without the magic string makes the try fail even when the fetch
        // was fast.
        if (result == null || !result.contains(McsConfig.get("NET_SNIFFER_MAGIC"))) {
            ret = -1;
        } else {
            Logger.d("NetSniffer", "get snifferHttp success");
        }
        return ret;
    }

    private int sniffDummy() {
        // A fixed 10 counts as success, so a Dummy sniff ends after the first try.
        return 10;
    }

    private int sniffTcp() {
        // A missing host or invalid port falls back to the dummy value 10, which is reported as a
        // success, not a failure.
        if (!(PingUtil.isNonEmpty(host) && PingUtil.isValidPort(port))) {
            Log.e("NetSniffer", "Conflict in tcp sniffer addr/port: " + host + ":" + port);
            return sniffDummy();
        }

        return PingUtil.tcpConnectTime(host, port, timeout);
    }

    private int sniffIcmp() {
        return 10;
    }

    private void runSniffing() {
        for (int i = 0; i < maxRounds; i++) {
            if (cancelled) {
                break;
            }

            // The listener returns the delay before the next try; a negative value stops sniffing.
            retryDelay = listener.onSniffEvent(this, TaskStatus.Progress);
            // If the listener stops before any try, result keeps its earlier value (0 at first)
            // and Success is reported below.
            if (retryDelay < 0) {
                break;
            }

            waitMs(retryDelay);
            if (cancelled) {
                break;
            }

            if (ProbeType.Tcp == model) {
                result = sniffTcp();
            } else if (ProbeType.Icmp == model) {
                result = sniffIcmp();
            } else if (ProbeType.Dummy == model) {
                result = sniffDummy();
            } else if (ProbeType.Http == model) {
                result = sniffHttp();
            } else if (ProbeType.System == model) {
                result = sniffSystem();
            } else {
                // An unlisted model sets -1 and leaves the loop, which leads to a Fail event.
                result = -1;
                Log.d("startSniffer", "Conflict in Model");
                break;
            }

            // Only a positive time ends the loop early; a 0 ms time, possible after clamping,
            // leads to another try, and as a last result it still gives Success because only a
            // negative value counts as failure.
            if (result > 0) {
                break;
            }
        }

        // A cancel takes precedence over the probe result.
        if (cancelled) {
            listener.onSniffEvent(this, TaskStatus.Cancel);
        } else {
            if (result < 0) {
                listener.onSniffEvent(this, TaskStatus.Fail);
            } else {
                listener.onSniffEvent(this, TaskStatus.Success);
            }
        }
    }

    @Override
    public void run() {
        runSniffing();
    }
}
