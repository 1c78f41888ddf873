/*
 * Static logging entry point: d, i and e pick an Android priority and a tag (AISMS unless one is
 * given), then hand the record to every adapter in the shared Settings, but only while its level
 * is FULL.
 */
package com.chinamobile.aisms.lib.logger;

import android.util.Log;

/**
 * Log facade of the SMS SDK: records go to the adapters of the settings while the level is FULL.
 */
public final class Logger {

    private static final String DEFAULT_TAG = "AISMS";
    /**
     * One Settings object for the process, returned by both init and getSettings, so a change made
     * through either applies to all later calls.
     */
    private static final Settings settings = new Settings();

    private Logger() {
    }

    public static Settings init() {
        return settings;
    }

    public static Settings getSettings() {
        return settings;
    }

    private static void log(int priority, String tag, String message) {
        if (settings.getLogLevel() != LogLevel.FULL) {
            return;
        }
        for (LogAdapter adapter : settings.getLogAdapters()) {
            // A null message is passed on as the text "null".
            adapter.log(priority, tag, message == null ? "null" : message);
        }
    }

    public static void d(String message) {
        log(Log.DEBUG, DEFAULT_TAG, message);
    }

    public static void d(String tag, String message) {
        log(Log.DEBUG, tag, message);
    }

    public static void i(String message) {
        log(Log.INFO, DEFAULT_TAG, message);
    }

    public static void e(String message) {
        log(Log.ERROR, DEFAULT_TAG, message);
    }

    public static void e(String tag, String message) {
        log(Log.ERROR, tag, message);
    }
}
