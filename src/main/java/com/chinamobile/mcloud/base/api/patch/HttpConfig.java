/*
 * Process-wide timeout settings in milliseconds, held in static fields. HttpRequest copies
 * connectTimeout and readTimeout into each request when it is constructed, so a setter call only
 * affects requests created afterwards. The setters never accept values below 2000 ms.
 */
package com.chinamobile.mcloud.base.api.patch;

import android.os.Environment;

public final class HttpConfig {

    static int connectTimeout = 60000;
    static int readTimeout = 60000;
    static int writeTimeout = 60000;
    private static int connectTimeout2 = 1024 * 10;
    private static int maxConcurrent = 5;
    private static int threadCount = 1;
    private static int queueSize = 1;
    private static int timeoutStep = 1000;
    private static int maxRetries = 4;
    private static String tempDir = Environment.getExternalStorageDirectory().getPath() + "/tep/temp";


    /**
     * Only ever raises the write timeout, to at least the argument plus one second: 70000 gives
     * max(60000, 71000) = 71000, while 50 is lifted to 100 and leaves 60000 unchanged.
     */
    public static void setMinWriteTimeout(int timeout) {
        timeout = Math.max(100, timeout);
        setWriteTimeout(Math.max(HttpConfig.writeTimeout, timeout + 1000));
    }




    public static void setChunkSize(int chunkSize) {
    }

    public static void setThreadCount(int threadCount2) {
    }

    public static void setConnectTimeout(int connectTimeout2) {
        connectTimeout = Math.max(connectTimeout2, 2000);
    }

    public static void setReadTimeout(int readTimeout2) {
        readTimeout = Math.max(readTimeout2, 2000);
    }

    public static void setWriteTimeout(int writeTimeout2) {
        // The floor is the larger of 2000 and timeoutStep + 1000, both 2000 here, so 500 becomes
        // 2000.
        writeTimeout = Math.max(Math.max(writeTimeout2, 2000), timeoutStep + 1000);
    }

}
