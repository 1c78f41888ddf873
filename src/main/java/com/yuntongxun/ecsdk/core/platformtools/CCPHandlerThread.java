/*
 * Wraps a Runnable posted through the handler and records who posted it and how long it ran. The
 * constructor captures a task name, the token, the handler and the posting thread's name, id and
 * priority. run times the inner Runnable in wall-clock milliseconds and thread CPU nanoseconds,
 * then reports back through ThreadCallback.
 */
package com.yuntongxun.ecsdk.core.platformtools;

import android.os.Debug;
import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * runnable代理类
 */
public class CCPHandlerThread implements Runnable {

    private final static String mDetailLog = "taskName = %s|token = %s|handler = %s|threadName = %s|threadId = %d|priority = %d|addTime = %d|delayTime = %d|usedTime = %d|cpuTime = %d|started = %b";
    private final static String mSimpleLog = "taskName = %s|addTime = %d|delayTime = %d|usedTime = %d|cpuTime = %d|started = %b";
    final String taskName;
    final ThreadCallback mInnerCallback;
    final Object token;
    long addTime;
    long delayTime;
    boolean started = false;
    final Handler mHandler;
    final Runnable mRunnable;
    final Thread mThread;
    int priority;
    long threadId;
    String threadName;
    long usedTime;

    long cpuTime;

    /**
     * The wrapper of the same Runnable posted before this one, so removeCallbacks reaches every copy.
     */
    WeakReference<CCPHandlerThread> earlier;

    public CCPHandlerThread(final Runnable runnable, final Object token, final Handler paramEcInnerHandler, final Thread thread, final ThreadCallback ecTaskHandler) {
        this.mRunnable = runnable;
        // The task name is the class name plus whatever follows the first '|' in toString. For
        // example, toString "abc|load" on class Foo gives "Foo_load". If '|' is absent or at index
        // 0, only the class name is used.
        String str = runnable.getClass().getName();
        String runableName = runnable.toString();
        if (!ECSDKUtils.isNullOrNil(runableName)) {
            int spaceIndex = runableName.indexOf("|");
            if (spaceIndex > 0) {
                str = str + "_" + runableName.substring(spaceIndex + 1);
            }
        }
        this.taskName = str;
        this.token = token;
        this.mHandler = paramEcInnerHandler;
        this.mThread = thread;

        // With a null thread, threadName stays null and threadId and priority stay 0.
        if (this.mThread != null) {
            this.threadName = this.mThread.getName();
            this.threadId = this.mThread.getId();
            this.priority = this.mThread.getPriority();
        }
        this.mInnerCallback = ecTaskHandler;
        this.addTime = System.currentTimeMillis();
    }

    public String dump(boolean isDetail) {
        String result;
        if (isDetail) {
            result = String.format(mDetailLog, this.taskName, this.token, this.mHandler, this.threadName, this.threadId, this.priority, this.addTime, this.delayTime, this.usedTime, this.cpuTime, this.started);
        } else {
            result = String.format(mSimpleLog, this.taskName, this.addTime, this.delayTime, this.usedTime, this.cpuTime, this.started);
        }
        return result;
    }

    @Override
    public void run() {
        // While the task runs, usedTime and cpuTime hold start readings, so a dump taken at that
        // point shows a timestamp rather than a duration.
        this.usedTime = System.currentTimeMillis();
        this.cpuTime = Debug.threadCpuTimeNanos();
        this.started = true;
        // If the task throws, the durations are not computed and no callback is reached.
        this.mRunnable.run();
        this.usedTime = System.currentTimeMillis() - this.usedTime;
        this.cpuTime = Debug.threadCpuTimeNanos() - this.cpuTime;
        if (this.mInnerCallback != null) {
            // onComplete runs before printLog.
            this.mInnerCallback.onComplete(this.mRunnable, this);
            this.mInnerCallback.printLog(this, this.mThread, this.usedTime, this.cpuTime);
        }
    }

    public interface ThreadCallback {
        void onComplete(Runnable r, CCPHandlerThread let);

        boolean printLog(Runnable r, Thread t, long executeTime, long cpuTime);
    }
}
