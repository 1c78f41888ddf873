package com.chinamobile.mcloud.common.util.log;

/**
 * Log verbosity for LogUtil: a larger level lets more calls through.
 */
public enum LogLevel {
    ERROR(1), WARN(2), INFO(3), DEBUG(4), VERBOSE(5);

    public final int level;

    LogLevel(int level) {
        this.level = level;
    }

    /**
     * An unknown or null name gives DEBUG.
     */
    public static LogLevel getLogLevelByName(String name) {
        if (name != null) {
            for (LogLevel l : values()) {
                if (l.name().equalsIgnoreCase(name.trim())) {
                    return l;
                }
            }
        }
        return DEBUG;
    }
}
