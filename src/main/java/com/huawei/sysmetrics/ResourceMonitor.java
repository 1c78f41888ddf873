package com.huawei.sysmetrics;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.format.Formatter;

import com.huawei.common.Lifecycle;
import com.huawei.common.reflect.StringCodec;
import com.huawei.log.FileLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.NumberFormat;
import java.text.ParseException;

/**
 * Retrieve hardware information of phone
 *
 */
public class ResourceMonitor implements Lifecycle {
    private static final int KB_UNIT = 1024;
    private static final String LOG_TAG = "phone-info";
    /**
     * Each pass turns a run of n spaces into ceil(n/2) spaces, so ten passes reduce runs of up to
     * 1024 spaces to one.
     */
    private static final int SPACE_COLLAPSE_PASSES = 10;
    private static final int MAX_PERCENT = 100;
    private static final int BUFFER_SIZE = 1024 * 4;

    private Context context;

    /**
     * Parse formatted integer string into numerical format
     *
     * @param formatIntStr
     *            formatted integer (format for the string determined by the current locale )
     * @return parse result
     */
    public static int parseFormattedInt(String formatIntStr) {
        // The parse follows the current locale and stops at the first character it cannot use, so
        // "12abc" gives 12. An empty or unparsable string gives 0, and intValue drops any
        // fraction.
        Number num = null;

        try {
            num = NumberFormat.getInstance().parse(formatIntStr);
        } catch (ParseException e) {
            FileLogger.error(LOG_TAG, "numberFormatInt " + formatIntStr);
            FileLogger.error(LOG_TAG, e.toString());
        }

        return num != null ? num.intValue() : 0;
    }

    /**
     * Parse formatted float string into numerical format
     *
     * @param formatFloatStr
     *            formatted float (format for the string determined by the current locale )
     * @return parse result
     */
    public static float parseFormattedFloat(String formatFloatStr) {
        // Same rules as parseFormattedInt, but the fraction is kept. A failed parse gives 0.0f.
        Number num = null;
        try {
            num = NumberFormat.getInstance().parse(formatFloatStr);
        } catch (ParseException e) {
            FileLogger.error(LOG_TAG, e.toString());
        }
        return num != null ? num.floatValue() : 0.0f;
    }

    /**
     * Retrieve occupied CPU rate
     *
     * @return CPU rate
     */
    public float getCpuRate() {
        // The value stays -1 when total CPU time did not grow between the samples. That includes
        // both reads failing with -1.
        float cpuRate = -1;
        // 1st sample of CPU info
        float totalCpuTime1 = readTotalCpuTime();
        float processCpuTime1 = readProcessCpuTime();

        // This blocks the caller for 100 ms, and the rate covers only this interval.
        SystemClock.sleep(100); // wait before taking the second sample

        // 2nd sample of CPU info
        float totalCpuTime2 = readTotalCpuTime();
        float processCpuTime2 = readProcessCpuTime();

        FileLogger.debug(LOG_TAG, "total cpu time2 " + totalCpuTime2);
        FileLogger.debug(LOG_TAG, "total cpu time1 " + totalCpuTime1);
        FileLogger.debug(LOG_TAG, "total process cpu time 2 " + processCpuTime2);
        FileLogger.debug(LOG_TAG, "total process cpu time 1 " + processCpuTime1);

        if (totalCpuTime2 - totalCpuTime1 > 0) {
            // Share of all CPU time used by this process. A process delta of 5 ticks over a total
            // delta of 200 gives 2.5 (percent).
            cpuRate = 100 * (processCpuTime2 - processCpuTime1) / (totalCpuTime2 - totalCpuTime1);
        }
        // update the CPU rate with top if cpuRate less than zero
        if (Double.compare(cpuRate, 0.0) < 0) { // compare the CPU rate to zero
            String topinfo;
            topinfo = sumTopCpuUsage();
            if (!topinfo.isEmpty()) {
                cpuRate = parseFormattedFloat(topinfo);
            }
        }
        return cpuRate;
    }

