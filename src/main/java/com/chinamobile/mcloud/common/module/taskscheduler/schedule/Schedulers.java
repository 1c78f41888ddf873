/*
 * Supplies the executors used by Chain and PermissionCompat: one cached background pool shared by
 * all io() callers, and a main-thread executor.
 */
package com.chinamobile.mcloud.common.module.taskscheduler.schedule;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Where a task or its observer runs: a shared background pool or the main thread.
 */
public final class Schedulers {

    private static final ExecutorService IO = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Schedulers() {
    }

    public static Executor io() {
        return IO;
    }

    /**
     * A new wrapper each call over the same Handler; on the main thread it runs the command at
     * once, before execute returns, otherwise it posts it.
     */
    public static Executor mainThread() {
        return new Executor() {
            @Override
            public void execute(Runnable command) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    command.run();
                } else {
                    MAIN.post(command);
                }
            }
        };
    }
}
