/*
 * Appends lines, each prefixed with the current time in milliseconds, to one log file under the
 * app's internal files folder. Each write checks the debug flag anew, so toggling it takes effect
 * on the next call.
 */
package com.chinamobile.aisms.util;

import android.content.Context;

import com.chinamobile.aisms.core.report.StatsReporter;

import java.io.File;
import java.io.FileWriter;

/** In debug mode (StatsReporter.debugMode) the BI traffic is also written to files/aisms/debug.log. */
public class DebugFileLogger {
    private static DebugFileLogger instance;
    private final File file;

    private DebugFileLogger(Context context) {
        // Only the path is fixed here; the folder and file are created on the first write.
        file = new File(context.getFilesDir(), "aisms/debug.log");
    }

    public static synchronized DebugFileLogger getInstance(Context context) {
        if (instance == null) {
            instance = new DebugFileLogger(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Synchronized so that lines written from several threads are not interleaved.
     */
    public synchronized void write(String line) {
        if (!StatsReporter.debugMode) {
            return;
        }
        try {
            // Creates the aisms folder if it is missing; the file is opened in append mode and
            // closed after every line.
            file.getParentFile().mkdirs();
            FileWriter w = new FileWriter(file, true);
            try {
                w.write(System.currentTimeMillis() + " " + line + "\n");
            } finally {
                w.close();
            }
        } catch (Exception e) {
            // Write failures are only logged and never reach the caller.
            e.printStackTrace();
        }
    }
}
