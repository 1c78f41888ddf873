package com.chinamobile.aisms.lib.logger;

public enum LogLevel {
    /** Prints all logs */
    FULL,
    /** No log is printed */
    NONE
}
