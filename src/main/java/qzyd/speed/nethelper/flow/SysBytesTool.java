/*
 * Reads byte counters. Per-uid totals come from TrafficStats, falling back to the /proc/uid_stat
 * tcp_rcv and tcp_snd files when TrafficStats returns zero or less. Mobile totals are returned as
 * 0 if TrafficStats throws.
 */
package qzyd.speed.nethelper.flow;

import android.net.TrafficStats;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class SysBytesTool {
    public static long getUidRxBytesT(int uid) {
        long logBytes = TrafficStats.getUidRxBytes(uid);
        // TrafficStats gives -1 (UNSUPPORTED) when a value is unavailable; zero also triggers the
        // file read, which yields 0 if the file is absent.
        if (logBytes <= 0) {
            logBytes = getUidRxBytesDiy(uid);
        }
        return logBytes;
    }

    public static long getUidTxBytesT(int uid) {
        long logBytes = TrafficStats.getUidTxBytes(uid);
        if (logBytes <= 0) {
            logBytes = getUidTxBytesDiy(uid);
        }
        return logBytes;
    }

    /**
     * Public entry points that just delegate to the fallback readers above.
     */
    public static long getUidRxBytes(int uid) {
        return getUidRxBytesT(uid);
    }

    public static long getUidTxBytes(int uid) {
        return getUidTxBytesT(uid);
    }

    /**
     * Any exception is swallowed and 0 is returned in its place.
     */
    public static long getMobileRxBytes() {
        long l = 0;
        try {
            l = TrafficStats.getMobileRxBytes();
        } catch (Exception e) {
        }
        return l;
    }

    public static long getMobileTxBytes() {
        long l = 0;
        try {
            l = TrafficStats.getMobileTxBytes();
        } catch (Exception e) {
        }
        return l;
    }

    private static boolean isJELLY_BEAN_MR2() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    private static long getUidRxBytesDiy(int uid) {
        String[] pathArray = {"/proc/uid_stat/" + uid + "/tcp_rcv"};
        return getData(pathArray[0]);
    }

    private static long getUidTxBytesDiy(int uid) {

        String[] pathArray = {"/proc/uid_stat/" + uid + "/tcp_snd"};

        return getData(pathArray[0]);

    }

    /**
     * Reads the whole file, joining lines with no separator, then trims and parses the text as a
     * long. It returns 0 when the file is missing or empty, or on any exception, including a
     * number-format error.
     */
    private static long getData(String fileName) {
        try {
            File uidActualFile = new File(fileName);
            if (uidActualFile.exists()) {
                BufferedReader br = new BufferedReader(new FileReader(uidActualFile));
                String line;
                StringBuilder text = new StringBuilder();
                while ((line = br.readLine()) != null) {
                    text.append(line);
                }
                br.close();
                long data;
                // An empty file counts as 0 instead of reaching the parse.
                if (text.length() == 0) {
                    data = 0;
                } else {
                    data = Long.valueOf(text.toString().trim());
                }
                return data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
