/*
 * Wraps three fixed executors created when the class loads: work sent to executeTask or
 * executeFuture may run in parallel, work sent to executeSingle runs one item at a time in
 * submission order, and executeMain and postMainDelayed queue on the main looper. create starts a
 * Chain, whose background work goes to Schedulers.io(), a different pool from POOL.
 */
package com.chinamobile.mcloud.common.module.taskscheduler;

import android.os.Handler;
import android.os.Looper;

import com.chinamobile.mcloud.common.module.taskscheduler.callback.Observer;
import com.chinamobile.mcloud.common.module.taskscheduler.callback.Task;
import com.chinamobile.mcloud.common.module.taskscheduler.schedule.Schedulers;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the SDK's background work: a shared pool (executeTask), one ordered worker (executeSingle),
 * the main thread (executeMain, postMainDelayed), and Task chains (create).
 */
public final class TaskScheduler {

    /**
     * Cached pool: idle threads are reused and new ones are made without limit when all are busy.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final ExecutorService SINGLE = Executors.newSingleThreadExecutor();
    /**
     * Posts even when the caller is already on the main thread, so executeMain never runs the
     * runnable inline.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TaskScheduler() {
    }

    public static void executeTask(Runnable runnable) {
        POOL.execute(runnable);
    }

    public static void executeSingle(Runnable runnable) {
        SINGLE.execute(runnable);
    }

    public static void executeMain(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postMainDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static <T> Future<T> executeFuture(Callable<T> callable) {
        // An exception thrown by the callable is kept in the Future and surfaces from get as an
        // ExecutionException.
        return POOL.submit(callable);
    }

    public static <T> Chain<T> create(Task<T> task) {
        return new Chain<>(task);
    }

    /**
     * Runs the task on subscribeOn (default: background pool) and hands its result or exception
     * to the observer on observeOn (default: main thread).
     */
    public static class Chain<T> {
        private final Task<T> task;
        private Executor subscribeOn = Schedulers.io();
        private Executor observeOn = Schedulers.mainThread();

        Chain(Task<T> task) {
            this.task = task;
        }

        public Chain<T> subscribeOn(Executor executor) {
            subscribeOn = executor;
            return this;
        }

        public Chain<T> observeOn(Executor executor) {
            observeOn = executor;
            return this;
        }

        public void subscribe(final Observer<T> observer) {
            // Any Throwable from run, Errors included, goes to onError instead of ending the
            // worker thread; a null observer just drops the outcome.
            subscribeOn.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final T result = task.run();
                        // When observeOn runs commands inline, as the main-thread executor does on
                        // the main thread, an exception from onNext is caught below and also
                        // passed to onError.
                        observeOn.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (observer != null) observer.onNext(result);
                            }
                        });
                    } catch (final Throwable e) {
                        observeOn.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (observer != null) observer.onError(e);
                            }
                        });
                    }
                }
            });
        }
    }
}
