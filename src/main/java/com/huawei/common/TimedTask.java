/*
 * Base class for observable tasks that run the subclass's run2() on the shared default thread pool
 * inside an AsyncTask, then pass its String result to observers. Observers are told both when the
 * task ends and when it is cancelled. start() records the context and tag, sets the state to
 * STARTED and submits the task. When timeAwareEnabled is set, it also starts a HandlerThread that
 * checks the elapsed time every 500 ms and cancels the task once timeout is reached. stop()
 * cancels the task and moves the state to STOPPED. start, stop and cancelTask all lock on
 * TimedTask.class, so every instance shares one lock.
 */
package com.huawei.common;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.huawei.common.reflect.ThreadPools;
import com.huawei.common.reflect.WeakAsyncTask;
import com.huawei.log.FileLogger;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TimedTask extends StatefulObservable implements TaskController {
    protected static final String LOG_TAG = "common";
    /**
     * Message id for the timer thread's periodic elapsed-time check.
     */
    public static final int MSG_CHECK_TIMER = 0x500;
    /**
     * Compared against elapsed System.currentTimeMillis() differences, so it is counted in
     * milliseconds.
     */
    protected long timeout = 5L;
    /**
     * Looper thread that runs the timeout checks; it is rebuilt when it has died.
     */
    protected HandlerThread timerThread;
    /**
     * Written by startTimer and again by onPreExecute, which runs inside executeOnExecutor right
     * after startTimer, so elapsed time counts from just before submission.
     */
    private long startTime;
    /**
     * Bound to timerThread's looper; set to null by stopTimer so the next startTimer builds a new
     * one.
     */
    private Handler timerHandler;
    /**
     * The AsyncTask currently running; set to null by cancelTask after it is cancelled.
     */
    private AsyncTask<Object, Integer, String> task;
    /**
     * if enabled, will stop task when timed out.
     */
    protected boolean timeAwareEnabled;

    protected boolean paused = false;

    private Handler callbackHandler;
    private boolean notifyEnabled = true;

    /**
     * Runs only when the state is not already STARTED and cxt is non-null. Nothing in this class
     * resets the state after the task finishes on its own, so a second start is ignored until
     * stop() has moved the state to STOPPED. The timer is started before the task is submitted so
     * the first check is already queued. Returns false on every path.
     */
    @Override
    public boolean start(Context cxt, String tag, Handler handler) {
        synchronized (TimedTask.class) {
            if (state != TaskState.STARTED && cxt != null) {
                callbackHandler = handler;

                FileLogger.getInstance();
                FileLogger.getInstance().setContext(cxt);
                this.context = cxt;
                this.tag = tag;
                if (context != null && state != TaskState.STARTED) {
                    task = createTask();

                    state = TaskState.STARTED;
                    if (timeAwareEnabled) {
                        startTimer();
                    }
                    // A one-element array holding null is the only parameter; createTask's
                    // doInBackground ignores it and calls run2().
                    task.executeOnExecutor(ThreadPools.getInstance().getDefaultPool(), new Object[1]);
                }
            }
        }

        return false;
    }

    /**
     * Builds the monitor only when the handler is missing or the thread is absent or dead, so
     * repeated starts reuse a live timer thread.
     */
    private void startTimer() {
        // create time aware monitor.
        if (timerHandler == null || timerThread == null || !timerThread.isAlive()) {

            FileLogger.debug(LOG_TAG, "create time aware monitor thread...");
            timerThread = new HandlerThread("timer-task");

            timerThread.start();

            // ensure thread is started.
            while (timerThread.getLooper() == null)
                ;

            startTime = System.currentTimeMillis();

            // Handler.Callback runs on timerThread, so each check runs off the main thread and
            // reads state without the class lock.
            timerHandler = new Handler(timerThread.getLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message aMsg) {
                    switch (aMsg.what) {
                        case MSG_CHECK_TIMER: {

                            final long duration = System.currentTimeMillis() - startTime;

                            if (state == TaskState.STARTED) {

                                // Example: with timeout 2000, the task is polled at 0, 500, 1000
                                // and 1500 ms and cancelled at the check near 2000 ms. Before
                                // that, each check posts the next one 500 ms later.
                                if (duration >= timeout) {

                                    FileLogger.debug(LOG_TAG, "cancel time aware task...");

                                    cancelTask();
                                } else

                                    if (timerHandler != null)
                                        timerHandler.sendEmptyMessageDelayed(MSG_CHECK_TIMER, 500);
                            } else {
                                // Once the state leaves STARTED, pending checks are dropped and
                                // polling stops, but the thread's looper stays alive until
                                // stopTimer quits it.
                                if (timerHandler != null) {
                                    FileLogger.debug(LOG_TAG, "running status != started");
                                    timerHandler.removeMessages(MSG_CHECK_TIMER);
                                }
                            }
                        }
                        break;
                    }
                    return false;
                }

            });
        }

        // Posts the first check at once; later checks are chained from the callback.
        if (timerThread.isAlive()) {
            // send message to start...
            timerHandler.obtainMessage(MSG_CHECK_TIMER).sendToTarget();
        }
    }

    /**
     * 取消命令
     */
    protected void cancelTask() {
        // The timer is stopped first, outside the lock, so no further check can call cancelTask
        // again. cancel(true) interrupts the worker thread, and AsyncTask then calls onCancelled
        // instead of onPostExecute. A task that has already finished is left alone and only
        // logged.
        stopTimer();

        synchronized (TimedTask.class) {
            if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
                FileLogger.debug(LOG_TAG, " task status = " + task.getStatus().name());

                task.cancel(true);

                task = null;
            } else
                FileLogger.debug(LOG_TAG, " task status != finished  or task is null");
        }

    }

    /**
     * Quitting the looper ends timerThread. Because timerHandler is cleared, the next startTimer
     * creates a fresh thread and handler. This is also safe to call from the timer thread itself
     * when a timeout fires.
     */
    protected void stopTimer() {
        if (timerHandler != null) {
            timerHandler.removeMessages(MSG_CHECK_TIMER);
            timerHandler = null;

            if (timerThread != null && timerThread.isAlive()) {
                timerThread.getLooper().quit();
                FileLogger.debug(LOG_TAG, "time aware runloop quit");
            }
        }
    }

    /**
     * Only a STARTED task is cancelled and has its context and tag cleared before the state
     * becomes STOPPED; other states are left unchanged. Returns false in every case.
     */
    @Override
    public boolean stop() {
        synchronized (TimedTask.class) {
            if (state == TaskState.STARTED) {
                cancelTask();

                context = null;
                tag = null;
            }

            if (state == TaskState.STARTED)
                state = TaskState.STOPPED;
        }
        return false;
    }

    /**
     * @return AsyncTask object.
     */
    public AsyncTask<Object, Integer, String> createTask() {
        // Anonymous AsyncTask that calls back into this TimedTask: run2() supplies the result, and
        // observers receive it from either onPostExecute or onCancelled.
        AsyncTask<Object, Integer, String> t = new AsyncTask<Object, Integer, String>() {
            private Thread worker;

            @Override
            protected String doInBackground(Object[] params) {
                return runInBackground(params);
            }

            @Override
            protected void onCancelled(final String result) {

                // Observers also receive the value passed to onCancelled, which can be null when
                // the work had not produced a result.
                handleCancelled(result);
            }

            @Override
            protected void onPostExecute(final String result) {

                handlePostExecute(result);
            }

            protected void handleCancelled(final String result) {

                FileLogger.debug(LOG_TAG, "on cancelled");

                if (worker != null && worker.isInterrupted()) {
                    worker.interrupt();
                    worker = null;
                }

                FileLogger.debug(LOG_TAG, "on cancelled bg task duration = " + (System.currentTimeMillis() - startTime));

                // Observable.notifyObservers does nothing unless the changed flag is set, so
                // setChanged must come first; the flag is cleared again after notifying.
                setChanged();

                FileLogger.debug(LOG_TAG, "observer count = " + countObservers());

                notifyObservers(result);

                super.onCancelled(result);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                startTime = System.currentTimeMillis();
            }

            protected void handlePostExecute(final String result) {

                FileLogger.debug(LOG_TAG, "on post execute bg task duration = " + (System.currentTimeMillis() - startTime));

                setChanged();
                notifyObservers(result);

                super.onPostExecute(result);
            }

            /**
             * @param params
             * @return results.
             */
            protected String runInBackground(Object... params) {
                // Keeps the executing pool thread so handleCancelled can reach it.
                worker = Thread.currentThread();

                final String result = run2();

                FileLogger.debug(LOG_TAG, "do in background end... duration = "
                        + (System.currentTimeMillis() - startTime));

                return result;
            }
        };

        return t;
    }

    /**
     * @return WeakAsyncTask
     */
    public WeakAsyncTask createWeakTask() {
        // Wraps this task in a weak reference, so the returned WeakAsyncTask does not keep it
        // reachable.
        return new WeakAsyncTask(new WeakReference(this));
    }

    /**
     * 发布特定的消息给所有的订阅者
     *
     * @param result
     */
    public void publish(Object result) {
        // Same setChanged-then-notify order as the task callbacks; observers are called on the
        // caller's thread.
        setChanged();
        notifyObservers(result);
    }

    /**
     * 封装key-value
     *
     * @param result
     * @param key
     * @param value
     */
    public void putJson(final JSONObject result, final String key, final Object value) {

        // A null result object is a silent no-op, and a null key is only logged. A JSONException
        // from put, such as for a NaN or infinite double, is logged and not rethrown.
        try {

            if (result != null) {
                if (key != null) {

                    result.put(key, value);

                } else
                    FileLogger.debug(LOG_TAG, "key = null ");
            }

        } catch (final JSONException e) {
            FileLogger.debug(LOG_TAG, "" + e.toString());

        }
    }

    /**
     * @return true if notify flag is set.
     */
    protected boolean isNotifyEnabled() {
        return this.notifyEnabled;
    }

    /**
     * get timeout of the task.
     *
     * @return the timeout
     */
    public long getTimeout() {
        // In milliseconds, as compared in startTimer.
        return timeout;
    }

    /**
     * set timeout to the task.
     *
     * @param timeout the timeout to set
     */
    public void setTimeout(long timeout) {
        // Takes effect at the timer's next 500 ms check, since each check reads the field afresh.
        this.timeout = timeout;
    }

}
