/*
 * Collects log lines from any thread in a 2048-slot queue that one daemon thread writes to a
 * timestamped .log file, echoing lines to logcat when enabled. The static debug, verbose, info and
 * error calls go through the singleton's writeLog, which does nothing until setContext supplies a
 * context. setContext also opens the file through initWriter, which picks external storage or the
 * app files dir and purges logs over three days old. While no file is open, writeLog retries
 * opening it instead of queueing. A full queue hands the line to a pooled task that waits for
 * space; shutdown stops that pool, interrupts the writer and closes the file.
 */
package com.huawei.log;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

public class FileLogger {
    public final static String LEVEL_ERROR = "ERROR";
    public final static String LEVEL_INFO = "INFO";
    public final static String LEVEL_VERBOSE = "VERBOSE";
    public final static String LEVEL_DEBUG = "DEBUG";
    public final static String DEFAULT_TAG = "logman";
    public final static String ENCODING = "UTF-8";
    /**
     * Files with a .log name whose last change is more than 259,200,000 ms (three days) old are
     * purged.
     */
    private final static long MAX_LOG_AGE_MS = TimeUnit.DAYS.toMillis(3);
    private static FileLogger instance;
    /**
     * Shared by all callers; it is null until initWriter opens a file, and null again after the
     * writer thread is interrupted or shutdown runs.
     */
    private static PrintWriter writer;
    private static Thread writerThread;
    private static BlockingQueue<String> logQueue;
    private static ExecutorService executor = Executors.newCachedThreadPool();
    private static boolean enabled = true;
    private static String logDirName = "log";
    private static boolean writerRunning = true;
    private boolean loggingEnabled = true;
    private boolean logcatEnabled = true;
    private Context context;

    static {
        // Runs at class load, so the writer thread is already waiting on the queue before the
        // first logging call.
        logQueue = new ArrayBlockingQueue<>(2048);
        startWriterThread();
    }

    /**
     * A null or empty name becomes the package name, or "log" without a context.
     */
    public static String getLogDir(Context context) {
        // The derived name is stored back into logDirName, so it stays fixed after the first call
        // until setLogDir changes it; setting null or empty makes the next call derive it again.
        if (FileLogger.logDirName == null || FileLogger.logDirName.isEmpty()) {
            if (context != null) {
                FileLogger.logDirName = context.getPackageName();
            } else {
                FileLogger.logDirName = "log";
            }
        }
        return FileLogger.logDirName;
    }

