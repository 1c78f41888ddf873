// Stand-in for com.huawei.tep.utils.Logger (vendor utility jar, not in tree): level-filtered logging
// to android.util.Log, and to a file once initLogger(level, true, path) has named one.
package com.huawei.tep.utils;

import android.util.Log;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Logger {
    private static final String DEFAULT_TAG = "TEP";

    private static int level = Log.VERBOSE;
    private static boolean toFile;
    private static String logPath;

    private Logger() {
    }

    /** level: the lowest android.util.Log priority written; writeFile with path: also append lines to that file. */
    public static synchronized void initLogger(int logLevel, boolean writeFile, String path) {
        level = logLevel;
        toFile = writeFile && path != null && path.length() > 0;
        logPath = path;
    }

    public static void v(String msg) { log(Log.VERBOSE, DEFAULT_TAG, msg, null); }
    public static void v(String tag, String msg) { log(Log.VERBOSE, tag, msg, null); }
    public static void v(String tag, String msg, Throwable t) { log(Log.VERBOSE, tag, msg, t); }

    public static void d(String msg) { log(Log.DEBUG, DEFAULT_TAG, msg, null); }
    public static void d(String tag, String msg) { log(Log.DEBUG, tag, msg, null); }
    public static void d(String tag, String msg, Throwable t) { log(Log.DEBUG, tag, msg, t); }

    public static void i(String msg) { log(Log.INFO, DEFAULT_TAG, msg, null); }
    public static void i(String tag, String msg) { log(Log.INFO, tag, msg, null); }
    public static void i(String tag, String msg, Throwable t) { log(Log.INFO, tag, msg, t); }

    public static void w(String msg) { log(Log.WARN, DEFAULT_TAG, msg, null); }
    public static void w(String tag, String msg) { log(Log.WARN, tag, msg, null); }
    public static void w(String tag, String msg, Throwable t) { log(Log.WARN, tag, msg, t); }

    public static void e(String msg) { log(Log.ERROR, DEFAULT_TAG, msg, null); }
    public static void e(String tag, String msg) { log(Log.ERROR, tag, msg, null); }
    public static void e(String tag, String msg, Throwable t) { log(Log.ERROR, tag, msg, t); }
    public static void e(String tag, Throwable t) { log(Log.ERROR, tag, String.valueOf(t), t); }

    private static void log(int priority, String tag, String msg, Throwable t) {
        if (priority < level) {
            return;
        }
        if (tag == null) {
            tag = DEFAULT_TAG;
        }
        String text = msg == null ? "null" : msg;
        if (t != null) {
            text = text + '\n' + Log.getStackTraceString(t);
        }
        Log.println(priority, tag, text);
        if (toFile) {
            writeFile(priority, tag, text);
        }
    }

    private static synchronized void writeFile(int priority, String tag, String text) {
        if (!toFile) {
            return;
        }
        PrintWriter out = null;
        try {
            java.io.File f = new java.io.File(logPath);
            java.io.File dir = f.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            out = new PrintWriter(new FileWriter(f, true));
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            out.println(time + " " + "VDIWEA".charAt(Math.max(0, Math.min(5, priority - 2))) + "/" + tag + ": " + text);
        } catch (java.io.IOException e) {
            // the file can't be written: logcat still holds the line
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }
}
