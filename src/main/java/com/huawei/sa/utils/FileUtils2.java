package com.huawei.sa.utils;

/**
 * Holds the folder the SDK writes its logs under (the QoS logs go to its "qos" subfolder).
 */
public final class FileUtils2 {

    private static String logPath = "";

    private FileUtils2() {
    }

    public static void setLogPath(String path) {
        logPath = path == null ? "" : path;
    }

    public static String getLogPath() {
        return logPath;
    }
}