    /**
     * Looks only at direct children of the directory; for example, a .log file last changed four
     * days ago is deleted and one changed two days ago is kept. Failures are reported through
     * error, so they go into the same log.
     */
    private static void deleteOldLogs(String logRootDir) {

        if (logRootDir == null) {
            return;
        }
        File dirFile = new File(logRootDir);
        if (dirFile.exists() && dirFile.isDirectory()) {

            File[] logFiles = dirFile.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    long fileSaved = pathname.lastModified();
                    long now = System.currentTimeMillis();
                    return (pathname.getName().endsWith(".log")) && ((now - fileSaved) > MAX_LOG_AGE_MS);
                }
            });
            if (logFiles != null) {
                for (File fileDelete : logFiles) {
                    try {
                        if (!fileDelete.delete()) {
                            FileLogger.error(FileLogger.DEFAULT_TAG, "unable to delete log file " + fileDelete.getAbsolutePath());
                        }
                    } catch (SecurityException ex) {
                        FileLogger.error(FileLogger.DEFAULT_TAG, ex.toString());
                    }
                }
            }
        }
    }

    public static void setLogDir(String logDir) {
        FileLogger.logDirName = logDir;
    }

    /**
     * Starts a new thread only if none exists or the previous one has ended; writeLog calls this
     * every time, which restarts writing after an interrupt.
     */
    private static void startWriterThread() {
        if (writerThread == null || !writerThread.isAlive()) {
            writerRunning = true;
            writerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (writerRunning) {
                        try {
                            // take blocks until a line arrives; a line taken while no writer is
                            // open is discarded.
                            String message = logQueue.take();
                            if (FileLogger.writer != null) {
                                FileLogger.writer.println(message);
                                FileLogger.writer.flush();
                            }
                        } catch (InterruptedException e) {
                            // An interrupt, such as the one shutdown sends, closes the file and
                            // ends this loop.
                            if (FileLogger.writer != null) {
                                FileLogger.writer.close();
                                FileLogger.writer = null;
                            }
                            FileLogger.writerRunning = false;
                        }
                    }
                }
            }, "logger-writer");
            writerThread.setDaemon(true);
            writerThread.start();
        }
    }

    public static FileLogger getInstance() {
        synchronized (FileLogger.class) {
            if (instance == null) {
                instance = new FileLogger();
            }
            return instance;
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        if (context == null || permission == null || permission.isEmpty()) {
            return false;
        }
        // Checks the permission for the app's own package; null or empty input yields false.
        int state = context.getPackageManager().checkPermission(permission, context.getPackageName());
        return state == PackageManager.PERMISSION_GRANTED;
    }

    public static Charset getCharset() {
        if (Charset.isSupported(FileLogger.ENCODING)) {
            try {
                return Charset.forName(FileLogger.ENCODING);
            } catch (UnsupportedCharsetException e) {
                return Charset.defaultCharset();
            }
        } else {
            return null;
        }
    }

    public static void debug(String TAG, String message) {
        FileLogger.getInstance().writeLog(FileLogger.LEVEL_DEBUG, TAG, message);
    }

    public static void verbose(String TAG, String message) {
        FileLogger.getInstance().writeLog(FileLogger.LEVEL_VERBOSE, TAG, message);
    }

    public static void info(String TAG, String message) {
        FileLogger.getInstance().writeLog(FileLogger.LEVEL_INFO, TAG, message);
    }

    public static void error(String TAG, String message) {
        FileLogger.getInstance().writeLog(FileLogger.LEVEL_ERROR, TAG, message);
    }

    public static void shutdown() {
        // shutdownNow interrupts pooled tasks still blocked on put, so their lines are lost; if
        // logging continues, writeLog later replaces the pool and restarts the writer thread.
        executor.shutdownNow();
        writerThread.interrupt();
        if (writer != null) {
            writer.close();
            writer = null;
        }
    }

    /**
     * The static flag is copied into the singleton's instance flag, which is the one writeLog
     * checks.
     */
    public static void setEnabled(boolean enabled) {
        FileLogger.enabled = enabled;
        FileLogger.getInstance().setLoggingEnabled(FileLogger.enabled);
    }

    public boolean isLogcatEnabled() {
        return logcatEnabled;
    }

    public void setLogcatEnabled(boolean logcatEnabled) {
        this.logcatEnabled = logcatEnabled;
    }

    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public void setLoggingEnabled(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Only the first non-null context is kept and opens the file; a null argument leaves the field
     * empty, and a later call can still set it.
     */
    public void setContext(Context context) {
        if (this.context == null) {
            this.context = context;
            initWriter();
        }
    }

    /**
     * Does nothing if a file is already open. External storage is used only when both read and
     * write permissions are granted, otherwise the app's files directory; the subdirectory under
     * it is named by getLogDir.
     */
    private void initWriter() {
        if (writer == null) {
            File logRootDir = null;
            if (FileLogger.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && FileLogger.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                logRootDir = Environment.getExternalStorageDirectory();
                Log.d(FileLogger.DEFAULT_TAG, "log root dir set to external storage dir");
            } else if (getContext() != null) {
                logRootDir = this.getContext().getFilesDir();
                Log.d(FileLogger.DEFAULT_TAG, "log root dir set to app dir becasue no external storage read and write permission");
            }
            if (logRootDir != null && logRootDir.exists()) {
                Log.d(FileLogger.DEFAULT_TAG, "log root dir is " + logRootDir.getAbsolutePath());
                // Old logs in the log dir are purged once the new file is open.
                File logDirFile = new File(logRootDir.getAbsolutePath() + "/" + getLogDir(getContext()));
                boolean logDirReady = logDirFile.exists() || logDirFile.mkdirs();
                if (logDirReady) {
                    // Each open creates a new file named app_ plus the local time to the second,
                    // ending in .log, so purging by the .log suffix and file age covers these
                    // files.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                    String filePath = logDirFile.getAbsolutePath() + "/app_" + sdf.format(new Date()) + ".log";
                    Log.d(FileLogger.DEFAULT_TAG, "log file path is " + filePath);
                    try {
                        FileLogger.writer = new PrintWriter(new File(filePath), getCharset().name());
                        deleteOldLogs(logDirFile.getAbsolutePath());
                    } catch (FileNotFoundException e) {
                        Log.e(FileLogger.DEFAULT_TAG, "log file not found exception " + filePath);
                    } catch (UnsupportedEncodingException e2) {
                        Log.e(FileLogger.DEFAULT_TAG, "unsupported encoding exception");
                    }
                } else {
                    Log.d(FileLogger.DEFAULT_TAG, "log dir not exists");
                }
            } else {
                Log.d(FileLogger.DEFAULT_TAG, "log root dir is not exits");
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (writer != null) {
            writer.close();
        }
    }

    /**
     * Messages are dropped while logging is disabled or no context is set. If no file is open, the
     * call tries to open one and drops its own message, so that message is lost even when the open
     * succeeds.
     */
    private void writeLog(final String LEVEL, String TAG, final String message) {
        if (!loggingEnabled || this.context == null) {
            return;
        }
        if (FileLogger.writer == null) {
            initWriter();
            return;
        }
        startWriterThread();
        // A null tag becomes "default" for both logcat and the file; an unrecognized LEVEL skips
        // logcat but is still written to the file.
        final String loggerTag = TAG == null ? "default" : TAG;
        if (logcatEnabled) {
            switch (LEVEL) {
                case LEVEL_INFO:
                    Log.i(loggerTag, message);
                    break;
                case LEVEL_DEBUG:
                    Log.d(loggerTag, message);
                    break;
                case LEVEL_ERROR:
                    Log.e(loggerTag, message);
                    break;
                case LEVEL_VERBOSE:
                    Log.v(loggerTag, message);
                    break;
                default:
                    break;
            }
        }

        // The lock serializes line building and the full-queue path across threads; a new
        // SimpleDateFormat per call avoids sharing one, because that class is not thread-safe.
        synchronized (FileLogger.class) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH_mm_ss_SSS");
            // A line holds the level, the timestamp, the tag in brackets and the message,
            // separated by tabs.
            final String line = new StringBuilder(LEVEL)
                    .append("\t")
                    .append(sdf.format(new Date()))
                    .append("\t[")
                    .append(loggerTag)
                    .append("]\t")
                    .append(message)
                    .toString();
            // offer never blocks. When all 2048 slots are full, the line goes to a pooled task
            // that waits on put, so the caller is not held up, and such lines can land after lines
            // logged later.
            if (!logQueue.offer(line)) {
                // Replaces a pool that shutdown has stopped.
                if (executor == null || executor.isShutdown() || executor.isTerminated()) {
                    executor = Executors.newCachedThreadPool();
                }
                try {
                    //将要执行的写操作放到缓存队列中
                    Future<?> future = executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                logQueue.put(line);
                            } catch (InterruptedException e1) {
                                Log.i(FileLogger.DEFAULT_TAG, "print:" + message + "can not added into queue");
                            }
                        }
                    });
                    // submit returns a Future whenever it does not throw, so this note is logged
                    // on every full-queue overflow.
                    if (future != null) {
                        Log.i(FileLogger.DEFAULT_TAG, "print:queue busy");
                    }
                } catch (RejectedExecutionException e2) {
                    Log.i(FileLogger.DEFAULT_TAG, "print:" + e2.toString());
                } catch (NullPointerException e3) {
                    Log.i(FileLogger.DEFAULT_TAG, "print:" + e3.toString());
                }
            }
        }
    }
}
