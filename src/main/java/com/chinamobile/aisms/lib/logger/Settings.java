/*
 * Holds the logger's configuration. The setters can be chained because each returns this instance,
 * and the getters read the values back. The adapter list is created lazily and falls back to a
 * single Android log adapter.
 */
package com.chinamobile.aisms.lib.logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Logger params
 */
public final class Settings {

    private int methodCount = 2;
    private int methodOffset = 0;
    private boolean showThreadInfo = true;
    /**
     * Starts at NONE, but reset sets FULL rather than this starting value; volatile, so a level
     * set on one thread is visible to readers on other threads.
     */
    private volatile LogLevel logLevel = LogLevel.NONE;

    /**
     * Stays null until an adapter is added, read or cleared; only a null list makes getLogAdapters
     * install the default adapter.
     */
    private List<LogAdapter> logAdapters;

    public Settings hideThreadInfo() {
        showThreadInfo = false;
        return this;
    }

    /**
     * Negative counts are clamped to 0; methodOffset below has no such bound.
     */
    public Settings methodCount(int methodCount) {
        if (methodCount < 0) {
            methodCount = 0;
        }
        this.methodCount = methodCount;
        return this;
    }

    public Settings logLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public Settings methodOffset(int methodOffset) {
        this.methodOffset = methodOffset;
        return this;
    }

    /**
     * Set custom log adapters which is implement LogAdapter interface. By default there will be only one log adapter
     * (AndroidLogAdapter).
     *
     * @param logAdapter the log adapter
     * @return the settings instance
     */
    public Settings addLogAdapter(LogAdapter logAdapter) {
        // Creating the list here without the default means an adapter added before any
        // getLogAdapters call replaces the Android adapter instead of joining it.
        if (null == logAdapters) logAdapters = new ArrayList<>();
        logAdapters.add(logAdapter);
        return this;
    }


    public int getMethodCount() {
        return methodCount;
    }

    public boolean isShowThreadInfo() {
        return showThreadInfo;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public int getMethodOffset() {
        return methodOffset;
    }

    public List<LogAdapter> getLogAdapters() {
        // Only a null list gets the default; after clearAllLogAdapters the list is empty but
        // non-null, so no adapter is put back.
        if (null == logAdapters) {
            logAdapters = new ArrayList<>();
            addLogAdapter(new AndroidLogAdapter());
        }
        return logAdapters;
    }

    public void clearAllLogAdapters() {
        if (null == logAdapters) logAdapters = new ArrayList<>();
        logAdapters.clear();
    }

    /**
     * Restores the scalar options only; the adapter list is left as it is.
     */
    public void reset() {
        methodCount = 2;
        methodOffset = 0;
        showThreadInfo = true;
        logLevel = LogLevel.FULL;
    }
}
