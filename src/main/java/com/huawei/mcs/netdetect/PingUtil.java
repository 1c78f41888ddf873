/*
 * Static helpers for the probe threads: checks on ports and strings, two timing probes that return
 * a delay in milliseconds or -1, and mappings from radio type, signal level, signal quality and
 * network type to text labels. The timing probes catch their failures and report them only as -1,
 * so callers branch on the sign of the result.
 */
package com.huawei.mcs.netdetect;

import android.util.Log;

import com.huawei.mcs.netdetect.NetConstants.NetworkType;
import com.huawei.mcs.netdetect.NetConstants.RadioType;
import com.huawei.mcs.netdetect.NetConstants.SignalLevel;
import com.huawei.mcs.netdetect.NetConstants.SignalQuality;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public final class PingUtil {
    public static boolean isValidPort(int port) {
        // Accepts ports 1 to 65535; 0 is rejected.
        if (port > 0 && port <= 65535) {
            return true;
        }

        return false;
    }

    public static boolean isNonEmpty(String s) {
        // True for any non-null string other than ""; a string of spaces passes.
        if (s != null && !s.equals("")) {
            return true;
        }

        return false;
    }

    public static boolean hasContent(String s) {
        // Same check as isNonEmpty.
        if (s != null && !s.equals("")) {
            return true;
        }

        return false;
    }

    /**
     * Resolves the name first and starts the clock after, so the result is the reachability check
     * time alone; -1 for an unknown host, an unreachable one or an I/O error.
     */
    public static int pingAddress(String address, int timeout) {
        int delay = -1;
        try {
            InetAddress inetAddr = InetAddress.getByName(address);
            long startTime = System.currentTimeMillis();
            if (inetAddr.isReachable(timeout)) {
                delay = (int) (System.currentTimeMillis() - startTime);
            } else {
                Log.w("", "tryReachable, unReachable");
            }
        } catch (UnknownHostException e) {
            Log.e("", "UnknownHostException occurs");
        } catch (IOException e) {
            Log.e("", "IOException occurs");
        }
        return delay;
    }

    // Returns the TCP connect time in ms, capped at 2000, or -1 on failure.
    public static int tcpConnectTime(String host, int port, int tcpConnTimeout) {
        long delay = -1;
        Socket tcpSocket = null;
        InetSocketAddress remoteAddress = null;

        try {
            // Building the address resolves the name before the clock starts, so only the connect
            // is timed; an out-of-range port throws here and an unresolvable name makes connect
            // throw, leaving -1.
            remoteAddress = new InetSocketAddress(host, port);
            tcpSocket = new Socket();

            long startTime = System.currentTimeMillis();
            // A timeout of 0 waits without limit; when the timeout passes, connect throws and the
            // result is -1, not a capped value, so the 2000 cap only binds when the timeout is
            // larger.
            tcpSocket.connect(remoteAddress, tcpConnTimeout);
            long endTime = System.currentTimeMillis();

            delay = endTime - startTime;
            if (delay < 0) {
                delay = 0;
            }
            if (delay > 2000) {
                delay = 2000;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (null != tcpSocket) {
                try {
                    tcpSocket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed close discards a measured time and returns -1.
                    delay = -1;
                }
            }
        }

        return (int) delay;
    }

    /**
     * null and unlisted values fall to the else branch and yield "NULL".
     */
    protected static String mobileTypeName(RadioType type) {
        String out = "";
        if (RadioType.GPRS == type) {
            out = "GPRS";
        } else if (RadioType.EDGE == type) {
            out = "EDGE";
        } else if (RadioType.HSDPA == type) {
            out = "HSDPA";
        } else if (RadioType.HSPA == type) {
            out = "HSPA";
        } else if (RadioType.HSUPA == type) {
            out = "HSUPA";
        } else if (RadioType.CDMA == type) {
            out = "CDMA";
        } else if (RadioType.EVDO == type) {
            out = "EVDO";
        } else if (RadioType.UMTS == type) {
            out = "UMTS";
        } else if (RadioType.Unknow == type) {
            out = "UNKNOW";
        } else {
            out = "NULL";
        }

        return out;
    }

    protected static String signalLevelName(SignalLevel s) {
        String out = "";
        if (SignalLevel.Poor == s) {
            out = "POOR";
        } else if (SignalLevel.Normal == s) {
            out = "NORMAL";
        } else if (SignalLevel.Strong == s) {
            out = "STRONG";
        } else if (SignalLevel.Unknow == s) {
            out = "UNKNOW";
        } else {
            out = "NULL";
        }

        return out;
    }

    /**
     * Three busy levels share the label "BUSY", and null or unlisted values give "UNKNOW", not
     * "NULL".
     */
    protected static String qualityName(SignalQuality s) {
        String out = "";
        if (SignalQuality.Lost == s) {
            out = "LOST";
        } else if (SignalQuality.Bad == s) {
            out = "BAD";
        } else if (SignalQuality.Low == s) {
            out = "LOW";
        } else if (SignalQuality.Busy1 == s) {
            out = "BUSY";
        } else if (SignalQuality.Busy2 == s) {
            out = "BUSY";
        } else if (SignalQuality.Busy3 == s) {
            out = "BUSY";
        } else if (SignalQuality.Normal == s) {
            out = "NORMAL";
        } else if (SignalQuality.Good == s) {
            out = "GOOD";
        } else if (SignalQuality.Fine == s) {
            out = "FINE";
        } else if (SignalQuality.Unknow == s) {
            out = "UNKNOW";
        } else {
            out = "UNKNOW";
        }

        return out;
    }

    /**
     * None maps to an empty string while null or unlisted values give "NULL".
     */
    protected static String networkTypeName(NetworkType type) {
        String out = "";
        if (NetworkType.None == type) {
            out = "";
        } else if (NetworkType.WIFI == type) {
            out = "WIFI";
        } else if (NetworkType.Mobile == type) {
            out = "MOBILE";
        } else if (NetworkType.Bluetooth == type) {
            out = "BLUETOOTH";
        } else if (NetworkType.Ether == type) {
            out = "ETHER";
        } else if (NetworkType.Virtual == type) {
            out = "VIRTUAL";
        } else if (NetworkType.Other == type) {
            out = "OTHER";
        } else if (NetworkType.Unknow == type) {
            out = "UNKNOW";
        } else {
            out = "NULL";
        }

        return out;
    }
}