    /**
     * Read CPU time spent in all modes
     * This include system time, user time etc
     * @return CPU time or -1 if read error occurs
     */
    private long readTotalCpuTime() {
        long totalCpuTime = -1;
        BufferedReader reader = null;
        String[] cpuInfos = null;

        try {
            reader =
                    new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat"), StringCodec
                            .getUtf8Charset()), 1000);
            String load = reader.readLine();
            reader.close();
            if (load != null) {
                // The first line of /proc/stat is "cpu" followed by two spaces, so split(" ")
                // leaves an empty token at index 1 and the counters start at index 2.
                cpuInfos = load.split(" ");
            }
        } catch (FileNotFoundException e) {
            FileLogger.debug(LOG_TAG, e.toString());
        } catch (IOException e) {
            FileLogger.debug(LOG_TAG, e.toString());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    FileLogger.debug(LOG_TAG, e.toString());
                }
            }
        }
        // statistic of CPU Time
        if (cpuInfos != null && cpuInfos.length > 0) {
            // Indices 2-8 are user, nice, system, idle, iowait, irq and softirq, in clock ticks.
            // Idle is included, so this is the total.
            totalCpuTime =
                    Long.parseLong(cpuInfos[2]) + Long.parseLong(cpuInfos[3]) + Long.parseLong(cpuInfos[4])
                            + Long.parseLong(cpuInfos[6]) + Long.parseLong(cpuInfos[5])
                            + Long.parseLong(cpuInfos[7]) + Long.parseLong(cpuInfos[8]);
        }
        return totalCpuTime;
    }

    /**
     * Read CPU time spent in current process
     * This include system time, user time etc
     * @return CPU time or -1 if read error occurs
     */
    private long readProcessCpuTime() {
        long processCpuTime = -1;
        BufferedReader reader = null;
        String[] cpuInfos = null;
        int pid = android.os.Process.myPid();
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + pid + "/stat"),
                            StringCodec.getUtf8Charset()), 1000);
            String load = reader.readLine();
            reader.close();
            if (load != null) {
                cpuInfos = load.split(" ");
            }
        } catch (IOException ioException) {
            FileLogger.error(LOG_TAG, ioException.toString());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    FileLogger.debug(LOG_TAG, "" + e.toString());
                }
            }
        }
        // statistic of time of process
        if (cpuInfos != null && cpuInfos.length > 0) {
            // Fields 14-17 of /proc/<pid>/stat are utime, stime, cutime and cstime, in the same
            // clock ticks as the total.
            processCpuTime =
                    Long.parseLong(cpuInfos[13]) + Long.parseLong(cpuInfos[14]) + Long.parseLong(cpuInfos[15])
                            + Long.parseLong(cpuInfos[16]);
        }
        return processCpuTime;
    }

    /**
     * Retrieve CPU usage with top command
     * @return CPU usage
     */
    private String sumTopCpuUsage() {
        int[] cpuRates = parseTopCpuValues();// cpu usage with top
        int topSum = 0; // value of CPU usage read with top
        // A single value, such as the {0} placeholder used when top gives no output, sums to 0.
        if (cpuRates.length > 1) {
            for (int i = 0; i < cpuRates.length; i++) {
                topSum += cpuRates[i];
            }
        }
        return String.valueOf(topSum);
    }

    /**
     * Parse and store CPU information read with top command
     * @return topValues CPU usage stored in an array
     */
    private int[] parseTopCpuValues() {
        String topFirstLine = readTopFirstLine(); // store first line of top
        int[] topValues = null; // store CPU values of top
        if (topFirstLine == null || topFirstLine.isEmpty()) {
            topValues = new int[] { 0 };
        } else {
            // remove unused string from return result of top
            String topFirstLine1 = topFirstLine.replaceAll(",", "");
            topFirstLine1 = topFirstLine1.replaceAll("User", "");
            topFirstLine1 = topFirstLine1.replaceAll("System", "");
            topFirstLine1 = topFirstLine1.replaceAll("IOW", "");
            topFirstLine1 = topFirstLine1.replaceAll("IRQ", "");
            topFirstLine1 = topFirstLine1.replaceAll("%", "");
            // For example, "User 5%, System 3%, IOW 0%, IRQ 0%" becomes "5 3 0 0" after stripping
            // and collapsing, which sums to 8.
            for (int i = 0; i < SPACE_COLLAPSE_PASSES; i++) {
                topFirstLine1 = topFirstLine1.replaceAll("  ", " ");
            }
            // split each values of Cpu
            String[] programmeTmp = topFirstLine1.trim().split(" ");
            // assemble the CPU rate of the process
            topValues = new int[programmeTmp.length];
            // Tokens that cannot be parsed become 0, so leftover labels add nothing to the sum.
            for (int i = 0; i < programmeTmp.length; i++) {
                programmeTmp[i] = programmeTmp[i].trim();
                topValues[i] = parseFormattedInt(programmeTmp[i]);
            }
        }
        return topValues;
    }

    /**
     * Read the first non-empty line of top
     *
     * @return the first line or null if any IOException occurs or top prints nothing
     */
    private String readTopFirstLine() {
        String topFirstLine = null;
        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec("top -n 1");
            reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StringCodec.getUtf8Charset()));
            // Skips leading blank lines. When readLine returns null the loop ends and null is
            // returned.
            while ((topFirstLine == null || topFirstLine.contentEquals(""))) {
                topFirstLine = reader.readLine();
                if (topFirstLine == null) {
                    // end of output reached
                    break;
                }
            }
        } catch (IOException e) {
            FileLogger.error("executeTop", "error in getting first line of top");
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    FileLogger.error(LOG_TAG, "error in closing and destroying top process");
                }
            }
            if (process != null) {
                try {
                    // The process is destroyed after one line, so the rest of top's output is
                    // never read.
                    process.destroy();
                } catch (RuntimeException e) {
                    FileLogger.error(LOG_TAG, "RuntimeException");
                }
            }
        }
        return topFirstLine;
    }

    /**
     * Retrieve the occupied memory rate
     *
     * @return memory rate
     */
    public String getMemoryRate() {
        // Returns used memory as a whole-percent string. It returns "NULL" when total or available
        // memory is 0 or the result is 0. For example, 4000000 kB total with 1000000 kB available
        // is 25% free, giving "75".
        int totalMemory = getMemInfoKb("MemTotal"); // unit is kB
        double availableMemory = getAvailableMemoryKb(context); // unit is kB
        int memRate = 0;
        String memRateStr;
        if (totalMemory == 0 || availableMemory == 0) {
            memRateStr = "NULL";
        } else {
            FileLogger.error("getMemeoryRate", availableMemory + ":" + totalMemory);
            memRate = (int) ((availableMemory / totalMemory) * 100);
            // Clamping the free share at 100 keeps the used share from going negative.
            memRate = (memRate > MAX_PERCENT) ? MAX_PERCENT : memRate;
            memRate = MAX_PERCENT - memRate;
            if (memRate == 0) {
                memRateStr = "NULL";
            } else {
                memRateStr = memRate + "";
            }
        }

        return memRateStr;
    }

    /**
     * Reads the kB value from the first /proc/meminfo line containing propName. "MemTotal:
     * 3946084 kB" splits with index 1 = "3946084". A missing file, a null name or no match leaves
     * "", which parses to 0.
     */
    private int getMemInfoKb(String propName) {
        String memValue = "";

        String path = "/proc/meminfo";
        InputStreamReader ir = null;
        BufferedReader br = null;
        try {
            File meminfoFile = new File(path);
            if (!meminfoFile.exists() || propName == null) {
                memValue = "";
            } else {
                String line;
                ir = new InputStreamReader(new FileInputStream(meminfoFile), StringCodec.getUtf8Charset());
                br = new BufferedReader(ir, BUFFER_SIZE);
                while ((line = br.readLine()) != null) {
                    if (line.contains(propName)) {
                        String[] memInfoArr = line.split("\\s+");
                        if (memInfoArr.length > 0) {
                            memValue = memInfoArr[1];
                        }
                        break;
                    }
                }
            }
            FileLogger.error(LOG_TAG, memValue);
        } catch (IOException e) {
            FileLogger.error(LOG_TAG, "getMemInfo failed" + e.toString());
        } catch (RuntimeException e) {
            FileLogger.debug(LOG_TAG, "" + e.toString());
        } finally {
            closeQuietly(br);
            closeQuietly(ir);
        }

        int mem = parseFormattedInt(memValue);
        return mem;
    }

    /**
     * availMem is in bytes and is divided by 1024 to give kB. A null context or ActivityManager
     * gives 0, which getMemoryRate reports as "NULL".
     */
    private double getAvailableMemoryKb(Context context) {
        double avaialble = 0f;
        if (context != null) {
            ActivityManager activityManager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            if (activityManager != null) {
                activityManager.getMemoryInfo(info);
            }
            long size = info.availMem;
            FileLogger.error(LOG_TAG,
                    size + ":" + Formatter.formatFileSize(context, size) + ":" + size / KB_UNIT);
            avaialble = size / (double) KB_UNIT; // unit of this value is KB
        }

        return avaialble;
    }

    private void closeQuietly(Reader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                FileLogger.debug(LOG_TAG, e.toString());
            }
        }
    }

    /**
     * attach must come before getMemoryRate. prepare clears the context again.
     */
    @Override
    public void attach(Context context) {
        this.context = context;
    }

    @Override
    public void prepare() {
        this.context = null;
    }

}
