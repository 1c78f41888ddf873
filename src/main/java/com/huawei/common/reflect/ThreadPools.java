/*
 * Process-wide holder of two cached thread pools, one for general tasks and one for UDP work,
 * created together with the singleton. Threads in each pool print any uncaught exception and log
 * its stack trace through FileLogger under a tag for that pool.
 */
package com.huawei.common.reflect;

import com.huawei.log.FileLogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class ThreadPools {

    private static ThreadPools instance = null;

    /**
     * A cached pool reuses idle threads and creates new ones on demand, so the number of threads
     * is not capped.
     */
    private final ExecutorService defaultPool = Executors.newCachedThreadPool(new ThreadFactory() {

        @Override
        public Thread newThread(Runnable r) {
            final Thread t = new Thread(r);
            t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

                @Override
                public void uncaughtException(Thread thread, Throwable ex) {

                    // Printed to standard error first, then captured into a string for the file
                    // log.
                    ex.printStackTrace();

                    StringWriter stringWriter = new StringWriter();
                    PrintWriter writer = new PrintWriter(stringWriter);
                    ex.printStackTrace(writer);
                    writer.close();
                    FileLogger.error("thread-pool-default", "" + stringWriter.toString());
                }
            });
            return t;
        }
    });

    /**
     * udp operation thread pool.
     */
    private final ExecutorService udpPool = Executors.newCachedThreadPool(new ThreadFactory() {

        @Override
        public Thread newThread(Runnable r) {
            final Thread t = new Thread(r);
            t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

                @Override
                public void uncaughtException(Thread thread, Throwable ex) {

                    ex.printStackTrace();

                    StringWriter stringWriter = new StringWriter();
                    PrintWriter writer = new PrintWriter(stringWriter);
                    ex.printStackTrace(writer);
                    FileLogger.error("thread-pool-udp", "" + stringWriter.toString());
                    writer.close();
                }
            });
            return t;
        }
    });

    /**
     * Creation and the null check happen under the class lock, so concurrent first calls build
     * only one instance.
     */
    public static ThreadPools getInstance() {
        synchronized (ThreadPools.class) {
            if (instance == null) {
                instance = new ThreadPools();
            }
        }

        return instance;
    }

    /**
     * Private, so getInstance is the only way to create the singleton.
     */
    private ThreadPools() {
        super();
    }

    /**
     * @return common execute pool of the tasks.
     */
    public ExecutorService getDefaultPool() {
        return defaultPool;
    }

    /**
     * get udp thread pool.
     *
     * @return
     */
    public ExecutorService getUdpPool() {
        return udpPool;
    }
}
